/*
 * Something that has a sale price and a pre-tax ingredient cost.
 */
package melvefen.database.finance;

import au.com.melvefen.util.Price;

public interface CostedItem {
    public Price getPrice();
    public Price getIngredientCostExTax();
}
