/*
 * Maps each scandata row to the columns of ScandataExportTemplate for CSV output. initMapping ties
 * each template column either to a named method of the row or to a formatting method in this
 * class, and fixes the two promotion columns to constants. The formatting methods turn amounts
 * into text with one to four decimal places, dates into the default locale's date style, and
 * linked records into their ids.
 */
package melvefen.integration.liquorfile.scandata;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.List;

import melvefen.integration.exportmapping.ExportTemplate;
import melvefen.integration.exportmapping.SimpleMapping;

public class ScandataMapping extends SimpleMapping {
	/**
	 * The pattern keeps at least one integer digit and one to four decimals, with no grouping: 2
	 * prints 2.0, 3.14159 prints 3.1416, and 1234.5 prints 1234.5.
	 */
	private DecimalFormat roundedFormat = new DecimalFormat("#0.0###");
	
	/**
	 * Default-style date for the JVM's default locale, so the text of the date column depends on
	 * where the export runs.
	 */
	private DateFormat localDateFormat=DateFormat.getDateInstance();
	
	private ScandataExportTemplate exportTemplate;
	
	public ScandataMapping(List objects) {
		super(objects, true);
	}
	
	/**
	 * Each name passed to createAccessor matches a method below that takes a PersistentScandata
	 * and returns formatted text. The names passed to createBusinessObjectAccessor are not defined
	 * in this class.
	 */
	protected void initMapping() {
		super.initMapping();
		exportTemplate = new ScandataExportTemplate();
		// TODO: currently mapping one to one, a constructor could take a mapping file!
		addMapping(exportTemplate.venueId, createBusinessObjectAccessor("getVenueId"));
		addMapping(exportTemplate.venueName, createBusinessObjectAccessor("getVenueName"));
		addMapping(exportTemplate.liquorFileNo, createBusinessObjectAccessor("getLiquorfileId"));
		addMapping(exportTemplate.hotelsStockNumber, createAccessor("getStockInventoryUsageId"));
		addMapping(exportTemplate.unitDescription, createBusinessObjectAccessor("getUnitDesc"));
		addMapping(exportTemplate.unitSizeMl, createAccessor("getUnitSizeMl"));
		addMapping(exportTemplate.departmentNumber, createAccessor("getStockGroupId"));
		addMapping(exportTemplate.departmentDescription, createBusinessObjectAccessor("getStockGroupDesc"));
		addMapping(exportTemplate.dateOfSale, createAccessor("getDateOfSale"));
		addMapping(exportTemplate.qtySold, createAccessor("getQtySold"));
		addMapping(exportTemplate.sellingPrice, createAccessor("getSellingPrice"));
		addMapping(exportTemplate.locationNo, createAccessor("getStockAreaId"));
		addMapping(exportTemplate.locationName, createBusinessObjectAccessor("getStockAreaDesc"));
		addMapping(exportTemplate.packQty, createBusinessObjectAccessor("getPackQuantity"));
		addMapping(exportTemplate.costPrice, createAccessor("getCostPrice"));
		addMapping(exportTemplate.valueSold, createAccessor("getValueSold"));
		addMapping(exportTemplate.costOfSales, createAccessor("getCostOfSales"));
		addMapping(exportTemplate.purchasedQty, createAccessor("getPurchasedQty"));
		addMapping(exportTemplate.purchasedValue, createAccessor("getPurchasedValue"));
		addMapping(exportTemplate.qtyInStock, createAccessor("getQtyInStock"));
		addMapping(exportTemplate.valueInStock, createAccessor("getValueInStock"));
		// TODO: make these columns suites some business objects
		addMapping(exportTemplate.promotionFlag, "0");
		addMapping(exportTemplate.promotionPrice, "0.0");
    }
    
    /**
     * Every formatting method below takes this type, so the rows handed to the constructor are
     * expected to be PersistentScandata.
     */
    protected Class getBusinessObjectClass() {
        return PersistentScandata.class; // TODO: should be variable we pass in to the constructor
    }
    
    /**
     * Holds null until initMapping has built the template.
     */
    protected ExportTemplate getTemplate() {
        return exportTemplate;
    }
    
    public String getValueInStock(PersistentScandata scandata) {
    	return roundedFormat.format(scandata.getValueInStock());
    }
    
    public String getCostPrice(PersistentScandata scandata) {
    	return roundedFormat.format(scandata.getCostPrice());
    }
    
    public String getSellingPrice(PersistentScandata scandata) {
    	return roundedFormat.format(scandata.getSellingPrice());
    }
    
    public String getCostOfSales(PersistentScandata scandata) {
    	return roundedFormat.format(scandata.getCostOfSales());
    }
    
    public String getQtyInStock(PersistentScandata scandata) {
    	return roundedFormat.format(scandata.getQtyInStock());
    }
    
    public String getQtySold(PersistentScandata scandata) {
    	return roundedFormat.format(scandata.getQtySold());
    }
    
    public String getPurchasedValue(PersistentScandata scandata) {
    	return roundedFormat.format(scandata.getPurchasedValue());
    }
    
    public String getPurchasedQty(PersistentScandata scandata) {
    	return roundedFormat.format(scandata.getPurchasedQty());
    }
    
    public String getValueSold(PersistentScandata scandata) {
    	return roundedFormat.format(scandata.getValueSold());
    }
    
    public String getDateOfSale(PersistentScandata scandata) {
    	return  localDateFormat.format(scandata.getDateOfSale());
    }
    
    public String getUnitSizeMl(PersistentScandata scandata) {
    	String toReturn;
    	if (Integer.valueOf(0).equals(scandata.getUnitSizeMl())) {
    		//No unit size set
    		toReturn = "0";
    	} else {
    		toReturn = scandata.getUnitSizeMl().toString();
    	}
    	return toReturn;
    }
    
    /**
     * The area and group columns carry database ids; their descriptions go to the separate name
     * columns.
     */
    public String getStockAreaId(PersistentScandata scandata) {
    	return scandata.getStockArea().getID().toString();
    }
    
    public String getStockGroupId(PersistentScandata scandata) {
    	return scandata.getStockGroup().getID().toString();
    }
    
    /**
     * A row with no usage link gets an empty stock number rather than an id.
     */
    public String getStockInventoryUsageId(PersistentScandata scandata) {
    	//TODO: do we want the UI to display "" here?
    	//Check how the CSV reacts to the stragger "" with no mapping
    	return scandata.getStockInventoryUsageLink()==null? "" : scandata.getStockInventoryUsageLink().getID().toString();
    }
}
