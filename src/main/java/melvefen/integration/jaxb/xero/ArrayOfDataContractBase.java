/*
 * Binds ArrayOfDataContractBase: each repeated DataContractBase child element maps to one list
 * entry, and JAXB reads and fills the list directly through the field.
 */
package melvefen.integration.jaxb.xero;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfDataContractBase", propOrder = { "dataContractBase" })
public class ArrayOfDataContractBase {

    @XmlElement(name = "DataContractBase")
    protected List<DataContractBase> dataContractBase;

    /**
     * The live list, created on first access.
     */
    public List<DataContractBase> getDataContractBase() {
        // With no setter, callers fill the returned list; no DataContractBase elements gives an
        // empty list rather than null.
        if (dataContractBase == null) {
            dataContractBase = new ArrayList<DataContractBase>();
        }
        return this.dataContractBase;
    }

}
