package brasatia.lb.secure;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Deterministic keyed cipher: SHA-256(key) gives an AES-128 key and an HMAC-SHA256 key. The IV is
 * the first 16 bytes of HMAC(text), the output is URL-safe Base64 (no padding) of IV + AES-CTR(text).
 */
public class LbEcrypt1 {
	private final SecretKeySpec mAesKey;
	private final SecretKeySpec mMacKey;

	public LbEcrypt1(String key) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		mAesKey = new SecretKeySpec(hash, 0, 16, "AES");
		mMacKey = new SecretKeySpec(hash, 16, 16, "HmacSHA256");
	}

	public String encrypt(String text) {
		byte[] plain = text.getBytes(StandardCharsets.UTF_8);
		byte[] iv = siv(plain);
		byte[] body = ctr(iv, plain);
		byte[] out = Arrays.copyOf(iv, 16 + body.length);
		System.arraycopy(body, 0, out, 16, body.length);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(out);
	}

	/**
	 * Throws IllegalArgumentException for text that this key did not encrypt.
	 */
	public String decrypt(String text) {
		byte[] in = Base64.getUrlDecoder().decode(text);
		if (in.length < 16)
			throw new IllegalArgumentException("not a ciphertext");
		byte[] iv = Arrays.copyOf(in, 16);
		byte[] plain = ctr(iv, Arrays.copyOfRange(in, 16, in.length));
		if (!MessageDigest.isEqual(iv, siv(plain)))
			throw new IllegalArgumentException("not a ciphertext");
		return new String(plain, StandardCharsets.UTF_8);
	}

	private byte[] siv(byte[] plain) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(mMacKey);
			return Arrays.copyOf(mac.doFinal(plain), 16);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private byte[] ctr(byte[] iv, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, mAesKey, new IvParameterSpec(iv));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
