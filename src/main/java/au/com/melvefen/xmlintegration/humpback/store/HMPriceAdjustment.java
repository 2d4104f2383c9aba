/*
 * Describes one price adjustment as a posId, a label, a BigDecimal amount and an HMAdjustmentType
 * of DOLLAR or PERCENT, bound to XML in that order.
 */
package au.com.melvefen.xmlintegration.humpback.store;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HMPriceAdjustment", propOrder = {
    "posId",
    "label",
    "amount",
    "type"
})
public class HMPriceAdjustment {
    protected String posId;
    protected String label;
    // BigDecimal keeps the decimal digits of the XML text exactly. This class does not interpret
    // the amount against the type, so 10 with PERCENT and 10 with DOLLAR are stored alike.
    protected BigDecimal amount;
    protected HMAdjustmentType type;

    public String getPosId() {
        return posId;
    }

    public void setPosId(String value) {
        this.posId = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal value) {
        this.amount = value;
    }

    public HMAdjustmentType getType() {
        return type;
    }

    public void setType(HMAdjustmentType value) {
        this.type = value;
    }

}
