/*
 * Maps the invoiceStatus XML enumeration; each of the six constants is read and written by its
 * name.
 */
package melvefen.integration.jaxb.xero;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "invoiceStatus")
@XmlEnum
public enum InvoiceStatus {

    DRAFT,
    SUBMITTED,
    DELETED,
    AUTHORISED,
    PAID,
    VOIDED;

}
