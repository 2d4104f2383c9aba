/*
 * Presents a SalesLineItem through the SellableWrapper interface. Most queries are forwarded to
 * the wrapped line item. Capability flags such as quantifiable, splittable, price-adjustable,
 * upgradeable, printable and holdable are fixed to true. Icon queries return empty values, and the
 * background colour is derived from the item's printed and finance-transaction state.
 * getSellingObject and getSalesLineItem both return the wrapped line item itself.
 */
package melvefen.database.sales;

import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;

import java.awt.Color;
import java.util.Collection;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;

/**
 * Wrapper to wrap a SalesLineItem
 */
public class SalesLineItemWrapper<V> extends SellableWrapper {

  private final SalesLineItem salesItem;

  public SalesLineItemWrapper(SalesLineItem item) {
    salesItem = item;
  }

  @Override
  public int getCourse() {
    return salesItem.getCourse();
  }

  @Override
  public int getSeat() {
    return salesItem.getSeat();
  }

  @Override
  public boolean isModifiable(EventContext context) {
    return salesItem.isModifiable(context);
  }

  /**
   * The chargeable price is the item-level price, the same value getItemLevelPrice returns, not
   * getPrice.
   */
  @Override
  public Price getChargeablePrice() {
    return salesItem.getItemLevelPrice();
  }

  @Override
  public Account getAccount() {
    return salesItem.getAccount();
  }

  @Override
  public SalesQuantity getQuantity() {
    return salesItem.getQuantity();
  }

  @Override
  public boolean hasFinanceTransactions() {
    return salesItem.hasFinanceTransactions();
  }

  @Override
  public Customer getCustomer() {
    return salesItem.getCustomer();
  }

  @Override
  public SalesQuantity getSavedQuantity(boolean printed) {
    return salesItem.getSavedQuantity(printed);
  }

  @Override
  public boolean canHaveItemsWithin() {
    // A line item holds sales items, which getSalesItems exposes.
    return true;
  }

  @Override
  public List<SalesItem> getSalesItems() {
    return salesItem.getSalesItems();
  }

  @Override
  public boolean hasDisplayablePriceLevels() {
    return salesItem.hasDisplayablePriceLevels();
  }

  @Override
  public String getDisplayablePriceLevels() {
    return salesItem.getDisplayablePriceLevels();
  }

  @Override
  public Price getPrice() {
    return salesItem.getPrice();
  }

  @Override
  public Price getItemLevelPrice() {
    return salesItem.getItemLevelPrice();
  }

  @Override
  public boolean isQuantifiable() {
    return true;
  }

  @Override
  public boolean isSplittable() {
    return true;
  }

  @Override
  public boolean isPriceAdjustable() {
    return true;
  }

  @Override
  public boolean isPersistent() {
    return salesItem.isPersistent();
  }

  @Override
  public boolean isUpgradeable() {
    return true;
  }

  @Override
  public boolean isPriceEdited() {
    return salesItem.isPriceEdited();
  }

  @Override
  public boolean isPrintable() {
    return true;
  }

  @Override
  public boolean isPrinted() {
    return salesItem.isPrinted();
  }

  @Override
  public Collection<SalesPriceAdjustment> getPriceAdjustments() {
    return salesItem.getPriceAdjustments();
  }

  @Override
  public boolean isRefund() {
    return salesItem.isRefund();
  }

  @Override
  public Object getSellingObject() {
    return salesItem;
  }

  @Override
  public boolean canBeHeld() {
    return true;
  }

  @Override
  public boolean isWastageCheckNeeded() {
    return salesItem.isWastageCheckNeeded();
  }

  @Override
  public boolean hasGenericIcon() {
    return false;
  }

  @Override
  public String getGenericIcon() {
    return "";
  }

  @Override
  public Color getBackgroundColor() {
    // The colour is picked by the inherited helper from two flags: whether the item is printed and
    // whether it has finance transactions.
    return getItemBackgroundColor(salesItem.isPrinted(), salesItem.hasFinanceTransactions());
  }

  @Override
  public Color getForegroundColor() {
    return null;
  }

  @Override
  public String getIcon() {
    return "";
  }

  @Override
  public String getLabel() {
    return salesItem.getLabel();
  }

  public SalesLineItem getSalesLineItem() {
    return salesItem;
  }
}
