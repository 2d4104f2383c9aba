/*
 * Records one quantity entry for a sales item or combo: the amount, when it was created, its
 * state, and the staff member and terminal involved. Both DiamondSalesItem and DiamondSalesCombo
 * hold lists of these, and JAXB binds the fields directly in propOrder order.
 */
package au.com.diamondback.xmlintegration.sales;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondSalesQuantity", propOrder = {
    "salesQtyId",
    "quantity",
    "created",
    "state",
    "staffId",
    "terminalId",
    "terminalName"
})
public class DiamondSalesQuantity {
    protected String salesQtyId;
    // BigDecimal lets fractional quantities such as 0.5 survive a round trip with their scale.
    protected BigDecimal quantity;
    // Created is an XMLGregorianCalendar, which keeps the timezone offset as read, or leaves it
    // undefined when the XML gives none.
    protected XMLGregorianCalendar created;
    // state is a plain string, and no set of allowed values is enforced here.
    protected String state;
    protected String staffId;
    // terminalId and terminalName are stored separately, and nothing checks that they match each
    // other.
    protected String terminalId;
    protected String terminalName;

    public String getSalesQtyId() {
        return salesQtyId;
    }

    public void setSalesQtyId(String value) {
        this.salesQtyId = value;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal value) {
        this.quantity = value;
    }

    public XMLGregorianCalendar getCreated() {
        return created;
    }

    public void setCreated(XMLGregorianCalendar value) {
        this.created = value;
    }

    public String getState() {
        return state;
    }

    public void setState(String value) {
        this.state = value;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String value) {
        this.staffId = value;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String value) {
        this.terminalId = value;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String value) {
        this.terminalName = value;
    }

}
