/*
 * Inventory-side combo whose discount is a linked InventoryPriceAdjustment, kept in a Reference
 * created for the PRICE_ADJUSTMENT property. It turns matching sale items into a
 * SalesAdjustmentCombo, either after checking them with matchesItems or, in the forced path,
 * without that check and at quantity one. Hibernate maps it by property access and stores it in
 * the shared combo table under the "AdjustmentCombo" discriminator.
 */
package melvefen.database.inventory.combos;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.units.SalesQuantity;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import melvefen.database.EventContext;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.sales.SalesAdjustmentCombo;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesItem;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue(InventoryAdjustmentCombo.TYPE)
@AccessType("property")
public class InventoryAdjustmentCombo extends InventoryCombo
{
	/**
	 * Discriminator value written for rows of this subclass; changing it orphans existing rows.
	 */
	public static final String TYPE = "AdjustmentCombo";
	public static final InventoryAdjustmentCombo.Props Properties = new InventoryAdjustmentCombo.Props();

	public static class Props extends InventoryCombo.Props
	{
		public PropertiedObject.Property<InventoryPriceAdjustment> PRICE_ADJUSTMENT;
	}
	
	public InventoryAdjustmentCombo()
	{super();}

	public InventoryAdjustmentCombo(InventoryAdjustmentCombo copy, InventoryProfile profileToCopyInto)
	{
		super(copy, profileToCopyInto);
		// The new combo takes over the same Reference holder as the source rather than one from
		// createReference.
		priceAdjustment = copy.priceAdjustment;
	}
	
	@Override
	public InventoryCombo copy(InventoryProfile profileToCopyInto)
	{
		return new InventoryAdjustmentCombo(this, profileToCopyInto);
	}
	
	public InventoryAdjustmentCombo(String name, String shortName, 
			boolean auto, InventoryPriceAdjustment adjustment)
	{
		super(name, shortName, auto);
		// The field initializer for priceAdjustment runs after super returns and before this line,
		// so the Reference already exists here.
		priceAdjustment.set(adjustment);
	}

	/**
	 * With cascade ALL, persisting, merging or deleting the combo is applied to the linked
	 * adjustment too.
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "FK_config_price_adjustment")
	public InventoryPriceAdjustment getPriceAdjustment()
	{
		return priceAdjustment.get();
	}
	public void setPriceAdjustment(InventoryPriceAdjustment price)
	{
		 priceAdjustment.set(price);
	}

	@Override
	public SalesCombo createSalesCombo(List<SalesItem> items, SalesQuantity quantity, EventContext context)
	{
		// Checked first so matchesItems never sees a null or empty list.
		if(items == null || items.size() == 0)
			throw new IllegalArgumentException("List cannot be null or empty.");
		if(matchesItems(items))
		{
			SalesAdjustmentCombo combo = new SalesAdjustmentCombo(items, quantity, this, context);
			return combo;
		}
		else
			throw new IllegalArgumentException("Item list does not match this combo " + this);
	}
	
	@Override
	@Transient
	public String getDisplayableType()
	{
		// Resolves through ComboType.toString, giving "Discount Combo".
		return getType().toString(); 
	}

	@Override
	@Transient
	public ComboType getType()
	{
		return ComboType.ADJUST_PRICE;
	}

	
	@Override
	protected SalesCombo createForcedCombo(List<SalesItem> comboItems, EventContext context)
	{
		// Unlike createSalesCombo, no matchesItems check is made and the quantity is fixed at one.
		return new SalesAdjustmentCombo(comboItems, SalesQuantity.ONE, this, context);
	}
	
	private Reference<InventoryPriceAdjustment> priceAdjustment = createReference(Properties.PRICE_ADJUSTMENT);
}
