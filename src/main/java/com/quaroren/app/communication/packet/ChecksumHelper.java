/*
 * Computes a 16-bit one's-complement checksum of a byte buffer: pairs of bytes are summed as
 * big-endian words, any carry out of 16 bits is folded back in, and the low 16 bits of the
 * inverted sum are returned.
 */
package com.quaroren.app.communication.packet;

/**
 * 
 * 获得缓存校验和
 * 
 */
public class ChecksumHelper {
    public static long calculateChecksum(byte[] buf) {
        long sum = 0;
        int len = buf.length;
        int i = 0;
        while (len > 1) {
            int s;
            s = ((buf[i] << 8) & 0xFF00) | ((buf[i + 1]) & 0x00FF);
            sum += s;
            if ((sum & 0xFFFF0000) > 0) {
                sum = sum & 0xFFFF;
                sum += 1;
            }
            i += 2;
            len -= 2;
        }

        // For an odd length the last byte is the high byte, e.g. {0x12,0x34,0x56} sums
        // 0x1234+0x5600=0x6834 and returns 0x97CB.
        if (len > 0) {
            sum += (buf[i] << 8) & 0xFF00;
            if ((sum & 0xFFFF0000) > 0) {
                sum = sum & 0xFFFF;
                sum += 1;
            }
        }
        sum = ~sum;
        sum = sum & 0xFFFF;
        return sum;
    }
}
