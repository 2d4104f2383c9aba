/*
 * Inventory-side buy-X-get-Y-free combo carrying a ComboStrategy, stored in the shared combo table
 * under the "BuyXGetYFreeCombo" discriminator with property access. createSalesCombo rejects a
 * null or empty list, checks the first element's class and then matchesItems before building a
 * SalesBuyXGetYFreeCombo, while createForcedCombo builds one directly at quantity one.
 * Item-grouping work is handed to an XGetYFreeInventoryComboHelper built around this combo. The
 * strategy defaults to cheapestGroupedByPrice until a constructor or the setter replaces it.
 */
package melvefen.database.inventory.combos;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.units.SalesQuantity;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Transient;

import melvefen.database.EventContext;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.combos.helper.InventoryComboHelper;
import melvefen.database.inventory.combos.helper.XGetYFreeInventoryComboHelper;
import melvefen.database.sales.SalesBuyXGetYFreeCombo;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesItem;

import org.apache.commons.lang.IllegalClassException;
import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue(InventoryBuyXGetYFreeCombo.TYPE)
@AccessType("property")
public class InventoryBuyXGetYFreeCombo
extends InventoryCombo
{
	public static final String TYPE = "BuyXGetYFreeCombo";
	public static final InventoryBuyXGetYFreeCombo.Props Properties = new InventoryBuyXGetYFreeCombo.Props();
	
	public static class Props
	extends InventoryCombo.Props
	{
		/**
		 * Declared without a type argument, unlike PRICE_ADJUSTMENT in the adjustment combo.
		 */
		public PropertiedObject.Property COMBO_STRATEGY;
	}
	
	public InventoryBuyXGetYFreeCombo()
	{
		// The strategy keeps its field default here, which is the state persistence loading starts
		// from.
		super();
	}

	public InventoryBuyXGetYFreeCombo(String name, String shortNam, boolean auto, ComboStrategy strategy)
	{
		super(name, shortNam, auto);
		setComboStrategy(strategy);
	}
	
	/**
	 * Private, so copies are made only through copy.
	 */
	private InventoryBuyXGetYFreeCombo(InventoryBuyXGetYFreeCombo copy, InventoryProfile profileToCopyInto)
	{
		super(copy, profileToCopyInto);
		comboStrategy = copy.comboStrategy;
	}

	@Override
	public InventoryCombo copy(InventoryProfile profileToCopyInto)
	{
		return new InventoryBuyXGetYFreeCombo(this, profileToCopyInto);
	}
	
	@Override
	public SalesCombo createSalesCombo(List<SalesItem> items, SalesQuantity quantity, EventContext context)
	{	
		// Tests run in order: empty or null list, then the first element's runtime class, then
		// matchesItems; only the last passing produces a combo.
		if(items == null || items.size() == 0)
			throw new IllegalArgumentException("List cannot be null or empty.");
		else if(! (items.get(0) instanceof SalesItem))
			throw new IllegalClassException("List of SalesItems required, instead received: " + items.get(0).getClass().toString());
		else if(matchesItems(items))
		{
			SalesBuyXGetYFreeCombo combo = new SalesBuyXGetYFreeCombo(items, quantity, this, context);
			return combo;
		}
		else
			throw new IllegalArgumentException("Item list does not match this combo " + this);
		}
	
	@Override
	@Transient
	public String getDisplayableType()
	{
		// Resolves through ComboType.toString, giving "Buy X Get One Free".
		return getType().toString(); 
	}
	
	@Override
	@Transient
	public ComboType getType()
	{
		return ComboType.X_GET_Y_FREE;
	}

	@Override
	public InventoryComboHelper createHelper()
	{
		// Each call returns a new helper bound to this combo.
		return new XGetYFreeInventoryComboHelper(this);
	}

	/**
	 * EnumType.STRING stores the constant name in combo_strategy, so renaming a ComboStrategy
	 * constant breaks reading existing rows.
	 */
	@Column(name="combo_strategy")
	@Enumerated(EnumType.STRING)
	public ComboStrategy getComboStrategy()
	{
		return comboStrategy;
	}

	public void setComboStrategy(ComboStrategy comboStrategy)
	{
		this.comboStrategy = comboStrategy;
	}
	
	@Override
	protected SalesCombo createForcedCombo(List<SalesItem> comboItems, EventContext context)
	{
		// Skips matchesItems and always uses a quantity of one.
		return new SalesBuyXGetYFreeCombo(comboItems, SalesQuantity.ONE, this, context);
	}
	
	/**
	 * Applied before any constructor body runs; the named-argument constructor then overwrites it
	 * with whatever strategy it is given.
	 */
	private ComboStrategy comboStrategy =ComboStrategy.cheapestGroupedByPrice;
}
