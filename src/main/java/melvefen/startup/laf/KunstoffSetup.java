/*
 * Installs the Kunststoff look and feel with a MelveFen theme built from the scale, font and
 * toggle colour. The background colour arrives as an "r,g,b" string and is parsed into a Color
 * before the theme is made.
 */
package melvefen.startup.laf;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;

import java.awt.Color;

import javax.swing.UIManager;

import melvefen.MelveFen;
import melvefen.gui.themes.KunststoffMelveFenTheme;

import org.apache.commons.lang.ArrayUtils;

public class KunstoffSetup extends AbstractLaFSetup {

    private final Color toggleColour;
    private final String bgColour;

    public KunstoffSetup(int theScale, String theFont, Color theToggleColour, String theBgColor) {
        super(theScale, theFont);
        toggleColour = theToggleColour;
        bgColour = theBgColor;
    }

    @Override
    public boolean setupLaF() throws Exception {
        
        // background colour is given as "r,g,b"; stays null if it cannot be read
        Color bgColor = null;
        String colorSt =  bgColour;
        // Examples: "10,20,30" gives Color(10,20,30); "10,20" has two parts, only warns and leaves
        // bgColor null; "10, 20,30" fails parseInt on " 20" because the parts are not trimmed, and
        // is logged as a parse warning.
        String[] colors = colorSt.split(",");

        try {
            if (colors.length == 3) {
                bgColor = new Color(Integer.parseInt(colors[0]), Integer.parseInt(colors[1]), Integer.parseInt(colors[2]));
            } else {
                MelveFen.LOG.warn("Could not set background color");
            }   MelveFen.LOG.info("Background color of kunststoff set : " +colorSt +" :" +  ArrayUtils.toString(colors));
        } catch (NumberFormatException ex) {
            MelveFen.LOG.warn("Could not parse background color.", ex);
        }

        // bgColor may be null here when the string could not be read; the theme is set as current
        // before the look and feel is created.
        KunststoffMelveFenTheme theme = KunststoffMelveFenTheme.setupTheme(getScale(), getFont(), toggleColour).setDefaultColor(bgColor);
        KunststoffLookAndFeel.setCurrentTheme(theme);
        UIManager.setLookAndFeel(new com.incors.plaf.kunststoff.KunststoffLookAndFeel());
        // Returns true whenever no exception was thrown; failures surface only as exceptions.
        return true;
    }
}
