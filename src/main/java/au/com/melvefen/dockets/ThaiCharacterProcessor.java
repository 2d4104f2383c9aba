package au.com.melvefen.dockets;

import java.io.Serializable;

/**
 * Implementation of the {@link CharacterProcessor} for the common Thai
 * characters.
 */
public class ThaiCharacterProcessor implements CharacterProcessor, Serializable
{
	/**
	 * Each TIS620 constant is its Unicode counterpart minus 0xD60, e.g. 0x0E38 - 0xD60 = 0xD8.
	 */
	public static final char UNICODE_SARA_U = 0x0E38;	
	public static final char UNICODE_SARA_UU = 0x0E39;
	public static final char UNICODE_PINTHU = 0x0E3A;
	public static final char TIS620_SARA_U = 0xD8;
	public static final char TIS620_SARA_UU = 0xD9;
	public static final char TIS620_PINTHU = 0xDA;

	/**
	 * This vowel character needs to be translated to different
	 * superscripted characters depending on what tone follows it. For
	 * instance, if followed by Mai Tho, it becomes Mai Han Akat Mai Tho.
	 */
	public static final char UNICODE_MAI_HAN_AKAT = 0x0E31;	
	public static final char UNICODE_SARA_I = 0x0E34;
	public static final char UNICODE_SARA_II = 0x0E35;
	public static final char UNICODE_SARA_UE = 0x0E36;
	public static final char UNICODE_SARA_UEE = 0x0E37;
	public static final char UNICODE_MAITAIKHU = 0x0E47;
	public static final char UNICODE_THANTHAKHAT = 0x0E4C;
	public static final char UNICODE_NIKHAHIT = 0x0E4D;
	public static final char UNICODE_YAMAKKAN = 0x0E4E;
	public static final char TIS620_MAI_HAN_AKAT = 0xD1;
	public static final char TIS620_SARA_I = 0xD4;
	public static final char TIS620_SARA_II = 0xD5;
	public static final char TIS620_SARA_UE = 0xD6;
	public static final char TIS620_SARA_UEE = 0xD7;
	public static final char TIS620_MAITAIKHU = 0xE7;
	public static final char TIS620_THANTHAKHAT = 0xEC;
	public static final char TIS620_NIKHAHIT = 0xED;
	public static final char TIS620_YAMAKKAN = 0xEE;

	/* These tone characters have individual characters for
	 * the unicode and TIS620 character sets.
	 */
	public static final char UNICODE_MAI_EK = (char) 0x0E48;
	public static final char UNICODE_MAI_THO = 0x0E49;
	public static final char UNICODE_MAI_TRI = 0x0E4A;
	public static final char UNICODE_MAI_CHATTAWA = 0x0E4B;
	public static final char TIS620_MAI_EK = (char) 0xE8;
	public static final char TIS620_MAI_THO = 0xE9;
	public static final char TIS620_MAI_TRI = 0xEA;
	public static final char TIS620_MAI_CHATTAWA = 0xEB;
	
	/**
	 * Returns the TIS620 character for Thai input and leaves other characters unchanged.
	 * lastProcessedChar must be the previous raw Unicode character. When both characters are
	 * superscripts forming a tone and vowel pair, the single combined character is returned
	 * instead.
	 */
	@Override
	public char processChar(char thisChar, char lastProcessedChar)
	{
		char toReturn = thisChar;
		if (isUnicodeThai(thisChar))
		{
			// Thai characters are converted to TIS620
			char tisChar = convertUnicodeToTIS620(thisChar);
			// Converting a non-Thai previous character gives a meaningless value. That value is
			// used only when the character passes isUnicodeThaiSuperscript below.
			char tisLastChar = convertUnicodeToTIS620(lastProcessedChar);
			
			toReturn = tisChar;
			// combining the tones with the vowels is a superscript job,
			// so only try the combination if the current char and the
			// previous one are both superscript characters
			if (isUnicodeThaiSuperscript(thisChar)
					&& isUnicodeThaiSuperscript(lastProcessedChar))
			{
				char tone = 0;
				char vowel = 0;
				boolean combine = false;
				
				// one of the two chars must be a combinable tone and the
				// other a combinable vowel, in either order.
				// We don't combine if both chars are vowels or both are tones.
				//
				// If no combination happens, the current char is printed
				// on its own, e.g. Mai Tho followed by Yamakkan, or two
				// tones, e.g. Mai Tho followed by Mai Tho.
				
				if (isTIS620Character_CombinableTone(tisChar) &&
					isTIS620Character_CombinableSuperscriptVowel(tisLastChar))
				{
					// this char that we're dealing with is a tone
					// and the last was a vowel
					tone = tisChar;
					vowel = tisLastChar;
					combine = true;
				} else if (isTIS620Character_CombinableSuperscriptVowel(tisChar) &&
					isTIS620Character_CombinableTone(tisLastChar))
				{
					tone = tisLastChar;
					vowel = tisChar;
					combine = true;
				}
				
				// Thanthakhat only combines with Sara I
				if (tone == TIS620_THANTHAKHAT)
				{
					if (vowel != TIS620_SARA_I)
						combine = false;
				}
				
				if (combine)
					toReturn = getCombinedChar(tone, vowel);
			}
		}
		
		return toReturn;
	}
	
	private static boolean isTIS620Character_CombinableTone(char tis620Char)
	{
		// Covers 0xE8 to 0xEC: Mai Ek, Mai Tho, Mai Tri, Mai Chattawa and Thanthakhat.
		return tis620Char >= TIS620_MAI_EK && tis620Char <= TIS620_THANTHAKHAT;
	}
	
	private static boolean isTIS620Character_CombinableSuperscriptVowel(char tis620Char)
	{
		return tis620Char == TIS620_MAI_HAN_AKAT ||
			   (tis620Char >= TIS620_SARA_I && tis620Char <= TIS620_SARA_UEE) ||
			   (tis620Char == TIS620_NIKHAHIT);		
	}
	
	/*
	 * This method combines input tone and vowel
	 * characters, returning a single character
	 * where these two would otherwise be superscripted.
	 */
	private char getCombinedChar(char tone, char vowel)
	{
		// Special case: Thanthakhat + Sara i = Single character			
		if ((tone == TIS620_THANTHAKHAT) && (vowel ==  TIS620_SARA_I))	
			return (char) 0x88;

		// the tone gives an offset from the vowel's base combined character
		
		byte toneOffset;
		// Each vowel has a run of four combined characters, one per tone, in the order Ek, Tho,
		// Tri, Chattawa. For example, Sara II with Mai Tho gives 0x89 + 1 = 0x8A.
		switch (tone)
		{
			case TIS620_MAI_EK :
				toneOffset = 0;
				break;
			case TIS620_MAI_THO :
				toneOffset = 1;
				break;
			case TIS620_MAI_TRI :
				toneOffset = 2;
				break;
			case TIS620_MAI_CHATTAWA :
				toneOffset = 3;
				break;
			default:
				throw new IllegalArgumentException("Invalid tone character " +
					"0x" + Integer.toHexString(tone));
		}
		
		char combinedChar;
		switch (vowel)
		{
			case TIS620_MAI_HAN_AKAT :
				combinedChar = (char) (0x80 + toneOffset);
				break;
			case TIS620_SARA_I :
				combinedChar = (char) (0x84 + toneOffset);
				break;
			case TIS620_SARA_II :
				combinedChar = (char) (0x89 + toneOffset);
				break;
			case TIS620_SARA_UE :
				combinedChar = (char) (0x8D + toneOffset);
				break;
			case TIS620_SARA_UEE :
				combinedChar = (char) (0x91 + toneOffset);
				break;
			case TIS620_NIKHAHIT :
				combinedChar = (char) (0x95 + toneOffset);
				break;
			default :
				throw new IllegalArgumentException("Invalid vowel character " +
					"0x" + Integer.toHexString(vowel));
		}
		return combinedChar;
	}
	
	/**
	 * Non-Thai characters, and Thai characters that are neither superscript nor subscript, go to
	 * the center buffer.
	 */
	@Override
	public int getBufferForChar(char ch)
	{
		int buffer = PrinterBuffer.CENTER_BUFFER;
		if (isUnicodeThai(ch))
		{
			if (isUnicodeThaiSuperscript(ch)) buffer = PrinterBuffer.SUPERSCRIPT_BUFFER;
			else if (isUnicodeThaiSubscript(ch)) buffer = PrinterBuffer.SUBSCRIPT_BUFFER;
		}
		return buffer;
	}
	
	/**
	 * Converts the given character from the Unicode to TIS620 encoding.
	 * Only meaningful for Unicode Thai characters.
	 * 
	 * @param thaiUnicodeChar What to convert.
	 * @return The converted character
	 */
	private static char convertUnicodeToTIS620(char thaiUnicodeChar)
	{
		// the Unicode Thai block maps onto TIS620 by a fixed offset
		int codePoint = (int) thaiUnicodeChar;
		// For example, Mai Ek 0x0E48 - 0xD60 = 0xE8. Input below 0xD60 wraps around when cast back
		// to char.
		codePoint -= 0xD60;
		return (char) codePoint;
	}

	/**
	 * Determines whether the input Unicode character is one of the
	 * Thai characters written in the superscripted position.
	 * @param unicodeChar What to test.
	 * @return True if the character should be displayed superscripted.
	 */
	private static boolean isUnicodeThaiSuperscript(char unicodeChar)
	{
		// these characters should print above the other lines
		if (unicodeChar == UNICODE_MAI_HAN_AKAT) return true;
		// 0x0E47 to 0x0E4E runs from Maitaikhu to Yamakkan and includes the four tone marks,
		// Thanthakhat and Nikhahit.
		if ((unicodeChar >= UNICODE_SARA_I && unicodeChar <= UNICODE_SARA_UEE) ||
			(unicodeChar >= UNICODE_MAITAIKHU && unicodeChar <= UNICODE_YAMAKKAN))
			return true;
		else return false;
	}

	/**
	 * Determines whether the given character in Unicode is one that should
	 * be printed in the subscripted position.
	 * @param unicodeChar The character to test.
	 * @return {@code true} if it should print subscripted.
	 */
	private static boolean isUnicodeThaiSubscript(char unicodeChar)
	{
		// Sara U, Sara UU and Pinthu, 0x0E38 to 0x0E3A.
		return (unicodeChar >= UNICODE_SARA_U && unicodeChar <= UNICODE_PINTHU);
	}

	
	private static boolean isUnicodeThai(char unicodeChar)
	{
		// The Unicode Thai block, U+0E00 to U+0E7F.
		return unicodeChar >= 0xE00 && unicodeChar <= 0xE7F;
	}
}
