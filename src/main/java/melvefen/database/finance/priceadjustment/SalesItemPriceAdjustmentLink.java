/*
 * Persists a join row that ties one sales line item to one sales price adjustment. The public
 * constructor checks both ends, stores them, and registers the link with the adjustment. Hibernate
 * reads the two references through the annotated getters and protected setters. The link saves as
 * a child: its line item must already be persistent, and the adjustment is saved before the link
 * row.
 */
package melvefen.database.finance.priceadjustment;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import melvefen.database.sales.SalesLineItem;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name="sales_item_price_adjustment_link")
@AccessType("property")
public class SalesItemPriceAdjustmentLink extends PersistentObject implements SaveableChild {
	public static final Props Properties = new Props();
	
	/**
	 * The values live in Reference holders, not plain fields, so reads and writes go through get
	 * and set.
	 */
	private Reference<SalesLineItem> salesLineItem = createReference(Properties.SALES_LINE_ITEM);
	private Reference<SalesPriceAdjustment> salesPriceAdjustment = createReference(Properties.SALES_PRICE_ADJUSTMENT);
	
	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<SalesLineItem> SALES_LINE_ITEM;
		public PropertiedObject.Property<SalesPriceAdjustment> SALES_PRICE_ADJUSTMENT;
	}
	
	/**
	 * Leaves both references unset until Hibernate fills them through the setters.
	 */
	public SalesItemPriceAdjustmentLink() {
		//needed for Hibernate
	}

	public SalesItemPriceAdjustmentLink(SalesLineItem item, SalesPriceAdjustment adj) {
		if (item == null) {
			throw new NullPointerException("Sales line item cannot be null");
		}
		if (adj == null) {
			throw new NullPointerException("Sales price adjustment cannot be null");
		}
		
		salesLineItem.set(item);
		salesPriceAdjustment.set(adj);
		// Done last, so the adjustment receives a link whose two ends are already set.
		adj.addSalesLineItemLink(this);
	}
	
	/**
	 * Fetched lazily, so the line item may not load until it is first used, for example in the
	 * check in saveChild.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="FK_sales_line_item")
	public SalesLineItem getSalesLineItem() {
		return salesLineItem.get();
	}
	
	@ManyToOne
	@JoinColumn(name="FK_sales_price_adjustment")
	public SalesPriceAdjustment getSalesPriceAdjustment() {
		return salesPriceAdjustment.get();
	}
	
	public void deleteChild() {
		PersistenceManager.deleteChild(this);
	}
	
	public boolean hasChildChanged() {
		return PersistenceManager.hasChildChanged(this);
	}
	
	public void prepareForSave(SaveContext context) {
		
	}
	
	public void saveChild() {
		// A null line item, which is possible after the no-argument constructor, fails here with a
		// NullPointerException.
		if (!getSalesLineItem().isPersistent()) {
			throw new IllegalStateException("Sales line item must be perisstent before saving this link");
		}
		// Saves the adjustment before the link row, so the link's foreign key has a saved row to
		// point to.
		salesPriceAdjustment.saveChild();
		PersistenceManager.saveChild(this);
	}

	/**
	 * Protected and, together with the property access type, used by Hibernate when it loads a
	 * row.
	 */
	protected void setSalesLineItem(SalesLineItem salesLineItem) {
		this.salesLineItem.set(salesLineItem);
	}

	protected void setSalesPriceAdjustment(SalesPriceAdjustment salesPriceAdjustment) {
		this.salesPriceAdjustment.set(salesPriceAdjustment);
	}
}
