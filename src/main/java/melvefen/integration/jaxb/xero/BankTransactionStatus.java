/*
 * Maps the bankTransactionStatus XML enumeration, using each constant's name as its value.
 */
package melvefen.integration.jaxb.xero;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "bankTransactionStatus")
@XmlEnum
public enum BankTransactionStatus {

    AUTHORISED,
    DELETED;

}
