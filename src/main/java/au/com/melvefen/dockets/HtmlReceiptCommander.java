/*
 * Turns docket print commands into a centred HTML receipt built from tables, for a 280 to 500
 * pixel wide column. The constructor writes the opening tables, a header row holding the business
 * logo or name and a thank-you row, all taken from BusinessInfo. Each docket line then becomes a
 * row and cell of the inner table, styled from alignment, inversion and underline, with extra CSS
 * picked by exact line names. Column values become padded cells with their non-breaking spaces
 * trimmed, and getCommands closes every table in reverse order.
 */
package au.com.melvefen.dockets;

import au.com.melvefen.util.StringUtils;
import au.com.melvefen.util.image.IconLoader;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;

import melvefen.database.misc.BusinessInfo;
import melvefen.database.misc.SystemCurrentInfo;

public class HtmlReceiptCommander extends AbstractPrintCommander {

    /**
     * A three-cell outer row centres the middle cell, whose width is held between 280 and 500
     * pixels, and the inner table inside it receives one row per docket line. The .hide class sets
     * display: none.
     */
    private static final String DOCKET_PREFIX = "<html style='max-width: 500px; margin: auto; min-width: 280px;'>" +
            "<style> table { font-family: Inter, sans-serif; } .hide {display: none;}</style>" +
            "<table style='width: 100%;'><tr><td/><td style='max-width: 500px; width: 500px; min-width: 280px;'>" +
            "<table style='width: 100%;'>";
    /**
     * Closes the inner table, middle cell, outer row, outer table and html, in the reverse order
     * of DOCKET_PREFIX.
     */
    private static final String DOCKET_SUFFIX = "</table></td><td/></tr></table></html>";

    /**
     * Typed as the nested class rather than CommandSet so that getPurpleColourPrint, which
     * CommandSet does not declare, can be called.
     */
    private HtmlCommandSet commandSet = new HtmlCommandSet();
    private boolean spanOpened;

    //***CONSTANTS***
    static final String BARCODE_DEFAULT_COMMAND = "|  ||||| || | ||| | | |||  |<br>";
    static final String QRCODE_DEFAULT_CHAR = "#";
    static final String QRCODE_EMPTY_CHAR = "_";

    @Override
    public void printImage(int imNum) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Like the page variant, but NEW_LINE, RESET and HEADER_IMAGE are empty strings, so blank
     * lines, reset and the header image add nothing. Cuts and rules are full table rows so they
     * fit inside the inner table.
     */
    public static class HtmlCommandSet
            extends CommandSet {

        private static final String RESET = "";
        private static final String NEW_LINE = "";

//***Line Formatting String Constants
        private static final String RED_STYLE = " color: Red;";
        private static final String PURPLE_STYLE = " color: #673AB6;";
        private static final String NORMAL_STYLE = " font-family: Inter, sans-serif;";
        /**
         * Only the double height and width size changes the font size; tall-only and wide-only
         * both stay at 11px.
         */
        private static final String BIG_STYLE = " font-size: 22px;";
        private static final String TALL_STYLE = " font-size: 11px;";
        private static final String LARGE_STYLE = " font-size: 11px;";

        private static final String CUT_FULL = "<tr><td><hr/></td></tr>\n";
        private static final String CUT_HALF = "<tr><td><hr style='height: 2px; color: WhiteSmoke; background-color: WhiteSmoke;'/></td></tr>\n";

        private static final String HR = "<tr><td><hr/></td></tr>\n";

        private static final String TEXT_ALIGN_LEFT = " text-align: left;";
        private static final String TEXT_ALIGN_CENTER = " text-align: center;";
        private static final String TEXT_ALIGN_RIGHT = " text-align: right;";

        private static final String HEADER_IMAGE = "";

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

        /**
         * Not an override, so it is reachable only through an HtmlCommandSet reference.
         */
        public String getPurpleColourPrint() {
            return PURPLE_STYLE;
        }

        @Override
        public String getRightAlign() {
            return TEXT_ALIGN_RIGHT;
        }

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
            // NEW_LINE is empty here, so the marker runs straight into whatever follows.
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

    public HtmlReceiptCommander(int width) {
        this(width, DEFAULT_LINES_AT_END);
    }

    public HtmlReceiptCommander(int width, int linesAtEnd) {
        super(width, false, linesAtEnd);

        initBuffer();
        // The prefix must come first, because the logo and message rows only make sense inside its
        // inner table. BusinessInfo is read here, at construction.
        getCommandBuffer().append(DOCKET_PREFIX);
        getCommandBuffer().append(getBusinessLogoImage());
        getCommandBuffer().append(getTopMessage());

    }

    public String getTopMessage() {
        // The business name is inserted as is; a name "Cafe" gives the cell text "Thank you for
        // visiting Cafe!".
        return "<tr><td style='font-size: x-large; text-align: center; padding-bottom: 20px; padding-top: 20px;'>Thank you for visiting " + BusinessInfo.getInstance().getName() + "!</td></tr>";
    }

    public String getBusinessLogoImage() {
        String businessImage = "<tr><td style='text-align: center; padding: 20px 0 20px 0; font-size: xx-large;'>";
        // The business name is the default content, and it stays when the image branch is not
        // taken or anything inside the try throws.
        String businessLogo = BusinessInfo.getInstance().getName();
        try {
            String logPath = BusinessInfo.getInstance().getLogo();
            if (StringUtils.isEmpty(logPath)) {
                // The file name is the last "/" segment of the logo path. String.replace changes
                // every dot, so with id 7, "logo.png" becomes "logo-7.png" and "a.b.png" becomes
                // "a-7.b-7.png".
                String[] urlSplit = logPath.split("/");
                String fileName = urlSplit[urlSplit.length - 1];
                long redbackId = SystemCurrentInfo.getInstance().getRedbackId();
                fileName = fileName.replace(".", "-" + redbackId + ".");
                ImageIcon imageIcon= IconLoader.get(logPath);
                float height=imageIcon.getIconHeight();
                float width=imageIcon.getIconWidth();
                // Scales the height to a fixed 200px width, keeping the aspect ratio; a 400 by 100
                // icon gives round(100/400*200) = 50.
                int newHeight = Math.round(height/width*200);

                // The cid: source names a MIME part by Content-ID, so the picture shows only where
                // a part with that file name is attached.
                businessLogo = "<img width='200' height='"+newHeight+"' src='cid:" + fileName + "' alt='"+ BusinessInfo.getInstance().getName()+"'/>";
            }
        } catch (Exception e) {

        }
        businessImage += businessLogo + "</td></tr>";
        return businessImage;
    }
    //Converts an Image to a BufferedImage
    public static BufferedImage convertToBufferedImage(Image img) {
        // An image that is already a BufferedImage is returned as the same instance, not copied.
        if (img instanceof BufferedImage)
        {
            return (BufferedImage) img;
        }

        // Create a buffered image with transparency
        BufferedImage bi = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);

        // Draw the image on to the buffered image
        Graphics2D graphics2D = bi.createGraphics();
        graphics2D.drawImage(img, 0, 0, null);
        graphics2D.dispose();

        // Return the buffered image
        return bi;
    }

    @Override
    public String getCommands() {
        // The suffix is joined to the returned string only, so the buffer is unchanged and each
        // call's result ends with the closing tags once.
        return super.getCommands() + DOCKET_SUFFIX;
    }

    @Override
    protected void printLineFormatting() {
        StringBuilder style = new StringBuilder();
        // No size declaration is built here; style comes only from alignment, inversion and
        // underline.
        buildAlignStyle(getLineAlignment(), style);
        buildBGStyle(isLineInverted(), style);
        buildUnderlineStyle(getUnderlineOption(), style);
        // This row and cell stay open until endLine writes the closing tags.
        append("<tr><td");
        if (getLineName() != null && !getLineName().isEmpty()) {
            append(" id='");
            append(getLineName());
            append("'");
        }
        // The name rules run only when style is not empty and are written before it. For example,
        // a centred line named "date time" gives "<tr><td id='date time' style='color: #673AB6;
        // text-align: center;'>", while a line named "business name" with no alignment, inversion
        // or underline gets no style and is not hidden.
        if (style.length() > 0) {
            append(" style='");
        if (getLineName() != null && !getLineName().isEmpty()) {
               getLineName();
                // Names are compared exactly and case-sensitively, so only these literal strings
                // get the extra CSS.
                if(getLineName().equals("totalcomponent price")){
                    append("float: right; ");
                }
                if(getLineName().equals("business name") || getLineName().equals("business message")){
                    append("display: none; ");
                }
                if(getLineName().equals("date time") || getLineName().equals("invoice num footer")){
                    append("color: #673AB6; ");
                }
            }
            append(style.toString());
            append("'");
        }
        append(">");
    }

    @Override
    public void endLine() {
        // Pending columns are written before the cell closes so their table nests inside this row,
        // and the flush comes last so the closing tags are part of the flushed line.
        printNCol();
        append("</td></tr>\n");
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
        if (align == ALIGN_CENTER) {
            style.append(commandSet.getCenterAlign());
        } else if (align == ALIGN_RIGHT) {
            style.append(commandSet.getRightAlign());
        } else if (align == ALIGN_LEFT) {
            style.append(commandSet.getLeftAlign());
        }
    }

    private void buildSizeStyle(int options, StringBuilder style) {
        // Only tall and wide together add a declaration (font-size 22px); colour, tall-only and
        // wide-only add nothing.
        if (isOptionColor(options)) {
        }
        if (isOptionTall(options) && !isOptionWide(options)) {
        } else if (isOptionTall(options) && isOptionWide(options)) {
            style.append(commandSet.getDoubleHeightWidthChar());
        } else if (!isOptionTall(options) && isOptionWide(options)) {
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
        // Each value becomes one padded cell of a one-row, full-width table, and the list is
        // cleared so the next line starts with no columns. The "totalcomponent" check matches
        // anywhere in the value text, markup included.
        if (getColumns().size() > 0) {
            append("<table width='100%'><tr>");
            for (Iterator i = getColumns().iterator(); i.hasNext();) {
                String value = (String) i.next();
                String style = "padding: 0 5px 0 5px;";

                // Cells containing "totalcomponent" are right-aligned and lose every &nbsp;. Other
                // cells lose only the first, e.g. "&nbsp;&nbsp;Fries" becomes "&nbsp;Fries".
                if(value.contains("totalcomponent")){
                    style += " text-align: right;";
                    value = value.replace("&nbsp;", "");
                }else{
                    value = value.replaceFirst("&nbsp;", "");
                }
                append("<td style='"+style+"'>");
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
        // a bar, then a line break. Output therefore differs between calls, and the value follows
        // the last row.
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
