package melvefen.database.sales.printSummary;

import au.com.melvefen.units.SalesQuantity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.config.report.ReportGroup;
import melvefen.database.config.report.ReportProperty;
import melvefen.database.misc.SystemProperty;
import melvefen.database.sales.AbstractSalesRemove;
import melvefen.database.sales.SalesAdd;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemSummary;
import melvefen.database.sales.SalesOption;
import melvefen.internationalization.Internationalization;

/**
 * Summarizes the {@link SalesItemSummary}'s of a
 * {@link SalesItemSummaryGroup} into {@link DocketSummary}'s.
 * 
 * @see {@link DocketSummaryImpl}
 *
 */
public class DocketSummaryBuilder {

	/**
	 * A single space
	 */
	private static final String SPACE = " ";
	
	/**
	 * The description of a {@link SalesComponent} that has been marked as a
	 * standard one
	 */
	private static final String STANDARD = "STANDARD";

	/**
	 * The plus sign, used as prefix for the add lines of a
	 * {@link SalesComponent}
	 */
	private static final String PLUS = "+";

	/**
	 * The minus sign, used as prefix for the remove lines of a
	 * {@link SalesComponent}
	 */
	private static final String MINUS = "-";
	
	/**
	 * Used for padding purposes
	 */
	private static final int NO_SPACING = 0;
	
	/**
	 * Used padding purposes 
	 */
	private static final int PORTIONED_ITEM_WITH_QTY = 3;
	
	/**
	 * Used padding purposes
	 */
	private static final int PORTIONED_ITEM_DEFAULT = 4;

	/**
	 * Used padding purposes
	 */
	private static final int DEFAULT_SPACING = 5;

	/**
	 * Used padding purposes
	 */
	private static final int STANDARD_ITEM_SPACING = 6;
	
	/**
	 * The {@link SalesItemSummaryGroup} that created this class
	 */
	private SalesItemSummaryGroup sisg;

	/**
	 * The {@link SalesItemSummary}'s that this class will summarize
	 */
	private List<SalesItemSummary> salesItemSummaries;
	
	/**
	 * If this class summarization is for a deliverable
	 */
	private boolean isDeliverable;
	
	/**
	 * If this class is part of a reprint
	 */
	private boolean isReprint;
	
	/**
	 * If quantity has been printed
	 */
	private boolean qtyPrinted;
	
	/**
	 * @param salesItemSummaryGroup the {@link SalesItemSummaryGroup} that
	 * created this class
	 * @param isDeliverable if the summarization is from a deliverable
	 * @param isReprint if prep dockets are being reprinted
	 */
	public DocketSummaryBuilder(SalesItemSummaryGroup salesItemSummaryGroup, boolean isDeliverable, boolean isReprint) {
		this.sisg = salesItemSummaryGroup;
		this.salesItemSummaries = salesItemSummaryGroup.getSummaries();
		this.isDeliverable = isDeliverable;
		this.isReprint = isReprint;
	}

	/**
	 * Begins the summarization process and returns the summarized
	 * {@link DocketSummary}'s.
	 * 
	 * @return the summarized {@link DocketSummary}'s.
	 */
	public List<DocketSummary> buildDocketSummaries() {
		
		boolean hasNoDecimalQty = true;
		boolean areAllStandard = true;
		
		Iterator<SalesItemSummary> itemSum = salesItemSummaries.iterator();
		while (itemSum.hasNext()) {
			SalesItemSummary currentItemSum = itemSum.next();
			
			Iterator<SalesComponent> itComp = getSalesComponents(currentItemSum).iterator();
			
			while (itComp.hasNext()) {
				SalesComponent currentComp = itComp.next();
				
				if (!checkIfStandardItem(currentItemSum, currentComp)) {
					areAllStandard = false;
				}
				if (isDecimalQty(currentItemSum.getSalesItem().getQuantity())) {
					hasNoDecimalQty = false;
				}
			}
		}
		
		// A single combined summary is made only when there is more than one item summary, every
		// component is standard and no quantity has a decimal part. Otherwise the lines are
		// grouped by content.
		boolean shouldCreateSingleSummary = (hasNoDecimalQty && areAllStandard && isMultipleStandardSummary());
		return (shouldCreateSingleSummary)
				? Collections.singletonList(createSingleSummary()) : createGroupedSummaries();
	}
	
	/**
	 * Condenses a {@link SalesItemSummaryGroup} into a single
	 * {@link DocketSummary}
	 * 
	 * @return result of the summarization
	 */
	private DocketSummary createSingleSummary() {
		Map<Integer, Integer> totalSeats = new HashMap<Integer, Integer>();
		for (SalesItemSummary itemSum : salesItemSummaries) {
			if (ifPrintSeatNumber(itemSum)) {
				appendSeatsToTotal(totalSeats, itemSum.getSeatNumbersWithCount(isReprint, getState()));
			}
		}
		DocketSummaryImpl docketSummary = new DocketSummaryImpl();
		// The first item summary stands for all of them; only the seats are merged.
		docketSummary.setOriginalSummary(salesItemSummaries.get(0));
		docketSummary.setSeat(totalSeatsMapAsString(totalSeats));
		return docketSummary;
	}
	
	/**
	 * Creates the list of final created {@link DocketSummary}'s.
	 * 
	 * @return the end result of the summarization
	 */
	private List<DocketSummary> createGroupedSummaries() {
		List<DocketSummary> ungroupedList = createUngroupedSummaries();
		// The map is a LinkedHashMap, so groups come out in the order their first member appeared.
		HashMap<String, HashSet<DocketSummary>> groupMapping = getGroupedSummaries(ungroupedList);
		List<DocketSummary> docketSummaries = new ArrayList<DocketSummary>();
		for (HashSet<DocketSummary> group : groupMapping.values()) {
			// HashSet order is not defined, so any member of a group can become the base for the
			// combined text.
			DocketSummary newSummary = combineSummaries(new ArrayList<DocketSummary>(group));
			// A holder summary, one with children but no description or extra info, is dropped and
			// only its portion lines are listed.
			if (!isHolderSummary(newSummary)) {
				docketSummaries.add(newSummary);
				docketSummaries.addAll(newSummary.getChildSummaries());
			} else {
				docketSummaries.addAll(newSummary.getChildSummaries());
			}
		}
		return docketSummaries;
	}
	
	/**
	 * Summarizes the order list into {@link DocketSummary}'s without grouping
	 * 
	 * @return the ungrouped {@link DocketSummary}'s
	 */
	private List<DocketSummary> createUngroupedSummaries() {
		List<DocketSummary> docketSummaries = new ArrayList<DocketSummary>();
		
		// One DocketSummaryImpl per item summary, with a seat map built fresh for each item.
		for (SalesItemSummary currentItemSum : salesItemSummaries) {
			Map<Integer, Integer> totalSeats = new HashMap<Integer, Integer>();
			List<SalesComponent> components = getSalesComponents(currentItemSum);
			SalesQuantity salesQty = currentItemSum.getTotalCommittedQuantity(isReprint, getState());
			
			boolean isFirstLine = true;
			DocketSummaryImpl docketSummary = new DocketSummaryImpl();
			docketSummary.setOriginalSummary(currentItemSum);
			docketSummary.setQuantity(salesQty);
			
			Iterator<SalesComponent> itComp = components.iterator();
			while (itComp.hasNext()) {
				SalesComponent currentComp = itComp.next();
				
				if (wholeMeal(currentComp)) {
					if (checkIfStandardItem(currentItemSum, currentComp)) {
						buildStandardSummary(docketSummary, currentComp);
					} else {
						buildNonStandardSummary(docketSummary, currentComp);
					}
				} else {
					buildDocketSummaryGroup(docketSummary, currentComp, isFirstLine);
				}
				
				// Notes and seats are attached only after the last component, so they appear once
				// per item.
				if (!itComp.hasNext()) {
					String notes = currentItemSum.getNotes();
					if (notes != null && !notes.isEmpty()) {
						docketSummary.setNotes(notes);
						docketSummary.addIdentifier(notes);
					}
					if (ifPrintSeatNumber(currentItemSum)) {
						appendSeatsToTotal(totalSeats, currentItemSum.getSeatNumbersWithCount(isReprint, getState()));
						docketSummary.setSeatMapping(totalSeats);
					}
				}
				
				// The same summary object is added once per component. The HashSet in
				// getGroupedSummaries collapses these repeats because DocketSummaryImpl keeps
				// object identity, so a quantity is counted once per item.
				docketSummaries.add(docketSummary);
				isFirstLine = false;
			}
		}
		
		return docketSummaries;
	}
	
	/**
	 * Converts a {@link SalesComponent} into a {@link DocketSummary} denoting a
	 * standard item.
	 * 
	 * @param docketSummary the current {@link DocketSummary}
	 * @param currentComp the {@link SalesComponent} being converted
	 */
	private void buildStandardSummary(DocketSummaryImpl docketSummary, SalesComponent currentComp) {
		// With more than one item summary, a standard component prints only STANDARD and records
		// no identifiers. All such whole-quantity items therefore share one empty key and merge
		// into one line.
		String description = (getSummariesSize() > 1) ? buildStandardDesciption() : buildWholeDesciption(docketSummary, currentComp);
		docketSummary.setDescription(description);
	}
	
	/**
	 * Converts a {@link SalesComponent} into a {@link DocketSummary} denoting a
	 * non standard item.
	 * 
	 * @param docketSummary the current {@link DocketSummary}
	 * @param currentComp the {@link SalesComponent} being converted
	 */
	private void buildNonStandardSummary(DocketSummaryImpl docketSummary, SalesComponent currentComp) {
		docketSummary.setDescription(buildWholeDesciption(docketSummary, currentComp));
		docketSummary.setOptions(buildOptions(docketSummary, currentComp));
		docketSummary.setMinuses(buildMinuses(docketSummary, currentComp));
		docketSummary.setPluses(buildPluses(docketSummary, currentComp));
	}
	
	/**
	 * Takes a {@link List} of {@link DocketSummary} and returns a Map of Lists
	 * of related {@link DocketSummary}
	 * 
	 * @param ungroupedList the {@link List} to be grouped
	 * @return a {@link Map} of grouped {@link DocketSummary}
	 */
	private HashMap<String, HashSet<DocketSummary>> getGroupedSummaries(List<DocketSummary> ungroupedList) {
		LinkedHashMap<String, HashSet<DocketSummary>> sortedMap = new LinkedHashMap<String, HashSet<DocketSummary>>();
		for (DocketSummary summary : ungroupedList) {
			String identifier = getSummaryKey(summary);
			if (sortedMap.containsKey(identifier)) {
				sortedMap.get(identifier).add(summary);
			} else {
				HashSet<DocketSummary> set = new HashSet<DocketSummary>();
				set.add(summary);
				sortedMap.put(identifier, set);
			}
		}
		return sortedMap;
	}
	
	/**
	 * Calculates a {@link DocketSummary}'s grouping key based on it's contents 
	 * 
	 * @param summary the {@link DocketSummary}
	 * @return the grouping key
	 */
	private String getSummaryKey(DocketSummary summary) {
		String identifier;
		// Decimal quantities are keyed by hash code, so they stay on separate lines instead of
		// merging with look-alike lines.
		if (isDecimalQty(summary.getQuantity())) {
			identifier = String.valueOf(summary.hashCode());
		} else {
			List<String> identifiers = summary.getIdentifiers();
			// Sorts the summary's own identifier list in place. This makes the key independent of
			// the order in which options, adds and removes were recorded.
			Collections.sort(identifiers);
			identifier = identifiers.toString();
		}
		return identifier;
	}
	
	/**
	 * Combines multiple identical {@link DocketSummary}'s into one
	 * 
	 * @param group the {@link List} of {@link DocketSummary} to combine
	 * @return the combined {@link DocketSummary}
	 */
	private DocketSummary combineSummaries(List<DocketSummary> group) {
		Map<Integer, Integer> totalSeats = new HashMap<Integer, Integer>();
		SalesQuantity quantity = SalesQuantity.ZERO;
		for (DocketSummary currentSummary : group) {
			// Member quantities are summed, so 1 and 2 give 3, which is then printed through
			// toString.
			quantity = quantity.add(currentSummary.getQuantity());
			totalSeats.putAll(currentSummary.getSeatMapping());
		}
		DocketSummaryImpl newSummary = createConsolidatedSingleSummary(group.get(0), totalSeatsMapAsString(totalSeats), quantity.toString());
		return newSummary;
	}
	
	/**
	 * This is called on the first {@link DocketSummary} of a group. It
	 * transforms it into the summary which represents the whole group.
	 * 
	 * @param baseSummary the original {@link DocketSummary}
	 * @param seatCovers the seats this summary covers
	 * @param qty the quantity of the summary's item
	 * @return the summary which represents a group
	 */
	private DocketSummaryImpl createConsolidatedSingleSummary(DocketSummary baseSummary, String seatCovers, String qty) {
		// The flag is shared by the whole builder, so it is cleared here so that each consolidated
		// group prints its quantity once.
		qtyPrinted = false;
		DocketSummaryImpl newSummary = new DocketSummaryImpl();
		// A STANDARD line gets six leading columns, so qty "2" gives "  2   STANDARD". Other
		// descriptions take the quantity with no padding.
		int spacing = (STANDARD.equals(baseSummary.getDescription())) ? STANDARD_ITEM_SPACING : NO_SPACING;
		setSummaryDetails(baseSummary, newSummary, qty, spacing, NO_SPACING);

		if (baseSummary.hasChildSummary()) {
			// Taken before copying. The new summary has no children yet, so this index is valid in
			// its own child list.
			int lastChildIndex = baseSummary.getChildSummaries().size() - 1;
			newSummary.addChildSummaries(baseSummary.getChildSummaries());
			DocketSummaryImpl lastChildSummary = (DocketSummaryImpl) newSummary.getChildSummaries().get(lastChildIndex);
			formatPortionedSummaries(newSummary.getChildSummaries(), qty);
			// Seats and notes go on the last portion so they print after every portion line.
			lastChildSummary.setSeat(seatCovers);
			lastChildSummary.setNotes(prependQtyToField(qty, DEFAULT_SPACING, NO_SPACING, baseSummary.getNotes()));
		} else {
			newSummary.setSeat(seatCovers);
			newSummary.setNotes(prependQtyToField(qty, DEFAULT_SPACING, NO_SPACING, baseSummary.getNotes()));
		}
		return newSummary;
	}
	
	/**
	 * This method is only called on a summary that has child summaries. It
	 * formats these child summaries in place.
	 * 
	 * @param childSummaries the child summaries of the parent summary
	 * @param qty the quantity of the parent's item
	 */
	private void formatPortionedSummaries(List<DocketSummary> childSummaries, String qty) {
		// Picks up whether the parent's description already printed the quantity, so the first
		// child carries it only when the parent did not.
		qtyPrinted = shouldPrintQty();
		for (int i = 0; i < childSummaries.size(); i++) {
			// Recomputed on every pass because the first child's getFormattedQty sets qtyPrinted.
			// With qty "2", the first child gets "2" plus three trailing spaces and later children
			// get four spaces. One-digit quantities therefore line up at column four.
			int spaces = (qtyPrinted) ? PORTIONED_ITEM_DEFAULT : PORTIONED_ITEM_WITH_QTY;
			DocketSummaryImpl summary = (DocketSummaryImpl) childSummaries.get(i);
			setSummaryDetails(summary, summary, qty, NO_SPACING, spaces);
		}
	}

	/**
	 * This method sets the description, and extra info of the summary and the
	 * options.
	 * 
	 * @param baseSummary the base summary to copy
	 * @param newSummary the new summary being created
	 * @param qty the quantity of the parent summary
	 * @param spaces the space before the quantity is added
	 * @param trailingSpaces the amount of spaces after quantity
	 */
	private void setSummaryDetails(DocketSummary baseSummary, DocketSummaryImpl newSummary, String qty, int spaces, int trailingSpaces) {
		// Field order matters. The first non-empty field among description, extra info, options,
		// minuses and pluses gets the quantity; the rest get padding only.
		newSummary.setDescription(prependQtyToField(qty, spaces, trailingSpaces, baseSummary.getDescription()));
		newSummary.setExtraInfo(prependQtyToField(qty, spaces, NO_SPACING, baseSummary.getExtraInfo()));
		newSummary.setOptions(modifyListContents(baseSummary.getOptions(), qty));
		newSummary.setMinuses(modifyListContents(baseSummary.getMinuses(), qty));
		newSummary.setPluses(modifyListContents(baseSummary.getPluses(), qty));
	}
	 
	/**
	 * Prepends a quantity to a {@link String} contained in a field such as
	 * description or extra info.
	 * 
	 * @param qty the quantity as a {@link String}
	 * @param spaces the total amount of padding to the left of the qty
	 * @param trailingSpaces the total amount of padding between qty and the
	 * value
	 * @param value the value getting the quantity prepended
	 * @return the new {@link String}'s value
	 */
	private String prependQtyToField(String qty, int spaces, int trailingSpaces, String value) {
		// An empty value comes back untouched and does not use up the quantity, so the quantity
		// lands on the next non-empty field instead. The value must not be null.
		if (value.isEmpty()) {
			return value;
		}
		StringBuilder newValue = new StringBuilder();
		newValue.append(getFormattedQty(qty, spaces));
		for (int i = 0; i < trailingSpaces; i++) {
			newValue.append(SPACE);
		}
		newValue.append(value);
		return newValue.toString();
	}

	/**
	 * Adds a quantity to a {@link List} of {@link String}
	 * 
	 * @param components a {@link List} of {@link String}
	 * @param qty the qty to prepend
	 * @return the transformed {@link List}
	 */
	private List<String> modifyListContents(List<String> components, String qty) {
		// Entries are rewritten in the list passed in, so the base summary's list is changed as
		// well. Each entry gets the quantity or five columns of padding, e.g. "  2  + label".
		for (String component : components) {
			int currentIndex = components.indexOf(component);
			StringBuilder formatted = new StringBuilder();
			formatted.append(getFormattedQty(qty, DEFAULT_SPACING));
			formatted.append(component);
			components.set(currentIndex, formatted.toString());
		}
		return components;
	}
	
	/**
	 * Checks if more than one summary exists
	 * 
	 * @return if more than one exists
	 */
	private boolean isMultipleStandardSummary() {
		return (getSummariesSize() > 1);
	}
	
	/**
	 * Checks if a {@link DocketSummary} has no value and should be replaced
	 * with it's child summaries
	 * 
	 * @param summary the {@link DocketSummary} to check
	 * @return if it is empty and should be replace with it's children
	 */
	private boolean isHolderSummary(DocketSummary summary) {
		return (summary.hasChildSummary()
				&& summary.getDescription().isEmpty() && summary.getExtraInfo().isEmpty());
	}
	
	/**
	 * If quantity should be printed
	 * 
	 * @return should print quantity
	 */
	private boolean shouldPrintQty() {
		// Once printed, the quantity stays printed. A printable group with a single item summary
		// never shows a quantity.
		return (qtyPrinted || (isPrintable() && isSingleSummary()));
	}

	/**
	 * Checks if current grouping has a single summary
	 * 
	 * @return true if summary group list size  = 1
	 * false otherwise 
	 */
	private boolean isSingleSummary() {
		return (getSummariesSize() == 1);
	}
	
	/**
	 * Provides a String representation of the seats this summary covers
	 * 
	 * @param totalSeats the total seats this summary covers
	 * @return the covers label followed by the seats, e.g. (1,2x2,ALL)
	 */
	private String totalSeatsMapAsString(Map<Integer, Integer> totalSeats) {
		// {0=1, 1=1, 2=2} gives a space, the COVERS literal, then " (ALL,1,2x2)". Seat 0 stands
		// for all seats and sorts first. A single key uses the COVER literal, and an empty map
		// gives COVER with "()".
		StringBuilder sb = new StringBuilder(SPACE);

		if (totalSeats.keySet().size() > 1) {
			sb.append(Internationalization.getLiteralFor("COVERS") + " (");
		} else {
			sb.append(Internationalization.getLiteralFor("COVER") + " (");
		}
		boolean first = true;
		List<Integer> sortedSeats = new ArrayList<Integer>(totalSeats.keySet());
		Collections.sort(sortedSeats);
		for (Integer seatNumber : sortedSeats) {
			if (!first) {
				sb.append(',');
			}
			if (seatNumber == 0) {
				sb.append("ALL");
			} else {
				sb.append(seatNumber);
			}
			
			// A count of 1 prints the seat number alone.
			if (totalSeats.get(seatNumber) > 1) {
				sb.append("x");
				sb.append(totalSeats.get(seatNumber));
			}
			
			first = false;
		}
		sb.append(')');
		return sb.toString();
	}
	
	/**
	 * Adds two seat mapping locations together
	 * @param totalSeats seat mappings added previously
	 * @param seatNumbersWithCountToAdd the current item mappings
	 */
	private void appendSeatsToTotal(Map<Integer, Integer> totalSeats, Map<Integer, Integer> seatNumbersWithCountToAdd) {
		// Counts are added per seat, so {1=1} plus {1=2, 3=1} gives {1=3, 3=1}.
		for (Integer seatNumberToAdd : seatNumbersWithCountToAdd.keySet()) {
			Integer oldValue = new Integer(0);
			if (totalSeats.containsKey(seatNumberToAdd)) {
				oldValue = totalSeats.get(seatNumberToAdd);
			}
			totalSeats.put(seatNumberToAdd, new Integer(oldValue.intValue() + seatNumbersWithCountToAdd.get(seatNumberToAdd).intValue()));
		}
	}
	
	/**
	 * Checks whether to print the seat numbers of a summary
	 * 
	 * @param summary the summary
	 * @return true if printing ALL as the only seat is allowed or the summary
	 * is not only for ALL
	 */
	private boolean ifPrintSeatNumber(SalesItemSummary summary) {
		// False only when the property is set and seat 0 is the item's one seat.
		return !SystemProperty.getInstance().isDontPrintSeatAllWhenItIsOnlySeatForAnItem() || 
				(summary.getSeatNumbers().size() > 1 || !summary.getSeatNumbers().contains(Integer.valueOf(0)));
	}
	
	/**
	 * Checks if an item is standard
	 * 
	 * @param currentItemSum the {@link SalesItemSummary} currently being
	 * converted
	 * @param currentComp the {@link SalesComponent} currently being converted
	 * @return if an item is standard
	 */
	private boolean checkIfStandardItem(SalesItemSummary currentItemSum, SalesComponent currentComp) {
		// Standard means no options, removes or adds, no notes at all, and a whole portion. An
		// empty note string still counts as a note.
		return (currentComp.getTotalOptionsMinusesAndAdds() < 1 
				&& currentItemSum.getNotes() == null && currentComp.getUnit().getPortion().getSize() == 1);
	}
	
	/**
	 * Checks if a quantity contains a decimal point
	 * 
	 * @param qty the {@link SalesQuantity}
	 * @return if there is a decimal point
	 */
	private boolean isDecimalQty(SalesQuantity qty) {
		// Based on the text form, so "1.5" is decimal and "2" is not.
		String quantityString = qty.toString();
		return (quantityString.contains("."));
	}

	/**
	 * Builds a {@link DocketSummary} description denoting a standard item
	 * 
	 * @return standard
	 */
	private String buildStandardDesciption() {
		return STANDARD;
	}
	
	/**
	 * Builds a list of Add identifiers for a {@link SalesComponent} and uses
	 * them to tell the {@link DocketSummaryImpl} it's contained by
	 * 
	 * @param docketSummary the {@link DocketSummaryImpl} that contains the
	 * {@link SalesComponent}
	 * @param currentComp the {@link SalesComponent}
	 * @return list of plus identifiers
	 */
	private List<String> buildPluses(DocketSummaryImpl docketSummary, SalesComponent currentComp) {
		List<String> adds = new ArrayList<String>();
		for (SalesAdd plus : currentComp.getCurrentPluses()) {
			StringBuilder newLine = new StringBuilder();
			newLine.append(PLUS);
			newLine.append(SPACE);
			if (!plus.getModificationSize().getAbbreviatedName().isEmpty()) {
				newLine.append(plus.getModificationSize().getAbbreviatedName());
				newLine.append(SPACE);
			}
			newLine.append(plus.getLabel());
			adds.add(newLine.toString());
		}
		docketSummary.addIdentifiers(adds);
		return adds;
	}
	
	/**
	 * Builds a list of Remove identifiers for a {@link SalesComponent} and uses
	 * them to tell the {@link DocketSummaryImpl} it's contained by
	 * 
	 * @param docketSummary the {@link DocketSummaryImpl} that contains the
	 * {@link SalesComponent}
	 * @param currentComp the {@link SalesComponent}
	 * @return list of minus identifiers
	 */
	private List<String> buildMinuses(DocketSummaryImpl docketSummary, SalesComponent currentComp) {
		List<String> minuses = new ArrayList<String>();
		for (AbstractSalesRemove minus : currentComp.getCurrentMinuses()) {
			StringBuilder newLine = new StringBuilder();
			newLine.append(MINUS);
			newLine.append(SPACE);
			if (!minus.getModificationSize().getAbbreviatedName().isEmpty()) {
				newLine.append(minus.getModificationSize().getAbbreviatedName());
				newLine.append(SPACE);
			}
			newLine.append(minus.getLabel());
			minuses.add(newLine.toString());
		}
		docketSummary.addIdentifiers(minuses);
		return minuses;
	}
	
	/**
	 * Constructs a list of option identifiers for a {@link SalesComponent} and
	 * uses them to tell the {@link DocketSummaryImpl} it's contained by
	 * 
	 * @param docketSummary the {@link DocketSummaryImpl} that contains the
	 * {@link SalesComponent}
	 * @param currentComp the {@link SalesComponent}
	 * @return list of option identifiers
	 */
	private List<String> buildOptions(DocketSummaryImpl docketSummary, SalesComponent currentComp) {
		List<String> options = new ArrayList<String>();
		List<String> optionsIdentifiers = new ArrayList<String>();
		for (SalesOption option : currentComp.getCurrentOptions()) {
			if (option.isPrintable()) {
				String optionLabel = option.getLabel();
				optionsIdentifiers.add(optionLabel);
				options.add(optionLabel);
			}
		}
		docketSummary.addIdentifiers(optionsIdentifiers);
		return options;
	}
	
	/**
	 * Builds a {@link DocketSummary} description
	 * 
	 * @param docketSummary the {@link DocketSummaryImpl} that is currently
	 * being constructed
	 * @param currentComp the {@link SalesComponent} being converted
	 * @return the new {@link DocketSummary} description
	 */
	private String buildWholeDesciption(DocketSummaryImpl docketSummary, SalesComponent currentComp) {
		StringBuilder newLine = new StringBuilder();
		// Printable groups get an empty description. Non-printable ones start with a space, e.g. "
		// size name".
		if (!isPrintable()) {
			newLine.append(SPACE);
			newLine.append(currentComp.getUnit().getSize().getShortName());
			newLine.append(SPACE);
			newLine.append(currentComp.getShortNameSafely());
		}
		String value = newLine.toString();
		// Added even when empty, so identifier lists stay comparable across items.
		docketSummary.addIdentifier(value);
		appendExtraInfo(docketSummary, docketSummary.getOriginalSummary());
		return value;
	}
	
	/**
	 * Each {@link SalesComponent} at this stage represents a portioned meal.
	 * This method constructs that portioned summary and adds it to the parent
	 * portioned summary
	 * 
	 * @param parentSummary the parent portioned summary
	 * @param currentComp the {@link SalesComponent}
	 * @param isFirstLine if this is the first portioned meal
	 */
	private void buildPortionedDesciption(DocketSummaryImpl parentSummary, SalesComponent currentComp, boolean isFirstLine) {
		DocketSummaryImpl portionedSummary = new DocketSummaryImpl();
		StringBuilder newLine = new StringBuilder();
		newLine.append(currentComp.getUnit().getPortion().getFraction());
		newLine.append(SPACE);
		newLine.append(currentComp.getShortNameSafely());
		
		String description = newLine.toString();
		portionedSummary.setDescription(description);
		portionedSummary.setOptions(buildOptions(portionedSummary, currentComp));
		portionedSummary.setMinuses(buildMinuses(portionedSummary, currentComp));
		portionedSummary.setPluses(buildPluses(portionedSummary, currentComp));
		
		// Only the first portion carries the item's extra info, and only for printable groups.
		// Non-printable groups already put it on the parent line.
		if (isFirstLine && isPrintable()) {
			appendExtraInfo(portionedSummary, parentSummary.getOriginalSummary());
		}
		parentSummary.addChildSummary(portionedSummary);
		// The parent collects its portions' descriptions and identifiers, so items split into
		// different portions get different keys.
		parentSummary.addIdentifier(description);
		parentSummary.addIdentifiers(portionedSummary.getIdentifiers());
	}
	
	/**
	 * This method constructs a description from the {@link SalesComponent}
	 * parameter. It does so by including it as a child of the parent summary
	 * parameter.
	 * 
	 * @param docketSummaryGroup the parent {@link DocketSummary} that will have
	 * the child {@link DocketSummary} added to it
	 * @param currentComp the {@link SalesComponent} being converted
	 * @param isFirstLine true if this is the first {@link DocketSummary} for the
	 * parent
	 */
	private void buildDocketSummaryGroup(DocketSummaryImpl docketSummaryGroup, SalesComponent currentComp, boolean isFirstLine) {
		if (isFirstLine) {
			if (!isPrintable()) {
				StringBuilder newLine = new StringBuilder();
				newLine
					.append(SPACE)
					.append(currentComp.getUnit().getSize().getShortName())
					.append(SPACE)
					.append(currentComp.getUnit().getPortion().getLabel())
					.append(SPACE)
					.append(currentComp.getInventoryItem().getMenuGroup().getLabel());
				
				appendExtraInfo(docketSummaryGroup, docketSummaryGroup.getOriginalSummary());
				docketSummaryGroup.setDescription(newLine.toString());
				docketSummaryGroup.addIdentifier(newLine.toString());
			}
			// Set whether or not a parent line was written; createConsolidatedSingleSummary clears
			// it again before formatting.
			qtyPrinted = true;
		}
		buildPortionedDesciption(docketSummaryGroup, currentComp, isFirstLine);
	}
	
	/**
	 * Adds extra info (hold marker and price) to a {@link DocketSummary}
	 * 
	 * @param docketSummary the {@link DocketSummary} to set the info on
	 * @param itemSum the {@link SalesItemSummary} to pull info from
	 */
	private void appendExtraInfo(DocketSummaryImpl docketSummary, SalesItemSummary itemSum) {
		StringBuilder line = new StringBuilder();
		
		// The "%" hold marker appears only on non-printable groups and only for a positive hold
		// time.
		if (!isPrintable() && itemSum.getSalesItem().getHoldTime() > 0) {
			line.append(SPACE);
			line.append("%");
		}
		if (isPricePrintable(itemSum.getSalesItem(), isDeliverable)) {
			line.append(SPACE);
			line.append(itemSum.getSalesItem().getItemLevelPrice());
		}

		String extraInfo = line.toString();
		// Empty extra info is still recorded as an identifier.
		docketSummary.addIdentifier(extraInfo);
		docketSummary.setExtraInfo(extraInfo);
	}
	
	/**
	 * If a {@link SalesItem}'s price should be printed
	 * 
	 * @param item the {@link SalesItem}
	 * @param deliverable if it is part of a deliverable
	 * @return true if price needs to be printed
	 */
	private boolean isPricePrintable(SalesItem item, boolean deliverable) {
		ReportProperty reportProperty = ReportProperty.find(ReportGroup.General, "Visible of Combo Item Price on Prep Docket");
		// A value of "1" lets combo items show a price; otherwise combo items never do. In both
		// cases a price needs an open price, an edited price or a deliverable.
		if ("1".equals(reportProperty.getValue())) {
			return item.getOpenPrice() != null || item.isPriceEdited() || deliverable;
		} else {
			return !item.isComboItem() && (item.getOpenPrice() != null || item.isPriceEdited() || deliverable);
		}
	}

	/**
	 * Returns the formatted quantity for a {@link DocketSummary}
	 * 
	 * @param qty the current quantity
	 * @param spaces the amount of desired spaces
	 * @return formatted quantity
	 */
	private String getFormattedQty(String qty, int spaces) {
		// The quantity is written at most once per consolidated summary. The first call after
		// qtyPrinted is reset writes it, and later calls write only padding. When the group is
		// printable and holds one item summary, shouldPrintQty is already true, so no quantity is
		// written at all.
		qtyPrinted = shouldPrintQty();
		StringBuilder newLine = new StringBuilder();
		int i = 0;
		// With qty "2", spaces 5 gives "  2  ": two leading blanks, the digit, then padding up to
		// five columns. Spaces 0 gives just "2". Once the quantity is printed, spaces 5 gives five
		// blanks. A quantity longer than spaces is never cut, so wider quantities push the text
		// right.
		if (!qtyPrinted) {
			if (spaces > 2) {
				newLine.append(SPACE);
				newLine.append(SPACE);
				i = i + 2;
			}
			newLine.append(qty);
			i = i + qty.length();
			qtyPrinted = true;
		}
		for (; i < spaces; i++) {
			newLine.append(SPACE);
		}
		
		return newLine.toString();
	}

	/**
	 * @return the state of the summary group that made this request
	 */
	private String getState() {
		return sisg.getState();
	}
	
	/**
	 * @return if the summary group is printable
	 */
	private boolean isPrintable() {
		return sisg.isPrintable();
	}
	
	/**
	 * @return the {@link SalesComponent}'s of the current item being summarized
	 */
	private List<SalesComponent> getSalesComponents(SalesItemSummary currentItemSum) {
		return currentItemSum.getSalesItem().getComponentList();
	}

	/**
	 * A check to see if a {@link SalesComponent} is a whole meal
	 * @param currentComp the {@link SalesComponent} 
	 * @return if it's a whole meal
	 */
	private boolean wholeMeal(SalesComponent currentComp) {
		// A portion size of 1 is a whole item; any other size becomes a child portion line.
		return currentComp.getUnit().getPortion().getSize() == 1;
	}

	/**
	 * Returns the number of summaries being summarized.
	 * @return summary group size
	 */
	public int getSummariesSize() {
		return salesItemSummaries.size();
	}

}
