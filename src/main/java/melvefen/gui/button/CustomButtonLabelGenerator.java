/*
 * Supplies the text a CustomButton shows for an item, in place of the item's own label.
 */
package melvefen.gui.button;

import au.com.melvefen.persistence.Displayable;

public interface CustomButtonLabelGenerator<T extends Displayable> {
    public String getLabelText(T infoObject);
}
