/*
 * List cell renderers that turn look-and-feel identifiers into short display names. The outer
 * renderer takes Class values and strips "Substance" and "LookAndFeel" from the simple name. The
 * nested one strips a fixed package-and-prefix string and "LookAndFeel" from a fully qualified
 * name string. Both then convert camel case for display.
 */
package melvefen.gui;

import au.com.melvefen.util.StringUtils;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class LaFClassRenderer extends JLabel implements ListCellRenderer {

    Font font = null; // the font associated with this renderer

    @Override
    public void setFont(Font toSet) {
        // The font is not applied to this label but stored, then pushed onto the whole list each
        // time a cell is rendered.
        font = toSet;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

        if (font != null) {
            list.setFont(font);
        }

        Class lafClass = (Class)value;
        if (lafClass != null) {
            // For example, a class named SubstanceFooBarLookAndFeel reduces to FooBar before
            // camel-case conversion.
            String name = lafClass.getSimpleName();
            name = name.replace("Substance", "");
            name = name.replace("LookAndFeel", "");
            name = StringUtils.camelCaseToDisplayable(name);
            setText(name);
        }
        else {
            setText("");
        }

        return this;
    }

    public static class LaFNameRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The superclass call applies selection colours and focus border; only the text is
            // replaced afterwards.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            String name = (String)value;
            if (name != null) {
                name = name.replace("org.jvnet.substance.skin.Substance", "");
                name = name.replace("LookAndFeel", "");
                name = StringUtils.camelCaseToDisplayable(name);
                setText(name);
            }
            else {
                // A null entry renders as a dash line, unlike the outer renderer's empty text.
                setText("------");
            }
            return this;
        }
    }
}
