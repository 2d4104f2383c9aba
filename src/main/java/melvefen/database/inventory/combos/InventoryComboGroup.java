/*
 * Models one choice slot of a combo: a minimum and maximum quantity plus the item units and
 * inventory sections a customer may pick from. The choices are held in two persistent link lists,
 * one of item-unit links and one of section links, and most lookups merge the two. Sales matching
 * builds a ComboGroupFilter on first use, runs sales line items through it, and checks the summed
 * quantity against the min and max. Sequence and course are stored per link, so item-level setters
 * update every link of that item and getters return the first match. Save and delete go from the
 * group down to both link lists.
 */
package melvefen.database.inventory.combos;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Pair;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.Course;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.itemfilter.ComboGroupFilter;
import melvefen.database.sales.itemfilter.ItemFilter;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.AccessType;

/**
 * With property access, the annotations on the getters below map the columns, not the fields.
 */
@Entity
@Table(name="inventory_combo_group")
@AccessType("property")
public class InventoryComboGroup extends PersistentObject implements SaveableChild, ExportableObject {

	/**
	 * Property descriptors that the field initialisers below pass to createReference and
	 * createList to bind the combo and the two link lists.
	 */
	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<InventoryCombo> COMBO;
		public PropertiedObject.Property<InventoryComboGroupItemUnitLink> ITEM_UNIT_LINKS;
		public PropertiedObject.Property<InventoryComboGroupSectionLink> SECTION_LINKS;
		public PropertiedObject.Property<SalesQuantity> MAX_QUANTITY;
		public PropertiedObject.Property<SalesQuantity> MIN_QUANTITY;
		public PropertiedObject.Property NAME;
		public PropertiedObject.Property SYSTEM_STATE;
		public PropertiedObject.Property SEQUENCE;
		public PropertiedObject.Property APPORTIONABLE;
		public PropertiedObject.Property MASTER_ID;
	}
	public static final Props Properties = new Props();

	/**
	 * Leaves the combo unset, so min and max stay zero and the state stays ACTIVE from the field
	 * defaults.
	 */
	@Deprecated
	public InventoryComboGroup() {
		
	}
	
	/**
	 * Only the combo reference is set; the quantities stay at zero until their setters are called.
	 */
	public InventoryComboGroup(InventoryCombo combo) {
		setCombo(combo);
	}
	
	/**
	 * Takes a snapshot of the group: one item-unit link is added for every unit of every item that
	 * getRecursiveItems returns, and no section link is created. The name comes from the group
	 * label, and the combo is left unset.
	 */
	public InventoryComboGroup(InventoryGroup group, SalesQuantity min, SalesQuantity max) {
		this.maxQuantity = max;
		this.minQuantity = min;
		this.name = group.getLabel();
		for (Iterator it = group.getRecursiveItems().iterator(); it.hasNext(); ) {
			InventoryItem item = (InventoryItem)it.next();
			for (Iterator it2 = item.getUnits().iterator(); it2.hasNext(); ) {
				itemUnitLinks.add(new InventoryComboGroupItemUnitLink(this, (InventoryItemUnit)it2.next()));
			}
		}
	}
	
	/**
	 * Copies only the quantities, sequence, name and state, and resolves each item unit again
	 * inside the target profile. The combo, apportionable flag, master id, section links, and the
	 * sequence, course and price add of each link are not carried over.
	 */
	public InventoryComboGroup(InventoryComboGroup copy, InventoryProfile profileToCopyInto) {
		this.maxQuantity = copy.maxQuantity;
		this.minQuantity = copy.minQuantity;
		this.sequence = copy.sequence;
		this.name = copy.name;
		this.systemState = copy.systemState;
		
		// Finds an active unit in the target profile whose item label, size and portion match. The
		// three parameters are bound in that order.
		String findUnit = Query.select(InventoryItemUnit.class)
			.linkUsing(InventoryItemUnit.Properties.ITEM)
			.linkUsing(InventoryItem.Properties.MENU_GROUP)
			.linkUsing(UnitPriceLevel.Properties.UNIT)
			.equals(InventoryGroup.Properties.PROFILE, profileToCopyInto.getID())
			.active(InventoryItemUnit.class)
				.equalsParam(InventoryItem.Properties.LABEL)
				.equalsParam(InventoryItemUnit.Properties.SIZE)
				.equalsParam(InventoryItemUnit.Properties.PORTION)
			.toString();
		
		// A unit with no counterpart in the target profile is skipped without notice, so the copy
		// can hold fewer units than the source.
		for (Iterator it = copy.getItemUnits().iterator(); it.hasNext();) {
			InventoryItemUnit unit = (InventoryItemUnit)it.next();
			// The argument order must match the equalsParam order of the query: label, size id,
			// portion id.
			InventoryItemUnit foundUnit = PersistenceManager.getObject(InventoryItemUnit.class, findUnit, new Object[] {unit.getItemLabel(), unit.getSize().getID(), unit.getPortion().getID()});
			if (foundUnit != null) {
				this.itemUnitLinks.add(new InventoryComboGroupItemUnitLink(this, foundUnit));
			}
		} 	
	}
	
	/**
	 * Appends the selection rule to the name. For example, min 2 and max 2 gives "Mains: Select
	 * 2", min 0 and max 3 gives "Mains: Select up to 3", min 1 and max 2 gives "Select 1 or 2",
	 * and min 1 and max 4 gives "Select 1 to 4".
	 */
	@Transient
	public String getLabel() {
		String instructions = "";
		// Equal bounds are tested first, so min 0 and max 0 reads "Select 0" and not "up to 0".
		if (minQuantity.equals(maxQuantity)) {
			instructions = ": Select " + minQuantity;
		} else if (minQuantity.equals(0L)) {
			instructions = ": Select up to " + maxQuantity; 
		} else if (maxQuantity.subtract(minQuantity).equals(1L)) {
			instructions = ": Select " + minQuantity + " or " + maxQuantity;
		} else {
			instructions = ": Select " + minQuantity + " to " + maxQuantity;
		}
		return name + instructions;
	}
	
	/**
	 * Applies both bounds, so matched quantity above the maximum fails.
	 */
	public boolean matchesItems(List<? extends SalesLineItem> salesLineitems) {
		return matchesItems(salesLineitems, false);
	}
	
	public boolean matchesItems(List<? extends SalesLineItem> salesLineItems, boolean ignoreMaxQuantity) {
		List<? extends SalesLineItem> matchedItems = getMatchedItems(salesLineItems);
		return matchesQuantity(matchedItems	, ignoreMaxQuantity);
	}
	
	/**
	 * True when the minimum is met but the maximum is exceeded. For example, with min 1 and max 2,
	 * matched lines of quantity 2 and 1 total 3: the check that ignores the max passes and the
	 * strict check fails.
	 */
	public boolean matchesItemsButExceedsMaxQuantity(List<? extends SalesLineItem> items) {
		List<? extends SalesLineItem> matchedItems = getMatchedItems(items);
		return matchesQuantity(matchedItems	, true) && !matchesQuantity(matchedItems, false);
	}
	
	/**
	 * Tests only for exact equality with the maximum and never checks the minimum. For example,
	 * with max 2, two matched lines of quantity 1 give true.
	 */
	public boolean matchesItemsAtMaxQuantity(List<? extends SalesLineItem> salesLineItems) {
		List<? extends SalesLineItem> matchedItems = getMatchedItems(salesLineItems);
		
		SalesQuantity totalQty = SalesQuantity.ZERO;
		for (SalesLineItem item: matchedItems) {
			totalQty = totalQty.add(item.getQuantity());
		}
		
		return totalQty.equals(this.maxQuantity);
	}
	
	/**
	 * The filter is built from this group on the first call, cached in the transient field, and
	 * reused by this method and isMatchedItem.
	 */
	public List<? extends SalesLineItem> getMatchedItems(List<? extends SalesLineItem> salesLineItems) {
		if (filter == null) {
			filter = new ComboGroupFilter(this);
		}
		List<? extends SalesLineItem> potentialItems = ItemFilter.filterItems(salesLineItems, filter);
		return potentialItems;
	}
	
	public boolean isMatchedItem(SalesLineItem salesLineItem) {
		if (filter == null) {
			filter = new ComboGroupFilter(this);
		}
		return filter.itemBelongs(salesLineItem);	
	}
	
	/**
	 * Returns ZERO when nothing matches or the list is empty.
	 */
	public SalesQuantity getMatchItemsTotalQuantity(List<? extends SalesLineItem> salesLineItems) {
		SalesQuantity totalQty = SalesQuantity.ZERO;
		
		for (SalesLineItem item: getMatchedItems(salesLineItems)) {
			totalQty = totalQty.add(item.getQuantity());
		}
		
		return totalQty;
	}
	
	/**
	 * A factor of ONE compares against the unscaled bounds.
	 */
	public boolean matchesQuantity(List<? extends SalesLineItem> matchedSalesLineItems, boolean ignoreMaxQuantity) {
		return matchesQuantity(matchedSalesLineItems, ignoreMaxQuantity, SalesQuantity.ONE);
	}
	
	/**
	 * The caller passes already-matched lines; this does not filter them. A factor above one
	 * scales both bounds. For example, factor 3 with min 1 and max 2 accepts a total from 3 to 6.
	 * A factor of one or less falls back to the plain bounds. An empty list totals zero, so it
	 * passes only when the minimum is zero or below.
	 */
	public boolean matchesQuantity(List<? extends SalesLineItem> matchedSalesLineItems, boolean ignoreMaxQuantity, SalesQuantity factor) {
		SalesQuantity totalQty = SalesQuantity.ZERO;
		
		Iterator<? extends SalesLineItem> it = matchedSalesLineItems.iterator();
		while (it.hasNext()) {
			SalesLineItem item = it.next();
			totalQty = totalQty.add(item.getQuantity());
		}
		
		if (factor.greaterThan(SalesQuantity.ONE)) {
			return totalQty.greaterThanOrEquals(factor.multiply(minQuantity)) && 
					(ignoreMaxQuantity || totalQty.lessThanOrEquals(factor.multiply(this.maxQuantity)));
		} else {
			return totalQty.greaterThanOrEquals(minQuantity) && (ignoreMaxQuantity || totalQty.lessThanOrEquals(this.maxQuantity));
		}
	}
	
	/**
	 * The combo is read through a Reference wrapper and fetched lazily.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "FK_inventory_combo")
	public InventoryCombo getCombo() {
		return combo.get();
	}
	
	/**
	 * SalesQuantity is embedded, and its number attribute is mapped to this column.
	 */
	@AttributeOverride(name = "number", column = @Column(name = "min_quantity", precision=20, scale=8))
	public SalesQuantity getMinQuantity() {
		return minQuantity;
	}
	public void setMinQuantity(SalesQuantity qty) {
		minQuantity = qty;
	}
	@AttributeOverride(name = "number", column = @Column(name = "max_quantity", precision=20, scale=8))
	public SalesQuantity getMaxQuantity() {
		return maxQuantity;
	}
	public void setMaxQuantity(SalesQuantity qty) {
		maxQuantity = qty;
	}

	/**
	 * Shows the bounds text built by getLabel.
	 */
	public String toString() {
		return getLabel();
	}
	
	public void setSystemState(String state) {
		this.systemState = state;
	}
	
	@Column(name="system_state")
	public String getSystemState() {
		return this.systemState;
	}
	
	/**
	 * Counts only direct item-unit links; sections are ignored, so a group holding one unit and a
	 * section still reports a single choice.
	 */
	@Transient
	public boolean hasSingleItemChoice() {
		return maxQuantity.equals(minQuantity) && getItemUnits().size() == 1;
	}
	
	/**
	 * Returns false only when the quantity is fixed, there is exactly one direct unit, and that
	 * unit reports no choices. Every other shape, including any with sections, counts as having
	 * choices.
	 */
	public boolean hasChoices(TriggerActivationContext context) {
		if (maxQuantity.equals(minQuantity) && getItemUnits().size() == 1 && !getItemUnits().get(0).hasChoices(context))
			return false;
		
		return true;
	}
	
	/**
	 * Builds a new list on each call, in link order, and skips links with no unit. Callers may
	 * modify the result without touching the links.
	 */
	@Transient
	public List<InventoryItemUnit> getItemUnits() {
		List<InventoryComboGroupItemUnitLink> links = getGroupUnitLink();
		List<InventoryItemUnit> units = new ArrayList<InventoryItemUnit>(links.size());
		for (InventoryComboGroupItemUnitLink link: links) {
			if (link.getItemUnit() != null) {
				units.add(link.getItemUnit());
			}
		}
		return units;
	}
	
	/**
	 * Unlike addItemUnit, this does not check for duplicates.
	 */
	public void addItemUnitLink(InventoryComboGroupItemUnitLink link){
		if (checkValidity(link)) {
			itemUnitLinks.add(link);
		}
	}
	
	/**
	 * Checks whether the provided {@link InventoryComboGroupItemUnitLink} refers to an item unit.
	 * Links without an item unit are currently still accepted.
	 * @param link
	 * @return always true.
	 */
	private boolean checkValidity(InventoryComboGroupItemUnitLink link) {
    	boolean result = link.getItemUnit() != null;
    	if (!result) {
			return true;
    	}
		
		return result;
	}

	/**
	 * Null units and units already linked directly are ignored. Units reachable only through a
	 * section are not checked.
	 */
	public void addItemUnit(InventoryItemUnit unit){
		if (unit != null && !getItemUnits().contains(unit)) {
			this.addItemUnitLink(new InventoryComboGroupItemUnitLink(this, unit));			
		}
    }

	/**
	 * A null unit is logged and ignored.
	 */
	public void removeItemUnit(InventoryItemUnit unit){
		if (unit == null) {
			MelveFen.LOG.warn("Potential bug : Attempt to remove null inventory item unit from combo group");
			return;
		}
		
		// When no existing link holds the unit, this fresh link is what gets handed to removal.
		InventoryComboGroupItemUnitLink linkToRemove = new InventoryComboGroupItemUnitLink(this, unit);
		// Stops at the first link for the unit, so only one link is removed per call.
		for(InventoryComboGroupItemUnitLink link : getGroupUnitLink()) {
			if(unit.equals(link.getItemUnit())) {
				linkToRemove = link;
				break;
			}
		}
		
		this.removeItemUnitLink(linkToRemove);		
	}
	
	public void removeItemUnitLink(InventoryComboGroupItemUnitLink toRemove) {
		itemUnitLinks.remove(toRemove);
	}
	
	public void removeAllItemUnits(){
		itemUnitLinks.clear();
	}
	
	/**
	 * Rebuilds through addItemUnit, so nulls and repeated units are dropped. Each element is cast,
	 * so a non-unit element throws ClassCastException after the links have already been cleared.
	 */
	public void setItemUnits(List units){
		removeAllItemUnits();
		
		for (Iterator it = units.iterator(); it.hasNext();) {
			InventoryItemUnit unit = (InventoryItemUnit)it.next();
			addItemUnit(unit);
		}
		
	}
	
	/**
	 * Adds the given links as they are, with no null or duplicate check, into the existing list
	 * object.
	 */
	public void setUnitLinks(List<InventoryComboGroupItemUnitLink> links) {
		removeAllItemUnits();
		this.itemUnitLinks.addAll(links);
	}
	
	/**
	 * Clones the list wrapper before setting its contents, so the previous list instance is left
	 * as it was.
	 */
	protected void setItemUnitLinks(List<InventoryComboGroupItemUnitLink> links) {
		itemUnitLinks = itemUnitLinks.clone();
		itemUnitLinks.set(links);
	}
	
	/**
	 * Starts from the direct units, then appends every unit of each item held directly by each
	 * linked section. Duplicates are kept, and items in sub-groups are not included.
	 */
	@Transient
	public List<InventoryItemUnit> getAllItemUnits() {
		List<InventoryItemUnit> toReturn = getItemUnits();
		for(InventoryGroup invGroup : getSections()) {
			for(InventoryItem invItem: invGroup.getItems()) {
				toReturn.addAll(invItem.getUnits());
			}
		}
		return toReturn;
	}

	/**
	 * Sections whose link has no group are skipped.
	 */
	@Transient
	public List<InventoryGroup> getSections() {
		List<InventoryComboGroupSectionLink> links = getGroupSectionLink();
		List<InventoryGroup> groups = new ArrayList<InventoryGroup>(links.size());
		for (InventoryComboGroupSectionLink link: links) {
			if (link.getInventoryGroup() != null) {
				groups.add(link.getInventoryGroup());
			}
		}
		return groups;
	}
	
	
	/**
	 * Replaces the list the same way as setItemUnitLinks: clone first, then set.
	 */
	public void setSectionLinks(List<InventoryComboGroupSectionLink> list) {
		sectionLinks = sectionLinks.clone();
		sectionLinks.set(list);
	}	
	
	/**
	 * Ignores null links and links with no group, so getSections never receives an empty slot from
	 * this path.
	 */
	public void addSectionLink(InventoryComboGroupSectionLink link){
		if (link == null || link.getInventoryGroup() == null) 
			return;
		
		sectionLinks.add(link);
	}
	
	/**
	 * Ignores null and any group that is already linked.
	 */
	public void addSection(InventoryGroup invGroup) {
		if (invGroup != null && !getSections().contains(invGroup))
			sectionLinks.add(new InventoryComboGroupSectionLink(this, invGroup));
	}
	
	/**
	 * Unlike removeItemUnit, the loop does not stop at a match, so the last matching link is the
	 * one removed.
	 */
	public void removeSection(InventoryGroup invGroup) {
		if (invGroup == null) {
			MelveFen.LOG.warn("Potential bug : Attempt to remove null inventory item unit from combo group");
			return;
		}
		
		InventoryComboGroupSectionLink sectionLink = new InventoryComboGroupSectionLink(this, invGroup);
		for(InventoryComboGroupSectionLink link : sectionLinks) {
			if(invGroup.equals(link.getInventoryGroup()))
				sectionLink = link;
		}
		removeSectionLink(sectionLink);
	}
	
	public void removeSectionLink(InventoryComboGroupSectionLink toRemove){
		sectionLinks.remove(toRemove);
	}
	
	public void removeAllSections(){
		sectionLinks.clear();
	}
	
	/**
	 * Includes items whose state is not ACTIVE.
	 */
	@Transient
	public List<InventoryItem> getItems(){
		return getItems(true);
	}
	
	@Transient
	public List<InventoryItem> getActiveItems(){
		return getItems(false);
	}
	
	@Transient
	private List<InventoryItem> getItems(boolean includeInactive) {
		List<InventoryItem> itemList = new ArrayList<InventoryItem>();
		for (InventoryItemUnit unit : getItemUnits()) {
			if (!itemList.contains(unit.getItem()) && (includeInactive || unit.getItem().getSystemState().equals("ACTIVE"))) {
				itemList.add(unit.getItem());
			}
		}
		for (InventoryGroup group : getSections()) {
			for (InventoryItem item : group.getItems()) {
				if (!itemList.contains(item) && (includeInactive || item.getSystemState().equals("ACTIVE"))) {
					itemList.add(item);
				}
			}
		}
		return itemList;
	}
	
	/**
	 * Looks only at direct links; section items give nothing here. A null item gives an empty
	 * list.
	 */
	@Transient
	public List<InventoryItemUnit> getUnitsForItem(InventoryItem item) {
		List<InventoryItemUnit> unitList = new ArrayList<InventoryItemUnit>();
		if (item==null) {
			return unitList;
		}
		for(InventoryItemUnit unit: getItemUnits()){
			if(unit.getItem().equals(item)) {
				unitList.add(unit);
			}
		}
		return unitList;
	}
	
	/**
	 * With onlyWithPriceAdds set, a link is kept only when its price add is not equal to
	 * ZERO_DOLLAR. Only direct links are searched.
	 */
	@Transient
	public List<InventoryComboGroupItemUnitLink> getUnitLinksForItem(InventoryItem item, boolean onlyWithPriceAdds){
		List<InventoryComboGroupItemUnitLink> unitList = new ArrayList<InventoryComboGroupItemUnitLink>();
		if (item!=null){
			for(InventoryComboGroupItemUnitLink unitLink: itemUnitLinks){
				if(unitLink.getItemUnit().getItem().equals(item)
						&& (!onlyWithPriceAdds || !Price.ZERO_DOLLAR.equals(unitLink.getPriceAdd()))) {
					unitList.add(unitLink);
				}
			}
		}
		return unitList;
	}
	
	/**
	 * Groups non-zero price adds by portion, then by size. For example, a Half portion in Large
	 * with an add of 1.50 gives {Half: {Large: 1.50}}. A repeated portion and size pair keeps the
	 * last link seen.
	 */
	public Map<InventoryItemPortion, Map<InventoryItemSize, Price>> getUnitPriceAddPerItemSize(InventoryItem item){
		Map<InventoryItemPortion, Map<InventoryItemSize, Price>> priceAdds = new HashMap<InventoryItemPortion, Map<InventoryItemSize, Price>>();
		if (item!=null){
			for(InventoryComboGroupItemUnitLink unitLink: itemUnitLinks){
				if(unitLink.getItemUnit().getItem().equals(item) && !Price.ZERO_DOLLAR.equals(unitLink.getPriceAdd())) {
					if(!priceAdds.containsKey(unitLink.getItemUnit().getPortion()))
						priceAdds.put(unitLink.getItemUnit().getPortion(), new HashMap<InventoryItemSize, Price>());
					
					priceAdds.get(unitLink.getItemUnit().getPortion()).put(unitLink.getItemUnit().getSize(), unitLink.getPriceAdd());
				}
			}
		}
		return priceAdds;
	}
	
	/**
	 * Searches only the items held directly by each linked group. The item's units are added once
	 * per linked group that holds it.
	 */
	public List<InventoryItemUnit> getUnitsFromSectionsForItem(InventoryItem item){
		List<InventoryItemUnit> unitsInSectionsList = new ArrayList<InventoryItemUnit>();
		if(item != null && !sectionLinks.isEmpty()){
			List<InventoryGroup> invGroupsLinked = getInventoryGroupsLinked();
			for(InventoryGroup invGroup : invGroupsLinked){
				for(InventoryItem invItem : invGroup.getItems()){
					if(invItem.equals(item)) {
						unitsInSectionsList.addAll(invItem.getUnits());
					}
				}
			}
			return unitsInSectionsList;
		}
		return unitsInSectionsList;
	}
	
	/**
	 * Direct units come first, then section units, with no removal of repeats.
	 */
	public List<InventoryItemUnit> getAllUnitsForItem(InventoryItem item) {		
		List<InventoryItemUnit> allUnits = new ArrayList<InventoryItemUnit>();
		allUnits.addAll(getUnitsForItem(item));
		allUnits.addAll(getUnitsFromSectionsForItem(item));
		return allUnits;
	}
	
	/**
	 * Unlike getSections, this keeps links whose group is null, so the list can contain null
	 * entries.
	 */
	@Transient
	private List<InventoryGroup> getInventoryGroupsLinked(){
		List<InventoryGroup> invGroups = new ArrayList<InventoryGroup>();
		for(InventoryComboGroupSectionLink invComboGroupSectionLink : sectionLinks.getUnmodifiable()){
			invGroups.add(invComboGroupSectionLink.getInventoryGroup());
		}
		return invGroups;
	}
	
	@Column(name="name")
	public String getName() {
		return this.name;
	}
	public void setName(String theName) {
		this.name = theName;
	}
	
	/**
	 * A missing sequence reads as 0, while the stored field stays null.
	 */
	@Column(name="sequence")
	public Integer getSequence() {
		return sequence == null ? Integer.valueOf(0) : sequence;
	}
	public void setSequence(Integer seq) {
		this.sequence = seq;
	}
	

	
	/**
	 * Builds one pair per direct link. The linked set keeps first-seen order and drops pairs that
	 * compare equal. Links with no unit are skipped.
	 */
	@Transient
	public List<Pair<SummaryItem, Integer>> getItemSequencePairs(){
		Set<Pair<SummaryItem, Integer>> pairs = new LinkedHashSet<Pair<SummaryItem, Integer>>();
		for(Iterator it = itemUnitLinks.iterator(); it.hasNext(); ){
			InventoryComboGroupItemUnitLink link = (InventoryComboGroupItemUnitLink) it.next();
			if (link.getItemUnit() != null) {
				pairs.add(new Pair<SummaryItem, Integer>(new SummaryItem(link.getItemUnit().getItem()), link.getSequence()));
			}
		}
		return new ArrayList<Pair<SummaryItem, Integer>>(pairs);
	}
	
	/**
	 * Clears every direct link, then adds one link for each unit the SummaryItem captured when it
	 * was built, each carrying the pair's sequence. This bypasses addItemUnit, so no repeat check
	 * is made.
	 */
	public void setItemSequencePairs(List pairs){
		removeAllItemUnits();
		for(Iterator it = pairs.iterator(); it.hasNext(); ){
			Pair pair = (Pair) it.next();
			
			for(Iterator unitsIt = ((SummaryItem)pair.key).getUnits().iterator(); unitsIt.hasNext();){
				InventoryComboGroupItemUnitLink link = new InventoryComboGroupItemUnitLink(this, (InventoryItemUnit)unitsIt.next());
				link.setSequence((Integer)pair.getVal());
				itemUnitLinks.add(link);
			}
			
		}
	}
	
	/**
	 * Every direct link of the item gets the sequence. Items reached only through sections are
	 * unchanged.
	 */
	public void setItemSequence(InventoryItem item, Integer itemSequence){
		for (Object element : itemUnitLinks) {
			InventoryComboGroupItemUnitLink link = (InventoryComboGroupItemUnitLink)element;
			if(link.getItemUnit() != null && link.getItemUnit().getItem().equals(item)){
				link.setSequence(itemSequence);
			}
		}
	}
	
	/**
	 * Every section link for the group gets the sequence.
	 */
	public void setGroupSequence(InventoryGroup group, Integer itemSequence){
		for (Object element : sectionLinks) {
			InventoryComboGroupSectionLink link = (InventoryComboGroupSectionLink)element;
			if(link.getInventoryGroup() != null && link.getInventoryGroup().equals(group)){
				link.setSequence(itemSequence);
			}
		}
	}
	
	/**
	 * Direct links are checked before sections, and the first match wins. Returns null when the
	 * item is in neither.
	 */
	public Course getItemCourse(InventoryItem item){
		for (Object element : itemUnitLinks) {
			InventoryComboGroupItemUnitLink link = (InventoryComboGroupItemUnitLink)element;
			if(link.getItemUnit() != null && link.getItemUnit().getItem().equals(item)){
				return link.getCourse();
			}
		}
		for (Object element : sectionLinks) {
			InventoryComboGroupSectionLink link = (InventoryComboGroupSectionLink)element;
			if(link.getInventoryGroup() == null)
				continue;
			for(InventoryItem invItem : link.getInventoryGroup().getItems()){
				if(link.getInventoryGroup() != null && invItem.equals(item)){
					return link.getCourse();
				}
			}
		}
		return null;
	}
		
	/**
	 * Changes only direct links. Items that come from a section take their course from
	 * setGroupCourse.
	 */
	public void setItemCourse(InventoryItem item, Course course) {
		for (Object element : itemUnitLinks) {
			InventoryComboGroupItemUnitLink link = (InventoryComboGroupItemUnitLink)element;
			if(link.getItemUnit() != null && link.getItemUnit().getItem().equals(item)){
				link.setCourse(course);
			}
		}
	}
	
	/**
	 * Every section link for the group gets the course.
	 */
	public void setGroupCourse(InventoryGroup group, Course course){
		for (Object element : sectionLinks) {
			InventoryComboGroupSectionLink link = (InventoryComboGroupSectionLink)element;
			if(link.getInventoryGroup() != null && link.getInventoryGroup().equals(group)){
				link.setCourse(course);
			}
		}
	}
	
	/**
	 * Uses the same search order as getItemCourse, but returns 0 when nothing matches.
	 */
	public Integer getItemSequence(InventoryItem item){
		for (Object element : itemUnitLinks) {
			InventoryComboGroupItemUnitLink link = (InventoryComboGroupItemUnitLink)element;
			if(link.getItemUnit() != null && link.getItemUnit().getItem().equals(item)){
				return link.getSequence();
			}
		}
		for (Object element : sectionLinks) {
			InventoryComboGroupSectionLink link = (InventoryComboGroupSectionLink)element;
			if(link.getInventoryGroup() == null)
				continue;
			for(InventoryItem invItem : link.getInventoryGroup().getItems()){
				if(link.getInventoryGroup() != null && invItem.equals(item)){
					return link.getSequence();
				}
			}
		}
		return new Integer(0);
	}
	
	/**
	 * An inner class bound to its group. Its unit list is captured once, at construction, from the
	 * group's direct links, and later link changes do not refresh it.
	 */
	public class SummaryItem {
		private InventoryItem invItem;
		private List unitsForItem;
		private String label;
		
		public SummaryItem(InventoryItem item){
			this.invItem = item;
			unitsForItem = InventoryComboGroup.this.getUnitsForItem(invItem);
		}
		
		public InventoryItem getInventoryItem(){
			return invItem;
		}
		
		public List getUnits(){
			return unitsForItem;
		}
		
		/**
		 * Two items are equal when they have the same inventory item and their captured units are
		 * equal in the same order.
		 */
		public boolean equals(Object other){
			if(other == null)return false;
			if(!(other instanceof SummaryItem)) return false;
			
			SummaryItem otherItem = (SummaryItem)other;
			
			if(!this.invItem.equals(otherItem.invItem)) return false;
			if(unitsForItem.size() != otherItem.unitsForItem.size()) return false;
			
			for(int i=0;i<unitsForItem.size();i++){
				if(!unitsForItem.get(i).equals(otherItem.unitsForItem.get(i))) return false;
			}
			
			return true;
		}
		
		/**
		 * Hashes the item and then each unit in order, matching what equals compares.
		 */
		public int hashCode(){
			HashCodeBuilder builder = new HashCodeBuilder();
			builder.append(invItem.hashCode());
			
			for(Iterator it = unitsForItem.iterator(); it.hasNext(); ){
				builder.append( it.next().hashCode() );
			}
		
			return builder.toHashCode();	
		}
		
		/**
		 * The label is built once and cached. Each distinct size label is followed by a space, and
		 * HashSet sets the order, as in "Burger (Large Small )". With no units, only the item
		 * label is returned.
		 */
		public String toString(){
			if(label == null){
				label = this.invItem.getLabel();
				
	
				if(!unitsForItem.isEmpty()){
					Set<InventoryItemSize> sizes = new HashSet<InventoryItemSize>();
					
					for(Iterator it = unitsForItem.iterator(); it.hasNext(); ){
						InventoryItemUnit unit = (InventoryItemUnit)it.next();
						sizes.add(unit.getSize());
					}
					
					label += " (";
					for(Iterator sizeit = sizes.iterator(); sizeit.hasNext(); ){
						InventoryItemSize size = (InventoryItemSize)sizeit.next();
						label += size.getLabel() + " ";
					}
					label += ")";
				}
			}
			
			return label;
			
		}
	}
	
	/**
	 * There is nothing to prepare before a save.
	 */
	@Override
	public void prepareForSave(SaveContext context) {}

	/**
	 * Saves the group itself first, then each link list.
	 */
	@Override
	public void saveChild() {
		PersistenceManager.saveChild(this);
		itemUnitLinks.saveChild();
		sectionLinks.saveChild();
	}

	/**
	 * True when the group or either link list has a pending change.
	 */
	@Override
	public boolean hasChildChanged() {
		return PersistenceManager.hasChildChanged(this) || itemUnitLinks.hasChildChanged() || sectionLinks.hasChildChanged();
	}

	/**
	 * A soft delete: both link lists are deleted, the state is set to DELETED, and the group is
	 * saved again, which also calls saveChild on the lists.
	 */
	@Override
	public void deleteChild() {
		sectionLinks.deleteChild();
		itemUnitLinks.deleteChild();
		systemState = "DELETED";
		saveChild();
	}
	
	/**
	 * Returns read-only views; changes go through the add and remove methods.
	 */
	@Transient
	public List<InventoryComboGroupItemUnitLink> getGroupUnitLink() {
		return itemUnitLinks.getUnmodifiable();
	}
	
	@Transient
	public List<InventoryComboGroupSectionLink> getGroupSectionLink() {
		return sectionLinks.getUnmodifiable();
	}
	
	/**
	 * The combo reference and both lists are bound to the Props descriptors when the object is
	 * created.
	 */
	private Reference<InventoryCombo> combo = createReference(Properties.COMBO);
	/**
	 * New groups start ACTIVE; deleteChild moves them to DELETED.
	 */
	private String systemState = "ACTIVE";
	/**
	 * The cast is raw because createList is typed without the link class.
	 */
	private PersistentWriteableList<InventoryComboGroupItemUnitLink> itemUnitLinks = (PersistentWriteableList) createList(Properties.ITEM_UNIT_LINKS);
	private PersistentWriteableList<InventoryComboGroupSectionLink> sectionLinks = (PersistentWriteableList) createList(Properties.SECTION_LINKS);
	/**
	 * Both bounds default to zero, so an unconfigured group matches only an empty selection.
	 */
	private SalesQuantity maxQuantity = SalesQuantity.ZERO;
	private SalesQuantity minQuantity = SalesQuantity.ZERO;
	private String name;
	private Integer sequence;
	/**
	 * Not persisted; it is rebuilt on first use by getMatchedItems or isMatchedItem.
	 */
	private transient ComboGroupFilter filter;
	
	public void setCombo(InventoryCombo combo) {
		this.combo.set(combo);
	}
	
	/**
	 * The links own the foreign key through comboGroup, and every persistence operation cascades
	 * to them.
	 */
	@OneToMany(mappedBy="comboGroup", targetEntity=InventoryComboGroupItemUnitLink.class, fetch = FetchType.LAZY, cascade=CascadeType.ALL)
	protected List<InventoryComboGroupItemUnitLink> getItemUnitLinks() {
		return itemUnitLinks;
	}
	private boolean apportionable;
	
	@Column(name="apportionable")
	public boolean isApportionable() {
		return apportionable;
	}

	public void setApportionable(boolean value) {
		apportionable = value;
	}

	/**
	 * True only when there is one direct unit, no sections, and that unit itself has choices. This
	 * differs from hasChoices, which ignores sections and does not require a fixed quantity.
	 */
	public boolean hasSingleItemWithChoices(TriggerActivationContext activationContext) {
		return getItemUnits().size() == 1 && getSections().size() == 0 && getItemUnits().get(0).hasChoices(activationContext);
	}
	
	/**
	 * Stored in the masterId column through the overridden accessors below.
	 */
	private Long masterId;
	
	@Override
	@Column(name="masterId")
	public Long getMasterId() {
		return masterId;
	}

	@Override
	public void setMasterId(Long id) {
		masterId = id;
	}

	/**
	 * Mapped like the item-unit links: owned by comboGroup on the link, with every operation
	 * cascaded.
	 */
	@OneToMany(mappedBy="comboGroup", targetEntity=InventoryComboGroupSectionLink.class, fetch = FetchType.LAZY, cascade=CascadeType.ALL)
	public List<InventoryComboGroupSectionLink> getSectionLinks() {
		return sectionLinks;
	}
}
