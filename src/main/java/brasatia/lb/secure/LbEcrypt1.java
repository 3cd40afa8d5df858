/*
 * Turns a string into a URL-safe token and back, refusing tokens this key did not make. encrypt
 * derives the IV from the text with siv, runs ctr, and puts the IV in front. decrypt splits the IV
 * off, runs ctr again, and accepts the text only when siv of that text gives the same IV. The same
 * key and text always give the same token.
 */
package brasatia.lb.secure;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Deterministic keyed cipher: SHA-256(key) gives an AES-128 key and an HMAC-SHA256 key. The IV is
 * the first 16 bytes of HMAC(text), the output is URL-safe Base64 (no padding) of IV + AES-CTR(text).
 */
public class LbEcrypt1 {
	/**
	 * Uses the URL-safe alphabet with no '=' padding and no line breaks, so a token can sit in a
	 * query string; decode uses the same flags.
	 */
	private static final int BASE64 = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
	private final SecretKeySpec mAesKey;
	private final SecretKeySpec mMacKey;

	public LbEcrypt1(String key) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("SHA-256").digest(utf8(key));
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
		mAesKey = new SecretKeySpec(hash, 0, 16, "AES");
		// Both keys are cut from one 32-byte digest, the first and second halves, so they share no
		// bytes.
		mMacKey = new SecretKeySpec(hash, 16, 16, "HmacSHA256");
	}

	public String encrypt(String text) {
		byte[] plain = utf8(text);
		byte[] iv = siv(plain);
		byte[] body = ctr(iv, plain);
		// CTR with NoPadding keeps the length. A 5-byte text gives 16 + 5 = 21 bytes, which Base64
		// turns into 28 characters; an empty text gives 22.
		byte[] out = new byte[16 + body.length];
		System.arraycopy(iv, 0, out, 0, 16);
		System.arraycopy(body, 0, out, 16, body.length);
		return Base64.encodeToString(out, BASE64);
	}

	/**
	 * Throws IllegalArgumentException for text that this key did not encrypt.
	 */
	public String decrypt(String text) {
		byte[] in = Base64.decode(text, BASE64);
		// Fewer than 16 bytes cannot even hold an IV; Base64.decode itself throws
		// IllegalArgumentException on input it cannot decode.
		if (in.length < 16)
			throw new IllegalArgumentException("not a ciphertext");
		byte[] iv = new byte[16];
		byte[] body = new byte[in.length - 16];
		System.arraycopy(in, 0, iv, 0, 16);
		System.arraycopy(in, 16, body, 0, body.length);
		// CTR decryption XORs with the same keystream, so ctr in encrypt mode also decrypts.
		byte[] plain = ctr(iv, body);
		// A wrong key or a changed byte yields a text whose MAC-derived IV differs from the stored
		// IV.
		if (!MessageDigest.isEqual(iv, siv(plain)))
			throw new IllegalArgumentException("not a ciphertext");
		try {
			return new String(plain, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static byte[] utf8(String text) {
		try {
			return text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private byte[] siv(byte[] plain) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(mMacKey);
			byte[] iv = new byte[16];
			System.arraycopy(mac.doFinal(plain), 0, iv, 0, 16);
			return iv;
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}

	private byte[] ctr(byte[] iv, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, mAesKey, new IvParameterSpec(iv));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}
}
