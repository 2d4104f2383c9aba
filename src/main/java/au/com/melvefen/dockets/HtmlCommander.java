/*
 * Turns docket print commands into an HTML page for on-screen viewing instead of printer control
 * codes. The constructor opens the page, each docket line becomes a div whose inline style is
 * built from the line's size, alignment, inversion and underline options, and getCommands closes
 * the page. The nested HtmlCommandSet maps each abstract printer command to an HTML fragment or
 * CSS declaration, and commands with no browser equivalent appear as small bracketed markers. Text
 * spans and column tables are written into the current line before endLine flushes it.
 */
package au.com.melvefen.dockets;

import java.awt.image.RenderedImage;
import java.util.Iterator;
import java.util.Map;

public class HtmlCommander extends AbstractPrintCommander {

    /**
     * Opens html and body with the 11px Courier New base font; getCommands adds DOCKET_SUFFIX to
     * close both.
     */
    private static final String DOCKET_PREFIX = "<html><body style='font-family: Courier New; font-size: 11px;'>";
    private static final String DOCKET_SUFFIX = "</body></html>";

    private CommandSet commandSet = new HtmlCommandSet();
    /**
     * Set when startText opens a named span, so that endText closes only a span it opened; one
     * flag means each endText closes at most one span.
     */
    private boolean spanOpened;

    //***CONSTANTS***
    static final String BARCODE_DEFAULT_COMMAND = "|  ||||| || | ||| | | |||  |<br>";
    static final String QRCODE_DEFAULT_CHAR = "#";
    static final String QRCODE_EMPTY_CHAR = "_";

    @Override
    public void printImage(int imNum) {
        // Numbered images are not rendered; any call throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns HTML fragments in place of printer bytes; the style getters return CSS declarations
     * starting with a space so several can be concatenated into one style attribute.
     */
    public static class HtmlCommandSet
            extends CommandSet {

        private static final String RESET = "<sub>(RESET)</sub>\n";
        private static final String NEW_LINE = "<br/>\n";

//***Line Formatting String Constants
        private static final String RED_STYLE = " color: Red;";
        private static final String NORMAL_STYLE = " font-family: Courier New; font-size: 11px;";
        private static final String BIG_STYLE = " font-family: Courier New; font-size: 22px;";
        private static final String TALL_STYLE = " font-family: Courier Tall; font-size: 11px;";
        private static final String LARGE_STYLE = " font-family: Courier Wide; font-size: 11px;";

        private static final String CUT_FULL = "<hr style='height: 5px; color: Red; background-color: Red;'/>\n";
        private static final String CUT_HALF = "<hr style='height: 2px; color: WhiteSmoke; background-color: WhiteSmoke;'/>\n";

        private static final String HR = "<hr style='height: 3px;'/>\n";

        private static final String TEXT_ALIGN_LEFT = " text-align: left;";
        private static final String TEXT_ALIGN_CENTER = " text-align: center;";
        private static final String TEXT_ALIGN_RIGHT = " text-align: right;";

        private static final String HEADER_IMAGE = "<img src='http://www.vendor.example/images/top_logo.gif'>\n";

        private static final String KANJI_ENABLED = "<sub>(KANJI)</sub>\n";

        private static final String SPACE_CHAR = "&nbsp;";

        public HtmlCommandSet() {
        }

        @Override
        public String getBlankLine() {
            return NEW_LINE;
        }

        @Override
        public String getCenterAlign() {
            return TEXT_ALIGN_CENTER;
        }

        @Override
        public String getDoubleHeightChar() {
            return TALL_STYLE;
        }

        @Override
        public String getDoubleHeightWidthChar() {
            return BIG_STYLE;
        }

        @Override
        public String getDoubleWidthChar() {
            return LARGE_STYLE;
        }

        @Override
        public String getFullCut() {
            return CUT_FULL;
        }

        @Override
        public String getLeftAlign() {
            return TEXT_ALIGN_LEFT;
        }

        @Override
        public String getLineSeparator() {
            return HR;
        }

        @Override
        public String getNormalWidthChar() {
            return NORMAL_STYLE;
        }

        @Override
        public String getPartialCut() {
            return CUT_HALF;
        }

        @Override
        public String getRedColourPrint() {
            return RED_STYLE;
        }

        @Override
        public String getRightAlign() {
            return TEXT_ALIGN_RIGHT;
        }

        /**
         * The RESET marker is followed by a second line break, so the next output starts on a
         * fresh line.
         */
        @Override
        public String reset() {
            return RESET+NEW_LINE;
        }

//*This method has no implementation in HTML (Browsers) and so returns a blank
//* String.
        @Override
        public String getSetLineSpacing(int lineSpacing) {
            return "";
        }

//* Same as above, has no effect in HTML Browsers...
        @Override
        public String getBeep(String volume, String pause) {
            return "";
        }

        @Override
        public String getSelectCharacterTable(int table) {
            // Shown as a visible marker, e.g. table 2 gives "<sub>(SELECT CHARACTER
            // SET=2)</sub><br/>" and a newline.
            return "<sub>(SELECT CHARACTER SET=" + table + ")</sub>"
                    + NEW_LINE;
        }

        @Override
        public String getSelectInternationalCharset(int nationCode) {
            return "<sub>(SELECT INTERNATIONAL CHARSET=" + nationCode + ")</sub>"
                    + NEW_LINE;
        }

        @Override
        public String getHeaderImage() {
            return HEADER_IMAGE;
        }

        @Override
        public String getEnableKanji(boolean enabled) {
            // The enabled flag is not read, so enabling and disabling produce the same marker.
            return KANJI_ENABLED + NEW_LINE;
        }

        @Override
        public String getSpaceChar() {
            return SPACE_CHAR;
        }
    }

    public HtmlCommander(int width) {
        this(width, DEFAULT_LINES_AT_END);
    }

    public HtmlCommander(int width, int linesAtEnd) {
        super(width, false, linesAtEnd);

        initBuffer();
        // Written once, straight into the command buffer at construction, so every later line
        // follows the opening tags.
        getCommandBuffer().append(DOCKET_PREFIX);

    }

    @Override
    public String getCommands() {
        // The suffix is joined to the returned string only, so the buffer is unchanged and each
        // call's result ends with the closing tags once.
        return super.getCommands() + DOCKET_SUFFIX;
    }

    @Override
    protected void printLineFormatting() {
        // Declarations are collected in a fixed order (size, alignment, inversion, underline) into
        // one inline style.
        StringBuilder style = new StringBuilder();
        buildSizeStyle(getLineOption(), style);
        buildAlignStyle(getLineAlignment(), style);
        buildBGStyle(isLineInverted(), style);
        buildUnderlineStyle(getUnderlineOption(), style);
        // This div stays open until endLine writes the closing tag.
        append("<div");
        if (getLineName() != null && !getLineName().isEmpty()) {
            append(" id='");
            append(getLineName());
            append("'");
        }
        // With no options set the style attribute is left out, giving a bare "<div>" or "<div
        // id='...'>". A centred, inverted line named "total" gives "<div id='total' style='
        // text-align: center; background-color:#000000 ; color:#ffffff; '>".
        if (style.length() > 0) {
            append(" style='");
            append(style.toString());
            append("'");
        }
        append(">");
    }

    @Override
    public void endLine() {
        // Pending columns are written before the div closes so their table stays inside this line,
        // and the flush comes last so the closing tag is part of the flushed line.
        printNCol();
        append("</div>\n");
        flushLineBuffer();
    }

    @Override
    public void startText(Map attributes) {
        // attributes must not be null; a missing or empty name opens no span, and the matching
        // endText then writes nothing.
        String name = (String) attributes.get("name");
        if (name != null && (!name.isEmpty())) {
            append("<span id='");
            append(name);
            append("'>");
            spanOpened = true;
        }
    }

    @Override
    public void endText() {
        if (spanOpened) {
            spanOpened = false;
            append("</span>");
        }
    }

    @Override
    public CommandSet getCommandsSet() {
        return commandSet;
    }

    private void buildAlignStyle(int align, StringBuilder style) {
        // Alignment values other than the three constants add no declaration, so the line inherits
        // the body's alignment.
        if (align == ALIGN_CENTER) {
            style.append(commandSet.getCenterAlign());
        } else if (align == ALIGN_RIGHT) {
            style.append(commandSet.getRightAlign());
        } else if (align == ALIGN_LEFT) {
            style.append(commandSet.getLeftAlign());
        }
    }

    private void buildSizeStyle(int options, StringBuilder style) {
        // Colour is independent of size. When colour, tall and wide all hold, style becomes "
        // color: Red; font-family: Courier New; font-size: 22px;"; when neither tall nor wide
        // holds, no font declaration is added and the body font applies.
        if (isOptionColor(options)) {
            style.append(commandSet.getRedColourPrint());
        }
        if (isOptionTall(options) && !isOptionWide(options)) {
            style.append(commandSet.getDoubleHeightChar());
        } else if (isOptionTall(options) && isOptionWide(options)) {
            style.append(commandSet.getDoubleHeightWidthChar());
        } else if (!isOptionTall(options) && isOptionWide(options)) {
            style.append(commandSet.getDoubleWidthChar());
        }
    }

    private void buildBGStyle(boolean isInverted, StringBuilder style) {
        if (isInverted) {
            style.append(" background-color:#000000 ; color:#ffffff; ");
        }
    }

    private void buildUnderlineStyle(String underline, StringBuilder style) {
        // Thick and thin underline both map to the same plain CSS underline.
        if (isThickUnderline(underline) || isThinUnderline(underline)) {
            style.append(" text-decoration: underline ; ");
        }
    }

    @Override
    public void printBarcode(String value) {
        appendPrinterCommand(BARCODE_DEFAULT_COMMAND + value);
    }

    @Override
    protected void printNCol() {
        // Each collected value becomes one cell of a one-row, full-width table. The list is
        // cleared afterwards so the next line starts with no columns, and an empty list writes
        // nothing. Every entry must be a String or the cast throws.
        if (getColumns().size() > 0) {
            append("<table width='100%'><tr>");
            for (Iterator i = getColumns().iterator(); i.hasNext();) {
                String value = (String) i.next();
                append("<td>");
                append(value);
                append("</td>");
            }
            append("</tr></table>");
            getColumns().clear();
        }
    }

    //NB: Placeholder QR code made of random characters, followed by the value
    @Override
    public void printQrCode(String value) {
        StringBuilder SB = new StringBuilder();
        // Builds five rows of seven characters: a bar, five cells each "#" or "_" with even odds,
        // a bar, then a line break (e.g. "|#_##_|"). Output therefore differs between calls, and
        // the value follows the last row.
        for (int i = 0; i < 5; i++) {
            SB.append("|");
            for (int j = 0; j < 5; j++) {
                SB.append((
                        Math.random() > 0.5) ? QRCODE_DEFAULT_CHAR : QRCODE_EMPTY_CHAR);
            }
            SB.append("|");
            SB.append("\n<br>");
        }
        SB.append(value);
        appendPrinterCommand(SB.toString());
    }

    @Override
    public void printBarcodeImage(String value, int width, int height) {
        // Width and height are ignored; the output matches printBarcode.
        printBarcode(value);
    }

    @Override
    public void printImage(RenderedImage image, boolean highDef) {
        // Writes a text label with the image size, e.g. a 120 by 40 image gives "[Image 120 x
        // 40]"; highDef is ignored.
        appendPrinterCommand("[Image " + image.getWidth() + " x " + image.getHeight() + "]");
    }
}
