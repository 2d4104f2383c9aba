/*
 * Maps the trueOrFalse XML enumeration, using constant names as values.
 */
package melvefen.integration.jaxb.xero;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "trueOrFalse")
@XmlEnum
public enum TrueOrFalse {

    TRUE,
    FALSE;

}
