/*
 * A Swing button that displays a Displayable item. setData copies the item's colours, icon and
 * label onto the button and stores the item, and getData unwraps CustomButtonRenderer wrappers.
 * setData reads the showIcon, showBackgroundColor and showIconOnly flags, so turning icons back on
 * or changing icon-only mode only takes effect on the next setData. An optional
 * CustomButtonLabelGenerator replaces the item's own label. The minimum size is 60 by 60, and the
 * action fires on mouse press.
 */
package melvefen.gui.button;

import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.util.image.IconLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

import melvefen.MelveFen;
import melvefen.gui.MelveFenThemeI;

public class CustomButton<T extends Displayable> extends JButton {
    private static final int BUTTON_MIN_SIZE = 60;
    private T information;
    private boolean showIcon = true;
    private boolean showBackgroundColor = true;
    /**
     * Set only through setName. While it is null, setData names the component after the item's
     * class.
     */
    private String trueName = null;
    private boolean showIconOnly = false;
    private CustomButtonLabelGenerator<T> customLabelGenerator = null;

    public CustomButton() {
        super();
        init();
        //Don't highlight the button on rollover
        setRolloverEnabled(false);
    }

    public CustomButton(T info) {
        this(info, null);
    }

    /**
     * The generator is stored before setData runs, so the first label already comes from it.
     */
    public CustomButton(T info, CustomButtonLabelGenerator<T> customLabelGenerator) {
        this();
        this.customLabelGenerator = customLabelGenerator;
        setData(info);
    }

    /**
     * Raises the inherited maximum and preferred sizes to at least 60 in each dimension. For
     * example, a preferred size of 40x25 becomes 60x60, while 120x25 becomes 120x60.
     */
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

        // doClick fires the action as soon as the mouse goes down, and the press, click and
        // release events are all consumed.
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                e.consume();
                doClick();
            }

            public void mouseClicked(MouseEvent e) {
                e.consume();
            }

            public void mouseReleased(MouseEvent e) {
                e.consume();
            }
        });
    }

    /**
     * Stores the item without updating text, icon or colours, unlike setData.
     */
    public void setInfo(T info) {
        this.information = info;
    }

    public void setData(T info) {
        this.information = info;

        // A null item blanks the button through clearData, so no fields are read from it.
        if (info == null) {
            clearData();
            return;
        }

        Color fgColor = info.getForegroundColor();
        Color bgColor = info.getBackgroundColor();

        if (!showBackgroundColor) bgColor = null;

        MelveFenThemeI.Helper.setButtonColour(this, fgColor, bgColor);

        // A null name or disabled icons clear the icon. An empty name or a failed load leaves
        // whatever icon was already set.
        if (showIcon && info.getIcon() != null) {
            String icon = info.getIcon();

            try {
                if (!icon.equalsIgnoreCase("")) {
                    setIcon(IconLoader.get(icon));
                }
            } catch (IconLoader.IconNotFoundException e) {
                // Logs the first three stack frames of the underlying cause when there is one,
                // otherwise those of the lookup exception itself.
                if (e.getCause() != null) {
                    MelveFen.LOG.warn("Expected image not found : " + icon + " " +
                            e.getCause().getStackTrace()[0] + " , " +
                            e.getCause().getStackTrace()[1] + ", " +
                            e.getCause().getStackTrace()[2]);
                } else {
                    MelveFen.LOG.warn("Expected image not found : " + icon + " " +
                            e.getStackTrace()[0] + " , " +
                            e.getStackTrace()[1] + ", " +
                            e.getStackTrace()[2]);
                }
            }
        } else {
            setIcon(null);
        }

        String label = customLabelGenerator != null ? customLabelGenerator.getLabelText(info) : info.getLabel();

        // The text is blank when there is no label, or when icon-only mode is on and an icon is
        // actually showing. Without an icon, the label still appears.
        if (label != null && (!showIconOnly || getIcon() == null)) {
            setText(label);
        } else {
            setText("");
        }

        //don't overwrite a true name if there is one
        if (getTrueName() == null) {
            // super.setName bypasses the override, so this class-name default is not a true name
            // and is refreshed on every setData until setName is called.
            Class displayType = info.getClass();
            String name = displayType.getName();
            super.setName(name);
        }
    }

    public void setName(String toSet) {
        super.setName(toSet);
        this.trueName = toSet;
    }

    private String getTrueName() {
        return trueName;
    }

    /**
     * When the stored item is a CustomButtonRenderer, returns the object it wraps instead of the
     * wrapper.
     */
    public T getData() {
        if (information instanceof CustomButtonRenderer) {
            return (T) ((CustomButtonRenderer) information).getData();
        } else
            return information;
    }

    public String toString() {
        return getText();
    }

    public void showIcon(boolean showIt) {
        this.showIcon = showIt;
        if (!showIcon) {
            this.setIcon(null);
        }
    }

    public void setShowIconOnly(boolean only) {
        this.showIconOnly = only;
    }

    public boolean getShowIconOnly() {
        return showIconOnly;
    }

    /**
     * Reapplies colours from the stored item immediately, so an item must already be set.
     */
    public void showBackgroundColor(boolean showIt) {
        this.showBackgroundColor = showIt;
        MelveFenThemeI.Helper.setButtonColour(this, information.getForegroundColor(),
                showBackgroundColor ? information.getBackgroundColor() : null);
    }

    public void clearData() {
        this.information = null;
        this.setText("");
        this.setIcon(null);
        this.setBackground(null);
    }

}
