/*
 * Describes the 22 columns of an account list export. These are the account number and name,
 * header flag, balance, type, tax and currency codes, bank details, description and cash-flow
 * classification. Each column is a Field with a header name, a type and, for most, a maximum
 * length. Each is registered through addField as the field initializers run, before the
 * constructor calls validate().
 */
package melvefen.integration.finance.myob.templates;

import melvefen.integration.exportmapping.ExportTemplate;

public class MYOBAccountsTemplate extends ExportTemplate {

    @Override
    public int getFieldsNumber() {
        // Kept as a literal rather than derived. It equals the 22 fields declared below, so any
        // new field needs this number raised too.
        return 22;
    }

    public final Field accountNumber = addField(new Field("Account Number", FieldType.GL_CODE, true));
    public final Field accountName = addField(new Field("Account Name", FieldType.STRING, 30));
    public final Field header = addField(new Field("Header", FieldType.STRING, 1));
    public final Field balance = addField(new Field("Balance", FieldType.DECIMAL, 15));
    public final Field accountType = addField(new Field("Account Type", FieldType.STRING, 15));
    public final Field lastChequeNumber = addField(new Field("Last Cheque Number", FieldType.STRING, 7));
    public final Field taxCode = addField(new Field("Tax Code", FieldType.STRING, 3));
    public final Field currencyCode = addField(new Field("Currency Code", FieldType.STRING, 3));
    /**
     * Uses the same GL_CODE type as the account number column but without the extra true argument.
     */
    public final Field exchangeAccount = addField(new Field("Exchange Account", FieldType.GL_CODE));
    public final Field inactiveAccount = addField(new Field("Inactive Account", FieldType.BOOLEAN));
    public final Field accountantLinkCode = addField(new Field("AccountantLink Code", FieldType.STRING, 9));
    public final Field bsbNumber = addField(new Field("BSB Number", FieldType.DECIMAL, 7));
    public final Field bankAccNumber = addField(new Field("B/Account Number", FieldType.STRING, 20));
    public final Field bankAccountName = addField(new Field("B/Account Name", FieldType.STRING, 20));
    public final Field companyTradingName = addField(new Field("Company Trading Name", FieldType.STRING, 16));
    public final Field createBankFiles = addField(new Field("Create Bank Files", FieldType.BOOLEAN));
    public final Field bankCode = addField(new Field("Bank code", FieldType.STRING, 3));
    public final Field directEntryUserID = addField(new Field("Direct Entry User ID", FieldType.DECIMAL, 6));
    public final Field selfBalancingTransaction = addField(new Field("Self Balancing Transaction", FieldType.BOOLEAN));
    public final Field description = addField(new Field("Description", FieldType.STRING, 255));
    public final Field classificationForCashFlow = addField(new Field("Classification for statemnt of cash flow", FieldType.STRING, 1));
    public final Field subtotalHeaderAccounts = addField(new Field("Subtotal header accounts", FieldType.BOOLEAN));



    public MYOBAccountsTemplate() {
        // Field initializers complete before this body runs, so validate() sees all 22 fields.
        this.validate();
    }

}
