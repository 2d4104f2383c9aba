/*
 * Marks a GL line as debit or credit. In XML the values are written as Debit or Credit rather than
 * as the constant names.
 */
package melvefen.integration.jaxb.webservice.accounting;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "GlLineType")
@XmlEnum
public enum GlLineType {

    @XmlEnumValue("Debit")
    DEBIT("Debit"),
    @XmlEnumValue("Credit")
    CREDIT("Credit");
    private final String value;

    private GlLineType(String v) {
        this.value = v;
    }

    public String value() {
        return this.value;
    }

    /**
     * An exact, case-sensitive match on the stored string: "Credit" gives CREDIT, while "credit"
     * or null throws IllegalArgumentException.
     */
    public static GlLineType fromValue(String v) {
        GlLineType[] types = values();
        int count = types.length;
        for(int i = 0; i < count; ++i) {
            GlLineType c = types[i];
            if(c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
