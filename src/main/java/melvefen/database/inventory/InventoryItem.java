/*
 * Maps a sellable inventory item to the inventory_item table through Hibernate property access.
 * The item owns lists of units, removes and per-terminal decrement-stock entries, plus references
 * to a menu group, category and printer group. save() writes the printer group first, then the
 * item, then its child lists; delete() marks the item "DELETED", cascades that to units and
 * removes, and then saves. Printer lookup runs a native SQL join from this item and a terminal to
 * virtual printers and caches each result in the instance, keyed by terminal, location, account
 * type and printer group. Static finders look up items by name within a profile or group,
 * filtering on system state.
 */
package melvefen.database.inventory;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.Sequenced;
import melvefen.database.hardware.PrinterGroup;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.sales.Account;
import melvefen.database.stock.DecrementStockAreaInventoryItem;
import melvefen.database.stock.StockArea;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.Type;
import org.hibernate.annotations.Where;

/**
 * With property access, the column annotations on the getters below define the mapping, and
 * Hibernate fills state through the matching setters, including the protected ones such as
 * setUnits and setRemoves.
 */
@Entity
@Table(name = "inventory_item")
@AccessType("property")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class InventoryItem extends PersistentDisplayableObject implements
		Saveable, Inventory, ExportableObject, Sequenced {

	/**
	 * One shared descriptor set; its properties are passed to createWriteableList and
	 * createReference when each instance's fields are initialised.
	 */
	public static final Props Properties = new Props();

	public static class Props extends PersistentDisplayableObject.Props {
		public PropertiedObject.Property IS_OPEN_PRICE;
		public PropertiedObject.Property IS_ITEM_NOTE;
		public PropertiedObject.Property SEQUENCE;
		public PropertiedObject.Property<InventoryGroup> MENU_GROUP;
		public PropertiedObject.Property<InventoryCategory> CATEGORY;
		public PropertiedObject.Property<InventoryItemUnit> UNITS;
		public PropertiedObject.Property SYSTEM_STATE;
		public PropertiedObject.Property QUICK_SALE;
		public PropertiedObject.Property INGREDIENT_ICON;
		public PropertiedObject.Property<InventoryRemove> REMOVES;
		public PropertiedObject.Property<PrinterGroup> PRINTER_GROUP;
		public PropertiedObject.Property<String> SHORT_NAME;
		public PropertiedObject.Property<InventoryWeightUnit> INVENTORY_WEIGHT_UNIT;
		public PropertiedObject.Property MASTER_ID;
		public PropertiedObject.Property<DecrementStockAreaInventoryItem> DECREMENT_STOCK;
		public PropertiedObject.Property<String> DESCRIPTION;
	}

    /**
     * Lazily created by getPrinters. Entries live as long as this object, and the Java transient
     * modifier keeps the cache out of serialization.
     */
    private transient Map<String, List<VirtualPrinter>> printersCachedByTerminalAndAccountType;
	
	private boolean isOpenPrice;
	private boolean isItemNote;
	/**
	 * Boxed so deleteSequence can null it; getSequence turns null into 0.
	 */
	private Integer sequence = new Integer(0);
	private boolean quickSale;
	private String systemState = "ACTIVE";
	private String ingredientIcon;	
	private PersistentWriteableList<InventoryItemUnit> units = createWriteableList(Properties.UNITS);
	private PersistentWriteableList<InventoryRemove> removes = createWriteableList(Properties.REMOVES);
	private Reference<InventoryGroup> menuGroup = createReference(Properties.MENU_GROUP);
	private Reference<InventoryCategory> category = createReference(Properties.CATEGORY);
	private Reference<PrinterGroup> printerGroup = createReference(Properties.PRINTER_GROUP);
	private String shortName = ""; 
	private String description;
	private Long masterId;
	/**
	 * Stored by enum name (see getInventoryWeightUnit), so renaming a constant breaks existing
	 * rows.
	 */
	private InventoryWeightUnit inventoryWeightUnit = InventoryWeightUnit.NA;
	private PersistentWriteableList<DecrementStockAreaInventoryItem> decrementStock = (PersistentWriteableList<DecrementStockAreaInventoryItem>)createList(Properties.DECREMENT_STOCK);

	public InventoryItem() {
	}
	
	/**
	 * Units and removes are deep-copied through their own copy constructors. Menu group, short
	 * name, description, weight unit, master id and decrement-stock entries are not copied, so
	 * they keep the field-initialiser defaults.
	 */
	public InventoryItem(InventoryItem copy) {
		super(copy);
		this.isOpenPrice= copy.isOpenPrice;
		this.isItemNote= copy.isItemNote;
		this.sequence= copy.sequence;
		this.quickSale= copy.quickSale;
		this.systemState= copy.systemState;
		Iterator i = copy.units.iterator();
		while (i.hasNext()) {
			InventoryItemUnit unit = (InventoryItemUnit)i.next();
			this.units.add(new InventoryItemUnit(unit));
		}
		i =  copy.removes.iterator();
		while (i.hasNext()) {
			InventoryRemove rem = (InventoryRemove)i.next();
			this.removes.add(new InventoryRemove(rem));
		}
		// Uses getSafeCategory, so a source with no category gives the copy the default category.
		this.category.set(copy.getSafeCategory());
		this.ingredientIcon = copy.ingredientIcon;
		this.printerGroup.set(copy.getPrinterGroup());
	}
	
	/**
	 * The printer group is saved before the item that references it. Units, removes and
	 * decrement-stock entries are saved after the item because they point back to it.
	 */
	@Override
	public void save() {
		printerGroup.saveChild();
		PersistenceManager.save(this);
		units.saveChild();
		removes.saveChild();
		decrementStock.saveChild();
	}
	
	/**
	 * Among the child lists, only units and removes are checked, so a change only to
	 * decrement-stock entries or the printer group is not reported here.
	 */
	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this)
		|| units.hasChildChanged() || removes.hasChildChanged();
	}
	
	/**
	 * Marks the item and its children and then persists everything in one save() call; the row
	 * itself stays in the table.
	 */
	@Override
	public void delete() {
		systemState = "DELETED";
		units.deleteChild();
		removes.deleteChild();
		save();
	}
	
	@Override
	@Column(name = "sequence")
	public int getSequence() {
		// A null sequence (after deleteSequence) is reported as 0, which also makes it sort and
		// compare as 0.
		return (sequence != null ? sequence.intValue() : 0);
	}
	
	@Column(name = "quick_sale_easy_order_item")
	public boolean isQuickSale() {
		return quickSale;
	}
	public void setQuickSale(boolean newQuickSale) {
		this.quickSale = newQuickSale;
	}
	/**
	 * Accepts null, unlike the int overload further down.
	 */
	public void setSequence(Integer newSequence) {
		this.sequence = newSequence;
	}
	
	@OneToMany(mappedBy = "item", targetEntity = InventoryItemUnit.class, fetch = javax.persistence.FetchType.LAZY, cascade = javax.persistence.CascadeType.ALL)
	@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
	@Where(clause = "system_state = 'ACTIVE'")
	@Fetch(FetchMode.SELECT)
	public List<InventoryItemUnit> getUnits() {
		return units.getUnmodifiable();
	}
	
	/**
	 * A unit that is already held is removed first, so the list never holds it twice.
	 */
	public void addUnit(InventoryItemUnit toAdd) {
		if (units.getLocalObjects().contains(toAdd)) {
			units.remove(toAdd);
		}
		units.add(toAdd);
	}
	
	public void removeUnit(InventoryItemUnit toRemove) {
		units.remove(toRemove);
	}
	
	public void reloadUnits() {
		units.collapseUnsafe();
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "FK_inventory_group")
	public InventoryGroup getMenuGroup() {
		return menuGroup.get();
	}

	/**
	 * Transient, so Hibernate does not map it; the id is read from the reference.
	 */
	@Transient
	public Long getMenuGroupId() {
		return menuGroup.getObjectID();
	}
	
	public void setMenuGroup(InventoryGroup group){
		menuGroup.set(group);
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "FK_inventory_category")
	public InventoryCategory getCategory() {
		return category.get();
	}

	/**
	 * Falls back to InventoryCategory.getDefaultCategory() when no category is set.
	 */
	@Transient
	public InventoryCategory getSafeCategory() {
		if (getCategory() != null) return getCategory();
		else return InventoryCategory.getDefaultCategory();
	}

	public void setCategory(InventoryCategory newCategory) {
		category.set(newCategory);
	}
	
	/**
	 * Transient so that only isIsOpenPrice maps the OpenPrice column; both getters read the same
	 * field. isItemNote below pairs with isIsItemNote in the same way.
	 */
	@Transient
	public boolean isOpenPrice() {
        return isOpenPrice;
    }
	
	@Transient 
	public boolean isItemNote() {
		return isItemNote;
	}
	
	/**
	 * Unmodifiable view; the mapped accessor for the same list is getRemoves.
	 */
	@Transient
	public List<InventoryRemove> getMinuses() {
		return removes.getUnmodifiable();
	}

	public void addMinus(InventoryRemove remove) {
		removes.add(remove);
	}

	/**
	 * newRemoves must not be null: a null argument throws only after the existing list has been
	 * cleared.
	 */
	public void setMinuses(Collection<InventoryRemove> newRemoves) {
		removes.clear();
		Iterator<InventoryRemove> i = newRemoves.iterator();
		while (i.hasNext()) {
			InventoryRemove remove = i.next();
			removes.add(remove);
		}
	}

	public void removeMinus(InventoryRemove toRemove) {
		removes.remove(toRemove);
	}

	/**
	 * Returns the first remove whose label equals minusName, or null when none matches. A remove
	 * with a null label throws.
	 */
	public InventoryRemove findMinus(String minusName) {
		Iterator it = removes.iterator();
		InventoryRemove found = null;
		while (it.hasNext() && found == null) {
			InventoryRemove rem = (InventoryRemove)it.next();
			if (rem.getLabel().equals(minusName)) {
				found = rem;
			}
		}
		return found;
	}
	
	/**
	 * Example: terminal "Bar1" at location "Bar", account type DINE_IN and printer group "Kitchen"
	 * give the key "Bar1 TermLoc:Bar AccType:DINE_IN PrintGrp:Kitchen". Location and printer group
	 * come through their toString. A null account throws explicitly here, and a null terminal
	 * throws on getLabel.
	 */
	public List<VirtualPrinter> getPrinters(Terminal currentTerminal, Account account) {
		List<VirtualPrinter> printerList = null;
        if (account == null) throw new NullPointerException("The account is null, cannot get the printers");
        String compositeKey = currentTerminal.getLabel() + " TermLoc:" + currentTerminal.getLocation() + " AccType:" + account.getAccountType() + " PrintGrp:" + getPrinterGroup();

        // warn when the terminal has no location
        if(currentTerminal.getLocation() == null)
            MelveFen.LOG.warn("** Terminal " + currentTerminal.getLabel() + " does NOT have a location. Printing will not work! **");
        
        // The first call only creates the map and goes straight to the query. Later hits return
        // the stored list after passing it through PersistenceManager.refreshList.
        if (printersCachedByTerminalAndAccountType == null)
            printersCachedByTerminalAndAccountType = new HashMap<String, java.util.List<VirtualPrinter>>();
        else if(printersCachedByTerminalAndAccountType.containsKey(compositeKey))
            return PersistenceManager.refreshList(printersCachedByTerminalAndAccountType.get(compositeKey), VirtualPrinter.class);

        // The query joins printer location to virtual printer, printer group, this item's printer
        // group, and terminal location to terminal. It keeps rows for this item and terminal whose
        // account type matches or is 'ALL'. The ORDER BY comparison is false for exact matches, so
        // ascending order lists them before 'ALL' rows.
        String sql = "SELECT config_printer_virtual.* FROM "
                + "\t\tconfig_printer_virtual INNER JOIN config_printer_location "
                + "\t\tON \tconfig_printer_virtual.ID = config_printer_location.FK_config_printer_virtual INNER JOIN config_printer_group "
                + "\t\tON \tconfig_printer_location.FK_config_printer_group = config_printer_group.ID INNER JOIN inventory_item "
                + "\t\tON \tinventory_item.FK_config_printer_group = config_printer_group.ID INNER JOIN config_terminal_location "
                + "\t\tON \tconfig_terminal_location.ID = config_printer_location.FK_config_terminal_location INNER JOIN config_terminal "
                + "\t\tON \tconfig_terminal.FK_config_terminal_location = config_terminal_location.ID "
                + "WHERE  "
                + "\tinventory_item.ID = ? "
                + "\tAND "
                + "\tconfig_terminal.ID = ? "
                + "\tAND"
                + "\t\t(config_printer_location.account_type = ? OR config_printer_location.account_type = 'ALL') "
                + "ORDER BY "
                + "\tconfig_printer_location.account_type = 'ALL' "; 
                
		// Parameters follow the placeholder order: item id, terminal id, account type as a string.
		// The freshly queried list is cached and returned without a refresh.
		printerList = PersistenceManager.getObjectList(VirtualPrinter.class, sql, new Object[] {
				getID(), currentTerminal.getID(), account.getAccountType().toString() });
		printersCachedByTerminalAndAccountType.put(compositeKey, printerList);
		return printerList;
	}
	
	/**
	 * Counts every entry in the unit list and returns null for zero or several units.
	 */
	@Transient
	public InventoryItemUnit getUnitIfSingle() {
		if (units.size() == 1) {
			return units.get(0);
		} else return null;
	}
	
	/**
	 * Uses the cached printer list from getPrinters, so membership depends on VirtualPrinter
	 * equality.
	 */
	public boolean isPrintableThrough(Terminal terminal, VirtualPrinter printer, Account account) {
		return getPrinters(terminal, account).contains(printer);
	}
	
	/**
	 * A HashSet removes duplicate sizes across units, so the order of the result is unspecified.
	 */
	@Transient
	public List<InventoryItemSize> getSizes() {
		Set<InventoryItemSize> sizes = new HashSet<InventoryItemSize>();
		for (InventoryItemUnit unit : getUnits()) {
			sizes.add(unit.getSize());
		}		
		return new ArrayList<InventoryItemSize>(sizes);
	}
	
	@Transient
	public List<InventoryItemPortion> getPortions() {
		Set<InventoryItemPortion> portions = new HashSet<InventoryItemPortion>();
		for (InventoryItemUnit unit : getUnits()) {
			portions.add(unit.getPortion());
		}		
		return new ArrayList<InventoryItemPortion>(portions);
	}
	
	/**
	 * Compares each unit's own size with equals, so a unit with a null size throws.
	 */
	public List<InventoryItemPortion> getPortions(InventoryItemSize forSize) {
		Set<InventoryItemPortion> portions = new HashSet<InventoryItemPortion>();
		for (Iterator iterator = getUnits().iterator(); iterator.hasNext();) {
			InventoryItemUnit unit = (InventoryItemUnit) iterator.next();
			if (unit.getSize().equals(forSize)) portions.add(unit.getPortion());
		}
		return new ArrayList<InventoryItemPortion>(portions);
	}
	
	/**
	 * Returns the first active unit matching both size and portion, or null when none does.
	 */
	public InventoryItemUnit getUnit(InventoryItemSize size, InventoryItemPortion portion) {
		InventoryItemUnit unit = null;
		for (Iterator iterator = getUnits().iterator(); iterator.hasNext() && unit == null;) {
			InventoryItemUnit u = (InventoryItemUnit) iterator.next();
			if (u.getSize().equals(size) && u.getPortion().equals(portion)) {
				unit = u;
			}
			
		}
		return unit;
	}
	
	/**
	 * An item-level entry for the terminal wins. Otherwise the menu group's default is used, which
	 * throws when the item has no menu group.
	 */
	public StockArea getDecrementStockArea(Terminal terminal) {
		StockArea stockArea = getItemLevelDecrementStockArea(terminal);
		return stockArea != null ? stockArea : getMenuGroup().getDefaultDecrementStockArea(terminal);
	}
	
	@Override
	public String toString() {
		return getLabel();
	}
	
	@Override
	public void prepareForSave(SaveContext context) {
		
	}	

	/**
	 * Find an active item whose name matches the provided one.
	 * @param name the Item name to lookup by 
	 * @param profile the Inventory Profile in which to find this item
	 * @return the item, can be null
	 */
	public static InventoryItem findInventoryItem(String name, InventoryProfile profile) {
		// Both the item and its group must be ACTIVE; findAllInventoryItems below returns every
		// such match.
		return PersistenceManager.getObject(
			InventoryItem.class,
			"SELECT inventory_item.* FROM inventory_item, inventory_group "  +
			"WHERE inventory_item.name = ? " +
			"AND inventory_item.FK_inventory_group = inventory_group.ID AND inventory_group.FK_inventory_profile = ? " +
			"AND inventory_item.system_state = 'ACTIVE' AND inventory_group.system_state = 'ACTIVE' ",
			new Object[] {name, profile.getID()});
	}
	
	public static List<InventoryItem> findAllInventoryItems(String name, InventoryProfile profile) {
		return PersistenceManager.getObjectList(
				InventoryItem.class,
				"SELECT inventory_item.* FROM inventory_item, inventory_group "  +
				"WHERE inventory_item.name = ? " +
				"AND inventory_item.FK_inventory_group = inventory_group.ID AND inventory_group.FK_inventory_profile = ? " +
				"AND inventory_item.system_state = 'ACTIVE' AND inventory_group.system_state = 'ACTIVE' ",
				new Object[] {name, profile.getID()});
	}
	
	/**
	 * Unlike the profile finders, this accepts any item state except DELETED, while the group must
	 * still be ACTIVE.
	 */
	public static InventoryItem findInventoryItem(String name, InventoryGroup group) {
		return PersistenceManager.getObject(
				InventoryItem.class, 
				"SELECT inventory_item.* FROM inventory_item, inventory_group WHERE " +
				"inventory_item.name = ? AND inventory_item.FK_inventory_group = ? " +
				"AND inventory_item.FK_inventory_group = inventory_group.ID AND inventory_group.system_state = 'ACTIVE' AND " +
				"inventory_item.system_state != 'DELETED'", 
				new Object[] {name, group.getID()});
	}
	
	/**
	 * Same as the group finder above, narrowed to one sequence value.
	 */
	public static InventoryItem findInventoryItem(String name, InventoryGroup group, Integer seq) {
		return PersistenceManager.getObject(
				InventoryItem.class, 
				"SELECT inventory_item.* FROM inventory_item, inventory_group WHERE " +
				"inventory_item.name = ? AND inventory_item.FK_inventory_group = ? AND inventory_item.sequence = ? " +
				"AND inventory_item.FK_inventory_group = inventory_group.ID AND inventory_group.system_state = 'ACTIVE' AND " +
				"inventory_item.system_state != 'DELETED'", 
				new Object[] {name, group.getID(), seq});
	}
	/**
	 * Strictly greater, so equal sequences give false and a null sequence counts as 0.
	 */
	public boolean hasHigherPriorityThan(InventoryItem levelToCompareTo) {
		return this.getSequence() > levelToCompareTo.getSequence();
	
	}
	
	/**
	 * Saves immediately, and getSequence reports 0 afterwards.
	 */
	public void deleteSequence(){
		sequence = null;
		save();
	}
	public void setSequence(int newSequence) {
		this.sequence = new Integer(newSequence);
	}

	public void setSystemState(String newSystemState) {
		this.systemState = newSystemState;
	}
	
	@Column(name = "system_state")
	public String getSystemState() {
		return systemState;
	}

	@Column(name = "ingredient_icon")
	public String getIngredientIcon() {		
		return ingredientIcon;
	}
	
	public void setIngredientIcon(String newIngredientIcon) {
		this.ingredientIcon = newIngredientIcon;
	}
	
	/**
	 * Its toString is part of the getPrinters cache key, so setting a different group yields a new
	 * key.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "FK_config_printer_group")
	public PrinterGroup getPrinterGroup() {
		return printerGroup.get();
	}

	public void setPrinterGroup(PrinterGroup newPrinterGroup) {
		printerGroup.set(newPrinterGroup);
	}
	
	public void setOpenPrice(boolean openPrice) {
        this.isOpenPrice = openPrice;
    }
	
	public void setItemNote(boolean itemNote) {
        this.isItemNote = itemNote;
    }

    /**
     * These overrides exist to attach column mappings to inherited display properties. Colours go
     * through the custom ColorMapping type, and the setters give property access a matching pair.
     */
    @Override
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.ColorMapping")
    @Column(name = "RGB_background")
    public Color getBackgroundColor() {
    	return super.getBackgroundColor();
    }
    
    @Override
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.ColorMapping")
    @Column(name = "RGB_foreground")
    public Color getForegroundColor() {
    	return super.getForegroundColor();
    }

    @Override
    @Column(name = "icon")
    public String getIcon() {
    	return super.getIcon();
    }
    
    @Override
    public void setBackgroundColor(Color newBackgroundColor) {
    	super.setBackgroundColor(newBackgroundColor);
    }
    
    @Override
    public void setForegroundColor(Color newForegroundColor) {
    	super.setForegroundColor(newForegroundColor);
    }
    
    @Override
    public void setIcon(String newIcon) {
    	super.setIcon(newIcon);
    }
    
    /**
     * Protected, so outside this class hierarchy the unit list is changed only through addUnit and
     * removeUnit; the wrapper is cloned before its contents are replaced.
     */
    protected void setUnits(List<InventoryItemUnit> newUnits) {
		units = units.clone();
		units.set(newUnits);
	}

	/**
	 * Returns the writeable list itself rather than the unmodifiable view that getMinuses returns,
	 * and it is not second-level cached the way units are.
	 */
	@OneToMany(mappedBy = "item", targetEntity = InventoryRemove.class, fetch = javax.persistence.FetchType.LAZY, cascade = javax.persistence.CascadeType.ALL)
	@Where(clause = "system_state = 'ACTIVE'")
	protected List<InventoryRemove> getRemoves() {
		return removes;
	}

	protected void setRemoves(List<InventoryRemove> newRemoves) {
		removes = removes.clone();
		removes.set(newRemoves);
	}
	
    /**
     * The mapped getter for the item note flag, with setIsItemNote as its pair; isOpenPrice is
     * mapped the same way through isIsOpenPrice.
     */
    @Column(name = "item_note")
    public boolean isIsItemNote() {
		return isItemNote;
	}

	public void setIsItemNote(boolean itemNote) {
		this.isItemNote = itemNote;
	}
	
    @Column(name = "OpenPrice")
	public boolean isIsOpenPrice() {
		return isOpenPrice;
	}

	public void setIsOpenPrice(boolean openPrice) {
		this.isOpenPrice = openPrice;
	}
	
	public void setShortName(String newShortName) {
		this.shortName = newShortName;
	}

	@Column(name = "short_name")
	public String getShortName() {
		return shortName;
	}
	
	@Column(name = "description")
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String value) {
		description = value;
	}
	public void setInventoryWeightUnit(InventoryWeightUnit newUnit) {
		this.inventoryWeightUnit = newUnit;
	}
	/**
	 * Written as the enum constant name, not its ordinal.
	 */
	@Column(name="weight_unit")
    @Enumerated(EnumType.STRING)
	public InventoryWeightUnit getInventoryWeightUnit() {
		return inventoryWeightUnit;
	}
	@Override
	@Column(name = "masterId")
	public Long getMasterId() {
		return masterId;
	}

	@Override
	public void setMasterId(Long id) {
		masterId = id;
	}

	/**
	 * Read-only view; entries change through setDefaultDecrementStockArea.
	 */
	@Transient
	public List<DecrementStockAreaInventoryItem> getDecrementStock() {
		return decrementStock.getUnmodifiable();
	}

	protected void setDecrementStock(List<DecrementStockAreaInventoryItem> newDecrementStock) {
		this.decrementStock = decrementStock.clone();
		this.decrementStock.set(newDecrementStock);
	}
	
	/**
	 * Returns the stock area of the first entry whose terminal equals the given one, or null when
	 * none does.
	 */
	private StockArea getItemLevelDecrementStockArea(Terminal terminal) {
		StockArea area = null;
		for (Iterator iterator = decrementStock.iterator(); iterator.hasNext();) {
			DecrementStockAreaInventoryItem decArea  = (DecrementStockAreaInventoryItem) iterator.next();
			if (terminal.equals(decArea.getTerminal())) {
				area = decArea.getStockArea();
				break;
			}
		}
		return area;

	}
	
	/**
	 * Example: with entries T->A and T->B, calling (T, B) removes A and keeps B without adding
	 * anything, while calling (T, C) removes both and adds T->C. A null area removes every entry
	 * for T and adds none. Removals are collected first so the list is not modified while it is
	 * being iterated.
	 */
	public void setDefaultDecrementStockArea(Terminal terminal, StockArea area) {		
		List<DecrementStockAreaInventoryItem> toRemove = new ArrayList<DecrementStockAreaInventoryItem>(decrementStock.size());
		boolean alreadyExisting = false;
		for (Iterator iterator = decrementStock.iterator(); iterator.hasNext();) {
			DecrementStockAreaInventoryItem dec = (DecrementStockAreaInventoryItem)iterator.next();
			if (terminal.equals(dec.getTerminal())) {
				if (area == null || !dec.getStockArea().equals(area)) {
					toRemove.add(dec);
				}
				if (dec.getStockArea().equals(area)) alreadyExisting = true;
				
			}
		}
		decrementStock.removeAll(toRemove);
		
		if (!alreadyExisting && area != null) {
			DecrementStockAreaInventoryItem dec = new DecrementStockAreaInventoryItem(this, area, terminal);
			decrementStock.add(dec);
		}				
	}

	/**
	 * Applies the area to each terminal returned by getAllTerminalsExceptServer; a null area
	 * clears every one of those terminals' entries.
	 */
	public void setDecrementStockAreaForAllTerminals(StockArea area) {
		List allTerminals = Terminal.getAllTerminalsExceptServer();
		for (Iterator i=allTerminals.iterator(); i.hasNext();) {
			Terminal terminal = (Terminal)i.next();
			setDefaultDecrementStockArea(terminal, area);
		}
	}
	
	/**
	 * Ordering comes from the shared Sequenced comparator rather than from this class's own
	 * fields.
	 */
	@Override
	public int compareTo(Object other) {
		return Sequenced.SequenceComparator.getInst().compare(this, other);
	}
}
