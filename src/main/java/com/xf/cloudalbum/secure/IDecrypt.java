package com.xf.cloudalbum.secure;

import java.io.InputStream;

/**
 * Implementations return the final decompressed bytes. Any failure in the three steps surfaces as
 * an Exception.
 */
public interface IDecrypt {

	/**
	 * 使用解密算法，先解密密钥，再解密内容，最后解压。
	 * @param encryKey
	 * @param password 解压码
	 * @param enq
	 */
	public abstract byte[] decrypt(String encryKey, String password,
			InputStream enq) throws Exception;

}
