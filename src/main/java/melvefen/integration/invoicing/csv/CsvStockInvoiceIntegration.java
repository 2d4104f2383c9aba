package melvefen.integration.invoicing.csv;

import au.com.bytecode.opencsv.CSVReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockInvoice;
import melvefen.integration.invoicing.ExternalInvoiceResolver;
import melvefen.integration.invoicing.csv.converter.PropertyConverter;

/**
 * This class is responsible for importing invoices from a CSV file.
 */
public abstract class CsvStockInvoiceIntegration
{
    //same defaults used by OpenCSV
    private StringPropertyMapper importer;
    private char separatorChar = ',';
    private char quoteChar = '"';

    private ExternalInvoiceResolver resolver;

    public CsvStockInvoiceIntegration(ExternalInvoiceResolver resolver)
    {
        // createImporter runs during this constructor, before any subclass fields are initialised,
        // so implementations must not rely on them.
        importer = createImporter();
        this.resolver = resolver;
    }

    protected ExternalInvoiceResolver getResolver()
    {
        return resolver;
    }

    public List<StockInvoice> importCsv(String file) throws FileNotFoundException, IOException
    {
        return importCsv(new File(file));
    }

    public List<StockInvoice> importCsv(File file) throws FileNotFoundException, IOException
    {
        FileReader fileReader = new FileReader(file);
        // Separator and quote characters are read here, so setters must be called before
        // importCsv.
        CSVReader csvReader = new CSVReader(fileReader, getSeparatorChar(), getQuoteChar());
        //first line is the header, defines the properties
        String[] headers = csvReader.readNext();

        //Little bit of correction when necessary ...
        if (headers[0].endsWith("Supplier Name"))
            headers[0] = "Supplier Name";

        // Column names must match mapper keys exactly. Only the first header is normalised above:
        // anything before "Supplier Name" is dropped.
        PropertyConverter[] converters = loadConverters(headers);

        CsvStockInvoiceParser invoiceParser = createParser(converters);

        //read in the other lines
        List<StockInvoice> invoices = invoiceParser.readInInvoices(csvReader);

        //Set the stock area to the default
        for (StockInvoice invoice : invoices)
        {
            // The default stock area is only applied where the CSV gave none.
            if (invoice.getStockArea() == null)
                invoice.setStockArea(getDefaultStockArea());
        }

        csvReader.close();
        return invoices;
    }

    /**
     * Creates a CSV StockInvoice Parser
     */
    protected CsvStockInvoiceParser createParser(PropertyConverter[] converters)
    {
        return new CsvStockInvoiceParser(converters, getResolver());
    }

    private PropertyConverter[] loadConverters(String[] headers)
    {
        // Unknown columns leave a null slot and are ignored when rows are parsed.
        PropertyConverter[] converters = new PropertyConverter[headers.length];
        for (int i = 0; i < headers.length; i++)
        {
            converters[i] = importer.getConverterMap().get(headers[i]);
            if (converters[i] == null)
                MelveFen.LOG.warn("Haven't got a converter for :" + headers[i]);
        }

        return converters;
    }

    public char getSeparatorChar()
    {
        return separatorChar;
    }

    public void setSeparatorChar(char value)
    {
        separatorChar = value;
    }

    public char getQuoteChar()
    {
        return quoteChar;
    }

    public void setQuoteChar(char value)
    {
        quoteChar = value;
    }

    /**
     * @return the default stock area to use when it isn't already specified.
     */
    protected abstract StockArea getDefaultStockArea();

    /**
     * @return a prepared string property mapper
     */
    protected abstract StringPropertyMapper createImporter();
}
