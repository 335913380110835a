package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The packet framing of the app (PacketConstants, ChecksumHelper), both ways:
 * <pre>
 * stream  := segment* END            END := 0x0F 0x00 0x0F 0x00
 * segment := SOH header STX payload ETX
 * header  := MAGIC(2,BE 0x1234) VER_MAJOR(1)=1 VER_MINOR(1)=0 ENCODETYPE(1)=0
 *            TYPE(1: 1 JSON, 2 BINARY) FILETYPE(1) LENGTH(8,BE) CHECKSUM(2,BE, over MAGIC..LENGTH)
 * </pre>
 */
final class Packets {

	static final int JSON = 1;
	static final int BINARY = 2;

	private static final int MAGIC = 0x1234;
	private static final byte SOH = 1, STX = 2, ETX = 3;
	private static final byte[] END = {0x0F, 0x00, 0x0F, 0x00};

	private Packets() {
	}

	static final class Segment {
		final int type;
		final int fileType;
		final byte[] data;

		Segment(int type, int fileType, byte[] data) {
			this.type = type;
			this.fileType = fileType;
			this.data = data;
		}
	}

	/** Reads every segment up to END (or EOF); a bad magic, version or checksum is an IOException. */
	static List<Segment> read(InputStream raw) throws IOException {
		DataInputStream in = new DataInputStream(raw);
		List<Segment> out = new ArrayList<>();
		while (true) {
			int b = in.read();
			if (b < 0) {
				return out;
			}
			if (b == 0x0F) {
				in.readFully(new byte[3]);
				return out;
			}
			if (b != SOH) {
				throw new IOException("packet: expected SOH, got " + b);
			}
			byte[] head = new byte[15];
			in.readFully(head);
			int sum = in.readUnsignedShort();
			ByteBuffer hb = ByteBuffer.wrap(head);
			if ((hb.getShort() & 0xFFFF) != MAGIC || hb.get() != 1 || hb.get() != 0) {
				throw new IOException("packet: bad magic or version");
			}
			if (checksum(head) != sum) {
				throw new IOException("packet: bad header checksum");
			}
			hb.get();
			int type = hb.get();
			int fileType = hb.get();
			long len = hb.getLong();
			if (len < 0 || len > Integer.MAX_VALUE) {
				throw new IOException("packet: bad length " + len);
			}
			if (in.read() != STX) {
				throw new IOException("packet: expected STX");
			}
			byte[] data = new byte[(int) len];
			in.readFully(data);
			if (in.read() != ETX) {
				throw new EOFException("packet: expected ETX");
			}
			out.add(new Segment(type, fileType, data));
		}
	}

	/** Writes one segment and flushes it, so a client sees it at once. */
	static void write(OutputStream out, int type, int fileType, byte[] data) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream(data.length + 20);
		ByteBuffer hb = ByteBuffer.allocate(15);
		hb.putShort((short) MAGIC).put((byte) 1).put((byte) 0).put((byte) 0)
				.put((byte) type).put((byte) fileType).putLong(data.length);
		byte[] head = hb.array();
		int sum = checksum(head);
		b.write(SOH);
		b.write(head);
		b.write(sum >> 8);
		b.write(sum);
		b.write(STX);
		b.write(data);
		b.write(ETX);
		out.write(b.toByteArray());
		out.flush();
	}

	static void end(OutputStream out) throws IOException {
		out.write(END);
		out.flush();
	}

	/** The same 16-bit ones'-complement checksum as the client's ChecksumHelper. */
	static int checksum(byte[] buf) {
		long sum = 0;
		int i = 0;
		for (; i + 1 < buf.length; i += 2) {
			sum += ((buf[i] << 8) & 0xFF00) | (buf[i + 1] & 0xFF);
			if ((sum & 0xFFFF0000L) > 0) {
				sum = (sum & 0xFFFF) + 1;
			}
		}
		if (i < buf.length) {
			sum += (buf[i] << 8) & 0xFF00;
			if ((sum & 0xFFFF0000L) > 0) {
				sum = (sum & 0xFFFF) + 1;
			}
		}
		return (int) (~sum & 0xFFFF);
	}
}
