package com.RalsaRio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

/** The application starts, and a screen opens with its layout as its caller starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void applicationIsFFMApp() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof FFMApp);
	}

	@Test
	public void cardPreviewShowsTheCardThenTheWords() {
		// GreetingComposer.previewCard hands the card and the words over as image bytes.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GreetingCardPreview.class);
		intent.putExtra("card", png(40, 30));
		intent.putExtra("word", png(20, 10));
		GreetingCardPreview preview = Robolectric.buildActivity(GreetingCardPreview.class, intent).setup().get();

		ImageView card = (ImageView) preview.findViewById(R.id.card);
		assertEquals(40, ((BitmapDrawable) card.getDrawable()).getBitmap().getWidth());
		ImageView word = (ImageView) preview.findViewById(R.id.word);
		assertEquals(20, ((BitmapDrawable) word.getDrawable()).getBitmap().getWidth());

		ViewSwitcher switcher = (ViewSwitcher) preview.findViewById(R.id.switcher);
		assertEquals(card, switcher.getCurrentView());
		switcher.performClick();
		assertEquals(word, switcher.getCurrentView());
	}

	private static byte[] png(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
