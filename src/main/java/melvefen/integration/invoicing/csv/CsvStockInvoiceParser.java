package melvefen.integration.invoicing.csv;

import au.com.bytecode.opencsv.CSVReader;
import au.com.melvefen.persistence.PropertiedObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.stock.StockInvoice;
import melvefen.database.stock.StockInvoiceEntry;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockItemSupplier;
import melvefen.database.stock.StockSupplier;
import melvefen.integration.invoicing.ExternalInvoiceResolver;
import melvefen.integration.invoicing.csv.converter.PropertyConverter;

/**
 * Parses records in portions relating to each invoice header and associated
 * invoice entries.
 */
public class CsvStockInvoiceParser
{
    private Map<String, StockInvoice> invoiceMap;
    private Map<PropertiedObject.Property, Integer> propertyIndexMap;
    private PropertyConverter[] converters;
    private ExternalInvoiceResolver resolver;

    public CsvStockInvoiceParser(PropertyConverter[] converters, ExternalInvoiceResolver resolver)
    {
        this.converters = converters;
        this.resolver = resolver;

        // Insertion order keeps invoices in the order they first appear in the file.
        invoiceMap = new LinkedHashMap<String, StockInvoice>();
        propertyIndexMap = new HashMap<PropertiedObject.Property, Integer>();
        // If two columns map to the same property, the later column wins.
        for (int i = 0; i < converters.length; i++)
        {
            if (converters[i] != null)
                propertyIndexMap.put(converters[i].getProperty(), i);
        }
    }

    List<StockInvoice> readInInvoices(CSVReader reader) throws IOException
    {
        // Rows with at most one field, such as blank lines, are skipped.
        String[] data = reader.readNext();
        while (data != null)
        {
            //sanity check
            if (data.length > 1)
                parseData(data);
            data = reader.readNext();
        }

        List<StockInvoice> invoices = new ArrayList<StockInvoice>();
        // Failed invoices stay in the map as null, so later rows with the same key are also
        // dropped rather than starting a new invoice.
        for (String s : invoiceMap.keySet())
        {
            //Skip the invoices that failed to be read
            if (invoiceMap.get(s) != null)
            {
                invoices.add(invoiceMap.get(s));
            }
        }

        return invoices;
    }

    /**
     * Parse the row of data converting and populating the invoices.
     *
     * @param data A row of data taken from the Invoice.
     */
    private void parseData(String[] data)
    {
        Object[] dataValues = new Object[data.length];

        for (int i = 0; i < data.length; i++)
        {
            // Each row must have no more fields than the header.
            PropertyConverter converter = converters[i];
            if (converter != null)
            {
                dataValues[i] = converter.convertValueFromString(data[i]);
            }
        }

        // Null when the supplier cannot be resolved or the invoice already failed; the row is then
        // dropped.
        StockInvoice invoice = getInvoice(dataValues);

        if (invoice != null)
        {
            try
            {
                readInvoiceEntry(invoice, dataValues);
            }

            catch (Exception ex)
            {
                //We will skip this invoice. 
                String key = null;
                // The key is found by identity, since the map holds the invoice, not its key.
                for (String s : invoiceMap.keySet())
                {
                    if (invoice == invoiceMap.get(s))
                        key = s;
                }

                invoiceMap.put(key, null);
                MelveFen.LOG.error("Cannot read invoice, will skip.", ex);
            }
        }
    }

    /**
     * Returns the invoice that this data should be placed within.
     *
     * @param data the invoice header data.
     *
     * @return the StockInvoice to use for this data.
     */
    private StockInvoice getInvoice(Object[] data)
    {
        StockSupplier supplier = new StockSupplier();
        // Only columns owned by StockSupplier are loaded into this prototype.
        loadProperties(supplier, data);
        supplier = resolver.resolveSupplier(supplier);
        if(supplier == null)
        {
            return null;
        }

        String orderNumber = propertyValue(data, StockInvoice.Properties.ORDER_NUMBER);
        String invoiceNumber = propertyValue(data, StockInvoice.Properties.INVOICE_NUMBER);

        // Key is supplier label, order number and invoice number, e.g. "S1-1001-77". A null number
        // appears as "null".
        StringBuilder SB = new StringBuilder();
        SB.append(supplier.getLabel()).append("-").append(orderNumber).append("-").append(invoiceNumber);
        String key = SB.toString();

        if (!invoiceMap.containsKey(key))
        {
            StockInvoice invoice = new StockInvoice();
            invoice.setSupplier(supplier);
            // Header properties come from the first row for each key. Later rows only add entries.
            loadProperties(invoice, data);
            invoiceMap.put(key, invoice);
        }

        return invoiceMap.get(key);
    }

    /**
     * Does all that is required to read in an invoice entry.
     *
     * @param invoice the invoice to add the entry to.
     * @param data the data array.
     */
    private void readInvoiceEntry(StockInvoice invoice, Object[] data)
    {
        StockInvoiceEntry entry = new StockInvoiceEntry();
        loadProperties(entry, data);
        String supplierItemCode = propertyValue(data, StockItemSupplier.Properties.PRODUCT_CODE);

        StockSupplier supplier = invoice.getSupplier();
        StockItem prototype = new StockItem();
        loadProperties(prototype, data);

        // An unresolved item skips only this entry with a warning. The invoice is still imported.
        StockItem item = resolver.findStockItemForSupplierCode(prototype, supplier, supplierItemCode);
        if(item != null)
        {
            entry.setStockItem(item);
            // Subclasses configure the entry before it is added to the invoice.
            configureEntry(data, entry);
            invoice.addEntry(entry);
        }
        else
        {
            String error = "Cannot resolve stock item for " + supplierItemCode + " for supplier " + supplier;
            MelveFen.LOG.warn(error);
        }
    }

    /**
     * Template method to get the implementer to configure any necessary
     * properties for the given stock invoice entry.
     *
     * @param data the data related to the StockInvoiceEntry
     * @param entry the invoice entry to configure.
     */
    protected void configureEntry(Object[] data, StockInvoiceEntry entry)
    {
    }

    /**
     * @param data the data value
     * @param property the property to return
     * @return value of the property
     */
    protected <T> T propertyValue(Object[] data, PropertiedObject.Property<T> property)
    {
        // Throws when no column maps to the property. loadProperties only passes mapped
        // properties, so it never triggers this.
        Integer value = propertyIndexMap.get(property);
        if (value != null)
            return (T) data[value];
        throw new IllegalStateException("We must have a converter for the given property:" + property);
    }

    /**
     * Allowed to fail. If it does it will return the given default.
     *
     * @param data the data value
     * @param property the property to return
     * @return value of the property
     */
    protected <T> T safePropertyValue(Object[] data, final PropertiedObject.Property<T> property, T defaultValue)
    {
        Integer value = propertyIndexMap.get(property);
        if (value != null)
            return (T) data[value];
        return defaultValue;
    }

    /**
     * Loads all of the properties associated with the object. As necessary. It
     * can be passed a StockItem but only the StockItem properties will be
     * defined. The rest will default to nulls.
     *
     * @param object    the propertied object that needs values loaded.
     * @param data      the data array containing the values that the object is to be
     *                  loaded with.
     */
    private void loadProperties(PropertiedObject object, Object[] data)
    {
        for (PropertyConverter converter : converters)
        {
            if(converter != null)
            {
                PropertiedObject.Property prop = converter.getProperty();
                // Only an exact class match loads a property. Subclass instances are not filled.
                if (prop.getOwner().equals(object.getClass()))
                    converter.setPropertyValue(object, propertyValue(data, prop));
            }
        }
    }
}
