package cc.drarirel.p2p;

import cc.drarirel.av.MediaFrame;

public interface P2pListener {
	public void onEvent(int type, String msg, Object data);

	public void onFrame(MediaFrame frame);
}
