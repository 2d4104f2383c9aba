package melvefen.database.misc;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.StringUtils;

import java.util.List;

import melvefen.MelveFen;
import melvefen.database.integration.BarcodePrefix;
import melvefen.database.misc.enums.ItemBarcodeType;

public class BarcodeUtils {

	public static enum BarcodePrefixGroup {Account, SalesItem, Coupon, GiftVoucher}

	/**
	 * An EAN-13 code has 12 data digits followed by one check digit.
	 */
	private static final int EAN_LENGTH_SANS_CHECKSUM = 12;
	private static final int FOUR_DIGIT_PRICE_INDEX = 6;
	private static final int FIVE_DIGIT_PRICE_INDEX = 5;
	
	/**
	 * Reloads every prefix on each call. Only external prefixes count, and an empty external
	 * prefix matches any input.
	 */
	public static boolean isBarcodeString(String data) {
		
		List<BarcodePrefix> prefixes = PersistenceManager.getObjectList(BarcodePrefix.class, Query.select(BarcodePrefix.class).toString());
		
		for(BarcodePrefix prefix : prefixes) {
			if(!prefix.isInternal() && data.startsWith(prefix.getPrefix())) {
				return true;
			}
		}
		return false;
		
	}
	
	/**
	 * Strips only the first matching external prefix, in the order the query returns them.
	 */
	public static String stripExternalPrefix(String data) {
		List<BarcodePrefix> prefixes = PersistenceManager.getObjectList(BarcodePrefix.class, 
				Query.select(BarcodePrefix.class).equals(BarcodePrefix.Properties.INTERNAL, false).toString());
		
		for(BarcodePrefix prefix : prefixes) {
			if(data.startsWith(prefix.getPrefix())) {
				return data.substring(prefix.getPrefix().length());
			}
		}
		return data;
	}

	/**
	 * Strip the delimiter from the barcode if barcode has one.
	 */
	public static String stripBarcodeDelimiter(String barcode){
		// Only strings starting with an external prefix are touched. Everything before the first
		// ASCII digit is dropped, and input with no digit is returned unchanged.
		if(!isBarcodeString(barcode)) return barcode;
		
		String toReturn = barcode;
		for (int i = 0; i < barcode.length(); i++) {
			if(BarcodeUtils.isNumeric(barcode.charAt(i))) {
				// means this is where the data starts.
				toReturn = barcode.substring(i, barcode.length());
				break;
			}
		}
		return toReturn;
	}
	
	/**
	 * An empty string counts as numeric.
	 */
	public static boolean isNumeric(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (!isNumeric(str.charAt(i)))
				return false;
		}
		return true;
	}

	public static boolean isNumeric(char c) {
		return c >= '0' && c <= '9';
	}

	/**
	 * Left-pads with zeros to 12 characters and adds no check digit. For prefix "20" and value 345
	 * the result is "200000000345". Without a matching prefix the plain number is returned, and a
	 * value too long to fit gets no padding.
	 */
	public static String makeBarcodeString(long value, BarcodePrefixGroup prefixGroup) {
		BarcodePrefix prefix = PersistenceManager.getObject(BarcodePrefix.class, 
				Query.select(BarcodePrefix.class).equals(BarcodePrefix.Properties.NAME, prefixGroup.toString()).toString(), (Object[]) null);
		if(prefix == null) {
			return Long.toString(value);
		}
		
		StringBuilder SB= new StringBuilder(prefix.getPrefix());
		
		String valueString = Long.toString(value);
		for(int i=0;i<EAN_LENGTH_SANS_CHECKSUM-prefix.getPrefix().length()-valueString.length();i++) {
			SB.append("0");
		}
		SB.append(value);
		return  SB.toString();
		
	}
	
	/**
	 * Get the internal prefix the data starts with.
	 * @param data
	 * @return The matching internal prefix, or null if none matches.
	 */
	public static BarcodePrefix getInternalPrefix(String data) {
		// Selects the internal prefixes. Empty ones are skipped because startsWith("") would match
		// every input.
		List<BarcodePrefix> prefixes = PersistenceManager.getObjectList(BarcodePrefix.class,
				Query.select(BarcodePrefix.class).not().equals(BarcodePrefix.Properties.INTERNAL, false).toString(), (Object[]) null);
		
		for(BarcodePrefix prefix : prefixes) {
			if(!StringUtils.isEmpty(prefix.getPrefix()) &&
					data.startsWith(prefix.getPrefix())) return prefix;
		}
		return null;
	}
	
	/**
	 * Strip the internal prefix and checksum out of the barcode.
	 * @param prefix
	 * @param data
	 * @return The barcode without the prefix and the checksum.
	 */
	public static String stripInternalData(BarcodePrefix prefix, String data) {
		// Removes the prefix and the final check digit: prefix "21", data "2101234005006" gives
		// "0123400500".
		return data.substring(prefix.getPrefix().length(), data.length()-1);
	}
	
	
	public static String getPLUFromInternalBarcode(String dataString, BarcodePrefix prefix) {
		// The PLU is the first five digits, parsed to drop leading zeros, so "01234" becomes
		// "1234".
		return (Integer.valueOf(stripInternalData(prefix, dataString).substring(0,5))).toString();
	}

	/**
	 * will extract the price or weight from the barcode
	 * @param dataString
	 * @param prefix
	 * @return The price or weight, or null if it is malformed.
	 */
	public static Double getPayloadFromInternalBarcode(String dataString, BarcodePrefix prefix) {
		String substring = stripInternalData(prefix,dataString);
		Double payload = null;
		double factor = 100D; //by default a price has 2 decimal places
		
		boolean asWeight = ItemBarcodeType.Weight.equals(SystemProperty.getInstance().getItemBarcodeType());
		
		if(asWeight){
			factor = 1000D; //weight has 3 decimal places
		}
		try{
			// The payload starts at index 5, or at index 6 when a middle checksum digit follows
			// the PLU. With "0123400500" this reads "00500", which is 5.0 as a price or 0.5 as a
			// weight.
			int beginIndex = FIVE_DIGIT_PRICE_INDEX;
			if(SystemProperty.getInstance().isIncludeMiddleChecksum()){
				beginIndex = FOUR_DIGIT_PRICE_INDEX;
			}
			payload = ( Double.valueOf( substring.substring(beginIndex,substring.length() ) ) / factor );
			
		}catch (NumberFormatException ex){
			MelveFen.LOG.warn("Malformed price or weight on open price barcode input:"+dataString,ex);
			payload = null;
		}
		
		return payload;
	}

	/**
	 * clean a code and convert to a numeric if possible.
	 * E.G. removes any prefix or other characters to leave only the essential digits.
	 * @param code
	 * @return The cleaned code.
	 */
	public static String cleanCode(String code) {
		String cleanCode = code;
		// The delimiter is stripped first so the internal-prefix check sees the digits.
		cleanCode = BarcodeUtils.stripBarcodeDelimiter(cleanCode);
	
		
		BarcodePrefix prefix = BarcodeUtils.getInternalPrefix(cleanCode);
		if(prefix != null && BarcodePrefixGroup.SalesItem.name().equals(prefix.getName())) {
			cleanCode = BarcodeUtils.getPLUFromInternalBarcode(
					cleanCode, prefix);
		} 
		// Drops leading zeros, so "00123" becomes "123". Non-numeric codes, or codes beyond int
		// range, are returned unchanged after the warning.
		try{
			cleanCode = (Integer.valueOf(cleanCode)).toString();
		}catch (NumberFormatException ex){
			MelveFen.LOG.warn("Cannot set the code to a numeric, not a number");
		}
		return cleanCode;
	}
	
}
