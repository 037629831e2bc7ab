package com.RalsaRio.speex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.RalsaRio.StandIn;

/** The native voice codec loads, and a tone recorded with the talk button encodes and decodes back. */
@RunWith(RobolectricTestRunner.class)
public class FFMSpeexUtilTest {

	/** Two seconds of a 500 Hz tone at 8 kHz: 100 frames of 160 samples. */
	private static final short[] TONE = new short[16000];

	static {
		for (int i = 0; i < TONE.length; i++)
			TONE[i] = (short) (6000 * Math.sin(2 * Math.PI * 500 * i / 8000));
	}

	@After
	public void clearMicrophone() {
		ShadowAudioRecord.clearSource();
	}

	/** Set once the microphone has handed out the whole tone. */
	private volatile boolean toneRead;

	@Test
	public void recordedToneEncodesTo38ByteFramesAndDecodesBack() throws Exception {
		assertTrue(FFMSpeexUtil.loaded);
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			int fed = 0;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				int count = Math.min(size, TONE.length - fed);
				if (count <= 0) {
					toneRead = true;
					SystemClock.sleep(5); // the microphone has nothing more
					return 0;
				}
				System.arraycopy(TONE, fed, data, offset, count);
				fed += count;
				return count;
			}
		});
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout layout = new LinearLayout(activity);
		Button button = new Button(activity);
		ImageView status = new ImageView(activity);
		layout.addView(button);
		layout.addView(status);
		activity.setContentView(layout);
		FFMSpeexUtil.create(activity);
		FFMSpeexUtil util = FFMSpeexUtil.getInstance();
		assertEquals(160, util.frameSize);
		assertEquals(8000, util.sampleRate);

		// as Talk does: the talk button records while it is held down
		util.startRecording("u1", "hash", "talk", "", button, status, null);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("Recording...", button.getText().toString());
		long end = System.currentTimeMillis() + 20000;
		while (!toneRead && System.currentTimeMillis() < end)
			Thread.sleep(10);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		StandIn.finishBackgroundWork();
		StandIn.finishBackgroundWork();
		// the last frame waits for the next read, which the release ends
		assertEquals(TONE.length / 160 - 1, util.frameCount);

		// decode each 38-byte frame as playRecording does
		byte[] frame = new byte[FFMSpeexUtil.ENCODED_OUTPUT_FRAME_SIZE];
		short[] samples = new short[util.bufferSize];
		double toneEnergy = 0, decodedEnergy = 0;
		for (int i = 0; i < util.frameCount; i++) {
			System.arraycopy(util.encodedBuffer, i * frame.length, frame, 0, frame.length);
			util.SpeexDecode(frame, frame.length, samples);
			for (int j = 0; i >= 10 && j < util.frameSize; j++) {
				toneEnergy += (double) TONE[i * 160 + j] * TONE[i * 160 + j];
				decodedEnergy += (double) samples[j] * samples[j];
			}
		}
		double ratio = decodedEnergy / toneEnergy;
		assertTrue("energy ratio " + ratio, ratio > 0.5 && ratio < 2);
		assertEquals(FFMSpeexUtil.ENCODED_OUTPUT_FRAME_SIZE, util.SpeexEncode(new short[160]).length);
	}
}
