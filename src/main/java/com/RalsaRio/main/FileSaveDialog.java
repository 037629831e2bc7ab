/*
 * Lets the user name a file and pick one of four types before saving. The spinner, typeNames and
 * typeName all use one index order, and selectedType records which label the filename currently
 * ends with. Type changes go through syncFilename, which rewrites the name only while the user has
 * not edited it. Save puts the name and type index in resultMessage and sends it, and cancel just
 * dismisses.
 */
package com.RalsaRio.main;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

public class FileSaveDialog extends Dialog {

	Message resultMessage;
	EditText filenameEdit;
	Spinner typeSpinner;
	
	private ArrayList typeNames;
	private String baseName;
	
	private int selectedType;
	
	/**
	 * Indices 0 to 3 follow the spinner's order; any other value gives "Unknown".
	 */
	public static String typeName(int type)
	{
		String result = null;
		
		switch (type) {
			case 0: result = "Music";
				    break;
			case 1: result = "Alarm";
				    break;
			case 2: result = "Notification";
				    break;
			case 3: result = "Ringtone";
				    break;
			default: result = "Unknown";
				     break;
		}
		
		return result;
	}
	
	public FileSaveDialog(Context context, Resources appResources, 
						  String baseFileName, Message msg) 
	{
		super(context);

		this.setContentView(R.layout.file_save);
		this.setTitle(appResources.getString(R.string.file_save_title));
		
		typeNames = new ArrayList();
		typeNames.add(appResources.getString(R.string.type_music));
		typeNames.add(appResources.getString(R.string.type_alarm));
		typeNames.add(appResources.getString(R.string.type_notification));
		typeNames.add(appResources.getString(R.string.type_ringtone));
				
		// get references to controls
		filenameEdit = (EditText)this.findViewById(R.id.filename);
		baseName = baseFileName;
		
		ArrayAdapter spinnerAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, typeNames);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		typeSpinner = (Spinner)this.findViewById(R.id.ringtone_type);
		typeSpinner.setAdapter(spinnerAdapter);
		// Ringtone, index 3, is the default, and selectedType is set to match so the first sync
		// compares against the right label.
		typeSpinner.setSelection(3);
		selectedType = 3;
		
		// The unconditional sync fills in the first name; for example, base "song" gives "song "
		// followed by the ringtone label.
		syncFilename(false);
		typeSpinner.setOnItemSelectedListener(new TypeSelectedListener(this));

		// connect handlers		
		Button button1 = (Button)this.findViewById(R.id.save);
		// saveListener and cancelListener are field initializers, which run after super() and
		// before this body, so they are already set here.
		button1.setOnClickListener(saveListener);
		
		Button button2 = (Button)this.findViewById(R.id.cancel);
		button2.setOnClickListener(cancelListener);		
		
		resultMessage = msg;
	}
	
	/**
	 * With syncNeeded, the text is kept unless it still equals base plus the last label. With base
	 * "song", text "song Ringtone" becomes "song Alarm" when Alarm is picked, but typed text
	 * "mine" stays and selectedType is not updated.
	 */
	void syncFilename(boolean syncNeeded)
	{
		if (syncNeeded) {
			Editable currentName = filenameEdit.getText();
			String lastFileName = baseName + " " + (String)typeNames.get(selectedType);
			
			if (!lastFileName.contentEquals(currentName)) {
				return;
			}
		}
		
		int idx = typeSpinner.getSelectedItemPosition();
		String type = (String)typeNames.get(idx);
		filenameEdit.setText(baseName + " " + type);
		selectedType = typeSpinner.getSelectedItemPosition();
	}	
	
	private View.OnClickListener saveListener = new SaveClickListener2(this);
	
	private View.OnClickListener cancelListener = new CancelClickListener6(this);
}
