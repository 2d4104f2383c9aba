/*
 * Declares what callers can ask of any sellable entry: capability flags such as quantifiable,
 * modifiable, splittable or price-adjustable, its customer, account, course and seat, its prices
 * and quantity, price adjustments and display details such as a generic icon.
 */
package melvefen.database.sales;

import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;

import java.util.Collection;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;

public interface Sellable extends Displayable
{
    boolean isQuantifiable();

    boolean isUpgradeable();

    /**
     * The only capability flag that depends on an event context; the others take no arguments.
     */
    boolean isModifiable(EventContext context);

    boolean isPrintable();

    boolean isPrinted();

    boolean isRefund();

    boolean isSplittable();

    boolean isPriceAdjustable();

    boolean isPersistent();

    boolean canHaveItemsWithin();

    boolean canBeHeld();

    List<SalesItem> getSalesItems();

    Customer getCustomer();
    
    Account getAccount();

    int getCourse();

    int getSeat();

    boolean isWastageCheckNeeded();

    boolean hasFinanceTransactions();

    SalesQuantity getSavedQuantity(boolean affectsStock);
    
    boolean hasDisplayablePriceLevels();

    String getDisplayablePriceLevels();

    Price getPrice();

    Price getItemLevelPrice();

    SalesQuantity getQuantity();

    boolean isPriceEdited();

    Collection<SalesPriceAdjustment> getPriceAdjustments();

    Object getSellingObject();

    boolean hasGenericIcon();

    String getGenericIcon();
}
