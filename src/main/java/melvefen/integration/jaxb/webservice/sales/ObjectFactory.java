/*
 * Registry that JAXB consults to build the sales-by-time classes while reading XML. Each
 * no-argument factory returns an empty bean. The element factory wraps a list in its namespaced
 * global element so that it can be marshalled as a document.
 */
package melvefen.integration.jaxb.webservice.sales;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Qualified name used by the element declaration below. Its namespace matches the one set for
     * this package.
     */
    private final static QName _SalesByTimeList_QNAME = new QName("http://www.melvefen.com.au/xmlintegration/public/salesbytime", "SalesByTimeList");

    public ObjectFactory() {
    }

    public StockAreaEntry createStockAreaEntry() {
        return new StockAreaEntry();
    }

    public SalesByTimeEntry createSalesByTimeEntry() {
        return new SalesByTimeEntry();
    }

    public SalesByTimeList createSalesByTimeList() {
        return new SalesByTimeList();
    }

    @XmlElementDecl(namespace = "http://www.melvefen.com.au/xmlintegration/public/salesbytime", name = "SalesByTimeList")
    public JAXBElement<SalesByTimeList> createSalesByTimeList(SalesByTimeList value) {
        // A null scope declares the element as global rather than local to some containing type.
        return new JAXBElement<SalesByTimeList>(_SalesByTimeList_QNAME, SalesByTimeList.class, null, value);
    }

}
