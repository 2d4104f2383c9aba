/*
 * Holds the fields of one invoice detail line, each already converted from its fixed-width text
 * slice. Codes and quantities are ints, with a date, enum lookups, doubles for rates and litres,
 * Price for money amounts and longs for two product codes. ALMInvoiceEntryReader.readObject
 * creates an empty entry and calls the package-private setters in field order, and ALMInvoice then
 * collects entries through addInvoiceEntry. Getters return the stored values and references
 * unchanged. Until its setter runs, a field keeps the Java default of zero or null.
 */
package melvefen.integration.invoicing.alm.invoice;

import au.com.melvefen.util.Price;

import java.util.Date;

import melvefen.integration.invoicing.alm.ALMProductStatus;

class ALMInvoiceEntry {
    /**
     * These four numbers locate the line within the feed: invoice, claim, page and line, read from
     * fields 5, 6, 3 and 2 characters wide.
     */
    private int invoiceNum;
    private int claimNum;
    private int pageNum;
    private int lineNum;
    private int customerCode;
    /**
     * The enum fields are filled by a map lookup on a single character, so a character that is not
     * in the map leaves the field null rather than failing.
     */
    private ALMProductStatus productStatus;
    private Date availDate;
    private int commodityGroup;
    private int supplierNumber;
    /**
     * Stored trimmed, so the 30-character field loses its leading and trailing padding spaces.
     */
    private String productDesc;
    private ALMItemType itemType;
    private ALMOrderType orderType;
    private int itemNumber;
    private int originalItem;
    private int wholesalePackQty;
    private int retailPackQty;
    /**
     * Both counts are read with ALMUtils.getInteger. Only unitsSupplied is later given a sign,
     * taken from a separate one-character field.
     */
    private int unitsOrdered;
    private int unitsSupplied;
    /**
     * Both rates come from 5-character fields, read by ALMUtils.getDouble with 2 as its second
     * argument.
     */
    private double wetRate;
    private double GSTRate;
    private Price containerDeposit;
    private Price basePrice;
    private Price wetValue;
    private Price gstValue;
    private Price deliveryFee;
    private Price casePrice;
    private Price adminFeePerCase;
    /**
     * Kept as the raw one-character text, neither trimmed nor mapped, so a blank qualifier is
     * stored as a single space.
     */
    private String adminFeeQualifier;
    /**
     * The three extended amounts are read from 10-character fields with ALMUtils.getSignedPrice,
     * unlike the per-case and per-unit prices, which use getPrice.
     */
    private Price extendedWholesale;
    private Price financeFeePerCase;
    private Price extendedWetValue;
    private Price extendedGstValue;
    private Price landedUnitCostExGst;
    private Price recommendedRetail;
    /**
     * Read with ALMUtils.getSignedDouble and 1 as its second argument, so unlike the rates it goes
     * through the signed parser.
     */
    private double totalLitres;
    /**
     * Both product codes are long because their 13- and 14-digit fields can exceed int, whose
     * maximum of 2,147,483,647 has only ten digits.
     */
    private long APNCode;
    private long TUNCode;

    public final int getInvoiceNum() {
        return invoiceNum;
    }

    public final int getClaimNum() {
        return claimNum;
    }

    public final int getPageNum() {
        return pageNum;
    }

    public final int getLineNum() {
        return lineNum;
    }

    public final int getCustomerCode() {
        return customerCode;
    }

    public final ALMProductStatus getProductStatus() {
        return productStatus;
    }

    public final Date getAvailDate() {
        return availDate;
    }

    public final int getCommodityGroup() {
        return commodityGroup;
    }

    public final int getSupplierNumber() {
        return supplierNumber;
    }

    public final String getProductDesc() {
        return productDesc;
    }

    public final ALMItemType getItemType() {
        return itemType;
    }

    public final ALMOrderType getOrderType() {
        return orderType;
    }

    public final int getItemNumber() {
        return itemNumber;
    }

    public final int getOriginalItem() {
        return originalItem;
    }

    public final int getWholesalePackQty() {
        return wholesalePackQty;
    }

    public final int getRetailPackQty() {
        return retailPackQty;
    }

    public final int getUnitsOrdered() {
        return unitsOrdered;
    }

    public final int getUnitsSupplied() {
        return unitsSupplied;
    }

    public final double getWetRate() {
        return wetRate;
    }

    public final double getGSTRate() {
        return GSTRate;
    }

    public final Price getContainerDeposit() {
        return containerDeposit;
    }

    public final Price getBasePrice() {
        return basePrice;
    }

    public final Price getWetValue() {
        return wetValue;
    }

    public final Price getGstValue() {
        return gstValue;
    }

    public final Price getDeliveryFee() {
        return deliveryFee;
    }

    public final Price getCasePrice() {
        return casePrice;
    }

    public final Price getAdminFeePerCase() {
        return adminFeePerCase;
    }

    public final String getAdminFeeQualifier() {
        return adminFeeQualifier;
    }

    public final Price getExtendedWholesale() {
        return extendedWholesale;
    }

    public final Price getFinanceFeePerCase() {
        return financeFeePerCase;
    }

    public final Price getExtendedWetValue() {
        return extendedWetValue;
    }

    public final Price getExtendedGstValue() {
        return extendedGstValue;
    }

    public final Price getLandedUnitCostExGst() {
        return landedUnitCostExGst;
    }

    public final Price getRecommendedRetail() {
        return recommendedRetail;
    }

    public final double getTotalLitres() {
        return totalLitres;
    }

    public final long getAPNCode() {
        return APNCode;
    }

    public final long getTUNCode() {
        return TUNCode;
    }

    /**
     * The setters are package-private, so only code in this package, such as the reader, fills an
     * entry; each one stores its argument without any check.
     */
    final void setInvoiceNum(int invoiceNum) {
        this.invoiceNum = invoiceNum;
    }

    final void setClaimNum(int claimNum) {
        this.claimNum = claimNum;
    }

    final void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    final void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    final void setCustomerCode(int customerCode) {
        this.customerCode = customerCode;
    }

    final void setProductStatus(ALMProductStatus productStatus) {
        this.productStatus = productStatus;
    }

    final void setAvailDate(Date availDate) {
        this.availDate = availDate;
    }

    final void setCommodityGroup(int commodityGroup) {
        this.commodityGroup = commodityGroup;
    }

    final void setSupplierNumber(int value) {
        this.supplierNumber = value;
    }

    final void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    final void setItemType(ALMItemType itemType) {
        this.itemType = itemType;
    }

    final void setOrderType(ALMOrderType orderType) {
        this.orderType = orderType;
    }

    final void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    final void setOriginalItem(int originalItem) {
        this.originalItem = originalItem;
    }

    final void setWholesalePackQty(int wholesalePackQty) {
        this.wholesalePackQty = wholesalePackQty;
    }

    final void setRetailPackQty(int retailPackQty) {
        this.retailPackQty = retailPackQty;
    }

    final void setUnitsOrdered(int unitsOrdered) {
        this.unitsOrdered = unitsOrdered;
    }

    final void setUnitsSupplied(int unitsSupplied) {
        this.unitsSupplied = unitsSupplied;
    }

    /**
     * Negates the value already stored, so it must run after setUnitsSupplied. Called first, it
     * would see 0 and do nothing. With 12 stored and sign "-", the result is -12. Any other sign,
     * such as a space, leaves 12, and zero stays zero. A second call does not flip the value back,
     * because the test needs a positive value. A null sign throws NullPointerException from
     * equals.
     */
    final void setUnitsSuppliedSign(String unitsSuppliedSign) {
        if (unitsSuppliedSign.equals("-") && unitsSupplied > 0)
            unitsSupplied = -unitsSupplied;
    }

    final void setWetRate(double wetRate) {
        this.wetRate = wetRate;
    }

    final void setGSTRate(double GSTRate) {
        this.GSTRate = GSTRate;
    }

    final void setContainerDeposit(Price containerDeposit) {
        this.containerDeposit = containerDeposit;
    }

    final void setBasePrice(Price basePrice) {
        this.basePrice = basePrice;
    }

    final void setWetValue(Price wetValue) {
        this.wetValue = wetValue;
    }

    final void setGstValue(Price gstValue) {
        this.gstValue = gstValue;
    }

    final void setDeliveryFee(Price deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    final void setCasePrice(Price casePrice) {
        this.casePrice = casePrice;
    }

    final void setAdminFeePerCase(Price adminFeePerCase) {
        this.adminFeePerCase = adminFeePerCase;
    }

    final void setAdminFeeQualifier(String adminFeeQualifier) {
        this.adminFeeQualifier = adminFeeQualifier;
    }

    final void setExtendedWholesale(Price extendedWholesale) {
        this.extendedWholesale = extendedWholesale;
    }

    final void setFinanceFeePerCase(Price financeFeePerCase) {
        this.financeFeePerCase = financeFeePerCase;
    }

    final void setExtendedWetValue(Price extendedWetValue) {
        this.extendedWetValue = extendedWetValue;
    }

    final void setExtendedGstValue(Price extendedGstValue) {
        this.extendedGstValue = extendedGstValue;
    }

    final void setLandedUnitCostExGst(Price landedUnitCostExGst) {
        this.landedUnitCostExGst = landedUnitCostExGst;
    }

    final void setRecommendedRetail(Price recommendedRetail) {
        this.recommendedRetail = recommendedRetail;
    }

    final void setTotalLitres(double totalLitres) {
        this.totalLitres = totalLitres;
    }

    final void setAPNCode(long APNCode) {
        this.APNCode = APNCode;
    }

    final void setTUNCode(long TUNCode) {
        this.TUNCode = TUNCode;
    }
}
