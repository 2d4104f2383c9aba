/*
 * Shows displayable items as toggle buttons and tracks which items the user has switched on. Each
 * toggle reports to actionPerformed, which adds or removes the button's item from the selected
 * list and emits either selected or deselected. Components may be reused for different items, so
 * setupComponent restores each button's on state from that list. In radio mode all created buttons
 * share one ButtonGroup, so only one of them is on at a time.
 */
package melvefen.gui.scroll.renderer;

import au.com.melvefen.persistence.Displayable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;

import melvefen.gui.button.CustomToggleButton;
import melvefen.gui.scroll.Renderer;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

@SuppressWarnings ({"unchecked"})
public class DisplayableToggleRenderer implements Renderer, ActionListener {

	public final Signal selected = Signals.createSignal((Displayable.class), "selection");
	public final Signal deselected = Signals.createSignal(Displayable.class, "deselected");
	// Items currently switched on, in the order they were selected; setupComponent reads this list
	// and actionPerformed updates it.
	private List selectedObjects = new ArrayList();
	private ButtonGroup theGroup;

	public DisplayableToggleRenderer() {
		this(false);
	}

	// Passing true puts every created button into one shared group; passing false leaves theGroup
	// null, so the buttons toggle independently.
	public DisplayableToggleRenderer(boolean asRadioButtons) {
		if (asRadioButtons) {
			theGroup = new ButtonGroup();
		}
	}


	public List getSelectedObjects() {
		// Returns a copy, so callers cannot change the renderer's selection state through it.
		return new ArrayList(selectedObjects);
	}

    // Clears the tracked items and, in radio mode, the group's selection as well.
    public void clearSelection() {
        selectedObjects.clear();
        if(theGroup != null){
            theGroup.clearSelection();
        }
    }

    public Component createComponent() {
       CustomToggleButton button = new CustomToggleButton();
        button.addActionListener(this);
        if (theGroup != null) {
            theGroup.add(button);
        }
        return button;
    }

    public void setupComponent(Component c, Object object, int index) {
       Displayable redistribution = (Displayable) object;

		CustomToggleButton button = (CustomToggleButton) c;
		// Matches the button's state to whether this item is in the selected list, so a reused
		// button shows the right state for its new item.
		button.setSelected(selectedObjects.contains(redistribution));
		button.setData(redistribution);
    }

    public void actionPerformed(ActionEvent e) {
      CustomToggleButton button = (CustomToggleButton) e.getSource();
		if (button.isSelected()) {
			selectedObjects.add(button.getData());
			selected.emit(button.getData());
		} else {
			selectedObjects.remove(button.getData());
			deselected.emit(button.getData());
		}



    }
}
