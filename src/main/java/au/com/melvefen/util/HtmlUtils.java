package au.com.melvefen.util;

import melvefen.MelveFen;

/**
 * Static HTML helpers. highlight, fontSize and colour escape their text. html, htmlHeader,
 * htmlCenter, center, heading, table and orderedList insert text verbatim, so their callers must
 * escape it.
 */
public class HtmlUtils {

    public static final String GREEN = "green";

    public static final String BLACK = "black";

    public static final String GREY = "gray";

    public static final String BLUE = "blue";

    public static final String LIGHT_GREY = "#B3B3B3";

    @Deprecated
    public static final String RED = "red";

    @Deprecated
    public static final String ORANGE = "orange";

    public static final String CRIMSON = "#DC143C";

    public static final String GOLDEN_ROD = "#DAA520";

    public static final String GUNMETAL = "#2C3539";

    public static final String NEW_LINE = "<br>";

    public static final int FONT_SMALL = 2;

    public static final int FONT_NORMAL = 3;

    /**
     * Basic utility method to generate html text.
     * 
     * @param text
     *            the text to convert.
     * @return the html formatted text.
     */
    public static String html(String text){
        return "<html>" + text + "</html>";
    }

    /**
     * Generates an html header for the given text
     * 
     * @param text
     *            the text to convert to an html header
     * @return the header formatted text.
     */
    public static String htmlHeader(String text, int size){
        // Unlike heading, an out-of-range size here throws instead of returning the text
        // unwrapped.
        if(size < 1 || size > 6){
            throw new IllegalArgumentException(
                    "Html header size must be between 1(inclusive) and 6(inclusive), size: " + size);
        }
        return "<html><h" + size + ">" + text + "</h" + size + "></html>";
    }

    /**
     * Horizontally centers the given text.
     * 
     * @param text
     *            the html text to center.
     * @return the html formatted text.
     */
    public static String htmlCenter(String text){
        return "<html><div style=\"text-align: center;\">" + text + "</div></html>";
    }

    /**
     * Wraps the given text in a div formatted html tag.
     * 
     * @param text
     *            the text to wrap.
     * @return the html formatted text.
     */
    public static String center(String text){
        return "<div style=\"text-align: center;\">" + text + "</div>";
    }

    /**
     * Generates an html header for the given text
     * 
     * @param text
     *            the text to convert to an html header
     * @return the header formatted text.
     */
    public static String heading(String text, int size){
        // Sizes outside 1..6 log a warning and return the text without heading tags.
        if(size <= 0 || size >= 7){
            MelveFen.LOG.warn("Warning: HtmlUtils - Incorrect size given to heading");
        } else {
            StringBuilder builder = new StringBuilder("<h");
            builder.append(size).append(">").append(text).append("</h").append(size).append(">");
            return builder.toString();
        }
        return text;
    }

    /**
     * Adds the number of spaces passed in
     */
    public static String addSpaces(int number){
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < number; i++){
            sb.append("&nbsp;");
        }
        return sb.toString();
    }

    /**
     * Add the number of new lines given
     */
    public static String newline(int number){
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < number; i++){
            sb.append("<br />");
        }
        return sb.toString();
    }

    /**
     * Takes a string array and generates a html table. The caller can also indicat whether the first row of the table
     * is header column names or not.
     * 
     * @param tableContents
     *            the contents of the tables in a string array.
     * @param hasHeaders
     *            whether the first row is the header or not.
     * @param hasBorder
     *            whether the table should have a border or not.
     * @return the html text formatted.
     */
    public static String table(String[][] tableContents, boolean hasHeaders, boolean hasBorder){
        StringBuilder sb = new StringBuilder();
        int rowStart = 0;
        sb.append("<table");
        if(hasBorder){
            sb.append(" border=\"1\"");
        }
        sb.append(">");
        if(hasHeaders){
            rowStart = 1;
            // Assume first row is header
            sb.append("<tr>");
            // For each header column
            for(int i = 0; i < tableContents[0].length; i++){
                sb.append("<th>");
                sb.append(tableContents[0][i]);
                sb.append("</th>");
            }
            sb.append("</tr>");
        }
        // For each row in the table
        for(int i = rowStart; i < tableContents.length; i++){
            sb.append("<tr>");
            // For each column
            for(int k = 0; k < tableContents[i].length; k++){
                sb.append("<td>");
                sb.append(tableContents[i][k]);
                sb.append("</td>");
            }
            sb.append("</tr>");
        }
        sb.append("</table>");
        return sb.toString();
    }

    /**
     * Adds html formatting to the given text, color, bold, and italic.
     * 
     * @param text
     *            the text to highlight.
     * @param color
     *            the color, e.g. green, or # followed by the 6 letter hex number, i.e. silver=#C0C0C0
     * @param bold
     *            whether or not the text is in bold.
     * @param italic
     *            whether or not the text is italic.
     * @return the formatted html.
     */
    public static String highlight(String text, String color, boolean bold, boolean italic){
        return highlight(text, color, bold, italic, 0);
    }

    /**
     * Adds html formatting to the given text, color, bold, italic and font size
     * 
     * @param text
     *            the text to highlight.
     * @param color
     *            the color, e.g. green, or # followed by the 6 letter hex number, i.e. silver=#C0C0C0
     * @param bold
     *            whether or not the text is in bold.
     * @param italic
     *            whether or not the text is italic.
     * @param fontSize
     *            the size of the font, or 0 to leave it unchanged.
     * @return the formatted html.
     */
    public static String highlight(String text, String color, boolean bold, boolean italic, int fontSize){
        // Tags open as b, i, font and close in reverse order so they stay properly nested.
        validateText(text);
        StringBuilder sb = new StringBuilder();
        startBoldTag(bold, sb);
        startItalicTag(italic, sb);
        startFontTag(color, fontSize, sb);
        appendText(text, sb);
        // Only end font tag if we opened it
        if(color != null || fontSize > 0){
            endFontTag(sb);
        }
        endItalicTag(italic, sb);
        endBoldTag(bold, sb);
        return sb.toString();
    }

    /**
     * Always writes a font tag, even for size 0, which gives a bare "<font >".
     */
    public static String fontSize(String text, int fontSize){
        validateText(text);
        StringBuilder sb = new StringBuilder();
        startFontSize(fontSize, sb);
        appendText(text, sb);
        endFontTag(sb);
        return sb.toString();
    }

    /**
     * Emits nothing unless there is a colour or a positive size. Callers must close the tag under
     * the same condition.
     */
    public static void startFontTag(String color, int fontSize, StringBuilder sb){
        // Only start and end font tag if we have a font change
        if(color != null || fontSize > 0){
            sb.append("<font ");
            if(color != null){
                sb.append("color=\"").append(color).append("\"");
            }
            if(fontSize > 0){
                sb.append(" size=\"").append(fontSize).append("\"");
            }
            sb.append(">");
        }
    }

    public static void startFontSize(int fontSize, StringBuilder sb){
        sb.append("<font ");
        if(fontSize > 0){
            sb.append(" size=\"").append(fontSize).append("\">");
        } else {
            sb.append(">");
        }
    }

    public static void endFontTag(StringBuilder sb){
        sb.append("</font>");
    }

    private static void validateText(String text){
        if(text == null){
            throw new IllegalArgumentException("Hightlight text cannot be null");
        }
    }

    public static void appendText(String text, StringBuilder sb){
        // replaceAll takes a regex, but these characters need no regex escaping. Example: "a<b &
        // c" becomes "a&lt;b &amp; c".
        sb.append(text.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;"));
    }

    public static void endBoldTag(boolean bold, StringBuilder sb){
        if(bold){
            sb.append("</b>");
        }
    }

    public static void endItalicTag(boolean italic, StringBuilder sb){
        if(italic){
            sb.append("</i>");
        }
    }

    public static void startItalicTag(boolean italic, StringBuilder sb){
        if(italic){
            sb.append("<i>");
        }
    }

    public static void startBoldTag(boolean bold, StringBuilder sb){
        if(bold){
            sb.append("<b>");
        }
    }

    /**
     * No validateText call here, so null text throws NullPointerException rather than
     * IllegalArgumentException.
     */
    public static String colour(String text, String colour){
        StringBuilder sb = new StringBuilder();
        startFontTag(colour, 0, sb);
        appendText(text, sb);
        endFontTag(sb);
        return sb.toString();
    }

    public static String boldColor(String text, String color){
       return highlight(text, color, true, false);
    }
    
    /**
     * Items are not escaped. Each item ends with CRLF. With no items, only the empty list tags are
     * returned.
     */
    public static String orderedList(boolean ordered, String... listItems){
        StringBuilder SB = new StringBuilder((ordered ? "<ol>" : "<ul>"));
        for(String nextItem : listItems){
            SB.append("<li>").append(nextItem).append("</li>\r\n");
        }
        SB.append((ordered ? "</ol>" : "</ul>"));
        return SB.toString();
    }
}
