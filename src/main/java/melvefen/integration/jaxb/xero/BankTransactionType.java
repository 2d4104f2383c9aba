/*
 * Maps the bankTransactionType XML enumeration, using each constant's name as its value.
 */
package melvefen.integration.jaxb.xero;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "bankTransactionType")
@XmlEnum
public enum BankTransactionType {

    RECEIVE,
    SPEND;

}
