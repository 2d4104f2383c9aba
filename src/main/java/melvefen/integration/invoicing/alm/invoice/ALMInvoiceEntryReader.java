/*
 * Parses one fixed-width invoice detail line, marked by the prefix FD, into an ALMInvoiceEntry.
 * Width constants give each field's length. readObject walks a running index across the line,
 * cutting each slice with substring and converting it with ALMUtils, one of three enum maps, or
 * trim. getRequiredPrefix and getRequiredLength hand the base class the marker and the total width
 * of 249 characters, which is exactly where readObject's index ends.
 */
package melvefen.integration.invoicing.alm.invoice;

import java.util.Map;

import melvefen.MelveFen;
import melvefen.integration.invoicing.alm.ALMProductStatus;
import melvefen.integration.invoicing.alm.ALMUtils;
import melvefen.integration.invoicing.alm.AbstractALMLineReader;

/**
 * Simple class that maps ALM invoice detail entries to an actual ALMInvoiceEntry object.
 */
class ALMInvoiceEntryReader extends AbstractALMLineReader<ALMInvoiceEntry> {
    /**
     * Two-character marker identifying detail lines; its length matches PREFIX.
     */
    private static final String PRE = "FD";

    /**
     * Field widths in characters, listed in the order the fields appear on the line. readObject
     * consumes them in the same order, so adding or reordering a field means changing both this
     * list and the parsing sequence.
     */
    private static final int PREFIX = 2;
    private static final int INVOICE_NUM = 5;
    private static final int CLAIM_NUM = 6;
    private static final int PAGE_NUM = 3;
    private static final int LINE_NUM = 2;
    private static final int CUSTOMER_CODE = 6;
    private static final int PRODUCT_STATUS = 1;
    private static final int AVAILABLE_DATE = 6;
    private static final int COMMODITY_GROUP = 5;
    private static final int SUPPLIER_NUM = 5;
    private static final int PRODUCT_DESC = 30;
    private static final int ITEM_TYPE = 1;
    private static final int ORDER_TYPE = 1;
    private static final int ITEM_NUM = 6;
    private static final int ORIGINAL_ITEM = 6;
    private static final int WHOLESALE_PACK_QTY = 4;
    private static final int RETAIL_PACK_QTY = 4;
    private static final int UNITS_ORDERED = 7;
    private static final int UNITS_SUPPLIED = 7;
    private static final int UNITS_SUPPLIED_SIGN = 1;
    private static final int WET_RATE = 5;
    private static final int GST_RATE = 5;
    private static final int CONTAINER_DEPOSIT = 5;
    private static final int BASE_PRICE = 7;
    private static final int WET_VALUE = 7;
    private static final int GST_VALUE = 7;
    private static final int DELIVERY_FEE = 5;
    private static final int CASE_PRICE = 7;
    private static final int ADMIN_FEE_PER_CASE = 6;
    private static final int ADMIN_FEE_QUALIFIER = 1;
    private static final int EXTEND_WHOLESALE = 10;
    private static final int FINANCE_FEE_PER_CASE = 6;
    private static final int EXTEND_WET_VALUE = 10;
    private static final int EXTEND_GST_VALUE = 10;
    private static final int LANDED_UNIT_COST_EX = 6;
    private static final int RECOMMENDED_RETAIL = 7;
    private static final int TOTAL_LITRES = 10;
    private static final int APN_CODE = 13;
    private static final int TUN_CODE = 14;

    // Filler
    private static final int FILLER = 1;

    /**
     * Lookup tables from a one-character code to its enum value, built once per reader instance;
     * Map.get gives null for an unrecognised code.
     */
    private Map<String, ALMProductStatus> statusMap = ALMProductStatus.getIndexMap();
    private Map<String, ALMOrderType> orderMap = ALMOrderType.getIndexMap();
    private Map<String, ALMItemType> itemMap = ALMItemType.getIndexMap();

    /**
     * Read data and map to a new ALMInvoiceEntry.
     *
     * @param yourLine
     *         - Line containing invoice entry data.
     * @return - ALM invoice entry built from data.
     */
    public ALMInvoiceEntry readObject(String yourLine) {
        MelveFen.LOG.info("Reading in invoice entry from data.");
        ALMInvoiceEntry detail = new ALMInvoiceEntry();
        // Starts at 2, the width of PREFIX, so the FD marker is skipped. The invoice number is
        // then substring(2, 7), the claim number (7, 13), the page (13, 16) and the line number
        // (16, 18).
        int index = 2;
        int invoiceNumStart = index;
        index += INVOICE_NUM;
        detail.setInvoiceNum(ALMUtils.getInteger(yourLine.substring(invoiceNumStart, index)));
        int claimNumStart = index;
        index += CLAIM_NUM;
        detail.setClaimNum(ALMUtils.getInteger(yourLine.substring(claimNumStart, index)));
        int pageNumStart = index;
        index += PAGE_NUM;
        detail.setPageNum(ALMUtils.getInteger(yourLine.substring(pageNumStart, index)));
        int lineNumStart = index;
        index += LINE_NUM;
        detail.setLineNum(ALMUtils.getInteger(yourLine.substring(lineNumStart, index)));
        int customerCodeStart = index;
        index += CUSTOMER_CODE;
        detail.setCustomerCode(ALMUtils.getInteger(yourLine.substring(customerCodeStart, index)));
        // substring(index++, index) takes exactly one character. Java evaluates the first argument
        // before the second, so the call sees the old index and then the incremented one. Here the
        // status code is character 24, and index moves on to 25.
        detail.setProductStatus(statusMap.get(yourLine.substring(index++, index)));
        int availDateStart = index;
        index += AVAILABLE_DATE;
        detail.setAvailDate(ALMUtils.makeDateFromALMString(yourLine.substring(availDateStart, index)));
        int commodityGroupStart = index;
        index += COMMODITY_GROUP;
        detail.setCommodityGroup(ALMUtils.getInteger(yourLine.substring(commodityGroupStart, index)));
        int supplierNumberStart = index;
        index += SUPPLIER_NUM;
        detail.setSupplierNumber(ALMUtils.getInteger(yourLine.substring(supplierNumberStart, index)));
        int productDescStart = index;
        index += PRODUCT_DESC;
        // The description is characters 41 to 70, and trim drops its padding. The item type
        // follows at character 71 and the order type at 72.
        detail.setProductDesc(yourLine.substring(productDescStart, index).trim());
        detail.setItemType(itemMap.get(yourLine.substring(index++, index)));
        detail.setOrderType(orderMap.get(yourLine.substring(index++, index)));
        int itemNumberStart = index;
        index += ITEM_NUM;
        detail.setItemNumber(ALMUtils.getInteger(yourLine.substring(itemNumberStart, index)));
        int originalItemStart = index;
        index += ORIGINAL_ITEM;
        detail.setOriginalItem(ALMUtils.getInteger(yourLine.substring(originalItemStart, index)));
        int wholesalePackQtyStart = index;
        index += WHOLESALE_PACK_QTY;
        detail.setWholesalePackQty(ALMUtils.getInteger(yourLine.substring(wholesalePackQtyStart, index)));
        int retailPackQtyStart = index;
        index += RETAIL_PACK_QTY;
        detail.setRetailPackQty(ALMUtils.getInteger(yourLine.substring(retailPackQtyStart, index)));
        int unitsOrderedStart = index;
        index += UNITS_ORDERED;
        detail.setUnitsOrdered(ALMUtils.getInteger(yourLine.substring(unitsOrderedStart, index)));
        int unitsSuppliedStart = index;
        index += UNITS_SUPPLIED;
        detail.setUnitsSupplied(ALMUtils.getInteger(yourLine.substring(unitsSuppliedStart, index)));
        // The sign character comes straight after the count. It has to be applied after
        // setUnitsSupplied, because setUnitsSuppliedSign negates the value already stored.
        detail.setUnitsSuppliedSign(yourLine.substring(index++, index));
        int wetRateStart = index;
        index += WET_RATE;
        // The rates are parsed with 2 as the second argument of ALMUtils.getDouble, while the
        // litres total further on uses 1.
        detail.setWetRate(ALMUtils.getDouble(yourLine.substring(wetRateStart, index), 2));
        int gstRateStart = index;
        index += GST_RATE;
        detail.setGSTRate(ALMUtils.getDouble(yourLine.substring(gstRateStart, index), 2));
        int containerDepositStart = index;
        index += CONTAINER_DEPOSIT;
        detail.setContainerDeposit(ALMUtils.getPrice(yourLine.substring(containerDepositStart, index)));
        int basePriceStart = index;
        index += BASE_PRICE;
        detail.setBasePrice(ALMUtils.getPrice(yourLine.substring(basePriceStart, index)));
        int wetValueStart = index;
        index += WET_VALUE;
        detail.setWetValue(ALMUtils.getPrice(yourLine.substring(wetValueStart, index)));
        int gstValueStart = index;
        index += GST_VALUE;
        detail.setGstValue(ALMUtils.getPrice(yourLine.substring(gstValueStart, index)));
        int deliveryFeeStart = index;
        index += DELIVERY_FEE;
        detail.setDeliveryFee(ALMUtils.getPrice(yourLine.substring(deliveryFeeStart, index)));
        int casePriceStart = index;
        index += CASE_PRICE;
        detail.setCasePrice(ALMUtils.getPrice(yourLine.substring(casePriceStart, index)));
        int adminFeePerCaseStart = index;
        index += ADMIN_FEE_PER_CASE;
        detail.setAdminFeePerCase(ALMUtils.getPrice(yourLine.substring(adminFeePerCaseStart, index)));
        // The qualifier is kept as one raw character, with no mapping or trimming.
        detail.setAdminFeeQualifier(yourLine.substring(index++, index));
        int extendedWholesaleStart = index;
        index += EXTEND_WHOLESALE;
        // The extended amounts use the signed price parser, while the per-case amounts around them
        // use getPrice.
        detail.setExtendedWholesale(ALMUtils.getSignedPrice(yourLine.substring(extendedWholesaleStart, index)));
        int financeFeePerCaseStart = index;
        index += FINANCE_FEE_PER_CASE;
        detail.setFinanceFeePerCase(ALMUtils.getPrice(yourLine.substring(financeFeePerCaseStart, index)));
        int extendedWetValueStart = index;
        index += EXTEND_WET_VALUE;
        detail.setExtendedWetValue(ALMUtils.getSignedPrice(yourLine.substring(extendedWetValueStart, index)));
        int extendedGstValueStart = index;
        index += EXTEND_GST_VALUE;
        detail.setExtendedGstValue(ALMUtils.getSignedPrice(yourLine.substring(extendedGstValueStart, index)));
        int landedUnitCostExGstStart = index;
        index += LANDED_UNIT_COST_EX;
        detail.setLandedUnitCostExGst(ALMUtils.getPrice(yourLine.substring(landedUnitCostExGstStart, index)));
        int recommendedRetailStart = index;
        index += RECOMMENDED_RETAIL;
        detail.setRecommendedRetail(ALMUtils.getPrice(yourLine.substring(recommendedRetailStart, index)));
        int totalLitresStart = index;
        index += TOTAL_LITRES;
        detail.setTotalLitres(ALMUtils.getSignedDouble(yourLine.substring(totalLitresStart, index), 1));
        int apnCodeStart = index;
        index += APN_CODE;
        // The APN and TUN fields are 13 and 14 digits, beyond int range, hence getLong.
        detail.setAPNCode(ALMUtils.getLong(yourLine.substring(apnCodeStart, index)));
        int tunCodeStart = index;
        index += TUN_CODE;
        // After this slice index is 249. A shorter line makes substring throw
        // StringIndexOutOfBoundsException, and characters past 249 are ignored.
        detail.setTUNCode(ALMUtils.getLong(yourLine.substring(tunCodeStart, index)));
        return detail;
    }

    @Override
    protected String getRequiredPrefix() {
        return PRE;
    }

    @Override
    protected int getRequiredLength() {
        // Adds every field width in line order: 2 + 5 + 6 + 3 + 2 reaches 18, and the running
        // total ends at 249 with TUN_CODE. That is the same position where readObject finishes, so
        // the two must change together.
        return PREFIX + INVOICE_NUM + CLAIM_NUM + PAGE_NUM + LINE_NUM + CUSTOMER_CODE + PRODUCT_STATUS + AVAILABLE_DATE + COMMODITY_GROUP + SUPPLIER_NUM + PRODUCT_DESC +
                ITEM_TYPE + ORDER_TYPE + ITEM_NUM + ORIGINAL_ITEM + WHOLESALE_PACK_QTY + RETAIL_PACK_QTY + UNITS_ORDERED + UNITS_SUPPLIED + UNITS_SUPPLIED_SIGN + WET_RATE +
                GST_RATE + CONTAINER_DEPOSIT + BASE_PRICE + WET_VALUE + GST_VALUE + DELIVERY_FEE + CASE_PRICE + ADMIN_FEE_PER_CASE + ADMIN_FEE_QUALIFIER + EXTEND_WHOLESALE +
                FINANCE_FEE_PER_CASE + EXTEND_WET_VALUE + EXTEND_GST_VALUE + LANDED_UNIT_COST_EX + RECOMMENDED_RETAIL + TOTAL_LITRES + APN_CODE + TUN_CODE;
    }
}
