/*
 * Fronts two peer-to-peer backends. connect picks a backend from the length of the id, and each
 * later call is routed to it through the stored mode. A 20-character id selects TutkSession and
 * any other length selects PpcsSession. Until connect runs, mode 0 sends every call to the TUTK
 * side. Listeners are registered with both backends at once.
 */
package cc.drarirel.p2p;

public class P2pConnection {

	private int mode = 0; // 0:TUTK, 1:PPCS
	private TutkSession tutkSession = new TutkSession();
	private PpcsSession ppcsSession = new PpcsSession();

	/**
	 * Initializes both libraries but returns only the TUTK result; the PPCS result is not passed
	 * back.
	 */
	public static int initLibraries() {
		int result = 0;

		PpcsSession.initialize();
		result = TutkSession.initLibrary();
		return result;
	}

	private boolean usesPpcs() {
		return (mode == 1);
	}

	private boolean chooseBackend(String id) {
		if (id.length() == 20) {
			mode = 0;
			return false;
		}

		mode = 1;
		return true;
	}

	public boolean connect(String id, String psk) {
		boolean result = false;
		if (chooseBackend(id)) {
			result = ppcsSession.connect(id, psk);
		} else {
			result = tutkSession.connect(id, psk);
		}
		return result;
	}

	public void setQuality(int quality) {
		if (usesPpcs()) {
			ppcsSession.sendQuality(quality);
		} else {
			tutkSession.setQuality(quality);
		}
	}

	/**
	 * The PPCS side keeps only the latest listener for each stream, while the TUTK side appends to
	 * a shared list.
	 */
	public void addListener(P2pListener l) {
		ppcsSession.addAudioListener(l);
		ppcsSession.addVideoListener(l);
		tutkSession.addListener(l);
	}

	public void sendAudio(byte[] buf, int len, int timestamp) {
		if (usesPpcs()) {
			ppcsSession.sendAudio(buf, len, timestamp);
		} else {
			tutkSession.sendAudio(buf, len, timestamp);
		}
	}

	public void startAudio() {
		if (usesPpcs()) {
			ppcsSession.startAudio();
		} else {
			tutkSession.startAudio();
		}
	}

	public int startService() {
		int serviceId = 0;
		if (usesPpcs()) {
			serviceId = ppcsSession.startService();
		} else {
			serviceId = tutkSession.startService();
		}
		return serviceId;
	}

	public void startVideo() {
		if (usesPpcs()) {
			ppcsSession.startVideo();
		} else {
			tutkSession.startVideo();
		}
	}

	public void disconnect() {
		if (!usesPpcs()) {
			tutkSession.stopReceiving();
		} else {
			ppcsSession.disconnect();
		}
	}

	public void stopService() {
		if (usesPpcs()) {
			ppcsSession.stopService();
		} else {
			tutkSession.stopService();
		}
	}
}
