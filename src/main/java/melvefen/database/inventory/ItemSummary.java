/*
 * Presents one menu item at one price level as a single flat, editable record, and on save spreads
 * its values across the InventoryItem (name, colours, category, group, printer group), its
 * InventoryItemUnit (size, portion, tax codes, option groups, barcodes, stock usage, default
 * modifiers) and a UnitPriceLevel (price, loyalty points). The summary's identity and persistence
 * come from the UnitPriceLevel reference. Unit-level collections are copied from the linked unit
 * on first read and held locally until save writes them back. save runs a fixed order: validate,
 * resolve referenced elements, find or create the item, find or create the unit, then the price
 * level, item state, barcodes and default modifiers, and finally save the item and price level.
 */
package melvefen.database.inventory;

import au.com.melvefen.glazedlists.SequentialComparator;
import au.com.melvefen.persistence.Auditable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;
import au.com.melvefen.util.finance.tax.TaxMan;

import java.awt.Color;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import melvefen.database.Sequenced;
import melvefen.database.config.Quantity;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.hardware.PrinterGroup;
import melvefen.database.misc.SystemProperty;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockLink;
import melvefen.database.stock.StockLinkable;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;

import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
public class ItemSummary extends PersistentSummaryObject implements Saveable, Auditable, StockLinkable<StockInventoryUsageLink>
{
    /**
     * An item named exactly this string is looked up in findItem by name, group and sequence
     * rather than name and group alone, so several such items in one group resolve to distinct
     * records.
     */
    private static final String SPACING_ITEM = ".";

    /**
     * Property descriptors for the summary's fields; the labels given in initFieldLabels are what
     * checkNotNull and checkLabelNotEmpty read through getUserVisibleLabel when building their
     * error messages.
     */
    public static class Props extends PersistentSummaryObject.Props
    {
        @Override
        protected void initFieldLabels()
        {
            addFieldLabel(INVENTORY_ITEM, "Item");
            addFieldLabel(UNIT_PRICE_LEVEL, "Price Level");
            addFieldLabel(INVENTORY_GROUP, "Menu group");
            addFieldLabel(NAME, "Item Name");
            addFieldLabel(PORTION, "Item Portion");
            addFieldLabel(MINUSES, "List of Minuses");
            addFieldLabel(CATEGORY, "Item Category");
            addFieldLabel(DESCRIPTION, "Description");
            addFieldLabel(PRINTER_GROUP, "Printer Group");
            addFieldLabel(ICON, "Button Icon");
            addFieldLabel(RECIPE, "Recipe");
            addFieldLabel(INGREDIENT_ICON, "Ingredient Icon");
            addFieldLabel(FOREGROUND_COLOR, "Foreground Color");
            addFieldLabel(BACKGROUND_COLOR, "Background Color");
            addFieldLabel(SEQUENCE, "Item Sequence");
            addFieldLabel(SYSTEM_STATE, "System State");
            addFieldLabel(PRICE, "Price");
            addFieldLabel(PRICE_EX_TAX, "Price Ex Tax");
            addFieldLabel(SIZE, "Size");
            addFieldLabel(PLUS_GROUP, "Plus group");
            addFieldLabel(OPTION_GROUPS, "List of Option Groups");
            addFieldLabel(BARCODES, "Barcode");
            addFieldLabel(INVENTORY_ITEM_UNIT, "Inventory Item Unit");
            addFieldLabel(PRICE_LEVEL, "Price Level");
            addFieldLabel(PROFILE, "Profile");
            addFieldLabel(TAX_CODES, "Tax Codes");
            addFieldLabel(MENU_IDENTIFIER, "Menu Identifier");
            addFieldLabel(LOYALTY_ADD, "Loyalty Add");
            addFieldLabel(LOYALTY_REDEEM, "Loyalty Remove");
            addFieldLabel(INVENTORY_WEIGHT_UNIT, "Weight Unit");
            addFieldLabel(NUM_PATRONS, "Number of Covers");
        }

        public PropertiedObject.Property<InventoryItem> INVENTORY_ITEM;

        public PropertiedObject.Property<UnitPriceLevel> UNIT_PRICE_LEVEL;

        public PropertiedObject.Property<InventoryGroup> INVENTORY_GROUP;

        public PropertiedObject.Property NAME;

        public PropertiedObject.Property SHORT_NAME;

        public PropertiedObject.Property DESCRIPTION;

        public PropertiedObject.Property MASTER_ID;

        public PropertiedObject.Property<InventoryItemPortion> PORTION;

        public PropertiedObject.Property<InventoryRemove> MINUSES;

        public PropertiedObject.Property<InventoryCategory> CATEGORY;

        public PropertiedObject.Property<PrinterGroup> PRINTER_GROUP;

        public PropertiedObject.Property ICON;

        public PropertiedObject.Property RECIPE;

        public PropertiedObject.Property INGREDIENT_ICON;

        public PropertiedObject.Property FOREGROUND_COLOR;

        public PropertiedObject.Property BACKGROUND_COLOR;

        public PropertiedObject.Property SEQUENCE;

        public PropertiedObject.Property SYSTEM_STATE;

        public PropertiedObject.Property PRICE;

        public PropertiedObject.Property<Price> PRICE_EX_TAX;

        public PropertiedObject.Property<InventoryItemSize> SIZE;

        public PropertiedObject.Property<InventoryAddGroup> PLUS_GROUP;

        /**
         * Declared as a derived property on the name optionGroups, matching the getOptionGroups
         * and setOptionGroups pair rather than a mapped column.
         */
        public PropertiedObject.Property<InventoryOptionGroup> OPTION_GROUPS = new PersistentObject.DerivedProperty<>(ItemSummary.class,
                "optionGroups");

        public PropertiedObject.Property BARCODES;

        public PropertiedObject.Property<InventoryItemUnit> INVENTORY_ITEM_UNIT;

        public PropertiedObject.Property<PriceLevel> PRICE_LEVEL;

        public PropertiedObject.Property<InventoryProfile> PROFILE;

        public PropertiedObject.Property<TaxCode> TAX_CODES;

        public PropertiedObject.Property MENU_IDENTIFIER;

        public PropertiedObject.Property LOYALTY_ADD;

        public PropertiedObject.Property LOYALTY_REDEEM;

        /**
         * Derived properties named after the isOpenPrice and isAutoItemNote accessors, whose
         * values come from the linked item or the local fallbacks.
         */
        public PersistentObject.DerivedProperty OPEN_PRICE = new PersistentObject.DerivedProperty<>(ItemSummary.class,
                "openPrice");

        public PersistentObject.DerivedProperty AUTO_ITEM_NOTE = new PersistentObject.DerivedProperty<>(ItemSummary.class,
                "autoItemNote");

        public PropertiedObject.Property<InventoryWeightUnit> INVENTORY_WEIGHT_UNIT;

        public PropertiedObject.Property NUM_PATRONS;

        public PersistentObject.DerivedProperty<String> INGREDIENTS = new PersistentObject.DerivedProperty<>(ItemSummary.class,
                "ingredients");

        public PersistentObject.DerivedProperty<InventoryDefaultOption> DEFAULT_OPTIONS = new PersistentObject.DerivedProperty<>(ItemSummary.class,
                "defaultOptions");

        public PersistentObject.DerivedProperty<InventoryDefaultAdd> DEFAULT_ADDS = new PersistentObject.DerivedProperty<>(ItemSummary.class,
                "defaultAdds");

    }

    @Override
    @Transient
    public String getAuditName()
    {
        return "Item";
    }

    /**
     * Builds a single-line audit string from the group, name, category, printer group, price, tax
     * codes and size; a null value is appended by StringBuilder as the text null, so the method
     * never fails on unset references.
     */
    @Override
    @Transient
    public String getLogDetail()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("MenuSection(").append(getInventoryGroup()).append("),");
        sb.append("Name(").append(getName()).append("),");
        sb.append("Category(").append(getCategory()).append("),");
        sb.append("PrinterGroup(").append(getPrinterGroup()).append("),");
        sb.append("Price(").append(getPrice()).append("),");
        sb.append("TaxCodes(").append(getTaxCodes()).append("),");
        sb.append("Size(").append(getSize()).append(")");
        return sb.toString();
    }

    /**
     * The instance field initialisers below pass these descriptors to createReference and
     * createList, which works because this static field is set when the class is initialised,
     * before any instance exists.
     */
    public static final Props Properties = new Props();

    /**
     * When true, and findItem sees that the linked item's label no longer equals name while no
     * menu identifier is set, the item, unit and price level links are dropped so the next save
     * builds a new item instead of renaming the old one.
     */
    private boolean createNewItemOnNameChange = false;

    /**
     * Cached identity, taken from the UnitPriceLevel reference by getID, save and
     * setUnitPriceLevel; findItem resets it to null when it detaches from the old records.
     */
    private Long theId;

    private Long masterId;

    private Reference<InventoryItem> inventoryItem = createReference(Properties.INVENTORY_ITEM);

    private Reference<UnitPriceLevel> unitPriceLevel = createReference(Properties.UNIT_PRICE_LEVEL);

    private Reference<InventoryGroup> inventoryGroup = createReference(Properties.INVENTORY_GROUP);

    private String name;

    private String shortName;

    private String description;

    private Reference<InventoryItemPortion> portion = createReference(Properties.PORTION);

    /**
     * Persistent minuses list, read by getMinuses only while localMinuses is null.
     */
    private PersistentWriteableList<InventoryRemove> minuses = (PersistentWriteableList) createList(Properties.MINUSES);

    private Reference<InventoryCategory> category = createReference(Properties.CATEGORY);

    private Reference<PrinterGroup> printerGroup = createReference(Properties.PRINTER_GROUP);

    private String icon;

    private String recipe;

    private String ingredientIcon;

    private Color foregroundColor;

    private Color backgroundColor;

    private Integer sequence;

    /**
     * save routes the value DELETED to delete, and maintainItemSystemState recognises ACTIVE and
     * INACTIVE when deciding the parent item's state.
     */
    private String systemState = "ACTIVE";

    private Price price;

    private InventoryWeightUnit inventoryWeightUnit;

    private Reference<InventoryItemSize> size = createReference(Properties.SIZE);

    private Reference<InventoryAddGroup> plusGroup = createReference(Properties.PLUS_GROUP);

    /**
     * Rebuilt from the option group links on every getOptionGroups call, so it only mirrors
     * optionGroupLinks.
     */
    private List<InventoryOptionGroup> optionGroups = null;

    /**
     * Null means not yet loaded or reset by setBarcodes(null); createBarcodes skips syncing while
     * it is null, so the unit's stored barcodes are then left as they are.
     */
    private List<InventoryBarcode> barcodes = null;

    private Reference<InventoryItemUnit> inventoryItemUnit = createReference(Properties.INVENTORY_ITEM_UNIT);

    private Reference<PriceLevel> priceLevel = createReference(Properties.PRICE_LEVEL);

    private Reference<InventoryProfile> profile = createReference(Properties.PROFILE);

    /**
     * Loaded lazily by getTaxCodes from the unit, or from the default tax codes when no unit is
     * linked.
     */
    private List<TaxCode> taxCodes = null;

    /**
     * Both lists are filled lazily from the unit's default modifiers, split by subtype, and
     * written back as one set by updateDefaultMods.
     */
    private List<InventoryDefaultAdd> defAdds;

    private List<InventoryDefaultOption> defOptions;

    /**
     * Used only when the system runs in ex-tax mode, where createUnitPriceLevelIfNeeded derives
     * the stored tax-inclusive price from it.
     */
    private Price priceExTax;

    /**
     * Local editable copy of the unit's links; while null, createInventoryItemUnitIfNeeded leaves
     * the unit's links untouched.
     */
    private List<InventoryOptionGroupLink> optionGroupLinks = null;

    /**
     * Records explicit setPlusGroup calls so that setting the plus group to null still clears it
     * on the unit; cleared at the end of save.
     */
    private List<Property> propertyHasChanged = new ArrayList<Property>();

    /**
     * Stock usage queued by setStockUsage(StockItem, Quantity) and written to the unit during
     * save; a second call for the same StockItem replaces the earlier quantity.
     */
    private final Map<StockItem, Quantity> stockUsageMap = new HashMap<>();

    /**
     * Snapshot of each link's option group taken when the links were first loaded, so
     * setOptionGroupLinksUsing can tell a link whose group was swapped from one left alone.
     */
    private Map<InventoryOptionGroupLink, InventoryOptionGroup> origOptionLinkGroups = new HashMap<InventoryOptionGroupLink, InventoryOptionGroup>();

    /**
     * When set, findItem locates the unit and item through this identifier before any name lookup,
     * and a name change then never forces a new item.
     */
    private Integer menuIdentifier = null;

    private int loyaltyAdd;

    private int loyaltyRedeem;

    private int numPatrons = 0;

    /** used to handle minuses list prior to asking for the inventory item object */
    private List<InventoryRemove> localMinuses = null;

    /**
     * Values set while no item is linked; null means never set, so copyAcrossItemDetails leaves
     * the item's own flag unchanged.
     */
    private Boolean localOpenPrice;

    private Boolean localAutoItemNote;

    public ItemSummary()
    {
    }

    /**
     * use this constructor to clone an item summary.
     */
    public ItemSummary(ItemSummary instance)
    {
        this();

        // Values pass through the setters; on a new instance no item has been set, so the colour
        // and weight-unit setters only fill local fields. The item, unit, price level, menu
        // identifier and loyalty values are not copied, so saving the clone locates or creates its
        // records through findItem and findUnit.
        setBackgroundColor(instance.getBackgroundColor());
        // Reading the source's barcodes may load them from its unit; this instance then holds its
        // own list containing the same barcode objects.
        setBarcodes(instance.getBarcodes());
        setCategory(instance.getCategory());
        setForegroundColor(instance.getForegroundColor());
        setInventoryGroup(instance.getInventoryGroup());
        setName(instance.getName());
        setIcon(instance.getIcon());
        setRecipe(instance.getRecipe());
        setIngredientIcon(instance.getIngredientIcon());
        setShortName(instance.getShortName());
        setDescription(instance.getDescription());
        setPlusGroup(instance.getPlusGroup());
        setPortion(instance.getPortion());
        setPrice(instance.getPrice());
        setPriceLevel(instance.getPriceLevel());
        setPriceExTax(instance.getPriceExTax());
        setPrinterGroup(instance.getPrinterGroup());
        setProfile(instance.getProfile());
        setSequence(instance.getSequence());
        setSize(instance.getSize());
        setSystemState(instance.getSystemState());
        setTaxCodes(instance.getTaxCodes());
        setInventoryWeightUnit(instance.inventoryWeightUnit);
        setNumPatrons(instance.numPatrons);

        // Copying the original-group snapshot after the links lets a later save compare the
        // clone's links against the groups the source first loaded.
        setOptionGroupLinks(instance.getOptionGroupLinks());
        origOptionLinkGroups.putAll(instance.origOptionLinkGroups);

        // Minuses are rebuilt as new InventoryRemove objects from the source's, and because
        // localMinuses becomes non-null, save pushes them to the item.
        localMinuses = new ArrayList<InventoryRemove>();

        for (InventoryRemove remove : instance.getMinuses())
        {
            localMinuses.add(new InventoryRemove(remove));
        }
    }

    /**
     * Each call returns a new array, so callers may change it freely.
     */
    public static final Property[] getPortionProperties()
    {
        return new Property[] { Properties.PORTION };
    }

    /**
     * The sequence is grouped with the two colours here.
     */
    public static final Property[] getColorProperties()
    {
        return new Property[] { Properties.BACKGROUND_COLOR, Properties.FOREGROUND_COLOR, Properties.SEQUENCE };
    }

    /**
     * This list defines the extended properties for this class.
     * 
     * @return Property[] An array of properties
     */
    public static final Property[] getExtendedProperties()
    {
        // Built afresh on each call through an anonymous ArrayList, so INGREDIENTS appears or
        // disappears as the stock-control system property changes.
        return new ArrayList<Property>()
        {
            {
                add(Properties.ICON);
                add(Properties.INGREDIENT_ICON);
                add(Properties.RECIPE);
                add(Properties.SHORT_NAME);
                add(Properties.DESCRIPTION);
                add(Properties.OPEN_PRICE);
                add(Properties.AUTO_ITEM_NOTE);
                add(Properties.MINUSES);
                if (SystemProperty.getInstance().isStockControlEnabled())
                {
                    add(Properties.INGREDIENTS);
                }
                add(Properties.SYSTEM_STATE);
                add(Properties.PLUS_GROUP);
                add(Properties.OPTION_GROUPS);
                add(Properties.BARCODES);
                add(Properties.INVENTORY_WEIGHT_UNIT);
                add(Properties.NUM_PATRONS);
                add(Properties.DEFAULT_ADDS);
                add(Properties.DEFAULT_OPTIONS);
            }
        }.toArray(new Property[0]);
    }

    public static final Property[] getLoyaltyProperties()
    {
        return new Property[] { Properties.LOYALTY_ADD, Properties.LOYALTY_REDEEM };
    }

    public void setShortName(String newShortName)
    {
        this.shortName = newShortName;
    }

    public void setCreateNewItemOnNameChange(boolean newItemOnNameChange)
    {
        this.createNewItemOnNameChange = newItemOnNameChange;
    }

    @Transient
    public boolean isCreateNewItemOnNameChange()
    {
        return createNewItemOnNameChange;
    }

    /**
     * Only queues the usage; it reaches the unit during save in createInventoryItemUnitIfNeeded.
     */
    @Override
    public void setStockUsage(StockItem stockItem, Quantity qty)
    {
        stockUsageMap.put(stockItem, qty);
    }

    /**
     * Delegates to the two-argument form.
     */
    @Override
    public void setStockUsage(StockItem stockItem, Quantity qty, boolean isFixedQty, boolean isRemoveable)
    {
        setStockUsage(stockItem, qty);
    }

    /**
     * Returns the unit's live usage link list and throws IllegalStateException when no unit is
     * linked, whereas getIngredients returns an empty list in that case.
     */
    @Transient
    public List getStockUsage()
    {
        if (inventoryItemUnit.get() == null)
        {
            throw new IllegalStateException("Cannot retrieve the stock usage from " + getName()
                    + " because the item is not persisted.");
        }
        InventoryItemUnit unit = (InventoryItemUnit) inventoryItemUnit.get();
        return unit.getStockInventoryUsageLinks();
    }

    /**
     * @hibernate.property column="RGB_background"
     *                     type="au.com.melvefen.persistence.hibernate.mapping.ColorMapping"
     */
    @Column(name = "RGB_background")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.ColorMapping")
    public Color getBackgroundColor()
    {
        return backgroundColor;
    }

    /**
     * Also pushes the colour straight to a linked item; copyAcrossItemDetails copies it again on
     * save, which covers items linked later.
     */
    public void setBackgroundColor(Color background)
    {
        backgroundColor = background;
        if (getInventoryItemObject() != null)
        {
            getInventoryItemObject().setBackgroundColor(background);
        }
    }

    /**
     * @return Returns the barcodes.
     */
    @Transient
    public List<InventoryBarcode> getBarcodes()
    {
        // Loads once from the unit's barcode strings, converting each through
        // InventoryBarcode.getBarcode; later changes on the unit are not seen until
        // setBarcodes(null) resets the cache. With no unit linked, an empty list is cached.
        if (barcodes == null)
        {
            barcodes = new ArrayList<InventoryBarcode>();

            if (inventoryItemUnit.get() != null)
            {
                List<String> barcodesAsStrings = new ArrayList<String>(inventoryItemUnit.get().getBarcodes());
                for (String barcodeValue : barcodesAsStrings)
                {
                    InventoryBarcode barcode = InventoryBarcode.getBarcode(barcodeValue);
                    barcodes.add(barcode);
                }
            }
        }
        return barcodes;
    }

    /**
     * @param newBarcodes
     *            The barcodes to set.
     */
    public void setBarcodes(Collection<InventoryBarcode> newBarcodes)
    {
        // Null returns to the lazy state and turns off barcode syncing on save; otherwise the
        // cached list is refilled in place, which first loads it from the unit if needed.
        if (newBarcodes == null)
        {
            barcodes = null;
        }
        else
        {
            getBarcodes().clear();
            getBarcodes().addAll(newBarcodes);
        }
    }

    @ManyToOne
    @JoinColumn(name = "FK_inventory_category", referencedColumnName = "ID")
    public InventoryCategory getCategory()
    {
        return category.get();
    }

    public void setCategory(InventoryCategory newCategory)
    {
        category.set(newCategory);
    }

    /**
     * @hibernate.property
     *                     column="icon"
     */
    @Column(name = "icon")
    public String getIcon()
    {
        return icon;
    }

    /**
     * @param newIcon
     *            The icon to set.
     */
    public void setIcon(String newIcon)
    {
        this.icon = newIcon;
    }

    /**
     * @hibernate.property column="recipe"
     */
    @Column(name = "recipe")
    public String getRecipe()
    {
        return recipe;

    }

    public void setRecipe(String html)
    {
        this.recipe = html;
    }

    /**
     * @hibernate.property column="ingredient_icon"
     */
    @Column(name = "ingredient_icon")
    public String getIngredientIcon()
    {
        return ingredientIcon;
    }

    /**
     * @param newIcon
     *            The ingredient icon to set.
     */
    public void setIngredientIcon(String newIcon)
    {
        this.ingredientIcon = newIcon;
    }

    /**
     * @hibernate.property column="RGB_foreground"
     *                     type="au.com.melvefen.persistence.hibernate.mapping.ColorMapping"
     */
    @Column(name = "RGB_foreground")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.ColorMapping")
    public Color getForegroundColor()
    {
        return foregroundColor;
    }

    public void setForegroundColor(Color foreground)
    {
        foregroundColor = foreground;
        if (getInventoryItemObject() != null)
        {
            getInventoryItemObject().setForegroundColor(foreground);
        }
    }

    @ManyToOne
    @JoinColumn(name = "fk_inventory_group", referencedColumnName = "ID")
    public InventoryGroup getInventoryGroup()
    {
        return inventoryGroup.get();
    }

    public void setInventoryGroup(InventoryGroup newGroup)
    {
        inventoryGroup.set(newGroup);
    }

    @Transient
    public List<InventoryRemove> getMinuses()
    {
        // Returns a copy, so changes to the result have no effect; use setMinuses. Local minuses
        // win once set, otherwise the persistent list is read.
        if (localMinuses == null)
        {
            return new ArrayList<InventoryRemove>(minuses);
        }
        else
        {
            return new ArrayList<InventoryRemove>(localMinuses);
        }
    }

    public void setMinuses(List<InventoryRemove> newMinuses)
    {
        // A null argument falls back to the persistent list, and save then leaves the item's
        // minuses alone.
        if (newMinuses != null)
        {
            this.localMinuses = new ArrayList<InventoryRemove>(newMinuses);
        }
        else
        {
            this.localMinuses = null;
        }
    }

    /**
     * @hibernate.property column="name"
     */
    @Column(name = "name")
    public String getName()
    {
        return name;
    }

    /**
     * Returns short name
     */
    @Column(name = "short_name")
    public String getShortName()
    {
        return shortName;
    }

    public void setName(String newName)
    {
        this.name = newName;
    }

    /**
     * @hibernate.property column="description"
     */
    @Column(name = "description")
    public String getDescription()
    {
        return description;
    }

    public void setDescription(String value)
    {
        this.description = value;
    }

    @Transient
    public List<InventoryOptionGroup> getOptionGroups()
    {
        // The same list object is cleared and refilled on each call, so a list held from an
        // earlier call changes as well.
        if (optionGroups != null)
        {
            optionGroups.clear();
        }
        else
        {
            optionGroups = new ArrayList<InventoryOptionGroup>();
        }

        optionGroups.addAll(getGroupsFromLinks(getOptionGroupLinks()));
        return optionGroups;
    }

    protected void setOptionGroups(Collection<InventoryOptionGroup> newOptionGroups)
    {

        // Stores a copy; the next getOptionGroups call overwrites it from the links.
        optionGroups = newOptionGroups != null ? new ArrayList<InventoryOptionGroup>(newOptionGroups) : null;
    }

    public InventoryOptionGroupLink addOptionGroup(InventoryOptionGroup group)
    {
        // need to add to end of sequence
        int highest = 0;
        for (InventoryOptionGroupLink link : getOptionGroupLinks())
        {
            if (group.equals(link.getOptionGroup()))
            {
                return link;
            }
            highest = Math.max(link.getSequence(), highest);
        }
        InventoryOptionGroupLink link = new InventoryOptionGroupLink(inventoryItemUnit.get(), group);
        link.setSequence(highest + 1);
        getOptionGroupLinks().add(link);
        return link;
    }

    @Transient
    public List<InventoryOptionGroupLink> getOptionGroupLinks()
    {
        // The first call copies the unit's links, or starts empty, and snapshots each link's group
        // into origOptionLinkGroups; later calls return the same list without refreshing the
        // snapshot.
        if (optionGroupLinks == null)
        {
            if (inventoryItemUnit.get() != null)
            {
                optionGroupLinks = new ArrayList<InventoryOptionGroupLink>(inventoryItemUnit.get().getOptionGroupLinks());
            }
            else
            {
                optionGroupLinks = new ArrayList<InventoryOptionGroupLink>();
            }
            // save a local copy of the original link groups
            origOptionLinkGroups.clear();
            for (InventoryOptionGroupLink link : optionGroupLinks)
            {
                origOptionLinkGroups.put(link, link.getOptionGroup());
            }
        }
        return optionGroupLinks;
    }

    public void setOptionGroupLinks(Collection<InventoryOptionGroupLink> newOptionGroupLinks)
    {
        // Takes a copy sorted by sequence, then walks it and moves any link whose sequence falls
        // below the previous link's to one above that value, and finally refreshes optionGroups.
        // Passing null restores lazy loading on the next getOptionGroupLinks call.
        optionGroupLinks = newOptionGroupLinks != null ? new ArrayList<InventoryOptionGroupLink>(newOptionGroupLinks) : null;
        SequentialComparator<InventoryOptionGroupLink> comparator = new SequentialComparator<InventoryOptionGroupLink>();
        comparator.addComparator(Sequenced.SequenceComparator.getInst());
        if (optionGroupLinks != null)
        {
            Collections.sort(optionGroupLinks, comparator);
        }

        if (optionGroupLinks != null && !optionGroupLinks.isEmpty())
        {
            int highest = optionGroupLinks.get(0).getSequence();
            for (InventoryOptionGroupLink link : optionGroupLinks)
            {
                if (link.getSequence() < highest)
                {
                    link.setSequence(highest + 1);
                }
                highest = link.getSequence();
            }
        }

        setOptionGroups(getGroupsFromLinks(optionGroupLinks));
    }

    @Transient
    private List<InventoryOptionGroup> getGroupsFromLinks(List<InventoryOptionGroupLink> optionsLinksList)
    {
        // Returns an empty list for a null argument; otherwise returns the option groups of the
        // current link list, in link order.
        List<InventoryOptionGroup> groupList = new ArrayList<InventoryOptionGroup>();
        if (optionsLinksList != null)
        {
            for (InventoryOptionGroupLink link : optionGroupLinks)
            {
                groupList.add(link.getOptionGroup());
            }
        }
        return groupList;
    }

    private void setOptionGroupLinksUsing(List<InventoryOptionGroupLink> newOptionGroupLinks, InventoryItemUnit inventoryItemUnitObject)
    {
        // removeList starts as every link the unit holds now, and insertList gathers the wanted
        // links, copying any that belong to another unit and rebinding the copy to this unit.
        List<InventoryOptionGroupLink> removeList = new ArrayList<InventoryOptionGroupLink>(inventoryItemUnitObject.getOptionGroupLinks());

        List<InventoryOptionGroupLink> insertList = new ArrayList<InventoryOptionGroupLink>();
        for (InventoryOptionGroupLink link : newOptionGroupLinks)
        {
            if (link.getItemUnit() != inventoryItemUnitObject)
            {
                InventoryOptionGroupLink newLink = new InventoryOptionGroupLink(link);
                newLink.setItemUnit(inventoryItemUnitObject);
                insertList.add(newLink);
            }
            else
            {
                insertList.add(link);
            }
        }

        for (InventoryOptionGroupLink origOptionLink : inventoryItemUnitObject.getOptionGroupLinks())
        {
            // An original link that is still wanted is dropped from removeList, so it is kept. If
            // its option group changed since loading, a fresh copy is added instead and the
            // original stays marked for removal. Example: the unit holds A(g1) and B(g2) and the
            // new list is A(g1), C(g3); removeList ends as [B] and insertList as [A, C].
            for (InventoryOptionGroupLink newOptionLink : newOptionGroupLinks)
            {
                if (origOptionLink.equals(newOptionLink))
                {
                    // Check and see if the reference to modifier group (option / add) have changed.
                    // if it has changed than we need to update it with the current values for modifiers referenced.
                    if (origOptionLinkGroups.containsKey(origOptionLink)
                            && !origOptionLinkGroups.get(origOptionLink).equals(newOptionLink.getOptionGroup()))
                    {
                        insertList.add(new InventoryOptionGroupLink(newOptionLink));
                        break;
                    }
                    removeList.remove(origOptionLink);
                }
            }
        }
        // Any wanted link that is also marked for removal is taken out of the insert list before
        // the unit is updated.
        insertList.removeAll(removeList);
        // reacquire the links that are being dropped
        for (InventoryOptionGroupLink newOptionLink : removeList)
        {
            newOptionLink = (InventoryOptionGroupLink) PersistenceManager.reacquire(newOptionLink);
        }
        // The unit's links are replaced by the insert list, and the local group list is rebuilt to
        // match.
        inventoryItemUnitObject.setOptionGroups(insertList);
        setOptionGroups(getGroupsFromLinks(newOptionGroupLinks));

    }

    @Transient
    public InventoryItemUnit getInventoryItemUnitObject()
    {
        return inventoryItemUnit.get();
    }

    @ManyToOne
    @JoinColumn(name = "fk_inventory_add_group")
    public InventoryAddGroup getPlusGroup()
    {
        return plusGroup.get();
    }

    public void setPlusGroup(InventoryAddGroup newPlusGroup)
    {
        // Recorded so that a null plus group still clears the unit's plus group in
        // createInventoryItemUnitIfNeeded.
        plusGroup.set(newPlusGroup);
        propertyHasChanged.add(Properties.PLUS_GROUP);
    }

    /**
     * @return Returns the portion.
     */
    @ManyToOne
    @JoinColumn(name = "fk_inventory_portion", referencedColumnName = "ID")
    public InventoryItemPortion getPortion()
    {
        return portion.get();
    }

    public void setPortion(InventoryItemPortion newPortion)
    {
        portion.set(newPortion);
    }

    /**
     * @hibernate.property column="price"
     *                     type="au.com.melvefen.persistence.hibernate.mapping.PriceMapping"
     * 
     * @see Price
     */
    @Column(name = "price")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = @Parameter(name = "rounding", value = "0.01"))
    public Price getPrice()
    {
        return price;
    }

    public void setPrice(Price newPrice)
    {
        this.price = newPrice;
    }

    /**
     * @hibernate.property column="sequence"
     */
    @Column(name = "sequence")
    public Integer getSequence()
    {
        return sequence;
    }

    public void setSequence(Integer newSequence)
    {
        this.sequence = newSequence;
    }

    @ManyToOne
    @JoinColumn(name = "fk_inventory_size", referencedColumnName = "ID")

    public InventoryItemSize getSize()
    {
        return size.get();
    }

    public void setSize(InventoryItemSize newSize)
    {
        size.set(newSize);
    }

    /**
     * @hibernate.property column="system_state"
     */
    @Column(name = "system_state")
    public String getSystemState()
    {
        return systemState;
    }

    public void setSystemState(String newSystemState)
    {
        this.systemState = newSystemState;
    }

    public void setPrinterGroup(PrinterGroup newPrinterGroup)
    {
        printerGroup.set(newPrinterGroup);
    }

    @ManyToOne
    @JoinColumn(name = "fk_config_printer_group", referencedColumnName = "ID")
    public PrinterGroup getPrinterGroup()
    {
        return printerGroup.get();
    }

    @ManyToOne
    @JoinColumn(name = "fk_inventory_price_level", referencedColumnName = "ID")
    public PriceLevel getPriceLevel()
    {
        return priceLevel.get();
    }

    public void setPriceLevel(PriceLevel newPriceLevel)
    {
        priceLevel.set(newPriceLevel);
    }

    @ManyToOne
    @JoinColumn(name = "fk_inventory_profile", referencedColumnName = "ID")
    public InventoryProfile getProfile()
    {
        return profile.get();
    }

    public void setProfile(InventoryProfile newProfile)
    {
        profile.set(newProfile);
    }

    @Transient
    public List<TaxCode> getTaxCodes()
    {
        // Loaded once and then cached; getInventoryItemUnitObject is checked as well as isNull
        // before the unit's codes are copied.
        if (taxCodes == null)
        {
            if (!inventoryItemUnit.isNull() && getInventoryItemUnitObject() != null)
            {
                taxCodes = new ArrayList<TaxCode>(getInventoryItemUnitObject().getTaxCodes());
            }
            else
            {
                taxCodes = new ArrayList<TaxCode>(TaxCode.getDefaultTaxCodes());
            }

        }
        return taxCodes;
    }

    public void setTaxCodes(List<TaxCode> newTaxCodes)
    {
        // Null or empty input falls back to the default tax codes, so this setter never leaves the
        // list empty or null.
        if (newTaxCodes == null || newTaxCodes.isEmpty())
        {
            taxCodes = new ArrayList<TaxCode>(TaxCode.getDefaultTaxCodes());
        }
        else
        {
            taxCodes = new ArrayList<TaxCode>(newTaxCodes);
        }
    }

    /**
     * @hibernate.property column="menu_identifier"
     */
    @Column(name = "menu_identifier")
    public Integer getMenuIdentifier()
    {
        return menuIdentifier;
    }

    public void setMenuIdentifier(Integer identifier)
    {
        menuIdentifier = identifier;
    }

    @Transient
    public boolean hasDuplicateBarcodes()
    {
        // Returns true when a barcode is also used by a unit whose item label differs from this
        // summary's name. Example: barcode 123 used by an item labelled Cola while this summary is
        // named Lemonade gives true; units whose item shares the name do not count, and an unused
        // barcode is skipped.
        if (getBarcodes() != null)
        {
            Iterator<InventoryBarcode> it = getBarcodes().iterator();
            while (it.hasNext())
            {
                InventoryBarcode itemBarcode = it.next();
                List itemUnits = itemBarcode.getItemUnits();
                // if we are still using this barcode
                if (!itemUnits.isEmpty())
                {
                    // check if any of the items have a different name from the one currently being saved.
                    // if they do, then we have dup
                    Iterator<InventoryItemUnit> unitIt = itemUnits.iterator();
                    while (unitIt.hasNext())
                    {
                        InventoryItemUnit itemUnit = unitIt.next();
                        if (!itemUnit.getItem().getLabel().equals(getName()))
                        {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void delete()
    {
        // findItem first links the matching item, if any; with no item there is nothing to delete.
        findItem();
        InventoryItem inventoryItemObject = getInventoryItemObject();
        if (inventoryItemObject == null)
        {
            return;
        }
        InventoryItemPortion portionObject = getPortion();
        if (portionObject == null)
        {
            // A missing portion falls back to the portion labelled Whole, the same default that
            // save and findUnit apply.
            portionObject = InventoryItemPortion.findPortion("Whole");
        }

        InventoryItemUnit inventoryItemUnitObject = inventoryItemObject.getUnit(getSize(), portionObject);
        inventoryItemObject.removeUnit(inventoryItemUnitObject);

        // The item is deleted once its last unit is gone; otherwise it is saved with one fewer
        // unit.
        if (inventoryItemObject.getUnits().isEmpty())
        {
            inventoryItemObject.delete();
        }
        else
        {
            inventoryItemObject.save();
        }
    }

    @Override
    public boolean hasChanged()
    {
        // Reports a change unconditionally, so every save rewrites the item, unit and price level.
        return true;
    }

    @Override
    public void prepareForSave(SaveContext context)
    {
    }

    @Override
    public void save()
    {

        // A summary marked DELETED removes its unit, and possibly its item, instead of saving.
        if ("DELETED".equals(getSystemState()))
        {
            delete();
            return;
        }

        // Validation runs before any write, so an invalid summary throws IllegalStateException
        // without creating sizes, groups or items.
        checkPreConditions();
        // Referenced elements are resolved first because the item copies the category, group and
        // printer group, and the unit lookup uses the size and portion.
        createElementsIfNeeded();
        // The item must exist before the unit, since findUnit searches within it and
        // createInventoryItemUnitIfNeeded adds the unit to it.
        createItemIfNeeded();
        createInventoryItemUnitIfNeeded();
        // have to create the Whole portion
        // create relevant sizes and categories

        InventoryItemUnit inventoryItemUnitObject = getInventoryItemUnitObject();
        // The price level record depends on the unit that was just found or created, and is
        // attached to both the price level and the unit.
        UnitPriceLevel unitPriceLevelObject = createUnitPriceLevelIfNeeded(inventoryItemUnitObject);
        getPriceLevel().addUnitPriceLevel(unitPriceLevelObject);

        inventoryItemUnitObject.addUnitPriceLevel(unitPriceLevelObject);
        // check for active state, an item only becomes inactive once all
        // of its units are inactive
        maintainItemSystemState(getInventoryItemObject());
        createBarcodes(inventoryItemUnitObject);
        updateDefaultMods();

        // The item is saved before the unit price level, and the reference and cached ID are then
        // refreshed so getID and isPersistent reflect the saved row.
        getInventoryItemObject().addUnit(getInventoryItemUnitObject());
        getInventoryItemObject().save();

        unitPriceLevelObject.save();

        unitPriceLevel.set(unitPriceLevelObject);
        theId = unitPriceLevel.getID();
        // refresh the item unit price level object
        inventoryItemUnit.set(inventoryItemUnitObject);
        propertyHasChanged.clear();
    }

    /**
     * This method compares the passed Barcodes to the ones saved for this item.
     * <ul>
     * <li>Any barcodes in saved that is not in passed are deleted.</li>
     * <li>Any barcodes in passed and not in saved are added.</li>
     * <li>The ones in saved, and in passed are not deleted.</li>
     * </ul>
     * 
     * @param inventoryItemUnitObject
     */
    private void createBarcodes(InventoryItemUnit inventoryItemUnitObject)
    {
        // Syncs by barcode string. Example: the unit holds 111 and 222 and this summary holds 222
        // and 333, so 333 is added and 111 deleted. Skipped entirely while the barcode cache is
        // null.
        if (barcodes != null)
        {
            List existingBarcodes = inventoryItemUnitObject.getBarcodes();

            Iterator<InventoryBarcode> it = getBarcodes().iterator();
            // add barcodes if needed.
            while (it.hasNext())
            {
                InventoryBarcode barcode = it.next();
                if (!existingBarcodes.contains(barcode.getBarcode()))
                {
                    InventoryItemUnit.addUnitBarcode(barcode.getBarcode(), inventoryItemUnitObject);
                }
            }

            Iterator existingIt = existingBarcodes.iterator();
            while (existingIt.hasNext())
            {
                String existingCode = (String) existingIt.next();
                if (!listContainsBarcode(existingCode, getBarcodes()))
                {
                    InventoryItemUnit.deleteUnitBarcode(existingCode, inventoryItemUnitObject);
                }
            }
        }

    }

    private boolean listContainsBarcode(String barcode, List barcodeList)
    {
        // Linear scan comparing barcode strings, not InventoryBarcode objects.
        Iterator it = barcodeList.iterator();
        while (it.hasNext())
        {
            InventoryBarcode toCheck = (InventoryBarcode) it.next();
            if (toCheck.getBarcode().equals(barcode))
            {
                return true;
            }
        }
        return false;
    }

    private void addRemoveMinuses(InventoryItem item)
    {
        // Only called when localMinuses is non-null, so the persistent minuses are never pushed
        // back onto the item.
        item.setMinuses(localMinuses);
    }

    @ManyToOne
    @JoinColumn(name = "fk_inventory_item", referencedColumnName = "ID")
    public InventoryItem getInventoryItemObject()
    {
        // Item link mapped to fk_inventory_item; it is replaced by findItem and createItemIfNeeded
        // during save and delete.
        return inventoryItem.get();
    }

    protected void setInventoryItemObject(InventoryItem item)
    {
        inventoryItem.set(item);
    }

    @Transient
    public Reference<InventoryItem> getInventoryItem()
    {
        // Returns the Reference itself rather than its value, so callers can inspect or replace
        // the link.
        return inventoryItem;
    }

    @Transient
    public Reference<InventoryItemUnit> getInventoryItemUnit()
    {
        return inventoryItemUnit;
    }

    private void checkPreConditions() throws IllegalStateException
    {
        // check conditions such as not null where compulsory and non-empty labels
        checkNotNull(Properties.SYSTEM_STATE, Properties.NAME, Properties.INVENTORY_GROUP, Properties.PRICE, Properties.PRICE_LEVEL,
                Properties.PROFILE, Properties.SIZE);

        checkLabelNotEmpty(Properties.SIZE, Properties.CATEGORY, Properties.PORTION, Properties.INVENTORY_GROUP, Properties.PRINTER_GROUP);

        // check profile constraints
        if (getInventoryGroup() != null && getInventoryGroup().getProfile() != null && !getInventoryGroup().getProfile().equals(getProfile()))
        {
            throw new IllegalStateException("The group belong to the " + getInventoryGroup().getProfile()
                    + " profile while the item is in the " + getProfile() + ".");
        }
    }

    private void checkNotNull(Property... props)
    {
        // Each property is resolved against this summary, and the first null throws
        // IllegalStateException with a message built from the property's user-visible label.
        for (Property prop : props)
        {
            if (prop.resolveValue(this) == null)
            {
                throw new IllegalStateException("The " + prop.getUserVisibleLabel() + " is compulsory and must not be null.");
            }
        }
    }

    private void checkLabelNotEmpty(Property<? extends PersistentDisplayableObject>... props)
    {
        for (Property<? extends PersistentDisplayableObject> prop : props)
        {
            // Null values are skipped; only a present object with an empty label fails.
            PersistentDisplayableObject resolved = prop.resolveValue(this);
            if (resolved != null)
            {
                if (StringUtils.isEmpty(resolved.getLabel()))
                {
                    throw new IllegalStateException("The " + prop.getUserVisibleLabel()
                            + " label is compulsory and must not be null or empty.");
                }
            }
        }
    }

    private void createElementsIfNeeded()
    {

        // Each unsaved size, category, portion or printer group is swapped for a stored one with
        // the same label or name, or saved as new if none exists.
        if (getSize() != null && !getSize().isPersistent())
        {
            InventoryItemSize checkExists = InventoryItemSize.findSize(getSize().getLabel());
            if (checkExists == null)
            {
                getSize().save();
            }
            else
            {
                setSize(checkExists);
            }
        }

        if (getCategory() != null && !getCategory().isPersistent())
        {
            InventoryCategory checkExists = InventoryCategory.getCategoryForName(getCategory().getName());
            if (checkExists == null)
            {
                getCategory().save();
            }
            else
            {
                setCategory(checkExists);
            }
        }

        if (getPortion() != null && !getPortion().isPersistent())
        {
            InventoryItemPortion checkExists = InventoryItemPortion.getPortion(getPortion().getLabel());
            if (checkExists == null)
            {
                getPortion().save();
            }
            else
            {
                setPortion(checkExists);
            }

        }
        if (getInventoryGroup() != null && !getInventoryGroup().isPersistent())
        {
            // The unsaved group's chain is pushed leaf first, so popping yields the root first.
            // Each level is looked up by profile and label alone, and a missing one is created and
            // added under the previously resolved level. Example: Drinks above Hot, neither
            // stored, creates Drinks, then Hot under Drinks, and the item ends in Hot.
            Deque<InventoryGroup> groups = new ArrayDeque<InventoryGroup>();
            InventoryGroup group = getInventoryGroup();
            do
            {
                groups.push(group);
                group = group.getParentGroup();

            } while (group != null);
            InventoryGroup parent = null;
            while (!groups.isEmpty())
            {
                group = groups.pop();
                InventoryGroup newGroup = InventoryGroup.findInventoryGroup(getProfile(), group.getLabel());
                if (newGroup == null)
                {
                    newGroup = new InventoryGroup();
                    newGroup.setLabel(group.getLabel());
                    newGroup.setProfile(getProfile());
                    newGroup.save();
                    if (parent != null)
                    {
                        parent.addSubGroup(newGroup);
                        parent.save();
                    }
                }
                parent = newGroup;
            }
            setInventoryGroup(parent);
        }

        if (getPrinterGroup() != null && !getPrinterGroup().isPersistent())
        {
            PrinterGroup checkExists = PrinterGroup.getPrinterGroup(getPrinterGroup().getName());
            if (checkExists == null)
            {
                getPrinterGroup().save();
            }
            else
            {
                setPrinterGroup(checkExists);
            }
        }
    }

    /**
     * This method uses the current InventoryItemUnit or searches for one using the following criteria:
     * <ol>
     * <li>Size</li>
     * <li>Portion</li>
     * </ol>
     * If no InventoryItemUnit is found, it creates a new one.
     * The InventoryItemUnit is then assigned to the inventoryItemUnit reference.
     */
    private void createInventoryItemUnitIfNeeded()
    {
        // The unit's fields are overwritten from this summary on each save; where a summary value
        // is null, most steps leave the unit's value alone.
        InventoryItem item = getInventoryItemObject();
        InventoryItemUnit inventoryItemUnitObject = null;
        inventoryItemUnitObject = findUnit();
        if (inventoryItemUnitObject == null)
        {
            inventoryItemUnitObject = new InventoryItemUnit(getSize());
        }

        // Links are synced only when they were loaded or set through this summary.
        if (optionGroupLinks != null)
        {
            setOptionGroupLinksUsing(optionGroupLinks, inventoryItemUnitObject);
        }
        // Applied when non-null or explicitly set, so an explicit null clears the plus group while
        // an untouched null leaves it.
        if (getPlusGroup() != null || propertyHasChanged.contains(Properties.PLUS_GROUP))
        {
            inventoryItemUnitObject.setPlusGroup(getPlusGroup());
        }

        // When neither side has a portion, the portion labelled Whole is used so that every unit
        // ends up with one.
        if (inventoryItemUnitObject.getPortion() == null && getPortion() == null)
        {
            // we've checked the portion is null
            setPortion(InventoryItemPortion.getPortion("Whole"));
        }

        if (getPortion() != null)
        {
            inventoryItemUnitObject.setPortion(getPortion());
        }
        if (getSize() != null)
        {
            inventoryItemUnitObject.setSize(getSize());
        }

        if (getRecipe() != null)
        {
            inventoryItemUnitObject.setRecipe(getRecipe());
        }

        // Unlike the preceding fields, the patron count is always copied, including zero.
        inventoryItemUnitObject.setNumPatrons(numPatrons);

        if (stockUsageMap.size() > 0)
        {
            Iterator it = stockUsageMap.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry entry = (Map.Entry) it.next();
                StockItem stockItem = (StockItem) entry.getKey();
                Quantity quantity = (Quantity) entry.getValue();
                inventoryItemUnitObject.setStockUsage(stockItem, quantity);
            }
        }

        // getTaxCodes always returns a list, so the unit's tax codes are always replaced, with the
        // defaults when none were loaded.
        if (getTaxCodes() != null)
        {
            inventoryItemUnitObject.setTaxCodes(getTaxCodes());
        }
        if (getMenuIdentifier() != null)
        {
            inventoryItemUnitObject.setMenuIdentifier(getMenuIdentifier());
        }
        // The unit is attached to the item before the reference is set; save adds it to the item
        // again before saving.
        item.addUnit(inventoryItemUnitObject);
        if (systemState != null)
        {
            inventoryItemUnitObject.setSystemState(systemState);
        }
        inventoryItemUnit.set(inventoryItemUnitObject);
    }

    private InventoryItemUnit findUnit()
    {
        /* first find the matching inventory */
        InventoryItemUnit inventoryItemUnitObject = inventoryItemUnit.get();

        if (inventoryItemUnitObject == null)
        {
            if (getPortion() != null)
            {
                return InventoryItemUnit.findInventoryItemUnit(getInventoryItemObject(), getSize(), getPortion());
            }
            else
            {
                return InventoryItemUnit.findInventoryItemUnit(getInventoryItemObject(), getSize(), InventoryItemPortion.getPortion("Whole"));
            }
        }
        else
        {
            return inventoryItemUnitObject;
        }
    }

    private void createItemIfNeeded()
    {
        // When findItem finds no item, a new one is built; only a new item is checked for a
        // printer group and category, after the details have been copied in.
        findItem();
        InventoryItem item = getInventoryItemObject();
        boolean newlyCreated = false;
        if (item == null)
        {
            item = new InventoryItem();
            newlyCreated = true;
        }

        copyAcrossItemDetails(item);
        if (newlyCreated)
        {
            checkItemIntegrity(item);
        }
        inventoryItem.set(item);
    }

    private void maintainItemSystemState(InventoryItem item)
    {
        // only act if the item's state differs from this one
        if (!systemState.equals(item.getSystemState()))
        {
            if (systemState.equals("INACTIVE"))
            {
                // check all units of this item
                boolean allInactive = true;
                Iterator it = item.getUnits().iterator();
                while (it.hasNext() && allInactive)
                {
                    InventoryItemUnit unit = (InventoryItemUnit) it.next();
                    if (!unit.equals(getInventoryItemUnitObject()))
                    {
                        // check whether the other unit is also inactive
                        allInactive &= unit.getSystemState().equals("INACTIVE");
                    }
                }
                if (allInactive)
                {
                    item.setSystemState("INACTIVE");
                }
            }
            else if (systemState.equals("ACTIVE"))
            {
                item.setSystemState("ACTIVE");
            }
        }
    }

    private void updateDefaultMods()
    {
        // add both the adds and options together because the mods need to be validated.
        List<InventoryDefaultMod> defMods = new ArrayList<InventoryDefaultMod>();
        defMods.addAll(getDefaultAdds());
        defMods.addAll(getDefaultOptions());

        InventoryItemUnit unit = getInventoryItemUnitObject();
        // collect existing mods that are no longer in the list
        Set<InventoryDefaultMod> toRemove = new HashSet<InventoryDefaultMod>();
        for (InventoryDefaultMod mod : unit.getDefaultMods())
        {
            boolean found = false;
            for (InventoryDefaultMod nextMod : defMods)
            {
                if (nextMod.getDefaultMod().equals(mod.getDefaultMod()))
                {
                    // if it's existing, then we don't change it
                    found = true;
                    break;
                }
            }
            if (!found)
            {
                // if it's not there any more, we need to delete it.
                toRemove.add(mod);
            }
        }

        // first remove all those mods not required any more
        for (InventoryDefaultMod mod : toRemove)
        {
            unit.removeDefaultMod(mod);
        }

        // add all mods again
        for (InventoryDefaultMod mod : defMods)
        {
            unit.addDefaultMod(mod);
        }
        unit.removeStaleDefaults();
    }

    private void copyAcrossItemDetails(InventoryItem item)
    {
        // Only non-null values are copied, so a null field never clears the item's value; name
        // goes to the item's label and the inventory group to its menu group.
        copyIfNotNull(backgroundColor, InventoryItem.Properties.BACKGROUND_COLOR, item);
        copyIfNotNull(foregroundColor, InventoryItem.Properties.FOREGROUND_COLOR, item);

        copyIfNotNull(category.get(), InventoryItem.Properties.CATEGORY, item);
        copyIfNotNull(name, InventoryItem.Properties.LABEL, item);
        copyIfNotNull(icon, InventoryItem.Properties.ICON, item);
        copyIfNotNull(ingredientIcon, InventoryItem.Properties.INGREDIENT_ICON, item);
        copyIfNotNull(shortName, InventoryItem.Properties.SHORT_NAME, item);
        copyIfNotNull(description, InventoryItem.Properties.DESCRIPTION, item);
        copyIfNotNull(sequence, InventoryItem.Properties.SEQUENCE, item);
        copyIfNotNull(printerGroup.get(), InventoryItem.Properties.PRINTER_GROUP, item);
        copyIfNotNull(inventoryGroup.get(), InventoryItem.Properties.MENU_GROUP, item);

        copyIfNotNull(localOpenPrice, InventoryItem.Properties.IS_OPEN_PRICE, item);
        copyIfNotNull(inventoryWeightUnit, InventoryItem.Properties.INVENTORY_WEIGHT_UNIT, item);

        if (localAutoItemNote != null)
        {
            item.setIsItemNote(localAutoItemNote);
        }

        if (localMinuses != null)
        {
            addRemoveMinuses(item);
        }
    }

    private void copyIfNotNull(Object value, Property invItemProperty, InventoryItem item)
    {
        if (value != null)
        {
            // Writes the value through the item's property descriptor rather than a typed setter.
            PropsHelper.setPropertyValue(item, invItemProperty, value);
        }
    }

    private void checkItemIntegrity(InventoryItem item)
    {
        // Thrown as NullPointerException, unlike the IllegalStateException thrown by
        // checkPreConditions.
        if (item.getPrinterGroup() == null)
        {
            throw new NullPointerException("The printer group is compulsory for a new item.");
        }

        if (item.getSafeCategory() == null)
        {
            throw new NullPointerException("The category is compulsory for a new item.");
        }
    }

    /**
     * This method use the following to find the relevant unique item.
     * <p>
     * Menu identifier
     * </p>
     * <p>
     * Name
     * </p>
     * <p>
     * Item group
     * </p>
     * 
     */
    private void findItem()
    {

        // A menu identifier that maps to a unit links both the unit and its item; if a different
        // item is already linked, IllegalStateException is thrown.
        if (getMenuIdentifier() != null)
        {
            InventoryItemUnit unit = InventoryItemUnit.findInventoryItemUnit(getMenuIdentifier());
            if (unit != null)
            {
                if (getInventoryItemObject() != null && !getInventoryItemObject().equals(unit.getItem()))
                {
                    throw new IllegalStateException("The current item is " + getInventoryItemObject()
                            + " but the menu identifier is linked to the item " + unit.getItem());
                }
                this.inventoryItemUnit.set(unit);
                this.inventoryItem.set(unit.getItem());
            }
        }
        if (getInventoryItemObject() != null)
        {
            InventoryItem theItem = getInventoryItemObject();

            // not updating label, this is a new one
            if (!theItem.getLabel().equals(name) && createNewItemOnNameChange && getMenuIdentifier() == null)
            {
                inventoryItem.set(null);
                inventoryItemUnit.set(null);
                unitPriceLevel.set(null);
                theId = null;

            }
        }
        else
        {
            // With no item linked, an existing item is looked up by name and group.
            InventoryItem alreadyExistingItem = null;
            if (SPACING_ITEM.equals(name))
            {
                alreadyExistingItem = InventoryItem.findInventoryItem(name, getInventoryGroup(), sequence);
            }
            else
            {
                alreadyExistingItem = InventoryItem.findInventoryItem(name, getInventoryGroup());
            }
            if (alreadyExistingItem != null)
            {
                this.inventoryItem.set(alreadyExistingItem);
            }
        }

    }

    private UnitPriceLevel createUnitPriceLevelIfNeeded(InventoryItemUnit inventoryItemUnitObject)
    {
        // The price record is taken from this summary's link, then from the unit's record for the
        // chosen price level, and otherwise created new; it is not saved here.
        UnitPriceLevel unitPriceLevelObject = null;
        unitPriceLevelObject = unitPriceLevel.get();
        if (unitPriceLevelObject == null)
        {
            unitPriceLevelObject = inventoryItemUnitObject.getUnitPriceLevel(getPriceLevel());

        }

        if (unitPriceLevelObject == null)
        {
            unitPriceLevelObject = new UnitPriceLevel();

        }

        // In tax-inclusive mode the price is stored as entered; in ex-tax mode TaxMan derives the
        // tax-inclusive price from priceExTax and the tax codes, so price itself is ignored.
        if (!SystemProperty.getInstance().isExTax())
        {
            unitPriceLevelObject.setPrice(price);
        }
        else
        {
            Price priceIncTax = TaxMan.getInstance().getPriceIncTax(getPriceExTax(), getTaxCodes());
            unitPriceLevelObject.setPrice(priceIncTax);
        }
        unitPriceLevelObject.setLoyaltyAdd(loyaltyAdd);
        unitPriceLevelObject.setLoyaltyRedeem(loyaltyRedeem);
        return unitPriceLevelObject;
    }

    @Override
    public String toString()
    {
        return getName() != null ? getName() : "Item Summary : No Name";
    }

    /*********************** Persistent Stuff **************************/
    @Override
    @Transient
    public boolean isPersistent()
    {
        // Persistence is judged by the unit price level alone, so a summary whose item exists but
        // whose price record is unsaved reports false.
        return unitPriceLevel.isPersistent();
    }

    @Override
    @Transient
    public Long getID()
    {
        // Fetched from the reference once persistence is set up and then cached until save,
        // findItem or setUnitPriceLevel changes it.
        if (theId == null && unitPriceLevel != null && PersistenceManager.isPersistenceSetup())
        {
            theId = (Long) unitPriceLevel.getID();
        }
        return theId;

    }

    @Override
    protected void setID(Long value)
    {
        theId = value;
    }

    @ManyToOne
    @JoinColumn(name = "fk_unit_price_level", referencedColumnName = "ID")
    protected UnitPriceLevel getUnitPriceLevel()
    {
        return unitPriceLevel.get();
    }

    protected void setUnitPriceLevel(UnitPriceLevel value)
    {
        // Keeps the cached ID in step with the new price record.
        unitPriceLevel.set(value);
        theId = unitPriceLevel.getID();
    }

    public void setMasterId(Long masterId)
    {
        this.masterId = masterId;
    }

    @Transient
    public Long getMasterId()
    {
        return masterId;
    }

    /** Loyalty **/
    public void setLoyaltyAdd(int add)
    {
        this.loyaltyAdd = add;
    }

    @Column(name = "loyalty_add")
    public int getLoyaltyAdd()
    {
        return this.loyaltyAdd;
    }

    public void setLoyaltyRedeem(int redeem)
    {
        this.loyaltyRedeem = redeem;
    }

    @Column(name = "loyalty_redeem")
    public int getLoyaltyRedeem()
    {
        return this.loyaltyRedeem;
    }

    @Transient
    public boolean isOpenPrice()
    {
        // A linked item's flag wins over the local value; with neither, the result is false.
        if (getInventoryItemObject() != null)
        {
            return getInventoryItemObject().isOpenPrice();
        }
        if (localOpenPrice != null)
        {
            return localOpenPrice;
        }
        return false;
    }

    public void setOpenPrice(boolean openPrice)
    {
        // Writes to both the item and the local field, so the value survives until
        // copyAcrossItemDetails reapplies it at save.
        if (getInventoryItemObject() != null)
        {
            getInventoryItemObject().setOpenPrice(openPrice);
        }
        localOpenPrice = openPrice;
    }

    @Transient
    public boolean isAutoItemNote()
    {
        if (getInventoryItemObject() != null)
        {
            // The item's isIsItemNote value backs this flag; the local value is used only when no
            // item is linked.
            return getInventoryItemObject().isIsItemNote();
        }
        if (localAutoItemNote != null)
        {
            return localAutoItemNote;
        }
        return false;
    }

    public void setAutoItemNote(boolean note)
    {
        if (getInventoryItemObject() != null)
        {
            getInventoryItemObject().setItemNote(note);
        }
        localAutoItemNote = note;
    }

    @Column(name = "weight_unit")
    @Enumerated(EnumType.STRING)
    public InventoryWeightUnit getInventoryWeightUnit()
    {
        return inventoryWeightUnit;
    }

    public void setInventoryWeightUnit(InventoryWeightUnit newUnit)
    {
        // Pushes the unit to a linked item at once, and keeps the local copy so it can be
        // persisted and copied on save.
        if (getInventoryItemObject() != null)
        {
            getInventoryItemObject().setInventoryWeightUnit(newUnit);
        }
        inventoryWeightUnit = newUnit;
    }

    @Transient
    public List<StockInventoryUsageLink> getIngredients()
    {
        // Returns an empty list when no unit is linked, where getStockUsage throws instead.
        if (getInventoryItemUnitObject() != null)
        {
            return getInventoryItemUnitObject().getStockInventoryUsageLinks();
        }
        return new ArrayList<StockInventoryUsageLink>();
    }

    /**
     * @hibernate.property column="num_patrons"
     */
    @Column(name = "num_patrons")
    public int getNumPatrons()
    {
        return numPatrons;
    }

    public void setNumPatrons(int value)
    {
        numPatrons = value;
    }

    public void setStockUsage(List stockUsage)
    {
        // Applies only to a linked unit and does nothing otherwise, unlike the two-argument form,
        // which queues usage for the next save.
        if (getInventoryItemUnitObject() != null)
        {
            getInventoryItemUnitObject().setStockUsage(stockUsage);
        }
    }

    @Transient
    public Price getPriceExTax()
    {
        // Taken once from the unit price level, or zero dollars when there is none, then cached; a
        // later setUnitPriceLevel does not refresh it.
        if (priceExTax == null)
        {
            priceExTax = getUnitPriceLevel() != null ? getUnitPriceLevel().getPriceExTax() : Price.ZERO_DOLLAR;
        }
        return priceExTax;
    }

    public void setPriceExTax(Price value)
    {
        priceExTax = value;
    }

    /**
     * Returns the stock cost if there is a custom link for the current item, otherwise null
     * 
     * @return Null if there is no custom stock cost, otherwise the stock cost
     */
    @Transient
    public Price getCustomStockCost()
    {
        if (getInventoryItemUnitObject() != null)
        {
            return getInventoryItemUnitObject().getCustomStockCost();
        }
        return null;
    }

    @Transient
    public List<InventoryDefaultOption> getDefaultOptions()
    {
        // Filled once with the unit's default modifiers that are options; empty when no unit is
        // linked.
        if (defOptions == null)
        {
            defOptions = new ArrayList<InventoryDefaultOption>();
            if (!inventoryItemUnit.isNull())
            {
                for (InventoryDefaultMod mod : inventoryItemUnit.get().getDefaultMods())
                {
                    if (mod instanceof InventoryDefaultOption)
                    {
                        defOptions.add((InventoryDefaultOption) mod);
                    }
                }
            }
        }
        return defOptions;
    }

    @Transient
    public List<InventoryDefaultAdd> getDefaultAdds()
    {
        // Filled once with the unit's default modifiers that are adds; empty when no unit is
        // linked.
        if (defAdds == null)
        {
            defAdds = new ArrayList<InventoryDefaultAdd>();
            if (!inventoryItemUnit.isNull())
            {
                for (InventoryDefaultMod mod : inventoryItemUnit.get().getDefaultMods())
                {
                    if (mod instanceof InventoryDefaultAdd)
                    {
                        defAdds.add((InventoryDefaultAdd) mod);
                    }
                }
            }
        }
        return defAdds;
    }

    @Override
    public void clearStockUsage()
    {
        // Delegates to the linked unit and does nothing when none is linked.
        if (getInventoryItemUnitObject() != null)
        {
            getInventoryItemUnitObject().clearStockUsage();
        }
    }

    @Transient
    @Override
    public Price getIngredientCostIncTax()
    {
        // Cost queries need a linked unit and throw IllegalStateException without one.
        if (getInventoryItemUnitObject() != null)
        {
            return getInventoryItemUnitObject().getIngredientCostIncTax();
        }
        throw new IllegalStateException("No Inventory Item Unit Object configured for item summary" + this);
    }

    @Transient
    @Override
    public Price getIngredientCostExTax()
    {
        if (getInventoryItemUnitObject() != null)
        {
            return getInventoryItemUnitObject().getIngredientCostExTax();
        }
        throw new IllegalStateException("No Inventory Item Unit Object configured for item summary" + this);
    }

    @Transient
    @Override
    public boolean removeStockLink(StockLink link)
    {
        // Link changes go straight to the unit, not through the save path, and throw
        // IllegalStateException when no unit is linked.
        if (getInventoryItemUnitObject() != null)
        {
            return getInventoryItemUnitObject().removeStockLink(link);
        }
        throw new IllegalStateException("No Inventory Item Unit Object configured for item summary" + this);
    }

    @Transient
    @Override
    public List<StockInventoryUsageLink> getStockLinks()
    {
        if (getInventoryItemUnitObject() != null)
        {
            return getInventoryItemUnitObject().getStockLinks();
        }
        throw new IllegalStateException("No Inventory Item Unit Object configured for item summary" + this);
    }

    @Override
    public void collapseStockLinks()
    {
        // Does nothing when no unit is linked, unlike the cost and link accessors above, which
        // throw.
        if (getInventoryItemUnitObject() != null)
        {
            getInventoryItemUnitObject().collapseStockLinks();
        }
    }
}
