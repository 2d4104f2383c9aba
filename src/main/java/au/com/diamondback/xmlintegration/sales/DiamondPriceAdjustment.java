/*
 * Describes one price adjustment on a sale, as a JAXB type in the sale's adjustments list, with
 * its fields written in propOrder sequence.
 */
package au.com.diamondback.xmlintegration.sales;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondPriceAdjustment", propOrder = {
    "adjId",
    "direction",
    "label",
    "type",
    "level",
    "unit",
    "value",
    "amount"
})
public class DiamondPriceAdjustment {
    protected String adjId;
    // direction, type, level and unit are free text rather than enums, so any value binds and none
    // is checked here.
    protected String direction;
    protected String label;
    protected String type;
    protected String level;
    protected String unit;
    // value and amount are separate exact decimals. No code here derives amount from value and
    // unit.
    protected BigDecimal value;
    protected BigDecimal amount;

    public String getAdjId() {
        return adjId;
    }

    public void setAdjId(String value) {
        this.adjId = value;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String value) {
        this.direction = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String value) {
        this.level = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String value) {
        this.unit = value;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal value) {
        this.amount = value;
    }

}
