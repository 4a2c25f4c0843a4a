package cc.drarirel.p2p;

public class PacketBuilder {

	/**
	 * Build the packet 0x00,0x00,0x00,0x01,0x79,...
	 * 
	 * @param msgCode
	 *            int
	 * @param payload
	 *            byte[] or null
	 * @return byte[]
	 */
	private static byte[] wrapMessage(byte[] payload, int msgCode) {
		byte[] base = null;
		int payloadLen = 0;

		if (null == payload) {
			payload = new byte[0];
		}

		int packetLen = payload.length + 8;
		base = new byte[packetLen];

		ByteUtil.reverse(ByteUtil.intToBytes(msgCode));

		System.arraycopy(ByteUtil.intToBytes(msgCode), 0, base, 0, 4);
		payloadLen = payload.length;
		System.arraycopy(ByteUtil.intToBytes(payloadLen), 0, base, 4, 4);

		if (payloadLen > 0) {
			System.arraycopy(payload, 0, base, 8, payload.length);
		}

		return frameWithHeader(base, packetLen);
	}

	/**
	 * wrap the packet with header of 79 and length
	 * 
	 * @param buf
	 *            byte[] data
	 * @param length
	 *            length of data bytes
	 * @return byte[]
	 */
	public static byte[] frameWithHeader(byte[] buf, int length) {
		byte[] packet = new byte[10 + length];
		byte[] temp = null;

		packet[0] = (byte) 0x00;
		packet[1] = (byte) 0x00;
		packet[2] = (byte) 0x00;
		packet[3] = (byte) 0x01;
		packet[4] = (byte) 0x79;
		temp = ByteUtil.intToBytes(length);
		System.arraycopy(temp, 0, packet, 5, 4);
		packet[9] = (byte) 0x00;
		System.arraycopy(buf, 0, packet, 10, length);
		return packet;
	}

	/**
	 * build request for setting quality
	 * 
	 * @param quality
	 *            quality level
	 * @return byte[]
	 */
	public static byte[] buildQualityRequest(byte quality) {
		byte iotype = 0;
		if (quality == 3) {
			iotype = 6;
		} else if (quality == 2) {
			iotype = 3;
		} else if (quality == 1) {
			iotype = 2;
		} else {
			iotype = 1;
		}
		byte[] iot = ControlPacket.buildControl(iotype, (byte) 8, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
		return wrapMessage(iot, 0x1001);

	}

	/**
	 * build command for audio start
	 * 
	 * @return byte[]
	 */
	public static byte[] buildAudioStart() {
		return wrapMessage(null, 0x0300);
	}

	/**
	 * build command for stream service start
	 * 
	 * @return byte[]
	 */
	public static byte[] buildStreamRequest(byte serviceType) {
		return wrapMessage(null, 0x0350);
	}

	public static byte[] buildVideoStart() {
		return wrapMessage(null, 0x01ff);
	}

	public static byte[] buildStopRequest(byte serviceType) {
		return wrapMessage(null, 0x0351);
	}
}
