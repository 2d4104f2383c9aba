/*
 * Describes one line of a basket: identifiers and name as strings, quantity as an int and three
 * monetary figures as longs. Instances are gathered into the items array of LinklyBasketObject and
 * serialized with it in the propOrder sequence.
 */
package au.com.melvefen.xmlintegration.linklycloud;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LinklyBasketItemObject", propOrder = {
    "Id",
    "Sku",
    "Qty",
    "Amt",
    "Tax",
    "Dis",
    "Name"
})
public class LinklyBasketItemObject {

    @XmlElement(name = "id")
    protected String Id;
    @XmlElement(name = "sku")
    protected String Sku;
    // Quantity and the amounts below are primitives. Unset values default to 0 and are still
    // written out, never omitted the way a null string is.
    @XmlElement(name = "qty")
    protected int Qty;
    // Amounts are whole numbers with no fractional part, so a decimal value cannot be stored here
    // as is.
    @XmlElement(name = "amt")
    protected long Amt;
    @XmlElement(name = "tax")
    protected long Tax;
    @XmlElement(name = "dis")
    protected long Dis;
    @XmlElement(name = "name")
    protected String Name;

    public String getId() {
        return Id;
    }

    public String getSku() {
        return Sku;
    }

    public int getQty() {
        return Qty;
    }

    public long getAmt() {
        return Amt;
    }

    public long getTax() {
        return Tax;
    }

    public long getDis() {
        return Dis;
    }

    public String getName() {
        return Name;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public void setSku(String sku) {
        this.Sku = sku;
    }

    public void setQty(int qty) {
        this.Qty = qty;
    }

    public void setAmt(long amt) {
        this.Amt = amt;
    }

    public void setTax(long tax) {
        this.Tax = tax;
    }

    public void setDis(long dis) {
        this.Dis = dis;
    }

    public void setName(String name) {
        this.Name = name;
    }

}
