/*
 * Parses one fixed-width footer record, a line starting with "FD", into an ALMInvoiceFooter.
 * canHandle accepts a line only when the parent's checks pass and the page and line number columns
 * hold "99999". readObject then walks a running index across the line, cutting each field by its
 * width and converting it through ALMUtils. Integer, signed-price, unsigned-price and
 * signed-decimal conversions are used.
 */
package melvefen.integration.invoicing.alm.invoice;

import melvefen.MelveFen;
import melvefen.integration.invoicing.alm.ALMUtils;
import melvefen.integration.invoicing.alm.AbstractALMLineReader;

public class ALMInvoiceFooterReader extends AbstractALMLineReader<ALMInvoiceFooter> {

    
    /**
     * Record tag returned by getRequiredPrefix; its length, 2, is also the offset where readObject
     * starts reading.
     */
    private final static String PREFIX = "FD";
    /**
     * Field widths in characters, read in a different order from their declarations: readObject
     * reads invoice, claim, page, line, then customer code; widening any field shifts the offset
     * of every field read after it.
     */
    private final static int INVOICE_NUM = 5;
    private final static int CLAIM_NUM = 6;
    private final static int PAGE_NUM = 3;
    private final static int LINE_NUM = 2;
    private final static int CUSTOMER_CODE = 6;
    private final static int DELIVERY_FEE = 10;
    private final static int INVOICE_SUB_TOTAL = 10;
    private final static int ADMIN_FEE = 10;
    private final static int SHRINK_WRAP = 9;
    private final static int INVOICE_TOTAL = 10;
    private final static int TOTAL_WEIGHT = 10;
    private final static int TOTAL_WET = 10;
    private final static int TOTAL_GST = 10;
    private final static int GST_APPLIC = 10;
    private final static int FINANCE_FEE = 10;
    private final static int WINE_LITRES = 10;
    private final static int WINE_VALUE = 10;
    private final static int SPIRIT_LITRES = 10;
    private final static int SPIRIT_VALUE = 10;
    private final static int BEER_LITRES = 10;
    private final static int BEER_VALUE = 10;
    private final static int MID_BEER_LITRES = 10;
    private final static int MID_BEER_VALUE = 10;
    private final static int LOW_BEER_LITRES = 10;
    private final static int LOW_BEER_VALUE = 10;
    private final static int LOW_WINE_LITRES = 10;
    private final static int LOW_WINE_VALUE = 10;
    private final static int FILLER = 56;

    /**
     * Works out to 2 + 6 + 5 = 13. That is the offset where the page number begins in readObject,
     * because CUSTOMER_CODE + INVOICE_NUM equals INVOICE_NUM + CLAIM_NUM (11).
     */
    private final static int DISCRIMINATOR = PREFIX.length() + CUSTOMER_CODE + INVOICE_NUM;
    /**
     * Line length reported to the parent through getRequiredLength.
     */
    private final static int LENGTH = 241;
    
    @Override
    public ALMInvoiceFooter readObject(String data) {

        MelveFen.LOG.info("Reading in invoice footer from data.");

        ALMInvoiceFooter footer = new ALMInvoiceFooter();
        
        // Skip the two-character tag; every later start offset is the previous index.
        int index = PREFIX.length();
        
        int invoiceNumberStart = index;
        index += INVOICE_NUM;
        // Invoice number occupies offsets 2 to 7.
        footer.setInvoiceNumber(ALMUtils.getInteger(data.substring(invoiceNumberStart, index)));
        
        int claimNumberStart = index;
        index += CLAIM_NUM;
        // Claim number occupies offsets 7 to 13.
        footer.setClaimNumber(ALMUtils.getInteger(data.substring(claimNumberStart, index)));
        
        int pageNumberStart = index;
        index += PAGE_NUM;
        // Page number occupies offsets 13 to 16; on a footer canHandle requires this to be "999".
        footer.setPageNumber(ALMUtils.getInteger(data.substring(pageNumberStart, index)));
        
        int lineNumberStart = index;
        index += LINE_NUM;
        // Line number occupies offsets 16 to 18; on a footer canHandle requires this to be "99".
        footer.setLineNumber(ALMUtils.getInteger(data.substring(lineNumberStart, index)));
        
        int customerCodeStart = index;
        index += CUSTOMER_CODE;
        // Customer code occupies offsets 18 to 24.
        footer.setCustomerCode(ALMUtils.getInteger(data.substring(customerCodeStart, index)));
        
        int deliveryFeeStart = index;
        index += DELIVERY_FEE;
        // First money field, offsets 24 to 34; the fees and totals that follow are 10 wide and
        // parsed as signed prices, except the shrink-wrap field.
        footer.setDeliveryFee(ALMUtils.getSignedPrice(data.substring(deliveryFeeStart, index)));
        
        int invoiceSubTotalStart = index;
        index += INVOICE_SUB_TOTAL;
        footer.setInvoiceSubTotal(ALMUtils.getSignedPrice(data.substring(invoiceSubTotalStart, index)));
        
        int adminFeeStart = index;
        index += ADMIN_FEE;
        footer.setAdminFee(ALMUtils.getSignedPrice(data.substring(adminFeeStart, index)));
        
        int shrinkWrapStart = index;
        index += SHRINK_WRAP;
        // Shrink wrap is 9 wide and parsed with the unsigned getPrice, so the invoice total starts
        // at 63 rather than 64.
        footer.setShrinkWrap(ALMUtils.getPrice(data.substring(shrinkWrapStart, index)));
        
        int invoiceTotalStart = index;
        index += INVOICE_TOTAL;
        footer.setInvoiceTotal(ALMUtils.getSignedPrice(data.substring(invoiceTotalStart, index)));
        
        int totalWeightStart = index;
        index += TOTAL_WEIGHT;
        // Total weight is parsed as a signed decimal with 1 as the second argument; every litres
        // field below uses the same call.
        footer.setTotalWeight(ALMUtils.getSignedDouble(data.substring(totalWeightStart, index), 1));
        
        int totalWetStart = index;
        index += TOTAL_WET;
        footer.setTotalWet(ALMUtils.getSignedPrice(data.substring(totalWetStart, index)));
        
        int totalGstStart = index;
        index += TOTAL_GST;
        footer.setTotalGst(ALMUtils.getSignedPrice(data.substring(totalGstStart, index)));
        
        int gstApplicStart = index;
        index += GST_APPLIC;
        footer.setGstApplic(ALMUtils.getSignedPrice(data.substring(gstApplicStart, index)));
        
        int financeFeeStart = index;
        index += FINANCE_FEE;
        footer.setFinanceFee(ALMUtils.getSignedPrice(data.substring(financeFeeStart, index)));
        
        // From here, litres and value fields alternate, each 10 wide: wine litres at 123 to 133,
        // then wine value at 133 to 143, and so on through the low-wine pair.
        int wineLitresStart = index;
        index += WINE_LITRES;
        footer.setWineLitres(ALMUtils.getSignedDouble(data.substring(wineLitresStart, index), 1));
        
        int wineValueStart = index;
        index += WINE_VALUE;
        footer.setWineValue(ALMUtils.getSignedPrice(data.substring(wineValueStart, index)));
        
        int spiritLitresStart = index;
        index += SPIRIT_LITRES;
        footer.setSpiritLitres(ALMUtils.getSignedDouble(data.substring(spiritLitresStart, index), 1));
        
        int spiritValueStart = index;
        index += SPIRIT_VALUE;
        footer.setSpiritValue(ALMUtils.getSignedPrice(data.substring(spiritValueStart, index)));
        
        int beerLitresStart = index;
        index += BEER_LITRES;
        footer.setBeerLitres(ALMUtils.getSignedDouble(data.substring(beerLitresStart, index), 1));
        
        int beerValueStart = index;
        index += BEER_VALUE;
        footer.setBeerValue(ALMUtils.getSignedPrice(data.substring(beerValueStart, index)));
        
        int midLitresStart = index;
        index += MID_BEER_LITRES;
        footer.setMidLitres(ALMUtils.getSignedDouble(data.substring(midLitresStart, index), 1));
        
        int midValueStart = index;
        index += MID_BEER_VALUE;
        footer.setMidValue(ALMUtils.getSignedPrice(data.substring(midValueStart, index)));
        
        int lowBeerLitresStart = index;
        index += LOW_BEER_LITRES;
        footer.setLowBeerLitres(ALMUtils.getSignedDouble(data.substring(lowBeerLitresStart, index), 1));
        
        int lowBeerValueStart = index;
        index += LOW_BEER_VALUE;
        footer.setLowBeerValue(ALMUtils.getSignedPrice(data.substring(lowBeerValueStart, index)));
        
        int lowWineLitresStart = index;
        index += LOW_WINE_LITRES;
        footer.setLowWineLitres(ALMUtils.getSignedDouble(data.substring(lowWineLitresStart, index), 1));
        
        int lowWineValueStart = index;
        index += LOW_WINE_VALUE;
        footer.setLowWineValue(ALMUtils.getSignedPrice(data.substring(lowWineValueStart, index)));

        return footer;
        
    }

    @Override
    protected String getRequiredPrefix() {
        return PREFIX;
    }

    @Override
    protected int getRequiredLength() {
        return LENGTH;
    }
    
    @Override
    public boolean canHandle(String data) {
        // The substring runs only if super.canHandle returned true, since && short-circuits. It
        // takes offsets 13 to 18, the page (3) and line (2) columns, which must all be 9s to mark
        // a footer.
        return super.canHandle(data) && data.substring(DISCRIMINATOR, DISCRIMINATOR + 3 + 2).equals("99999");
    }
    

}
