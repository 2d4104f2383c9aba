/*
 * Builds the command string for a receipt printer, one docket line at a time. Between startLine
 * and endLine, text goes into a PrinterBuffer built from the subclass's CommandSet, or into a
 * column builder while a column is open. endLine lays out the finished columns, then moves the
 * line buffer's data into commandBuffer, which getCommands returns. Device commands such as cuts,
 * beeps, charset selection and reset skip the line buffer and go straight to commandBuffer.
 * startLine turns the attribute map into an option bit mask, an alignment code and underline and
 * invert settings, then asks the subclass to emit that line's formatting.
 */
package au.com.melvefen.dockets;

import java.awt.image.RenderedImage;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractPrintCommander implements PrintCommanderInterface, Serializable {

    /**
     * Keys and values that startLine reads from the attribute map.
     */
    public static final String ALIGN_ATTR = "align";
    public static final String LEFT_ATTR = "left";
    public static final String RIGHT_ATTR = "right";
    public static final String CENTER_ATTR = "center";
    public static final String CENTRE_ATTR = "centre";
    public static final String COLOR_ATTR = "color";
    public static final String RED_ATTR = "red";
    public static final String WEIGHT_ATTR = "weight";
    public static final String TALL_ATTR = "tall";
    public static final String BIG_ATTR = "big";
    public static final String WIDE_ATTR = "wide";
    public static final String INVERTED_ATTR = "inverted";
    public static final String INVERTED_TRUE = "true";
    public static final String UNDERLINE_ATTR = "underline";
    public static final String UNDERLINE_THIN = "thin";
    public static final String UNDERLINE_THICK = "thick";
    private static final int INITIAL_CAPACITY = 500;
    private final int lineWidth;
    
    /**
     * May be null; it is only passed to the PrinterBuffer.
     */
    private final CharacterProcessor characterProcessor;
    protected boolean supportsGraphics;
    private final int emptyLinesAtEnd;
    /**
     * Only stored and returned here; no layout code in this class reads it.
     */
    private Integer lastColWidth;
    /**
     * Holds the current line's text and embedded printer commands until flushLineBuffer runs. It
     * stays null until initBuffer is called.
     */
    private PrinterBuffer lineContentBuffer;
    /**
     * Holds the finished output for all lines, plus device commands appended directly.
     */
    private StringBuffer commandBuffer = new StringBuffer(INITIAL_CAPACITY);
    /**
     * Bit mask from getOptionCode: 2 means red, 4 means wide and 8 means tall, so "big" gives 12.
     */
    private int lineOption;
    private String underlineOption;   
    private String lineName;
    /**
     * 0 is left, 1 is centre and 2 is right, as set by getAlignment.
     */
    private int lineAlignment;
    private boolean lineInverted;
    private final List<String> columns = new ArrayList();
    /**
     * While isBuildingColumn is true, append collects text here instead of in the line buffer.
     */
    private final StringBuilder column = new StringBuilder(60);
    private boolean isBuildingColumn = false;

    
    
    /**
     * Defaults: no graphics, 14 feed lines before a cut, and no character processor.
     */
    protected AbstractPrintCommander(int width){
        this(width, false, 14, null);
    }
    
    protected AbstractPrintCommander(int width, boolean printerSupportsGraphics, int linesAtEnd) {
       this(width, printerSupportsGraphics, linesAtEnd, null);
        
    }

    protected AbstractPrintCommander(int width, boolean printerSupportsGraphics, int linesAtEnd, CharacterProcessor cp) {
        this.lineWidth = width;
        this.supportsGraphics = printerSupportsGraphics;
        this.emptyLinesAtEnd = linesAtEnd;
        this.characterProcessor = cp;
    }
    
    /**
     * Subclasses call this after their own command set field is initialised, because
     * getCommandsSet is read here. Until then, any append or clear dereferences a null buffer.
     */
    protected void initBuffer(){
        this.lineContentBuffer = new PrinterBuffer(characterProcessor, getCommandsSet());
    }
    
    @Override
    public String getCommands() {
        return commandBuffer.toString();
    }

    @Override
    public void clear() {
        // Only output and pending text are reset; the last line's attributes stay until the next
        // startLine.
        commandBuffer.delete(0, commandBuffer.length());
        lineContentBuffer.clear();
        column.delete(0, column.length());
        columns.clear();
        isBuildingColumn = false;

    }

    @Override
    public void startLine(Map attributes) {

        // The map is raw, and each value is cast to String, so a non-String value throws
        // ClassCastException.
        lineOption = getOptionCode(attributes);
        lineName = (String) attributes.get("name");
        lineAlignment = getAlignment(attributes);
        lineInverted = INVERTED_TRUE.equals(attributes.get(INVERTED_ATTR));
        underlineOption = (String) attributes.get(UNDERLINE_ATTR);
        // Formatting enters the line buffer before any of the line's text.
        printLineFormatting();
    }

    @Override
    public void endLine() {
        // Columns must be laid out before the flush, so that their padded text reaches the line
        // buffer and is written out with this line.
        printNCol();
        flushLineBuffer();        
    }

    @Override
    public void appendSpace() {
        // Goes through append, so inside an open column the space becomes part of the column text
        // and counts toward its width.
        append(getCommandsSet().getSpaceChar());
    }

    @Override
    public void append(String text) {
        if (isBuildingColumn) {
            column.append(text);
        } else {
            lineContentBuffer.append(text);
        }

    }

    @Override
    public void append(char aChar) {
        if (isBuildingColumn) {
            column.append(aChar);
        } else {
            lineContentBuffer.append(aChar);
        }
    }
    
    /**
     * Always goes to the line buffer, even while a column is open, so commands never enter column
     * text or its width count.
     */
    protected void appendPrinterCommand(String command){
        
        lineContentBuffer.appendPrinterCommand(command);
        
    }

    @Override
    public void startText(Map attributes) {

    }

    @Override
    public void endText() {

    }

    @Override
    public void startColumn() {
        isBuildingColumn = true;
    }

    @Override
    public void endColumn() {
        isBuildingColumn = false;
        columns.add(column.toString());
        column.delete(0, column.length());

    }

    @Override
    public boolean supportsGraphics() {
        return supportsGraphics;
    }

    @Override
    public void setKanjiEnabled(boolean enabled) {
        // Appended straight to commandBuffer, so a call made mid-line lands before that line's
        // pending text.
        commandBuffer.append(getCommandsSet().getEnableKanji(enabled));

    }

    @Override
    public void selectInternationalCharset(int charset) {
        commandBuffer.append(getCommandsSet().getSelectInternationalCharset(charset));

    }

    @Override
    public void selectCharacterTable(int tableCode) {
        commandBuffer.append(getCommandsSet().getSelectCharacterTable(tableCode));

    }

    @Override
    public void beep(String volume, String pause) {
        commandBuffer.append(getCommandsSet().getBeep(volume, pause));

    }

    @Override
    public void cutFull() {

        // Feeds emptyLinesAtEnd blank lines before the cut command; with the default of 14, that
        // is 14 newlines.
        for (int i = 0; i < emptyLinesAtEnd; i++) {
            commandBuffer.append(getCommandsSet().getBlankLine());
        }

        commandBuffer.append(getCommandsSet().getFullCut());

    }

    @Override
    public void cutHalf() {

        for (int i = 0; i < emptyLinesAtEnd; i++) {
            commandBuffer.append('\n'); // plain newline rather than getBlankLine()
        }

        commandBuffer.append(getCommandsSet().getPartialCut());

    }

    @Override
    public void reset() {

        commandBuffer.append(getCommandsSet().reset());

    }

    
    @Override
    public void printHorizRule() {

        // Written to commandBuffer, not the line buffer; subclasses replace this.
        commandBuffer.append(getCommandsSet().getLineSeparator());

    }

   public CharacterProcessor getCharacterProcessor() {
        return characterProcessor;
    }

    public int getLineAlignment() {
        return lineAlignment;
    }

    public boolean isLineInverted() {
        return lineInverted;
    }

    public String getLineName() {
        return lineName;
    }

    public int getLineOption() {
        return lineOption;
    }

    public String getUnderlineOption() {
        return underlineOption;
    }

    public int getEmptyLinesAtEnd() {
        return emptyLinesAtEnd;
    }

    public int getLineWidth() {
        return lineWidth;
    }
    
    /**
     * Prints Barcodes
     * @param value the barcode value.
     */
    @Override
    public void printBarcode(String value) {
        CommandSet commandsSet = getCommandsSet();
        // Emits nothing when there is no command set or its barcode command is empty.
        if(commandsSet == null || commandsSet.getBarcode().isEmpty()){
            return;
        }        
        appendPrinterCommand(getCommandsSet().barcode);
        appendPrinterCommand(value);       
        // A NUL character follows the value as its terminator.
        appendPrinterCommand(String.valueOf('\0'));
    }    
    protected StringBuffer getCommandBuffer() {
        return commandBuffer;
    }

    protected List<String> getColumns() {
        return columns;
    }
    
     /**
      * True only when neither the wide bit (4) nor the tall bit (8) is set. The colour bit is
      * ignored, so options 2 counts as normal size.
      */
     protected static boolean isOptionNormalSize(int options){
        return (options & 4) == 0 && (options & 8) == 0;
    }
    protected static boolean isOptionWide(int options){
        return (options & 4) != 0;
    }
    protected static boolean isOptionTall(int options){
        return (options & 8) != 0;
    }
    protected static boolean isOptionColor(int options){
        return (options & 2) != 0;
    }
    
    /**
     * Only an all-clear mask counts as none; red alone (2) does not.
     */
    protected static boolean isOptionNone(int options){
        return options == 0;
    }
    
    protected static boolean isThickUnderline(String option){
        return UNDERLINE_THICK.equals(option);
    }
    
    protected static boolean isThinUnderline(String option){
        return UNDERLINE_THIN.equals(option);
    }
    
    protected void flushLineBuffer(){
        commandBuffer.append(lineContentBuffer.toData());
        // Clearing here lets the next line start with an empty buffer.
        lineContentBuffer.clear();
    }
    
    /**
     * Called at startLine, and again by padRight whenever it wraps to a new line.
     */
    protected abstract void printLineFormatting();
    
    @Override
    public abstract CommandSet getCommandsSet();
    
    /**
     * Callers must ensure that columns is non-empty, because the line width is divided by its
     * size; printNCol checks this. The division drops any remainder: with a width of 40 and 3
     * columns, each column gets 13 characters and 1 is left unused.
     */
    protected String padColumns() {
        StringBuilder returnString = new StringBuilder();
		int totalChars = getLineWidth();
		int charsPerColumn = totalChars / (columns.size());
                
        for (String currentColumn : columns) {
            
            // A column of 13 or more characters is cut to 12 when the share is 13, which leaves at
            // least one pad space.
            if (currentColumn.length() >= charsPerColumn) {                                
                currentColumn = currentColumn.substring(0, charsPerColumn-1);
            }
            int colLength = currentColumn.length();
            if(currentColumn.contains("\n")){
                // A multi-line column is measured from its last newline onward, newline included.
                // For "abc\nde", the length is 6 - 3 = 3.
                colLength -= currentColumn.lastIndexOf("\n");
            }          
            
            returnString.append(currentColumn);

            
            int spacesToFill = charsPerColumn - colLength;
            for (int j = 0; j < spacesToFill; j++) {
                returnString.append(getCommandsSet().getSpaceChar());
            }
            
           
        }
        
        return returnString.toString();

    }
    
     /**
      * Appends spaces so that str ends at the right edge, given charOffset characters already on
      * the line. Wide text gets half the width.
      */
     protected void padRight(String str, int charOffset, boolean isWide){
        int offset = charOffset;
        int strWidth = str.length();
        
        if(str.contains("\n")){
            strWidth -= str.lastIndexOf("\n");
        }       
        
        int lWidth = !isWide ? lineWidth : lineWidth / 2;
        // Example: width 40, wide, so lWidth is 20; offset 25 becomes 5. A 6-character str then
        // gets 20 - 6 - 5 = 9 spaces.
        offset %= lWidth;
        int padSpaces = lWidth - strWidth - offset;
         // If str does not fit, the current line is flushed, a newline starts the next buffer, and
         // formatting is re-sent. The string is retried at offset 0 only if it is shorter than the
         // line; otherwise no padding is added.
         if (padSpaces < 0){
            flushLineBuffer();
            append(getCommandsSet().getBlankLine());
            printLineFormatting();
            //now print it
            if(strWidth < lWidth){
                padRight(str, 0, isWide);
            }
        } else {
            for (int i=0; i < padSpaces; i++){
                append(getCommandsSet().getSpaceChar());
            }
        }
        
    }
    
     protected void printNCol(){
        if(!columns.isEmpty()){
        String padded = padColumns();
        columns.clear();
            append(padded);
        }
    }
     
     /**
      * Weight words are matched case-insensitively, but colour must be exactly "red". The "colour"
      * key is used when "color" is missing or empty. Example: weight "BIG" with colour "red" gives
      * 8 | 4 | 2 = 14.
      */
     private int getOptionCode(Map attributes) {
		int options = 0;

		String weightStr = (String) attributes.get(WEIGHT_ATTR);
		if (weightStr != null) {
			if (TALL_ATTR.equalsIgnoreCase(weightStr)) {
				options |= 8;
			} else if (WIDE_ATTR.equalsIgnoreCase(weightStr)) {
				options |= 4;
			} else if (BIG_ATTR.equalsIgnoreCase(weightStr)) {
				options |= 8;
				options |= 4;
			}
		}

		String color = (String) attributes.get(COLOR_ATTR);
		// tolerate "color" or "colour" as the attribute
		if (color == null || color.length() == 0) {
			color = (String) attributes.get("colour");
		}
		if (color != null && RED_ATTR.equals(color)) {
			options |= 2;
		}

		return options;
	}
     
     /**
      * Matching is case-sensitive; a missing or unrecognised value leaves the line left-aligned
      * (0).
      */
     private int getAlignment(Map lineNode) {

		int alignment = 0; // left alignment is the default

		String alignStr = (String) lineNode.get(ALIGN_ATTR);
		if (alignStr != null) {
			if (LEFT_ATTR.equals(alignStr)) {
				alignment = 0;
			} else if (RIGHT_ATTR.equals(alignStr)) {
				alignment = 2;
			} else if (CENTER_ATTR.equals(alignStr) || CENTRE_ATTR.equals(alignStr)) {
				alignment = 1;
			}
		}

		return alignment;
	}

    @Override
    public void printImage(RenderedImage image, boolean highDef) {
        //Default implementation has no graphics so item is ignored completely
    }
    
    @Override
    public void setLastColWidth(Integer width){
        this.lastColWidth = width;
    }
    
     @Override
    public Integer getLastColWidth(){
        return lastColWidth;
    }
}
