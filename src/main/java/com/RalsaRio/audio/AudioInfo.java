package com.RalsaRio.audio;

import com.RalsaRio.soundfile.ProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A sound file read frame by frame: its sample rate, its frames and one gain per frame, which the
 * waveform draws. MP3 frames are found from their headers (the gain is the frame's largest
 * global gain); WAV PCM data is cut into frames of 1024 samples (the gain is the frame's RMS
 * level). A segment of whole frames can be written to a new file of the same kind.
 */
public class AudioInfo {
	private static final int[] MPEG1_BITRATES = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0 };
	private static final int[] MPEG2_BITRATES = { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0 };
	private static final int[] MPEG1_SAMPLE_RATES = { 44100, 48000, 32000, 0 };
	private static final int WAV_FRAME_SAMPLES = 1024;

	private byte[] data;
	private boolean mp3;
	private int sampleRate;
	private int samplesPerFrame;
	private int numFrames;
	private int[] frameGains;
	private int[] frameOffsets;
	private int[] frameLengths;
	// WAV only
	private int channels;
	private int bitsPerSample;

	private AudioInfo() {
	}

	/**
	 * Reads the file at path. Returns null when its extension is not one that can be read (mp3,
	 * wav); throws when the file can't be read. A listener that returns false stops the reading,
	 * and the frames read so far are kept.
	 */
	public static AudioInfo load(String path, ProgressListener listener) throws IOException {
		String name = path.toLowerCase();
		boolean isMp3 = name.endsWith(".mp3");
		if (!isMp3 && !name.endsWith(".wav")) {
			return null;
		}
		AudioInfo info = new AudioInfo();
		info.data = readFile(new File(path));
		info.mp3 = isMp3;
		if (isMp3) {
			info.parseMp3(listener);
		} else {
			info.parseWav(listener);
		}
		return info;
	}

	/** Same as load. */
	public static AudioInfo open(String path, ProgressListener listener) throws IOException {
		return load(path, listener);
	}

	private static byte[] readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] bytes = new byte[(int) file.length()];
			int done = 0;
			while (done < bytes.length) {
				int n = in.read(bytes, done, bytes.length - done);
				if (n < 0) {
					break;
				}
				done += n;
			}
			return bytes;
		} finally {
			in.close();
		}
	}

	private void addFrame(int offset, int length, int gain) {
		if (frameGains == null || numFrames == frameGains.length) {
			int size = frameGains == null ? 1024 : frameGains.length * 2;
			int[] gains = new int[size];
			int[] offsets = new int[size];
			int[] lengths = new int[size];
			if (frameGains != null) {
				System.arraycopy(frameGains, 0, gains, 0, numFrames);
				System.arraycopy(frameOffsets, 0, offsets, 0, numFrames);
				System.arraycopy(frameLengths, 0, lengths, 0, numFrames);
			}
			frameGains = gains;
			frameOffsets = offsets;
			frameLengths = lengths;
		}
		frameGains[numFrames] = gain;
		frameOffsets[numFrames] = offset;
		frameLengths[numFrames] = length;
		numFrames++;
	}

	private int u(int pos) {
		return data[pos] & 0xff;
	}

	/** Reads 8 bits starting at bit offset bit of the bytes from pos. */
	private int bits8(int pos, int bit) {
		int p = pos + bit / 8;
		int word = (u(p) << 8) | (p + 1 < data.length ? u(p + 1) : 0);
		return (word >> (8 - bit % 8)) & 0xff;
	}

	private void parseMp3(ProgressListener listener) throws IOException {
		int pos = 0;
		// An ID3v2 tag ahead of the frames is skipped: its size is 4 bytes of 7 bits each.
		if (data.length > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
			pos = 10 + ((u(6) << 21) | (u(7) << 14) | (u(8) << 7) | u(9));
			if ((u(5) & 0x10) != 0) {
				pos += 10;
			}
		}
		int lastReport = 0;
		while (pos + 4 <= data.length) {
			if (u(pos) != 0xff || (u(pos + 1) & 0xe0) != 0xe0) {
				pos++;
				continue;
			}
			int version = (u(pos + 1) >> 3) & 3; // 3 MPEG1, 2 MPEG2, 0 MPEG2.5
			int layer = (u(pos + 1) >> 1) & 3; // 1 is layer III
			int bitrateIndex = u(pos + 2) >> 4;
			int rateIndex = (u(pos + 2) >> 2) & 3;
			if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
				pos++;
				continue;
			}
			boolean mpeg1 = version == 3;
			int rate = MPEG1_SAMPLE_RATES[rateIndex] / (mpeg1 ? 1 : (version == 2 ? 2 : 4));
			int kbps = mpeg1 ? MPEG1_BITRATES[bitrateIndex] : MPEG2_BITRATES[bitrateIndex];
			int padding = (u(pos + 2) >> 1) & 1;
			int length = (mpeg1 ? 144000 : 72000) * kbps / rate + padding;
			if (pos + length > data.length) {
				break;
			}
			if (numFrames == 0) {
				sampleRate = rate;
				samplesPerFrame = mpeg1 ? 1152 : 576;
			}
			// Side information follows the header (and its CRC): the global gain is 21 bits into
			// each granule's entry for each channel.
			int chans = (u(pos + 3) >> 6) == 3 ? 1 : 2;
			int side = pos + 4 + ((u(pos + 1) & 1) == 0 ? 2 : 0);
			int bit = mpeg1 ? 9 + (chans == 1 ? 5 : 3) + 4 * chans : 8 + chans;
			int entry = mpeg1 ? 59 : 63;
			int granules = mpeg1 ? 2 : 1;
			int gain = 0;
			for (int g = 0; g < granules * chans; g++) {
				int b = bit + g * entry + 21;
				if (side + b / 8 + 1 < pos + length) {
					gain = Math.max(gain, bits8(side, b));
				}
			}
			addFrame(pos, length, gain);
			pos += length;
			if (listener != null && pos - lastReport > 65536) {
				lastReport = pos;
				if (!listener.onProgress((double) pos / data.length)) {
					break;
				}
			}
		}
		if (numFrames == 0) {
			throw new IOException("No MP3 frames found");
		}
	}

	private int le16(int pos) {
		return u(pos) | (u(pos + 1) << 8);
	}

	private int le32(int pos) {
		return u(pos) | (u(pos + 1) << 8) | (u(pos + 2) << 16) | (u(pos + 3) << 24);
	}

	private void parseWav(ProgressListener listener) throws IOException {
		if (data.length < 12 || data[0] != 'R' || data[8] != 'W') {
			throw new IOException("Not a WAV file");
		}
		int pos = 12;
		int dataStart = -1;
		int dataLength = 0;
		while (pos + 8 <= data.length) {
			String id = new String(data, pos, 4, "US-ASCII");
			int size = le32(pos + 4);
			if (id.equals("fmt ")) {
				if (le16(pos + 8) != 1) {
					throw new IOException("Only PCM WAV files can be read");
				}
				channels = le16(pos + 10);
				sampleRate = le32(pos + 12);
				bitsPerSample = le16(pos + 22);
			} else if (id.equals("data")) {
				dataStart = pos + 8;
				dataLength = Math.min(size, data.length - dataStart);
				break;
			}
			pos += 8 + size + (size & 1);
		}
		if (dataStart < 0 || channels == 0 || (bitsPerSample != 8 && bitsPerSample != 16)) {
			throw new IOException("Unsupported WAV file");
		}
		samplesPerFrame = WAV_FRAME_SAMPLES;
		int sampleBytes = bitsPerSample / 8;
		int frameBytes = WAV_FRAME_SAMPLES * channels * sampleBytes;
		for (int start = 0; start < dataLength; start += frameBytes) {
			int length = Math.min(frameBytes, dataLength - start);
			double sum = 0;
			int count = 0;
			for (int p = dataStart + start; p + sampleBytes <= dataStart + start + length; p += sampleBytes) {
				int v = sampleBytes == 2 ? (short) le16(p) : (u(p) - 128) << 8;
				sum += (double) v * v;
				count++;
			}
			int rms = count == 0 ? 0 : (int) Math.sqrt(sum / count);
			addFrame(dataStart + start, length, rms / 128);
			if (listener != null && numFrames % 64 == 0
					&& !listener.onProgress((double) start / dataLength)) {
				break;
			}
		}
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public int getSamplesPerFrame() {
		return samplesPerFrame;
	}

	/** Samples in one frame (same as getSamplesPerFrame). */
	public int getSampleCount() {
		return samplesPerFrame;
	}

	public int getNumFrames() {
		return numFrames;
	}

	/** Same as getNumFrames. */
	public int getFrameCount() {
		return numFrames;
	}

	/**
	 * Frames times 1000, so that getSampleCount() / getSampleRate() * getScale() is the length in
	 * milliseconds.
	 */
	public int getScale() {
		return numFrames * 1000;
	}

	public int[] getFrameGains() {
		return frameGains;
	}

	/** True for MP3 data, whose frames can be played from their byte offsets. */
	public boolean isMp3() {
		return mp3;
	}

	/** Byte offset of the given frame in the file; past the last frame, the end of the last. */
	public int getFrameOffset(int frame) {
		if (frame < numFrames) {
			return frameOffsets[Math.max(frame, 0)];
		}
		return numFrames == 0 ? 0 : frameOffsets[numFrames - 1] + frameLengths[numFrames - 1];
	}

	/**
	 * Writes numFrames frames from startFrame to outputFile: MP3 frames as they are, or PCM in a new
	 * WAV header.
	 */
	public void saveSegment(File outputFile, int startFrame, int numFrames) throws IOException {
		if (startFrame < 0) {
			numFrames += startFrame;
			startFrame = 0;
		}
		if (startFrame + numFrames > this.numFrames) {
			numFrames = this.numFrames - startFrame;
		}
		int from = getFrameOffset(startFrame);
		int length = numFrames > 0 ? getFrameOffset(startFrame + numFrames) - from : 0;
		OutputStream out = new FileOutputStream(outputFile);
		try {
			if (!mp3) {
				int byteRate = sampleRate * channels * bitsPerSample / 8;
				byte[] h = new byte[44];
				putAscii(h, 0, "RIFF");
				putLe32(h, 4, 36 + length);
				putAscii(h, 8, "WAVEfmt ");
				putLe32(h, 16, 16);
				putLe32(h, 20, 1 | (channels << 16));
				putLe32(h, 24, sampleRate);
				putLe32(h, 28, byteRate);
				putLe32(h, 32, (channels * bitsPerSample / 8) | (bitsPerSample << 16));
				putAscii(h, 36, "data");
				putLe32(h, 40, length);
				out.write(h);
			}
			out.write(data, from, length);
		} finally {
			out.close();
		}
	}

	private static void putAscii(byte[] b, int pos, String s) {
		for (int i = 0; i < s.length(); i++) {
			b[pos + i] = (byte) s.charAt(i);
		}
	}

	private static void putLe32(byte[] b, int pos, int v) {
		for (int i = 0; i < 4; i++) {
			b[pos + i] = (byte) (v >> (8 * i));
		}
	}
}
