/*
 * Adapts the generic CSV stock-invoice import to LightYear exports by supplying a LightYear parser
 * built from the given converters, a LightYear header mapper, and a default stock area. The stock
 * area comes from the LightYear integration config.
 */
package melvefen.integration.invoicing.lightyear;

import melvefen.database.integration.InvoiceIntegrationConfig;
import melvefen.database.stock.StockArea;
import melvefen.integration.invoicing.ExternalInvoiceResolver;
import melvefen.integration.invoicing.csv.CsvStockInvoiceIntegration;
import melvefen.integration.invoicing.csv.CsvStockInvoiceParser;
import melvefen.integration.invoicing.csv.StringPropertyMapper;
import melvefen.integration.invoicing.csv.converter.PropertyConverter;

public class LightYearCsvIntegration extends CsvStockInvoiceIntegration {

    private final InvoiceIntegrationConfig config;

    public LightYearCsvIntegration(ExternalInvoiceResolver resolver) {
        super(resolver);
        // Looked up once here, so every call to getDefaultStockArea reads from this same config
        // object.
        config = InvoiceIntegrationConfig.getConfigForType(InvoiceIntegrationConfig.InvoiceIntegrationType.LightYear);
    }

    @Override
    protected CsvStockInvoiceParser createParser(PropertyConverter[] converters) {
        return new LightYearCsvParser(converters, getResolver());
    }

    @Override
    protected StringPropertyMapper createImporter() {
        return new LightYearStringMapper();
    }

    @Override
    protected StockArea getDefaultStockArea() {
        return config.getStockArea();
    }
}
