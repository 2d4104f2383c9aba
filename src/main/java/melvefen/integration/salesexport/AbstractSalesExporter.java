/*
 * Exports sales quantities for a time window to an external service, with subclasses supplying the
 * destination through canExport and exportData. performExport fills in missing window bounds,
 * makes sure at least one active export filter exists (creating a default one if needed), and
 * queries the sales item quantities created and modified in the window. getSalesData then matches
 * each quantity against every active filter and converts matches to SalesData, and convertToMap
 * merges records that share the same second. The shared integration record supplies credentials,
 * location and tax settings, and it stores the last export time after a successful run.
 */
package melvefen.integration.salesexport;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import melvefen.MelveFen;
import melvefen.database.integration.exportsales.ExportSalesIntegration;
import melvefen.database.integration.exportsales.SalesExportItem;
import melvefen.database.misc.TradingDay;
import melvefen.database.queries.misc.TradingDayQueries;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;
import melvefen.integration.jaxb.deputy.SalesData;
import melvefen.integration.webservice.RestHelper;
import melvefen.jaxb.exporter.XMLHelper;

public abstract class AbstractSalesExporter {
	
	/**
	 * Passed for both timeout arguments of the RestHelper resource calls in the subclasses.
	 */
	protected static final Integer TIMEOUT = 5000;
	
	/**
	 * Scheme prefix that subclasses put in front of the subdomain when they build endpoint URLs;
	 * setPreamble replaces it.
	 */
	protected String preamble = "https://";
	
	protected final ExportSalesIntegration integration;
	protected RestHelper rest = new RestHelper();
	
	/**
	 * When true, performExport stops if no active export filter can be found or created; when
	 * false it carries on, and with no filters getSalesData returns an empty list.
	 */
	protected boolean isNeedLocation = true;
	
	public AbstractSalesExporter(ExportSalesIntegration yourIntegration) {
		this.integration = yourIntegration;
	}
	
	/**
	 * Export the sales between from and to (defaulting to the last export and now),
	 * recording the export time on success when requested.
	 */
	public boolean performExport(boolean updateOnSuccess, Date from, Date to) {
		// A null from falls back first to the last recorded export and then to the start of the
		// current trading day; a null to becomes now, truncated to the whole second.
		Date fromDate = from;
		Date toDate = to;
		
		
		if (fromDate == null) {
			fromDate = integration.getLastSalesExport();
		}
		if (fromDate == null) {
			fromDate = TradingDay.getCurrentTradingDay().getDate();
		}
		if (toDate == null) {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.MILLISECOND, 0);
			toDate = cal.getTime();
		}
		
		// checkExportItemsExist may create and save a default filter as a side effect, so it runs
		// before the query that depends on the filters.
		if (!this.checkExportItemsExist() && this.isNeedLocation) {
			MelveFen.LOG.info("No Active Filters In  Export List");
			return false;
		}
		
		List<SalesItemQuantity> salesQtys = getModifiedSalesItemQuantities(fromDate, toDate);
		List<SalesData> data = getSalesData(salesQtys);
		boolean exported = exportData(data);
		
		// The end of the window is stored only on success, so a failed run is retried from the old
		// start next time; on success this value becomes the next run's default from.
		if (exported && updateOnSuccess) {
			this.integration.setLastSalesExport(toDate);
			this.integration.save();
		}
		return exported;
	}
	
	/**
	 * performExport does not consult this; callers are expected to check it first.
	 */
	public abstract boolean canExport();

	/**
	 * Get all the sales line items created and modified between fromDate and toDate
	 */
	@SuppressWarnings("boxing")
	protected List<SalesItemQuantity> getModifiedSalesItemQuantities(Date fromDate, Date toDate) {
		// The trading-day bound is moved back one extra day when one exists, so quantities booked
		// against the previous trading day but created inside the window still pass the filter.
		TradingDay day = TradingDayQueries.getTradingDayOnOrBefore(fromDate);
		if (day != null) {
			TradingDay previous = day.getPreviousTradingDay();
			if (previous != null) {
				day = previous;
			}
		}
		
		// Both creation_time and modification_time must fall inside the inclusive window; the four
		// parameters on the next statement fill the placeholders in that order (from, to, from,
		// to).
		ObjectQuery query = Query.select(SalesItemQuantity.class).linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM, SalesItem.Properties.ID)
								.greaterThanOrEqual(SalesItemQuantity.Properties.TRADING_DAY, day)
								.whereFunction("creation_time BETWEEN ? AND ? ")
								.whereFunction("modification_time BETWEEN ? AND ? ")
								.whereFunction("sales_item.type = 'SalesItem' ")
								.orderBy(SalesItemQuantity.Properties.ID);
		return PersistenceManager.getObjectList(SalesItemQuantity.class, query.toString(), new Object[] {fromDate, toDate, fromDate, toDate});
	}
	
	/**
	 * Builds one record per quantity; id and sales reference are both the quantity ID, and
	 * created, modified and timestamp all come from the creation time. The operational unit set
	 * here is later overwritten by getSalesData.
	 */
	@SuppressWarnings("boxing")
	public SalesData convertToSalesData(SalesItemQuantity qty) {
		SalesData data = new SalesData();
		data.setId(qty.getID().toString());
		data.setCreated(XMLHelper.getDateType(qty.getCreationTime()));
		data.setModified(XMLHelper.getDateType(qty.getCreationTime()));
		data.setTimestamp(XMLHelper.getDateType(qty.getCreationTime()));
		data.setCreator(BigInteger.ZERO);
		data.setEmployee(BigInteger.ZERO);
		data.setOperationalUnit(BigInteger.valueOf(integration.getOperationalUnit()));
		data.setLocation(BigInteger.valueOf(integration.getLocation()));
		// Example: with a price of 11.00, a unit tax of 1.00 and a quantity of 3, the amount is
		// 33.0 when tax is included and 30.0 when it is excluded.
		if(integration.isIncludeTax()){
			data.setSalesAmount(qty.getSalesLineItem().getPricePerItem().multiply(qty.getQuantity()).floatValue());
		}else{
		// remove the tax from the sale before we send it to the 3rd party system
		SalesLineItem item = qty.getSalesLineItem();
		data.setSalesAmount(item.getPricePerItem().subtract(item.getUnitTax()).multiply(qty.getQuantity()).floatValue());
		}
		data.setSalesPayload(null);
		data.setSalesQty(qty.getQuantity().getValue().floatValue());
		data.setSalesRef(qty.getID().toString());
		return data;
	}
	
	public abstract boolean exportData(List<SalesData> data);

	public ExportSalesIntegration getIntegration() {
		return integration;
	}
	
	void setPreamble(String string) {
		this.preamble  = string;
	}
	
	/**
	 * The platform's default trust manager, so that server certificates are validated.
	 */
	protected static X509TrustManager getDefaultTrustManager() {
		// Takes the first X509 manager from the default factory initialised with a null key store,
		// which means the platform's default trust store. It returns null if loading fails or if
		// no X509 manager is present.
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException ex) {
			MelveFen.LOG.error("Cannot load the default trust manager", ex);
		}
		return null;
	}
	
	/**
	 * For each active filter, every quantity whose terminal, lowest-sequence category and sales
	 * location all match produces one record. A quantity that matches two filters is emitted
	 * twice, once with each filter's external location ID as its operational unit.
	 */
	public List<SalesData> getSalesData(List<SalesItemQuantity> salesQtys) {
		List<SalesData> data = new ArrayList<SalesData>();
		List<SalesExportItem> exportItems  = PersistenceManager.getObjectList(SalesExportItem.class, Query.select(SalesExportItem.class).active(SalesExportItem.class).toString());		
		for(SalesExportItem depSale :exportItems){
			for(SalesItemQuantity item: salesQtys){
				if(depSale.terminalIsInList(item.getTerminal(), true) && 
				   depSale.categoryIsInList(item.getSalesLineItem().getLowestSequenceInventoryCategory(), true)&&
				   depSale.salesLocationIsInList(item.getSalesLocation(), true))
				{
					
					SalesData datum = convertToSalesData(item);
					
					// convertToSalesData is public and can be overridden, so a null result just
					// drops that quantity.
					if (datum != null) {
						datum.setOperationalUnit(BigInteger.valueOf(depSale.getExternalLocationID()));
						data.add(datum);
					}
					
				}
			}
		}
		
		// The merge key is the second alone, ignoring the operational unit, so matching lines from
		// different filters in the same second are folded into the first record.
		Map<Long, SalesData> timestampSalesData = convertToMap(data);
		return new ArrayList<SalesData>(timestampSalesData.values());
	}

	/**
	 * Returns whether at least one active filter exists after this call. When there are none, it
	 * saves a default filter with empty category and terminal lists and the integration's
	 * operational unit, then queries again. Any failure during creation is logged and returns
	 * false.
	 */
	public boolean checkExportItemsExist() {
		List<SalesExportItem> exportItems  = PersistenceManager.getObjectList(SalesExportItem.class, Query.select(SalesExportItem.class).active(SalesExportItem.class).toString());		
		if(exportItems.isEmpty()){
			try {
				SalesExportItem newObject = new SalesExportItem();
				newObject.setCategories("");
				newObject.setTerminals("");
				newObject.setExternalLocationID((long) integration.getOperationalUnit());
				newObject.save();
				exportItems  = PersistenceManager.getObjectList(SalesExportItem.class, Query.select(SalesExportItem.class).active(SalesExportItem.class).toString());			
			} catch (Exception ex) {
				MelveFen.LOG.error("Error creating export filter", ex);
				return false;
			}
	    }
		return !exportItems.isEmpty();
	}
	
	/**
	 * Now convert the list of SalesData to a Map keyed by timestamp (in seconds),
	 * summing the sales amounts of lines that share the same second.
	 */
	protected Map<Long, SalesData> convertToMap(List<SalesData> data) {
		// LinkedHashMap keeps the first-seen order of seconds. Example: amounts 5.0 at
		// 10:00:00.200 and 7.5 at 10:00:00.900 share one key and become a single record of 12.5.
		// Only the amount is summed, and the first record is changed in place.
		Map<Long, SalesData> salesValues = new LinkedHashMap<Long, SalesData>();
		for (SalesData line : data) {
			Long key = line.getTimestamp().toGregorianCalendar().getTimeInMillis()/1000;
			if (!salesValues.containsKey(key)) {
				salesValues.put(key, line);
			} else {
				SalesData current = salesValues.get(key);
				current.setSalesAmount(current.getSalesAmount() + line.getSalesAmount());
			}
		}
		return salesValues;
	}
}
