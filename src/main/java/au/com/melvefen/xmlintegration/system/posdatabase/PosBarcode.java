/*
 * Holds a single barcode value for the POS data model.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PosBarcode")
public class PosBarcode {

    /**
     * Written as an XML attribute, not a child element. It holds plain text, and a null code
     * leaves the attribute out.
     */
    @XmlAttribute(name = "code")
    protected String code;

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }

}
