package melvefen.integration.invoicing.lightyear;

import au.com.melvefen.util.FinanceUtils;
import au.com.melvefen.util.Price;

import melvefen.database.config.MeasureUnitContainer;
import melvefen.database.misc.SystemProperty;
import melvefen.database.stock.StockInvoiceEntry;
import melvefen.database.stock.StockItem;
import melvefen.integration.invoicing.ExternalInvoiceResolver;
import melvefen.integration.invoicing.csv.CsvStockInvoiceParser;
import melvefen.integration.invoicing.csv.converter.PropertyConverter;

class LightYearCsvParser extends CsvStockInvoiceParser {
    LightYearCsvParser(PropertyConverter[] converters, ExternalInvoiceResolver resolver) {
        super(converters, resolver);
    }

    @Override
    protected void configureEntry(Object[] data, StockInvoiceEntry entry) {
        StockItem item = entry.getStockItem();
        // Tax-included starts as false, so an entry whose stock item is null keeps the CSV's
        // ex-tax meaning.
        entry.setTaxIncluded(false);
        entry.setNumReceived(getTotalNumUnitsReceived(data));
        if(item != null){
            // The csv gives us ex-tax prices, so add tax for items whose prices include tax
            Price pricePerUnit = propertyValue(data, StockInvoiceEntry.Properties.PRICE_PAID_PER_UNIT);
            if(item.isTaxIncluded()){
                // Only the per-unit price is converted to tax inclusive here; the line amount
                // mapped to PRICE_PAID is not touched by this method.
                entry.setPricePaidPerUnit(FinanceUtils.addTax(pricePerUnit, SystemProperty.getInstance().getBaseTaxRate()));
                entry.setTaxIncluded(true);
            }
            else{
                entry.setTaxIncluded(false);
            }
        }
    }

    /**
     * LightYear have stuff in units not cases, so the number received based on container is for cases not units, so we need to add any units received to
     * this number to get the total received in units
     * @param data the csv line
     * @return the number of units received
     */
    private double getTotalNumUnitsReceived(Object[] data) {
        // A missing column counts as 0, so a file with only Units, or only Cases and Case Size,
        // still totals correctly. Example: 2 cases of 12 plus 3 units gives 27 units.
        Double cases = safePropertyValue(data, StockItem.Properties.OUTER_QUANTITY, 0d);
        Double caseSize = safePropertyValue(data, MeasureUnitContainer.Properties.QUANTITY_PER_CONTAINER, 0d);
        Double units = safePropertyValue(data, StockInvoiceEntry.Properties.NUM_RECEIVED, 0d);

        return (cases * caseSize) + units;
    }

}
