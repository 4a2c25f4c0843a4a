/*
 * Puts an int's four bytes, in the order ByteUtil.intToBytes gives them, at the start of an
 * eight-byte payload and leaves bytes 4 to 7 zero.
 */
package cc.drarirel.p2p;

public class IntPacket {
	public static byte[] encodeInt(int value) {
		byte[] payload = new byte[8];
		byte[] buf;
		
		buf = ByteUtil.intToBytes(value);
		System.arraycopy(buf, 0, payload, 0, 4);
		return payload;
	}
}
