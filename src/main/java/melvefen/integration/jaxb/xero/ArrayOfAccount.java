/*
 * Wraps repeated Account child elements in one list.
 */
package melvefen.integration.jaxb.xero;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfAccount", propOrder = { "account" })
public class ArrayOfAccount {

    // JAXB fills this field directly on read. With null or empty contents, marshalling writes no
    // Account elements.
    @XmlElement(name = "Account")
    protected List<Account> account;

    /**
     * The live list, created on first access.
     */
    public List<Account> getAccount() {
        // Without a setter, callers add through this returned list.
        if (account == null) {
            account = new ArrayList<Account>();
        }
        return this.account;
    }

}
