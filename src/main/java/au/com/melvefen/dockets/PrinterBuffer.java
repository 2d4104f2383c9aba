package au.com.melvefen.dockets;

import java.io.Serializable;

/**
 * Holds one printed line as three parallel buffers, indexed by CENTER_BUFFER, SUBSCRIPT_BUFFER and
 * SUPERSCRIPT_BUFFER. In multi-pass mode every write to the center buffer also writes one
 * character to each of the other two, so all three stay the same length. toData depends on that.
 */
public class PrinterBuffer implements Serializable {

	public CharacterProcessor getCharProcessor() {
		return charProcessor;
	}

	/**
	 * The buffer id the bulk of the printer commands and characters will be printed
	 * to when using superscripted and subscripted text.
	 */
	public static final int CENTER_BUFFER = 0;
	
	/**
	 * Subscript commands and characters will be added to this buffer.
	 */
	public static final int SUBSCRIPT_BUFFER = 1;
	
	/**
	 * Superscript commands and characters will be added to this buffer.
	 */
	public static final int SUPERSCRIPT_BUFFER = 2;

	/**
	 * The individual line buffers. In a buffer set, there are three smaller buffers, each responsible for a part
	 * of the text on the line:
	 * <ol>
	 * <li>Superscript characters</li>
	 * <li>Regular characters</li>
	 * <li>and subscript characters</li>
	 * </ol>
	 */
	private final StringBuffer[] lineBuffers;
	
	/**
	 * The character processor handling the characters as they are written to this buffer.
	 */
	private final CharacterProcessor charProcessor;
	
	/**
	 * How many visible characters are in this line so far.
	 */
	private int visibleCharsSoFar = 0;
	
	/**
	 * The last processed Unicode-charset character
	 */
	private char lastProcessedChar;
	
	/**
	 * Supplies the line spacing and blank line commands used by toData; the constructor rejects
	 * null.
	 */
	private final CommandSet commandsSet;


	
	/**
	 * Default constructor, automatically sets up the line buffers. To prevent multi-pass printing, pass {@code null}
	 * as the processor (more efficient but no Thai support) - calling {@link #isMultiPassEnabled()} on the object
	 * later will return whether it has been configured for multi-pass printing.
	 * @param processor the character processor, or {@code null} for single-pass printing
	 * @param cs the printer command set, must not be {@code null}
	 */
	public PrinterBuffer(CharacterProcessor processor, CommandSet cs)
	{
		if (cs == null) throw new IllegalArgumentException("The command set cannot be set to null.");
		this.charProcessor = processor;
		commandsSet = cs;
		lineBuffers = new StringBuffer[3];
		for (int i = 0; i < lineBuffers.length; i++)
			lineBuffers[i] = new StringBuffer();
	}
	
	/**
	 * Appends a character to this buffer. If the buffer is multi pass, the parsing of the character will be done
	 * too: the sub- and superscript buffers will receive the appropriate instructions to print in that distorted style
	 * when the it is printed.
	 * 
	 * @param ch what to append
	 */
	public void append(char ch)
	{
		if (isMultiPassEnabled())
		{
			appendMultiPass(ch);
		} else
		{
			getCenterBuffer().append(ch);
		}
	}
	
	/**
	 * Appends a string to this buffer. If the buffer is multi pass, the parsing of the string will be done
	 * too: the sub- and superscript buffers will receive the appropriate instructions to print in that distorted style
	 * when the it is printed.
	 * 
	 * @param str what to append
	 */
	public void append(String str)
	{
		if (isMultiPassEnabled())
		{
			for(int i=0; i<str.length(); i++) {
				appendMultiPass(str.charAt(i));
			}
		} else
		{
			getCenterBuffer().append(str);
		}
	}
	
	/**
	 * Appends the given buffer into this buffer. It should be used instead of calling {@link #append(String)} on the
	 * result of {@link PrinterBuffer#toData()} because {@link #toData()} combines the line buffers and adds
	 * line spacing commands.
	 * 
	 * Both buffers should either be multi pass or not, else nonsensical results will occur.
	 * @param buffer The buffer whose contents to add to this buffer.
	 */
	public void append(PrinterBuffer buffer)
	{
		// Copies the other buffer's line buffers index by index, so its minor buffers must be as
		// long as its center buffer. lastProcessedChar and visibleCharsSoFar keep this buffer's
		// values.
		if (isMultiPassEnabled())
		{
			// just append all the buffers together
			for (int i = 0; i < lineBuffers.length; i++)
				lineBuffers[i].append(buffer.lineBuffers[i]);
		} else
		{
			// appends the center buffer only.
			getCenterBuffer().append(buffer.getCenterBuffer());
		}
	}
	
	/**
	 * Appends a character string which will be ignored by the parsing and character substitution code,
	 * and inserted as is to the center line buffer of this object.
	 * This should only be used for printer commands that could include characters that are otherwise
	 * changed.
	 * This string will NOT be printed to the sub- and superscript buffers; instead an equal-length string of
	 * null characters will be appended to each of them.
	 * @param str what to append
	 */
	public void appendPrinterCommand(String str)
	{
		getCenterBuffer().append(str);
		// The null padding keeps the minor buffers aligned with the center. toData later replaces
		// each null with the command character, so the command is repeated on every printed line.
		if (isMultiPassEnabled())
		{
			for (int i = 0; i < str.length(); i++)
			{
				getSuperScriptBuffer().append('\000');
				getSubScriptBuffer().append('\000');
			}
		}
	}
	
	/**
	 * Gets the raw length of the buffer
	 * @return the raw length of the buffer in characters
	 */
	public int length()
	{
		// Counts center characters only, including printer commands and control characters.
		return getCenterBuffer().length();
	}
	
	/**
	 * Adds a character to the buffer, in the appropriate line buffers for it,
	 * and calls the processor to process the character, either changing it or
	 * calling functions on the buffer.
	 * @param ch The character to add.
	 */
	private final void appendMultiPass(char ch)
	{
		StringBuffer supers = getSuperScriptBuffer();
		StringBuffer subs = getSubScriptBuffer();
		
		// first, find where this character belongs. It may not be a multi-pass character at all,
		// in which case it'll be sent to the center (a.k.a. regular) buffer
		int bufferIndex = charProcessor.getBufferForChar(ch);
		
		// now let the character processor do some processing on it
		char processed = charProcessor.processChar(ch, lastProcessedChar);
		// The raw input is stored, not the processed character, because processChar tests the
		// previous character against Unicode ranges. It is updated for every character, so only
		// directly adjacent characters can combine.
		lastProcessedChar = ch;
		// find if to add it to the visible chars count
		boolean visible;
		char addToMinorBuffers;
		switch (bufferIndex)
		{
			// the below cases all do the same - replace a character in the minor buffers so that the char
			// will be displayed in the appropriate position on the resultant line
			case SUPERSCRIPT_BUFFER :
				// A superscript or subscript takes no column of its own. It replaces the minor
				// slot appended for the preceding center character, and it is dropped when there
				// is none. A second superscript in a row overwrites the first, which is why
				// processChar merges a tone and vowel into one character.
				if (supers.length() > 0) supers.setCharAt(supers.length() - 1, processed);
				break;
			case SUBSCRIPT_BUFFER :
				if (subs.length() > 0) subs.setCharAt(subs.length() - 1, processed);
				break;
				
			case CENTER_BUFFER :	// append a character
				// Control characters such as newline are not visible. Converted Thai characters
				// are all at or above space.
				visible = processed >= ' ';	// not a special character
				if (visible) visibleCharsSoFar++;
				getCenterBuffer().append(processed);
				// makes the corresponding character in the other buffers blanks, or null so that
				// the center buffer's character gets copied into them later
				addToMinorBuffers = visible ? ' ' : '\0';
				// A space blanks the column on the minor lines. A null marks it to be copied from
				// the center in toData.
				supers.append(addToMinorBuffers);
				subs.append(addToMinorBuffers);
				break;
			default :
				// Reached only if the processor returns an id other than the three buffer
				// constants.
				throw new IllegalStateException("Invalid buffer id: " + bufferIndex);
		}
	}

	/**
	 * Empties out this buffer.
	 */
	public void clear()
	{
		for (int i = 0; i < lineBuffers.length; i++)
			lineBuffers[i].delete(0, lineBuffers[i].length());
		
		// no chars yet
		visibleCharsSoFar = 0;
		// Resetting to null stops the first character after a clear from combining with one
		// written before it.
		lastProcessedChar = '\0';
	}

	
	/**
	 * Returns the actual data in the buffers: if multi pass is not enabled, it will return the center buffer.
	 * Otherwise it will return a line spacing command followed by the superscript line (if it has any
	 * displayable characters), the center line and the subscript line (if it has any displayable characters),
	 * each followed by a blank line.
	 * @return The data in the buffers.
	 */
	public String toData()
	{
	    StringBuffer center = getCenterBuffer();
		
		// The copy below rewrites the minor buffers in place. A second call finds no nulls left
		// and yields the same text.
		if (isMultiPassEnabled())
		{
			// algorithm time: look at what is in each of the buffer sets. If it is more than spaces,
			// output that set. Then output the center set.
			
			StringBuffer superscripts = getSuperScriptBuffer();
			StringBuffer subscripts = getSubScriptBuffer();
			
			// Checked before the copy loop below, which fills null slots with center characters
			// and would otherwise make every minor line look displayable.
			boolean printSupers = hasDisplayableCharacters(superscripts);
			boolean printSubs = hasDisplayableCharacters(subscripts);

			// the smaller sets will contain NULL characters where there should be a character
			// in the center set. These must get the center set character copied into them
			for(int i =0; i < center.length(); i++) {
				// this is a consequence of the way the printer commands were printed - they were added
				// to the dummy lineBuffers with NULL characters to make up the difference
				if(superscripts.charAt(i) == '\0') {
					// Assumes both minor buffers are at least as long as the center, else charAt
					// throws.
					superscripts.setCharAt(i, center.charAt(i));
					subscripts.setCharAt(i, center.charAt(i));
				} else if (center.charAt(i) == '\n') {
					// the newline got overwritten, copy it back
					superscripts.setCharAt(i, center.charAt(i));
					// A superscript or subscript placed after a newline replaces that newline's
					// slot. Putting the newline back keeps the minor lines breaking where the
					// center line does.
					subscripts.setCharAt(i, center.charAt(i));					
				}
				
			}
			
			// Sized for three lines of the center's length; the commands and blank lines may grow
			// it.
			StringBuilder sb = new StringBuilder(this.length() *3);

            int setLineSpacing;
			// A fixed spacing of 15 is set only when a superscript or subscript line is printed. A
			// plain line gets the command set's default spacing.
			if (printSupers || printSubs)
			{
                setLineSpacing = 15;

                sb.append(commandsSet.getSetLineSpacing(setLineSpacing));

			} else {
				sb.append(commandsSet.getSetDefaultLineSpacing());
			}
			
			// Lines go out top to bottom: superscript, center, subscript, each followed by the
			// command set's blank line.
			if (printSupers)
			{
				sb.append(superscripts);					
				String blankLine = commandsSet.getBlankLine();
				sb.append(blankLine);
			}
			
			sb.append(center);
			
			String blankLine = commandsSet.getBlankLine();

			sb.append(blankLine);

			if (printSubs)
			{
				sb.append(subscripts);
				sb.append(commandsSet.getBlankLine());
			}

			return sb.toString();
		}else
		{
			// Single-pass output is the center buffer alone, with no spacing command or blank
			// line.
			String result = getCenterBuffer().toString();
			return result;
		}
	}
	
	private static boolean hasDisplayableCharacters(StringBuffer buffer)
	{
		boolean found = false;
		for(int i=0; i<buffer.length(); i++) {
			// Spaces, nulls and control characters don't count, so a minor line holding only
			// padding and copied commands is skipped.
			if(buffer.charAt(i) > ' ') { // not a control character or space
				found = true;
				break;
			}

		}
		return found;
	}
	
	/**
	 * Whether this is a multi-pass buffer, i.e. one whose contents need one or more passes
	 * to end up on the paper properly.
	 * @return {@code true} if this is a multi pass buffer.
	 */
	public boolean isMultiPassEnabled()
	{
		// Fixed at construction by whether a processor was given.
		return charProcessor != null;
	}
	
	private StringBuffer getCenterBuffer()
	{
		return lineBuffers[CENTER_BUFFER];
	}

	private StringBuffer getSubScriptBuffer()
	{
		return lineBuffers[SUBSCRIPT_BUFFER];
	}

	private StringBuffer getSuperScriptBuffer()
	{
		return lineBuffers[SUPERSCRIPT_BUFFER];
	}
}
