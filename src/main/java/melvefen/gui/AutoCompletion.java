package melvefen.gui;

import javax.swing.JComboBox;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

/**
 * Type-ahead for combo boxes: typing in the combo's editor selects the first item whose text
 * starts with what was typed, and completes the rest of it.
 */
public final class AutoCompletion {

    private AutoCompletion() {
    }

    /**
     * Makes the combo box editable and completes typed text against its items. Only text that
     * starts an item's text can be entered.
     */
    public static void enable(JComboBox comboBox) {
        AutoCompleteDecorator.decorate(comboBox);
    }
}
