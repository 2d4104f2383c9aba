/*
 * Lists the two allowed values of the required idStrategy attribute on MenuMappingData, each
 * paired with its exact XML spelling.
 */
package melvefen.integration.jaxb.online.menumapping;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "IdStrategy")
@XmlEnum
public enum IdStrategy {

    @XmlEnumValue("Pos")
	POS("Pos"),@XmlEnumValue("Master")
	MASTER ("Master");
    private final String value;

    IdStrategy(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches case-sensitively against the XML spelling, so "pos" or null throws
     * IllegalArgumentException instead of returning null.
     */
    public static IdStrategy fromValue(String v) {
        for (IdStrategy c: IdStrategy.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
