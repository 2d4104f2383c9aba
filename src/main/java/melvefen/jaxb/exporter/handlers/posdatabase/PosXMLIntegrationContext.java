/*
 * Sets up the context that exports and imports the point-of-sale database as XML. The constructor
 * registers handlers for system, stock and inventory types, many of them wrapped in reference
 * handlers built by the factories or by RefHandler. The context also holds an export mode,
 * incremental unless changed, and a name. validateExportStructure enlarges the set of objects
 * chosen for export so that it also holds what they depend on: item categories, menu groups and
 * their direct parents, each group's default category and each group's profile. The private
 * helpers read and add to the same per-class object collections through getObjects, contains and
 * addObject.
 */
package melvefen.jaxb.exporter.handlers.posdatabase;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.persistence.PersistenceDelegate;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuOptionGroup;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuOptionGroupRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuPortionRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuSizeRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosPriceAdjustmentRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosPrinterGroupRef;

import java.util.Collection;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.hardware.PrinterGroup;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;
import melvefen.database.stock.usagelink.StockUsageAddLink;
import melvefen.database.stock.usagelink.StockUsageOptionLink;
import melvefen.jaxb.exporter.handlers.online.idstrategy.IntegrationIDStrategy;
import melvefen.jaxb.exporter.handlers.posdatabase.inventory.InventoryHandlerFactory;
import melvefen.jaxb.exporter.handlers.posdatabase.inventory.RefHandler;
import melvefen.jaxb.exporter.handlers.posdatabase.stock.StockHandlerFactory;
import melvefen.jaxb.exporter.handlers.posdatabase.system.SystemHandlerFactory;

public class PosXMLIntegrationContext extends AbstractXMLIntegrationContext<ObjectFactory> {

    /**
     * Incremental until setExportMode is called; the value is only stored and returned here, and
     * its use lies with the handlers and callers.
     */
    private ExportMode integrationMode = ExportMode.Incremental;

    private String integrationName = "";

    public PosXMLIntegrationContext(EventContext ctx, PersistenceDelegate persistence, IntegrationIDStrategy idStrategy) {
        super(idStrategy, persistence);
        setEventContext(ctx);

        // The inner config shift handler is handed only to its reference wrapper; only the wrapper
        // is registered.
        register(SystemHandlerFactory.createConfigShiftRefHandler(SystemHandlerFactory.createConfigShiftHandler(this), this));
        register(SystemHandlerFactory.createCustomerCategoryRefHandler(SystemHandlerFactory.createCustomerCategoryHandler(this), this));

        register(StockHandlerFactory.createStockAreaRefHandler(register(StockHandlerFactory.createStockAreaHandler(this)), this));
        register(StockHandlerFactory.createStockSupplierRefHandler(register(StockHandlerFactory.createStockSupplierHandler(this)), this));
        register(StockHandlerFactory.createStockItemHandler(this));
        // A second stock item handler instance is built for this reference wrapper, separate from
        // the one registered on the line above.
        register(StockHandlerFactory.createStockItemRefHandler(StockHandlerFactory.createStockItemHandler(this), this));
        register(StockHandlerFactory.createStockGroupHandler(this));
        register(StockHandlerFactory.createStockOnHandHandler(this));

        register(InventoryHandlerFactory.createCustomerCategoryHandler(this));
        register(InventoryHandlerFactory.createInventorySpecialHandler(this));
        register(InventoryHandlerFactory.createInventoryProfileHandler(this));
        register(InventoryHandlerFactory.createInventoryCategoryRefHandler(InventoryHandlerFactory.createInventoryCategoryHandler(this), this));
        register(InventoryHandlerFactory.createInventoryGroupRefHandler(InventoryHandlerFactory.createInventoryGroupHandler(this), this));
        register(InventoryHandlerFactory.createInventoryItemHandler(this));
        register(InventoryHandlerFactory.createPrinterGroupHandler(this));
        register(InventoryHandlerFactory.createInventoryRemoveHandler(this));
        register(InventoryHandlerFactory.createTriggerRefHandler(InventoryHandlerFactory.createTriggerHandler(this), this));
        register(InventoryHandlerFactory.createTriggerOrderedUnitHandler(this));
        register(InventoryHandlerFactory.createTriggerOrderedSectionHandler(this));
        register(InventoryHandlerFactory.createPriceLevelRefHandler(InventoryHandlerFactory.createPriceLevelHandler(this), this));
        register(RefHandler.create(InventoryPriceAdjustment.class, PosPriceAdjustmentRef.class, this, InventoryHandlerFactory.createPriceAdustmentHandler(this)));
        // The option group reference handler is built before it is registered because the menu
        // option group reference handler needs the same instance, and both are then registered.
        RefHandler<InventoryOptionGroup, PosMenuOptionGroupRef, ObjectFactory, PosMenuOptionGroup> optionGroupRefHandler = RefHandler.create(InventoryOptionGroup.class, PosMenuOptionGroupRef.class, this,
                InventoryHandlerFactory.createMenuOptionGroupHandler(this));
        register(InventoryHandlerFactory.createMenuOptionGroupRefHandler(this, optionGroupRefHandler));
        register(optionGroupRefHandler);
        register(InventoryHandlerFactory.createMenuOptionHandler(this));
        register(InventoryHandlerFactory.createMenuPlusGroupRefHandler(InventoryHandlerFactory.createMenuPlusGroupHandler(this), this));

        register(InventoryHandlerFactory.createModificationRefHandler(this));
        register(InventoryHandlerFactory.createMenuPlusHandler(this));
        register(InventoryHandlerFactory.createAdvancedAddRemoveHandler(this));
        register(InventoryHandlerFactory.createMenuUnitRefHandler(InventoryHandlerFactory.createMenuUnitHandler(this), this));

        register(RefHandler.create(InventoryItemSize.class, PosMenuSizeRef.class, this, InventoryHandlerFactory.createMenuSizeHandler(this)));
        register(RefHandler.create(InventoryItemPortion.class, PosMenuPortionRef.class, this, InventoryHandlerFactory.createMenuPortionHandler(this)));
        register(RefHandler.create(PrinterGroup.class, PosPrinterGroupRef.class, this, InventoryHandlerFactory.createPrinterGroupHandler(this)));

        register(InventoryHandlerFactory.createMenuUnitPriceHandler(this));

        register(InventoryHandlerFactory.createMenuComboHandler(this));
        register(InventoryHandlerFactory.createMenuGroupHandlerRef(InventoryHandlerFactory.createMenuComboGroupHandler(this), this));
        register(InventoryHandlerFactory.createMenuComboGroupUnitLinkHandler(this));
        register(InventoryHandlerFactory.createMenuComboGroupSectionLinkHandler(this));

        // One factory method gives a handler per usage link class: option, inventory and add
        // links.
        register(InventoryHandlerFactory.createStockMenuUsageLinkHandler(StockUsageOptionLink.class, this));
        register(InventoryHandlerFactory.createStockMenuUsageLinkHandler(StockInventoryUsageLink.class, this));
        register(InventoryHandlerFactory.createStockMenuUsageLinkHandler(StockUsageAddLink.class, this));
    }

    public void setExportMode(ExportMode integrationMode) {
        this.integrationMode = integrationMode;
    }

    public ExportMode getExportMode() {
        return integrationMode;
    }

    /**
     * Sets the value that getIntegrationName returns.
     */
    public void setName(String name) {
        this.integrationName = name;
    }

    public String getIntegrationName() {
        return integrationName;
    }

    public void validate() {
    }

    /**
     * Widens the chosen objects in one of three ways. If items are chosen, each item's category
     * and menu group are added. Otherwise, if profiles are chosen, the groups of those profiles
     * are walked. Otherwise every known profile is added and their groups are walked. The result
     * flag is never changed, so the method returns true, and its effect lies in the objects it
     * adds to the context.
     */
    public boolean validateExportStructure() {
        boolean result = true;
        // The three collections are read once here. Later contains checks in this method use these
        // references.
        Collection<InventoryItem> items = getObjects(InventoryItem.class);
        Collection<InventoryCategory> categories = getObjects(InventoryCategory.class);
        Collection<InventoryProfile> profiles = getObjects(InventoryProfile.class);

        // pull in the structures the exported items or profiles depend on
        if (!items.isEmpty()) {
            for (InventoryItem item : items) {
                InventoryCategory cat = item.getCategory();
                // Checks the collection read at the start. A category added for one item is
                // therefore checked again against that same collection for the next item with the
                // same category.
                if (!categories.contains(cat)) {
                    addObject(InventoryCategory.class, cat);
                }

                // add the relevant inventoryGroup and any related groups
                InventoryGroup group = item.getMenuGroup();
                // Adds the menu group and its direct parent groups, then the group's default
                // category and profile.
                checkInventoryGroupRecursive(group);
            }
        } // end  if
        else if (!profiles.isEmpty()) {
            // Used only when no items were chosen, so chosen profiles lead to their groups rather
            // than to single items.
            checkCategoriesOverProfilesAndGroups();
        }
        else {
            // nothing selected: add every profile
            for (InventoryProfile profile : InventoryProfile.getAllProfiles()) {
                if (!profiles.contains(profile)) {
                    addObject(InventoryProfile.class, profile);
                }
            } // end for

            if (!profiles.isEmpty()) {
                checkCategoriesOverProfilesAndGroups();
            }
        }

        return result;
    }

    /**
     * Walks every known profile. When the profile collection is empty, the groups of all profiles
     * are walked; otherwise only the groups of profiles in the collection are walked. For example,
     * with profiles A, B and C known and only B chosen, only B's groups are added.
     */
    private void checkCategoriesOverProfilesAndGroups() {
        // get the current inventory profiles
        Collection<InventoryProfile> profiles = getObjects(InventoryProfile.class);

        for (InventoryProfile profile : InventoryProfile.getAllProfiles()) {

            // if we didn't filter, or we have the profile in our filter then get the groups in the profile for recursivity
            if (profiles.isEmpty() || profiles.contains(profile)) {

                List<InventoryGroup> profGroups = profile.getProfileGroups(true);
                // Guards against a null or empty group list from the profile.
                if (profGroups != null && !profGroups.isEmpty()) {
                    // for each group check this and its parents
                    for (InventoryGroup group : profGroups) {
                        checkInventoryGroupRecursive(group);
                    }
                }
            }
        } // end for
    }

    /**
     * Despite its name, this method goes only one level up. It adds the group and its direct
     * parents, but not the parents' own parents. The default category and profile are filled in
     * for the given group only, not for its parents.
     */
    private void checkInventoryGroupRecursive(InventoryGroup group) {
        // add the relevant inventoryGroup and any related groups
        Collection<InventoryGroup> groups = getObjects(InventoryGroup.class);
        // The group collection is read once at the top of the method, so the parent checks below
        // test that same collection.
        if (!groups.contains(group)) {
            addObject(InventoryGroup.class, group);
        }

        if (group.getParentGroups() != null && !group.getParentGroups().isEmpty()) {
            for (InventoryGroup parentGroup : group.getParentGroups()) {
                if (!groups.contains(parentGroup)) {
                    addObject(InventoryGroup.class, parentGroup);
                }
            }
        }

        // get the groups default category and inventory profile too
        fillCategoryIfNecessary(group);
        fillInventoryProfileIfNecessary(group);
    }

    private void fillCategoryIfNecessary(InventoryGroup group) {
        getObjects(InventoryCategory.class);

        // add the group's default category if it is not exported yet
        InventoryCategory category = group.getDefaultCategory();
        // A null default category is skipped. A category already exported is not added again.
        if (category != null && !contains(InventoryCategory.class, category)) {
            addObject(InventoryCategory.class, category);
        }
    }

    /**
     * Unlike the other helpers, this method does no contains or null check, so how a repeated or
     * null profile is handled is left to addObject.
     */
    private void fillInventoryProfileIfNecessary(InventoryGroup group) {
        // add the group's profile
        addObject(InventoryProfile.class, group.getProfile());
    }
}
