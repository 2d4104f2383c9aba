/*
 * Spinner-like panel showing an integer with plus and minus buttons that step it by an increment,
 * clamping to optional bounds or wrapping to the opposite one. A click goes through
 * actionPerformed to setValue, which fits the value to the bounds, fires a "value" property change
 * and refreshes the label, after which a ChangeEvent goes to each registered listener. Calling
 * setValue directly fires only the property change, not the ChangeEvent.
 */
package melvefen.gui;

import au.com.melvefen.util.image.IconLoader;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import melvefen.gui.themes.MelveFenTheme;

public class PlusMinusPanel extends JPanel implements ActionListener {

    private JLabel valueLabel;
    private JButton plusButton, minusButton;
    private NumberFormat myFormat;
    private int value;
    private int increment = 1;
    /**
     * A null bound leaves that side open.
     */
    private Integer lower, upper;
    /**
     * Can only be true when both bounds are set; see setWrap.
     */
    private boolean wrap = false;
    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

    public PlusMinusPanel(Integer lowerBound, Integer upperBound) {
        this(lowerBound, upperBound, SwingConstants.HORIZONTAL);
    }

    public PlusMinusPanel(Integer lowerBound, Integer upperBound, int orientation) {
        lower = lowerBound;
        upper = upperBound;
        // The value starts at 0 without a bounds check and the label stays blank until setValue is
        // first called.
        setupComponents(orientation);
    }

    private void setupComponents(int orientation) {
        setLayout(new BorderLayout());

        valueLabel = new JLabel();
        valueLabel.setName("value");

        JPanel buttonPanel = new JPanel();
        // VERTICAL stacks plus over minus; any other value puts them side by side.
        if (orientation == SwingConstants.VERTICAL) {
            buttonPanel.setLayout(new GridLayout(2, 1));
        } else {
            buttonPanel.setLayout(new GridLayout(1, 2));
        }

        plusButton = new JButton("+");
        plusButton.setName("plus");
        plusButton.setIcon(IconLoader.get("/melvefen/images/plus.png"));

        minusButton = new JButton("-");
        minusButton.setName("minus");
        minusButton.setIcon(IconLoader.get("/melvefen/images/minus.png"));
        MelveFenTheme.setupTransparentButton(plusButton);
        MelveFenTheme.setupTransparentButton(minusButton);

        plusButton.addActionListener(this);
        minusButton.addActionListener(this);

        add(valueLabel, BorderLayout.CENTER);
        buttonPanel.add(plusButton);
        buttonPanel.add(minusButton);
        add(buttonPanel, BorderLayout.EAST);
    }

    public void setFont(Font newFont) {
        super.setFont(newFont);
        // The superclass constructor can call setFont before setupComponents has created the
        // label, hence the null check.
        if (valueLabel != null) {
            valueLabel.setFont(newFont);
        }
    }

    public void addChangeListener(ChangeListener listener) {
        // Null and duplicate listeners are ignored, so each listener hears an event at most once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Customizes what icons are on the plus and minus buttons
     *
     * @param plusIcon the icon to use for the increment button
     * @param minusIcon the icon to use for the decrement button
     */
    public void setPlusMinusIcons(Icon plusIcon, Icon minusIcon) {
        plusButton.setIcon(plusIcon);
        minusButton.setIcon(minusIcon);
    }

    /**
     * Customizes what the text is on the plus and minus buttons
     *
     * @param plusText textual representation for the increment button
     * @param minusText textual representation for the decrement button
     */
    public void setPlusMinusText(String plusText, String minusText) {
        plusButton.setText(plusText);
        minusButton.setText(minusText);
    }

    public void setValue(int newValue) {
        int oldValue = value;
        // Out-of-range values clamp to the nearest bound or, with wrap, jump to the opposite
        // bound: with bounds 1..5, wrap on and value 5, a step of 1 gives 6, which becomes 1,
        // while without wrap it stays 5. Overshoot is not carried over, so stepping 2 from 4 also
        // gives 1.
        if (lower != null && newValue < lower) {
            value = wrap ? upper : lower;
        } else if (upper != null && newValue > upper) {
            value = wrap ? lower : upper;
        } else {
            value = newValue;
        }
        // firePropertyChange drops equal old and new ints, so listeners hear this only when the
        // value really changed.
        firePropertyChange("value", oldValue, value);
        updateLabel();
    }

    public int getValue() {
        return value;
    }

    public void setFormat(NumberFormat format) {
        myFormat = format;
    }

    private void updateLabel() {
        // Without a NumberFormat the plain decimal integer is shown.
        if (myFormat == null) {
            valueLabel.setText("" + value);
        } else {
            valueLabel.setText(myFormat.format(value));
        }
        valueLabel.validate();
        valueLabel.repaint();
    }

    private void increment() {
        setValue(value + increment);
    }

    private void decrement() {
        setValue(value - increment);
    }

    public void setWrap(boolean value) {
        // Wrapping needs a bound on each side to jump to, so it is refused unless both exist.
        this.wrap = value && lower != null && upper != null;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == plusButton) {
            increment();
        } else if (e.getSource() == minusButton) {
            decrement();
        }
        // Fires after every click, even when clamping left the value unchanged.
        fireChangeEvent();
    }

    private void fireChangeEvent() {
        if (listeners.size() > 0) {
            ChangeEvent e = new ChangeEvent(this);
            for (ChangeListener nextListener : listeners) {
                nextListener.stateChanged(e);
            }
        }
    }

    /**
     * A negative increment makes plus step down and minus step up.
     */
    public void setIncrement(int newInc) {
        this.increment = newInc;
    }
}
