package melvefen.gui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.EventComboBoxModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.LineBorder;

import melvefen.MelveFen;

/**
 * The LimitedColorSelector presents the user with a choice of colours to select from. It consists of an editable combo box
 * that presents a dropdown list of your predefined colours, and optionally the ability to browse for others.
 * 
 * It also allows you to allow or disallow the presence of NULL choice within the combo.
 */
public class LimitedColorSelector extends JPanel implements ActionListener {

    private JButton colorChooserBut;
    private JComboBox colorCombo;
    /**
     * The combo model wraps this list, so setAvailableColors changes it in place and the combo
     * follows.
     */
    private EventList<Color> availableColours = new BasicEventList<Color>();
    private boolean allowNull;
    
    // Setup custom classes for the editor and renderer
    private NullableColorEditor editor;
    private NullableColorRenderer renderer;
    
    public LimitedColorSelector() {
        
        this(true);
    } 

    public LimitedColorSelector(boolean chooserVisible) {

        // Must run before setColorChooserVisible, which uses the button.
        setupComponents();
        setColorChooserVisible(chooserVisible);
    }

    @Override
    public void setFont(Font newFont) {
        super.setFont(newFont);
        // Guards against setFont calls from the JPanel constructor before the children exist.
        // updateUI makes the renderer and editor pick up the new font.
        if (colorCombo != null) {
            colorCombo.setFont(newFont);
            colorChooserBut.setFont(newFont);

            colorCombo.updateUI();
        }
    }

    private void setupComponents() {

        colorChooserBut = new JButton("Choose...");
        colorChooserBut.addActionListener(this);

		EventComboBoxModel colourModel = new EventComboBoxModel(availableColours);
		
        colorCombo = new JComboBox<Color>(colourModel); 
        // A non-editable JComboBox ignores setSelectedItem for items not in its list. Being
        // editable lets a colour picked in the dialog be selected even when it isn't listed.
        colorCombo.setEditable(true);
        
        colorCombo.setRenderer(renderer = new NullableColorRenderer());
        colorCombo.setEditor(editor = new NullableColorEditor());

        add(colorCombo);
        add(colorChooserBut);

    }

    /**
     * Returns the selected colour, this will be an item within the combo box that is selected.
     * @return
     */
    public Color getSelectedColor() {
        
        return (Color)colorCombo.getSelectedItem();
    }

    public void setSelectedColor(Color value) {

        colorCombo.setSelectedItem(value);
    }
    
    /**
     * Listeners get the combo's action events. setSelectedColor fires one too, so programmatic
     * changes reach them as well.
     */
    public void addActionListener(ActionListener listener) {
        
    	colorCombo.addActionListener(listener);
    }

    /**
     * Rebuilds the list, with a leading null entry when allowNull is set; null or an empty list
     * loads the 13 defaults. A later allowNull call has no effect until this runs again.
     */
    public void setAvailableColors(List<Color> colours) {
        
        availableColours.clear();

        if (allowNull) {
        	availableColours.add(null);
        }
        
        if (colours == null || colours.size() == 0) {
            
            availableColours.addAll(getDefaultColours());
        }
        else {
            
            availableColours.addAll(colours);
        }
    }
    
    public void allowNull(boolean value) {
        
        allowNull = value;
    }
    
    public boolean isAllowNull() {
        
        return allowNull;
    }
    
    public void setColorChooserEnabled(boolean value) {
        
        colorChooserBut.setEnabled(value);
    }
    
    public boolean isColorChooserEnabled() {
        
        return colorChooserBut.isEnabled();
    }
    
    public void setColorChooserVisible(boolean value) {
        
        colorChooserBut.setVisible(value);
    }
    
    public boolean isColorChooserVisible() {
    
        return colorChooserBut.isVisible();
    }
    
    private void chooseColor() {

        Color color = null;

        try {
            // showDialog returns null when the dialog is cancelled, and that null is selected as
            // is.
            color = JColorChooser.showDialog(this, "Select a Color...", (Color)colorCombo.getSelectedItem());
            setSelectedColor(color);
        }
        catch (Exception ex) {
            MelveFen.LOG.error("Cannot select a colour!", ex);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
     
        if (e.getSource() == colorChooserBut) {

            chooseColor();
        }        
    }

    /**
     * Returns the default list of colours we support for the combo box.
     * 
     * @return
     */
    private Collection<Color> getDefaultColours() {
        
        ArrayList<Color> newList = new ArrayList<Color>();
        newList.add(Color.BLACK);
        newList.add(Color.WHITE);
        newList.add(Color.PINK);
        newList.add(Color.RED);
        newList.add(Color.ORANGE);
        newList.add(Color.YELLOW);
        newList.add(Color.GREEN);
        newList.add(Color.CYAN);
        newList.add(Color.BLUE);
        newList.add(Color.MAGENTA);
        newList.add(Color.GRAY);
        newList.add(Color.DARK_GRAY);
        newList.add(Color.LIGHT_GRAY);
        
        return newList;
    }
    
    /**
     * Draws each colour as a swatch, and null as "None" on the default background.
     */
    static class NullableColorRenderer extends JLabel implements ListCellRenderer {

    	public NullableColorRenderer() {
    		
            setBorder(new LineBorder(Color.BLACK, 1));
            setOpaque(true);
            setPreferredSize(new Dimension(100,30));

    	}
    	
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            
        	if (value != null) {
        		setBackground((Color)value);
        		setText(" ");
        	}
        	else {
        		setBackground(null);
        		setText("None");
        	}
        	
            return this;
        }
    }
    
	/**
	 * A label that shows the selected colour and can't be typed into. Its listener methods are
	 * empty, so it never fires edits, and the combo's actions come only from selection changes.
	 */
	static class NullableColorEditor extends JLabel implements ComboBoxEditor {

        private Color selectedColour;
        
		public NullableColorEditor() {
			
            setBorder(new LineBorder(Color.BLACK, 1));
            setOpaque(true);
            setPreferredSize(new Dimension(100,30));
		}
		
		@Override
		public void addActionListener(ActionListener l) {
		}

		@Override
		public Component getEditorComponent() {

			return this;
		}

		@Override
		public Object getItem() {

			return selectedColour;
		}

		@Override
		public void removeActionListener(ActionListener l) {
		}

		@Override
		public void selectAll() {
		}

		@Override
		public void setItem(Object anObject) {

            selectedColour = (Color)anObject;
            if (selectedColour != null) {
            	setBackground(selectedColour);
            	setText(" ");
            }
            else {
            	setBackground(null);
            	setText("None");
            }
		}
    }
    
    /**
     * This will return the internal instance of the combobox. It's generally not advisable to use this call unless
     * you really know what you're doing.
     *
     * This call should only be used to obtain a reference to the combobox to register to it with the ComponentUtils.setupCombobox
     * call so that the combo box size is correctly setup.
     *
     * @return
     */
    public final Object getComboBox() { return colorCombo; }
}
