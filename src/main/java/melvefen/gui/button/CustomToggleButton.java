/*
 * A toggle button that shows a Displayable item's label, colours and icon, and switches its
 * background to the look-and-feel "ToggleButton.select" colour while selected. The unselected
 * background is kept in a client property under NORMAL_COLOUR. It is written when an item is
 * applied and when selection starts, and read back on deselection. Sizes follow the same 60-pixel
 * minimum as CustomButton.
 */
package melvefen.gui.button;

import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.util.image.IconLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;

import javax.swing.JToggleButton;
import javax.swing.UIManager;

import melvefen.MelveFen;
import melvefen.gui.MelveFenThemeI;

public class CustomToggleButton<T extends Displayable> extends JToggleButton {
    private static final String NORMAL_COLOUR = "UntoggledColour";
    private static final int BUTTON_MIN_SIZE = 60;
    private T information;

    public CustomToggleButton() {
        super();
        init();
        //Don't highlight the button on rollover
        setRolloverEnabled(false);
    }

    public CustomToggleButton(T info) {
        this();
        init(info);
    }

    private void init() {
        Dimension max = getMaximumSize();

        if (max.height < BUTTON_MIN_SIZE) {
            max.height = BUTTON_MIN_SIZE;
        }

        if (max.width < BUTTON_MIN_SIZE) {
            max.width = BUTTON_MIN_SIZE;
        }

        setMaximumSize(max);

        Dimension preferred = getPreferredSize();

        if (preferred.height < BUTTON_MIN_SIZE) {
            preferred.height = BUTTON_MIN_SIZE;
        }

        if (preferred.width < BUTTON_MIN_SIZE) {
            preferred.width = BUTTON_MIN_SIZE;
        }

        setPreferredSize(preferred);

        Dimension minimum = new Dimension(BUTTON_MIN_SIZE, BUTTON_MIN_SIZE);
        setMinimumSize(minimum);
    }

    public T getData() {
        if (information instanceof CustomButtonRenderer) {
            return (T) ((CustomButtonRenderer) information).getData();
        } else
            return information;
    }

    public void setData(T info) {
        init(info);
    }

    /**
     * Item listeners are notified by the superclass before the background is switched.
     */
    protected void fireItemStateChanged(ItemEvent event) {
        super.fireItemStateChanged(event);
        if (event.getStateChange() == ItemEvent.SELECTED) {
            //remember original colour for when de-selecting
            if (getBackground() != null && getBackground() != getData().getBackgroundColor() &&
                    getBackground() != UIManager.getColor("ToggleButton.select")) {
                // Stored only when the current background differs by reference from both the
                // item's colour and the selection colour, so reselecting never saves the highlight
                // as the normal colour.
                putClientProperty(NORMAL_COLOUR, getBackground());
            }
            setBackground(UIManager.getColor("ToggleButton.select"));
        } else if (event.getStateChange() == ItemEvent.DESELECTED) {
            // Restores the saved colour. If none was ever stored, the background becomes null.
            setBackground((Color) getClientProperty(NORMAL_COLOUR));
        }
    }

    /**
     * Requires a non-null item. A null label keeps the previous text, and the component is renamed
     * to the item's class each time.
     */
    private void init(T info) {
        this.information = info;

        if (info.getLabel() != null)
            setText(info.getLabel());

        Color fgColor = info.getForegroundColor();
        Color bgColor = info.getBackgroundColor();

        // Saved before theming, so a later deselect can restore the item's own background.
        if (bgColor != null) {
            putClientProperty(NORMAL_COLOUR, bgColor);
        }

        MelveFenThemeI.Helper.setButtonColour(this, fgColor, bgColor);

        // Reapplies the highlight when data arrives while already selected, because
        // setButtonColour has just replaced the background.
        if (isSelected()) {
            setBackground(UIManager.getColor("ToggleButton.select"));
        }

        if (info.getIcon() != null) {
            String icon = info.getIcon();

            try {
                // An empty icon name clears the icon. Any failure while loading is logged, and the
                // previous icon stays.
                if (!icon.equalsIgnoreCase("")) {
                    setIcon(IconLoader.get(icon));
                    setIconTextGap(10);
                } else {
                    setIcon(null);
                }
            } catch (Exception e) {
                MelveFen.LOG.error(e + "\nExpected image not found : " + icon, e);
            }
        }

        Class displayType = info.getClass();
        String name = displayType.getName();
        setName(name);
    }

    public String toString() {
        return getText();
    }

}
