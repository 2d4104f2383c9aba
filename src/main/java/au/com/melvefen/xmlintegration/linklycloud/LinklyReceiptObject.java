/*
 * Holds a receipt as an array of text lines, a pre-print flag and a type string, bound to
 * PascalCase elements by JAXB.
 */
package au.com.melvefen.xmlintegration.linklycloud;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LinklyReceiptObject", propOrder = {
    "receiptText",
    "isPrePrint",
    "type"
})
public class LinklyReceiptObject {

    @XmlElement(name = "ReceiptText")
    protected String[] receiptText;
    // The getter is isPrePrint() and the setter is setPrePrint(), but binding uses the field, so
    // the element stays IsPrePrint whatever the accessors are called. As a primitive, it reads
    // false when the element is absent.
    @XmlElement(name = "IsPrePrint")
    protected boolean isPrePrint;
    @XmlElement(name = "Type")
    protected String type;

    public String[] getReceiptText() {
        return receiptText;
    }

    public boolean isPrePrint() {
        return this.isPrePrint;
    }

    public String getType() {
        return type;
    }

    public void setReceiptText(String[] receiptText) {
        this.receiptText = receiptText;
    }

    public void setPrePrint(boolean isPrePrint) {
        this.isPrePrint = isPrePrint;
    }

    public void setType(String type) {
        this.type = type;
    }
}
