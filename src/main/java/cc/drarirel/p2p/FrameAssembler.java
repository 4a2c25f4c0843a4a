/*
 * Rebuilds framed messages from a byte stream that arrives in chunks of any size. Readers call
 * append2 to add bytes to a fixed-capacity buffer. A worker thread started by start2 polls that
 * buffer, cuts out each complete frame with extractFrame and passes it to the listener. stop ends
 * the worker and waits for it. Each frame is a 00 00 00 01 79 marker, a four-byte length with the
 * low byte first, one spare byte and then the payload.
 */
package cc.drarirel.p2p;

import cc.drarirel.av.AvFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * For receiving data from fragment, and rebuild them to frames
 * 
 */
public class FrameAssembler {
	/**
	 * This flag is static, so every assembler instance shares it; append2 waits while it is set.
	 */
	private static boolean busy = false;
	private int capacity = 0;
	private byte[] buffer = null;
	private int length = 0;
	private boolean running = true;
	private boolean stopped = false;
	private List<P2pListener> listeners = new ArrayList<P2pListener>();
	private FrameDataType frameType = null;
	private Thread worker = null;

	/**
	 * The buffer is allocated once at full capacity, and that capacity also caps the frame length
	 * extractFrame accepts.
	 */
	public FrameAssembler(int capacity, FrameDataType type) {
		this.capacity = capacity;
		this.buffer = new byte[this.capacity];
		this.frameType = type;
	}

	/**
	 * extract frame from internal buffer
	 * 
	 * @return AvFrame
	 */
	private synchronized AvFrame extractFrame() {
		int count = this.length;
		for (int i = 0; i < count; i++) {
			// Looks for the byte 0x79 preceded by 00 00 00 01; bytes ahead of the marker are not
			// consumed by a match.
			if (buffer[i] == (byte) 0x79 && i >= 4) {
				if (buffer[i - 1] == (byte) 0x01 && buffer[i - 2] == (byte) 0x00 && buffer[i - 3] == (byte) 0x00
						&& buffer[i - 4] == (byte) 0x00) {
					if (count > i) {
						int header = i + 1;
						int frameLength = 0;
						if (count > header + 4) {
							String hex = "";
							// Builds the length from the four bytes after the marker, last byte
							// first, so 05 00 00 00 reads as 5.
							hex = "" + HexUtil.toHex(buffer[header + 3]) + HexUtil.toHex(buffer[header + 2])
									+ HexUtil.toHex(buffer[header + 1]) + HexUtil.toHex(buffer[header]);
							long parsedLength = Long.parseLong(hex, 16);
							// A frame needs 10 header bytes plus its payload, so a length above
							// capacity minus 10 (3062 for a 3 KiB assembler) can never fit, and
							// the whole buffer is discarded.
							if (parsedLength > capacity - 10) {
								busy = true;
								length = 0;
								busy = false;
								return null;
							}
							frameLength = (int) parsedLength;
						}
						// Waits for the whole payload, which starts at i + 6 and needs count >= i
						// + 6 + frameLength. While the length bytes are still incomplete,
						// frameLength stays 0 and count <= i + 5, so this also breaks out.
						if (count - i - 5 > frameLength) {
							AvFrame mf = new AvFrame(frameLength);
							mf.setType(frameType);
							System.arraycopy(buffer, i + 6, mf.getData(), 0, frameLength);
							busy = true;
							// Shifts the bytes after the frame down onto the marker's first byte
							// at i - 4, dropping the 10 header bytes and the payload. For example,
							// with the marker at 0..4, a 5-byte payload at 10..14 and a length of
							// 20, five bytes are left at 0..4 and the length becomes 5.
							if (length - i - 6 - frameLength > 0) {
								try {
									System.arraycopy(buffer, i + 6 + frameLength, buffer, i - 4,
											length - i - 6 - frameLength);
								} catch (Exception e) {
									e.printStackTrace();
								}
								length = length - frameLength - 10;
							} else {
								// Nothing follows the frame, so the buffer is emptied, including
								// any bytes ahead of the marker.
								length = 0;
							}
							busy = false;
							return mf;
						} else {
							break;
						}
					} else {
						break;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Replaces any earlier listener, so only the most recent one receives frames.
	 */
	public void setListener(P2pListener listener) {
		this.listeners.clear();
		this.listeners.add(listener);
	}

	/**
	 *Append data to internal buffer, and mark length
	 * 
	 * @param buf
	 *            data source buffer reference
	 * @param len
	 *            data length
	 */
	public synchronized void append2(byte[] buf, int len) {
		// If the chunk would overflow the buffer, the buffered bytes are dropped and the chunk is
		// ignored; scanning then starts over at a later marker.
		if (this.length + len > this.capacity) {
			this.length = 0;
			return;
		}

		while (busy) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
			}
		}

		busy = true;
		try {
			System.arraycopy(buf, 0, this.buffer, this.length, len);
			this.length += len;
		} catch (Exception e) {
		}
		busy = false;
	}

	/**
	 * start to extract frame and notify event on one thread
	 */
	public void start2() {
		this.running = true;
		this.worker = new Thread(new Runnable() {
			@Override
			public void run() {
				int pLen = 0;
				while (running) {
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
					}
					// Cleared on every pass and set only after the loop exits, which is the signal
					// stop waits for.
					stopped = false;
					// Rescans only when length has changed since the last pass; pLen holds the
					// length left over after the previous extraction.
					if (length == pLen) {
						continue;
					}

					while (true) {
						AvFrame mf = extractFrame();
						if (mf == null) {
							break;
						}
						for (P2pListener listener : listeners) {
							listener.onFrame(mf);
							// Stops delivery partway through the listener list once stop has
							// cleared running.
							if (!running) {
								break;
							}
						}
						if (!running) {
							break;
						}
					}
					pLen = length;
				}
				stopped = true;
			}
		});
		this.worker.start();
	}

	/**
	 * stop the thread for extracting frame
	 */
	public void stop() {
		this.running = false;
		if (this.worker == null) {
			return;
		}
		// Waits in 50 ms steps until the worker has left its loop, so a listener that blocks in
		// onFrame also delays stop.
		while (!stopped) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}
}
