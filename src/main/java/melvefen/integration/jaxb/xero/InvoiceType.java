/*
 * Maps the invoiceType XML enumeration, using constant names as values.
 */
package melvefen.integration.jaxb.xero;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "invoiceType")
@XmlEnum
public enum InvoiceType {

    ACCPAY,
    ACCREC;

}
