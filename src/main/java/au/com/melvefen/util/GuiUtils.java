/*
 * Static helpers for Swing tables and colours. They scroll a JTable inside its scroll pane towards
 * a given row, parse and print comma-separated RGB or RGBA text, and produce #rrggbb hex strings
 * either from a Color or at random. The class holds no state and cannot be instantiated; the
 * constants at the bottom are shared by toHexString and getRandomColorHex.
 */
package au.com.melvefen.util;

import au.com.melvefen.MelveFenLog;

import java.awt.Color;
import java.awt.Point;
import java.util.StringTokenizer;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import melvefen.jaxb.exporter.handlers.posdatabase.converters.Converters;

public final class GuiUtils
{

    public static void scrollToTableRow(JScrollPane scroller, JTable table, int row)
    {
        int rowHeight = table.getRowHeight();
        // Height left for rows once the table header's height is subtracted from the scroller.
        int panelHeight = scroller.getHeight() - table.getTableHeader().getHeight();
        
        int maxHeight = (table.getRowCount() * rowHeight);
        // If every row fits, there is nothing to scroll and the view is left alone.
        if(maxHeight > panelHeight)
        {
            int yPos = row * rowHeight;
            
            // Clamp so the view never scrolls past the last page: 20 rows of 16px (320) in a 200px
            // panel cap y at 120, so row 15, which wants y=240, is shown at 120.
            int maxScrollableHeight = maxHeight - panelHeight;
            if(yPos > maxScrollableHeight)
            {
                yPos = maxScrollableHeight;
            }
            scroller.getViewport().setViewPosition(new Point(0,
                                                             yPos));
        }
    }

    public static Color makeColor(String rawString)
    {
        if(rawString != null)
        {
            StringTokenizer st = new StringTokenizer(rawString.trim(), ",");
            // Three tokens mean RGB and four mean RGBA; any other count returns null.
            if (st.countTokens() == 3)
            {
                try
                {
                    int r = Integer.parseInt(st.nextToken().trim());
                    // Each channel is clamped into 0..255, so "300,-5,10" gives (255,0,10) instead
                    // of the IllegalArgumentException that Color would throw.
                    r = Math.min(r, 255);
                    r = Math.max(r, 0);
                    
                    int g = Integer.parseInt(st.nextToken().trim());
                    g = Math.min(g, 255);
                    g = Math.max(g, 0);
                    
                    int b = Integer.parseInt(st.nextToken().trim());
                    b = Math.min(b, 255);
                    b = Math.max(b, 0);
                    
                    return new Color(r, g, b);
                }
                catch(NumberFormatException e)
                {
                    // A non-numeric token is logged, and the method falls through to return null.
                    MelveFenLog.LOG.error(e.toString(), e);
                }
            }
            else if (st.countTokens() == 4)
            {
                try
                {
                    int r = Integer.parseInt(st.nextToken());
                    r = Math.min(r, 255);
                    r = Math.max(r, 0);
                    
                    int g = Integer.parseInt(st.nextToken());
                    g = Math.min(g, 255);
                    g = Math.max(g, 0);
                    
                    int b = Integer.parseInt(st.nextToken());
                    b = Math.min(b, 255);
                    b = Math.max(b, 0);
                    
                    int alpha = Integer.parseInt(st.nextToken());
                    alpha = Math.min(alpha, 255);
                    alpha = Math.max(alpha, 0);

                    return new Color(r, g, b, alpha);
                }
                catch(NumberFormatException e)
                {
                    MelveFenLog.LOG.error(e.toString(), e);
                }
            }
            else
            {
                return null;
            }
        }
        return null;
    }

    public static String colorAsString(Color color)
    {
        String stringVal = color.getRed() + "," + color.getGreen() + "," + color.getBlue();
        // Alpha is written only when the colour is not fully opaque: (1,2,3,255) gives "1,2,3" and
        // (1,2,3,128) gives "1,2,3,128", and both parse back through makeColor.
        if(color.getAlpha() != 255)
        {
            stringVal += ("," + color.getAlpha());
        }
        
        return stringVal;
    }
    
    public static String colorAsHex(Color color){        
       // Delegates to the converter registered for Color; the output format is defined there.
       return Converters.getConverterFor(Color.class).convertToString(color);
    }
        /**
     * Converts the {@link Color} provided as parameter to a valid hexadecimal representation.
     *
     * @param color The color you want to get its hexadecimal representation.
     * @return A string containing the hexadecimal representation of the color.
     * @throws IllegalArgumentException You should give a non null color.
     */
    public static String toHexString(Color color) {
        if (color == null) {
            throw new IllegalArgumentException("The color CANNOT be NULL to convert into hexadecimal string!");
        }
        // Masking with 0xffffff drops the alpha byte that getRGB keeps in the top eight bits.
        String hexColour = Integer.toHexString(color.getRGB() & 0xffffff);
        if (hexColour.length() < 6) {
            // Integer.toHexString omits leading zeros, so pure blue gives "ff", which is padded
            // with four zeros to "#0000ff".
            hexColour = ZEROES_FOR_HEX_CONVERSION.substring(0, 6 - hexColour.length()) + hexColour;
        }
        return HEX_STRING_PREFIX + hexColour;
    }
    
    /**
     * Call this to generate a random color represented with a hexadecimal string.
     *
     * @return A random color as hexadecimal.
     */
    public static String getRandomColorHex() {
        // Math.random() is below 1, so scaling by HEX_CODE_WHITE + 1 and truncating gives
        // 0..0xffffff inclusive; %06x then pads the result to six digits.
        int rgb = (int) (Math.random() * (HEX_CODE_WHITE + 1));
        return HEX_STRING_PREFIX + String.format("%06x", rgb);
    }

    private GuiUtils()
    {
        //prevent instantiation
    }
    
    public static final String HEX_STRING_WHITE = "#ffffff";

    /**
     * Equals 0xffffff, the largest 24-bit RGB value.
     */
    public static final int HEX_CODE_WHITE = 16777215;

    public static final String HEX_STRING_PREFIX = "#";

    public static final String ZEROES_FOR_HEX_CONVERSION = "000000";
}
