/*
 * Holds one printer's command strings in protected fields that default to empty strings.
 * Subclasses fill the fields in their constructors or override the getters. Most getters return a
 * field unchanged, so an unset command adds nothing to the output. A few build parameterised
 * escape sequences from ESC, and reset joins four commands together. Each subclass must supply
 * line spacing and beep.
 */
package au.com.melvefen.dockets;

import java.io.Serializable;

public abstract class CommandSet implements Serializable {
    
    /**
     * These stay 0 and false unless a subclass sets them.
     */
    protected int MaxWidth;
    protected boolean CrAfterItem;
    
    /**
     * ESC starts the parameterised sequences built below.
     */
    protected static final char ESC = 0x1B;
    protected static final char Lines = 0x0C;     
    protected static final char FS = (char)0x1C;   
    protected static final char GS = (char)0x1D;   

    protected String DoubleWidthChar = "";
    protected String DoubleHeightChar = "";     
    protected String NormalWidthChar = "";     
    protected String UnderlineThinChar = "";
    protected String UnderlineThickChar = "";
    protected String DoubleHeightWidthChar = "";
    protected String FullCut = "";
    protected String PartialCut = "";
    protected String PageLengthSet = "";
    protected String FormFeed = "";

    protected String SkipLines = "";
    protected String CancelSkip = "";
    protected String LineSeparator = "";
    protected String headerImage = ""; // This is the header or top picture of the end of header
    protected String separatorImage = ""; // This is the separator between body and footer
    protected String footerImage = ""; // This is the footer or lower picture of the end of footer
    protected String RedColourPrint = "";  
    protected String BlackColourPrint ="";
    protected String Emphasized = "";
    protected String NotEmphasized = "";
    protected String ReverseBRon = "";
    protected String ReverseBRoff = "";
    protected String CharSizeSmall = "";
    protected String CharSizeBig = "";  
    protected String WidthChar = "";      
    protected String LeftAlign = "";
    protected String RightAlign = "";
    protected String invertedEnabled = "";
    protected String invertedDisabled = "";
    protected String CenterAlign = "";
    protected String enableKanji = "";
    protected String cancelKanji = "";
    protected String bigKanji = "";
    protected String littleKanji = "";
    protected String initialise = "";
    protected String barcode = "";
    

    public String getLeftAlign() {
        return LeftAlign;
    }

    public String getRightAlign() {
        return RightAlign;
    }

    public String getInverted(boolean enabled) {
        return enabled ? invertedEnabled : invertedDisabled;

    }

    public String getSelectInternationalCharset(int nationCode) {
        return ESC + "R" + (char) nationCode;
    }

    public String getSelectCharacterTable(int table) {
        return ESC + "t" + (char) table;
    }

    public String getEnableKanji(boolean enabled) {
        return enabled ? enableKanji : cancelKanji;
    }

    public String getKanjiSize(boolean big) {
        return big ? bigKanji : littleKanji;
    }


    public String getCenterAlign() {
        return CenterAlign;
    }

    public String getCharSizeBig() {
        return CharSizeBig;
    }

    public String getCharSizeSmall() {
        return CharSizeSmall;
    }

    /**
     * start reverse (black bar) printing
     * @return ReverseBRon
     */
    public String getReverseBRon(){
        return ReverseBRon;
    }
    
    /**
     * limits reverse (black bar) printing
     * @return ReverseBRoff
     */
    public String getReverseBRoff(){
        return ReverseBRoff;
    }
    
    public String getEmphasized(){
        return Emphasized;
    }

    public String getNotEmphasized(){
        return NotEmphasized;
    }
    
 
    /**
     * AbstractPrintCommander uses this for the cut feed lines and for wrapping in padRight.
     */
    public String getBlankLine() {
        return "\n";
    }

 
    /**
     * A newline is added even when the image field is empty, so an unset image still produces a
     * line break.
     */
    public String getHeaderImage(){
        return headerImage + "\n";
    }
    
     
    public String getSeparatorImage(){
        return separatorImage + "\n";
    }
    
   
    public String getFooterImage(){
        return footerImage + "\n";
    }
    
  
    public String getDoubleHeightChar(){
        return DoubleHeightChar;
            
    }

    
    public String getDoubleWidthChar(){
        return DoubleWidthChar;
    }
    
   
    public String getDoubleHeightWidthChar(){
        return DoubleHeightWidthChar;
    }
     
    public String getUnderlineThinChar(){
        return UnderlineThinChar;
            
    }

    
    public String getUnderlineThickChar(){
        return UnderlineThickChar;
    }
    
    
    /**
     * The width goes in as a raw character after the WidthChar prefix.
     */
    public String getWidthChar(int width){
        return WidthChar + (char)width;
    }

    
    public String getNormalWidthChar(){
        return NormalWidthChar;
    }

    
    public String getRedColourPrint(){        
        return RedColourPrint;
    }

    
    public String getBlackColourPrint(){
        return BlackColourPrint;
    }
 
    public String getFullCut(){
        return FullCut;
    }

   
    public String getPartialCut(){
        return PartialCut;
    }

   
    public String getLineSeparator(){
        return LineSeparator;
    }

     
    public String getBarcode(){
        
        // printBarcode treats an empty value as no barcode support and emits nothing.
        return barcode;
    }

    
    public String reset(){
        // Order: initialise, then left align, normal width and black colour. Any of these that is
        // unset adds nothing.
        return getInitialise() + getLeftAlign() + getNormalWidthChar() + getBlackColourPrint();
    }

    public String getInitialise(){
        return initialise;
    }

    public int getMaxWidth() {
        return MaxWidth;
    }

    /**
     * Both subclasses shown return an empty string.
     */
    public abstract String getSetLineSpacing(int lineSpacing);

    public String getSetDefaultLineSpacing(){
        return "";
    }
    
    /**
     * Some printers need to have a carriage return
     * after each item in a docket.
     * @return true if we need a carriage return after each
     * item in a docket, false if not.
     */
    public boolean getCrAfterItem(){
        return CrAfterItem;
    }

    public abstract String getBeep(String volume, String pause);

    /**
     * AbstractPrintCommander pads with this string and counts one character position per call.
     */
    public String getSpaceChar(){
         return " ";
     }
    
    /**
     * By default there is no generic barcode command.
     */
    public String getGenericBarcodeCommand(String value, int width, int height, int position, int barcodeType){
        return "";
    }
 
    
}
