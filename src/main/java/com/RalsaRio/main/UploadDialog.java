/*
 * Shows a dialog form for naming, typing and categorising a media post, with an optional pair of
 * size choices. Every constructor funnels into setupDialog, which picks category arrays and a
 * default category position by type, fills the type and category spinners, pre-fills the name from
 * message.obj and wires the Go, cancel and voice buttons. The size row is built only when the
 * extra string holds a comma-separated pair. A null Message stops setup before any layout is set.
 */
package com.RalsaRio.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A dialog to provide additional information for Media Sharing Post, includes
 * Name, Category, Size.
 *
 */
public class UploadDialog extends Dialog  {
	
	EditText filenameField;
	Spinner typeSpinner,categorySpinner,sizeSpinner;
	
	ArrayList<String> typeNames;
	/**
	 * Holds exactly two entries, the text before and after the first comma of the extra string, in
	 * that order.
	 */
	ArrayList sizeOptions = null;
	Context context;
	Message message;
	String[] categoryKeys;
	private String[] categoryValues;
	private int defaultCategory;
	private View.OnClickListener uploadClickListener = new UploadDialogSubmitListener(this);
	private View.OnClickListener cancelClickListener = new UploadDialogDismissListener(this);
	
	/**
	 * Defaults to the photo type with no size choices.
	 */
	public UploadDialog(Context context,Resources resources,Message message) {
		super(context);
	    setupDialog(context,resources,message,1,null);
	}
	public UploadDialog(Context context,Resources resources,Message message,int type) {
		super(context);
		setupDialog(context,resources,message,type,null);
	}
	
	/**
	 * Photo type with the extra string as the source of the size choices.
	 */
	public UploadDialog(Context context,Resources resources,Message message,String extra) {
			super(context);
			setupDialog(context,resources,message,1,extra);
	}
	
	public String getFilename() {
		return filenameField.getText().toString();
	}
	
	void setupDialog(Context context,Resources resources,Message message,int type,String extra) {

		// Returns before setContentView, leaving filenameField and the spinners null and the
		// message field unset.
		if (message == null) return;
		this.context = context;
		setContentView(R.layout.upload_dlg);
		switch (type) {
		case 1:
			// Category arrays come from the context's resources while titles come from the
			// resources argument.
			categoryKeys = context.getResources().getStringArray(R.array.ss_category_keys);
			categoryValues = context.getResources().getStringArray(R.array.ss_category_values);
			if (extra == null)
			setTitle(resources.getString(R.string.upload_dlg_title));
			else
				setTitle(resources.getString(R.string.upload_dlg_title_pix));
			// A position in categoryValues, applied to the category spinner below.
			defaultCategory = 21;
			break;
		case 2:
			categoryKeys = context.getResources().getStringArray(R.array.rt_category_keys);
			categoryValues = context.getResources().getStringArray(R.array.rt_category_values);
			setTitle(resources.getString(R.string.upload_dlg_title_tone));
			defaultCategory = 16;
			break;
		case 3:
			categoryKeys = context.getResources().getStringArray(R.array.vd_category_keys);
			categoryValues = context.getResources().getStringArray(R.array.vd_category_values);
			setTitle(resources.getString(R.string.upload_dlg_title_video));
			defaultCategory = 13;
			break;
		default:
			return;
		}
		typeNames = new ArrayList();
		typeNames.add("Public");
		typeNames.add("Friend");
		typeNames.add("Private");
		
		filenameField = (EditText)findViewById(R.id.filename);
		// message.obj must be a CharSequence, or the cast throws ClassCastException.
		if (message.obj != null) {
			filenameField.setText((CharSequence)message.obj);
		}

		ArrayAdapter adapter = new ArrayAdapter(context,
	            android.R.layout.simple_spinner_item, typeNames);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    
		typeSpinner = (Spinner) findViewById(R.id.upload_type);
		
		typeSpinner.setAdapter(adapter);
		typeSpinner.setSelection(0);
		
		ArrayAdapter adapter2 = new ArrayAdapter(context,
	            android.R.layout.simple_spinner_item, categoryValues);
	    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    
		categorySpinner  = (Spinner) findViewById(R.id.upload_category);
		categorySpinner.setAdapter(adapter2);
		categorySpinner.setSelection(defaultCategory);
		
		// label and sizeSpinner are declared inside this block, so the size controls are touched
		// only when extra is non-null; otherwise they keep the layout's visibility.
		if (extra != null) {
			TextView label = (TextView)findViewById(R.id.upload_size_label);
			sizeSpinner = (Spinner) findViewById(R.id.upload_size);
		
		// The first comma splits the extra string; an index of 0 or -1 (leading comma or none)
		// hides the size row.
		int index = (extra != null) ? extra.indexOf(",") : 0;
		if ((extra == null) || (index <= 0)) {
		    if (label != null)
		    	label.setVisibility(View.GONE);
			sizeSpinner.setVisibility(View.GONE);			
		} else {
			if (label != null)
				label.setVisibility(View.VISIBLE);
			sizeSpinner.setVisibility(View.VISIBLE);
			sizeOptions = new ArrayList();
			// E.g. "640x480,1024x768" has its comma at 7, giving "640x480" and "1024x768"; any
			// later commas stay in the second option.
			String s =extra.substring(0,index);
			index++;
			String m = extra.substring(index);
			sizeOptions.add(s);
			sizeOptions.add(m);
		    ArrayAdapter adapter3 = new ArrayAdapter(context,
		            android.R.layout.simple_spinner_item, sizeOptions);
		    adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sizeSpinner.setAdapter(adapter3);
			sizeSpinner.setSelection(0);			
		}
		
		
		}
		
		Button goView = (Button)findViewById(R.id.upload_go);
		goView.setOnClickListener(uploadClickListener);
		Button cancelView = (Button)findViewById(R.id.upload_cancel);
		cancelView.setOnClickListener(cancelClickListener);
		// Stored only after the layout is built, so it is set only when setup reached this point.
		this.message = message;
        ImageView voiceButton = (ImageView)findViewById(R.id.UploadSpeechRecogButton);
        voiceButton.setOnClickListener(new UploadDialogVoiceClickListener(this));
		
	}
	
	/**
	 * Handles a result from the Speech Recognizer (RecognizeIntent) during
	 * voice recognition.
	 * 
	 * @param data
	 */
    public void handleSpeechResult(Intent data) {
        // Uses only the first recognition result and puts the cursor at its end; the results list
        // must be non-empty.
        ArrayList<String> text = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);
        String speechText = text.get(0);
        if (filenameField != null && speechText != null) {
        	filenameField.setText(speechText);
        	filenameField.setSelection(speechText.length());
        }
    }
    
    /**
     * Ignores a null name, and does nothing if setup stopped before the name field was found.
     */
    public void setFilename(String filename) {
        if (filenameField != null && filename != null) {
        	filenameField.setText(filename);
        	filenameField.setSelection(filename.length());
        }

    }
}
