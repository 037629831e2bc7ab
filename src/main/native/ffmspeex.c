/*
 * ffmspeex: the app's own native voice codec, the six native methods of
 * com.RalsaRio.speex.FFMSpeexUtil, handing the work on to libspeex.
 * Narrowband (8 kHz mono, 160-sample frames) at quality 8, the 15 kbps mode:
 * each frame encodes to 38 bytes.
 */
#include <jni.h>
#include <speex/speex.h>

#define SPEEX_QUALITY 8

static void *encoder = NULL;
static void *decoder = NULL;
static SpeexBits encodeBits;
static SpeexBits decodeBits;
static int frameSize = 160;

/** Closes the encoder and decoder, if open. */
JNIEXPORT void JNICALL Java_com_RalsaRio_speex_FFMSpeexUtil_SpeexClose(JNIEnv *env, jobject self)
{
	if (encoder != NULL) {
		speex_encoder_destroy(encoder);
		speex_bits_destroy(&encodeBits);
		encoder = NULL;
	}
	if (decoder != NULL) {
		speex_decoder_destroy(decoder);
		speex_bits_destroy(&decodeBits);
		decoder = NULL;
	}
}

/** Opens a narrowband encoder and decoder; an open pair is closed first. */
JNIEXPORT void JNICALL Java_com_RalsaRio_speex_FFMSpeexUtil_SpeexInit(JNIEnv *env, jobject self)
{
	int quality = SPEEX_QUALITY;

	Java_com_RalsaRio_speex_FFMSpeexUtil_SpeexClose(env, self);
	encoder = speex_encoder_init(speex_lib_get_mode(SPEEX_MODEID_NB));
	speex_encoder_ctl(encoder, SPEEX_SET_QUALITY, &quality);
	speex_encoder_ctl(encoder, SPEEX_GET_FRAME_SIZE, &frameSize);
	speex_bits_init(&encodeBits);
	decoder = speex_decoder_init(speex_lib_get_mode(SPEEX_MODEID_NB));
	speex_bits_init(&decodeBits);
}

/** Encodes one frame of samples; returns its encoded bytes. */
JNIEXPORT jbyteArray JNICALL Java_com_RalsaRio_speex_FFMSpeexUtil_SpeexEncode(JNIEnv *env, jobject self, jshortArray input)
{
	spx_int16_t samples[frameSize];
	char bytes[200];
	int count;
	jbyteArray output;

	(*env)->GetShortArrayRegion(env, input, 0, frameSize, samples);
	if ((*env)->ExceptionCheck(env))
		return NULL;
	speex_bits_reset(&encodeBits);
	speex_encode_int(encoder, samples, &encodeBits);
	count = speex_bits_write(&encodeBits, bytes, sizeof(bytes));
	output = (*env)->NewByteArray(env, count);
	if (output != NULL)
		(*env)->SetByteArrayRegion(env, output, 0, count, (jbyte *) bytes);
	return output;
}

/** Decodes length bytes of input into one frame of samples at the start of output. */
JNIEXPORT void JNICALL Java_com_RalsaRio_speex_FFMSpeexUtil_SpeexDecode(JNIEnv *env, jobject self, jbyteArray input, jint length, jshortArray output)
{
	char bytes[length > 0 ? length : 1];
	spx_int16_t samples[frameSize];

	(*env)->GetByteArrayRegion(env, input, 0, length, (jbyte *) bytes);
	if ((*env)->ExceptionCheck(env))
		return;
	speex_bits_read_from(&decodeBits, bytes, length);
	speex_decode_int(decoder, &decodeBits, samples);
	(*env)->SetShortArrayRegion(env, output, 0, frameSize, samples);
}

/** Samples in one frame (160 in narrowband). */
JNIEXPORT jint JNICALL Java_com_RalsaRio_speex_FFMSpeexUtil_SpeexGetFrameSize(JNIEnv *env, jobject self)
{
	return frameSize;
}

/** Sampling rate of the encoder in Hz (8000 in narrowband). */
JNIEXPORT jint JNICALL Java_com_RalsaRio_speex_FFMSpeexUtil_SpeexGetSamplingRate(JNIEnv *env, jobject self)
{
	int rate = 8000;

	if (encoder != NULL)
		speex_encoder_ctl(encoder, SPEEX_GET_SAMPLING_RATE, &rate);
	return rate;
}
