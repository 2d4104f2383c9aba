/*
 * Replaces the Substance scroll bar's arrow buttons with image icons and fixes the bar's width at
 * 32. installUI sets the width once the superclass has installed its defaults, and each button
 * factory picks an icon by the scroll bar's orientation, then sizes the button to fit that icon.
 */
package melvefen.gui.themes;

import au.com.melvefen.util.image.IconLoader;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;

import org.jvnet.substance.SubstanceScrollBarUI;

/**
 * Instances are made by SubstanceMelveFenTheme.setupScrollBar for a given scroll bar.
 */
class CustomSubstanceScrollBarUI extends SubstanceScrollBarUI {

    protected CustomSubstanceScrollBarUI(JComponent b) {
        super(b);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.basic.BasicScrollBarUI#installUI(javax.swing.JComponent)
     */
    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // Assigned after super.installUI, which reads the default width during install, so the
        // default cannot replace 32.
        this.scrollBarWidth = 32;
    }

    @Override
    protected JButton createGeneralDecreaseButton(int orientation, boolean isRegular) {
        JButton button = super.createGeneralDecreaseButton(orientation, isRegular);
        ImageIcon icon;
        // Reads orientation from the installed scroll bar rather than the orientation argument.
        if (this.scrollbar.getOrientation() == JScrollBar.VERTICAL) {
            icon = IconLoader.get("/melvefen/images/uparrow.png");
        } else {
            icon = IconLoader.get("/melvefen/images/leftarrow.png");
        }
        // The button's preferred size equals the icon's pixel size, so a 32x32 image gives a 32x32
        // button.
        Dimension iconDimensions = new Dimension(icon.getIconWidth(), icon.getIconHeight());

        button.setIcon(icon);
        button.setPreferredSize(iconDimensions);
        return button;
    }

    @Override
    protected JButton createGeneralIncreaseButton(int orientation, boolean isRegular) {
        JButton button = super.createGeneralIncreaseButton(orientation, isRegular);
        ImageIcon icon;
        if (this.scrollbar.getOrientation() == JScrollBar.VERTICAL) {
            icon = IconLoader.get("/melvefen/images/downarrow.png");
        } else {
            icon = IconLoader.get("/melvefen/images/rightarrow.png");
        }
        Dimension iconDimensions = new Dimension(icon.getIconWidth(), icon.getIconHeight());

        button.setIcon(icon);
        button.setPreferredSize(iconDimensions);
        return button;
    }
}
