/*
 * Represents a whole basket: its id, four long totals and an array of LinklyBasketItemObject
 * lines. Nothing here sums the items, so amt, tax, dis and sur are whatever the caller sets and
 * need not agree with the item values.
 */
package au.com.melvefen.xmlintegration.linklycloud;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LinklyBasketObject", propOrder = {
    "Id",
    "Amt",
    "Tax",
    "Dis",
    "Sur",
    "Items"
})
public class LinklyBasketObject {

    @XmlElement(name = "id")
    protected String Id;
    @XmlElement(name = "amt")
    protected long Amt;
    @XmlElement(name = "tax")
    protected long Tax;
    @XmlElement(name = "dis")
    protected long Dis;
    @XmlElement(name = "sur")
    protected long Sur;
    // With field access, JAXB writes each array entry as its own repeated items element. A null
    // array writes none.
    @XmlElement(name = "items")
    protected LinklyBasketItemObject[] Items;

    public String getId() {
        return Id;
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

    public long getSur() {
        return Sur;
    }

    // Returns the held array itself, so changes a caller makes to its entries show up in this
    // basket.
    public LinklyBasketItemObject[] getItems() {
        return Items;
    }

    public void setId(String id) {
        this.Id = id;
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

    public void setSur(long sur) {
        this.Sur = sur;
    }

    public void setItems(LinklyBasketItemObject[] items) {
        this.Items = items;
    }

}
