/*
 * Adds to Modification a persisted link to the owning SalesComponent, and optionally scales the
 * modification price by that component's inventory portion size.
 */
package melvefen.database.sales;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import melvefen.database.inventory.Modification;
import melvefen.database.misc.SystemProperty;

@MappedSuperclass
public abstract class SalesMod extends Modification {
  public static final Props Properties = new Props();

  public static class Props extends Modification.Props {
    public PropertiedObject.Property<SalesComponent> COMPONENT;
  }

  private Reference<SalesComponent> component = createReference(Properties.COMPONENT);

  public SalesMod() {
  }

  protected SalesMod(SalesMod other) {
    super(other);
  }

  @Override
  @Transient
  public Price getModificationPrice() {
    // When portioned mods are enabled, the base price is multiplied by the portion size; for
    // example, 2.00 with a portion of 0.5 gives 1.00. A component must then be set, or
    // getComponent() is null.
    if (SystemProperty.getInstance().isPortionedModsEnabled()) {
      double portion = getComponent().getInventoryPortion().getSize();
      return super.getModificationPrice().multiply(portion);
    } else {
      return super.getModificationPrice();
    }
  }

  @ManyToOne
  @JoinColumn(name = "FK_sales_component")
  public SalesComponent getComponent() {
    return component.get();
  }

  protected void setComponent(SalesComponent comp) {
    component.set(comp);
  }
}
