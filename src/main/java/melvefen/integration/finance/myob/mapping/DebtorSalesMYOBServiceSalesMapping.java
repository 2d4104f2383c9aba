/*
 * Maps debtor sales to the MYOB service sales template with one record per sales line rather than
 * one per sale. The static factory flattens each DebtorSale into DebtorSaleItem pairs of the sale
 * and each of its SalesItems, in sale order and then item order. initMapping binds template
 * columns to the getters below, which read either the line (amounts, tax code, description, GL
 * account) or its parent sale (debtor, invoice number, date, amount paid). Lines of one sale
 * therefore share an invoice number, which is also the record ID.
 */
package melvefen.integration.finance.myob.mapping;

import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.integration.accounting.AccountingIntegrationConfig;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.integration.exportmapping.ExportTemplate;
import melvefen.integration.exportmapping.SingleEntryMapping;
import melvefen.integration.finance.AccountingExportManager;
import melvefen.integration.finance.myob.templates.MYOBServiceSalesTemplate;

/**
 * This class Maps Debtor Sales to the MYOB Services Sales Template. The class requries a list of DebtorSaleItems however.
 * The createDebtorSalesMYOBServiceSalesMapping generates this List.
 * 
 * 
 * 
 */
public class DebtorSalesMYOBServiceSalesMapping extends SingleEntryMapping {

  /**
   * debtorSales is a raw list and each element is cast to DebtorSale, so any other element type
   * throws ClassCastException. A sale with no sales items adds no rows.
   */
  public static DebtorSalesMYOBServiceSalesMapping createDebtorSalesMYOBServiceSalesMapping(List debtorSales) {
    List debtorSaleItems = new ArrayList();
    Iterator salesIt = debtorSales.iterator();

    while (salesIt.hasNext()) {
      DebtorSale currentSale = (DebtorSale) salesIt.next();
      Iterator itemsIt = currentSale.getSaleAccount().getItemHelper().getSalesItems().iterator();

      while (itemsIt.hasNext()) {
        SalesItem currentItem = (SalesItem) itemsIt.next();
        debtorSaleItems.add(new DebtorSaleItem(currentSale, currentItem));

      }

    }
    return new DebtorSalesMYOBServiceSalesMapping(debtorSaleItems);
  }
  MYOBServiceSalesTemplate template;

  public DebtorSalesMYOBServiceSalesMapping(List debtorSaleItems) {
    super(debtorSaleItems);
  }

  @Override
  protected String getRecordID(Object obj) {
    return getInvoiceNumber((DebtorSaleItem) obj);
  }

  @Override
  protected Class getBusinessObjectClass() {
    return DebtorSaleItem.class;
  }

  @Override
  protected ExportTemplate getTemplate() {
    return template;
  }

  @Override
  protected void initMapping() {
    super.initMapping();
    template = new MYOBServiceSalesTemplate();
    addMapping(template.accountNum, createAccessor("getAccountNumber"));
    addMapping(template.lastName, createAccessor("getDebtorName"));
    addMapping(template.invoiceNum, createAccessor("getInvoiceNumber"));
    addMapping(template.date, createAccessor("getDate"));
    addMapping(template.amount, createAccessor("getAmountExTax"));
    addMapping(template.incTaxAmount, createAccessor("getAmountIncTax"));
    // The journal memo is read from the accounting settings once, when the mapping is set up, and
    // passed as a fixed string rather than read per record. The inclusive column is the constant
    // X.
    addMapping(template.journalMemo, AccountingExportManager.getInstance().getAccountingSettings().getCustomerAccountJournalMemo());
    addMapping(template.taxCode, createAccessor("getTaxCode"));
    addMapping(template.inclusive, "X");
    addMapping(template.description, createAccessor("getDescription"));
    addMapping(template.amountPaid, createAccessor("getTotalPaid"));
  }

  public String getAccountNumber(DebtorSaleItem item) {
    // Uses the GL account code of the category of the inventory item on the line's first
    // component, so a line with an empty component list throws IndexOutOfBoundsException.
    String glCode =
        ((SalesComponent) item.getItem().getComponentList().get(0)).getInventoryItem().getSafeCategory().getGlAccountCode();
    return glCode;
  }

  public String getDebtorName(DebtorSaleItem item) {
    return item.getDebtorSale().getDebtor().getLabel();
  }

  public String getInvoiceNumber(DebtorSaleItem item) {
    String invoiceNumber = Integer.toString(item.getDebtorSale().getInvoiceNumber());
    // Keeps only the last six digits before the export prefix is added, e.g. invoice 1234567
    // becomes 234567.
    if (invoiceNumber.length() > 6) invoiceNumber = invoiceNumber.substring(invoiceNumber.length() - 6);
    return AccountingIntegrationConfig.getInstance().getExportPrefix() + invoiceNumber;
  }

  public Price getAmountExTax(DebtorSaleItem item) {
    SalesItem salesItem = item.getItem();
    // Subtracting the tax from the price gives the ex-tax figure, which treats the line price as
    // tax inclusive.
    return salesItem.getPrice().subtract(salesItem.getTax());
  }

  public Price getAmountIncTax(DebtorSaleItem item) {
    SalesItem salesItem = item.getItem();
    return salesItem.getPrice();
  }

  public String getTaxCode(DebtorSaleItem item) {
    // Tax above half a cent marks the line GST. Zero, sub-cent or negative tax gives FRE.
    if ((item.getItem().getTax().doubleValue()) > 0.005) return "GST";
    else
      return "FRE";
  }

  public String getDescription(DebtorSaleItem item) {
    SalesItem salesItem = item.getItem();
    // Joins quantity, label and unit price in the form "quantity x label @ price", using each
    // value's string form.
    String description = salesItem.getQuantity() + " x " + salesItem.getLabel() + " @ " + salesItem.getPricePerItem();
    return description;
  }

  public Price getTotalPaid(DebtorSaleItem item) {
    // This is the paid total of the whole sale, so every line of a multi-line sale reports the
    // same amount.
    return item.getDebtorSale().getSaleAccount().getPaid();
  }

  public Date getDate(DebtorSaleItem item) {
    DebtorSale sale = item.getDebtorSale();
    return sale.getSaleAccount().getCreationDateTime();
  }

  /**
   * Pairs a sale with one of its lines so that each exported record can reach both.
   */
  protected static class DebtorSaleItem {
    DebtorSale sale;
    SalesItem item;

    public DebtorSaleItem(DebtorSale newSale, SalesItem newItem) {
      sale = newSale;
      item = newItem;
    }

    public DebtorSale getDebtorSale() {
      return sale;
    }

    public SalesItem getItem() {
      return item;
    }
  }

}
