/*
 * Runs as a background task that writes the menu to a CSV file. It first builds menu stock item
 * summaries for the chosen profile, price level, stock area and group. If requested, it assigns
 * each summary an identifier. The summaries are wrapped in a MenuExportMapping for the target
 * version and handed to CSVExporter, which writes the file in UTF-8. When metadata is included, a
 * "#" line of key=value pairs precedes the header, in the form CsvIterator reads back.
 */
package melvefen.integration.csv;

import au.com.melvefen.guicore.task.AbstractTask;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import melvefen.MelveFen;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.stock.StockArea;
import melvefen.integration.menuitem.MenuExportMapping;
import melvefen.integration.menuitem.MenuStockItemSummary;
import melvefen.integration.menuitem.MenuStockItemSummaryManager;

/**
 * This class exports the menu...
 */
public class CsvMenuExportTask extends AbstractTask {

	private final InventoryProfile profile;
	private final PriceLevel priceLevel;
	private final InventoryGroup group;
	private final String fileName;
	private final StockArea stockArea;
        private final boolean willGenerateId;
        private final String targetVersion;
        private boolean includeMeta;
        
	/*
	 * (non-Javadoc)
	 * 
	 * @see au.com.melvefen.guicore.task.AbstractTask#getTotalSubTasks()
	 */
	@Override
	protected int getTotalSubTasks() {
		// The whole export is reported as a single sub-task.
		return 1;
	}

	public CsvMenuExportTask(InventoryProfile aProfile, PriceLevel aPriceLevel, InventoryGroup aGroup, 
                StockArea aStockArea, String aFileName, boolean generateId, String aVersion, boolean includeMetadata) {
		profile = aProfile;
		priceLevel = aPriceLevel;
		group = aGroup;
		fileName = aFileName;
		stockArea = aStockArea;
                willGenerateId = generateId;
                targetVersion = aVersion;
                includeMeta = includeMetadata;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see au.com.melvefen.guicore.task.AbstractTask#getName()
	 */
	@Override
	public String getName() {
		return "Exporting the menu";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see au.com.melvefen.guicore.task.AbstractTask#performTask()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void performTask() throws Exception {
		MenuStockItemSummaryManager manager = new MenuStockItemSummaryManager(
				profile, priceLevel, stockArea, group);
		// A raw list of MenuStockItemSummary objects; setIdentifier casts each element.
		List list = manager.getResultList();
                // Identifiers are set on the summaries in place before the mapping is built, so
                // they appear in the written rows.
                if (willGenerateId) {
                    // We generate a unique ID for all the menu items
                    setIdentifier(list);
                }
		MenuExportMapping menuMapping = new MenuExportMapping(list, targetVersion);
                CSVExporter exporter = new CSVExporter(menuMapping);
                if (includeMeta) {
                    exporter.setMetadata(getMetadata());
                }
		// No data list is passed, so the exporter takes its rows from the mapping.
		exporter.createExportFile(fileName, "UTF-8");
	}
        
        private Map getMetadata() {
            // A TreeMap sorts the keys, so the line reads "#area=...;price
            // level=...;profile=...;version=...".
            Map retValue = new TreeMap();
            // "current", in any case, is written as the running MelveFen.VERSION; any other value
            // is written unchanged.
            if (targetVersion.equalsIgnoreCase("current")) {
                retValue.put("version", MelveFen.VERSION);
            } else {
                retValue.put("version", targetVersion);
            }
            retValue.put("profile", profile.getLabel());
            retValue.put("price level", priceLevel.getLabel());
            retValue.put("area", stockArea.getLabel());
            return retValue;
        }


    /**
     * Generates an identifier for each menu item summary in the list.
     * 
     * @param list The menu item summaries
     */
    private void setIdentifier(List list) {
        MenuStockItemSummary summary;
        for (Iterator it = list.iterator(); it.hasNext();) {
            summary = (MenuStockItemSummary)it.next();
            summary.generateIdentifier();
        }
    }
}
