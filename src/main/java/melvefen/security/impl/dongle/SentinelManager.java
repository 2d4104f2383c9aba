package melvefen.security.impl.dongle;

import melvefen.security.impl.SecurityManager;
import rainbow.SentinelSuperpro;

/**
 * Reads and writes the cells of the Rainbow Sentinel dongle.
 */
class SentinelManager {
	
	/**
	 * decToHex only produces the characters 0-9 and A-F, so this value can never be mistaken for a
	 * successful read.
	 */
	static final String ERROR_STRING = "\0";
	/**
	 * Every RNBOspro call here returns this value on success; write and writeString pass any other
	 * code back to the caller unchanged.
	 */
	static final int SUCCESS = 0;
	
	/**
	 * These are parsed with hexToDec at each use, so they must hold only hex digits, or the device
	 * is handed -1.
	 */
	private static final String DEVELOPER_ID = "199E";
	private static final String WRITE_PASSWORD = "4F90";
	private static final String OVERWRITE_PASSWORD_1 = "DD47";
	private static final String OVERWRITE_PASSWORD_2 = "12A5";
	
	/**
	 * Cell access types for the type argument of write and writeString, forwarded as they are to
	 * RNBOsproOverwrite.
	 */
	static final byte READ_WRITE = 0;
	static final byte READ_ONLY = 1;
	static final byte COUNTER = 2;
	static final byte ALGORITHM = 4;
	
	/** Sentinel Api Packet */
	private SentinelSuperpro	sentinel;
	
	private byte[] apiPacket;

	/** Sole Constructor.
	 * requires dongle plugged in to success.
	 */
	SentinelManager() {
		// Any failure in setup is logged and handed to SecurityManager.exit() rather than thrown.
		setup();
	}
	
	/**
	 * Uses its own sentinel and packet, so it can be called before any instance exists. The result
	 * codes are OR-ed together, so a nonzero code from any step gives false. A zero in cell 11
	 * also gives false, and any Throwable, Errors included, gives false.
	 */
	public static boolean donglePresent() {
		try {
			int devID = hexToDec(DEVELOPER_ID);
			SentinelSuperpro sentinel = new SentinelSuperpro();
			byte apiPacket[] = new byte[4112]; // Sentinel API encryption key.
			int result = 0;
			result |= sentinel.RNBOsproFormatPacket(apiPacket, apiPacket.length);
			result |= sentinel.RNBOsproInitialize(apiPacket);
			result |= sentinel.RNBOsproFindFirstUnit(apiPacket, devID);
			int bytes[] = new int[1];
			result |= sentinel.RNBOsproRead(apiPacket, 11, bytes);
			return (result == SentinelManager.SUCCESS) && (bytes[0] != 0);
		} catch (Throwable ex) {
			return false;
		}
	}
	
	/**
	 * The steps must run in this order (format, initialize, contact server, find unit), because
	 * each one works on the packet the step before prepared.
	 */
	private void setup() {
		sentinel = new SentinelSuperpro();		
		apiPacket = new byte[4112]; // Sentinel API encryption key.
		int result = sentinel.RNBOsproFormatPacket(apiPacket, apiPacket.length);
		if (result != 0) {
			SecurityManager.SECURITY_LOG.error("API Packet NOT formatted; code " + result);
			SecurityManager.exit();
		}
		
		result = sentinel.RNBOsproInitialize(apiPacket);
		if (result == 0) {
			SecurityManager.SECURITY_LOG.info("Security interface initialized.");
		} else {
			SecurityManager.SECURITY_LOG.error("API Packet NOT initialized; code = " + result);
			SecurityManager.exit();
		}

		// Check to see if no-net dongle is attached.
		sentinel.RNBOsproSetContactServer(apiPacket,"no-net");
		
		int devID = hexToDec(DEVELOPER_ID);
		result = sentinel.RNBOsproFindFirstUnit(apiPacket, devID);
		if (result == 0) {
			SecurityManager.SECURITY_LOG.info("License obtained.");
		} else {			
			// Only when SecurityManager has not yet checked is the lookup retried once, after
			// checkAgain(); any later failure exits.
			if (!SecurityManager.isChecked()) {
				SecurityManager.SECURITY_LOG.error("Could not obtain a license in first time check; code = " + result);
				SecurityManager.checkAgain();
				result = sentinel.RNBOsproFindFirstUnit(apiPacket, devID);
				if (result == 0) {
					SecurityManager.SECURITY_LOG.info("License obtained.");
				} else {
					SecurityManager.SECURITY_LOG.error("Could not obtain a license; code = " + result);
					SecurityManager.exit();
				}
			} else {
				SecurityManager.SECURITY_LOG.error("Could not obtain a license; code = " + result);
				SecurityManager.exit();
			}
		}
	}
	
	/**
	 * Locks the dongle. No other application can use it until releaseLicense is called.
	 * @throws Exception if dongle was not found.
	 */
	synchronized void obtainLicense() throws Exception {
		// Builds a new sentinel and packet in place of the ones from setup. Unlike setup, each
		// failure here throws instead of exiting.
		sentinel = new SentinelSuperpro();

		// Sentinel API encryption key.
		apiPacket = new byte[4112]; 

		int result = sentinel.RNBOsproFormatPacket(apiPacket, apiPacket.length);
		if (result != 0) {
			throw new Exception("API Packet NOT formatted.  Error Code: " + result);
		}
		
		result = sentinel.RNBOsproInitialize(apiPacket);
		if (result != 0) {
			throw new Exception("API Packet NOT initialized.  Error Code: " + result);
		}

		// Check to see if no-net dongle is attached.
		sentinel.RNBOsproSetContactServer(apiPacket,
		"no-net");
		
		int devID = hexToDec(DEVELOPER_ID);
		
		result = sentinel.RNBOsproFindFirstUnit(apiPacket, devID);
		if (result != 0) {
			throw new Exception("Could not obtain a license for the API Packet.  Error Code: " + result);
		}
	}
	
	/** 
	 * Releases the lock on the dongle. obtainLicense must be called before using this class again. 
	 */
	synchronized void releaseLicense() {
		int[] empty = new int[1];
		empty[0] = 0;
		sentinel.RNBOsproReleaseLicense(apiPacket, 0, empty);
	}

	
	/**
	 * Read the dongle.
	 * @param address address to read from in the form of 0000-FFFF.
	 * @return the hex value at the memory location specified.
	 **/
	public synchronized String read(String address) {
		// A length of -1 asks for no padding: 10 gives "A" where a length of 4 gives "000A", and a
		// value of 0 gives "".
		return read(address, -1);
	}

	/**
	 * Reads the hex value in the dongle at the given address.
	 * @param address the address to read.
	 * @param length desired length of the returned hex string ie:
	 * 
	 * read("0000") followed by read("0000", 4) should give two different results.
	 *
	 * @return a String with the hex value queried. Will return "\0" if there was an error.
	 */
	synchronized String read(String address, int length) {
		
		// The address in decimal.
		int intAddress = hexToDec(address);

		// The decimal value to be returned.
		int[] data = new int[1];

		// Read data from the dongle.  If it is not 
		//successful, the error string is returned.
		int result =  sentinel.RNBOsproRead(apiPacket, intAddress, data);
		if (result == SentinelManager.SUCCESS) {
			return decToHex(data[0], length);
		} 
		
		return SentinelManager.ERROR_STRING;
	}
	
	/**
	 * Read a string from the Sentinel key.  Characters are stored on one cell of the dongle
	 * as two 8-bit characters.  Reading stops at the first cell that cannot be read.
	 * 
	 * readString("0000", 2) will return the 0000 cell value and 0001 cell value.
	 * 
	 * @param address to begin reading from in the form of 0000-FFFF.
	 * @param numCells number of memory locations to read. Each cell can store two characters.
	 * @return the string value at the memory location(s) specified. Trims all surrounding white space.
	 */	
	String readString(String address, int numCells) {
		// Each 16-bit cell holds two 8-bit characters, high byte first, so 0x4142 reads as "AB". A
		// numCells of zero or less returns "", and a failed read returns whatever was read before
		// it.
		int intAddress = hexToDec(address);
		StringBuffer buffer = new StringBuffer();
		int cellsRead = 0;
		boolean error = false;
		while (cellsRead < numCells && !error) {
			int[] data = new int[1];
			int result = sentinel.RNBOsproRead(apiPacket, intAddress, data);
			if (result != SentinelManager.SUCCESS) {
				error = true;
			} else {
				// Padding to 4 digits keeps both substrings in range for any cell value up to
				// 0xFFFF.
				String str = decToHex(data[0], 4);
				String hex1 = str.substring(0, 2);
				String hex2 = str.substring(2, 4);
				int ascii1 = hexToDec(hex1);
				int ascii2 = hexToDec(hex2);
				char char1 = (char) ascii1;
				char char2 = (char) ascii2;
				buffer.append(char1);
				buffer.append(char2);
				intAddress++;
				cellsRead++;
			}
		}
		// trim drops the space writeString adds to odd-length text, as well as NUL characters and
		// other leading or trailing characters at or below a space.
		return buffer.toString().trim();
	}
	
	/** Writes the hex value into the dongle.
	 * @param address address to overwrite in form 0000-FFFF
	 * @param data contains the data to be overwritten as a hex value.
	 * @return one of SentinelManager.SUCCESS or an error value. Consult the SentinelSuperPro for error value.
	 */
	synchronized int write(String address, String data, byte type) {
		// The passwords, address and data are all parsed on every call; a non-hex address or data
		// string reaches the device as -1.
		int result = sentinel.RNBOsproOverwrite(apiPacket, 
			hexToDec(WRITE_PASSWORD), hexToDec(OVERWRITE_PASSWORD_1), hexToDec(OVERWRITE_PASSWORD_2), 
			hexToDec(address), hexToDec(data), type);
		
		return result;
	}
	
	/** Writes a string to the Sentinel key.  Characters are stored on one cell of the dongle
	 * as two 8-bit characters.  
	 * @param address where to begin writing.
	 * @param data the text to write, two characters per cell. If it is an odd length, whitespace
	 * will be added at the end of the string.
	 * @param type Read/Write type of cell.
	 * @return One of SentinelManager.SUCCESS or the highest error code returned by the write operations. 
	 */
	synchronized int writeString(String address, String data, byte type) {
		int result = 0;
		// A cell always takes two characters, so odd-length text is padded with a space, which
		// readString trims off again.
		if (data.length() % 2 != 0) { // Odd number of characters. add whitespace
			data = data.concat(" ");
		}
		int intAddress = hexToDec(address);
		for (int i = 0; i < data.length(); i += 2) {
			char c = data.charAt(i);
			int ascii = c;
			// Only characters up to 0xFF fit the two hex digits a byte takes in the cell.
			String hex1 = decToHex(ascii, 2);
			c = data.charAt(i + 1);
			ascii = c;
			String hex2 = decToHex(ascii,2);
			int res = write(decToHex(intAddress, 4), hex1 + hex2, type);
			// The largest code is kept, so a zero result means no single write returned a positive
			// code.
			if (res > result) {
				result = res;
			}
			intAddress++;
		}
		return result;
	}
	
	/**
	 * Converts a decimal number into a hexadecimal number.
	 * @param decValue - the decimal value to convert.
	 * @param length the length to pad the returned result to. Eg decToHex(10, 4) gives 000A. 
	 * decToHex(10, 2) gives 0A. eg 000A has length 4, and 0A has length 2. - must use a return value no less than
	 * the length to pad. ie decToHex(10, 2).length >= 2. decToHex(100, 2) will return 64 as will decToHex(100, 1).
	 * @return - the hexadecimal representation of the decimal number.
	 */
	static String decToHex(int decValue, int length) {
		//The hex representation of the decimal value.
		StringBuffer hexValueBuffer = new StringBuffer();
		
		//The value to compute hex representation for.
		int quotient = decValue;
		
		//The remainder of the current quotient.
		int remainder;

		//Keep dividing until the value is used up and the result is padded to the requested length.
		while (quotient > 0 || hexValueBuffer.length() < length) {
			
			//Divide by 16 continually get the remainder of each quotient.
			remainder = quotient % 16;
			
			// Map the remainder to the hex representation.
			char hexChar;
			// 48 is '0' and 55 + 10 is 'A', so digits come out in upper case: a remainder of 11
			// gives 'B'.
			if (remainder <= 9) {
				hexChar = (char) (remainder + 48);
			} else {
				hexChar = (char) (remainder + 55);
			}
			
			//Append the remainder to the hex representation.
			hexValueBuffer.append(hexChar);
			
			//Store the new quotient.
			quotient = quotient / 16;
		}
		// Digits are produced least significant first, so they are reversed: for 300 with length 4
		// the remainders are 12, 2, 1, 0, giving "C210" and then "012C".
		return hexValueBuffer.reverse().toString();
	}
	
	/** 
	 * Converts a hex number into a decimal number
	 * @param hexValue - the hexadecimal value to convert
	 * @return - the decimal representation of the hexadecimal number, or -1 if it contains a non-hex character.
	 */
	static int hexToDec(String hexValue) {
		
		//The decimal representation of the hexadecimal value.
		int value = 0;
		
		//Get the hex value.
		String hexString = new String(hexValue.toUpperCase());

		// Lower case is accepted because of toUpperCase, and an empty string gives 0. For example
		// "1F" is 1*16 + 15 = 31. More than eight digits overflow int.
		for (int i = 0; i < hexString.length(); i++) {
			if ((hexString.charAt(i) < '0') || 
				(hexString.charAt(i) > '9' && hexString.charAt(i) < 'A') || 
				(hexString.charAt(i) > 'F')) {
				return -1;
			}

			//The hexadecimal value represented in decimal form.
			int hexToDec;
			if (hexString.charAt(i) >= '0' && hexString.charAt(i) <= '9') {
				hexToDec = hexString.charAt(i) - '0';
			} else {
				hexToDec = hexString.charAt(i) - 'A' + 10;
			}
					
			//Take each digit of the hex number and multiply by the base 16 and the 
			//position of the digit to compute the value of the digit and then add
			//it to the number.
			value += hexToDec * (int) Math.pow(16, (hexString.length() - 1 - i));
		}
		return value;
	}
}
