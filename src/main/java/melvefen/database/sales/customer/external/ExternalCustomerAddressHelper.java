/*
 * Splits one street address line into room or apartment number, house number, street name and
 * street type. The line is split on whitespace, and a token counts as a number when it is all
 * digits or ends with digits followed by an optional slash, optional dash and word characters. The
 * first such token is the room number only when at least two exist. Street types come from the
 * database on each call.
 */
package melvefen.database.sales.customer.external;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import melvefen.database.delivery.StreetType;
import melvefen.database.queries.delivery.StreetTypeQueries;

import org.apache.commons.lang.StringUtils;

public class ExternalCustomerAddressHelper {
	
	private final static String HOUSE_NUM_REGEX = "\\d+/?-?\\w*$";
	private final static String WHITESPACE_REGEX = "\\s+";
	private final static String SINGLE_WHITESPACE = " ";
	
	/**
	 * For example, "Unit 3 15 Smith St" yields the number tokens "3" and "15", so this returns
	 * "3"; "15 Smith St" has one number token and returns "".
	 */
	public static String getRoomAptNum(String addressLine){
		Pattern pattern = Pattern.compile(HOUSE_NUM_REGEX);
		String[] components = addressLine.split(WHITESPACE_REGEX);
		List<String> matches = new ArrayList<String>();
		for(String component : components){
			if(StringUtils.isNumeric(component) || pattern.matcher(component).find()){
				matches.add(component);
			}
		}
		if(matches.size() <= 1){
			return "";
		}else{
			return matches.get(0);
		}
	}
	
	/**
	 * Tokens after the second number token are ignored; with one token, e.g. "12A Smith St", that
	 * token "12A" is the house number.
	 */
	public static String getHouseNum(String addressLine){
		Pattern pattern = Pattern.compile(HOUSE_NUM_REGEX);
		String[] components = addressLine.split(WHITESPACE_REGEX);
		List<String> matches = new ArrayList<String>();
		for(String component : components){
			if(StringUtils.isNumeric(component) || pattern.matcher(component).find()){
				matches.add(component);
			}
		}
		if(matches.isEmpty()){
			return "";
		}else if(matches.size() == 1){
			return matches.get(0);
		}else{
			return matches.get(1);
		}
	}
	
	/**
	 * Removes the room and house numbers from the line and trims the result.
	 */
	public static String getStreetName(String addressLine){
		String streetName = addressLine;
		streetName = streetName.replaceAll(getRoomAptNum(addressLine), "");
		streetName = streetName.replaceAll(getHouseNum(addressLine), "");
		return streetName.trim();
	}
	
	/**
	 * Returns the stored full name of the first street type whose name or abbreviation is the
	 * line's last word, e.g. "Smith St" gives the type whose abbreviation is "St"; returns "" when
	 * none matches.
	 */
	public static String getStreetType(String addressLine){
		List<StreetType> streetTypes = StreetTypeQueries.getAllStreetTypes();
		for(StreetType streetType : streetTypes){
			if(endsWith(addressLine, streetType.getName()) || 
					endsWith(addressLine, streetType.getAbbreviation())){
				return streetType.getName();
			}
		}
		return "";
	}
	
	/**
	 * The leading space means the suffix must be a whole final word, so "Smithst" does not match
	 * "st".
	 */
	private static boolean endsWith(String toInspect, String suffix){
		return toInspect.endsWith(SINGLE_WHITESPACE+suffix);
	}
	
}
