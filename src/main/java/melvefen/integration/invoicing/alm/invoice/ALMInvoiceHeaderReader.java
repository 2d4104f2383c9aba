/*
 * Parses one fixed-width header record, a line starting with "FD", into an ALMInvoiceHeader.
 * canHandle shares the prefix with the footer reader and tells the two apart by the page and line
 * number columns, which must be "00000" here. readObject walks a running index across the line.
 * Numeric fields go through ALMUtils or Integer.parseInt, text fields are trimmed of padding, and
 * the date goes through ALMUtils.makeDateFromALMString.
 */
package melvefen.integration.invoicing.alm.invoice;

import melvefen.MelveFen;
import melvefen.integration.invoicing.alm.ALMUtils;
import melvefen.integration.invoicing.alm.AbstractALMLineReader;

class ALMInvoiceHeaderReader extends AbstractALMLineReader<ALMInvoiceHeader> {

    /**
     * PRE is the tag text returned by getRequiredPrefix, while PREFIX is its width, used as the
     * starting offset.
     */
    private final static String PRE = "FD";
    private final static int PREFIX = 2;
    private final static int INVOICE_NUMBER = 5;
    private final static int CLAIM_NUMBER = 6;
    private final static int PAGE_NUMBER = 3;
    private final static int LINE_NUMBER = 2;
    private final static int CUSTOMER_CODE = 6;
    private final static int ORDER_NUMBER = 10;
    private final static int STORE_NAME = 30;
    private final static int STREET = 25;
    private final static int SUBURB = 20;
    private final static int POST_CODE = 4;
    private final static int DEBTOR_CODE = 7;
    private final static int LICENSE_NUMBER = 8;
    private final static int BOND_NUMBER = 6;
    private final static int MESSAGE = 20;
    private final static int INVOICE_DATE = 8;
    private final static int ABN = 14;
    private final static int TAIL_FILLER = 24;

    /**
     * 2 + 5 + 6 = 13, the offset where the page number field starts.
     */
    private final static int DISCRIMINATOR = PREFIX + INVOICE_NUMBER + CLAIM_NUMBER;
    /**
     * Equals the end offset of the ABN field (162 + 14).
     */
    private final static int LENGTH = 176;

    @Override
    public ALMInvoiceHeader readObject(String data) {

        MelveFen.LOG.info("Reading in invoice header from data.");

        ALMInvoiceHeader header = new ALMInvoiceHeader();

        // Start at the index just after the prefix.
        int index = PREFIX;

        // Read in the invoice number.
        int invoiceNumStart = index;
        index += INVOICE_NUMBER;
        // Integer.parseInt throws NumberFormatException on any non-digit text, including padding
        // spaces, and stops the whole parse.
        header.setInvoiceNum(Integer.parseInt(data.substring(invoiceNumStart, index)));

        // Read in the claim number.
        int claimNumStart = index;
        index += CLAIM_NUMBER;
        header.setClaimNum(ALMUtils.getInteger(data.substring(claimNumStart, index)));

        // Read in the page number.
        int pageNumStart = index;
        index += PAGE_NUMBER;
        header.setPageNum(ALMUtils.getInteger(data.substring(pageNumStart, index)));

        // Read in the line number.
        int lineNumStart = index;
        index += LINE_NUMBER;
        header.setLineNum(ALMUtils.getInteger(data.substring(lineNumStart, index)));

        // Read in the customer code
        int customerCodeStart = index;
        index += CUSTOMER_CODE;
        header.setCustomerCode(ALMUtils.getInteger(data.substring(customerCodeStart, index)));

        int orderNumStart = index;
        index += ORDER_NUMBER;
        // Text fields are trimmed, so trailing padding is dropped. For example, the order number
        // at offsets 24 to 34 becomes shorter than 10 characters when padded.
        header.setOrderNum(data.substring(orderNumStart, index).trim());

        int storeNameStart = index;
        index += STORE_NAME;
        // Store name occupies offsets 34 to 64; street follows at 64 to 89 and suburb at 89 to
        // 109.
        header.setStoreName(data.substring(storeNameStart, index).trim());

        int streetStart = index;
        index += STREET;
        header.setStreet(data.substring(streetStart, index).trim());

        int suburbStart = index;
        index += SUBURB;
        header.setSuburb(data.substring(suburbStart, index).trim());

        int postcodeStart = index;
        index += POST_CODE;
        header.setPostcode(ALMUtils.getInteger(data.substring(postcodeStart, index)));

        int debtorCodeStart = index;
        index += DEBTOR_CODE;
        header.setDebtorCode(ALMUtils.getInteger(data.substring(debtorCodeStart, index)));

        int licenseNumberStart = index;
        index += LICENSE_NUMBER;
        header.setLicenseNumber(data.substring(licenseNumberStart, index).trim());

        int bondNumberStart = index;
        index += BOND_NUMBER;
        header.setBondNumber(data.substring(bondNumberStart, index).trim());

        int messageStart = index;
        index += MESSAGE;
        header.setMessage(data.substring(messageStart, index).trim());

        int invoiceDateStart = index;
        index += INVOICE_DATE;
        // Invoice date occupies offsets 154 to 162.
        header.setInvoiceDate(ALMUtils.makeDateFromALMString(data.substring(invoiceDateStart, index)));

        int abnStart = index;
        index += ABN;
        // ABN occupies offsets 162 to 176; setABN trims again, which leaves an already trimmed
        // value unchanged.
        header.setABN(data.substring(abnStart, index).trim());
        
        return header;
        
    }

    @Override
    protected String getRequiredPrefix() {
        return PRE;
    }

    @Override
    public boolean canHandle(String line) {
        // Offsets 13 to 18 cover the page and line numbers; all zeros marks a header.
        return super.canHandle(line) && line.substring(DISCRIMINATOR, DISCRIMINATOR + 5).equals("00000");
    }

    @Override
    protected int getRequiredLength() {
        return LENGTH;
    }

}
