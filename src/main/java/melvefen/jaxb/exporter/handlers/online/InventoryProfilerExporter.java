/*
 * Builds a JAXB menu document from one inventory profile: groups become nested menu sections,
 * items become menu items, and each item unit carries its portion, size, prices for the chosen
 * price levels, modifiers, ingredients and option groups. export calls exportProfile, which walks
 * the group tree depth first and only then adds the profile's combos, because combo groups build
 * their references from the itemUnitPojo2Elem map that exportUnit fills. setSource,
 * setIncludeItemsUpTo and setPriceLevelPolicy change the exporter's state and must be called
 * before export to have any effect. A menu left with no sections is not marshalled; a
 * NoContentException is thrown instead, and the static unmarshal reads a written file back.
 */
package melvefen.jaxb.exporter.handlers.online;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.integration.jaxb.exceptions.CouldNotMarshalException;
import au.com.melvefen.integration.jaxb.exceptions.NoContentException;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.validation.Schema;

import melvefen.MelveFen;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.integration.online.OnlineIntegrationConfig;
import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.InventoryAddGroup;
import melvefen.database.inventory.InventoryDefaultAdd;
import melvefen.database.inventory.InventoryDefaultMod;
import melvefen.database.inventory.InventoryDefaultOption;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.inventory.InventoryOptionGroupLink;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.InventoryRemove;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.inventory.combos.InventoryAdjustmentCombo;
import melvefen.database.inventory.combos.InventoryBuyXGetYFreeCombo;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.inventory.combos.InventoryComboGroupItemUnitLink;
import melvefen.database.inventory.combos.InventoryComboGroupSectionLink;
import melvefen.database.inventory.combos.InventoryFlatPriceCombo;
import melvefen.database.inventory.combos.InventoryFreeItemCombo;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.AccountTypeTrigger;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.OnlineIntegrationIDStrategy;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;
import melvefen.integration.jaxb.online.menu.ComboGroup;
import melvefen.integration.jaxb.online.menu.MenuCombo;
import melvefen.integration.jaxb.online.menu.MenuIngredient;
import melvefen.integration.jaxb.online.menu.MenuItem;
import melvefen.integration.jaxb.online.menu.MenuItemUnit;
import melvefen.integration.jaxb.online.menu.MenuItemUnitRef;
import melvefen.integration.jaxb.online.menu.MenuSection;
import melvefen.integration.jaxb.online.menu.Modification;
import melvefen.integration.jaxb.online.menu.ModificationGroup;
import melvefen.integration.jaxb.online.menu.ObjectFactory;
import melvefen.integration.jaxb.online.menu.MelveFenMenu;
import melvefen.integration.jaxb.online.menu.Portion;
import melvefen.integration.jaxb.online.menu.Size;
import melvefen.integration.jaxb.online.menu.UnitPrice;
import melvefen.jaxb.exporter.EntityExporter;
import melvefen.jaxb.exporter.handlers.online.idstrategy.IntegrationIDStrategyFactory;
import melvefen.jaxb.schema.SchemaLoader;

import org.xml.sax.SAXException;

public class InventoryProfilerExporter extends EntityExporter<MelveFenMenu> {

  private ObjectFactory factory = new ObjectFactory();
  /**
   * Copied into a set, so a level listed twice is exported only once per unit; each unit gets at
   * most one price per level here.
   */
  private final Set<PriceLevel> priceLevels = new HashSet<>();
  private final InventoryProfile profile;

  /**
   * Filled by exportUnit with the element it produced for each unit. Combo groups look units up
   * here, so a unit that was dropped, returned early or exported as null yields no combo
   * reference.
   */
  private Map<InventoryItemUnit, MenuItemUnit> itemUnitPojo2Elem = new HashMap<>();

  /**
   * ACTIVE fetches only active items and units, INACTIVE adds inactive ones but not deleted units,
   * and any other state fetches every item of the group and every unit of the item.
   */
  private SystemState includeItemsUpTo = SystemState.ACTIVE_STATE;
  private String source;
  /**
   * Only setSource recomputes this, so an exporter built without a source keeps it false.
   */
  private boolean advancedComboExport;

  /**
   * Decides what a unit with no price in any chosen level gets; the default LinkedOnly drops such
   * a unit.
   */
  private PriceLevelPolicy priceLevelPolicy = PriceLevelPolicy.LinkedOnly;

  /**
   * LinkedOnly drops the unit; the other three fall back to the unit's default-level price, or its
   * first linked price, and then export that price with a null value, a zero value or its own
   * value.
   */
  public enum PriceLevelPolicy {
    LinkedOnly, UnlinkedAsNullPrice, UnlinkedAsZeroPrice, UnlinkedAsDefaultPrice
  }

  /**
   * Runs the validating constructor first, so the price level and profile checks happen before the
   * source is applied.
   */
  public InventoryProfilerExporter(InventoryProfile profile, List<PriceLevel> priceLevels, String source) {
    this(profile, priceLevels);
    this.setSource(source);
  }

  /**
   * Recomputes advancedComboExport from the source's integration config, so it must be called
   * before export for combo details to follow the new source.
   */
  public void setSource(String source) {
    this.source = source;
    shouldExportAdvancedCombo();
  }

  /**
   * The ID strategy comes from the system property at construction time. The checks throw
   * IllegalArgumentException for a null or empty level list, a null profile, or any level that is
   * not yet persistent, in that order.
   */
  public InventoryProfilerExporter(InventoryProfile profile, List<PriceLevel> priceLevels) {
    super(IntegrationIDStrategyFactory.getStrategy(SystemProperty.getInstance().getOnlineIntegrationIdStrategy(),
            PersistenceManager.getPersistenceDelegate()));
    if (priceLevels == null || priceLevels.isEmpty()) {
      throw new IllegalArgumentException("Need some price levels to export :" + priceLevels);
    }
    if (profile == null) {
      throw new IllegalArgumentException("The profile to export should not be null");
    }
    for (PriceLevel level : priceLevels) {
      if (!level.isPersistent()) {
        throw new IllegalArgumentException("All price levels must be persistent : " + level);
      }
    }
    this.profile = profile;
    this.priceLevels.addAll(priceLevels);

  }

  //Places fetch instruction on Items
  public void setIncludeItemsUpTo(SystemState value) {
    // Read by exportGroup, exportItem and exportUnit, so it affects only exports started after the
    // call.
    this.includeItemsUpTo = value;
  }

  /**
   * When nothing survives, the message names every price level, each followed by a comma, e.g.
   * "... price levels : Retail,Staff,".
   */
  public void export(File toExportTo) throws NoContentException, CouldNotMarshalException {
    MelveFenMenu menu = factory.createMelveFenMenu();
    exportProfile(profile, menu);
    if (hasContent(menu)) {
      marshal(menu, toExportTo);
    } else {
      String msg = "The profile : " + profile + " has no items with prices in price levels : ";
      for (PriceLevel level : priceLevels) {
        msg += level + ",";
      }
      NoContentException ex = new NoContentException(msg);
      ex.setSuggestions(new ArrayList<String>() {
        {
          add("Select a profile with items that have prices.");
        }
      });
      throw ex;
    }
  }

  /**
   * Looks only at the top-level section list, which exportProfile has already pruned of empty
   * sections.
   */
  private boolean hasContent(MelveFenMenu menu) {
    return !menu.getMenuSections().isEmpty();
  }


  /**
   * Returns true only when something was added, so callers can OR the result into their content
   * flags.
   */
  private <T> boolean addIfNotNull(List<T> entities, T entity) {
    if (entity != null) {
      entities.add(entity);
      return true;
    }
    return false;
  }

  /**
   * Works in three passes: export the group tree, add combos to every exported section, then prune
   * empty top-level sections.
   */
  public void exportProfile(InventoryProfile fromProfile, MelveFenMenu toMenu) {
    boolean hasContent = false;

    HashMap<InventoryGroup, MenuSection> sectionMap = new HashMap<>();
    toMenu.setPriceByDearest(SystemProperty.getInstance().isPriceByDearest());

    for (InventoryGroup group : fromProfile.getAvailableGroups()) {
      // sectionMap receives this group and, through exportGroup, every exported subgroup, so
      // combos can later be attached at any depth.
      MenuSection menuSection = exportGroup(group, sectionMap);
      if (menuSection != null) {
        sectionMap.put(group, menuSection);
      }
      hasContent |= addIfNotNull(toMenu.getMenuSections(), menuSection);
    }
    // Combos go in only after the whole tree is exported, so a combo in an early group can still
    // reference units from groups exported later.
    for (InventoryGroup group : sectionMap.keySet()) {
      if (sectionMap.get(group) != null)
        hasContent |= addCombos(sectionMap.get(group), group);
    }
    // A group counts as having content when it has any combos, even ones belonging to another
    // profile that addCombos skips, so such a section can end up empty here. Only top-level
    // sections appear in the menu's list, so an emptied subsection stays inside its parent.
    for (MenuSection section : sectionMap.values()) {
      if (section.getMenuItems().isEmpty() && section.getMenuCombos().isEmpty() && section.getMenuSections().isEmpty()) {
        toMenu.getMenuSections().remove(section);
      }
    }
    // Sections may all have been pruned even though earlier passes set the flag, so the final flag
    // follows the remaining sections.
    if (toMenu.getMenuSections().isEmpty()) {
      hasContent = false;
    }

    // toMenu is filled in place; the returned value of exportEntity is not used.
    super.exportEntity(fromProfile, toMenu, hasContent);
  }

  /**
   * Returns exportEntity's result for the section, built from its items, its recursively exported
   * subgroups and a flag that is raised by the mere presence of combos.
   */
  private MenuSection exportGroup(InventoryGroup fromGroup, HashMap<InventoryGroup, MenuSection> sectionMap) {
    MenuSection section = factory.createMenuSection();
    boolean hasContent = false;
    List<InventoryItem> items;
    if (SystemState.ACTIVE_STATE.equals(includeItemsUpTo)) {
      items = fromGroup.getItems();
    } else if (SystemState.INACTIVE_STATE.equals(includeItemsUpTo)) {
      items = fromGroup.getAllItems();
    } else {
      // Any state other than ACTIVE or INACTIVE queries every item whose menu group is this group,
      // whatever its own state.
      items = PersistenceManager.getObjectList(InventoryItem.class,
              Query.select(InventoryItem.class).equals(InventoryItem.Properties.MENU_GROUP, fromGroup).toString());
    }
    for (InventoryItem item : items) {
      hasContent |= addIfNotNull(section.getMenuItems(), exportItem(item));
    }


    // Each exported subgroup is registered in sectionMap before it is added to its parent, so
    // addCombos can find it.
    for (InventoryGroup subgroup : fromGroup.getSubGroups()) {
      MenuSection menuSubsection = exportGroup(subgroup, sectionMap);
      if (menuSubsection != null) {
        sectionMap.put(subgroup, menuSubsection);
      }

      hasContent |= addIfNotNull(section.getMenuSections(), menuSubsection);
    }


    if (!fromGroup.getCombos().isEmpty()) {
      hasContent = true;
    }

    return exportEntity(fromGroup, section, hasContent);
  }

  /**
   * Only combos whose profile equals this exporter's profile are exported; the return value tells
   * exportProfile whether any was added.
   */
  private boolean addCombos(MenuSection section, InventoryGroup fromGroup) {
    boolean hasContent = false;
    for (InventoryCombo combo : fromGroup.getCombos()) {
      if (profile.equals(combo.getProfile())) {
        hasContent |= addIfNotNull(section.getMenuCombos(), exportCombo(combo));
      }
    }
    return hasContent;
  }

  /**
   * The combo counts as having content only when at least one of its combo groups was exported,
   * which in turn needs exported units.
   */
  private MenuCombo exportCombo(InventoryCombo fromCombo) {
    MenuCombo toCombo = factory.createMenuCombo();
    boolean hasContent = false;

    for (InventoryComboGroup group : fromCombo.getGroups()) {
      hasContent |= addIfNotNull(toCombo.getComboGroups(), exportComboGroup(group));
    }
    toCombo.setSequence(fromCombo.getSequence());
    toCombo.setShortname(fromCombo.getShortName());


    // Only flat-price combos carry a price; other kinds leave it unset here.
    if (fromCombo instanceof InventoryFlatPriceCombo) {
      toCombo.setPrice(((InventoryFlatPriceCombo) fromCombo).getFlatPrice().toBigDecimal());
    }

    // Discount, free-item group, strategy and type are written only when the source's menu
    // compliance version is above 1.1.
    if (advancedComboExport) {
      setAdvancedComboDetails(fromCombo, toCombo);
    }


    return exportEntity(fromCombo, toCombo, hasContent);
  }

  /**
   * Picks at most one kind-specific detail by the combo's class, then always sets the type string.
   */
  private void setAdvancedComboDetails(InventoryCombo fromCombo, MenuCombo toCombo) {
    if (fromCombo instanceof InventoryAdjustmentCombo) {
      setDiscountComboDetails(fromCombo, toCombo);
    } else if (fromCombo instanceof InventoryFreeItemCombo) {
      setFreeItemGroup(fromCombo, toCombo);
    } else if (fromCombo instanceof InventoryBuyXGetYFreeCombo) {
      toCombo.setComboStrategy(((InventoryBuyXGetYFreeCombo) fromCombo).getComboStrategy().getDisplayableString());
    }
    toCombo.setType(fromCombo.getType().toString());

  }

  private void setDiscountComboDetails(InventoryCombo fromCombo, MenuCombo toCombo) {
    InventoryAdjustmentCombo invCombo = (InventoryAdjustmentCombo) fromCombo;
    // BigDecimal.valueOf uses the double's shortest decimal form, so an amount of 2.5 becomes 2.5
    // rather than a long binary expansion.
    toCombo.setDiscount(BigDecimal.valueOf(invCombo.getPriceAdjustment().getAmount().doubleValue()));
    toCombo.setDiscountUnit(invCombo.getPriceAdjustment().getUnit().toString());
  }

  /**
   * Marks the exported combo group whose ID matches the combo's free item group as its free item group.
   * @param fromCombo
   * @param toCombo
   */
  private void setFreeItemGroup(InventoryCombo fromCombo, MenuCombo toCombo) {
    // Compares the exported combo groups' IDs with the free item group's master ID under the
    // MASTER_ID strategy and with its object ID otherwise; the first match wins and no match
    // leaves the free item group unset.
    boolean masterIdStrategy = OnlineIntegrationIDStrategy.MASTER_ID.equals(SystemProperty.getInstance()
            .getOnlineIntegrationIdStrategy());
    for (ComboGroup group : toCombo.getComboGroups()) {
      if (group.getID() != null && (masterIdStrategy ?
              group.getID().equals(((InventoryFreeItemCombo) fromCombo).getFreeItemGroup().getMasterId())
              : group.getID().equals(((InventoryFreeItemCombo) fromCombo).getFreeItemGroup().getID()))) {
        toCombo.setFreeItemGroup(group);
        break;
      }
    }
  }

  /**
   * Compares the configured version with Vers1_1 through compareTo; a config at exactly Vers1_1
   * gives false, and only later versions give true.
   */
  private void shouldExportAdvancedCombo() {
    OnlineIntegrationConfig config = OnlineIntegrationConfig
            .getConfigFor(source);
    advancedComboExport = (config.getMenuComplianceVersion().getVersion()
            .compareTo(OnlineIntegrationConfig.MenuComplianceVersion.Vers1_1.getVersion()) > 0);

  }

  /**
   * Collects unit references from two sources: explicit unit links, which may carry a price add,
   * and section links, which expand to every unit of every item in the linked group. Units missing
   * from itemUnitPojo2Elem are skipped, and the label is set only when exportEntity returns a
   * group.
   */
  private ComboGroup exportComboGroup(InventoryComboGroup fromInvComboGroup) {
    ComboGroup toGroup = factory.createComboGroup();
    boolean hasContent = false;
    List<InventoryComboGroupItemUnitLink> unitLinks = fromInvComboGroup.getGroupUnitLink();
    List<InventoryComboGroupSectionLink> sectionLinks = fromInvComboGroup.getGroupSectionLink();
    for (InventoryComboGroupItemUnitLink link : unitLinks) {
      MenuItemUnit menuItemUnit = itemUnitPojo2Elem.get(link.getItemUnit());
      if (menuItemUnit != null) {

        //MenuItemUnit is the actual element(reference) that this object references
        MenuItemUnitRef ref = factory.createMenuItemUnitRef();
        ref.setXMLRefID(menuItemUnit);
        // A zero price add is left null, so only real surcharges are written on the reference.
        if (link.getPriceAdd() != null && !Price.ZERO_DOLLAR.equals(link.getPriceAdd())) {
          ref.setComboPriceAdd(link.getPriceAdd() == null ? null : link.getPriceAdd().toBigDecimal());
        }
        hasContent = addIfNotNull(toGroup.getComboItems(), ref);
      }
    }
    for (InventoryComboGroupSectionLink link : sectionLinks) {
      // getAllItems is used whatever includeItemsUpTo says, but only units that exportUnit
      // actually exported produce a reference.
      for (InventoryItem item : link.getInventoryGroup().getAllItems()) {
        for (InventoryItemUnit unit : item.getUnits()) {
          MenuItemUnit menuItemUnit = itemUnitPojo2Elem.get(unit);
          if (menuItemUnit != null) {

            MenuItemUnitRef ref = factory.createMenuItemUnitRef();
            ref.setXMLRefID(menuItemUnit);
            hasContent = addIfNotNull(toGroup.getComboItems(), ref);
          }
        }
      }
    }

    // Min and max quantities are copied as plain values from the combo group's quantity objects.
    toGroup.setMinQty(fromInvComboGroup.getMinQuantity().getValue());
    toGroup.setMaxQty(fromInvComboGroup.getMaxQuantity().getValue());
    toGroup.setSequence(fromInvComboGroup.getSequence());
    toGroup.setApportionable(fromInvComboGroup.isApportionable());
    toGroup = this.exportEntity(fromInvComboGroup, toGroup, hasContent);
    if(toGroup != null)
    {
      toGroup.setLabel(fromInvComboGroup.getName());
    }
    return toGroup;
  }
  /**
   * Returns null when none of the item's units could be exported, so the item disappears from its
   * section; otherwise minuses are added as non-default modifications.
   */
  private MenuItem exportItem(InventoryItem fromInventoryItem) {
    MenuItem toMenuItem = factory.createMenuItem();
    boolean hasContent = false;
    toMenuItem.setDescription(fromInventoryItem.getDescription());
    toMenuItem.setSequence(fromInventoryItem.getSequence());
    List<InventoryItemUnit> units;
    if (SystemState.ACTIVE_STATE.equals(includeItemsUpTo)) {
      // The state filter compares against the literal strings "ACTIVE" and "DELETED", the same
      // values exportUnit reads from getSystemState.
      units = PersistenceManager.getObjectList(InventoryItemUnit.class,
              Query.select(InventoryItemUnit.class).equals(InventoryItemUnit.Properties.ITEM, fromInventoryItem)
                      .equals(InventoryItemUnit.Properties.SYSTEM_STATE, "ACTIVE").toString());
    } else if (SystemState.INACTIVE_STATE.equals(includeItemsUpTo)) {
      units = PersistenceManager.getObjectList(InventoryItemUnit.class,
              Query.select(InventoryItemUnit.class).equals(InventoryItemUnit.Properties.ITEM, fromInventoryItem)
                      .not().equals(InventoryItemUnit.Properties.SYSTEM_STATE, "DELETED").toString());
    } else {
      units = PersistenceManager.getObjectList(InventoryItemUnit.class,
              Query.select(InventoryItemUnit.class).equals(InventoryItemUnit.Properties.ITEM, fromInventoryItem).toString());
    }
    for (InventoryItemUnit inventoryItemUnit : units) {
      hasContent |= addIfNotNull(toMenuItem.getMenuItemUnits(), exportUnit(inventoryItemUnit));
    }
    if (toMenuItem.getMenuItemUnits().isEmpty()) {
      MelveFen.LOG.info("Will not export " + fromInventoryItem.getLabel() + " since it has no exportable units");

      return null;
    }
    for (InventoryRemove remove : fromInventoryItem.getMinuses()) {
      addIfNotNull(toMenuItem.getMinuses(), exportModification(remove, false));
    }
    // The item itself puts no limits on options: the minimum is zero and the maximum is left null.
    toMenuItem.setOptionMin(0);
    toMenuItem.setOptionMax(null);
    toMenuItem.setIcon(fromInventoryItem.getIngredientIcon());

    return exportEntity(fromInventoryItem, toMenuItem, hasContent);
  }

  /**
   * Units that are not publicly accessible, when deleted items are included or the unit is
   * inactive, become a bare element holding only a reference ID and state. Other units are dropped
   * when their portion or size cannot be exported or when they have no usable price, and are
   * otherwise fully built and stored in itemUnitPojo2Elem.
   */
  private MenuItemUnit exportUnit(InventoryItemUnit inventoryItemUnit) {
    MenuItemUnit menuItemUnit = factory.createMenuItemUnit();
    boolean hasContent = false;
    if (!inventoryItemUnit.isPubliclyAccessible() &&
            (SystemState.DELETED_STATE.equals(includeItemsUpTo) || inventoryItemUnit.getSystemState().equals("INACTIVE"))) {
      // The early element is returned without passing through exportEntity or itemUnitPojo2Elem,
      // so combos cannot reference it.
      menuItemUnit.setXMLRefID(getXMLRefID(inventoryItemUnit));
      menuItemUnit.setState(inventoryItemUnit.getSystemState());
      return menuItemUnit;
    }
    final Portion portion = exportPortion(inventoryItemUnit.getPortion());
    if (portion == null) {
      return null;
    }
    menuItemUnit.setPortion(portion);

    final Size size = exportSize(inventoryItemUnit.getSize());
    if (size == null) {
      return null;
    }
    menuItemUnit.setSize(size);

    for (PriceLevel level : priceLevels) {
      hasContent |= addIfNotNull(menuItemUnit.getPrices(), exportPrice(inventoryItemUnit.getUnitPriceLevel(level)));
    }
    if (menuItemUnit.getPrices().isEmpty()) {
      if (PriceLevelPolicy.LinkedOnly.equals(priceLevelPolicy)) {
        MelveFen.LOG.info("Will not export " + menuItemUnit.getLabel() + " since it has no prices.");
        return null;
      } else {
        // Example: with UnlinkedAsZeroPrice, a unit linked only to the default level at 5.00
        // exports one price carrying the default level's label and ID but a value of 0.
        UnitPriceLevel defPrice = inventoryItemUnit.getUnitPriceLevel(PriceLevel.getDefaultPriceLevel());
        if (defPrice == null) {
          if (inventoryItemUnit.getUnitPriceLevels().isEmpty())
            return null;
          else
            defPrice = (UnitPriceLevel) inventoryItemUnit.getUnitPriceLevels().get(0); // fall back to the first linked price
        }
        UnitPrice exportPrice = exportPrice(defPrice);

        if (PriceLevelPolicy.UnlinkedAsNullPrice.equals(priceLevelPolicy)) {
          exportPrice.setValue(null);
        } else if (PriceLevelPolicy.UnlinkedAsZeroPrice.equals(priceLevelPolicy)) {
          exportPrice.setValue(BigDecimal.ZERO);
        }
        hasContent |= addIfNotNull(menuItemUnit.getPrices(), exportPrice);

      }
    }

    // Stays null until the first default add is found, so units without default adds never build a
    // set.
    Set<InventoryAdd> defaultPlusses = null;
    for (InventoryDefaultMod mod : inventoryItemUnit.getDefaultMods()) {
      if (mod instanceof InventoryDefaultAdd) {
        if (defaultPlusses == null) {
          defaultPlusses = new HashSet<>();
        }
        defaultPlusses.add(((InventoryDefaultAdd) mod).getAdd());
      }
    }
    InventoryAddGroup adds = inventoryItemUnit.getPlusGroup();
    if (adds != null) {
      menuItemUnit.setPlusName(adds.getLabel());
      menuItemUnit.setPlusId(getIDGenStrategy().getID(adds));
      // Only active adds of the plus group are fetched, and each is flagged as default when the
      // unit lists it among its default mods.
      List<InventoryAdd> addList = PersistenceManager.getObjectList(InventoryAdd.class,
              Query.select(InventoryAdd.class).active(InventoryAdd.class).
                      equals(InventoryAdd.Properties.ADD_GROUP, adds).toString(), new Object[0]);

      for (InventoryAdd add : addList) {
        addIfNotNull(menuItemUnit.getPluses(), exportModification(add, defaultPlusses != null && defaultPlusses.contains(add)));
      }
    }


    for (StockInventoryUsageLink link : inventoryItemUnit.getStockLinks()) {
      addIfNotNull(menuItemUnit.getIngredients(), exportIngredient(link));
    }

    for (InventoryOptionGroupLink optionGroupLink : inventoryItemUnit.getOptionGroupLinks()) {
      addIfNotNull(menuItemUnit.getOptionGroups(), exportOptionGroupLink(optionGroupLink));
    }
    menuItemUnit.setXMLRefID(getXMLRefID(inventoryItemUnit));

    if (!StringUtils.isEmpty(inventoryItemUnit.getRecipe())) {
      menuItemUnit.setRecipe(inventoryItemUnit.getRecipe());
    }
    // The map stores whatever exportEntity returns, possibly null, and the return value is read
    // back from the same key.
    itemUnitPojo2Elem.put(inventoryItemUnit, this.exportEntity(inventoryItemUnit, menuItemUnit, hasContent));

    return itemUnitPojo2Elem.get(inventoryItemUnit);
  }

  /**
   * Joins the element's class name and the strategy's ID, e.g. "MenuItemUnit_42" for an ID of 42.
   */
  private String getXMLRefID(InventoryItemUnit unit) {
    return MenuItemUnit.class.getSimpleName() + "_" + getIDGenStrategy().getID(unit);
  }

  /**
   * Returns null for a null link and throws when the link has no price level; a missing price is
   * exported as zero.
   */
  private UnitPrice exportPrice(UnitPriceLevel unitPrice) {
    if (unitPrice == null) {
      return null;
    }
    if (unitPrice.getPriceLevel() == null) {
      throw new IllegalArgumentException("UnitPrice has no price level or price" + unitPrice);
    }
    UnitPrice exportPrice = factory.createUnitPrice();
    Price price = unitPrice.getPrice();
    exportPrice.setValue(price != null ? price.toBigDecimal() : Price.ZERO_DOLLAR.toBigDecimal());
    // The derived master ID is the negated object ID, e.g. 17 becomes -17, and it is written back
    // onto the passed object itself.
    if(unitPrice.getMasterId() == null)
    {
      // Without a master ID, derive a negative one from the object ID
      unitPrice.setMasterId(-1L * unitPrice.getID());
    }
    exportPrice = super.exportEntity(unitPrice, exportPrice, true);
    if(exportPrice != null)
    {
      PriceLevel level = unitPrice.getPriceLevel();
      exportPrice.setLabel(level.getLabel());
      // intValue keeps only the low 32 bits of the strategy's long ID.
      exportPrice.setPriceLevelID(getIDGenStrategy().getID(level).intValue());

      return exportPrice;
    }
    else
      return null;
  }

  /**
   * Default options come from the link's own item unit, and the option group is reacquired from
   * persistence before its options are read. If exportEntity returns null, the plain group element
   * is still returned with its quantities.
   */
  private ModificationGroup exportOptionGroupLink(InventoryOptionGroupLink optionGroupLink) {
    ModificationGroup exportGroup = factory.createModificationGroup();
    boolean hasContent = false;
    exportGroup.setSequence(optionGroupLink.getSequence());

    Set<InventoryOption> defaultOptions = null;

    for (InventoryDefaultMod mod : optionGroupLink.getItemUnit().getDefaultMods()) {
      if (mod instanceof InventoryDefaultOption) {
        if (defaultOptions == null) {
          defaultOptions = new HashSet<>();
        }
        defaultOptions.add(((InventoryDefaultOption) mod).getOption());

      }
    }


    InventoryOptionGroup opGroup = (InventoryOptionGroup) PersistenceManager.reacquire(optionGroupLink.getOptionGroup());
    for (InventoryOption option : opGroup.getOptions()) {
      hasContent |= addIfNotNull(exportGroup.getOptions(), exportModification(option, (defaultOptions != null && defaultOptions.contains(option))));
    }

    ModificationGroup exportEntity = super.exportEntity(opGroup, exportGroup, hasContent);
    if (exportEntity != null) {
      exportGroup = exportEntity;
    }
    // Only non-negated account type triggers are listed, comma-joined with a trailing comma, e.g.
    // "A,B,".
    if (!opGroup.getTriggers().isEmpty()) {
      StringBuilder SB = new StringBuilder();
      for (AbstractTrigger trigger : opGroup.getTriggers()) {
        if (trigger instanceof AccountTypeTrigger && !trigger.isNegate()) {
          SB.append(((AccountTypeTrigger) trigger).getAccountType()).append(",");
        }
      }
      String accountTypes = SB.toString();
      if (!accountTypes.isEmpty()) {
        exportGroup.setAccountType(accountTypes);
      }
    }
    exportGroup.setMinQty(optionGroupLink.getMinQty());
    exportGroup.setMaxQty(optionGroupLink.getMaxQty());
    exportGroup.setReducedZone(optionGroupLink.getReducedZone());


    return exportGroup;
  }

  /**
   * Returns null for a null modification or one not available online. The default flag is TRUE or
   * null, never FALSE, and a missing price is exported as zero.
   */
  private <T extends melvefen.database.inventory.Modification & ExportableObject> Modification exportModification(T inventoryModification, boolean isDefault) {
    if (inventoryModification == null) {
      return null;
    }
    if (!isModificationAvailableOnline(inventoryModification)) {
      return null;
    }
    Modification exportModification = factory.createModification();

    Price price = inventoryModification.getPrice() != null ? inventoryModification.getPrice() : Price.ZERO_DOLLAR;
    exportModification.setPrice(price.toBigDecimal());

    int i = inventoryModification.getSequence();
    exportModification.setSequence(i);

    exportModification.setDefaultMod(isDefault ? Boolean.TRUE : null);
    if (inventoryModification instanceof InventoryOption) {
      // Only options carry a reduced factor; adds and removes leave it unset.
      exportModification.setReducedFactor(((InventoryOption) inventoryModification).getReducedFactor());
    }
    return this.exportEntity(inventoryModification, exportModification, true);
  }

  /**
   * Reads the size directly, so the unit's size must not be null.
   */
  private Size exportSize(InventoryItemSize size) {
    Size menuItemSize = factory.createSize();
    menuItemSize.setSequence(size.getSequence());
    menuItemSize.setShortname(size.getShortName());
    return this.exportEntity(size, menuItemSize, true);
  }

  // Only whole and "Half-Half" portions are exported
  private Portion exportPortion(InventoryItemPortion fromInvItemPortion) {
    // Any other fractional portion returns null, which makes exportUnit drop the whole unit.
    Portion toMenuPortion = factory.createPortion();
    if (!fromInvItemPortion.isFractional()) {
      toMenuPortion.setValue("whole");
    } else {
      if ("Half-Half".equals(fromInvItemPortion.getLabel())) {
        toMenuPortion.setValue("half");
      } else {
        return null;
      }
    }
    return this.exportEntity(fromInvItemPortion, toMenuPortion, true);
  }

  /**
   * Built directly rather than through the factory and exportEntity, so its ID is the link's own
   * ID and not one from the ID strategy.
   */
  private MenuIngredient exportIngredient(StockInventoryUsageLink link) {
    MenuIngredient ingredient = new MenuIngredient();
    ingredient.setLabel(link.getShortName());
    ingredient.setID(link.getID());
    ingredient.setPrice(link.getRemovePrice() == null ? Price.ZERO_DOLLAR.toBigDecimal() : link.getRemovePrice().toBigDecimal());
    ingredient.setRemovable(link.isRemovable());
    ingredient.setQuantity(link.getQuantity().bigDecimalValue());
    return ingredient;
  }

  @Override
  final protected String getObjectFactoryPackage() {
    return "melvefen.integration.jaxb.online.menu";
  }

  /**
   * Logs the exporter's parameters with the cause and always throws a CouldNotMarshalException
   * carrying two suggestions.
   */
  private final void handleMarshalingIOException(String msg, IOException ex) throws CouldNotMarshalException {
    MelveFen.LOG.error("IOException marshaling with params : " + getErrorParamString(), ex);
    CouldNotMarshalException cnmEx = new CouldNotMarshalException("Could not export as an error occurred when writing the file", ex);
    cnmEx.addSuggestion("Try again with a different file location");
    cnmEx.addSuggestion("If this does not work contact MelveFen Technical Support");
    throw cnmEx;
  }

  @Override
  final protected String getErrorParamString() {
    String msg = "Export params = Inventory Profile : " + profile + ", Price Levels : ";
    for (PriceLevel level : priceLevels) {
      msg += level + ",";
    }
    return msg;
  }

  /**
   * Binds to the package that holds MelveFenMenu. Any JAXB, missing-file or XML stream error is
   * logged and the method returns null, so callers must check for null.
   */
  public static MelveFenMenu unmarshal(File file) throws CouldNotMarshalException {
    String packageName = MelveFenMenu.class.getPackage().getName();
    try {
      JAXBContext jc = JAXBContext.newInstance(packageName);
      Unmarshaller u = jc.createUnmarshaller();
      InputStream inputStream = new BufferedInputStream(new FileInputStream(file));
      // Read without DTDs or external entities
      XMLInputFactory xif = XMLInputFactory.newFactory();
      xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
      xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
      XMLStreamReader reader = xif.createXMLStreamReader(inputStream);
      MelveFenMenu doc = (MelveFenMenu) u.unmarshal(reader);
      return doc;
    } catch (UnmarshalException ex) {
      MelveFen.LOG.error("Error", ex);
    } catch (JAXBException jxb) {
      MelveFen.LOG.error("Error", jxb);
    } catch (FileNotFoundException ex) {
      MelveFen.LOG.error("Error", ex);
    } catch (XMLStreamException ex) {
      MelveFen.LOG.error("Error", ex);
    }

    return null;
  }

  /**
   * Only options, adds and removes have an online flag checked; any other modification type counts
   * as available.
   */
  private boolean isModificationAvailableOnline(melvefen.database.inventory.Modification inventoryModification) {
    if (inventoryModification instanceof InventoryOption) {
      InventoryOption option = (InventoryOption) inventoryModification;
      if (!option.isAvailableOnline()) {
        return false;
      }
    }

    if (inventoryModification instanceof InventoryAdd) {
      InventoryAdd add = (InventoryAdd) inventoryModification;
      if (!add.isAvailableOnline()) {
        return false;
      }
    }

    if (inventoryModification instanceof InventoryRemove) {
      InventoryRemove remove = (InventoryRemove) inventoryModification;
      if (!remove.isAvailableOnline()) {
        return false;
      }
    }
    return true;
  }

  @Override
  protected Schema getSchema() throws SAXException {
    return SchemaLoader.getSchema("Menu.xsd");
  }

  @Override
  public Class getRootElementType() {
    return MelveFenMenu.class;
  }

  /**
   * A null policy is ignored, so the previous policy, LinkedOnly by default, stays in force.
   */
  public void setPriceLevelPolicy(PriceLevelPolicy policy) {
    if (policy != null) {
      priceLevelPolicy = policy;
    }
  }
}
