package au.com.melvefen.dockets;

/**
 * ESC/POS commands (Epson and compatible printers).
 */
class ESCPOSCommandSet extends CommandSet {

    /**
     * ESC - 0 turns underline off; the base set has no field for it.
     */
    static final String UNDERLINE_OFF = ESC + "-" + (char) 0;

    public ESCPOSCommandSet(){
        setESCPOS();
    }

    private void setESCPOS() {
        initialise = ESC + "@";
        LeftAlign = ESC + "a" + (char) 0;
        CenterAlign = ESC + "a" + (char) 1;
        RightAlign = ESC + "a" + (char) 2;
        // GS ! n: bits 0-2 height, bits 4-6 width
        NormalWidthChar = GS + "!" + (char) 0x00;
        DoubleHeightChar = GS + "!" + (char) 0x01;
        DoubleWidthChar = GS + "!" + (char) 0x10;
        DoubleHeightWidthChar = GS + "!" + (char) 0x11;
        RedColourPrint = ESC + "r" + (char) 1;
        BlackColourPrint = ESC + "r" + (char) 0;
        UnderlineThinChar = ESC + "-" + (char) 1;
        UnderlineThickChar = ESC + "-" + (char) 2;
        Emphasized = ESC + "E" + (char) 1;
        NotEmphasized = ESC + "E" + (char) 0;
        invertedEnabled = GS + "B" + (char) 1;
        invertedDisabled = GS + "B" + (char) 0;
        FullCut = GS + "V" + (char) 0;
        PartialCut = GS + "V" + (char) 1;
        enableKanji = FS + "&";
        cancelKanji = FS + ".";
        bigKanji = FS + "!" + (char) 0x0C;
        littleKanji = FS + "!" + (char) 0;
        // GS k 4: CODE39, data ended by NUL
        barcode = GS + "k" + (char) 4;
        MaxWidth = 42;
        CrAfterItem = false;
    }

    /**
     * ESC 3 n: line spacing of n dots.
     */
    @Override
    public String getSetLineSpacing(int lineSpacing){
        return ESC + "3" + (char) lineSpacing;
    }

    /**
     * ESC 2: the printer's default line spacing.
     */
    @Override
    public String getSetDefaultLineSpacing(){
        return ESC + "2";
    }

    /**
     * ESC B n t: beeps n times for t x 50 ms. Values that are not numbers count as 1.
     */
    @Override
    public String getBeep(String volume, String pause){
        return ESC + "B" + (char) toInt(volume) + (char) toInt(pause);
    }

    /**
     * GS w, GS h and GS H set the module width, the height and where the readable text goes,
     * then GS k m n prints the value with barcode system m (65 and up).
     */
    @Override
    public String getGenericBarcodeCommand(String value, int width, int height, int position, int barcodeType){
        return GS + "w" + (char) width + GS + "h" + (char) height + GS + "H" + (char) position
                + GS + "k" + (char) barcodeType + (char) value.length() + value;
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 1;
        }
    }
}
