/*
 * Maps the creditNoteType XML enumeration, using each constant's name as its value.
 */
package melvefen.integration.jaxb.xero;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "creditNoteType")
@XmlEnum
public enum CreditNoteType {

    ACCPAYCREDIT,
    ACCRECCREDIT;

}
