/*
 * Builds the XML/JSON kiosk configuration sent to a self-service kiosk, identified by its IP
 * address, from the POS database. The first kiosk row whose IP matches is copied into a WebKiosk.
 * The copy holds the kiosk's scalar settings, every table group, its properties, and each path
 * with its pages and page items. It also holds each distinct menu those paths reference, with that
 * menu's active unit prices and combos. Page items refer to menu entries by the same IDs the
 * exported menus carry, so the client can join them. Every web object is created through one
 * shared ObjectFactory, and any failure while filling makes the whole lookup return null.
 */
package melvefen.webresource.kiosk;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.kiosk.Kiosk;
import melvefen.database.kiosk.KioskPath;
import melvefen.database.kiosk.KioskProperty;
import melvefen.database.kiosk.menu.KioskMenu;
import melvefen.database.kiosk.menu.KioskMenuCombo;
import melvefen.database.kiosk.menu.KioskMenuUnitPriceLevel;
import melvefen.database.kiosk.pages.AbstractOrderingKioskPage;
import melvefen.database.kiosk.pages.GridOrderingKioskPage;
import melvefen.database.kiosk.pages.ImageAndTextKioskPage;
import melvefen.database.kiosk.pages.KioskPage;
import melvefen.database.kiosk.pages.KioskPageType;
import melvefen.database.kiosk.pages.TabbedOrderingKioskPage;
import melvefen.database.kiosk.pages.item.KioskPageCombo;
import melvefen.database.kiosk.pages.item.KioskPageItem;
import melvefen.database.kiosk.pages.item.KioskPageItemType;
import melvefen.database.kiosk.pages.item.KioskPageUnitPrice;
import melvefen.database.queries.tables.TableGroupQueries;
import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.PhysicalTable;
import melvefen.database.tables.TableGroup;
import melvefen.integration.jaxb.kiosk.ObjectFactory;
import melvefen.integration.jaxb.kiosk.WebKiosk;
import melvefen.integration.jaxb.kiosk.WebKioskCourse;
import melvefen.integration.jaxb.kiosk.WebKioskMenu;
import melvefen.integration.jaxb.kiosk.WebKioskMenuCombo;
import melvefen.integration.jaxb.kiosk.WebKioskPage;
import melvefen.integration.jaxb.kiosk.WebKioskPageCombo;
import melvefen.integration.jaxb.kiosk.WebKioskPageGroupType;
import melvefen.integration.jaxb.kiosk.WebKioskPageItem;
import melvefen.integration.jaxb.kiosk.WebKioskPageType;
import melvefen.integration.jaxb.kiosk.WebKioskPageUnitPrice;
import melvefen.integration.jaxb.kiosk.WebKioskPath;
import melvefen.integration.jaxb.kiosk.WebKioskPathType;
import melvefen.integration.jaxb.kiosk.WebKioskPaymentIntegrationType;
import melvefen.integration.jaxb.kiosk.WebKioskProperty;
import melvefen.integration.jaxb.kiosk.WebKioskType;
import melvefen.integration.jaxb.kiosk.WebKioskUnitPriceLevel;
import melvefen.integration.jaxb.kiosk.WebTable;
import melvefen.integration.jaxb.kiosk.WebTableGroup;
import melvefen.webresource.WebResourceExporter;

public class KioskSettingsExporter extends WebResourceExporter<Kiosk>{

    /**
     * Factory for every JAXB web object built here; each exporter instance has its own, and
     * KioskSettingsResource makes a new exporter per request.
     */
    ObjectFactory kioskObjectFactory = new ObjectFactory();
    
    /**
     * Lists nine JAXB types for the WebResourceExporter base class.
     */
    @Override
    protected Class[] getBoundClasses() {
        return new Class[] {WebKiosk.class, 
                            WebKioskPath.class,
                            WebKioskPage.class,
                            WebKioskPageItem.class,
                            WebKioskUnitPriceLevel.class,
                            WebKioskMenuCombo.class,
                            WebKioskPageType.class,
                            WebKioskPathType.class,
                            WebKioskType.class};
    }

    @Override
    public String getName() {
        return "Kiosk Settings Resource";
    }

    /**
     * Returns the filled settings for the kiosk at this IP, or null when no kiosk matches or the
     * fill fails.
     */
    public WebKiosk getCurrentlyActiveKioskSettings(String ip) {
        WebKiosk result = kioskObjectFactory.createWebKiosk();
        // Loads every Kiosk row and scans them in memory; the first row whose IP matches wins, so
        // later duplicates with the same IP are ignored.
        List<Kiosk> kioskSettings = PersistenceManager.getObjectList(Kiosk.class, Query.select(Kiosk.class).toString());
        for (Kiosk kiosk : kioskSettings) {
            // The match ignores case, and a null ip never matches because equalsIgnoreCase(null)
            // is false.
            if (kiosk.getIp() != null && kiosk.getIp().equalsIgnoreCase(ip)) {
                if (fillWebKioskFromKioskSource(result, kiosk)) {
                    return result;
                } else {
                    // A failed fill may have left the object half populated, so it is discarded
                    // rather than returned.
                    result = null;
                    return result;
                }
            }
        }
        result = null;
        return result;
    }
    
    /**
     * Lets a caller ask whether settings changed without building the full WebKiosk. Returns 0
     * when no kiosk has this IP, which cannot be told apart from a matching kiosk whose version is
     * 0.
     */
    public long getCurrentlyActiveKioskSettingsVersion(String ip) {
        long version = 0;
        List<Kiosk> kioskSettings = PersistenceManager.getObjectList(Kiosk.class, Query.select(Kiosk.class).toString());
        for (Kiosk kiosk : kioskSettings) {
            if (kiosk.getIp() != null && kiosk.getIp().equalsIgnoreCase(ip)) {
                version = kiosk.getVersion();
                return version;
            }                
        }
        return version;
    }
    
    /**
     *
     * @param webKiosk The (empty) WebKiosk object which needs to be filled
     * @param posKiosk The POS Kiosk object which we'll plunder for all info
     * @return true if the WebKiosk object was filled successfully
     */
    private boolean fillWebKioskFromKioskSource(WebKiosk webKiosk, Kiosk posKiosk) {
        // Returns false either when an argument is null or when any step inside the try throws. In
        // that case the WebKiosk may already hold some of the copied fields.
        boolean result = true;
        if (webKiosk == null || posKiosk == null) {
            MelveFen.LOG.error("webresource object or database object is null - not able to fill webresource 'WebKiosk'...");
            result = false;
        } else {
            try {                
                webKiosk.setID(posKiosk.getID());
                webKiosk.setIp(posKiosk.getIp());
                webKiosk.setLabel(posKiosk.getLabel());
                webKiosk.setSettingversion(posKiosk.getSettingversion());
                // fromValue on the enum's toString text throws for a value with no matching web
                // constant. A null kiosk type throws NullPointerException. Both land in the catch
                // below and make the result false.
                webKiosk.setKioskType(WebKioskType.fromValue(posKiosk.getKioskType().toString()));
                webKiosk.setWelcomeTitle(posKiosk.getWelcomeTitle());
                webKiosk.setWelcomeText(posKiosk.getWelcomeText());
                webKiosk.setTheme(posKiosk.getTheme());
                webKiosk.setPaymentIntegrationType(WebKioskPaymentIntegrationType.fromValue(posKiosk.getIntegratedPaymentType().toString()));
                // The cash drawer is optional; without one the integrated-payment cash drawer
                // field is left unset.
                if (posKiosk.getPaymentCashDrawer() != null) {
                    webKiosk.setIntegratedPaymentCashdrawer(posKiosk.getPaymentCashDrawer().getID());
                }
                // No null check here, so a kiosk without a maximum payment amount fails the whole
                // fill.
                webKiosk.setMaxIntegratedPaymentAmount(posKiosk.getMaxIntegratedPaymentAmount().doubleValue());
                // Table groups are not filtered by kiosk; every kiosk receives all groups from
                // TableGroupQueries.
                addTableGroupsToWebKiosk(webKiosk);
                // Add kiosk properties to the web resource
                List<WebKioskProperty> kioskProperties = new ArrayList<>();
                for (KioskProperty prop : posKiosk.getKioskProps()) {
                    WebKioskProperty webProp = kioskObjectFactory.createWebKioskProperty();
                    webProp.setKey(prop.getKey());
                    webProp.setValue(prop.getValue());
                    kioskProperties.add(webProp);
                }
                webKiosk.getKioskPropertys().addAll(kioskProperties);
                // stage the menus
                Set<KioskMenu> menus = new HashSet<>();
                for (KioskPath path : posKiosk.getPaths()) {
                    WebKioskPath webPath = kioskObjectFactory.createWebKioskPath();
                    webPath.setID(path.getID());
                    webPath.setLabel(path.getLabel());
                    webPath.setRequireLogin(path.isRequireLogin());
                    webPath.setShowLoginAtStart(path.isShowLoginAtStart());
                    webPath.setPathAlias(path.getAlias());
                    webPath.setPathIcon(path.getPathIcon());
                    // Path type is optional; a null or empty type leaves it unset instead of
                    // passing an empty string to fromValue.
                    if (path.getPathType() != null && !path.getPathType().toString().isEmpty()) {
                        webPath.setPathType(WebKioskPathType.fromValue(path.getPathType().toString()));
                    }
                    for (KioskPage page : path.getPages()) {
                        KioskPageType type = page.getKioskPageType();
                        WebKioskPage webPage = kioskObjectFactory.createWebKioskPage();
                        // Set common kiosk page fields
                        webPage.setID(page.getID());
                        webPage.setForced(page.isForced());
                        webPage.setWelcomeText(page.getWelcomeText());
                        webPage.setSequence(page.getSequence());
                        webPage.setLabel(page.getLabel());
                        webPage.setBackground(page.getBackground());
                        webPage.setOneTouchOrdering(page.isOneTouchOrdering());
                        webPage.setFastFinish(page.getFastFinish());
                        // Set Image and text page options
                        if (type.equals(KioskPageType.ImageAndText)) {
                            // This is an image and text page
                            webPage.setPageImage(((ImageAndTextKioskPage) page).getPageImage());
                            // Only ImageAndText pages carry image and text. Page types other than
                            // the three handled here get just the common fields and no page type.
                            webPage.setPageText(((ImageAndTextKioskPage) page).getPageText());
                            webPage.setPageType(WebKioskPageType.IMAGE_AND_TEXT);
                        }
                        // Set grid or tabbed ordering kiosk page options
                        else if (type.equals(KioskPageType.GridOrdering) ||
                                type.equals(KioskPageType.TabbedOrdering)) {
                            // This is an ordering page
                            AbstractOrderingKioskPage orderingPage = (AbstractOrderingKioskPage) page;
                            // The item group type is mapped by enum constant name, so the POS and
                            // web enums must use identical constant names.
                            webPage.setPageGroupType(WebKioskPageGroupType.fromValue(orderingPage.getItemGroupType().name()));
                            // Set course (if any)
                            if (orderingPage.getCourse() != null) {
                                // The course is copied inline rather than by reference, so each
                                // ordering page carries its own WebKioskCourse.
                                WebKioskCourse webCourse = kioskObjectFactory.createWebKioskCourse();
                                webCourse.setID(orderingPage.getCourse().getID());
                                webCourse.setName(orderingPage.getCourse().getName());
                                webCourse.setSequence(orderingPage.getCourse().getSequence());
                                webPage.setWebKioskCourse (webCourse);
                            }
                            // Set each item on the page
                            setPageItems(webPage, orderingPage);
                            
                            // Grid and tabbed pages both expose columns and rows but through
                            // different subclasses, hence the separate casts.
                            if (KioskPageType.GridOrdering.equals(type)) {
                                webPage.setColumns(((GridOrderingKioskPage)page).getColumns());
                                webPage.setRows(((GridOrderingKioskPage)page).getRows());
                                webPage.setPageType(WebKioskPageType.GRID_ORDERING);
                            }
                            else if (KioskPageType.TabbedOrdering.equals(type)) {
                                webPage.setColumns(((TabbedOrderingKioskPage)page).getColumns());
                                webPage.setRows(((TabbedOrderingKioskPage)page).getRows());
                                webPage.setPageType(WebKioskPageType.TABBED_ORDERING);
                            }
                        }

                        // Pages are added in the order getPages returns them; the sequence field
                        // copied above carries the intended ordering.
                        webPath.getWebKioskPages().add(webPage);
                    }
                    menus.add(path.getMenu());
                    webKiosk.getKioskPaths().add(webPath);
                }
                // Menus are built only after all paths are walked, so each distinct menu is
                // converted once regardless of how many paths use it.
                for (KioskMenu nextMenu : menus) {
                        webKiosk.getKioskMenus().add(createKioskMenuWithAllAvailableMenuItems(nextMenu));
                }                
            } catch (Exception ex) {
                // Any exception, including ClassCastException or an unknown page item type, is
                // printed and logged and reported only as a false result.
                result = false;
                ex.printStackTrace();
                MelveFenLog.LOG.error("error while trying to fill the kiosk settings webresource... exception: "+ex.getMessage());
            }
            return result;
        }
        return result;
    }

    private void addTableGroupsToWebKiosk(WebKiosk webKiosk) {                
        webKiosk.getWebTableGroups().addAll(getWebTableGroups());
    }  

    /**
     * Public so KioskSettingsResource can serve table groups on their own. Each call queries the
     * database again and builds fresh web objects.
     */
    public List<WebTableGroup> getWebTableGroups() {
        // Get all tablegroups
        List<WebTableGroup> groups = new ArrayList<>();
        List<TableGroup> tableGroups = TableGroupQueries.getTableGroups();
        for (TableGroup tg : tableGroups) {
            WebTableGroup webTableGroup = kioskObjectFactory.createWebTableGroup();
            webTableGroup.setID(tg.getID());
            webTableGroup.setName(tg.getName());
            webTableGroup.setSequence(tg.getSequence());
            addTablesToGroup(tg, webTableGroup);
            groups.add(webTableGroup);
        }
        return groups;
    }

    private void addTablesToGroup(TableGroup posTableGroup, WebTableGroup webTableGroup) {
        // Tables are appended to the JAXB-owned list returned by getTables, so adding to
        // kioskTables fills the group directly.
        List<WebTable> kioskTables = webTableGroup.getTables();
        for (LogicalTable nextTable : posTableGroup.getTables()){
            // Each logical table is represented by its primary physical table
            PhysicalTable primPhysTable = nextTable.getPrimaryPhysicalTable();
            // The exported table ID is the primary physical table's ID, not the logical table's.
            WebTable webTable = kioskObjectFactory.createWebTable();
            webTable.setID(primPhysTable.getID());
            webTable.setName(primPhysTable.getName());
            kioskTables.add(webTable);
        }
    }      
    
    /**
     *  Method to create a webkiosk menu object out of one kiosk menu database object
     */
    private WebKioskMenu createKioskMenuWithAllAvailableMenuItems(KioskMenu menu) {
        // Only active unit price levels and active combos are exported. Page items pointing at
        // inactive entries keep their IDs but will find no matching menu entry.
        List<KioskMenuUnitPriceLevel> levels = menu.getActiveLevels();
        WebKioskMenu webMenu = kioskObjectFactory.createWebKioskMenu();
        webMenu.setID(menu.getID());
        webMenu.setLabel(menu.getLabel());
        webMenu.setStoreId(menu.getStoreId());
        webMenu.setVersion(menu.getVersion());
        
        
        for (KioskMenuUnitPriceLevel kioskUnitPrice : levels) {
            WebKioskUnitPriceLevel webUnitPrice = kioskObjectFactory.createWebKioskUnitPriceLevel();
            // This ID is the KioskMenuUnitPriceLevel ID, the same value makePageItem writes into a
            // unit-price page item's link field.
            webUnitPrice.setID(kioskUnitPrice.getID());
            webUnitPrice.setUnitId(kioskUnitPrice.getUnitPriceLevel().getUnit().getID());
            webUnitPrice.setPriceLevelId(kioskUnitPrice.getUnitPriceLevel().getPriceLevel().getID());
            // The label shown for a price level comes from its unit's item label, not from the
            // price level.
            webUnitPrice.setLabel(kioskUnitPrice.getUnitPriceLevel().getUnit().getItemLabel());
            webUnitPrice.setIcon(kioskUnitPrice.getIcon());
            webUnitPrice.setItemAlias(kioskUnitPrice.getItemAlias());
            webMenu.getWebKioskUnitPriceLevels().add(webUnitPrice);
        }
        
        for (KioskMenuCombo kioskCombo : menu.getActiveCombos()) {
            WebKioskMenuCombo webCombo = kioskObjectFactory.createWebKioskMenuCombo();
            // The menu-combo row's own ID is exported as ID and the underlying combo's ID
            // separately as comboId. Page items link to the former.
            webCombo.setID(kioskCombo.getID());
            webCombo.setComboId( kioskCombo.getCombo().getID());
            webCombo.setLabel(kioskCombo.getCombo().getLabel());
            webCombo.setComboIcon(kioskCombo.getComboIcon());
            webCombo.setComboAlias(kioskCombo.getComboAlias());
            webMenu.getWebKioskCombos().add(webCombo);
        }
        return webMenu;
    }

    /**
     * Each item kind goes into its own typed list on the page, so makePageItem must produce the
     * subtype matching the list it lands in.
     */
    private void setPageItems(WebKioskPage webPage, AbstractOrderingKioskPage page) {
        // Get Unit Price items
        loadPageItem(page.getPageItems(KioskPageItemType.UnitPrice), webPage.getWebKioskPageUnitPrices());
        // Get Combos
        loadPageItem(page.getPageItems(KioskPageItemType.Combo), webPage.getWebKioskPageCombos());
        // Get Clickables
        loadPageItem(page.getPageItems(KioskPageItemType.Clickable), webPage.getWebKioskPageClickables());
    }        

    /**
     * The raw List lets one loader fill all three typed lists. Clearing first makes repeated calls
     * replace rather than append items.
     */
    private void loadPageItem(List<KioskPageItem> items, List webItems) {
        webItems.clear();
        for (KioskPageItem item : items) {
            webItems.add(makePageItem(item));
        }
    }
    /**
     * Chooses the web subtype from the item type, then copies the fields common to all items. An
     * unrecognised type throws IllegalArgumentException, which fails the whole kiosk fill.
     */
    private WebKioskPageItem makePageItem(KioskPageItem posPageItem) {
        WebKioskPageItem webPageItem;
        if (KioskPageItemType.Clickable.equals(posPageItem.getItemType())) {
             webPageItem = kioskObjectFactory.createWebKioskPageClickable();
        }
        else
        if (KioskPageItemType.Combo.equals(posPageItem.getItemType())) {
             webPageItem = kioskObjectFactory.createWebKioskPageCombo();
             // The link to a menu combo is optional; without an orderable combo the combo ID stays
             // unset.
             KioskMenuCombo combo = ((KioskPageCombo)posPageItem).getOrderableCombo();
             if (combo != null) {
                 ((WebKioskPageCombo)webPageItem).setWebKioskMenuComboId(combo.getID());
             }
        }
        else
        if (KioskPageItemType.UnitPrice.equals(posPageItem.getItemType())) {
             webPageItem = kioskObjectFactory.createWebKioskPageUnitPrice();
             KioskPageUnitPrice unitPriceItem = (KioskPageUnitPrice)posPageItem;
             KioskMenuUnitPriceLevel unitPriceLevel = unitPriceItem.getOrderableUnitPriceLevel();
             // Without an orderable unit price level, the unit-price item is exported with no menu
             // link.
             if (unitPriceLevel != null) {
                 ((WebKioskPageUnitPrice)webPageItem).setWebKioskMenuUnitPriceLevelId(unitPriceLevel.getID());
             }
        }
        else 
            throw new IllegalArgumentException("Unknown kind of KioskPageItemType:"+posPageItem.getItemType());
        
        webPageItem.setID(posPageItem.getID());
        webPageItem.setSequence(posPageItem.getSequence());
        webPageItem.setLabel(posPageItem.getLabel());
        webPageItem.setIcon(posPageItem.getIcon());
        // nextPage is optional; when present only its ID is sent, so the client resolves
        // navigation against the exported pages.
        KioskPage nextPage = posPageItem.getNextPage();
        if (nextPage != null)
            webPageItem.setNextPageId(nextPage.getID());
        
        return webPageItem;
    }
}
