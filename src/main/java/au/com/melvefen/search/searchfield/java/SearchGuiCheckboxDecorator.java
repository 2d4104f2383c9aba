package au.com.melvefen.search.searchfield.java;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Using the Decorator pattern means we can use the JPanel getGuiComponent() 
 * method for any SearchFields that want to use this sort of decorator 
 */
public class SearchGuiCheckboxDecorator extends SearchGuiFieldDecorator implements ActionListener 
{
	private JCheckBox box;
	private boolean toggleVisiblility;
	private Component decoratedComponent;
	private JPanel checkboxSearcherPanel;

	public SearchGuiCheckboxDecorator(String searchFieldLabel,
			Action refreshAction, SearchGuiField toDecorate) {
		super(searchFieldLabel, refreshAction, toDecorate);
	}
	
	
	/**
	 * When the check box state changes, tell the field if it is to be enabled
	 * or not. Depends whether the checkbox ticked or unticked.
	 */
	public void actionPerformed(ActionEvent e) {
		if(toggleVisiblility) 
			getDecoratedField().setVisible(box.isSelected());
		
		getDecoratedField().setEnabled(box.isSelected());
		// Runs after the decorated field is updated, so refresh actions see its new state.
		refresh();
	}

	/**
	 * Create a JCheckbox and add the decorated component's name to the cb name. Set up the
	 * Panel by adding the checkbox and the decorated component.
	 */
	public Component getGuiComponent() {
		// Built once, on first call. Until then box is null, so getCheckBox returns null and
		// setToggleVisibility throws.
		if (checkboxSearcherPanel == null) {
			box = new JCheckBox();
			box.addActionListener(this);
			decoratedComponent = super.getGuiComponent();
			box.setName(decoratedComponent.getName() + "Box");
			checkboxSearcherPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			checkboxSearcherPanel.add(box);
			checkboxSearcherPanel.add(decoratedComponent);
			if(toggleVisiblility) 
				getDecoratedField().setVisible(box.isSelected());
			
			// A new box starts unticked, so the decorated field starts disabled, and hidden too
			// when toggling is on.
			getDecoratedField().setEnabled(box.isSelected());
		}
		return checkboxSearcherPanel;
	}
	
	/**
	 * When set, the decorated search field is only visible while the checkbox is ticked.
	 */
	public void setToggleVisibility(boolean flag) {
		toggleVisiblility = flag;
		// Turning toggling off while unticked shows the field again, since it may have been
		// hidden.
		if(flag == false && box.isSelected() == false)
			getDecoratedField().setVisible(true);
	}

	public JCheckBox getCheckBox() {
		return box;
	}

	
}
