/*
 * Connects the InvitBox CSV format to the generic CSV stock invoice import. It supplies the
 * InvitBox parser and column mapper, and gives the stock area from the stored InvitBox integration
 * config as the default. The base class decides when each factory method is called.
 */
package melvefen.integration.invoicing.invitbox;

import melvefen.database.integration.InvoiceIntegrationConfig;
import melvefen.database.stock.StockArea;
import melvefen.integration.invoicing.ExternalInvoiceResolver;
import melvefen.integration.invoicing.csv.CsvStockInvoiceIntegration;
import melvefen.integration.invoicing.csv.CsvStockInvoiceParser;
import melvefen.integration.invoicing.csv.StringPropertyMapper;
import melvefen.integration.invoicing.csv.converter.PropertyConverter;

public class InvitBoxCsvIntegration extends CsvStockInvoiceIntegration {

    /**
     * The config is looked up once, when the instance is created, and is used only for the default
     * stock area.
     */
    private InvoiceIntegrationConfig config = InvoiceIntegrationConfig.getConfigForType(InvoiceIntegrationConfig.InvoiceIntegrationType.InvitBox);

    public InvitBoxCsvIntegration(ExternalInvoiceResolver resolver) {
        super(resolver);
    }

    @Override
    protected CsvStockInvoiceParser createParser(PropertyConverter[] converters) {
        return new InvitBoxCsvParser(converters, getResolver());
    }

    @Override
    protected StringPropertyMapper createImporter() {
        return new InvitBoxStringMapper();
    }

    @Override
    protected StockArea getDefaultStockArea() {
        return config.getStockArea();
    }

}
