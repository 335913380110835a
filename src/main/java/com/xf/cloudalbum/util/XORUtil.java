/*
 * XORs each data byte with every key byte in turn, in place, and returns the same array. Because
 * XOR undoes itself, decode runs the same loop as encode.
 */
package com.xf.cloudalbum.util;

import java.nio.charset.Charset;

/**
 * 异或码工具
 */
public class XORUtil {
  private static final Charset utf8 = Charset.forName("UTF-8");

  // 加密
  public static byte[] encode(byte[] data, String code) {
    return encode(data, code.getBytes(utf8));
  }

  // 加密
  public static byte[] encode(byte[] data, byte[] code) {
    // Applying all the key bytes equals a single XOR with their combined XOR; key bytes 0x0F and
    // 0xF0 act like 0xFF.
    for (int i = 0, size = data.length; i < size; ++i) {
      for (byte b : code) data[i] = (byte) (data[i] ^ b);
    }
    return data;
  }

  // 解密
  public static byte[] decode(byte[] data, String code) {
    return decode(data, code.getBytes(utf8));
  }

  // 解密
  public static byte[] decode(byte[] data, byte[] code) {
    for (int i = 0, size = data.length; i < size; ++i) {
      for (byte b : code) data[i] = (byte) (data[i] ^ b);
    }

    return data;
  }
}
