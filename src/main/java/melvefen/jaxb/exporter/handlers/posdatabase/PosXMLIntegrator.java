/*
 * Converts between persisted domain objects and a JAXB PosDatabase tree, in both directions.
 * Export validates the integration context, writes metadata, then fills the system, stock and menu
 * sections, building each list with the Handler that the context registers for a domain and
 * element class pair. Import clears the context, reloads tax codes, unmarshals the stream and
 * converts each section into context objects through the same handlers. It then saves them in a
 * fixed class order, logging changes, and in Complete mode deletes rows lacking a master ID and
 * relinks display profiles before flushing caches. The integration context is shared mutable
 * state, and any export given a context replaces the stored one.
 */
package melvefen.jaxb.exporter.handlers.posdatabase;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.integration.jaxb.Handler;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.Executable;
import au.com.melvefen.persistence.PersistenceDelegate;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.persistence.SuperSaveable;
import au.com.melvefen.persistence.cache.CacheManager;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosAdvancedAddRemove;
import au.com.melvefen.xmlintegration.system.posdatabase.PosCustomerCategory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosDatabase;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuCategory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuConfig;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuOptionGroup;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuPlusGroup;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuPortion;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuProfile;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuSize;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuSpecial;
import au.com.melvefen.xmlintegration.system.posdatabase.PosPriceAdjustment;
import au.com.melvefen.xmlintegration.system.posdatabase.PosPriceLevel;
import au.com.melvefen.xmlintegration.system.posdatabase.PosPrinterGroup;
import au.com.melvefen.xmlintegration.system.posdatabase.PosShift;
import au.com.melvefen.xmlintegration.system.posdatabase.PosStockArea;
import au.com.melvefen.xmlintegration.system.posdatabase.PosStockConfig;
import au.com.melvefen.xmlintegration.system.posdatabase.PosStockGroup;
import au.com.melvefen.xmlintegration.system.posdatabase.PosSupplier;
import au.com.melvefen.xmlintegration.system.posdatabase.PosSystemConfig;
import au.com.melvefen.xmlintegration.system.posdatabase.PosTrigger;
import au.com.melvefen.xmlintegration.system.posdatabase.PosTriggerOrderedItemLink;
import au.com.melvefen.xmlintegration.system.posdatabase.PosTriggerOrderedSectionLink;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.xml.bind.UnmarshalException;
import javax.xml.validation.Schema;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.PosChangeLogger;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.hardware.PrinterGroup;
import melvefen.database.inventory.ConfigDisplayProfile;
import melvefen.database.inventory.InventoryAddGroup;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.InventorySpecial;
import melvefen.database.inventory.ModificationSize;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.InventoryTriggerGroupLink;
import melvefen.database.inventory.triggers.InventoryTriggerItemUnitLink;
import melvefen.database.misc.ConfigShift;
import melvefen.database.misc.HOConfig;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.misc.SystemProperty;
import melvefen.database.sales.CustomerCategory;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockGroup;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockOnHand;
import melvefen.database.stock.StockSupplier;
import melvefen.jaxb.exporter.EntityExporter;
import melvefen.jaxb.exporter.XMLHelper;
import melvefen.jaxb.exporter.handlers.online.idstrategy.IntegrationIDStrategyFactory;
import melvefen.jaxb.exporter.masterid.POSMasterIDGenerator;
import melvefen.jaxb.schema.SchemaLoader;
import melvefen.services.database.ClearMasterIdsExecutable;

import org.xml.sax.SAXException;

public class PosXMLIntegrator extends EntityExporter<PosDatabase> {

	/**
	 * Holds the domain objects grouped by class, the handlers and named attributes for the current
	 * run; generatePosDatabase overwrites it, so an import after an export with an explicit
	 * context works on that context.
	 */
	private PosXMLIntegrationContext integrationContext;

	private final ObjectFactory objectFactory = new ObjectFactory();
	/**
	 * Source of every query in this class, including tax codes, rows without master IDs and
	 * display profiles; generateMasterIDs gets its own delegate from PersistenceManager instead.
	 */
	protected final PersistenceDelegate persistence;
	/**
	 * Reset at the start of each import and by clearAfterImport; every object passed to saveAll is
	 * shown to it before it is saved.
	 */
	protected final PosChangeLogger changeLogger;

	/**
	 * Order matters: persistence must be assigned before createIntegrationContext builds the ID
	 * strategy from it and before addTaxObjects queries through it, so a new integrator starts
	 * with all tax codes loaded in its context.
	 */
	public PosXMLIntegrator(EventContext eventContext,
			PersistenceDelegate persistenceDelegate) {
		persistence = persistenceDelegate;
		changeLogger = new PosChangeLogger();
		integrationContext = createIntegrationContext(eventContext);
		addTaxObjects();
	}

	/**
	 * Loads every TaxCode with an unfiltered select and adds them to the context; runs at
	 * construction and again in prepareContextForImport, because clearing the context drops them.
	 */
	protected void addTaxObjects() {
		integrationContext.addObjects(TaxCode.class,
				persistence.getObjectList(TaxCode.class,
						Query.select(TaxCode.class).toString(), null, null));
	}

	/**
	 * The ID strategy is picked from the online integration ID strategy system property;
	 * subclasses can override this to supply a different context.
	 */
	protected PosXMLIntegrationContext createIntegrationContext(EventContext ctx) {
		PosXMLIntegrationContext context = new PosXMLIntegrationContext(ctx,
				persistence, IntegrationIDStrategyFactory.getStrategy(
						SystemProperty.getInstance()
								.getOnlineIntegrationIdStrategy(), persistence));
		return context;
	}

	public PosXMLIntegrationContext getIntegrationContext() {
		return integrationContext;
	}

	protected ObjectFactory getObjectFactory() {
		return objectFactory;
	}

	protected void setIntegrationContext(PosXMLIntegrationContext context) {
		integrationContext = context;
	}

	/**
	 * Uses whichever context is currently stored, which may be one left by an earlier export or
	 * import.
	 */
	public void export(File file) {
		export(integrationContext, file);
	}

	/**
	 * When validateExportStructure fails, generatePosDatabase returns null and no file is written;
	 * the caller gets no error or return value to tell the difference.
	 */
	public void export(PosXMLIntegrationContext context, File file) {
		PosDatabase db = generatePosDatabase(context);
		if (db != null) {
			marshal(db, file);
		}
	}

	public void export(PosXMLIntegrationContext context, OutputStream out) {
		PosDatabase db = generatePosDatabase(context);
		if (db != null) {
			marshal(db, out);
		}
	}

	/**
	 * Stores the given context as the current one before validating, so it stays in place even
	 * when validation fails. Sections are filled system, then stock, then menu, all reading
	 * objects already in the context; nothing is queried here.
	 */
	private PosDatabase generatePosDatabase(PosXMLIntegrationContext context) {
		this.integrationContext = context;
		if (integrationContext.validateExportStructure()) {
			PosDatabase database = objectFactory.createPosDatabase();
			fillMetaData(database);
			exportSystemConfig(database);
			exportStockConfig(database);
			exportMenuConfig(database);
			return database;
		} else {
			return null;
		}
	}

	/**
	 * The mode is written as the ExportMode's string form; importDB reads it back with
	 * ExportMode.valueOf, so the written text has to be a constant name, and Complete is the value
	 * that turns on the deletion pass.
	 */
	protected void fillMetaData(PosDatabase database) {
		database.setExportDate(XMLHelper.getDateType(new java.util.Date()));
		database.setMode(integrationContext.getExportMode().toString());
		database.setDatabaseName(integrationContext.getIntegrationName());
	}

	protected void exportSystemConfig(PosDatabase posDatabase) {
		PosSystemConfig systemConfig = objectFactory.createPosSystemConfig();
		posDatabase.setSystemConfig(systemConfig);
		exportList(integrationContext.getObjects(ConfigShift.class),
				systemConfig.getShifts(), ConfigShift.class, PosShift.class);
		exportList(integrationContext.getObjects(CustomerCategory.class),
				systemConfig.getCustomerCategories(), CustomerCategory.class,
				PosCustomerCategory.class);
	}

	protected void exportStockConfig(PosDatabase posDatabase) {
		PosStockConfig stockConfig = objectFactory.createPosStockConfig();
		posDatabase.setStockConfig(stockConfig);
		exportList(integrationContext.getObjects(StockSupplier.class),
				stockConfig.getSuppliers(), StockSupplier.class,
				PosSupplier.class);
		exportList(integrationContext.getObjects(StockArea.class),
				stockConfig.getStockAreas(), StockArea.class,
				PosStockArea.class);
		exportList(integrationContext.getObjects(StockGroup.class),
				stockConfig.getStockGroups(), StockGroup.class,
				PosStockGroup.class);
	}

	/**
	 * Looks up the handler once, then converts each domain object and appends the result in the
	 * collection's iteration order. An empty collection adds nothing, but the handler lookup still
	 * runs first, so a missing handler fails even when there is no data.
	 */
	protected <D extends PersistentObject, E> void exportList(
			Collection<? extends D> domainObjs, List<E> exportObjs,
			Class<D> domainClass, Class<E> elementClass) {
		Handler<D, E, ObjectFactory> handler = getHandler(domainClass,
				elementClass);
		for (D domainObj : domainObjs) {
			exportObjs.add(handler.exportDomainObject(domainObj, objectFactory));
		}
	}

	/**
	 * The unchecked cast relies on the context returning the handler registered for exactly this
	 * class pair. A missing pair throws IllegalArgumentException naming both classes, which aborts
	 * the whole export or import in progress.
	 */
	@SuppressWarnings("unchecked")
	private <D extends PersistentObject, E> Handler<D, E, ObjectFactory> getHandler(
			Class<D> domainClass, Class<E> elementClass) {
		Handler<D, E, ObjectFactory> handler = (Handler<D, E, ObjectFactory>) integrationContext
				.getHandler(domainClass, elementClass);
		if (handler == null) {
			throw new IllegalArgumentException("No handler registered that maps"
					+ " \ndomainClass :" + domainClass + " \nto "
					+ elementClass);
		}
		return handler;
	}

	/**
	 * Each domain class is written to its own list in the menu section; adding a new menu type
	 * needs a handler registered in the context as well as a call here and a matching loop in
	 * importMenuConfig.
	 */
	protected void exportMenuConfig(PosDatabase posDatabase) {
		PosMenuConfig menuConfig = objectFactory.createPosMenuConfig();
		posDatabase.setMenuConfig(menuConfig);
		exportList(integrationContext.getObjects(InventoryCategory.class),
				menuConfig.getMenuCategories(), InventoryCategory.class,
				PosMenuCategory.class);
		exportList(integrationContext.getObjects(AbstractTrigger.class),
				menuConfig.getTriggers(), AbstractTrigger.class,
				PosTrigger.class);
		exportList(integrationContext.getObjects(PriceLevel.class),
				menuConfig.getPriceLevels(), PriceLevel.class,
				PosPriceLevel.class);
		exportList(
				integrationContext.getObjects(InventoryPriceAdjustment.class),
				menuConfig.getPriceAdjustments(),
				InventoryPriceAdjustment.class, PosPriceAdjustment.class);
		exportList(integrationContext.getObjects(InventoryItemSize.class),
				menuConfig.getSizes(), InventoryItemSize.class,
				PosMenuSize.class);
		exportList(integrationContext.getObjects(InventoryItemPortion.class),
				menuConfig.getPortions(), InventoryItemPortion.class,
				PosMenuPortion.class);
		exportList(integrationContext.getObjects(PrinterGroup.class),
				menuConfig.getPrinterGroups(), PrinterGroup.class,
				PosPrinterGroup.class);
		exportList(integrationContext.getObjects(InventoryOptionGroup.class),
				menuConfig.getOptionGroups(), InventoryOptionGroup.class,
				PosMenuOptionGroup.class);
		exportList(integrationContext.getObjects(InventoryAddGroup.class),
				menuConfig.getPlusGroups(), InventoryAddGroup.class,
				PosMenuPlusGroup.class);
		exportList(integrationContext.getObjects(InventorySpecial.class),
				menuConfig.getSpecials(), InventorySpecial.class,
				PosMenuSpecial.class);
		exportList(integrationContext.getObjects(ModificationSize.class),
				menuConfig.getAddRemoveTypes(), ModificationSize.class,
				PosAdvancedAddRemove.class);
		exportList(integrationContext.getObjects(InventoryProfile.class),
				menuConfig.getProfiles(), InventoryProfile.class,
				PosMenuProfile.class);
		exportList(
				integrationContext
						.getObjects(InventoryTriggerItemUnitLink.class),
				menuConfig.getTriggerOrderedItemLinks(),
				InventoryTriggerItemUnitLink.class,
				PosTriggerOrderedItemLink.class);
		exportList(
				integrationContext.getObjects(InventoryTriggerGroupLink.class),
				menuConfig.getTriggerOrderedSectionLinks(),
				InventoryTriggerGroupLink.class,
				PosTriggerOrderedSectionLink.class);
	}

	@Override
	protected String getErrorParamString() {
		return null;
	}

	@Override
	protected String getObjectFactoryPackage() {
		// Package of the generated posdatabase classes, the same package as the ObjectFactory used
		// above.
		return "au.com.melvefen.xmlintegration.system.posdatabase";
	}

	@Override
	protected Schema getSchema() throws SAXException {
		return SchemaLoader.getSchema("PosMenu.xsd");
	}

	/**
	 * The input stream is closed by try-with-resources before the menu update flag is set, and the
	 * flag is set only when the import finished without throwing.
	 */
	public void importDB(File file) throws Exception {
		try (InputStream stream = new BufferedInputStream(new FileInputStream(file))) {
			importDB(stream);
		}
		SystemCurrentInfo.setMenuUpdate("XML Menu Imported");
	}

	/**
	 * Steps run in a fixed order: reset the logger, refill the context with tax codes only,
	 * unmarshal, convert the three sections into the context, save, then optionally delete.
	 * Nothing reaches the database until saveIntegrationContext runs.
	 */
	public void importDB(InputStream stream) throws Exception {
		changeLogger.reset();
		prepareContextForImport();
		PosDatabase posDB = unmarshall(stream);
		MelveFen.LOG.info("Importing System Config");
		importSystemConfig(posDB.getSystemConfig());
		MelveFen.LOG.info("Importing Stock Config");
		importStockConfig(posDB.getStockConfig());
		MelveFen.LOG.info("Importing Menu Config");
		importMenuConfig(posDB.getMenuConfig());
		MelveFen.LOG.info("Saving PosXML System, Stock and Menu...");
		saveIntegrationContext();
		MelveFen.LOG.info("Save Successful.");
		// valueOf throws if the mode text is null or not a constant name, and at this point the
		// save has already happened. The deletion pass runs after the save, so its queries see the
		// rows just written.
		if (ExportMode.valueOf(posDB.getMode()).equals(ExportMode.Complete)) {
			MelveFen.LOG.info("Removing objects with no Master ID");
			removeExportObjectsWithNoMasterID();
			performPostDelete();
		}
		// Runs for every mode, so later reads go to the database rather than to cached objects
		// from before the import.
		clearCache();
	}

	/**
	 * Clears both the global cache manager and the persistence manager's local caches, unlike
	 * clearCaches, which clears only the local ones.
	 */
	private static void clearCache() {
		CacheManager.getInstance().clearEntireCache();
		PersistenceManager.getInstance().clearLocalCaches();
	}

	/**
	 * Drops every context object, tax codes included; a later importDB reloads the tax codes
	 * through prepareContextForImport.
	 */
	public void clearAfterImport() {
		changeLogger.reset();
		integrationContext.clearObjects();
	}

	private void prepareContextForImport() {
		integrationContext.clearObjects();
		addTaxObjects();
	}

	/**
	 * Compares classes by their toString text, which gives an exact class match, so a subclass of
	 * an excluded stock class is not excluded. For example StockArea gives false, while
	 * InventoryProfile gives true only if the persistence manager says the class supports queries.
	 */
	protected boolean isGoodToDeleteIfNoMasterID(
			@SuppressWarnings("rawtypes") Class clazz) {
		return !clazz.toString().equals(StockItem.class.toString()) && 
				!clazz.toString().equals(StockOnHand.class.toString()) && 
				!clazz.toString().equals(StockArea.class.toString()) && 
				!clazz.toString().equals(StockSupplier.class.toString())
				&& !clazz.toString().equals(StockGroup.class.toString())
				&& (PersistenceManager.getInstance().classSupportsQueries(clazz));
	}

	/**
	 * Used memory is totalMemory minus freeMemory, divided by 1048576 to get MiB; with 512 MiB
	 * allocated and 200 MiB free it prints 312 to standard output.
	 */
	private void logMem() {
		Runtime runtime = Runtime.getRuntime();
		long maxMem = runtime.totalMemory();
		long usedMem = maxMem - runtime.freeMemory();
		usedMem = usedMem / 1048576;
		maxMem = maxMem / 1048576;
		System.out.println(usedMem);
	}
	
	/**
	 * Scans InventoryItemUnit first, then every domain class the context knows, and deletes each
	 * row whose masterId is null; excluded classes also fall into the else branch and only log a
	 * warning.
	 */
	@SuppressWarnings("unchecked")
	protected void removeExportObjectsWithNoMasterID() {
		
		List<Class> clazzes = new ArrayList<Class>();
		clazzes.add(InventoryItemUnit.class);
		clazzes.addAll(getIntegrationContext().getDomainClasses());
	
		
		logMem();
		for (Class clazz : clazzes) {
			if (ExportableObject.class.isAssignableFrom(clazz)
					&& isGoodToDeleteIfNoMasterID(clazz)) {
					ObjectQuery query = Query.select(clazz)
					.isNull(new PropertiedObject.Property<>(clazz, "masterId"));
					// IMPORTANT! We only want to delete objects that haven't already been deleted
					// -even if their masterids are null.
					try {
						// Reads a public static field named Properties by reflection. If it is
						// absent or not a Props, the exception is logged and the query keeps no
						// SystemState filter, so rows already marked DELETED are fetched and
						// deleted again.
						PropertiedObject.Props props = (PropertiedObject.Props) clazz.getField("Properties").get(null);
						if (props.hasProperty("SystemState")) {
							// Adds a condition that SystemState is not DELETED to the masterId
							// null condition.
							query = query.not().equals(props.getProperty("SystemState"), "DELETED");
						}
					} catch (Exception ex) {
						MelveFen.LOG.error("Should have a Props field.", ex);
					}
					
					List objsNoMasterID = persistence.getObjectList(clazz,
									query.toString(), null, null);
					
					
					try {
						// Saveable is checked before SaveableChild, so a class implementing both
						// is removed with delete(). An exception stops the remaining deletions for
						// this class only; the outer loop goes on to the next class.
						if (Saveable.class.isAssignableFrom(clazz)) {
							for (Saveable saveable : (List<Saveable>) objsNoMasterID) {
								saveable.delete();
							}
						} else if (SaveableChild.class
								.isAssignableFrom(clazz)) {
							for (SaveableChild saveableChild : (List<SaveableChild>) objsNoMasterID) {
								saveableChild.deleteChild();
							}
						} else {
							MelveFen.LOG
									.warn("Export class does not implement saveable : "
											+ clazz.toString()
											+ ", could not delete objects with missing master id");
						}
					} catch (Exception ex) {
						MelveFen.LOG.warn("Could not delete an class "
								+ clazz.toString(), ex);
					}
					logMem();
			} else {
				MelveFen
						.LOG
						.warn("Class does not extend ExportableObject :"
								+ clazz.toString()
								+ " did not remove objects with missing masterID");
			}
		}
	}

	/**
	 * Each element is converted by its handler with a null second argument and added to the
	 * context under its domain class; nothing is saved here.
	 */
	protected void importSystemConfig(PosSystemConfig sysConfig)
			throws UnmarshalException {
		for (PosCustomerCategory customerCategory : sysConfig
				.getCustomerCategories()) {
			getIntegrationContext().addObject(
					CustomerCategory.class, getHandler(CustomerCategory.class, PosCustomerCategory.class).importElement(
									customerCategory, null));
		}

		for (PosShift shift : sysConfig.getShifts()) {
			getIntegrationContext()
					.addObject(
							ConfigShift.class,
							getHandler(ConfigShift.class, PosShift.class)
									.importElement(shift, null));
		}
	}

	/**
	 * A missing stock section sets StockConfigured to false and imports nothing. Otherwise the
	 * flag becomes true if any of the areas, suppliers or stock groups lists has at least one
	 * element; for example two suppliers and no areas gives true.
	 */
	protected void importStockConfig(PosStockConfig stockConfig)
			throws UnmarshalException {
		if (stockConfig == null) {
			integrationContext.setAttribute("StockConfigured", false);
			return;
		}
		boolean stockConfigured = false;
		for (PosStockArea area : stockConfig.getStockAreas()) {
			getIntegrationContext().addObject(
					StockArea.class, getHandler(StockArea.class, PosStockArea.class).importElement(area, null));
			stockConfigured = true;
		}
	
		for (PosSupplier supplier : stockConfig.getSuppliers()) {
			getIntegrationContext().addObject(
					StockSupplier.class,
					getHandler(StockSupplier.class, PosSupplier.class)
							.importElement(supplier, null));
			stockConfigured = true;
		}
		for (PosStockGroup stockGroup : stockConfig.getStockGroups()) {
			getIntegrationContext().addObject(
					StockGroup.class,
					getHandler(StockGroup.class, PosStockGroup.class)
							.importElement(stockGroup, null));
			stockConfigured = true;
		}
		integrationContext.setAttribute("StockConfigured", stockConfigured);
	}

	/**
	 * Converts each menu list into context objects in a fixed order, with price levels sorted
	 * first; as with the other sections, saving happens later in saveIntegrationContext.
	 */
	protected void importMenuConfig(PosMenuConfig menuConfig)
			throws UnmarshalException {

		for (PosMenuCategory category : menuConfig.getMenuCategories()) {
			getIntegrationContext().addObject(
					InventoryCategory.class,
					getHandler(InventoryCategory.class, PosMenuCategory.class)
							.importElement(category, null));
		}
		for (PosTrigger trigger : menuConfig.getTriggers()) {
			getIntegrationContext().addObject(
					AbstractTrigger.class,
					getHandler(AbstractTrigger.class, PosTrigger.class)
							.importElement(trigger, null));
		}
		
		// Sorts the unmarshalled list in place with PriceLevelComparator, which moves levels
		// without a reference price level ahead of those that reference them before any are
		// converted.
		Collections.sort(menuConfig.getPriceLevels(), new PriceLevelComparator());
		for (PosPriceLevel priceLevelXml : menuConfig.getPriceLevels()) {
			getIntegrationContext().addObject(
					PriceLevel.class,
					getHandler(PriceLevel.class, PosPriceLevel.class)
							.importElement(priceLevelXml, null));
		}
		for (PosPriceAdjustment adj : menuConfig.getPriceAdjustments()) {
			getIntegrationContext().addObject(
					InventoryPriceAdjustment.class,
					getHandler(InventoryPriceAdjustment.class,
							PosPriceAdjustment.class).importElement(adj, null));
		}
		for (PosMenuSize size : menuConfig.getSizes()) {
			getIntegrationContext().addObject(
					InventoryItemSize.class,
					getHandler(InventoryItemSize.class, PosMenuSize.class)
							.importElement(size, null));
		}
		for (PosMenuPortion portion : menuConfig.getPortions()) {
			getIntegrationContext().addObject(
					InventoryItemPortion.class,
					getHandler(InventoryItemPortion.class, PosMenuPortion.class)
							.importElement(portion, null));
		}
		for (PosPrinterGroup printerGroup : menuConfig.getPrinterGroups()) {
			getIntegrationContext().addObject(
					PrinterGroup.class,
					getHandler(PrinterGroup.class, PosPrinterGroup.class)
							.importElement(printerGroup, null));
		}
		for (PosMenuOptionGroup optionGroup : menuConfig.getOptionGroups()) {
			getIntegrationContext().addObject(
					InventoryOptionGroup.class,
					getHandler(InventoryOptionGroup.class,
							PosMenuOptionGroup.class).importElement(
							optionGroup, null));
		}
		for (PosMenuPlusGroup plusGroup : menuConfig.getPlusGroups()) {
			getIntegrationContext().addObject(
					InventoryAddGroup.class,
					getHandler(InventoryAddGroup.class, PosMenuPlusGroup.class)
							.importElement(plusGroup, null));
		}
		for (PosMenuSpecial special : menuConfig.getSpecials()) {
			getIntegrationContext().addObject(
					InventorySpecial.class,
					getHandler(InventorySpecial.class, PosMenuSpecial.class)
							.importElement(special, null));
		}

		for (PosAdvancedAddRemove addRemoveType : menuConfig
				.getAddRemoveTypes()) {
			getIntegrationContext().addObject(
					ModificationSize.class,
					getHandler(ModificationSize.class,
							PosAdvancedAddRemove.class).importElement(
							addRemoveType, null));
		}
		for (PosMenuProfile profile : menuConfig.getProfiles()) {
			getIntegrationContext().addObject(
					InventoryProfile.class,
					getHandler(InventoryProfile.class, PosMenuProfile.class)
							.importElement(profile, null));
		}

		for (PosTriggerOrderedItemLink triggerOrderedItemLink : menuConfig
				.getTriggerOrderedItemLinks()) {
			getIntegrationContext().addObject(
					InventoryTriggerItemUnitLink.class,
					getHandler(InventoryTriggerItemUnitLink.class,
							PosTriggerOrderedItemLink.class).importElement(
							triggerOrderedItemLink, null));
		}

		for (PosTriggerOrderedSectionLink triggerOrderedSectionLink : menuConfig
				.getTriggerOrderedSectionLinks()) {
			getIntegrationContext().addObject(
					InventoryTriggerGroupLink.class,
					getHandler(InventoryTriggerGroupLink.class,
							PosTriggerOrderedSectionLink.class).importElement(
							triggerOrderedSectionLink, null));
		}
	}

	public Class getRootElementType() {
		return PosDatabase.class;
	}

	protected void clearCaches() {
		PersistenceManager.getInstance().clearLocalCaches();
	}

	/**
	 * Generates master IDs for every domain class the context knows and returns the generator's
	 * success flag, which doPreExportWork uses to decide whether an export may go ahead.
	 */
	public boolean generateMasterIDs() {
		POSMasterIDGenerator generator = new POSMasterIDGenerator(
				PersistenceManager
						.getPersistenceDelegate());
		return generator.generateMasterIds(getIntegrationContext()
				.getDomainClasses());
	}

	/**
	 * Runs the clearing executable on a daemon thread and returns at once. The catch only covers
	 * creating and starting the thread; an exception thrown inside run is not logged here, and a
	 * daemon thread can be cut off when the JVM exits.
	 */
	public void clearMasterIDs() {
		try {
			final Executable exec = new ClearMasterIdsExecutable();
			
			 Thread executingThread = new Thread(new Runnable() {
				public void run() {
					PersistenceManager.getServerConnection().runSync(exec);
				}
			});
			 
			executingThread.setDaemon(true);
			executingThread.start();
		} catch (Exception ex) {
			MelveFen.LOG.error("An exception occurred clearing master IDs", ex);
		}
	}

	/**
	 * Blocking form of clearMasterIDs: the caller waits for the server run, and any exception
	 * reaches the caller.
	 */
	public void clearMasterIDsSync() {
		final Executable exec = new ClearMasterIdsExecutable();
		PersistenceManager.getServerConnection().runSync(exec);
	}
	
	/**
	 * Saves the context class by class in this fixed order, which is not the import order. Only
	 * the classes listed here are saved, so a newly imported type also needs a doSave call.
	 */
	public void saveIntegrationContext() {
		doSave(CustomerCategory.class);
		doSave(ConfigShift.class);
		doSave(StockArea.class);
		doSave(StockSupplier.class);
		doSave(StockGroup.class);
		doSave(InventoryCategory.class);
		doSave(AbstractTrigger.class);
		doSave(PriceLevel.class);
		doSave(InventoryPriceAdjustment.class);
		doSave(InventoryItemSize.class);
		doSave(InventoryOptionGroup.class);
		doSave(InventoryAddGroup.class);
		doSave(InventorySpecial.class);
		doSave(ModificationSize.class);
		doSave(InventoryItemPortion.class);
		// Logs the InventoryItem count in the context; this line does not save anything.
		MelveFen.LOG.info("Number of items incoming:"+ integrationContext.sizeOf(InventoryItem.class));
		doSave(InventoryProfile.class);
		doSave(InventoryCombo.class);
		doSave(InventoryTriggerItemUnitLink.class);
		doSave(InventoryTriggerGroupLink.class);
	}

	/**
	 * Logs the class's simple name and context size, then saves every context object of that
	 * class.
	 */
	@SuppressWarnings("unchecked")
	protected void doSave(Class clazz) {
		StringBuilder SB = new StringBuilder();
		SB.append("Saving ").append(clazz.getSimpleName()).append(" size: ")
				.append(integrationContext.sizeOf(clazz));
		MelveFen.LOG.info(SB);
		saveAll(integrationContext.getObjects(clazz));
	}

	/**
	 * Each object is shown to the change logger before it is saved, so the logger compares against
	 * the stored state. Objects that are neither Saveable nor SaveableChild are logged but not
	 * saved. Any exception, including a failed PersistentObject cast, is logged with the object
	 * and skipped, so one bad object does not stop the rest.
	 */
	protected void saveAll(Collection<? extends SuperSaveable> savables) {
		for (SuperSaveable saveable : savables) {
			try {
				logChange((PersistentObject) saveable);
				if (saveable instanceof Saveable) {
					((Saveable) saveable).save();
				} else if (saveable instanceof SaveableChild) {
					((SaveableChild) saveable).saveChild();
				}
			} catch(Exception ex) {
				MelveFen.LOG.warn("CANNOT SAVE "+saveable);
			}
		}
	}

	private void logChange(PersistentObject obj) {
		changeLogger.detectChange(obj);
	}

	/**
	 * Only a menu master site generates master IDs before exporting; a false return means
	 * generation failed, while other sites always get true.
	 */
	public boolean doPreExportWork() {
		if (HOConfig.getInstance().isMenuMasterSite()) {
			if (!generateMasterIDs()) {
				MelveFen.LOG
						.info("XML Menu Export - Could not generate master IDs");
				return false;
			} else {
				MelveFen.LOG
						.info("XML Menu Export - Successfully generated master IDs");
			}
		}
		return true;
	}

	/*
	 * Display Profile Config records that point to a missing or inactive
	 * profile are relinked to the first active profile.
	 */
	protected void performPostDelete() {
		// The default is the active profile that the ID-ordered query returns. When no active
		// profile exists, no links change.
		InventoryProfile defaultProfile = persistence
				.getObject(
						InventoryProfile.class,
						Query.select(InventoryProfile.class)
								.active(InventoryProfile.class)
								.orderBy(InventoryProfile.Properties.ID).toString(), null, null);
		if (defaultProfile != null) {
			List<ConfigDisplayProfile> profileLinks = persistence
					.getObjectList(ConfigDisplayProfile.class,
							Query.select(ConfigDisplayProfile.class).toString(), null, null);
			for (ConfigDisplayProfile profileLink : profileLinks) {
				// A link is relinked when it has no profile or its profile's SystemState is
				// anything other than ACTIVE, for example a profile marked DELETED by the pass
				// above; each changed link is saved on its own.
				if (profileLink.getInventoryProfile() == null
						|| !"ACTIVE".equals(profileLink.getInventoryProfile()
								.getSystemState())) {
					profileLink.setInventoryProfile(defaultProfile);
					profileLink.save();
				}
			}
		}
	}

	/**
	 * Returns -1 when o1 has no reference, even if o2 has none either, and 1 when only o2 lacks
	 * one or when o2's reference has no domain ID. Otherwise o1 comes first only if o2 references
	 * it: with A having XMLRefID "7" and B referencing domain ID 7, compare(A, B) gives -1 and
	 * compare(B, A) gives 1, so A is imported first.
	 */
	private class PriceLevelComparator implements Comparator<PosPriceLevel> {

		public int compare(PosPriceLevel o1, PosPriceLevel o2) {
			if (o1.getReferencePriceLevel() == null) {
				return -1;
			} else if (o2.getReferencePriceLevel() == null) {
				return 1;
			} else {
				if (o2.getReferencePriceLevel().getDomainId() == null) {
					return 1;
				}
				if (o1.getXMLRefID().equals(
						o2.getReferencePriceLevel().getDomainId().toString())) 
				{
					return -1;
				} else {
					return 1;
				}
			}

		}
	}

	/**
	 * The logger holds the changes detected during the last import until the next import or
	 * clearAfterImport resets it.
	 */
	public PosChangeLogger getChangeLogger() {
		return changeLogger;
	}
}
