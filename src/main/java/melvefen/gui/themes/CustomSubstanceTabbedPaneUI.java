/*
 * Hides the tab strip of a Substance tabbed pane while it holds one tab or none, unless the caller
 * turns that off. It also swaps in image icons for the scroll buttons and sets fixed tab padding.
 * Under the hide condition, paint draws nothing and both tab-area size methods return 0, so the
 * strip neither shows nor takes space. Every constructor requires Substance to be the current look
 * and feel.
 */
package melvefen.gui.themes;

import au.com.melvefen.util.image.IconLoader;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;

import org.jvnet.substance.SubstanceLookAndFeel;
import org.jvnet.substance.SubstanceTabbedPaneUI;

class CustomSubstanceTabbedPaneUI extends SubstanceTabbedPaneUI {
    /**
     * Defaults to true, so the no-argument constructor hides a lone tab.
     */
    private boolean hideSingleTab = true;

    public CustomSubstanceTabbedPaneUI() {
        // isAssignableFrom also accepts subclasses of SubstanceLookAndFeel. Constructing this
        // while any other look and feel is active throws IllegalStateException.
        if (!SubstanceLookAndFeel.class.isAssignableFrom(UIManager.getLookAndFeel().getClass())) {
            throw new IllegalStateException("Cannot use CustomSubstanceTabbedPaneUI unless the Look and Feel is Substance");
        }
    }
    
    /**
     * 
     * @param hideSingleTb - Should we hide the single tab if that case?
     */
    public CustomSubstanceTabbedPaneUI(boolean hideSingleTb){
        // Calls this() first, so the look-and-feel check runs before the flag is stored.
        this();
        
        hideSingleTab = hideSingleTb;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#paint(java.awt.Graphics, javax.swing.JComponent)
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        // Skips all painting for the component, content border included, when hiding applies; with
        // zero tabs and hiding on, nothing is drawn.
        if (this.tabPane.getTabCount() > 1 || !hideSingleTab) {
            super.paint(g, c);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.basic.BasicTabbedPaneUI#calculateTabAreaHeight(int, int,
     * int)
     */
    @Override
    protected int calculateTabAreaHeight(int tabPlacement, int horizRunCount, int theMaxTabHeight) {
        // Uses the same condition as paint. For example, one tab with hiding on gives a height of
        // 0, so the content fills the pane.
        if (this.tabPane.getTabCount() <= 1 && hideSingleTab) {
            return 0;
        } else {
            return super.calculateTabAreaHeight(tabPlacement, horizRunCount, theMaxTabHeight);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.basic.BasicTabbedPaneUI#calculateTabAreaWidth(int, int,
     * int)
     */
    @Override
    protected int calculateTabAreaWidth(int tabPlacement, int vertRunCount, int theMaxTabWidth) {
        if (this.tabPane.getTabCount() <= 1 && hideSingleTab) {
            return 0;
        } else {
            return super.calculateTabAreaWidth(tabPlacement, vertRunCount, theMaxTabWidth);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.basic.BasicTabbedPaneUI#createScrollButton(int)
     */
    @Override
    protected JButton createScrollButton(int direction) {
        // A direction other than the four compass constants keeps the superclass's icon.
        JButton scrollButton = super.createScrollButton(direction);
        if (direction == NORTH)
            scrollButton.setIcon(IconLoader.get("/melvefen/images/uparrow.png"));
        else if (direction == SOUTH)
            scrollButton.setIcon(IconLoader.get("/melvefen/images/downarrow.png"));
        else if (direction == EAST)
            scrollButton.setIcon(IconLoader.get("/melvefen/images/rightarrow.png"));
        else if (direction == WEST)
            scrollButton.setIcon(IconLoader.get("/melvefen/images/leftarrow.png"));
        return scrollButton;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#getTabInsets(int, int)
     */
    @Override
    protected Insets getTabInsets(int tabPlacement, int tabIndex) {
        // TOP and BOTTOM tabs get 7 above and below and 17 at each side. LEFT and RIGHT tabs get
        // 13 on every side. tabIndex is ignored, so every tab gets the same padding.
        if (tabPlacement != LEFT && tabPlacement != RIGHT) {
            return new Insets(7, 17, 7, 17); // top, left, bottom, right
        } else {
            return new Insets(13, 13, 13, 13); // top, left, bottom, right
        }
    }
}
