/*
 * Holds one frame's bytes in an array of its own, stamped with the wall-clock time of its
 * creation; the payload type stays null until setType is called.
 */
package cc.drarirel.av;

import cc.drarirel.p2p.FrameDataType;

public class AvFrame {

	private byte[] data;
	private int length;
	private long timestamp;
	private FrameDataType type = null;

	public AvFrame(byte[] buf, int length) {
		this.allocate(length);
		// Only the first length bytes of buf are copied, so a buf shorter than length throws.
		System.arraycopy(buf, 0, data, 0, length);
	}

	public AvFrame(int size) {
		this.allocate(size);
	}

	private void allocate(int size) {
		this.data = new byte[size];
		this.length = size;
		this.timestamp = System.currentTimeMillis();
	}

	public byte[] getData() {
		return data;
	}

	public FrameDataType getType() {
		return type;
	}

	public int getLength() {
		return length;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setType(FrameDataType type) {
		this.type = type;
	}

}
