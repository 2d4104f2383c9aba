/*
 * Describes one sold line item with its unit prices, quantity, tax and totals, with and without
 * tax, as a JAXB field-bound value object. Every figure is stored exactly as supplied; nothing is
 * derived.
 */
package au.com.melvefen.xmlintegration.piggy;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SalesItemInfo", propOrder = {
    "name",
    "priceEX",
    "priceINC",
    "purchaseDate",
    "quantity",
    "tax",
    "totalEX",
    "totalINC",
    "totalTAX"
})
public class SalesItemInfo {
    protected String name;
    // The EX and INC prices are independent BigDecimals; the class neither derives one from the
    // other nor applies tax.
    protected BigDecimal priceEX;
    protected BigDecimal priceINC;
    // purchaseDate and quantity are primitives, so a missing element reads as 0; a quantity of 0
    // cannot be told apart from no quantity.
    protected long purchaseDate;
    protected int quantity;
    protected BigDecimal tax;
    // Totals are not computed here: with quantity 2 and priceINC 11.00, totalINC does not become
    // 22.00 unless setTotalINC(22.00) is called, and nothing checks that totalINC equals totalEX
    // plus totalTAX.
    protected BigDecimal totalEX;
    protected BigDecimal totalINC;
    protected BigDecimal totalTAX;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public BigDecimal getPriceEX() {
        return priceEX;
    }

    public void setPriceEX(BigDecimal value) {
        this.priceEX = value;
    }

    public BigDecimal getPriceINC() {
        return priceINC;
    }

    public void setPriceINC(BigDecimal value) {
        this.priceINC = value;
    }

    public long getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(long value) {
        this.purchaseDate = value;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int value) {
        this.quantity = value;
    }

    public BigDecimal getTax() {
        return tax;
    }

    public void setTax(BigDecimal value) {
        this.tax = value;
    }

    public BigDecimal getTotalEX() {
        return totalEX;
    }

    public void setTotalEX(BigDecimal value) {
        this.totalEX = value;
    }

    public BigDecimal getTotalINC() {
        return totalINC;
    }

    public void setTotalINC(BigDecimal value) {
        this.totalINC = value;
    }

    public BigDecimal getTotalTAX() {
        return totalTAX;
    }

    public void setTotalTAX(BigDecimal value) {
        this.totalTAX = value;
    }

}
