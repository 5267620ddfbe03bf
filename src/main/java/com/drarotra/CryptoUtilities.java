/*
 * Loads a native library when the class is first used and declares three string functions
 * implemented in it. md5_string, written in Java, returns the lowercase hex MD5 digest of a
 * string's bytes.
 */
package com.drarotra;

import java.security.MessageDigest;

import com.drarotra.Logger.LOG_LEVEL;

public class CryptoUtilities 
{
	// libdrarotra_crypto is built from src/main/c/crypto_utilities.c
	static
	{
		System.loadLibrary("drarotra_crypto");
	}

	public static native String gc_crypt(String input, String[] binary_array);
	public static native String arc4_encrypt(String key, String message);
	public static native String arc4_decrypt(String key, String cyphertext);
	
	protected final static char[] hex_array = "0123456789abcdef".toCharArray();
	
	public static String md5_string(String input)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(input.getBytes());
			byte[] bytes = digest.digest();
			// Two hex characters per byte, so a 16-byte MD5 digest gives 32 characters.
			char[] hex_chars = new char[bytes.length * 2];
		    int index = 0;
		    for ( byte byte_chunk : bytes ) 
		    {   
		        // Masking removes the sign: byte -1 becomes 255 and is written as "ff", while 0x0A
		        // becomes 10 and is written as "0a".
		        int positive_byte = byte_chunk & 0xFF;
		        hex_chars[index] = hex_array[positive_byte >>> 4];
		        ++index;
		        hex_chars[index] = hex_array[positive_byte & 0x0F];
		        ++index;
		    }
		    return new String(hex_chars);
		}
		catch (Exception e) 
		{
			Logger.log(LOG_LEVEL.DEBUG, "md5_string Exception thrown:" + e);
		}
		// Reached when hashing throws, including on a null input, so callers get an empty string
		// instead of an exception.
		return "";
	}
}
