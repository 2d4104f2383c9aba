package au.com.melvefen.gui;

import java.awt.Color;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * A basic combo box look with a white background, so the shown value and the popup list are
 * drawn on white.
 */
public class WhiteComboBoxUI extends BasicComboBoxUI {

    public WhiteComboBoxUI(JComboBox comboBox) {
        this.comboBox = comboBox;
    }

    /**
     * Set before the popup is built, which takes its list background from the combo box.
     */
    @Override
    protected void installDefaults() {
        super.installDefaults();
        comboBox.setBackground(Color.WHITE);
    }
}
