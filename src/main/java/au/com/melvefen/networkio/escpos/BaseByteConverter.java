package au.com.melvefen.networkio.escpos;

/**
 * Turns ESC/POS status bytes into text for the logs.
 */
public class BaseByteConverter {

	private BaseByteConverter() {
	}

	/**
	 * The byte as 8 binary digits, most significant first, e.g. 0x12 gives "00010010".
	 */
	public static String toBinaryString(byte value) {
		StringBuilder sb = new StringBuilder(8);
		for (int bit = 7; bit >= 0; bit--) {
			sb.append((value >> bit) & 1);
		}
		return sb.toString();
	}

	/**
	 * Names the status type, the byte in binary and each condition whose bit is set, or "OK"
	 * when none is. A meaning shared by two bits is named once.
	 */
	public static String convertStatusByteToDescription(ESCPOSDLEEOTStatusType statusType, byte status) {
		StringBuilder sb = new StringBuilder();
		sb.append(statusType).append(" [").append(toBinaryString(status)).append("]:");
		String last = null;
		boolean any = false;
		for (int bit = 0; bit < 8; bit++) {
			String meaning = statusType.getBitMeaning(bit);
			if (meaning != null && (status & (1 << bit)) != 0 && !meaning.equals(last)) {
				sb.append(' ').append(meaning).append(';');
				last = meaning;
				any = true;
			}
		}
		if (!any) {
			sb.append(" OK");
		}
		return sb.toString();
	}
}
