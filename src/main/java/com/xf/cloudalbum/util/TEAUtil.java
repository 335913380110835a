package com.xf.cloudalbum.util;

/**
 * TEA block cipher (64-bit blocks, 128-bit key as four ints, 32 cycles) with big-endian byte
 * order.
 */
public class TEAUtil {
	private static final int DELTA = 0x9E3779B9;
	private static final int ROUNDS = 32;

	private TEAUtil() {
	}

	/**
	 * Reads big-endian ints from b, starting at off; trailing bytes that do not fill an int are
	 * ignored. A 16-byte key gives the four key ints.
	 */
	public static int[] bytesToInts(byte[] b, int off) {
		int[] result = new int[(b.length - off) / 4];
		for (int i = 0; i < result.length; i++) {
			int p = off + i * 4;
			result[i] = ((b[p] & 0xFF) << 24) | ((b[p + 1] & 0xFF) << 16) | ((b[p + 2] & 0xFF) << 8) | (b[p + 3] & 0xFF);
		}
		return result;
	}

	/**
	 * Writes the ints big-endian.
	 */
	public static byte[] intsToBytes(int[] v) {
		byte[] result = new byte[v.length * 4];
		for (int i = 0; i < v.length; i++) {
			result[i * 4] = (byte) (v[i] >>> 24);
			result[i * 4 + 1] = (byte) (v[i] >>> 16);
			result[i * 4 + 2] = (byte) (v[i] >>> 8);
			result[i * 4 + 3] = (byte) v[i];
		}
		return result;
	}

	/**
	 * Encrypts data block by block (ECB); its length must be a multiple of 8.
	 */
	public static byte[] encrypt(byte[] data, int[] key) {
		if (data.length % 8 != 0) {
			throw new IllegalArgumentException("TEA data length must be a multiple of 8: " + data.length);
		}
		int[] v = bytesToInts(data, 0);
		for (int i = 0; i < v.length; i += 2) {
			int v0 = v[i], v1 = v[i + 1], sum = 0;
			for (int r = 0; r < ROUNDS; r++) {
				sum += DELTA;
				v0 += ((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + key[1]);
				v1 += ((v0 << 4) + key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + key[3]);
			}
			v[i] = v0;
			v[i + 1] = v1;
		}
		return intsToBytes(v);
	}
}
