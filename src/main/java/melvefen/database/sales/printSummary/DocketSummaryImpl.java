package melvefen.database.sales.printSummary;

import au.com.melvefen.units.SalesQuantity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.sales.SalesItemSummary;

/**
 * This a data object for summarized {@link SalesItemSummary}'s.
 * It contains various fields related to a {@link SalesItemSummary} and an
 * interface to modify and pull the data out of this
 * {@link DocketSummaryImpl}.
 * 
 * @see {@link DocketSummaryBuilder}
 * 
 */
public class DocketSummaryImpl implements DocketSummary, Serializable {

	/**
	 * The original {@link SalesItemSummary} this {@link DocketSummaryImpl} is
	 * for
	 */
	private SalesItemSummary originalSummary;
	
	/**
	 * The description line of this summary, STANDARD for a standard item.
	 */
	private String description = "";
	
	/**
	 * The String list representation of the options of it's
	 * {@link SalesComponent}'s
	 */
	private List<String> options;
	
	/**
	 * The String list representation of the minuses of it's
	 * {@link SalesComponent}'s
	 */
	private List<String> minuses;
	
	/**
	 * The String list representation of the adds of it's
	 * {@link SalesComponent}'s
	 */
	private List<String> pluses;
	
	/**
	 * The String representation of a note over a {@link SalesItemSummary}
	 */
	private String notes = "";
	
	/**
	 * The String representation of the seats this summary covers
	 */
	private String seat = "";
	
	/**
	 * The extra information, such as hold marker and price, extracted from
	 * the {@link SalesItemSummary}.
	 */
	private String extraInfo = "";
	
	/**
	 * A list of a lot of string contents that were grouped to form the contents
	 * of this {@link DocketSummary}. It is used for comparison purposes.
	 */
	private List<String> identifiers;
	
	/**
	 * The quantity this {@link DocketSummaryImpl} represents
	 */
	private SalesQuantity quantity = SalesQuantity.ZERO;
	
	/**
	 * The portioned item child summaries
	 */
	private List<DocketSummary> childSummaries;
	
	/**
	 * The mapping of this summary to the seats it covers
	 */
	private Map<Integer, Integer> seatMap;
	
	/**
	 * equals and hashCode are not overridden, so sets and hash codes use object identity. The
	 * builder relies on this when grouping.
	 */
	public DocketSummaryImpl() {
		// These collections are created up front so the add methods never see null. Options,
		// minuses and pluses stay null until a setter or getter fills them.
		this.identifiers = new ArrayList<String>();
		this.childSummaries = new ArrayList<DocketSummary>();
		this.seatMap = new HashMap<Integer, Integer>();
	}
	
	@Override
	public String getDescription() {
		return description;
	}
	
	@Override
	public List<String> getOptions() {
		// Created on first use so callers always get a list they can modify.
		if (options == null) {
			options = new ArrayList<String>();
		}
		return options;
	}
	
	@Override
	public List<String> getMinuses() {
		if (minuses == null) {
			minuses = new ArrayList<String>();
		}
		return minuses;
	}
	
	@Override
	public List<String> getPluses() {
		if (pluses == null) {
			pluses = new ArrayList<String>();
		}
		return pluses;
	}
	
	@Override
	public String getNotes() {
		return notes;
	}
	
	@Override
	public String getSeat() {
		return seat;
	}
	
	public void setDescription(String aDescription) {
		description = aDescription;
	}
	
	public void setMinuses(List<String> someMinuses) {
		minuses = someMinuses;
	}
	
	@Override
	public void setNotes(String notesContent) {
		notes = notesContent;
	}

	public void setOptions(List<String> someOptions) {
		options = someOptions;
	}
	
	public void setPluses(List<String> somePluses) {
		pluses = somePluses;
	}

	public void setSeat(String aSeat) {
		seat = aSeat;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(25);
		if (!description.isEmpty()) {
			sb.append(description);
			sb.append("\n");
		}
		if (!options.isEmpty()) {
			sb.append(options);
			sb.append("\n");
		}
		if (!pluses.isEmpty()) {
			sb.append(pluses);
			sb.append("\n");
		}
		if (!minuses.isEmpty()) {
			sb.append(minuses);
			sb.append("\n");
		}
		sb.append(seat);
		return sb.toString();
	}

	public void setExtraInfo(String info) {
		extraInfo = info;
	}
	
	@Override
	public String getExtraInfo() {
		return extraInfo;
	}
	
	@Override
	public SalesItemSummary getOriginalSummary() {
		return originalSummary;
	}
	
	public void setOriginalSummary(SalesItemSummary summary) {
		originalSummary = summary;
	}

	public void addIdentifiers(List<String> ids) {
		identifiers.addAll(ids);
	}

	public void addIdentifier(String id) {
		identifiers.add(id);
	}

	public void addChildSummary(DocketSummary child) {
		childSummaries.add(child);
	}

	public void addChildSummaries(List<DocketSummary> children) {
		childSummaries.addAll(children);
	}

	public void setSeatMapping(Map<Integer, Integer> mapping) {
		// Merges into the existing map instead of replacing it. A later count for the same seat
		// overwrites the earlier one.
		seatMap.putAll(mapping);
	}

	public void setQuantity(SalesQuantity qty) {
		quantity = qty;
	}

	@Override
	public List<String> getIdentifiers() {
		// Returns the live list; the builder sorts it in place when it builds a grouping key.
		return identifiers;
	}

	@Override
	public SalesQuantity getQuantity() {
		return quantity;
	}

	@Override
	public List<DocketSummary> getChildSummaries() {
		return childSummaries;
	}

	@Override
	public Map<Integer, Integer> getSeatMapping() {
		// Returns the live map, so later changes by callers show up here.
		return seatMap;
	}

	@Override
	public boolean hasChildSummary() {
		// Children exist only for items split into portions.
		return childSummaries.size() > 0;
	}

}
