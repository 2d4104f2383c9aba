package melvefen.gui.themes;

import java.awt.Color;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JTabbedPane;

import org.jvnet.substance.api.SubstanceConstants;

/**
 * Put substance specific customisations in here
 */
public class SubstanceMelveFenTheme {
    public static void setupKeypadButton(AbstractButton toSetup) {
        toSetup.setRolloverEnabled(false);
        // The value is the shaper class name held in MELVEFEN_BUTTON_SHAPER_PROPERTY.
        toSetup.putClientProperty("substancelaf.buttonShaper",
                MelveFenTheme.MELVEFEN_BUTTON_SHAPER_PROPERTY);
    }

    public static void setupTabedPane(JTabbedPane toSetup, boolean hideSingleTb) {
        // Throws IllegalStateException unless the current look and feel is Substance.
        toSetup.setUI(new CustomSubstanceTabbedPaneUI(hideSingleTb));
        toSetup.putClientProperty("substancelaf.tabbedPaneContentBorderKind",
                SubstanceConstants.TabContentPaneBorderKind.SINGLE_PLACEMENT);
    }

    /**
     * Set the object up so it has no border or background colour, except in the case of pressed.
     * 
     * @param toSetup
     *            The object to set.
     */
    public static void setupTransparentButton(AbstractButton toSetup) {
        toSetup.putClientProperty("substancelaf.componentFlat", Boolean.TRUE);
    }

    public static void setTabColour(JTabbedPane pane, int index, Color colour) {
        // A null colour clears the Substance modified marker on the tab's contents; any other
        // colour sets it, whatever the colour. The contents must be a JComponent, or the cast
        // throws ClassCastException.
        if (colour == null) {
            JComponent contents = (JComponent) pane.getComponentAt(index);
            contents.putClientProperty("windowModified", null);
        } else {
            JComponent contents = (JComponent) pane.getComponentAt(index);
            contents.putClientProperty("windowModified", Boolean.TRUE);
        }
    }

    public static void setupScrollBar(JScrollBar scroll) throws Exception {
        // Replaces the UI entirely, so any customisation made to the old UI is lost.
        scroll.setUI(new CustomSubstanceScrollBarUI(scroll));
    }
}
