/*
 * Binds ArrayOfCurrency: each repeated Currency child element becomes one list entry, in document
 * order, read and filled through the field.
 */
package melvefen.integration.jaxb.xero;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfCurrency", propOrder = { "currency" })
public class ArrayOfCurrency {

    @XmlElement(name = "Currency")
    protected List<Currency> currency;

    /**
     * The live list, created on first access.
     */
    public List<Currency> getCurrency() {
        // Callers add currencies through the returned list, as there is no setter; no Currency
        // elements gives an empty list.
        if (currency == null) {
            currency = new ArrayList<Currency>();
        }
        return this.currency;
    }

}
