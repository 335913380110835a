/*
 * Holds fixed packet values: a magic number, major and minor version bytes, a no-encoding type,
 * single-byte markers and a four-byte marker; the class cannot be instantiated.
 */
package com.quaroren.app.communication.packet;

/**
 * 
 * Packet相关的常量
 * 
 */
public class PacketConstants {
    public static final int MAGICNUMBER = 0x1234;

    public static final byte VER_MAJOR = 0x1;
    public static final byte VER_MINOR = 0x0;

    public static final byte ENCODETYPE_NONE = 0x0;

    public static final byte SOH = 0x1;
    public static final byte STX = 0x2;
    public static final byte ETX = 0x3;

    public static final byte[] CTX = { 0xF, 0x0, 0xF, 0x0 };

    private PacketConstants() {

    }

}
