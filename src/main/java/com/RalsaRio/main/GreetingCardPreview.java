/*
 * Greeting card preview. It decodes the "card" image bytes and an optional "word" image from the
 * intent into two ImageViews inside a ViewSwitcher. Tapping switches between them, and a
 * CardAutoFlipTask is posted to run after one second.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

public class GreetingCardPreview extends Activity
{
	ViewSwitcher switcher;
	private ImageView cardView;
	private ImageView wordView;
	boolean wordShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.greetingcardpreview);

		switcher = (ViewSwitcher) findViewById(R.id.switcher);
		cardView = (ImageView) this.findViewById(R.id.card);
		wordView = (ImageView) this.findViewById(R.id.word);

		Intent intent = this.getIntent();
		byte[] content = intent.getByteArrayExtra("card");
		// The card extra is required, because its length is read before decoding.
		Bitmap temp = BitmapFactory.decodeByteArray(content,0, content.length);
		cardView.setImageBitmap(temp);
		content = intent.getByteArrayExtra("word");
		if (content != null)
		{
			temp = BitmapFactory.decodeByteArray(content, 0, content.length);
			wordView.setImageBitmap(temp);
			// wordShown records whether a word image was supplied with the intent.
			wordShown = true;
		}

		// Tap to switch between picture and card
		switcher.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				switcher.showNext();
			}
		});
			
		CardAutoFlipTask flipCardTask = new CardAutoFlipTask(this);
		Handler handler = new Handler();
		handler.postDelayed(flipCardTask, 1000);
	}
}
