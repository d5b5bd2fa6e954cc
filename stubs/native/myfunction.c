/*
 * Stand-in for the native library behind com.welvorix.dpsiplib.utils.MyFunction, which can't be
 * had. Only the native method the code calls is here: Base64Decode (JsonMessageAdapter decodes
 * the door station's snapshot chunks with it). Loaded as "myfunction" by SipController.init.
 */
#include <jni.h>
#include <stdlib.h>

static int b64value(int c)
{
	if (c >= 'A' && c <= 'Z') return c - 'A';
	if (c >= 'a' && c <= 'z') return c - 'a' + 26;
	if (c >= '0' && c <= '9') return c - '0' + 52;
	if (c == '+') return 62;
	if (c == '/') return 63;
	return -1;
}

/*
 * Decodes standard Base64 (whitespace skipped, '=' ends the data). Only the first len characters
 * are read (the caller passes the text's length). Returns null for text that isn't Base64.
 */
JNIEXPORT jbyteArray JNICALL
Java_com_welvorix_dpsiplib_utils_MyFunction_Base64Decode(JNIEnv *env, jclass cls, jstring data, jint len)
{
	const char *text;
	unsigned char *out;
	jsize n, i, count = 0;
	unsigned int bits = 0;
	int nbits = 0, v;
	jbyteArray result = NULL;

	if (data == NULL)
		return NULL;
	text = (*env)->GetStringUTFChars(env, data, NULL);
	if (text == NULL)
		return NULL;
	n = (*env)->GetStringUTFLength(env, data);
	if (len >= 0 && len < n)
		n = len;
	out = malloc(n * 3 / 4 + 3);
	if (out != NULL) {
		for (i = 0; i < n; i++) {
			char c = text[i];
			if (c == '=')
				break;
			if (c == ' ' || c == '\n' || c == '\r' || c == '\t')
				continue;
			v = b64value((unsigned char) c);
			if (v < 0)
				goto done;
			bits = (bits << 6) | (unsigned int) v;
			nbits += 6;
			if (nbits >= 8) {
				nbits -= 8;
				out[count++] = (unsigned char) (bits >> nbits);
			}
		}
		result = (*env)->NewByteArray(env, count);
		if (result != NULL)
			(*env)->SetByteArrayRegion(env, result, 0, count, (const jbyte *) out);
	}
done:
	free(out);
	(*env)->ReleaseStringUTFChars(env, data, text);
	return result;
}
