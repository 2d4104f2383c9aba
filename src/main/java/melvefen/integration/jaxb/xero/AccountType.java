/*
 * Account types are read and written as XML text equal to each constant's name. The schema type
 * name is accountType, in lower camel case unlike the Java name.
 */
package melvefen.integration.jaxb.xero;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "accountType")
@XmlEnum
public enum AccountType {

    BANK,
    CURRENT,
    CURRLIAB,
    DEPRECIATN,
    DIRECTCOSTS,
    EQUITY,
    EXPENSE,
    FIXED,
    INVENTORY,
    LIABILITY,
    NONCURRENT,
    OTHERINCOME,
    OVERHEADS,
    PREPAYMENT,
    REVENUE,
    SALES,
    TERMLIAB,
    PAYGLIABILITY,
    SUPERANNUATIONEXPENSE,
    SUPERANNUATIONLIABILITY,
    WAGESEXPENSE;

}
