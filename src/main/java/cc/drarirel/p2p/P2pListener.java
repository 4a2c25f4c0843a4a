/*
 * Receives session events as a code and a message, and receives the media frames that arrive.
 */
package cc.drarirel.p2p;

import cc.drarirel.av.AvFrame;

public interface P2pListener {
	public void onEvent(int type, String msg, Object data);

	public void onFrame(AvFrame frame);
}
