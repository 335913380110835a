/*
 * Reads a framed byte stream and hands each segment's payload to the listener as a bounded stream.
 * receive loops on the first byte of each unit: a segment start leads to readSegment, and the end
 * marker stops the loop. readSegment checks the header's checksum, magic, major version, encoding
 * and type, decodes the 8-byte length and wraps the payload in SegmentInputStream. After each
 * callback the rest of the payload is skipped so the stream stays aligned on the ETX byte; any
 * framing error ends reading with an IOException.
 */
package com.quaroren.app.communication.jsonclient;

import com.quaroren.app.communication.packet.ChecksumHelper;
import com.quaroren.app.communication.packet.PacketConstants;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 解析数据包流, 每段交给 {@link IStateListener#onSegmentInputstream(InputStream, PacketType)}.
 *
 * <pre>
 * stream  := segment* END              END = PacketConstants.CTX
 * segment := SOH header checksum STX payload ETX
 * header  := MAGIC(2) VER_MAJOR(1) VER_MINOR(1) ENCODETYPE(1) TYPE(1) FILETYPE(1) LENGTH(8)
 * checksum:= ChecksumHelper.calculateChecksum(header), 2字节
 * </pre>
 * 多字节整数均为大端. 在END之前遇到流结束也视为结束.
 */
public class PacketReceiver {

	/** 段头(不含校验和)的字节数 */
	public static final int HEADER_LENGTH = 15;

	/**
	 * 数据包状态监听器. 段的输入流只在回调期间有效, 未读完的部分由接收器跳过.
	 */
	public interface IStateListener extends ICloseable {

		/**
		 * 连接建立, closeable 可中断本次请求.
		 */
		void onStart(ICloseable closeable);

		void onSegmentInputstream(InputStream in, PacketType type);

		void onEnd();
	}

	/**
	 * DataInputStream supplies readFully and readUnsignedShort for the fixed-size header fields.
	 */
	private final DataInputStream in;
	private final IStateListener listener;

	public PacketReceiver(InputStream in, IStateListener listener) {
		this.in = new DataInputStream(in);
		this.listener = listener;
	}

	/**
	 * 读取全部段, 直到END或流结束.
	 */
	public void receive() throws IOException {
		while (true) {
			// A stream ending between segments is a normal end, while one ending inside a header
			// or the end marker throws EOFException from readFully.
			int b = in.read();
			if (b == -1) {
				return;
			}
			if (b == PacketConstants.SOH) {
				readSegment();
			} else if (b == PacketConstants.CTX[0]) {
				// The end marker is matched byte by byte after its first byte; any mismatch fails
				// the read.
				byte[] rest = new byte[PacketConstants.CTX.length - 1];
				in.readFully(rest);
				for (int i = 0; i < rest.length; i++) {
					if (rest[i] != PacketConstants.CTX[i + 1]) {
						throw new IOException("illegal packet end marker");
					}
				}
				return;
			} else {
				throw new IOException("illegal packet byte 0x" + Integer.toHexString(b));
			}
		}
	}

	private void readSegment() throws IOException {
		byte[] header = new byte[HEADER_LENGTH];
		in.readFully(header);
		// The two checksum bytes are read as an unsigned big-endian value and compared with the
		// checksum computed over the 15 header bytes.
		int checksum = in.readUnsignedShort();
		if (checksum != ChecksumHelper.calculateChecksum(header)) {
			throw new IOException("packet header checksum mismatch");
		}
		// Bytes 0 and 1 form the big-endian magic number; only the major version must match, and
		// the minor byte only appears in the error message.
		int magic = ((header[0] & 0xFF) << 8) | (header[1] & 0xFF);
		if (magic != PacketConstants.MAGICNUMBER) {
			throw new IOException("illegal packet magic 0x" + Integer.toHexString(magic));
		}
		if (header[2] != PacketConstants.VER_MAJOR) {
			throw new IOException("unsupported packet version " + header[2] + "." + header[3]);
		}
		if (header[4] != PacketConstants.ENCODETYPE_NONE) {
			throw new IOException("unsupported packet encode type " + header[4]);
		}
		PacketType type = PacketType.fromCode(header[5]);
		if (type == null) {
			throw new IOException("unknown packet type " + header[5]);
		}
		long length = 0;
		// Bytes 7 to 14 are the big-endian payload length; for example 00 00 00 00 00 00 01 00
		// gives 256. A set top bit makes the long negative, which is rejected below.
		for (int i = 7; i < 15; i++) {
			length = (length << 8) | (header[i] & 0xFF);
		}
		if (length < 0) {
			throw new IOException("illegal packet length " + length);
		}
		if (in.readByte() != PacketConstants.STX) {
			throw new IOException("packet STX expected");
		}
		SegmentInputStream segment = new SegmentInputStream(in, length);
		// The listener may read all, part or none of the payload; skipRest then consumes whatever
		// is left so the next byte read is the ETX.
		listener.onSegmentInputstream(segment, type);
		segment.skipRest();
		if (in.readByte() != PacketConstants.ETX) {
			throw new IOException("packet ETX expected");
		}
	}

	/**
	 * 一段的负载: 最多读出 length 字节, close 只跳过剩余部分而不关闭底层流.
	 */
	private static class SegmentInputStream extends InputStream {
		/**
		 * Not closed by close; the underlying stream belongs to the receiver.
		 */
		private final InputStream in;
		private long remaining;

		SegmentInputStream(InputStream in, long length) {
			this.in = in;
			this.remaining = length;
		}

		@Override
		public int read() throws IOException {
			// Returns -1 at the payload end, but a stream ending before the declared length throws
			// EOFException.
			if (remaining <= 0) {
				return -1;
			}
			int b = in.read();
			if (b == -1) {
				throw new EOFException("packet payload truncated");
			}
			remaining--;
			return b;
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			if (len == 0) {
				return 0;
			}
			if (remaining <= 0) {
				return -1;
			}
			// Reads are capped at the remaining count so a listener never reads into the ETX or
			// the next segment. Example: len 4096 with 100 remaining asks for only 100.
			int n = in.read(b, off, (int) Math.min(len, remaining));
			if (n == -1) {
				throw new EOFException("packet payload truncated");
			}
			remaining -= n;
			return n;
		}

		@Override
		public int available() throws IOException {
			// Never reports more than is left in this segment.
			return (int) Math.min(in.available(), remaining);
		}

		@Override
		public void close() throws IOException {
			skipRest();
		}

		void skipRest() throws IOException {
			// Reuses the capped read in 4096-byte steps; a truncated payload surfaces as
			// EOFException from read.
			byte[] buf = new byte[4096];
			while (remaining > 0) {
				if (read(buf, 0, buf.length) == -1) {
					break;
				}
			}
		}
	}
}
