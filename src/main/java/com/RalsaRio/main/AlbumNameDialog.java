/*
 * A dialog for entering an album name, typed or filled in from speech recognition. When it is
 * built with a non-null Message, setupViews inflates the album layout and wires the create and
 * cancel buttons and the voice icon. Each of those listeners gets this dialog, so they can read
 * albumNameInput and resultMessage from it. The voice listener's result comes back through
 * onSpeechResult, which writes the recognized text into the input field.
 */
package com.RalsaRio.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;

public class AlbumNameDialog extends Dialog 
{
	/**
	 * Set only when setupViews runs with a non-null Message; otherwise it stays null.
	 */
	Context context;
	EditText albumNameInput;
	/**
	 * Kept so the create listener, which is handed this dialog, can reach the Message.
	 */
	Message resultMessage;
	
    public AlbumNameDialog(Context context, Resources resources, Message msg) 
    {
        super(context);
        setupViews(context, resources, msg);
    }
    
    /**
     * With a null msg nothing is inflated and no listener is attached, so the dialog shows no
     * content.
     */
    void setupViews(Context context, Resources resources, Message msg)
    {
    	if(msg != null)
	    {
    		this.context = context;
    		// Must come before setContentView, because window features can only be requested
    		// before content is set.
    		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	setContentView(R.layout.album_dlg);
	    		    	
	    	albumNameInput =  (EditText) findViewById(R.id.albumname);
	    	Button resultBtn = (Button) findViewById(R.id.create_album);
	    	resultBtn.setOnClickListener(createClickListener);
	    	
	    	Button cancel = (Button) findViewById(R.id.create_cancel);
	    	cancel.setOnClickListener(cancelClickListener);
	    	// Both button listeners already exist here, because field initializers run right after
	    	// super(context) and before the constructor calls setupViews.
	    	resultMessage = msg;

	    	// voice input for the album name
	    	ImageView voice = (ImageView) findViewById(R.id.UploadSpeechRecogButton);
	    	voice.setOnClickListener(new VoiceSearchClickListener(this));
	    }//end if
    }//end setup views
    
    /**
     * Expects a recognizer result Intent whose EXTRA_RESULTS list holds at least one entry; only
     * the first, most likely match is used.
     */
    public void onSpeechResult(Intent intent)
    {
    	ArrayList<String> voice = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
    	String text = voice.get(0);
	    	    	
    	if(albumNameInput!= null && text != null)
    	{
    		albumNameInput.setText(text);
    		// Puts the cursor at the end, so a 5-character result leaves the selection at index 5,
    		// ready for further typing.
    		albumNameInput.setSelection(text.length());
    	}    	
    }
    
    private android.view.View.OnClickListener createClickListener = new DialogSubmitClick(this);
    private android.view.View.OnClickListener cancelClickListener = new PopupDismissListener(this);
}
