package melvefen.gui.themes;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

/**
 * Tabbed pane UI for the Kunststoff look and feel that can hide the whole tab strip when there is
 * at most one tab.
 */
class CustomKunstoffTabbedPaneUI extends MetalTabbedPaneUI {
    private final boolean hideSingleTab;

    /**
     * 
     * @param hideSingleTb - Should we hide the single tab if that case?
     */
    public CustomKunstoffTabbedPaneUI(boolean hideSingleTb) {
        hideSingleTab = hideSingleTb;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // With hiding on and zero or one tab, nothing at all is painted, including the content
        // border.
        if (this.tabPane.getTabCount() > 1 || !hideSingleTab) {
            super.paint(g, c);
        }
    }

    @Override
    protected int calculateTabAreaHeight(int tabPlacement, int horizRunCount, int theMaxTabHeight) {
        // Zero height takes the tab strip out of the layout, matching the skipped painting in
        // paint.
        if (this.tabPane.getTabCount() <= 1 && hideSingleTab) {
            return 0;
        } else {
            return super.calculateTabAreaHeight(tabPlacement, horizRunCount, theMaxTabHeight);
        }
    }

    @Override
    protected int calculateTabAreaWidth(int tabPlacement, int vertRunCount, int theMaxTabWidth) {
        if (this.tabPane.getTabCount() <= 1 && hideSingleTab) {
            return 0;
        } else {
            return super.calculateTabAreaWidth(tabPlacement, vertRunCount, theMaxTabWidth);
        }
    }
}
