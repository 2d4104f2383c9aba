package melvefen.integration.invoicing.alm.invoice;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.config.Quantity;
import melvefen.database.integration.InvoiceIntegrationConfig;
import melvefen.database.stock.StockInvoice;
import melvefen.database.stock.StockInvoiceEntry;
import melvefen.database.stock.StockItem;
import melvefen.integration.invoicing.ExternalInvoiceResolver;
import melvefen.integration.invoicing.InvoiceImportException;
import melvefen.integration.invoicing.InvoiceImportResult;

/**
 * Converts an ALM Invoice to a Stock Invoice.
 */
public class ALMToStockInvoiceConverter
{
    private ExternalInvoiceResolver stockResolver;
    private InvoiceIntegrationConfig invoiceConfig;
    private GuiHandler guiHandler;

    /**
     * Creates the ALM to Stock Invoice converter.
     * 
     * @param resolver the stock resolver to convert stock items.
     * @param guiHandler the handler used to ask the user questions.
     */
    public ALMToStockInvoiceConverter(ExternalInvoiceResolver resolver, GuiHandler guiHandler)
    {
        stockResolver = resolver;
        // The supplier, stock area and expected customer number for every converted invoice all
        // come from this ALM config.
        invoiceConfig = InvoiceIntegrationConfig.getConfigForType(InvoiceIntegrationConfig.InvoiceIntegrationType.ALM);
        this.guiHandler = guiHandler;
    }

    /**
     * Converts the invoice to a stock invoice. It performs verification on the
     * converted invoice to determine if the invoice is actually valid.
     * 
     * @param invoice the ALM invoice to convert.
     * 
     * @return the stock invoice or null if it is not valid.
     * 
     * @throws InvoiceImportException if invoice is null, incomplete or cannot be imported.
     */
    public StockInvoice convertToInvoice(ALMInvoice invoice) throws InvoiceImportException
    {
        if (invoice == null)
        {
            // With no invoice there is no number to report, so "Unknown" is used.
            throw new InvoiceImportException("Unknown", InvoiceImportResult.UNKNOWN);
        }

        // If the invoice is incomplete we cannot continue.
        if (invoice.isComplete() == false)
        {
            // An incomplete invoice may still have a header. Its number is reported when present,
            // otherwise "Unknown".
            if (invoice.getInvoiceHeader() != null)
                throw new InvoiceImportException(Integer.toString(invoice.getInvoiceHeader().getInvoiceNum()),
                    InvoiceImportResult.INVOICE_INCOMPLETE);
            throw new InvoiceImportException("Unknown", InvoiceImportResult.INVOICE_INCOMPLETE);
        }

        // Every entry is resolved before the customer number is checked. A customer mismatch is
        // therefore only raised after all items have resolved.
        StockInvoice stockInvoice = doConvert(invoice);

        // If the invoice is valid return it. Otherwise return null
        if (isValid(stockInvoice, invoice))
            return stockInvoice;
        return null;
    }

    /**
     * Converts the ALM Invoice to a Stock Invoice.
     * 
     * @param invoice the ALM invoice.
     * 
     * @return the stock invoice.
     */
    private StockInvoice doConvert(ALMInvoice invoice) throws InvoiceImportException
    {
        StockInvoice stockInvoice = new StockInvoice();
        ALMInvoiceFooter footer = invoice.getInvoiceFooter();
        ALMInvoiceHeader header = invoice.getInvoiceHeader();

        // Configure the Invoice.
        stockInvoice.setAdminCost(footer.getAdminFee().add(footer.getFinanceFee()));
        stockInvoice.setDate(header.getInvoiceDate());
        // No discount is carried over. Fees go into admin cost (admin plus finance fee) and
        // freight cost (delivery plus shrink wrap), e.g. 12.00 delivery and 1.50 shrink wrap give
        // 13.50 freight.
        stockInvoice.setDiscount(Price.ZERO_DOLLAR);
        stockInvoice.setExpectedTotal(footer.getInvoiceTotal());
        stockInvoice.setFreightCost(footer.getDeliveryFee().add(footer.getShrinkWrap()));
        // The invoice number is taken from the footer, while exceptions report the header's
        // number.
        stockInvoice.setInvoiceNumber(Integer.toString(footer.getInvoiceNumber()));
        stockInvoice.setInvoiceType("Invoice");
        stockInvoice.setOrderNumber(header.getOrderNum());
        stockInvoice.setStockArea(invoiceConfig.getStockArea());
        stockInvoice.setSupplier(invoiceConfig.getSupplier());
        // Bonus entries are held back so they can merge into the paid entry for the same stock
        // item once all regular entries exist.
        List<StockInvoiceEntry> bonusItems = new ArrayList<StockInvoiceEntry>();

        // Convert the entries.
        for (ALMInvoiceEntry entry : invoice.getInvoiceEntries())
        {
            // A null entry means no stock item was resolved. The whole invoice is then aborted as
            // USER_CANCELLED.
            StockInvoiceEntry invoiceEntry = convertALMToStockInvoiceEntry(entry);
            // Convert Entry
            if (invoiceEntry != null)
            {
                if (ALMOrderType.Bonus.equals(entry.getOrderType()))
                    bonusItems.add(invoiceEntry);
                else
                    stockInvoice.addEntry(invoiceEntry);
            }
            else
            {
                throw new InvoiceImportException(Integer.toString(header.getInvoiceNum()),
                    InvoiceImportResult.USER_CANCELLED);
            }
        }

        // This must run after the loop so every regular entry is present to match against.
        mergeBonusStockItems(stockInvoice, bonusItems);

        return stockInvoice;
    }

    /**
     * Returns the stock entry that is linked to the given bonus item.
     * 
     * @param stockInvoice the stock invoice containing the stock items.
     * @param bonusItem the bonus item to match.
     * 
     * @return the stock item linked to the bonus or null if no match can be
     *         found.
     */
    private StockInvoiceEntry getStockEntryLinkedToBonus(StockInvoice stockInvoice, StockInvoiceEntry bonusItem)
    {
        // The first entry whose stock item is equal wins, using StockItem.equals.
        List<StockInvoiceEntry> stockItems = stockInvoice.getEntries();
        for (StockInvoiceEntry stockEntry : stockItems)
        {
            if (stockEntry.getStockItem().equals(bonusItem.getStockItem()))
            {
                return stockEntry;
            }
        }

        return null;
    }

    /**
     * Converts all the bonus items into the given stock invoice.
     * 
     * @param stockInvoice the stock invoice to convert.
     * @param bonusItems the bonus items to include.
     */
    private void mergeBonusStockItems(StockInvoice stockInvoice, List<StockInvoiceEntry> bonusItems)
    {
        for (StockInvoiceEntry bonusItem : bonusItems)
        {
            // Without a matching regular entry, the bonus line is added as its own entry with zero
            // received.
            StockInvoiceEntry stockItem = getStockEntryLinkedToBonus(stockInvoice, bonusItem);
            if (stockItem != null)
            {
                // The bonus quantity and price are added in, and the received count is left as is.
                // For example, 10 received plus a bonus line of 2 at 0.00 gives 10 received, 2
                // bonus and the same price paid.
                stockItem.setBonusReceived(stockItem.getBonusReceived() + bonusItem.getBonusReceived());
                stockItem.setPricePaid(stockItem.getPricePaid().add(bonusItem.getPricePaid()));
            }
            else
            {
                // Add as separate item.
                stockInvoice.addEntry(bonusItem);
            }
        }
    }

    /**
     * Converts an ALM Invoice Entry to a StockInvoiceEntry.
     * 
     * @param entry the ALM entry data.
     * 
     * @return the StockInvoiceEntry on success, otherwise null.
     */
    private StockInvoiceEntry convertALMToStockInvoiceEntry(ALMInvoiceEntry entry)
    {
        StockInvoiceEntry stockEntry = new StockInvoiceEntry();

        // Bonus lines count supplied units as bonus, and other lines count them as received. For
        // example, 6 units on a bonus line give 6 bonus and 0 received.
        stockEntry.setBonusReceived(ALMOrderType.Bonus.equals(entry.getOrderType()) ? entry.getUnitsSupplied() : 0);
        stockEntry.setTaxIncluded(true);
        stockEntry.setNumReceived(ALMOrderType.Bonus.equals(entry.getOrderType()) ? 0 : entry.getUnitsSupplied());
        stockEntry.setOverridesCost(false);
        // The extended wholesale line total is stored as tax inclusive.
        stockEntry.setPricePaid(entry.getExtendedWholesale());
        
        StockItem prototype = createStockItemPrototype(entry);
        // A null result means no stock item could be found for the prototype.
        StockItem item = stockResolver.findStockForExternalId(prototype);
        if (item != null)
        {
            stockEntry.setStockItem(item);
            return stockEntry;
        }
        else
        {
            // No matching stock item was resolved.
            return null;
        }
    }

    /**
     * Creates the StockItem prototype from the given entry.
     * 
     * @param entry the entry data.
     * 
     * @return the prototype.
     */
    private StockItem createStockItemPrototype(ALMInvoiceEntry entry)
    {
        StockItem item = new StockItem();
        item.setLabel(entry.getProductDesc());
        // A zero pack quantity is treated as 1.
        item.setOuterQuantity(entry.getWholesalePackQty() != 0 ? entry.getWholesalePackQty() : 1);
        long barcode = entry.getAPNCode();
        // Only positive APN codes are added as barcodes.
        if (barcode > 0)
            item.addBarcode(Long.toString(barcode));
        item.setExtId((long) entry.getItemNumber());
        // Current cost below is base price divided by units supplied, e.g. 24.00 over 12 units is
        // 2.00. With zero units the base price is used as is.
        item.setPurchaseQty(new Quantity(1.0));

        // Current cost
        if (entry.getUnitsSupplied() != 0)
            item.setCurrentCost(entry.getBasePrice().divide(entry.getUnitsSupplied()));
        else
            item.setCurrentCost(entry.getBasePrice());

        // A supplier is only attached when the config has one.
        if (invoiceConfig.getSupplier() != null)
        {
            item.addSupplier(invoiceConfig.getSupplier());
        }
        return item;
    }

    /**
     * Determines if everything in the converted invoice actually matches what
     * we expect and is valid.
     * 
     * @param converted the converted invoice.
     * @param almInvoice the original ALM invoice. Used for comparing
     *            information.
     * 
     * @return true if valid.
     * 
     * @throws InvoiceImportException if invoice is not valid.
     */
    private boolean isValid(StockInvoice converted, ALMInvoice almInvoice) throws InvoiceImportException
    {
        // Returns true or throws. False is only returned when either argument is null.
        if (converted != null && almInvoice != null)
        {
            return validateCustomerCode(almInvoice);
        }

        return false;
    }

    /**
     * Validates that the customer code associated with the invoice is the same
     * as the one listed in the config.
     * 
     * @param almInvoice the ALM invoice.
     * 
     * @return true if the same.
     * 
     * @throws InvoiceImportException if the customer code is incorrect.
     */
    private boolean validateCustomerCode(ALMInvoice almInvoice) throws InvoiceImportException
    {
        // This is a string comparison against the decimal form of the code. A configured "0123"
        // never matches 123.
        if (!invoiceConfig.getCustomerNo().equals(Integer.toString(almInvoice.getInvoiceHeader().getCustomerCode())))
        {
            // The user may accept a mismatch. Declining throws INVALID_CUSTOMER_CODE.
            boolean result = guiHandler.displayForcedChoiceDialog("Customer Number Does Not Match",
                "The Customer No (" + almInvoice.getInvoiceHeader().getCustomerCode() + ") for Invoice ("
                    + almInvoice.getInvoiceHeader().getInvoiceNum() + ") \n"
                    + "does not match the expected Customer No (" + invoiceConfig.getCustomerNo() + ")."
                    + "\n\nDo you wish to still import this Invoice?", "", "");

            if (result == false)
                throw new InvoiceImportException(Integer.toString(almInvoice.getInvoiceHeader().getInvoiceNum()),
                    InvoiceImportResult.INVALID_CUSTOMER_CODE);
        }

        return true;
    }
}
