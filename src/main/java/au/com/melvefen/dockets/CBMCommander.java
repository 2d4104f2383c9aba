/*
 * Drives a printer through CBMCommandSet, which has a single command for enlarged text and one for
 * red. Formatting is re-sent before each wrapped segment of a two-column line. A two-column line
 * prints the first column in chunks of the line width. The second column is then right-aligned
 * after it through padRight, and every endLine adds an extra newline to the output. Character
 * table selection throws, and several other features do nothing.
 */
package au.com.melvefen.dockets;

public class CBMCommander extends AbstractPrintCommander {
    /**
     * Field initialisers run after the super constructor, which is why the constructor calls
     * initBuffer only after super.
     */
    private CBMCommandSet commandsSet = new CBMCommandSet();

    /**
     *
     * @param width
     */
    public CBMCommander(int width) {
        this(width, 14, null);

    }
    
    public CBMCommander(int width, int emptyLinesAtEnd, CharacterProcessor cp){
        super(width, false, emptyLinesAtEnd, cp);
        initBuffer();
    }

    
    @Override
    public void printHorizRule() {
        // The black colour command comes first, then lineWidth dashes and a newline, all written
        // straight to the output rather than the line buffer.
        getCommandBuffer().append(commandsSet.getBlackColourPrint());
        int width = getLineWidth();        
        for (int i = 0; i < width; i++){
            getCommandBuffer().append('-');
        }
        
        getCommandBuffer().append('\n');
    }

    @Override
    public void printImage(int imageNum) {
        //not supported
    }

    @Override
    public void setKanjiEnabled(boolean enabled) {

    }

    @Override
    public void selectInternationalCharset(int nationCode) {

    }
    
    /**
     * Any enlarged weight counts as both tall and wide, because this command set uses one combined
     * double-size command. These static methods hide the base versions only for calls compiled in
     * this class.
     */
    protected static boolean isOptionTall(int options){
        return (options & 4) != 0 || (options & 8) != 0;
    }
    
    protected static boolean isOptionWide(int options){
        return (options & 4) != 0 || (options & 8) != 0;
    }

    @Override
    public void selectCharacterTable(int tableCode) {

        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected void printLineFormatting() {
        if(isOptionWide(getLineOption())){
			appendPrinterCommand(commandsSet.getDoubleHeightWidthChar());
			
		}		
			
		if (isOptionColor(getLineOption())){
			appendPrinterCommand(commandsSet.getRedColourPrint());
		}
    }

    @Override
    public CommandSet getCommandsSet() {
        return commandsSet;
    }
    
    @Override
    public void endLine(){
        super.endLine();
         // Written after the flush, so every docket line is followed by an extra newline.
         getCommandBuffer().append(getCommandsSet().getBlankLine());
    }

    @Override
    protected void printNCol() {
        if(getColumns().size() == 2){
            printDoubleCol();
        } else {
            super.printNCol();
        }
    }
    
    /**
     * Example: width 40, col1 "Total" and col2 "12.50". col1 is one 5-character chunk, so padRight
     * adds 40 - 5 - 5 = 30 spaces before "12.50". Only the first col2 chunk uses col1's last
     * length as its offset; later chunks start at 0.
     */
    protected void printDoubleCol(){
        
        String col1 = getColumns().get(0);
        String col2 = getColumns().get(1);
        getColumns().clear();
        
        boolean wide = isOptionWide(getLineOption());
        
        String[] lines = getAsLines(col1, getLineWidth(), wide);
        for (int i = 0; i < lines.length; i++){
            printLineFormatting();
            append(lines[i]);
        }
        int lastLineLength = lines.length > 0 ? lines[lines.length - 1].length() : 0;
        
         lines = getAsLines(col2, getLineWidth(), wide);
        for (int i = 0; i < lines.length; i++){
            printLineFormatting();
            padRight(lines[i], lastLineLength, wide);
            // Formatting is re-sent just before the text, after the padding spaces.
            printLineFormatting();
            append(lines[i]);
            lastLineLength = 0;
        }
        
        append(getCommandsSet().getBlankLine());
        
    }

    /**
     * The chunk count is the length divided by the width, rounded up. For 45 characters at width
     * 40, that gives chunks of 40 and 5; when wide, the width is 20, giving 20, 20 and 5. Empty
     * text gives an empty array.
     */
    private static String[] getAsLines(String text, int lineWidth, boolean wide) {
        int textLength = text.length();
        int lWidth = !wide ? lineWidth : lineWidth / 2;        
        int numLines = textLength / lWidth;
        if(textLength % lWidth != 0){
            numLines++;
        }
        String[] retval = new String[numLines];
        for (int i = 0; i < numLines; i++){
            int startIndex = (i * lWidth);
            if (startIndex < textLength){                
                int endIndex = startIndex + lWidth;
                if(endIndex > textLength){
                    endIndex = textLength;
                }
                retval[i] = text.substring(startIndex, endIndex);
            }            
        }
        
        return retval;
    }

    @Override
    public void printQrCode(String value) {
    }

    @Override
    public void printBarcodeImage(String value, int width, int height) {
    }
}
