/*
 * Lists the columns of a service purchase export: supplier name and address, purchase and invoice
 * numbers, description, account, amounts with and without tax, freight figures, payment terms and
 * identifiers. StockInvoiceMYOBServicePurchasesMapping reads these public fields to bind invoice
 * properties and literals to columns. It leaves others, such as the address lines, job, shipping
 * and card or record ids, unset. One column header is built from the system property's base tax
 * label, so its text depends on that setting at the moment the template is constructed.
 */
package melvefen.integration.finance.myob.templates;

import melvefen.database.misc.SystemProperty;
import melvefen.integration.exportmapping.ExportTemplate;

public class MYOBServicePurchaseTemplate extends ExportTemplate {



    /**
     * The mapping fills this column with the supplier name from each invoice.
     */
    public final Field lastName = addField(new Field("Co./Last Name", FieldType.STRING, 30, true));
    public final Field firstName = addField(new Field("First name", FieldType.STRING, 20));
    public final Field addressLine1 = addField(new Field("Address Line 1", FieldType.STRING, 255));
    public final Field addressLine2 = addField(new Field("Address Line 2", FieldType.STRING, 255));
    public final Field addressLine3 = addField(new Field("Address Line 3", FieldType.STRING, 255));
    public final Field addressLine4 = addField(new Field("Address Line 4", FieldType.STRING, 255));
    public final Field inclusive = addField(new Field("Inclusive", FieldType.BOOLEAN));
    public final Field purchaseNum = addField(new Field("Purchase #", FieldType.STRING, 8));
    public final Field date = addField(new Field("Date", FieldType.DATE));
    public final Field supplierInvNum = addField(new Field("Supplier Invoice #", FieldType.STRING, 20));
    public final Field shipVia = addField(new Field("Ship via", FieldType.STRING, 20));
    public final Field deliveryStatus = addField(new Field("Delivery Status", FieldType.STRING, 1));
    public final Field description = addField(new Field("Description", FieldType.STRING, 255));
    /**
     * The mapping fills this column with either the account name or the GL code, depending on the
     * report format.
     */
    public final Field accountNum = addField(new Field("Account #", FieldType.STRING, 255, true));
    /**
     * The mapping binds amount to the ex-tax amount and incTaxAmount to the item amount, and
     * formats both with the price format.
     */
    public final Field amount = addField(new Field("Amount", FieldType.DECIMAL, 15, true));
    public final Field incTaxAmount = addField(new Field("Inc Tax Amount", FieldType.DECIMAL, 15, true));
    public final Field job = addField(new Field("Job", FieldType.STRING, 15));
    public final Field comment = addField(new Field("Comment", FieldType.STRING, 255));
    public final Field journalMemo = addField(new Field("Journal Memo", FieldType.STRING, 255));
    public final Field shippingDate = addField(new Field("Shipping Date", FieldType.DATE));
    public final Field taxCode = addField(new Field("Tax Code", FieldType.STRING, 3));
    public final Field nonTaxAmount = addField(new Field("Non-tax Amount", FieldType.DECIMAL, 15));
    /**
     * The header is the base tax label followed by " Amount"; for example, a label of GST gives
     * the header "GST Amount".
     */
    public final Field taxAmount = addField(new Field(SystemProperty.getInstance().getBaseTaxLabel() + " Amount", FieldType.DECIMAL, 15));
    public final Field lctAmount = addField(new Field("LCT Amount", FieldType.DECIMAL, 15));
    public final Field freightAmount = addField(new Field("Freight Amount", FieldType.DECIMAL, 15));
    /**
     * The inc-tax freight column takes the invoice freight amount, while the plain freight column
     * above takes the ex-tax freight figure.
     */
    public final Field freightAmountIncTax = addField(new Field("Inc Tax Freight Amount", FieldType.DECIMAL, 15));
    public final Field freightTaxCode = addField(new Field("Freight Tax Code", FieldType.STRING, 3));
    public final Field freightNonTaxAmount = addField(new Field("Freight non-tax Amount", FieldType.DECIMAL, 15));
    public final Field freightTaxAmount = addField(new Field("Freight Tax Amount", FieldType.DECIMAL, 15));
    public final Field freightLCTAmount = addField(new Field("Freight LCT Amount", FieldType.DECIMAL, 15));
    public final Field purchaseStatus = addField(new Field("Purchase Status", FieldType.STRING, 1));
    /**
     * The mapping writes the literal 0 into terms, discount days, balance due days and discount
     * percent.
     */
    public final Field terms = addField(new Field("Terms", FieldType.STRING, 1));
    public final Field discountDays = addField(new Field("Discount Days", FieldType.STRING, 3));
    public final Field balanceDueDays = addField(new Field("Balance Due Days", FieldType.STRING, 3));
    public final Field discountPerc = addField(new Field("% Discount", FieldType.DECIMAL, 4));
    /**
     * The mapping writes 0.00 here and passes it through the same price format as the other money
     * columns.
     */
    public final Field amountPaid = addField(new Field("Amount Paid", FieldType.DECIMAL, 15));
    public final Field category = addField(new Field("Category", FieldType.STRING, 15));
    public final Field cardID = addField(new Field("CardID", FieldType.STRING, 15));
    public final Field recordID = addField(new Field("RecordID", FieldType.STRING, 10));

    @Override
    public int getFieldsNumber() {
        // Returned as a literal rather than counted from the addField calls above, so it has to be
        // edited by hand whenever columns change.
        return 38;
    }

}
