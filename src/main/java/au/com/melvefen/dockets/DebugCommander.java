/*
 * Produces readable markers instead of escape codes, so the layout of a docket can be checked as
 * text. Line formatting is shown as tokens such as "(TALL)", and alignment as tabs. Cuts, reset
 * and charset calls become labelled lines from the nested DebugCommandSet. A two-column line is
 * printed as two separate lines, and each endLine adds an extra newline.
 */
package au.com.melvefen.dockets;

import java.awt.image.RenderedImage;

public class DebugCommander extends AbstractPrintCommander{

    

    /**
     * Set by a field initialiser after the super constructor has run, which is why initBuffer is
     * called after super.
     */
    private CommandSet commandSet = new DebugCommandSet();
    
     
    /**
     *
     * @param width
     */
    public DebugCommander(int width) {
        this(width, 14);
    }

    public DebugCommander(int width, int emptyLinesAtEnd){
        super(width, false, emptyLinesAtEnd);
        initBuffer();
    }

    @Override
    public void printHorizRule() {
        
        for (int i = 0; i < getLineWidth(); i++){
            getCommandBuffer().append('-');
        }
        
        getCommandBuffer().append('\n');
    }

    @Override
    public void printImage(int imageId) {

        getCommandBuffer().append("(IMAGE" + imageId + ")\n");

    }

    @Override
    protected void printLineFormatting() {
           // The tokens enter the line buffer each time formatting is emitted, and the trailing
           // space separates them from the text.
           printAlign(getLineAlignment());
            printLineOption();   
            append(' ');
    }

    @Override
    public CommandSet getCommandsSet() {
        return commandSet;
    }

    @Override
    protected void printNCol() {
        if(getColumns().size() == 2){
            String column1 = getColumns().get(0);
            String column2 = getColumns().get(1);
            // Clearing before the inner endLine calls is required: each endLine calls printNCol
            // again, and with the list still holding two columns this would recurse without end.
            // The outer endLine then flushes an empty buffer and adds one more newline.
            getColumns().clear();
            append(column1);            
            endLine();
            printLineFormatting();
            append(column2);
            endLine();
        } else {
            super.printNCol();
        }
        
    }

    @Override
    public void endLine(){
        super.endLine();
         getCommandBuffer().append(getCommandsSet().getBlankLine());
    }

    /**
     * Tokens can combine; for example, "big" and red give "(COLOR)(TALL)(WIDE)".
     */
    private void printLineOption() {
        int options = getLineOption();
        if(isOptionColor(options)){
            append("(COLOR)");
        }
        if(isOptionTall(options)){
            append("(TALL)");
        }
        if(isOptionWide(options)){
            append("(WIDE)");
        }
        if(isOptionNone(options)){
            append("(NONE)");
        }
        if (isLineInverted()){
            append("(INV)");
        }
        if(isThickUnderline(getUnderlineOption())){
            append("(UND_THICK)");
        } else if (isThinUnderline(getUnderlineOption())){
             append("(UND_THIN)");       
        }
    }

    // 1 = centre, 2 = right
    private void printAlign(int align) {
        
        // Left (0) and any unknown code add nothing.
        if(align == 1){
            append("\t\t");
        } else if (align == 2){
            append("\t\t\t\t");
        }
        
    }
    
    /**
     * Only the barcode is set, so every other field-backed getter it does not override returns an
     * empty string.
     */
    private static class DebugCommandSet extends CommandSet {

        
        public DebugCommandSet(){
            // Being non-empty, this lets printBarcode emit "(BARCODE)", then the value, then a NUL
            // character.
            barcode = "(BARCODE)";
        }
        @Override
        public String getSetLineSpacing(int lineSpacing) {
            return "";
        }

        @Override
        public String getBeep(String volume, String pause) {
            return "";
        }
        
        @Override
         public String getEnableKanji(boolean enabled) {
        		
        	return "(KANJI=" + (enabled ? "enabled" : "disabled") + ")\n";
        	
        }
        
        
		 @Override
		    public String getFullCut() {
		        return "(CUT FULL)\n";
		    }

		    @Override
		    public String getPartialCut() {
		        return "(CUT HALF)\n";
		    }

		    @Override
		    public String reset(){
		        return "(RESET)\n"; 
		    }
		    
		    @Override
		    public String getSelectCharacterTable(int table){    
		   	    
		    	return "(SELECT CHARACTER SET=" + table + ")\n";
		        }
		        
		  @Override
		   public String getSelectInternationalCharset(int nationCode) {
	                
	            return "(SELECT INTERNATIONAL CHARSET=" + nationCode + ")\n";
	        }
		    

    }

    @Override
    public void printQrCode(String value) {
        // Goes through append, so inside an open column the marker becomes column text.
        this.append("[QR]" + value + "[QR]\r\n");
    }

    @Override
    public void printBarcodeImage(String value, int width, int height) {
        this.append("[IMGBARCODE]"+ value + "[IMGBARCODE]\r\n");
    }
    
    @Override
    public void printImage(RenderedImage image, boolean highDef) {
        // Only the size is shown, as height x width.
        this.append("[IMAGE]" + image.getHeight() + " x " + image.getWidth() + "[IMAGE]"); 
    }
    
       /**
        * Overrides the graphics flag, which the constructors always set to false.
        */
       public void setCanSupportGraphics(boolean b) {
        this.supportsGraphics = b;
    }
}
