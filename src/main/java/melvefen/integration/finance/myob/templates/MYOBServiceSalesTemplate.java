/*
 * Defines the fixed set of columns for a service-sales export. Every column is a Field built with
 * a label, a FieldType and, for most, a number, and passed through the inherited addField. The
 * result is kept in a public final handle so mapping code can address that column directly.
 * Registration happens in two phases: field initializers run first, in the order they appear in
 * the class, and then the constructor body registers the remaining blank-final fields.
 * getFieldsNumber reports the total as a constant, so it has to move in step with the number of
 * addField calls.
 */
package melvefen.integration.finance.myob.templates;

import melvefen.integration.exportmapping.ExportTemplate;

public class MYOBServiceSalesTemplate extends ExportTemplate
{
    /**
     * Only this field, accountNum, amount and incTaxAmount are built with the extra true argument.
     * Every other Field here uses one of the shorter constructors.
     */
    public final Field lastName = addField(new Field("Co./Last Name",
                                                     FieldType.STRING,
                                                     30,
                                                     true));
    public final Field firstName = addField(new Field("First name",
                                                      FieldType.STRING,
                                                      20));
    public final Field addressLine1 = addField(new Field("Address Line 1",
                                                         FieldType.STRING,
                                                         255));
    public final Field addressLine2 = addField(new Field("Address Line 2",
                                                         FieldType.STRING,
                                                         255));
    public final Field addressLine3 = addField(new Field("Address Line 3",
                                                         FieldType.STRING,
                                                         255));
    public final Field addressLine4 = addField(new Field("Address Line 4",
                                                         FieldType.STRING,
                                                         255));
    /**
     * Fields typed BOOLEAN, DATE or GL_CODE (inclusive, date, accountNum, shippingDate) are built
     * without a numeric argument. Every STRING and DECIMAL field in this class passes one.
     */
    public final Field inclusive = addField(new Field("Inclusive",
                                                      FieldType.BOOLEAN));
    public final Field invoiceNum = addField(new Field("Invoice #",
                                                       FieldType.STRING,
                                                       8));
    public final Field date = addField(new Field("Date",
                                                 FieldType.DATE));
    public final Field customerPO = addField(new Field("Customer PO",
                                                       FieldType.STRING,
                                                       20));
    public final Field shipVia = addField(new Field("Ship via",
                                                    FieldType.STRING,
                                                    20));
    public final Field deliveryStatus = addField(new Field("Delivery Status",
                                                           FieldType.STRING, 1));
    public final Field description = addField(new Field("Description",
                                                        FieldType.STRING,
                                                        255));
    /**
     * Uses FieldType.GL_CODE with no numeric argument, unlike the string and decimal columns
     * around it.
     */
    public final Field accountNum = addField(new Field("Account #",
                                                       FieldType.GL_CODE,
                                                       true));
    public final Field amount = addField(new Field("Amount",
                                                   FieldType.DECIMAL,
                                                   15,
                                                   true));
    public final Field incTaxAmount = addField(new Field("Inc Tax Amount",
                                                         FieldType.DECIMAL,
                                                         15,
                                                         true));
    public final Field job = addField(new Field("Job",
                                                FieldType.STRING,
                                                15));
    public final Field comment = addField(new Field("Comment",
                                                    FieldType.STRING,
                                                    255));
    public final Field journalMemo = addField(new Field("Journal Memo",
                                                        FieldType.STRING,
                                                        255));
    public final Field salesPersonLastName =
    addField(new Field("Salesperson Last Name",
                       FieldType.STRING,
                       31));
    public final Field salesPersonFirstName =
    addField(new Field("Salespersons First Name",
                       FieldType.STRING,
                       15));
    public final Field shippingDate = addField(new Field("Shipping Date",
                                                         FieldType.DATE));
    /**
     * From here to recordID, every field except referralSource is a blank final. Each is assigned
     * exactly once in the constructor, and the compiler rejects the class if any is left
     * unassigned or assigned twice.
     */
    public final Field taxCode;
    public final Field nonTaxAmount;
    public final Field gstAmount;
    public final Field lctAmount;
    public final Field freightAmount;
    public final Field incTaxFreightAmount;
    public final Field freightTaxCode;
    public final Field freightNonTaxAmount;
    public final Field freightLCTAmount;
    public final Field freightTaxAmount;
    public final Field salesStatus;
    public final Field termsPaymentIsDue;
    public final Field discountDays;
    public final Field balanceDueDays;
    public final Field discountPerc;
    public final Field monthlyCharge;
    /**
     * Instance initializers run before the constructor body, so Referral Source is registered
     * straight after Shipping Date and ahead of Tax Code, even though it is declared among the
     * constructor-assigned fields. Moving this assignment into the constructor would change that
     * registration order.
     */
    public final Field referralSource =
    addField(new Field("Referral Source",
                       FieldType.STRING, 20));
    public final Field amountPaid;
    public final Field paymentMethod;
    public final Field paymentNotes;
    public final Field nameOnCard;
    public final Field cardNumber;
    public final Field expiryDate;
    public final Field authCode;
    public final Field bsb;
    public final Field bankAccountNum;
    public final Field drawerName;
    public final Field chequeNum;
    public final Field category;
    public final Field cardID;
    public final Field recordID;

    @Override
    public int getFieldsNumber()
    {
        // 53 is the count of addField calls in this class: 23 from field initializers plus 30 in
        // the constructor. Adding or removing a column without changing this number leaves the two
        // out of step.
        return 53;
    }

    /**
     * Runs after every field initializer above, so the 30 fields registered here come after
     * Referral Source, starting with Tax Code and ending with RecordID.
     */
    public MYOBServiceSalesTemplate()
    {
        taxCode = addField(new Field("Tax Code",
                                     FieldType.STRING, 3));
        nonTaxAmount = addField(new Field("Non-tax Amount",
                                          FieldType.DECIMAL, 15));
        gstAmount = addField(new Field("GST Amount",
                                       FieldType.DECIMAL, 15));
        lctAmount = addField(new Field("LCT Amount",
                                       FieldType.DECIMAL, 15));
        freightAmount = addField(new Field("Freight Amount",
                                           FieldType.DECIMAL, 15));
        incTaxFreightAmount =
        addField(new Field("Inc Tax Freight Amount",
                           FieldType.DECIMAL, 15));
        freightTaxCode = addField(new Field("Freight Tax Code",
                                            FieldType.STRING, 3));
        freightNonTaxAmount =
        addField(new Field("Freight non-tax Amount",
                           FieldType.DECIMAL, 15));
        freightLCTAmount =
        addField(new Field("Freight LCT Amount",
                           FieldType.DECIMAL, 15));
        freightTaxAmount =
        addField(new Field("Freight Tax Amount",
                           FieldType.DECIMAL, 15));
        salesStatus = addField(new Field("Sales Status",
                                         FieldType.STRING, 1));
        termsPaymentIsDue =
        addField(new Field("Terms - Payment is Due",
                           FieldType.STRING, 1));
        // Discount Days and Balance Due Days are typed STRING with 3, not DECIMAL, so values set
        // for them are handled as text.
        discountDays = addField(new Field("Discount Days",
                                          FieldType.STRING, 3));
        balanceDueDays =
        addField(new Field("Balance Due Days",
                           FieldType.STRING, 3));
        // The two percentage columns are DECIMAL with 4 as their number, where the money amounts
        // in this template use 15.
        discountPerc = addField(new Field("% Discount",
                                          FieldType.DECIMAL, 4));
        monthlyCharge =
        addField(new Field("% Monthly Charge",
                           FieldType.DECIMAL, 4));
        amountPaid = addField(new Field("Amount Paid",
                                        FieldType.DECIMAL, 15));
        paymentMethod =
        addField(new Field("Payment Method ",
                           FieldType.STRING, 20));
        paymentNotes = addField(new Field("Payment Notes",
                                          FieldType.STRING, 255));
        nameOnCard = addField(new Field("Name on Card",
                                        FieldType.STRING, 50));
        cardNumber = addField(new Field("Card Number",
                                        FieldType.STRING, 25));
        // Expiry Date is a STRING field, unlike Date and Shipping Date, which use FieldType.DATE.
        expiryDate = addField(new Field("Expiry Date",
                                        FieldType.STRING, 10));
        authCode = addField(new Field("Auth Code",
                                      FieldType.STRING, 255));
        bsb = addField(new Field("BSB",
                                 FieldType.STRING, 25));
        bankAccountNum = addField(new Field("Bank Account Num",
                                            FieldType.STRING, 25));
        drawerName = addField(new Field("Drawer Name",
                                        FieldType.STRING, 32));
        chequeNum = addField(new Field("Cheque Num",
                                       FieldType.STRING, 8));
        category = addField(new Field("Category",
                                      FieldType.STRING, 15));
        cardID = addField(new Field("CardID",
                                    FieldType.STRING, 15));
        recordID = addField(new Field("RecordID",
                                      FieldType.STRING, 10));
    }
}
