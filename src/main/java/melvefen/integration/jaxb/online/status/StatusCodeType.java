/*
 * Status values whose XML form is the constant name itself, so renaming a constant changes the
 * text on the wire.
 */
package melvefen.integration.jaxb.online.status;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "StatusCodeType")
@XmlEnum
public enum StatusCodeType {

    VALID,
    APPROVED,
    REJECTED,
    CLOSED,
    NOT_AVAILABLE;

}
