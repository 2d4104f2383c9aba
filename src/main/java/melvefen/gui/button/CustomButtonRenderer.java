package melvefen.gui.button;

import au.com.melvefen.persistence.Displayable;

/**
 * Wrapper whose getData result is what a button holding it returns from its own getData.
 */
public interface CustomButtonRenderer<T extends Displayable> extends Displayable {
    /**
     * Return the Displayable object to be associated with the CustomButton
     *
     * @return the associated Displayable
     */
    public T getData();
}
