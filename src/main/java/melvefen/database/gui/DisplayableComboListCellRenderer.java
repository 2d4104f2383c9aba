package melvefen.database.gui;

import au.com.melvefen.persistence.Displayable;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Render the contents of a drop down list based on the contents of
 * Displayables.
 * 
 * Can limit the number of characters displayed as a label. Will then call
 * {@link Displayable#getLabel()}
 */
public class DisplayableComboListCellRenderer extends DefaultListCellRenderer
{
    /**
     * Labels longer than this many characters are cut, not wrapped.
     */
    private static final int DEFAULT_MAX_CHARS = 12;
    private int maxChars;
    
    public DisplayableComboListCellRenderer()
    {
        this(DEFAULT_MAX_CHARS);
    }
    
    public DisplayableComboListCellRenderer(int maximumCharacters)
    {
        this.maxChars = maximumCharacters;
    }
    
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus)
    {
        // The default renderer sets the selection colours and the text first. The cast holds
        // because DefaultListCellRenderer is itself a JLabel.
        JLabel comp = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        
        Displayable group = (Displayable) value;
        // A null value keeps the default rendering unchanged.
        if(group != null)
        {
            // These colours replace the selection highlight, so selected rows show the
            // Displayable's colours.
            comp.setBackground(group.getBackgroundColor());
            comp.setForeground(group.getForegroundColor());
            
            String text = group.getLabel();
            // With maxChars 12, "Main Dining Room" (16 chars) shows as "Main Dining ".
            if(text.length() > this.maxChars)
            {
                text = text.substring(0, this.maxChars);
            }
            comp.setText(text);
        }
        
        return comp;
    }
}
