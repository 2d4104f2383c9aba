/*
 * Applies InvitBox rules to each parsed invoice line. The received count combines whole cases with
 * loose units. The file's price, which excludes tax, becomes a tax-inclusive price paid when the
 * stock item is marked as tax-included.
 */
package melvefen.integration.invoicing.invitbox;

import au.com.melvefen.util.FinanceUtils;
import au.com.melvefen.util.Price;

import melvefen.database.config.MeasureUnitContainer;
import melvefen.database.misc.SystemProperty;
import melvefen.database.stock.StockInvoiceEntry;
import melvefen.database.stock.StockItem;
import melvefen.integration.invoicing.ExternalInvoiceResolver;
import melvefen.integration.invoicing.csv.CsvStockInvoiceParser;
import melvefen.integration.invoicing.csv.converter.PropertyConverter;

class InvitBoxCsvParser extends CsvStockInvoiceParser {

    InvitBoxCsvParser(PropertyConverter[] converters, ExternalInvoiceResolver resolver) {
        super(converters, resolver);
    }

    @Override
    protected void configureEntry(Object[] data, StockInvoiceEntry entry) {
        StockItem item = entry.getStockItem();
        // Entries start as tax-included. They are switched off only when a known item is not
        // tax-included; with no item, the flag stays on and no price paid is set here.
        entry.setTaxIncluded(true);
        entry.setNumReceived(getTotalNumUnitsReceived(data));
        if (item != null) {
            Price price = propertyValue(data, StockInvoiceEntry.Properties.PRICE_PAID);
            if (item.isTaxIncluded()) {
                //The price in the file excludes tax, so add it
                entry.setPricePaid(FinanceUtils.addTax(price, SystemProperty.getInstance().getBaseTaxRate()));
            } else {
                // In this branch price paid is not set here, so any value already on the entry is
                // left as it was.
                entry.setTaxIncluded(false);
            }
        }
    }

    /**
     * For example, 2 cases of 12 plus 3 loose units give 2 * 12 + 3 = 27. A missing case count or
     * case size counts as 0.0, so only the units remain.
     */
    private double getTotalNumUnitsReceived(Object[] data) {
        Double cases = safePropertyValue(data, StockItem.Properties.OUTER_QUANTITY, 0.0);
        Double caseSize = safePropertyValue(data, MeasureUnitContainer.Properties.QUANTITY_PER_CONTAINER, 0.0);
        Double units = propertyValue(data, StockInvoiceEntry.Properties.NUM_RECEIVED);
        return (cases * caseSize) + units;
    }

}
