package au.com.melvefen.networkio.escpos;

/**
 * The status a printer answers to the ESC/POS real-time request DLE EOT n. Each answer is one
 * byte; the bits set in it mean the conditions listed for the type, from bit 0 up. Bits without a
 * meaning are null.
 */
public enum ESCPOSDLEEOTStatusType {
	PRINTER_STATUS(1, new String[] { null, null, "Drawer kick-out connector pin 3 is high", "Offline", null,
			"Waiting for online recovery", "Paper feed button is being pressed", null }),
	OFFLINE_STATUS(2, new String[] { null, null, "Cover is open", "Paper is being fed by the paper feed button", null,
			"Printing stopped at paper end", "An error has occurred", null }),
	ERROR_STATUS(3, new String[] { null, null, "Recoverable error", "Autocutter error", null,
			"Unrecoverable error", "Auto-recoverable error", null }),
	PAPER_ROLL_SENSOR_STATUS(4, new String[] { null, null, "Roll paper near end", "Roll paper near end", null,
			"Roll paper end", "Roll paper end", null });

	private final int command;
	private final String[] bitMeanings;

	private ESCPOSDLEEOTStatusType(int command, String[] bitMeanings) {
		this.command = command;
		this.bitMeanings = bitMeanings;
	}

	/**
	 * The n of DLE EOT n.
	 */
	public int getCommand() {
		return command;
	}

	/**
	 * What a set bit means, or null when the bit carries no condition.
	 */
	public String getBitMeaning(int bit) {
		return bitMeanings[bit];
	}
}
