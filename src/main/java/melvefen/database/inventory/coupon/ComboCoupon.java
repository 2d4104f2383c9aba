package melvefen.database.inventory.coupon;

import au.com.melvefen.persistence.PropertiedObject;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.sales.coupon.ExistingComboCouponItemsAnalyser;
import melvefen.database.sales.coupon.ExistingCouponItemsAnalyser;

/**
 * Describes a coupon for bundled items (a combo)
 */
@Entity
@DiscriminatorValue("Combo")
public class ComboCoupon extends InventoryCoupon
{
    public static class Props extends InventoryCoupon.Props
    {
        public PropertiedObject.Property COMBO_ID;
        public PropertiedObject.Property<Boolean> USE_EXISTING_ITEMS;
    }

    public static final Props Properties = new Props();

    private long comboId;
    private boolean useExistingItems;

    /**
     * No-argument constructor for the persistence layer; the combo ID stays 0 until it is loaded.
     */
    public ComboCoupon()
    {
        super();
    }

    /**
     * Creates a new coupon
     *
     * @param label The label
     * @param combo The combo for the coupon
     * @param local If it is local or not
     */
    public ComboCoupon(String label, InventoryCombo combo, boolean local)
    {
        // A local coupon stores the combo's own ID and a non-local one its master ID;
        // CouponTool.getCombo resolves the stored value by the same rule.
        this(label, (local ? combo.getID() : combo.getMasterId()), local);
    }

    public ComboCoupon(String label, long comboId, boolean local)
    {
        super(label, local);

        this.comboId = comboId;
    }

    /**
     * @return The combo id that this is a coupon for (Server ID or local ID)
     */
    @Column(name = "combo_id")
    public long getComboId()
    {
        return comboId;
    }

    protected void setComboId(long value)
    {
        comboId = value;
    }

    @Column(name = "use_existing_items")
    public boolean isUseExistingItems()
    {
        return useExistingItems;
    }

    public void setUseExistingItems(boolean useExistingItems)
    {
        this.useExistingItems = useExistingItems;
    }

    @Override
    @Transient
    public CouponType getCouponType()
    {
        return CouponType.Combo;
    }

    @Override
    protected InventoryCoupon makeClone()
    {
        // Copies the label, combo ID, local flag and useExistingItems; no other field is carried
        // into the clone here.
        ComboCoupon clone = new ComboCoupon(getLabel(), getComboId(), isLocal());
        clone.setUseExistingItems(useExistingItems);

        return clone;
    }

    @Transient
    public ExistingCouponItemsAnalyser getExistingItemsAnalyser()
    {
        // A new analyser is built on each call, so the combo is looked up again every time.
        return new ExistingComboCouponItemsAnalyser(getTool().getCombo());
    }
}
