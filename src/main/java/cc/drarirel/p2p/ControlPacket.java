/*
 * Packs six given bytes into the first six slots of an eight-byte control payload, leaving the
 * last two bytes zero.
 */
package cc.drarirel.p2p;

public class ControlPacket {

	public static byte[] buildControl(byte by1, byte by2, byte by3, byte by4, byte by5, byte by6) {
		byte[] iot = new byte[8];
		
		iot[0] = by1;
		iot[1] = by2;
		iot[2] = by3;
		iot[3] = by4;
		iot[4] = by5;
		iot[5] = by6;
		return iot;
	}
}
