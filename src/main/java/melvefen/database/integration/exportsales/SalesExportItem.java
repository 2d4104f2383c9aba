/*
 * Persists one sales export filter that ties an external location ID to sets of terminals,
 * inventory categories and sales locations, each stored as a comma-separated ID string. The
 * IsInList checks split those strings and treat an empty set according to their default argument.
 * isDuplicateSectionsSent relies on this to detect a filter that overlaps another active one on
 * all three sets. Deleting marks the row DELETED instead of removing it; getAllExportFilters
 * applies the query's active() filter, while the IncDeleted variant does not. The static name-list
 * helpers turn ID strings into comma-joined labels for display.
 */
package melvefen.database.integration.exportsales;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.StringUtils;
import au.com.melvefen.util.Stringifier;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.hardware.Terminal;
import melvefen.database.integration.exportsales.Tanda.TandaOperationalUnitUtil;
import melvefen.database.integration.exportsales.deputy.DeputyOperationalUnitUtil;
import melvefen.database.inventory.InventoryCategory;

public class SalesExportItem extends PersistentObject implements Saveable, Displayable {
	public static final Props Properties = new Props();
	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property SYSTEM_STATE;
		public PropertiedObject.Property<Long> EXTERNAL_LOCATION_ID;
		public PropertiedObject.Property<String> TERMINALS;
		public PropertiedObject.Property<String> CATEGORIES;
		public PropertiedObject.Property<String> SALES_LOCATIONS;

	}

	/**
	 * Starts as ACTIVE; delete() switches it to DELETED.
	 */
	private String systemState = "ACTIVE";
	private Long externalLocationID;
	/**
	 * Comma-separated ID strings; the split tolerates spaces around commas, so "1, 2" and "1,2"
	 * give the same IDs. An empty value means no restriction when callers pass true as the
	 * default.
	 */
	private String terminals;
	private String categories;
	private String salesLocations;
	
	public static List<SalesExportItem> getAllExportFilters(){
		return PersistenceManager.getObjectList(SalesExportItem.class, Query.select(SalesExportItem.class).active(SalesExportItem.class).toString());
	}

	public static List<SalesExportItem> getAllExportFiltersIncDeleted(){
		return PersistenceManager.getObjectList(SalesExportItem.class, Query.select(SalesExportItem.class).toString());
	}
	
	/**
	 * True when some other active filter overlaps this item on terminals, categories and sales
	 * locations at once, with an empty set on either side counting as overlap. Example: item
	 * terminals "1,2", categories empty, locations "5"; filter terminals "2, 3", categories "7",
	 * locations empty. Terminal 2 is shared. Category 7 matches because the item's empty
	 * categories return the default true. The filter's empty locations count as common, so the
	 * result is true.
	 */
	public static boolean isDuplicateSectionsSent(SalesExportItem item) {
		List<SalesExportItem> filters = SalesExportItem.getAllExportFilters();
		for (SalesExportItem filter : filters) {
			// Item will always be in the list as duplicate, skip section
			// comparison if the id matches as it is the item being checked
			boolean hasSalesLocation = false;
			boolean hasCommonTerminal = false;
			boolean hasCommonCategory = false;
			// With a null ID, such as an unsaved item, no filter is skipped.
			if (item.getID() != null && item.getID().equals(filter.getID())) {
				continue;
			}
			List<String> terminalIDs = null;
			List<String> CategoryIDs = null;
			List<String> salesLocationIDs = null;
			if (StringUtils.isEmpty(filter.getTerminals())) {
				hasCommonTerminal = true;
			} else {
				terminalIDs = Arrays.asList(filter.getTerminals().split("\\s*,\\s*"));
				for (String term : terminalIDs) {
					// Once true, the OR keeps it true; the loop still scans the rest, but the
					// result for this dimension is fixed.
					hasCommonTerminal = hasCommonTerminal || item.terminalIsInList(term, true);
				}
			}
			
			if (StringUtils.isEmpty(filter.getCategories())) {
				hasCommonCategory = true;
			} else {
				CategoryIDs = Arrays.asList(filter.getCategories().split("\\s*,\\s*"));
				for (String cate : CategoryIDs) {
					hasCommonCategory = hasCommonCategory || item.categoryIsInList(cate, true);
				}
			}
			
			if (StringUtils.isEmpty(filter.getSalesLocations())) {
				hasSalesLocation = true;
			} else {
				salesLocationIDs = Arrays.asList(filter.getSalesLocations().split("\\s*,\\s*"));
				for (String salesLocation : salesLocationIDs) {
					hasSalesLocation = hasSalesLocation || item.salesLocationIsInList(salesLocation, true);
				}
			}

			if (hasCommonTerminal && hasCommonCategory && hasSalesLocation) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the exporter type from the stored integration, which ExportSalesHelper creates with
	 * the Deputy default if none exists, and asks the matching service for its operational units;
	 * any other type gives null.
	 */
	public static List<OperationalUnitItem> getOperationalIDListFromThirdParty() {
		ExportSalesIntegration integration = ExportSalesHelper.getIntegration();
		SalesExporterType salesExporterType = integration.getExporterType();
		if (salesExporterType.equals(SalesExporterType.Deputy)) {
			return DeputyOperationalUnitUtil.getOperationalIDListFromDeputy();
		} else if (salesExporterType.equals(SalesExporterType.Tanda)) {
			return TandaOperationalUnitUtil.getOperationalIDListFromTanda();
		}
		return null;
	}
	
	public void setSystemState(String systemState) {
		this.systemState = systemState;
	}

	public String getSystemState() {
		return systemState;
	}

	public void setExternalLocationID(Long externalLocationID) {
		this.externalLocationID = externalLocationID;
	}

	public Long getExternalLocationID() {
		return externalLocationID;
	}

	public void setTerminals(String terminals) {
		this.terminals = terminals;
	}

	public String getTerminals() {
		return terminals;
	}

	public void setCategories(String categories) {
		this.categories = categories;
	}

	public String getCategories() {
		return categories;
	}
	
	/**
	 * A null terminal gives false whatever defaultVal is, unlike an empty terminal list, which
	 * gives defaultVal.
	 */
	public boolean terminalIsInList(Terminal term, boolean defaultVal) {
		if(term == null){
			return false;
		}
		return terminalIsInList(term.getID().toString(), defaultVal);
	}

	/**
	 * Matching is exact string equality on each split ID, so "12" does not match a list holding
	 * "1".
	 */
	public boolean terminalIsInList(String term, boolean defaultVal) {
		String terminalsStr = getTerminals();
		if (StringUtils.isEmpty(terminalsStr)) {
			return defaultVal;
		}
		List<String> terminalIDs = Arrays.asList(terminalsStr.split("\\s*,\\s*"));
		return terminalIDs.contains(term);
	}
	
	public boolean categoryIsInList(InventoryCategory cate, boolean defaultVal) {
		if(cate == null){
			return false;
		}
		return categoryIsInList(cate.getID().toString(), defaultVal);
	}
	
	public boolean categoryIsInList(String cate, boolean defaultVal) {
		String categoryStr = getCategories();
		if (StringUtils.isEmpty(categoryStr)) {
			return defaultVal;
		}
		List<String> categoryIDs = Arrays.asList(categoryStr.split("\\s*,\\s*"));
		return categoryIDs.contains(cate);
	}
	
	public boolean salesLocationIsInList(SalesLocation salesLocation, boolean defaultVal) {
		if(salesLocation == null){
			return false;
		}
		return salesLocationIsInList(salesLocation.getID().toString(), defaultVal);
	}
	
	public boolean salesLocationIsInList(String salesLocation, boolean defaultVal) {
		String salesLocationStr = getSalesLocations();
		if (StringUtils.isEmpty(salesLocationStr)) {
			return defaultVal;
		}
		List<String> salesLocationIDs = Arrays.asList(salesLocationStr.split("\\s*,\\s*"));
		return salesLocationIDs.contains(salesLocation);
	}

	@Override
	public void prepareForSave(SaveContext ctx) {
		
	}

	@Override
	public void save() {
		PersistenceManager.save(this);
	}

	@Override
	public void delete() {
		this.systemState = "DELETED";
		PersistenceManager.save(this);
	}

	@Override
	public boolean hasChanged() {
		// Always reports no change, whatever fields have been set.
		return false;
	}	

	@Override
	public Color getBackgroundColor() {
		return null;
	}

	@Override
	public Color getForegroundColor() {
		return null;
	}

	@Override
	public String getIcon() {
		return null;
	}

	@Override
	public String getLabel() {
		// For example "Sales ACTIVE 42"; a missing external location ID prints as "null".
		return "Sales " + this.getSystemState() + " " + externalLocationID;
	}

	/**
	 * Returns null for empty input and "All" when none of the IDs match a stored terminal.
	 * Otherwise it returns the matching terminals' labels joined with commas, and IDs with no
	 * match are simply left out.
	 */
	public static String getTerminalNameListString(String terminalsStr) {
		String terminalNameStr;
		if (StringUtils.isEmpty(terminalsStr)) {
			return null;
		}
		List<String> terminalIDs = Arrays.asList(terminalsStr.split("\\s*,\\s*"));
		List<Terminal> terminals = PersistenceManager.getObjectList(Terminal.class, Query.select(Terminal.class)
				.wherePropertyIn(Terminal.Properties.ID, terminalIDs).toString());
		if (terminals == null || terminals.isEmpty()) {
			return "All";
		} else {
			terminalNameStr = StringUtils.mergeToStringWithSeparator(terminals, "," , new Stringifier<Terminal>() {

				@Override
				public String stringify(Terminal object) {
					return object.getLabel().toString();
				}
			});
		}
		return terminalNameStr;
	}
	
	/**
	 * Same pattern as the terminal version, for inventory categories: null on empty input, "All"
	 * when nothing matches.
	 */
	public static String getCategoryNameListString(String categoriesStr) {
		String inventoryCategoriesStr;
		if (StringUtils.isEmpty(categoriesStr)) {
			return null;
		}
		List<String> categoryIDs = Arrays.asList(categoriesStr.split("\\s*,\\s*"));
		List<InventoryCategory> categories = PersistenceManager.getObjectList(InventoryCategory.class, Query.select(InventoryCategory.class)
				.wherePropertyIn(InventoryCategory.Properties.ID, categoryIDs).toString());
		if (categories == null || categories.isEmpty()) {
			return "All";
		} else {
			inventoryCategoriesStr = StringUtils.mergeToStringWithSeparator(categories, "," , new Stringifier<InventoryCategory>() {

				@Override
				public String stringify(InventoryCategory object) {
					return object.getLabel().toString();
				}
			});
		}
		return inventoryCategoriesStr;
	}
	
	/**
	 * Same pattern again, for sales locations.
	 */
	public static String getSalesLocationNameListString(String salesLocationStr) {
		String salesLocationsNameStr;
		if (StringUtils.isEmpty(salesLocationStr)) {
			return null;
		}
		List<String> salesLocationIDs = Arrays.asList(salesLocationStr.split("\\s*,\\s*"));
		List<SalesLocation> salesLocations = PersistenceManager.getObjectList(SalesLocation.class, Query.select(SalesLocation.class)
				.wherePropertyIn(SalesLocation.Properties.ID, salesLocationIDs).toString());
		if (salesLocations == null || salesLocations.isEmpty()) {
			return "All";
		} else {
			salesLocationsNameStr = StringUtils.mergeToStringWithSeparator(salesLocations, "," , new Stringifier<SalesLocation>() {

				@Override
				public String stringify(SalesLocation object) {
					return object.getLabel().toString();
				}
			});
		}
		return salesLocationsNameStr;
	}

	public String getSalesLocations() {
		return salesLocations;
	}

	public void setSalesLocations(String salesLocations) {
		this.salesLocations = salesLocations;
	}
	
}
