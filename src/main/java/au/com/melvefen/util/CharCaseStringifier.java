/*
 * Turns any object into text and applies the configured letter case through StringUtils helpers.
 */
package au.com.melvefen.util;

public class CharCaseStringifier<T> implements Stringifier<T> {
	
	private final StringCharCase charCase;

	public CharCaseStringifier(StringCharCase caseChar) {
		this.charCase = caseChar;
	}

	@Override
	public String stringify(T object) {
		// String.valueOf turns null into the text "null", which then goes through the case
		// conversion; empty text is returned unchanged.
		String toUpdateCharCase = String.valueOf(object);
		if (StringUtils.isEmpty(toUpdateCharCase)) {
			return toUpdateCharCase;
		}
		
		switch (charCase) {
		case All_Upper:
			return StringUtils.capitalize(toUpdateCharCase);
		case All_Lower:
			return StringUtils.convertToLowerCase(toUpdateCharCase);
		case First_Upper:
			return StringUtils.eachWordToUpperCase(toUpdateCharCase);
		default:
			return toUpdateCharCase;
		}
	}

}
