/*
 * Names the kinds of accounting export. Each constant carries the exact string used in XML, which
 * can differ from the constant name, and fromValue maps such a string back to its constant.
 */
package melvefen.integration.jaxb.webservice.accounting;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "AccountExportType")
@XmlEnum
public enum AccountExportType {

    @XmlEnumValue("ShiftLineItem")
    SHIFT_LINE_ITEM("ShiftLineItem"),
    @XmlEnumValue("StockMovement")
    STOCK_MOVEMENT("StockMovement"),
    @XmlEnumValue("Supplier")
    SUPPLIER("Supplier"),
    @XmlEnumValue("Order")
    ORDER("Order"),
    @XmlEnumValue("Customer")
    CUSTOMER("Customer"),
    @XmlEnumValue("StockReport")
    STOCK_REPORT("StockReport");
    /**
     * The XML form of the constant, returned by value() and compared in fromValue.
     */
    private final String value;

    private AccountExportType(String v) {
        this.value = v;
    }

    public String value() {
        return this.value;
    }

    /**
     * A linear scan that compares the stored strings exactly and case-sensitively. For example,
     * "Order" returns ORDER, while "ORDER" or null finds no match and ends in
     * IllegalArgumentException.
     */
    public static AccountExportType fromValue(String v) {
        AccountExportType[] types = values();
        int count = types.length;
        for(int i = 0; i < count; ++i) {
            AccountExportType c = types[i];
            if(c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
