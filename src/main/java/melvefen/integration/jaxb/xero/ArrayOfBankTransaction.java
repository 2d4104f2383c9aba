/*
 * Holds repeated BankTransaction child elements in a single list.
 */
package melvefen.integration.jaxb.xero;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfBankTransaction", propOrder = { "bankTransaction" })
public class ArrayOfBankTransaction {

    // Filled by JAXB straight into the field on read. Marshalling a null or empty list emits no
    // BankTransaction elements.
    @XmlElement(name = "BankTransaction")
    protected List<BankTransaction> bankTransaction;

    /**
     * The live list, created on first access.
     */
    public List<BankTransaction> getBankTransaction() {
        // Callers have no setter and must add to the list returned here.
        if (bankTransaction == null) {
            bankTransaction = new ArrayList<BankTransaction>();
        }
        return this.bankTransaction;
    }

}
