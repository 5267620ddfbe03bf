/*
 * Checks CryptoUtilities in plain JUnit with no Android runner. It covers RC4 encryption to
 * lowercase hex on well-known RC4 key and plaintext vectors, decryption back through UTF-8,
 * gc_crypt building its key by joining pieces in order, null results for missing or broken input,
 * and MD5 as hex.
 */
package com.drarotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CryptoUtilitiesTest
{
	@Test
	public void arc4_encrypt_gives_the_published_rc4_vectors_as_hex()
	{
		// Each output has two hex digits per plaintext byte: the 9 bytes of "Plaintext" give 18
		// digits.
		assertEquals("bbf316e8d940af0ad3", CryptoUtilities.arc4_encrypt("Key", "Plaintext"));
		assertEquals("1021bf0420", CryptoUtilities.arc4_encrypt("Wiki", "pedia"));
		assertEquals("4543cb48deea40ac797757fb1333", CryptoUtilities.arc4_encrypt("Secret", "Attack at dawn"));
	}

	@Test
	public void arc4_decrypt_reads_back_non_ascii_text()
	{
		String message = "Grüße, 世界 🎲";
		String cyphertext = CryptoUtilities.arc4_encrypt("clé", message);
		// The length follows UTF-8 bytes, not Java chars: "ü" is 2 bytes, each CJK character 3 and
		// the emoji 4 bytes, though only 2 chars. The cyphertext is twice the byte count.
		assertEquals(2 * message.getBytes(java.nio.charset.StandardCharsets.UTF_8).length, cyphertext.length());
		assertEquals(message, CryptoUtilities.arc4_decrypt("clé", cyphertext));
		// Decryption also accepts uppercase hex.
		assertEquals("Attack at dawn", CryptoUtilities.arc4_decrypt("Secret", "459448701A190F4FA514250A38D4"));
	}

	@Test
	public void gc_crypt_joins_the_key_pieces_in_order()
	{
		String cyphertext = CryptoUtilities.gc_crypt("Attack at dawn", new String[] { "Se", "cret" });
		assertEquals(CryptoUtilities.arc4_encrypt("Secret", "Attack at dawn"), cyphertext);
		assertEquals("Attack at dawn", CryptoUtilities.arc4_decrypt("Secret", cyphertext));
		// Pieces that join to an empty key give null, as an empty key does in arc4_encrypt; a null
		// piece array gives null too.
		assertNull(CryptoUtilities.gc_crypt("Attack at dawn", new String[] { "", "" }));
		assertNull(CryptoUtilities.gc_crypt("Attack at dawn", null));
	}

	@Test
	public void a_missing_key_or_text_or_broken_hex_gives_null()
	{
		assertNull(CryptoUtilities.arc4_encrypt("", "Plaintext"));
		assertNull(CryptoUtilities.arc4_encrypt(null, "Plaintext"));
		assertNull(CryptoUtilities.arc4_encrypt("Key", null));
		assertNull(CryptoUtilities.arc4_decrypt("", "bbf316e8d940af0ad3"));
		// Hex with an odd digit count (17 here) or with non-hex digits gives null, not partial
		// text.
		assertNull(CryptoUtilities.arc4_decrypt("Key", "bbf316e8d940af0ad"));
		assertNull(CryptoUtilities.arc4_decrypt("Key", "zzf316e8d940af0ad3"));
		assertNull(CryptoUtilities.arc4_decrypt("Key", null));
		// Empty plaintext with a valid key gives an empty string, not null.
		assertEquals("", CryptoUtilities.arc4_encrypt("Key", ""));
	}

	@Test
	public void md5_string_gives_lowercase_hex_and_empty_for_null()
	{
		// The digest of "abc" comes back as 32 lowercase hex digits; null input gives an empty
		// string rather than null.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtilities.md5_string("abc"));
		assertEquals("", CryptoUtilities.md5_string(null));
	}
}
