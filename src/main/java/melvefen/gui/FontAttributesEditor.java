/*
 * A horizontal panel that edits a bound FontAttributes object in place, using size, colour,
 * family, bold and italic controls. setAttributes copies the object's values into the controls
 * while the listening flag is off. Every later action or change event from a control goes to
 * updateAttributes. That method writes all five control values back to the bound object and then
 * fires an "attributes" property change. With no object bound, control events change nothing.
 */
package melvefen.gui;

import au.com.melvefen.gui.adminkit.ComponentUtils;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import melvefen.database.gui.FontAttributes;
import melvefen.gui.model.NullableEventComboBoxModel;

public class FontAttributesEditor extends JPanel implements ActionListener, ChangeListener {

    /**
     * Lower and upper point-size bounds passed to the size panel, so sizes run from 1 to 72.
     */
    private static final Integer DEFAULT_MIN_SIZE = 1;
    private static final Integer DEFAULT_MAX_SIZE = 72;

    private LimitedColorSelector colourSelector;
    private PlusMinusPanel sizePanel;
    private JCheckBox boldCheck;
    private JCheckBox italicCheck;
    private JComboBox familyCombo;
    private FontAttributes attributes;

    /**
     * Cleared only while setAttributes loads values into the controls. Without it, the first
     * control update would fire an event that writes the other controls' stale values back into
     * the object before they were loaded.
     */
    private boolean listening = true;

    public FontAttributesEditor() {
        setupComponents();
    }

    private void setupComponents() {
        // Create the combo box model from the available font families, with a "<Default>" null entry.
        EventList<String> fontList = GlazedLists.eventList(FontAttributes.getAvailableFontFamilies());
        NullableEventComboBoxModel familyComboModel = new NullableEventComboBoxModel(fontList, "<Default>");

        colourSelector = new LimitedColorSelector(true);
        // Must come before setAvailableColors, because that call prepends the null entry only when
        // allowNull is already set.
        colourSelector.allowNull(true);
        // A null list makes the selector fill itself with its built-in default colours, after the
        // null entry.
        colourSelector.setAvailableColors(null);

        boldCheck = new JCheckBox("Bold");
        italicCheck = new JCheckBox("Italic");

        familyCombo = new JComboBox(familyComboModel);
        familyCombo.setPreferredSize(new Dimension(120, 25));
        ComponentUtils.setupComboBox(familyCombo);

        sizePanel = new PlusMinusPanel(DEFAULT_MIN_SIZE, DEFAULT_MAX_SIZE);

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.add(sizePanel);
        this.add(Box.createHorizontalStrut(10));
        this.add(colourSelector);
        this.add(familyCombo);
        this.add(boldCheck);
        this.add(italicCheck);
        this.add(Box.createGlue());

        // Setup our listening
        colourSelector.addActionListener(this);
        sizePanel.addChangeListener(this);
        boldCheck.addActionListener(this);
        italicCheck.addActionListener(this);
        familyCombo.addActionListener(this);
    }

    @Override
    public void setFont(Font newFont) {
        super.setFont(newFont);
        // Children are created in setupComponents. This guard covers calls that arrive before
        // that, such as during superclass construction.
        if (sizePanel != null) {
            sizePanel.setFont(newFont);
            colourSelector.setFont(newFont);
        }
    }

    /**
     * This is the object that the editor will edit.
     *
     * @param newAttributes
     */
    public void setAttributes(FontAttributes newAttributes) {
        attributes = newAttributes;
        // A null object unbinds the editor but leaves the controls showing whatever they last
        // held.
        if (attributes != null) {
            listening = false;
            colourSelector.setSelectedColor(attributes.getColour());
            boldCheck.setSelected(attributes.isBold());
            italicCheck.setSelected(attributes.isItalic());
            familyCombo.setSelectedItem(attributes.getFontFamily());
            int size = attributes.getPointSize();
            sizePanel.setValue(size);
            listening = true;
        }
    }

    /**
     * Returns the attributes object that we're editing.
     *
     * @return
     */
    public FontAttributes getAttributes() {
        return attributes;
    }

    /**
     * Update the properties of the display attribute we're editing. This will happen if a listener issues an
     * actionPerformed event and a bound object exists.
     */
    private void updateAttributes() {
        if (listening && attributes != null) {
            // All five properties are written on every event, not just the one whose control
            // changed.
            attributes.setPointSize(sizePanel.getValue());
            attributes.setColour(colourSelector.getSelectedColor());
            attributes.setBold(boldCheck.isSelected());
            attributes.setItalic(italicCheck.isSelected());
            attributes.setFontFamily((String)familyCombo.getSelectedItem());

            firePropertyChange("attributes", attributes, attributes);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        updateAttributes();
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        updateAttributes();
    }

    /**
     * Only the size panel's buttons are affected; the icons and texts are handed to it in
     * plus-then-minus order.
     */
    public void setSizeIconsAndText(Icon plusIcon, String plusText, Icon minusIcon, String minusText) {
        sizePanel.setPlusMinusIcons(plusIcon, minusIcon);
        sizePanel.setPlusMinusText(plusText, minusText);
    }
}
