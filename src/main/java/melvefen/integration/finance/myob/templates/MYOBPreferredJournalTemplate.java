/*
 * Defines an eleven-column journal export in which each line carries one amount plus an Is Credit
 * flag, instead of the separate debit and credit columns of the general journal template. Fields
 * register in declaration order, and validate() runs after all of them exist.
 */
package melvefen.integration.finance.myob.templates;

import melvefen.integration.exportmapping.ExportTemplate;

public class MYOBPreferredJournalTemplate extends ExportTemplate {

    /**
     * Equals the 11 fields declared below; keep the two in step when columns change.
     */
    protected final static int FIELD_NUM = 11;
    public final Field journalNumber = addField(new Field("Journal Number",FieldType.STRING,255));
    public final Field date = addField(new Field("Date",FieldType.DATE));
    public final Field memo = addField(new Field("Memo",FieldType.STRING,255));
    public final Field gstBasReporting = addField(new Field("GST (BAS) Reporting",FieldType.STRING,1,true));
    public final Field inclusive = addField(new Field("Inclusive",FieldType.BOOLEAN));
    public final Field accountNumber = addField(new Field("Account Number",FieldType.GL_CODE, true));
    public final Field isCredit = addField(new Field("Is Credit",FieldType.BOOLEAN, true));
    public final Field amount = addField(new Field("Amount",FieldType.STRING,15,true));
    public final Field taxCode = addField(new Field("Tax Code",FieldType.STRING,3));
    public final Field taxAmount = addField(new Field("Tax Amount",FieldType.STRING,15));
    public final Field allocationMemo = addField(new Field("Allocation Memo",FieldType.STRING,255));

    public MYOBPreferredJournalTemplate() {
        this.validate();
    }

    @Override
    public int getFieldsNumber() {
        return FIELD_NUM;
    }
}
