/*
 * Records one inventory option chosen on a sales component. The constructor copies the label,
 * colours, icon, price and sequence from the InventoryOption at that moment. prepareForSave stores
 * the component save context that saveChild then uses to work out the ingredient cost before the
 * first save. That cost is the option's custom stock cost, or else its on-hand cost in the
 * context's decrement area. Modification size is fixed to the default.
 */
package melvefen.database.sales;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.Price;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.ModificationSize;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockControlProperty;
import melvefen.database.stock.usagelink.StockUsageOptionLink;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "sales_option")
@AccessType("property")
public class SalesOption extends SalesMod implements SaveableChild {

  public static final Props Properties = new Props();

  public static class Props extends SalesMod.Props {
    public PropertiedObject.Property<InventoryOption> OPTION;
    public PropertiedObject.Property SEQUENCE;
    public PropertiedObject.Property COST;
  }

  private Reference<InventoryOption> option = createReference(Properties.OPTION);
  private int sequence;
  private Price cost;

  private transient SalesComponentSaveContext saveContext;

  /**
   * This replaces the Reference object itself, whereas the private setOption(InventoryOption) sets
   * the value inside the existing reference.
   */
  protected void setOption(Reference<InventoryOption> option) {
    this.option = option;
  }

  public SalesOption() {
  }

  /**
   * Only the option and sequence are copied here; cost is not.
   */
  SalesOption(SalesOption copy) {
    super(copy);
    option.set(copy.getOption());
    sequence = copy.getSequence();
  }

  /**
   * A null option is rejected with IllegalArgumentException before any field is set.
   */
  public SalesOption(SalesComponent comp, InventoryOption newOption) {
    this();
    if (newOption == null) {
      throw new IllegalArgumentException("Option should not be null");
    } else {
      setLabel(newOption.getLabel());
      setBackgroundColor(newOption.getBackgroundColor());
      setForegroundColor(newOption.getForegroundColor());
      setIcon(newOption.getIcon());
      setComponent(comp);
      setOption(newOption);
      setPrice(newOption.getPrice());
      setSequence(newOption.getSequence());
    }
  }

  @Override
  public void saveChild() {
    // Cost is only calculated while the object is not yet persistent, so a saved option keeps its
    // recorded cost. prepareForSave must run first, because calculateIngredientCost reads the
    // stored context.
    if (!isPersistent()) {
      cost = calculateIngredientCost(saveContext);
    }
    PersistenceManager.saveChild(this);
  }

  /**
   * A custom stock cost takes priority. Otherwise the on-hand cost for the decrement area is
   * stored in the cost field and returned. With no area, the existing cost field is returned
   * unchanged, with a warning when stock control is on.
   */
  protected Price calculateIngredientCost(SalesComponentSaveContext context) {
    if (getCustomStockCost() != null) {
      return getCustomStockCost();
    } else {
      StockArea area = context.decrementArea;
      if (area != null) {
        cost = getOption().getOnHandCost(area);
      } else if (StockControlProperty.getInstance().isStockControlEnabled()) {
        MelveFen.LOG.warn("Attempt to calculate option cost with null stock area");
      }
      return cost;
    }
  }

  @Override
  public void deleteChild() {
    PersistenceManager.deleteChild(this);
  }

  @Override
  public boolean hasChildChanged() {
    return PersistenceManager.hasChildChanged(this);
  }

  /**
   * Two options are equivalent when they refer to equal inventory options; sequence, price and
   * cost are ignored.
   */
  public boolean isEquivalentTo(SalesOption other) {
    return getOption().equals(other.getOption());
  }

  private void setSequence(int newSequence) {
    this.sequence = newSequence;
  }

  @Override
  @Column(name = "sequence")
  public int getSequence() {
    return sequence;
  }

  @ManyToOne
  @JoinColumn(name = "FK_inventory_option")
  public InventoryOption getOption() {
    return option.get();
  }

  private void setOption(InventoryOption newOption) {
    option.set(newOption);
  }

  @Override
  @Transient
  public ModificationSize getModificationSize() {
    return ModificationSize.getDefaultSize();
  }

  /**
   * The size is ignored, so getModificationSize keeps returning the default.
   */
  @Override
  public void setModificationSize(ModificationSize ms) {
  }

  @Transient
  public List<StockUsageOptionLink> getStockUsage() {
    return getOption().getStockUsageOptions();
  }

  @Transient
  public Price getCustomStockCost() {
    return getOption().getCustomStockCost();
  }

  @Override
  public void prepareForSave(SaveContext localContext) {
    this.saveContext = (SalesComponentSaveContext) localContext;
  }

  @Transient
  public boolean isPrintable() {
    // Options marked as default are never printable, even in a printable group.
    return getOption().getOptionGroup().isPrintable() && !getOption().isDefault();
  }

  /**
   * The stored cost is mapped with a rounding of 0.01.
   */
  @Column(name = "cost")
  @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = @Parameter(name = "rounding", value = "0.01"))
  public Price getCost() {
    return cost;
  }

  protected void setCost(Price cost) {
    this.cost = cost;
  }

  @Override
  @Transient
  public Props getProperties() {
    return Properties;
  }
}
