/*
 * Holds the totals line that closes an ALM invoice: identifying numbers, fee and total amounts as
 * Price, and litres and values for each of wine, spirit, beer, mid, low beer and low wine. The
 * setters are package-private, so only this package fills a footer, while the getters are public
 * and final. Passing a footer to ALMInvoice.finaliseInvoice stops further entries from being
 * added, and isComplete needs it to return true. Each setter stores its argument unchecked, and
 * any field left unset stays zero or null.
 */
package melvefen.integration.invoicing.alm.invoice;

import au.com.melvefen.util.Price;

public class ALMInvoiceFooter {
    /**
     * The same locating numbers as on each entry line: invoice, claim, page and line.
     */
    private int invoiceNumber;
    private int claimNumber;
    private int pageNumber;
    private int lineNumber;
    /**
     * The invoice-level money amounts are Price objects; only totalWeight and the litre figures
     * are plain doubles.
     */
    private Price deliveryFee;
    private int customerCode;
    private Price invoiceSubTotal;
    private Price adminFee;
    private Price shrinkWrap;
    private Price invoiceTotal;
    private double totalWeight;
    private Price totalWet;
    private Price totalGst;
    private Price gstApplic;
    private Price financeFee;
    /**
     * Litres and value come in pairs, one pair per category, from wine through to lowWineValue.
     */
    private double wineLitres;
    private Price wineValue;
    private double spiritLitres;
    private Price spiritValue;
    private double beerLitres;
    private Price beerValue;
    private double midLitres;
    private Price midValue;
    private double lowBeerLitres;
    private Price lowBeerValue;
    private double lowWineLitres;
    private Price lowWineValue;

    /**
     * Each setter takes a generic value parameter and assigns it directly. None of them computes
     * or validates anything, so the totals are whatever the caller supplies, and nothing checks
     * that they agree with the entries.
     */
    void setInvoiceNumber(int value) {
        this.invoiceNumber = value;
    }

    void setClaimNumber(int value) {
        this.claimNumber = value;
    }

    void setPageNumber(int value) {
        this.pageNumber = value;
    }

    void setLineNumber(int value) {
        this.lineNumber = value;
    }

    void setDeliveryFee(Price value) {
        this.deliveryFee = value;
    }

    void setCustomerCode(int value) {
        this.customerCode = value;
    }

    void setInvoiceSubTotal(Price value) {
        this.invoiceSubTotal = value;
    }

    void setAdminFee(Price value) {
        this.adminFee = value;
    }

    void setShrinkWrap(Price value) {
        this.shrinkWrap = value;
    }

    void setInvoiceTotal(Price value) {
        this.invoiceTotal = value;
    }

    void setTotalWeight(double value) {
        this.totalWeight = value;
    }

    void setTotalWet(Price value) {
        this.totalWet = value;
    }

    void setTotalGst(Price value) {
        this.totalGst = value;
    }

    void setGstApplic(Price value) {
        this.gstApplic = value;
    }

    void setFinanceFee(Price value) {
        this.financeFee = value;
    }

    void setWineLitres(double value) {
        this.wineLitres = value;
    }

    void setWineValue(Price value) {
        this.wineValue = value;
    }

    void setSpiritLitres(double value) {
        this.spiritLitres = value;
    }

    void setSpiritValue(Price value) {
        this.spiritValue = value;
    }

    void setBeerLitres(double value) {
        this.beerLitres = value;
    }

    void setBeerValue(Price value) {
        this.beerValue = value;
    }

    void setMidLitres(double value) {
        this.midLitres = value;
    }

    void setMidValue(Price value) {
        this.midValue = value;
    }

    void setLowBeerLitres(double value) {
        this.lowBeerLitres = value;
    }

    void setLowBeerValue(Price value) {
        this.lowBeerValue = value;
    }

    void setLowWineLitres(double value) {
        this.lowWineLitres = value;
    }

    void setLowWineValue(Price value) {
        this.lowWineValue = value;
    }

    /**
     * The getters return the stored values; each Price comes back as the same object its setter
     * received.
     */
    public final int getInvoiceNumber() {
        return invoiceNumber;
    }

    public final int getClaimNumber() {
        return claimNumber;
    }

    public final int getPageNumber() {
        return pageNumber;
    }

    public final int getLineNumber() {
        return lineNumber;
    }

    public final Price getDeliveryFee() {
        return deliveryFee;
    }

    public final int getCustomerCode() {
        return customerCode;
    }

    public final Price getInvoiceSubTotal() {
        return invoiceSubTotal;
    }

    public final Price getAdminFee() {
        return adminFee;
    }

    public final Price getShrinkWrap() {
        return shrinkWrap;
    }

    public final Price getInvoiceTotal() {
        return invoiceTotal;
    }

    public final double getTotalWeight() {
        return totalWeight;
    }

    public final Price getTotalWet() {
        return totalWet;
    }

    public final Price getTotalGst() {
        return totalGst;
    }

    public final Price getGstApplic() {
        return gstApplic;
    }

    public final Price getFinanceFee() {
        return financeFee;
    }

    /**
     * The litre getters return doubles, so a category whose setter never ran reads as 0.0 rather
     * than as absent.
     */
    public final double getWineLitres() {
        return wineLitres;
    }

    public final Price getWineValue() {
        return wineValue;
    }

    public final double getSpiritLitres() {
        return spiritLitres;
    }

    public final Price getSpiritValue() {
        return spiritValue;
    }

    public final double getBeerLitres() {
        return beerLitres;
    }

    public final Price getBeerValue() {
        return beerValue;
    }

    public final double getMidLitres() {
        return midLitres;
    }

    public final Price getMidValue() {
        return midValue;
    }

    public final double getLowBeerLitres() {
        return lowBeerLitres;
    }

    public final Price getLowBeerValue() {
        return lowBeerValue;
    }

    public final double getLowWineLitres() {
        return lowWineLitres;
    }

    public final Price getLowWineValue() {
        return lowWineValue;
    }
}
