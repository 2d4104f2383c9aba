/*
 * Binds ArrayOfTaxRate: each repeated TaxRate child element maps to one list entry, and JAXB reads
 * and fills the list through the field.
 */
package melvefen.integration.jaxb.xero;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfTaxRate", propOrder = { "taxRate" })
public class ArrayOfTaxRate {

    @XmlElement(name = "TaxRate")
    protected List<TaxRate> taxRate;

    /**
     * The live list, created on first access.
     */
    public List<TaxRate> getTaxRate() {
        // Callers add tax rates through the returned list, as there is no setter; no TaxRate
        // elements yields an empty list.
        if (taxRate == null) {
            taxRate = new ArrayList<TaxRate>();
        }
        return this.taxRate;
    }

}
