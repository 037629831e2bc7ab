/*
 * Shows a dialog after a save with three buttons, each wired to a listener that is handed this
 * dialog. finishWithChoice writes a choice into the Message given at construction, delivers it to
 * that Message's target Handler and closes the dialog.
 */
package com.RalsaRio.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.widget.Button;

public class AfterSaveDialog extends Dialog {
	private Message message;

	public AfterSaveDialog(Context context, Message message) {
		super(context);

		setContentView(R.layout.after_save_action);
		setTitle(R.string.alert_title_success);

		((Button) findViewById(R.id.button_make_default))
				.setOnClickListener(new DefaultButtonClickListener(this));

		((Button) findViewById(R.id.button_choose_contact))
				.setOnClickListener(new ChooseContactClickListener2(this));

		((Button) findViewById(R.id.button_do_nothing))
				.setOnClickListener(new PopupButtonListener(this));

		this.message = message;
	}

	final void finishWithChoice(final int choice) {
		// The receiving Handler reads the choice from arg1.
		message.arg1 = choice;
		message.sendToTarget();
		this.dismiss();
	}
}
