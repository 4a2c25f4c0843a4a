package cc.drarirel.p2p;

public class CommandHeader {

	/**
	 * Build header for TUTK AV Data
	 * 
	 * @param channelNumber
	 *            channel number
	 * @param msgCodeNumber
	 *            message code number
	 * @param keep
	 *            keep byte
	 * @param streamId
	 *            stream ID
	 * @param seqNumber
	 *            Sequence Number
	 * @return byte[16]
	 */
	public static byte[] buildHeader(short channelNumber, byte msgCodeNumber, byte keep, byte streamId,
			int seqNumber) {
		byte[] header = new byte[16];
		byte[] buf;
		buf = ByteUtil.shortToBytes(channelNumber);
		System.arraycopy(buf, 0, header, 0, 2);
		header[2] = msgCodeNumber; // 0x02
		header[3] = keep;
		header[4] = streamId;
		buf = ByteUtil.intToBytes(seqNumber);
		System.arraycopy(buf, 0, header, 12, 4);
		return header;
	}
}
