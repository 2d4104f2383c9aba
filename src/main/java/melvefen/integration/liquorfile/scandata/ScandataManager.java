/*
 * Builds, stores and writes Liquorfile scandata CSV files, one per trading day. getScandataExport
 * looks up the stored export for a day. When none exists and PricebookManager reports all links
 * valid, it generates one, saving an entry for each usage link and stock area pair that has a
 * quantity, then reads it back. exportScandata merges rows that share a liquorfile id within one
 * stock area and writes them through CSVExporter with ScandataMapping into the configured
 * directory. It then saves the exported flag, which determineMissingScandata reads to list closed
 * days still to export; regenerateScandata deletes an export so the next export rebuilds it.
 */
package melvefen.integration.liquorfile.scandata;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import melvefen.database.integration.LiquorfileConfiguration;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.misc.TradingDay;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;
import melvefen.integration.csv.CSVExporter;
import melvefen.integration.liquorfile.pricebook.PricebookManager;

public class ScandataManager {
	
	/**
	 * Looks up at most one stored export for the day; callers treat a null result as no export
	 * stored yet.
	 */
	private ScandataTradingDayExport retrieveTradingDayExport(TradingDay t) {
		String query = Query.select(ScandataTradingDayExport.class).equals(ScandataTradingDayExport.Properties.TRADING_DAY, t).limit(1).toString();
		ScandataTradingDayExport toReturn = PersistenceManager.getObject(ScandataTradingDayExport.class, query, null);
		return toReturn;
	}
	
	/**
	 * Throws NullPointerException for a null day. If nothing is stored and allLinksValid() is
	 * true, the report is generated and read again. If the links are not valid, null comes back,
	 * which exportScandata then rejects.
	 */
	public final ScandataTradingDayExport getScandataExport(TradingDay t) {
		if (t == null)
			throw new NullPointerException("Cannot get Scandata Export for a null Trading Day");
		ScandataTradingDayExport toReturn = retrieveTradingDayExport(t);
		if (toReturn == null && PricebookManager.getInstance().allLinksValid()) {
			generateScandataReport(t);
			toReturn = retrieveTradingDayExport(t);
		}
		return toReturn;
	}
	/**
	 * Selects the usage links of active units that have a liquorfile id, grouped by profile id and
	 * liquorfile id, keeping only the groups with more than one entry.
	 * 
	 * @return 	Usage links whose liquorfile id is used by more than one inventory unit and thus are in danger of
	 * 			having their usage data aliased.
	 */
	public final List<StockInventoryUsageLink> getDuplicateLFIDs() {
		String SQL = Query.select(StockInventoryUsageLink.class)
				.linkUsing(StockInventoryUsageLink.Properties.INVENTORY_ITEM_UNIT, InventoryItemUnit.Properties.ID)
				.linkUsing(InventoryItemUnit.Properties.ITEM, InventoryItem.Properties.ID)
				.linkUsing(InventoryItem.Properties.MENU_GROUP, InventoryGroup.Properties.ID)
				.linkUsing(InventoryGroup.Properties.PROFILE, InventoryProfile.Properties.ID)
				.equals(InventoryItemUnit.Properties.SYSTEM_STATE, "ACTIVE").not()
				.isNull(StockInventoryUsageLink.Properties.LIQUORFILE_ID)
				.groupBy(InventoryProfile.Properties.ID)
				.groupBy(StockInventoryUsageLink.Properties.LIQUORFILE_ID)
				.toString();
		// The HAVING filter is appended to the built SQL text, so it relies on that text ending
		// with the GROUP BY. It keeps only profile and liquorfile id pairs that occur on more than
		// one row.
		SQL += " HAVING COUNT(*) >1";
		List<StockInventoryUsageLink> duplicateUsages = 
				PersistenceManager.getObjectList(StockInventoryUsageLink.class, SQL, null);
		return duplicateUsages;
	}
	
	/**
	 * With no shared liquorfile ids the export's own entry list is returned as is; otherwise a
	 * merged copy is built.
	 */
	private final List aggregateTradingDay(ScandataTradingDayExport tde) {
		List<StockInventoryUsageLink> duplicateLFIDs = getDuplicateLFIDs();
		if (duplicateLFIDs.size() > 0)
			return aggregateTradingDay(tde, duplicateLFIDs);
		return tde.getScandataEntries();
	}
	
	private List aggregateTradingDay(ScandataTradingDayExport tde, List<StockInventoryUsageLink> duplicateLFIDs) {
		// Works on a copy, so adding and removing rows below leaves the export's own entry list
		// unchanged.
		List<PersistentScandata> scanDataList = new ArrayList<>(tde.getScandataEntries());
		HashMap<Integer, PersistentScandata> lookupMap = new HashMap<>();
		Collection<PersistentScandata> dataToRemove = new ArrayList<>();
		
		// Merging runs once per exported stock area, so rows from different areas never combine;
		// the map and removal list are cleared for each area.
		for (StockArea sa : StockArea.getStockAreas()) {
			if (!sa.isScandataExported())
				continue;
			lookupMap.clear();
			dataToRemove.clear();
			
			for (StockInventoryUsageLink link : duplicateLFIDs) {
				Integer lfid = link.getLiquorfileId();
				for (PersistentScandata datum : scanDataList) {
					//Only combine units within the same stock area
					if (!datum.getStockArea().equals(sa) || !lfid.equals(datum.getLiquorfileId()))
						continue;
					
					// The first matching row is copied, with no export attached, to become the
					// merged row, and later rows with the same id in this area are folded into it
					// by aggregateData. Every matching row, the first included, is queued for
					// removal, so two rows for id 42 in one area end up as one merged row.
					if (!lookupMap.containsKey(lfid))
						//If we've never seen this lfid before, store it for aggregation
						lookupMap.put(lfid, new PersistentScandata(datum, null));
					else //aggregate for this lfid/sa
						lookupMap.get(lfid).aggregateData(datum);
					
					dataToRemove.add(datum);
				}
			}
			//Add each aggregated item and remove each one it aggregated
			scanDataList.addAll(lookupMap.values());
			scanDataList.removeAll(dataToRemove);
		}
		
		return scanDataList;
	}
	
	/**
	 * When getScandataExport returns null, as while the pricebook links are not valid, this ends
	 * in IllegalArgumentException from the other overload.
	 */
	public final File exportScandata(TradingDay tde) throws IOException,IllegalArgumentException {
		return exportScandata(getScandataExport(tde));
	}
	
	public final File exportScandata(ScandataTradingDayExport resultsTempSheet) throws IOException,IllegalArgumentException{
		LiquorfileConfiguration config = LiquorfileConfiguration.getInstance();

		if (resultsTempSheet == null) {
			throw new IllegalArgumentException("Cannot export a null ScandataTradingDayExport.");
		}
		
		if (config.getScandataExportDir() == null || config.getScandataExportDir().isEmpty()) {
			throw new IllegalArgumentException("Cannot export, directory has not been set.");
		}

		File exportLocation = new File(config.getScandataExportDir());

		// An existing path is used as it is; otherwise the whole directory chain is created. A
		// path that exists but is a plain file is rejected below.
		if (exportLocation.exists() || exportLocation.mkdirs()) {
			if (!exportLocation.isDirectory())
				throw new IllegalArgumentException("Scandata Export directory is not a directory");
			
			StringBuilder exportFilePath=new StringBuilder(exportLocation.toString());
			exportFilePath.append(File.separator).
			append(resultsTempSheet.getFilename());

			File scandataExportFile = new File(exportFilePath.toString());

			if (	scandataExportFile.exists() &&
					!scandataExportFile.delete()) {
				MelveFenLog.LOG.warn("Could not delete Scandata export file: "+scandataExportFile.toString());
				//we're writing over the file anyway, so in this case if we can't delete we'll just continue and ignore the warning
			}
			// Rows sharing a liquorfile id are merged only for the file; the stored entries are
			// left as they were.
			List reportObjects = aggregateTradingDay(resultsTempSheet);
			
			CSVExporter csvScandata = new CSVExporter(new ScandataMapping(reportObjects));
				
			// On a failed write the caller gets null and the export is marked not exported. Either
			// way the flag is saved, and determineMissingScandata relies on it.
			if (!csvScandata.createExportFile(scandataExportFile.toString())) {
				scandataExportFile=null;
				resultsTempSheet.setExported(false);
			} else {
				resultsTempSheet.setExported(true);
			}
			
			//Save the updated status of the export
			resultsTempSheet.save();	
			
			return scandataExportFile;
		} else {
			// Reached only when the directory did not exist and mkdirs could not create it.
			throw new IOException("Scandata export directory parent directory could not be created.");
		}
	}
	
	
	/**
	 * Lists closed trading days from the configured start date onward that have no stored export,
	 * or one not marked exported; days still open are skipped. Throws IllegalArgumentException
	 * when no start date is configured.
	 */
	public List determineMissingScandata(){
				
		LiquorfileConfiguration lfConfig = 
			LiquorfileConfiguration.getInstance();
				
		if(lfConfig.getScandataStartDate()==null){
			throw new IllegalArgumentException("No Scandata starting date has been specified.");
		}

		List tradingDays = TradingDay.ReportDates.getTradingDaysOnOrAfter(lfConfig.getScandataStartDate());
		
		List<TradingDay> tradingDaysWithMissingScandata = new ArrayList<>();
		
		for(Iterator i = tradingDays.iterator();i.hasNext();){
			
			TradingDay tradingDay = (TradingDay) i.next();
			if(!tradingDay.isOpen()){
				
				ScandataTradingDayExport resultsTempSheet = retrieveTradingDayExport(tradingDay);
		
				if(resultsTempSheet==null || !resultsTempSheet.isExported()){
					tradingDaysWithMissingScandata.add(tradingDay);
				}	
			}	
		}
		return tradingDaysWithMissingScandata;	
	}

	/**
	 * Builds the name from the liquorfile id, then day, month and two-digit year: id 7, day 5,
	 * Calendar month 2 and a year ending in 19 give 007050319.csv.
	 */
	public String createFilename(TradingDay day) {
		
		Integer liquorFileNo = LiquorfileConfiguration.getInstance().getLiquorfileId();
		// A null id pads to 000, and an id longer than three digits is kept whole, which makes the
		// name longer.
		StringBuilder SB=new StringBuilder(padZeroes(liquorFileNo,3));
		Calendar cal=Calendar.getInstance();
		cal.setTime(day.getDate());
		SB.append(padZeroes(cal.get(Calendar.DAY_OF_MONTH),2));
		// Calendar months count from zero, hence the +1.
		SB.append(padZeroes(cal.get(Calendar.MONTH)+1,2));
		// Only the last two digits of the year are kept, zero padded, so a year ending in 05 gives
		// 05.
		SB.append(padZeroes(cal.get(Calendar.YEAR)%100,2));
		SB.append(".csv");
		return SB.toString();
	}
	
	private void generateScandataReport(TradingDay day) {
		ScandataTradingDayExport tempResultSheet = new ScandataTradingDayExport();
		tempResultSheet.setFilename(createFilename(day));
		tempResultSheet.setTradingDay(day);
		// The export row is saved before its entries, each of which is built with a reference to
		// it.
		tempResultSheet.save();
		
		// Only areas flagged for scandata export and not consolidated get entries, and every usage
		// link is paired with each such area.
		List<StockArea> areas = PersistenceManager.getObjectList(StockArea.class, Query.select(StockArea.class).equals(StockArea.Properties.SCANDATA_EXPORTED, "1").equals(StockArea.Properties.SCANDATA_CONSOLIDATED, "0").toString(), PersistenceManager.EMPTY_OBJECT_ARRAY);
		List<StockInventoryUsageLink> usageLinks = PersistenceManager.getObjectList(StockInventoryUsageLink.class, Query.select(StockInventoryUsageLink.class).toString(), PersistenceManager.EMPTY_OBJECT_ARRAY);

		for (StockInventoryUsageLink link : usageLinks) {
			for (StockArea area : areas) {
				ScandataReportObject sdro = new ScandataReportObject(link, day, area);
				// Pairs with no quantity are not stored, so a day with no activity still gets an
				// export, just with no entries.
				if (!sdro.hasQuantity())
					continue;
				PersistentScandata scandataReportObject = new PersistentScandata(sdro, tempResultSheet);
				scandataReportObject.save();
			}
		}
	}
	
	/**
	 * Left-pads with zeros up to totalDigits and never truncates: 5 with 2 gives 05, 1234 with 3
	 * stays 1234, and null with 3 gives 000.
	 */
	private String padZeroes(Integer fig, int totalDigits) {
		String origFig;
		if (fig == null)
			origFig = "";
		else
			origFig=fig.toString();
		StringBuilder the3DP=new StringBuilder();
		for(int i=0;i<(totalDigits-origFig.length());i++){
			the3DP.append("0");
		}
		the3DP.append(origFig);
		return the3DP.toString();
	}
	
	/**
	 * Finds exports whose trading day date lies between the two dates, joined through the trading
	 * day and ordered newest day first.
	 */
	public Collection getScandataExportsBetween(Date dateFrom, Date dateTo) {
		String SQL = Query.select(ScandataTradingDayExport.class)
				.linkUsing(ScandataTradingDayExport.Properties.TRADING_DAY, TradingDay.Properties.ID)
				.wherePropertyBetween(TradingDay.Properties.DATE, dateFrom, dateTo, SQLDateType.DATE)
				.orderByDesc(TradingDay.Properties.DATE)
				.toString();
		return PersistenceManager.getObjectList(ScandataTradingDayExport.class, SQL, null);
	}
	
	/**
	 * The trading day is read before the delete. With the export gone, exportScandata rebuilds it
	 * through getScandataExport, as long as the pricebook links are valid.
	 */
	public File regenerateScandata(ScandataTradingDayExport original) throws IOException {
		TradingDay t = original.getTradingDay();
		original.delete();
		return exportScandata(t);
	}

}
