/*
 * Drives a session through the IOTC and AV APIs using avIndex, sessionId and serviceId, which
 * start at -1 and gate the calls that need them. startVideo sends three IO-control requests and
 * starts a VideoReceiver thread, which pulls frames with avRecvFrameData2 and hands them to
 * listeners. stopReceiving ends that thread through the running flag. startService and stopService
 * open and close the service id that sendAudio sends on. Listeners live in one static list shared
 * by all instances, and they are read only through a copy.
 */
package cc.drarirel.p2p;

import cc.drarirel.av.AvFrame;

import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;

import java.util.ArrayList;

public class TutkSession {
	private int avIndex = -1;
	private int sessionId = -1;
	private int serviceId = -1;
	private boolean running = false;
	/**
	 * Static and guarded by locking the list itself, so stopReceiving on any instance clears it
	 * for all of them.
	 */
	private static ArrayList<P2pListener> listeners = new ArrayList<P2pListener>();
	/**
	 * Set to false when a receiver thread starts, and to true when it leaves its loop by a break
	 * or a cleared flag.
	 */
	private boolean receiving;

	public boolean connect(String uid, String psk) {
		return false;
	}

	/**
	 * Copies the list under the lock so callbacks run without holding it and can add listeners
	 * meanwhile.
	 */
	private static ArrayList<P2pListener> snapshotListeners() {
		synchronized (listeners) {
			return new ArrayList<P2pListener>(listeners);
		}
	}

	public static void notifyListeners(int type, String msg, Object data) {
		for (P2pListener l : snapshotListeners()) {
			l.onEvent(type, msg, data);
		}
	}

	public static int initLibrary() {
		return IOTCAPIs.IOTC_Initialize2(0);
	}

	public void setQuality(int quality) {
		if (avIndex < 0) {
			return;
		}
		int q = 0;
		// Maps 3, 2, 1 and 0 to 2, 1, 6 and 3; any other level leaves q at 0.
		switch (quality) {
		case 3:
			q = 2;
			break;
		case 2:
			q = 1;
			break;
		case 1:
			q = 6;
			break;
		case 0:
			q = 3;
		default:
			break;
		}
		byte by1 = 0;
		byte by2 = 0;
		// A mapped level sends q with a zero second byte; an unmapped level such as 5 is sent as
		// it is in both bytes, giving by1 = by2 = 5.
		if (q != 0 || quality == q) {
			by1 = (byte) q;
			by2 = 0;
		} else {
			by1 = (byte) quality;
			by2 = (byte) quality;
		}
		// The sixth byte carries avIndex, and the request goes out as IO control 0x1001.
		byte[] iot = ControlPacket.buildControl(by1, by2, (byte) 0, (byte) 0, (byte) 0, (byte) avIndex);
		AVAPIs.avSendIOCtrl(avIndex, 0x1001, iot, iot.length);
	}

	public void addListener(P2pListener l) {
		synchronized (listeners) {
			listeners.add(l);
		}
	}

	public void sendAudio(byte[] buf, int len, int timestamp) {
		if (serviceId < 0) {
			return;
		}

		// The 16-byte header holds timestamp cut to 16 bits in its first two bytes and message
		// code 0x02 at byte 2. It also holds the current time in milliseconds, cut to an int, as
		// the sequence number at bytes 12 to 15.
		byte[] header = CommandHeader.buildHeader((short) timestamp, (byte) 0x02, (byte) 0, (byte) 0,
				(int) System.currentTimeMillis());
		AVAPIs.avSendAudioData(serviceId, buf, len, header, 16);
	}

	public void startAudio() {
		// Todo
	}

	public int startService() {
		int result = 0;
		// An open service is reused, so repeated calls return the same id.
		if (this.serviceId > -1) {
			return this.serviceId;
		}
		// Announces the service with IO control 0x0350 and payload value 5 before starting it. If
		// either step fails, -1 is returned and serviceId stays negative.
		byte[] iot = IntPacket.encodeInt(5);
		result = AVAPIs.avSendIOCtrl(avIndex, 0x0350, iot, iot.length);
		if (result < 0) {
			return -1;
		}

		this.serviceId = AVAPIs.avServStart(sessionId, null, null, 20, 0, 5);
		if (this.serviceId < 0) {
			return -1;
		}
		return this.serviceId;
	}

	public boolean startVideo() {
		// Sends 0x00ff and then 0x01ff with zeroed payloads; if either fails, listeners get the
		// error code and the method returns false.
		int result = AVAPIs.avSendIOCtrl(this.avIndex, 0x00ff, new byte[2], 2);
		if (result < 0) {
			notifyListeners(result, "Start Request IPCamera send video stream Fail", "");
			return false;
		}

		result = AVAPIs.avSendIOCtrl(this.avIndex, 0x01ff, new byte[8], 8);
		if (result < 0) {
			notifyListeners(result, "Start Request IPCamera send video stream Fail.", "");
			return false;
		}

		byte[] buf = new byte[8];
		result = AVAPIs.avSendIOCtrl(this.avIndex, 0x0300, buf, buf.length);
		// Set before the thread starts so its loop condition holds from the first check; the
		// receiver keeps the avIndex value from this moment.
		this.running = true;
		Thread thread = new Thread(new VideoReceiver(this.avIndex), "Video Thread");
		thread.start();
		return true;
	}

	public void stopReceiving() {
		this.running = false;
		synchronized (listeners) {
			this.listeners.clear();
		}
	}

	public void stopService() {
		// Acts only while a service is open: it sends the matching 0x0351 request, stops the
		// service and marks it closed.
		if (this.serviceId > -1) {
			byte[] iot = IntPacket.encodeInt(5);
			AVAPIs.avSendIOCtrl(this.avIndex, 0x0351, iot, iot.length);
			AVAPIs.avServStop(this.serviceId);
			this.serviceId = -1;
		}
	}

	public class VideoReceiver implements Runnable {
		private int avIndex;
		/**
		 * Shadows the outer flag. This one gates delivery until the first key frame, while
		 * TutkSession.this.running keeps the loop alive.
		 */
		private boolean running = false;

		public VideoReceiver(int avIndex) {
			this.avIndex = avIndex;
		}

		@Override
		public void run() {

			// Every frame is read into this single 512000-byte buffer, which is reused on each
			// call.
			final int kBUFSIZE = 512000;
			byte[] frameinfo = new byte[16];
			byte[] videoBuffer = new byte[kBUFSIZE];
			int[] frameSize = new int[1];
			int[] outSize = new int[1];
			int[] outBufSize = new int[1];
			boolean waitToii = false;

			receiving = false;

			while (TutkSession.this.running) {
				int[] frmNo = new int[1];

				int ret = AVAPIs.avRecvFrameData2(avIndex, videoBuffer, videoBuffer.length, outBufSize, outSize,
						frameinfo, frameinfo.length, frameSize, frmNo);
				// Returning here after a stop during a read skips the final receiving update and
				// the exit message.
				if (!TutkSession.this.running)
					return;

				// When no data is ready yet, the loop retries after 30 ms, and an interrupt ends
				// it.
				if (ret == AVAPIs.AV_ER_DATA_NOREADY) {
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
						System.out.println(e.getMessage());
						break;
					}
					continue;
				} else if (ret == AVAPIs.AV_ER_LOSED_THIS_FRAME) {
					System.out.printf("[%s] Lost video frame number[%d]\n", Thread.currentThread().getName(), frmNo[0]);
					// Marks the stream as damaged and skips this frame.
					waitToii = true;
					continue;
				} else if (ret == AVAPIs.AV_ER_INCOMPLETE_FRAME) {
					System.out.printf("[%s] Incomplete video frame number[%d]\n", Thread.currentThread().getName(),
							frmNo[0]);
					waitToii = true;
					continue;
				} else if (ret == AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE) {
					// A remote close, a remote timeout and an invalid session id each end the loop
					// for good.
					System.out.printf("[%s] AV_ER_SESSION_CLOSE_BY_REMOTE\n", Thread.currentThread().getName());
					break;
				} else if (ret == AVAPIs.AV_ER_REMOTE_TIMEOUT_DISCONNECT) {
					System.out.printf("[%s] AV_ER_REMOTE_TIMEOUT_DISCONNECT\n", Thread.currentThread().getName());
					break;
				} else if (ret == AVAPIs.AV_ER_INVALID_SID) { // session id is no longer valid
					System.out.printf("[%s] Session cant be used anymore\n", Thread.currentThread().getName());
					break;
				} else {
					// deliver frames only from a key frame on, after any lost or incomplete frame
					if (videoBuffer[4] == (byte) 0x65 || videoBuffer[4] == (byte) 0x67) {
						running = true;
						waitToii = false;
					}

					if (running && !waitToii) {
						// Any other ret is used as the frame's byte count within videoBuffer.
						AvFrame mf = new AvFrame(videoBuffer, ret);
						mf.setType(FrameDataType.VIDEO);
						for (P2pListener l : snapshotListeners()) {
							// Each listener's exception is caught and logged, so one failing
							// listener neither stops the others nor ends the thread.
							try {
								l.onFrame(mf);
							} catch (Exception e) {
								System.out.printf("[%s] Listener error: %s\n", Thread.currentThread().getName(), e);
							}
						}
					}
				}
			}
			receiving = true;
			System.out.printf("[%s] Exit\n", Thread.currentThread().getName());
		}
	}
}
