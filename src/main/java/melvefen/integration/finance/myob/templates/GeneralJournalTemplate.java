/*
 * Declares the twenty columns of a general journal export, from journal number, date and memo
 * through separate debit and credit amounts, tax figures, currency and allocation memo. Each field
 * is registered through addField in the order declared. Java runs field initializers before the
 * constructor body, so validate() sees every field even though the constructor appears above them.
 */
package melvefen.integration.finance.myob.templates;

import melvefen.integration.exportmapping.ExportTemplate;

public class GeneralJournalTemplate extends ExportTemplate {


    /**
     * Equals the count of fields declared below, 20, so adding or removing a field means updating
     * this constant as well.
     */
    protected final static int FIELD_NUM = 20;

    public GeneralJournalTemplate() {
        this.validate();
    }

    public final Field journalNumber = addField(new Field("Journal Number",FieldType.STRING,255));
    public final Field date = addField(new Field("Date",FieldType.DATE));
    public final Field memo = addField(new Field("Memo",FieldType.STRING,255));
    /**
     * The extra true argument is set on this field and on the account number and the four debit
     * and credit amount fields.
     */
    public final Field gstBasReporting = addField(new Field("Gst Bas Reporting",FieldType.STRING,1, true));
    public final Field taxInclusive = addField(new Field("Inclusive",FieldType.BOOLEAN));
    public final Field accountNumber = addField(new Field("Account Number",FieldType.GL_CODE,true));
    public final Field debitAmountExTax = addField(new Field("Debit Ex-Tax Amount",FieldType.STRING,15,true));
    public final Field debitAmountIncTax = addField(new Field("Debit Inc-Tax Amount",FieldType.STRING,15,true));
    public final Field creditAmountExTax = addField(new Field("Credit Ex Tax Amount",FieldType.STRING,15,true));
    public final Field creditAmountIncTax = addField(new Field("Credit Inc Tax Amount",FieldType.STRING,15,true));
    public final Field job = addField(new Field("Job",FieldType.STRING,15));
    public final Field taxCode = addField(new Field("Tax Code",FieldType.STRING,3));
    public final Field noTaxAmount = addField(new Field("Non-GST / LCT Amount",FieldType.STRING,15));
    public final Field taxAmount = addField(new Field("GST Amount",FieldType.STRING,15));
    public final Field lctAmount = addField(new Field("LCT Amount",FieldType.STRING,15));
    public final Field importDutyAmount = addField(new Field("Import Duty Amount",FieldType.STRING,15));
    public final Field currencyCode = addField(new Field("Currency Code",FieldType.STRING,1));
    public final Field exchangeRate = addField(new Field("Exchange Rate",FieldType.STRING,15));
    public final Field allocationMemo = addField(new Field("Allocation Memo",FieldType.STRING,255));
    public final Field category = addField(new Field("Category",FieldType.STRING,15));

    @Override
    public int getFieldsNumber() {
        return FIELD_NUM;
    }


}
