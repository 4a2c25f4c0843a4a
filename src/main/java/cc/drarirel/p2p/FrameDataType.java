package cc.drarirel.p2p;

/**
 * The kind of payload a frame carries: one assembler per kind in PpcsSession, and the player
 * routes frames by it.
 */
public enum FrameDataType {
	VIDEO, AUDIO, COMMAND
}
