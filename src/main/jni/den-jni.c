/*
 * den-jni: the app's own cipher for what goes to and comes from the order server.
 * ContactSyncMain.encryptstringFromJNI / decryptstringFromJNI.
 * Each byte is mixed with a keyed stream and with the byte before it, then written as two
 * hex digits, so the result is printable and safe in a form field; decrypt reverses it.
 */
#include <jni.h>
#include <stdint.h>
#include <string.h>

#define MAX_RAW_BUFFER       500	/* DefinedConstant.MAX_RAW_BUFFER */
#define MAX_ENCRYPTED_BUFFER 4020	/* DefinedConstant.MAX_ENCRYPTED_BUFFER */

static const unsigned char szKey[16] = {
	0x5a, 0x13, 0xc7, 0x2e, 0x91, 0x4b, 0xe8, 0x06, 0x7d, 0xb2, 0x39, 0xf4, 0x60, 0xad, 0x1f, 0x88 };
static const char szHex[] = "0123456789ABCDEF";

/*** keyByte: next byte of the keyed stream ***/
static unsigned char keyByte(uint32_t *pState, int iPos)
{
	uint32_t x = *pState;
	x ^= x << 13;
	x ^= x >> 17;
	x ^= x << 5;
	*pState = x;
	return (unsigned char) ((x >> 8) ^ szKey[iPos % 16]);
}

/*** hexValue: value of one hex digit, 0 for any other character ***/
static int hexValue(char c)
{
	if (c >= '0' && c <= '9') return c - '0';
	if (c >= 'A' && c <= 'F') return c - 'A' + 10;
	if (c >= 'a' && c <= 'f') return c - 'a' + 10;
	return 0;
}

/*** copyInput: the array's bytes, at most iMax of them; the array's own length counts, as
     getBytes may give more bytes than the string's length in chars ***/
static int copyInput(JNIEnv *env, jbyteArray baIn, char *szOut, int iMax)
{
	int iSize = (*env)->GetArrayLength(env, baIn);
	if (iSize > iMax) iSize = iMax;
	(*env)->GetByteArrayRegion(env, baIn, 0, iSize, (jbyte *) szOut);
	return iSize;
}

JNIEXPORT jstring JNICALL Java_com_allatix_contactsync2_ContactSyncMain_encryptstringFromJNI(
		JNIEnv *env, jclass cls, jint iLength, jbyteArray baPlain)
{
	char szRaw[MAX_RAW_BUFFER];
	char szEnc[MAX_RAW_BUFFER * 2 + 1];
	uint32_t uState = 0x2545F491u;
	unsigned char cPrev = 0xA5;
	int i, iSize = copyInput(env, baPlain, szRaw, MAX_RAW_BUFFER);

	for (i = 0; i < iSize; i++) {
		unsigned char c = (unsigned char) szRaw[i] ^ keyByte(&uState, i) ^ cPrev;
		szEnc[i * 2] = szHex[c >> 4];
		szEnc[i * 2 + 1] = szHex[c & 0x0f];
		cPrev = c;
	}
	szEnc[iSize * 2] = '\0';
	return (*env)->NewStringUTF(env, szEnc);
}

JNIEXPORT jstring JNICALL Java_com_allatix_contactsync2_ContactSyncMain_decryptstringFromJNI(
		JNIEnv *env, jclass cls, jint iLength, jbyteArray baEncrypted)
{
	char szEnc[MAX_ENCRYPTED_BUFFER];
	char szRaw[MAX_RAW_BUFFER + 1];
	uint32_t uState = 0x2545F491u;
	unsigned char cPrev = 0xA5;
	int i, iSize = copyInput(env, baEncrypted, szEnc, MAX_ENCRYPTED_BUFFER) / 2;

	if (iSize > MAX_RAW_BUFFER) iSize = MAX_RAW_BUFFER;
	for (i = 0; i < iSize; i++) {
		unsigned char c = (unsigned char) ((hexValue(szEnc[i * 2]) << 4) | hexValue(szEnc[i * 2 + 1]));
		szRaw[i] = (char) (c ^ keyByte(&uState, i) ^ cPrev);
		cPrev = c;
	}
	szRaw[iSize] = '\0';
	return (*env)->NewStringUTF(env, szRaw);
}
