/*
 * Turns one Base64, X.509-encoded RSA public key into two Cipher objects built once in the
 * constructor, one set to encrypt and one set to decrypt. Both are initialised with the same
 * public key and reused by every call, and Cipher objects are not thread-safe.
 */
package com.xf.cloudalbum.secure;

import com.xf.cloudalbum.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAClient {

	// 加密公钥
	private PublicKey pubKey;

	// 加密
	private Cipher pubEncryptCipher;

	// 解密
	private Cipher pubDecryptCipher;

	// 将Base64编码后的公钥转换成PublicKey对象
	private static PublicKey getPublicKey(String base64PubKey)
			throws Exception {
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		byte[] keyBytes = Base64.decode(base64PubKey);

		// The decoded bytes must be an X.509 SubjectPublicKeyInfo encoding, or generatePublic
		// throws.
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		PublicKey publicKey = keyFactory.generatePublic(keySpec);
		return publicKey;
	}

	public RSAClient(String publicKey) throws Exception {
		pubKey = getPublicKey(publicKey);

		// Plain "RSA" leaves the mode and padding to the provider's default.
		pubEncryptCipher = Cipher.getInstance("RSA");
		pubEncryptCipher.init(Cipher.ENCRYPT_MODE, pubKey);

		pubDecryptCipher = Cipher.getInstance("RSA");
		pubDecryptCipher.init(Cipher.DECRYPT_MODE, pubKey);

	}

	public byte[] encrypt(byte[] source) throws Exception {
		// doFinal works on a single RSA block, so input longer than the key allows is rejected by
		// the cipher.
		return pubEncryptCipher.doFinal(source);
	}

	public byte[] decrypt(byte[] dest) throws Exception {
		return pubDecryptCipher.doFinal(dest);
	}

}
