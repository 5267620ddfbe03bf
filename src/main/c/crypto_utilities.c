/*
 * The native methods of com.drarotra.CryptoUtilities: ARC4 (RC4) over UTF-8 text, the cyphertext
 * written as lowercase hex. A game's Android build compiles this file for each ABI into
 * libdrarotra_crypto.so; the Maven build compiles it for the JVM that runs the tests.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

typedef struct
{
	unsigned char *data;
	jsize length;
} byte_buffer;

/* The string's UTF-8 bytes, through String.getBytes("UTF-8"). Zero length and NULL data for null. */
static byte_buffer utf8_bytes(JNIEnv *env, jstring text)
{
	byte_buffer result = { NULL, 0 };
	if (text == NULL)
	{
		return result;
	}
	jclass string_class = (*env)->FindClass(env, "java/lang/String");
	jmethodID get_bytes = (*env)->GetMethodID(env, string_class, "getBytes", "(Ljava/lang/String;)[B");
	jstring charset = (*env)->NewStringUTF(env, "UTF-8");
	jbyteArray bytes = (jbyteArray)(*env)->CallObjectMethod(env, text, get_bytes, charset);
	if ((*env)->ExceptionCheck(env) || bytes == NULL)
	{
		return result;
	}
	result.length = (*env)->GetArrayLength(env, bytes);
	result.data = malloc(result.length + 1);
	(*env)->GetByteArrayRegion(env, bytes, 0, result.length, (jbyte *)result.data);
	(*env)->DeleteLocalRef(env, bytes);
	(*env)->DeleteLocalRef(env, charset);
	(*env)->DeleteLocalRef(env, string_class);
	return result;
}

/* new String(bytes, "UTF-8") */
static jstring utf8_string(JNIEnv *env, const unsigned char *data, jsize length)
{
	jclass string_class = (*env)->FindClass(env, "java/lang/String");
	jmethodID constructor = (*env)->GetMethodID(env, string_class, "<init>", "([BLjava/lang/String;)V");
	jbyteArray bytes = (*env)->NewByteArray(env, length);
	(*env)->SetByteArrayRegion(env, bytes, 0, length, (const jbyte *)data);
	jstring charset = (*env)->NewStringUTF(env, "UTF-8");
	return (jstring)(*env)->NewObject(env, string_class, constructor, bytes, charset);
}

/* Runs the ARC4 keystream of key over data, in place. */
static void arc4(const unsigned char *key, jsize key_length, unsigned char *data, jsize length)
{
	unsigned char state[256];
	int i, j = 0;
	for (i = 0; i < 256; ++i)
	{
		state[i] = (unsigned char)i;
	}
	for (i = 0; i < 256; ++i)
	{
		j = (j + state[i] + key[i % key_length]) & 0xFF;
		unsigned char swap = state[i];
		state[i] = state[j];
		state[j] = swap;
	}
	i = j = 0;
	for (jsize n = 0; n < length; ++n)
	{
		i = (i + 1) & 0xFF;
		j = (j + state[i]) & 0xFF;
		unsigned char swap = state[i];
		state[i] = state[j];
		state[j] = swap;
		data[n] ^= state[(state[i] + state[j]) & 0xFF];
	}
}

static jstring encrypt(JNIEnv *env, byte_buffer key, jstring message)
{
	static const char hex_digits[] = "0123456789abcdef";
	jstring result = NULL;
	byte_buffer text = utf8_bytes(env, message);
	if (key.length > 0 && text.data != NULL)
	{
		arc4(key.data, key.length, text.data, text.length);
		char *hex = malloc(2 * (size_t)text.length + 1);
		for (jsize n = 0; n < text.length; ++n)
		{
			hex[2 * n] = hex_digits[text.data[n] >> 4];
			hex[2 * n + 1] = hex_digits[text.data[n] & 0x0F];
		}
		hex[2 * text.length] = '\0';
		result = (*env)->NewStringUTF(env, hex);
		free(hex);
	}
	free(text.data);
	return result;
}

static int hex_value(unsigned char digit)
{
	if (digit >= '0' && digit <= '9') return digit - '0';
	if (digit >= 'a' && digit <= 'f') return digit - 'a' + 10;
	if (digit >= 'A' && digit <= 'F') return digit - 'A' + 10;
	return -1;
}

JNIEXPORT jstring JNICALL Java_com_drarotra_CryptoUtilities_arc4_1encrypt(JNIEnv *env, jclass clazz, jstring key, jstring message)
{
	byte_buffer key_bytes = utf8_bytes(env, key);
	jstring result = encrypt(env, key_bytes, message);
	free(key_bytes.data);
	return result;
}

JNIEXPORT jstring JNICALL Java_com_drarotra_CryptoUtilities_arc4_1decrypt(JNIEnv *env, jclass clazz, jstring key, jstring cyphertext)
{
	jstring result = NULL;
	byte_buffer key_bytes = utf8_bytes(env, key);
	byte_buffer hex = utf8_bytes(env, cyphertext);
	if (key_bytes.length > 0 && hex.data != NULL && hex.length % 2 == 0)
	{
		jsize length = hex.length / 2;
		unsigned char *data = malloc(length + 1);
		int whole = 1;
		for (jsize n = 0; n < length && whole; ++n)
		{
			int high = hex_value(hex.data[2 * n]), low = hex_value(hex.data[2 * n + 1]);
			whole = high >= 0 && low >= 0;
			data[n] = (unsigned char)((high << 4) | low);
		}
		if (whole)
		{
			arc4(key_bytes.data, key_bytes.length, data, length);
			result = utf8_string(env, data, length);
		}
		free(data);
	}
	free(key_bytes.data);
	free(hex.data);
	return result;
}

/* The key comes in pieces: the array's strings, joined in order. */
JNIEXPORT jstring JNICALL Java_com_drarotra_CryptoUtilities_gc_1crypt(JNIEnv *env, jclass clazz, jstring input, jobjectArray binary_array)
{
	if (binary_array == NULL)
	{
		return NULL;
	}
	byte_buffer key = { malloc(1), 0 };
	jsize pieces = (*env)->GetArrayLength(env, binary_array);
	for (jsize n = 0; n < pieces; ++n)
	{
		jstring piece = (jstring)(*env)->GetObjectArrayElement(env, binary_array, n);
		if (piece == NULL)
		{
			free(key.data);
			return NULL;
		}
		byte_buffer piece_bytes = utf8_bytes(env, piece);
		key.data = realloc(key.data, key.length + piece_bytes.length + 1);
		memcpy(key.data + key.length, piece_bytes.data, piece_bytes.length);
		key.length += piece_bytes.length;
		free(piece_bytes.data);
		(*env)->DeleteLocalRef(env, piece);
	}
	jstring result = encrypt(env, key, input);
	free(key.data);
	return result;
}
