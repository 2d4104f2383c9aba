/*
 * Turns sales line items into flat, serializable print rows for invoices and receipts. Each public
 * entry point delegates to one private builder, which asks a SalesItemSummaryCreator for summaries
 * (optionally grouped by category). It then emits either one row per summary carrying the total
 * quantity, or one row per quantity state whose committed quantity for the given printed flag is
 * non-zero. createPrintDataNoQuantity fills every field except quantity, and the two
 * createPrintData variants then set quantity and, for non-ACTIVE states, status.
 * getDummyItemPrintData builds a standalone placeholder row.
 */
package melvefen.database.print;

import au.com.melvefen.reports.PrintData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import melvefen.database.config.report.ReportGroup;
import melvefen.database.config.report.ReportProperty;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesComponentTax;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesItemSummary;
import melvefen.database.sales.SalesItemSummaryCreator;
import melvefen.database.sales.SalesLineItem;

import org.apache.commons.lang.StringUtils;

public class ItemPrintData implements PrintData, Serializable {
	
	private double quantity;
	private String description;
	private double pricePerItem;
	private double price;
	private String priceLevel;
	private String course;
	private String status;		//null for ACTIVE items
	private boolean openPrice;
	private String discount;
	private String surcharge;
	private String seatNumbers;
	private int holdTime;
	private String notes;
	private String combo;
	/**
	 * Filled from ComponentPrintData.getComponentPrintData for the item's components; the dummy
	 * row holds an empty list.
	 */
	private List <ComponentPrintData> components;
	/**
	 * Set true when any tax on any component has a code other than the free tax code.
	 */
	private boolean hasTax;
	private String category;
	
	
	public double getQuantity() {
		return quantity;
	}
	public String getDescription() {
		return description;
	}
	public double getPricePerItem() {
		return pricePerItem;
	}
	public double getPrice() {
		return price;
	}
	public String getPriceLevel() {
		return priceLevel;
	}
	public String getCourse() {
		return course;
	}
	public String getStatus() {
		return status;
	}
	public boolean isOpenPrice() {
		return openPrice;
	}
	public String getDiscount() {
		return discount;
	}
	public String getSurcharge() { 
		return surcharge;
	}
	public String getSeatNumbers() {
		return seatNumbers;
	}
	public int getHoldTime() {
		return holdTime;
	}
	public String getNotes() {
		return notes;
	}
	public String getCombo() {
		return combo;
	}
	public boolean getHasTax() {
		return hasTax;
	}
	public String getCategory() {
		return category;
	}
	/**
	 * Copies the list into a new array on each call, so changes to the returned array do not touch
	 * the stored list.
	 */
	public ComponentPrintData[] getComponents() {
		return (ComponentPrintData[]) components.toArray(new ComponentPrintData[components.size()]);
	}
	
	/**
	 * Active mode: one row per summary using its total quantity; the printed flag is not consulted
	 * and items are not grouped.
	 */
	public static List <ItemPrintData> getItemPrintData(List <? extends SalesLineItem> items) {
		return getItemPrintData(items, true, false, false);
	}
	
	/**
	 * Same as the active mode, but the creator merges summaries by category before rows are built.
	 */
	public static List <ItemPrintData> getItemPrintDataGroupedByCategory(List <? extends SalesLineItem> items) {
		return getItemPrintData(items, true, false, true);
	}
	
	/**
	 * Per-state mode: rows come from committed quantities that match the printed flag, one row for
	 * each state with a non-zero amount.
	 */
	public static List <ItemPrintData> getItemPrintData(List <? extends SalesLineItem> items, boolean printed) {
		return getItemPrintData(items, false, printed, false);
	}
	
	//ERRR justActive and printed are so similar
	private static List <ItemPrintData> getItemPrintData(List <? extends SalesLineItem> items, boolean justActive, boolean printed, boolean groupedByCategory) {
		
		// A fresh creator is made on each call, and groupByCategory must run before getSummaries
		// for the grouping to apply.
		SalesItemSummaryCreator summaryCreator = SalesItemSummaryCreator.createDefaultInstance();
		if (groupedByCategory) {
			summaryCreator.groupByCategory();
		}
		List <SalesItemSummary> itemSummaries = summaryCreator.getSummaries(items);
		// The capacity is only a hint, because in per-state mode one summary may add several rows
		// or none.
		List <ItemPrintData> result = new ArrayList <ItemPrintData> (itemSummaries.size());
		
		for (SalesItemSummary currentSummary : itemSummaries) {
		
			if (justActive) {				
				result.add(createPrintData(currentSummary));			
			} else {
				// For example, a summary with committed quantity 3 in one state and 0 in every
				// other state yields exactly one row, with quantity 3 and that state's status.
				for (int i = 0; i < SalesItemQuantity.ALL_STATES.length; i++) {
					String currentState = SalesItemQuantity.ALL_STATES[i];
					// Zero-quantity states are skipped so no empty rows are printed.
					if (currentSummary.getTotalCommittedQuantity(printed, currentState).notEquals(0)) {
						result.add(createPrintData(currentSummary, printed, currentState));
					}						
				}
			}						
		}
		return result;
	}
	
	/**
	 * Create an ItemPrintData object for an ACTIVE item
	 */
	private static ItemPrintData createPrintData(SalesItemSummary summary) {
		ItemPrintData result = createPrintDataNoQuantity(summary);
		// Takes the total quantity across all states and leaves status null.
		result.quantity = summary.getTotalQuantity().getValue().doubleValue();
		return result;
	}
	
	/**
	 * create an ItemPrintData for COMMITTED items
	 */
	private static ItemPrintData createPrintData(SalesItemSummary summary, boolean printed, String state) {
		ItemPrintData result = createPrintDataNoQuantity(summary);
		// Uses the same state-and-printed quantity the caller just checked as non-zero.
		result.quantity = summary.getTotalCommittedQuantity(printed, state).getValue().doubleValue();
		
		//Need status on invoice for printed/unprinted guys only
		if (!state.equals("ACTIVE")) {
			// Lower-casing first and then capitalizing turns an upper-case state such as "ABC"
			// into "Abc".
			result.status = StringUtils.capitalize(StringUtils.lowerCase(state));
		}
		
		return result;
	}
	
	/**
	 * Name of the Invoice report property that switches descriptions from the long label to a
	 * shorter one.
	 */
	private static final String SHORT_ITEM_LABEL = "Display Short Item Label";
	
	/**
	 * Fill in all print data of the summary except the quantity
	 */
	private static ItemPrintData createPrintDataNoQuantity(SalesItemSummary summary) {
		ItemPrintData result = new ItemPrintData();
		SalesItem item = summary.getSalesItem();
		// price is the summary's total for all its quantity, while pricePerItem is the item's own
		// single-unit price, so the two differ whenever quantity is not 1.
		result.price = summary.getTotalPrice().doubleValue();
		
		// Get the price per single item for the item
		result.pricePerItem = item.getItemLevelPricePerItem().doubleValue();
		

		// item.getCourse() is used as an index into the course array and must lie within its
		// range.
		result.course = Account.getCourses()[item.getCourse()];
		result.holdTime = item.getHoldTime();
		result.notes = item.getNotes();
		
		// The long label is used unless this property reads true; Boolean.FALSE is the value
		// handed to getBooleanValue.
		if (ReportProperty.find(ReportGroup.Invoice, SHORT_ITEM_LABEL).getBooleanValue(Boolean.FALSE)) {
			//display short label (item label) instead of full label (all component labels)
			//If there is only one component then get its inventory item's label
			if(item.getComponentList().size() == 1) {
				// A single component prints its inventory item's label; several components print
				// the sales item's own label.
				result.description = item.getInventoryItemIfSingle().getLabel();
			}
			else {
				result.description = item.getLabel();
			}
		}
		else {
			result.description = item.getLongLabel();
		}
		
		result.openPrice = item.isPriceEdited();
		result.discount = summary.getDiscountsAsString();
		result.surcharge = summary.getSurchargesAsString();
		result.seatNumbers = summary.getSeatNumbersAsString();
		
		if (item.getParentCombo() != null) {
			result.combo = item.getParentCombo().getLabel();
		}
		
		// Builds a comma-separated list of distinct price levels marked show-on-receipt, in
		// component order; components at levels A, B, A give "A, B", and if none are shown
		// priceLevel stays null.
		Iterator componentIterator = item.getComponentList().iterator();
		Set <PriceLevel> existingLevels = new HashSet <PriceLevel> ();
		
		while (componentIterator.hasNext()) {
			SalesComponent component = (SalesComponent) componentIterator.next();
			PriceLevel priceLevel = component.getPriceLevel();
			if (priceLevel.isShowOnReceipt()) {
				
				if (result.priceLevel != null && ! existingLevels.contains(priceLevel)) {		//concatenate when price levels for some components in the combo are different tiers
					result.priceLevel += ", " + priceLevel.getLabel();;
					existingLevels.add(priceLevel);
				} else if (result.priceLevel == null) {
					result.priceLevel = priceLevel.getLabel();
					existingLevels.add(priceLevel);
				}
			}
		}
		result.components = ComponentPrintData.getComponentPrintData(item.getComponentList());
		
		// hasTax stays false when no component has any tax.
		for (SalesComponent component : item.getComponentList()) {

			for (SalesComponentTax tax : component.getTaxes()) {
				if (! TaxCode.getFreeCode().equals(tax.getTaxCode())) {
					result.hasTax = true;
				}
			}
		}
		
		// The summary must have a category, since its label is read directly.
		result.category = summary.getCategory().getLabel();
		
		return result;
	}
	
	/**
	 * Placeholder row labelled "No items", with zero amounts, empty strings and an empty component
	 * list; surcharge stays null and hasTax stays false.
	 */
	public static ItemPrintData getDummyItemPrintData() {
		ItemPrintData result = new ItemPrintData();
		result.quantity = 0;
		result.description = "No items";	
		result.pricePerItem = 0;
		result.price = 0;
		result.priceLevel = "";		
		result.course = "";
		result.status = "";
		result.openPrice = false;
		result.discount = "";
		result.seatNumbers = "";
		result.holdTime = 0;
		result.notes = "";
		result.combo = "";
		result.components = new ArrayList <ComponentPrintData> (0);
		result.category = "";
		return result;
	}
	
	
}
