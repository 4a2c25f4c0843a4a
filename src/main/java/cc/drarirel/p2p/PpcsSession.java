/*
 * Runs a session over the PPCS API with one reader thread per channel. connect opens the session
 * and starts a reader on channel 0 for command replies. startVideo and startAudio send their start
 * requests on channel 0 and start readers on channels 1 and 2. Each reader pushes raw bytes into
 * its own FrameAssembler, whose worker hands complete frames to the listener. Requests go out on
 * channel 0 and audio on channel 3, all through writeData. The shared running flag ends every
 * reader, and disconnect waits for each thread to clear its field before resetting the handle.
 */
package cc.drarirel.p2p;

import android.util.Log;

import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.st_PPCS_NetInfo;
import com.p2p.pppp_api.st_PPCS_Session;

public class PpcsSession {

	/**
	 * Passed as bytes to PPCS_Initialize by initialize.
	 */
	private static String initKey = "EEGDFHBOKDIHGBJJFDHGFIEEGMJPHOIFGKBPEMDOFIJMOLLEDIFPCGPOCEPGJILEFBMEOLGPOAJPACHJIIJBJJELNALJEDCEEBCODI";
	/**
	 * A negative value means there is no session; connect and disconnect check it to skip repeated
	 * calls.
	 */
	private int sessionHandle = -1;
	/**
	 * Shared by all three reader threads; clearing it ends their loops once the current read
	 * returns.
	 */
	private boolean running = false;
	private Thread videoThread = null;
	private Thread commandThread = null;
	private Thread audioThread = null;
	st_PPCS_NetInfo netInfo = null;
	/**
	 * These capacities bound the largest frame each stream can carry, less 10 header bytes: 1 MiB
	 * for video, 3 KiB for commands and 10 KiB for audio.
	 */
	private FrameAssembler videoAssembler = new FrameAssembler(1024 * 1024, FrameDataType.VIDEO);
	private FrameAssembler commandAssembler = new FrameAssembler(1024 * 3, FrameDataType.COMMAND);
	private FrameAssembler audioAssembler = new FrameAssembler(1024 * 10, FrameDataType.AUDIO);
	/**
	 * Passed to PPCS_Connect as its second argument, cast to a byte.
	 */
	private int connectType = 1;

	/**
	 * init the library for PPCS connection
	 * 
	 * @return 0 for success
	 */
	public static int initialize() {
		int result = 0;
		result = PPCS_APIs.PPCS_Initialize(initKey.getBytes());
		return result;
	}

	/**
	 * do request for starting video after session connected
	 */
	private void sendVideoStartRequest() {
		byte[] payload = PacketBuilder.buildVideoStart();
		this.writeData(payload, payload.length, (byte) 0);
	}

	/**
	 * wrapper for writing data
	 * 
	 * @param payload
	 *            byte array buffer
	 * @param len
	 *            length of bytes
	 * @param channeld
	 *            session channel
	 */
	private void writeData(byte[] payload, int len, byte channeld) {
		int[] sent = new int[1];
		// After the write, keeps polling without sleeping until less than 256 KiB (262144 bytes)
		// is queued, nothing is queued, or the buffer check returns an error.
		int ret = PPCS_APIs.PPCS_Write(sessionHandle, channeld, payload, len);
		while (true) {
			ret = PPCS_APIs.PPCS_Check_Buffer(sessionHandle, channeld, sent, null);
			if (ret != 0) {
				break;
			} else if (sent[0] == 0) {
				break;
			} else if (sent[0] < 1024 * 256) { // wait for buffer spare room
				break;
			}
		}
	}

	/**
	 * do request for starting audio after session connected
	 */
	private void sendAudioStartRequest() {
		byte[] payload = PacketBuilder.buildAudioStart();
		this.writeData(payload, payload.length, (byte) 0);
	}

	/**
	 * connect to remote side by uid
	 * 
	 * @param uid
	 *            remote id
	 * @param password
	 *            password
	 * @return connected or not
	 */
	public boolean connect(String uid, String password) {

		// An existing session counts as connected, so disconnect must run before connecting again.
		if (sessionHandle >= 0) {
			return true;
		}

		// Set before any reader starts so that the command reader's loop runs.
		this.running = true;
		this.detectNetwork();
		// A failure throws with the negative error code as the message, so this method never
		// returns false.
		sessionHandle = PPCS_APIs.PPCS_Connect(uid, (byte) this.connectType, 0);
		if (sessionHandle < 0)
			throw new RuntimeException("" + sessionHandle);

		st_PPCS_Session ppcsSession = new st_PPCS_Session();
		// Confirms the session is usable; on failure the handle is closed and reset so a later
		// connect can retry.
		int ret = PPCS_APIs.PPCS_Check(sessionHandle, ppcsSession);
		if (ret != 0) {
			PPCS_APIs.PPCS_Close(sessionHandle);
			sessionHandle = -1;
			throw new RuntimeException("PPCS_Check error");
		}
		Log.d("DRARIREL", String.format("Remote Address=%s:%d\n", ppcsSession.getRemoteIP(), ppcsSession.getRemotePort())
				+ String.format("Mode= %s", ppcsSession.getMode() == 0 ? "P2P" : "RLY"));

		// Only one command reader is started, and it clears this field when it exits.
		if (this.commandThread == null) {
			this.commandThread = new CommandReader();
			this.commandThread.start();
		}

		return true;
	}

	/**
	 * disconnect session
	 */
	public void disconnect() {
		if (sessionHandle < 0) {
			return;
		}
		// Clearing running and closing the handle end each reader's loop, either through the flag
		// or through a failing read.
		this.running = false;
		PPCS_APIs.PPCS_Close(sessionHandle);

		// Each reader nulls its field only after its assembler's worker has stopped, so these
		// waits cover both threads of each stream; a reader that never started is skipped.
		while (this.videoThread != null) {
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
			}
		}

		while (this.audioThread != null) {
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
			}
		}

		while (this.commandThread != null) {
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
			}
		}
		// Reset last, so connect sees the session as gone only after all readers have ended.
		sessionHandle = -1;
	}

	/**
	 * detect the ability of bandwidth on current network
	 * 
	 * @return network information
	 */
	public st_PPCS_NetInfo detectNetwork() {
		// Keeps the result in netInfo as well as returning it; connect runs this on each new
		// connection attempt.
		this.netInfo = new st_PPCS_NetInfo();
		PPCS_APIs.PPCS_NetworkDetect(this.netInfo, 0);
		return this.netInfo;
	}

	/**
	 * send quality request on the session channel
	 * 
	 * @param level
	 *            quality level
	 */
	public void sendQuality(int level) {
		// The level is narrowed to a byte and mapped by PacketBuilder: 3, 2 and 1 become 6, 3 and
		// 2, and any other level becomes 1.
		byte[] payload = PacketBuilder.buildQualityRequest((byte) level);
		this.writeData(payload, payload.length, (byte) 0);
	}

	public void addAudioListener(P2pListener listener) {
		this.audioAssembler.setListener(listener);
	}

	public void addVideoListener(P2pListener listener) {
		this.videoAssembler.setListener(listener);
	}

	/**
	 * send audio data
	 * 
	 * @param buf
	 *            byte array source
	 * @param len
	 *            length of bytes
	 * @param timestamp
	 *            stamp
	 */
	public void sendAudio(byte[] buf, int len, int timestamp) {
		// Audio is framed with the same 10-byte header the assemblers parse and is written on
		// channel 3.
		byte[] payload = PacketBuilder.frameWithHeader(buf, len);
		this.writeData(payload, payload.length, (byte) 0x03);
	}

	public void startAudio() {
		// Sets running even when a reader already exists; in that case no second start request is
		// sent.
		this.running = true;
		if (audioThread != null)
			return;
		this.sendAudioStartRequest();
		audioThread = new AudioReader();
		audioThread.start();
	}

	public int startService() {
		int result = 0;
		// This backend always returns 0 as the service id.
		byte[] payload = PacketBuilder.buildStreamRequest((byte) 3);
		this.writeData(payload, payload.length, (byte) 0);
		return result;
	}

	public void startVideo() {
		this.running = true;
		if (this.videoThread != null)
			return;
		this.sendVideoStartRequest();
		videoThread = new VideoReader();
		videoThread.start();
	}

	public void stopService() {
		byte[] payload = PacketBuilder.buildStopRequest((byte) 3);
		this.writeData(payload, payload.length, (byte) 0);
	}

	/**
	 * Thread for receiving commands written to the session
	 * 
	 *
	 */
	class CommandReader extends Thread {
		@Override
		public void run() {
			byte[] buf = null;
			int readLen = 0;
			int ret = 0;
			int[] len = new int[1];
			int max = 512;
			// Starts the assembler's worker before reading so it picks up appended bytes at once.
			commandAssembler.start2();
			while (running) {
				// Each read asks for at most 512 bytes in a new array, and append2 copies the
				// bytes out of it.
				buf = new byte[max * 2];
				len[0] = max;
				ret = PPCS_APIs.PPCS_Read(sessionHandle, (byte) 0, buf, len, 2000);
				// a timeout (-3) still delivers whatever was read
				if (ret < 0 && -3 != ret) {
					break;
				}

				if (len[0] > 0) {
					readLen = len[0];
					commandAssembler.append2(buf, readLen);
				}
			}
			// Stops the assembler worker before clearing the field, so the wait in disconnect also
			// covers that worker.
			commandAssembler.stop();
			commandThread = null;
		}
	}

	/**
	 * Thread for audio receiving
	 * 
	 *
	 */
	class AudioReader extends Thread {
		@Override
		public void run() {
			byte[] buf = null;
			int readLen = 0;
			int ret = 0;
			int[] len = new int[1];
			int max = 512;
			audioAssembler.start2();
			// Sets the shared flag that every reader loops on back to true.
			running = true;
			while (running) {
				buf = new byte[max * 2];
				len[0] = max;
				// Channel 2 carries audio; after the 5 s timeout the loop checks running again.
				ret = PPCS_APIs.PPCS_Read(sessionHandle, (byte) 0x02, buf, len, 5000);
				if (ret < 0 && -3 != ret) {
					break;
				}
				if (len[0] > 0) {
					readLen = len[0];
					audioAssembler.append2(buf, readLen);
				}
			}
			audioAssembler.stop();
			audioThread = null;
		}
	}

	/**
	 * Thread for video reading
	 * 
	 *
	 */
	class VideoReader extends Thread {
		@Override
		public void run() {
			Log.d("DRARIREL", "Video thread start");
			byte[] buf = null;
			int readLen = 0;
			int ret = 0;
			int[] len = new int[1];
			int max = 512;
			videoAssembler.start2();
			running = true;
			while (running) {
				buf = new byte[max * 2];
				len[0] = max;
				// Channel 1 carries video; after the 1 s timeout the loop checks running again.
				ret = PPCS_APIs.PPCS_Read(sessionHandle, (byte) 0x01, buf, len, 1000);
				if (ret < 0 && -3 != ret) {
					break;
				}
				if (len[0] > 0) {
					// Bytes read after a disconnect has begun are dropped instead of appended.
					if (!running)
						break;
					readLen = len[0];
					videoAssembler.append2(buf, readLen);
				}
			}
			Log.d("DRARIREL", "999999999999999");
			videoAssembler.stop();
			Log.d("DRARIREL", "101010101010");
			videoThread = null;
		}
	}
}
