/*
 * Maps the coupon kind of inventory price adjustment onto the inventory adjustment table. The
 * parent map supplies the shared columns, and this map adds the coupon foreign key and ties the
 * COUPON discriminator to its class.
 */
package melvefen.maps.finance.priceadjustments;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.priceadjustment.inventory.CouponPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.inventory.coupon.PriceAdjustmentCoupon;

public class CouponPriceAdjustmentMap extends AbstractSubClassMap
{
	public CouponPriceAdjustmentMap(
			InventoryPriceAdjustmentMap superClassMap) {
		super(superClassMap, PriceAdjustmentType.COUPON,
				PriceAdjustmentType.COUPON.getTypeClass());
	}
	
	/**
	 * Java runs this initializer only after the superclass constructor returns, so the array is
	 * set once construction finishes. It links the COUPON property to fk_inventory_coupon, which
	 * is resolved as a PriceAdjustmentCoupon.
	 */
	private ColumnPropertyMapping[] maps = {
			new ReferenceMapping(CouponPriceAdjustment.Properties.COUPON, "fk_inventory_coupon", new FKReference(PriceAdjustmentCoupon.class))
	};

	/* (non-Javadoc)
	 * @see au.com.melvefen.persistence.database.AbstractSubClassMap#getSubClassMappings()
	 */
	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return maps;
	}

}
