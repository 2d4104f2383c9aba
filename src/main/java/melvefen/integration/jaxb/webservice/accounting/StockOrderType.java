package melvefen.integration.jaxb.webservice.accounting;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for StockOrderType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="StockOrderType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Purchase"/>
 *     &lt;enumeration value="Invoice"/>
 *     &lt;enumeration value="Credit"/>
 *     &lt;enumeration value="Delivery"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "StockOrderType")
@XmlEnum
public enum StockOrderType {

    @XmlEnumValue("Purchase")
    PURCHASE("Purchase"),
    @XmlEnumValue("Invoice")
    INVOICE("Invoice"),
    @XmlEnumValue("Credit")
    CREDIT("Credit"),
    @XmlEnumValue("Delivery")
    DELIVERY("Delivery");
    private final String value;

    StockOrderType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive: "Credit" gives CREDIT, but "CREDIT" or null throws
     * IllegalArgumentException.
     */
    public static StockOrderType fromValue(String v) {
        for (StockOrderType c: StockOrderType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
