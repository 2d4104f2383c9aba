package au.com.melvefen.gui.renderer;

import java.awt.Component;
import java.text.Format;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows each list value as the given format writes it; a null value shows as empty text.
 */
public class FormatListCellRenderer extends DefaultListCellRenderer {

    private final Format format;

    public FormatListCellRenderer(Format format) {
        this.format = format;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        String text = value == null ? "" : format.format(value);
        return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
    }
}
