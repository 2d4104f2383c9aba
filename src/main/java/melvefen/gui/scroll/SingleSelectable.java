package melvefen.gui.scroll;

import javax.swing.AbstractButton;

/**
 * Interface to represent that a component is a button that is suitable for
 * single selection
 */
public interface SingleSelectable
{

    /**
     * Get the button that does single selection
     *
     * @return button that can be single selected
     */
    public AbstractButton getSingleSelectableButton();
}
