/*
 * Renders a byte as two lowercase hex digits, so 0x05 gives "05" and -1 gives "ff".
 */
package cc.drarirel.p2p;

public class HexUtil {
	public static String toHex(byte b) {
		String result = Integer.toHexString(b & 0xFF);
		if (result.length() < 2) {
			result = '0' + result;
		}
		return result;
	}
}
