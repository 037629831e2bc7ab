package com.RalsaRio.soundrecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Reads 16-bit mono PCM from the microphone into a WAV file until finish() is called, then writes
 * the header's lengths.
 */
class RecordingThread extends Thread {
	final File file;
	final int sampleRate;
	volatile boolean running = true;
	volatile long samplesWritten;
	Exception error;

	RecordingThread(File file, int sampleRate) {
		this.file = file;
		this.sampleRate = sampleRate;
	}

	void finish() {
		running = false;
	}

	@Override
	public void run() {
		AudioRecord record = null;
		RandomAccessFile out = null;
		try {
			int bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT), 4096);
			record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			out = new RandomAccessFile(file, "rw");
			out.setLength(0);
			out.write(header(0));
			byte[] buffer = new byte[bufferSize];
			record.startRecording();
			while (running) {
				int n = record.read(buffer, 0, buffer.length);
				if (n < 0) {
					throw new IllegalStateException("Microphone read failed: " + n);
				}
				out.write(buffer, 0, n);
				samplesWritten += n / 2;
			}
			record.stop();
			out.seek(0);
			out.write(header((int) (samplesWritten * 2)));
		} catch (Exception e) {
			error = e;
		} finally {
			if (record != null) {
				record.release();
			}
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/** The 44-byte WAV header for dataLength bytes of 16-bit mono PCM. */
	private byte[] header(int dataLength) {
		byte[] h = new byte[44];
		int[][] fields = { { 4, 36 + dataLength }, { 16, 16 }, { 20, 1 | (1 << 16) }, { 24, sampleRate },
				{ 28, sampleRate * 2 }, { 32, 2 | (16 << 16) }, { 40, dataLength } };
		String tags = "RIFF    WAVEfmt ";
		for (int i = 0; i < tags.length(); i++) {
			h[i] = (byte) tags.charAt(i);
		}
		h[36] = 'd';
		h[37] = 'a';
		h[38] = 't';
		h[39] = 'a';
		for (int[] f : fields) {
			for (int i = 0; i < 4; i++) {
				h[f[0] + i] = (byte) (f[1] >> (8 * i));
			}
		}
		return h;
	}
}
