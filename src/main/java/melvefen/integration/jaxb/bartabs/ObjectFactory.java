package melvefen.integration.jaxb.bartabs;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the melvefen.integration.jaxb.bartabs package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _BarTabsResult_QNAME = new QName("http://www.melvefen.com.au/xmlintegration/public/bartabs", "BarTabsResult");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: melvefen.integration.jaxb.bartabs
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link BarTabItem }
     * 
     */
    public BarTabItem createBarTabItem() {
        return new BarTabItem();
    }

    /**
     * Create an instance of {@link BarTabList }
     * 
     */
    public BarTabList createBarTabList() {
        return new BarTabList();
    }

    /**
     * Create an instance of {@link BarTabItemList }
     * 
     */
    public BarTabItemList createBarTabItemList() {
        return new BarTabItemList();
    }

    /**
     * Create an instance of {@link BarTabRequest }
     * 
     */
    public BarTabRequest createBarTabRequest() {
        return new BarTabRequest();
    }

    /**
     * Create an instance of {@link BarTabCustomer }
     * 
     */
    public BarTabCustomer createBarTabCustomer() {
        return new BarTabCustomer();
    }

    /**
     * Create an instance of {@link BarTabsResult }
     * 
     */
    public BarTabsResult createBarTabsResult() {
        // Returns a fresh instance with all fields null.
        return new BarTabsResult();
    }

    /**
     * Create an instance of {@link BarTab }
     * 
     */
    public BarTab createBarTab() {
        return new BarTab();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BarTabsResult }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.melvefen.com.au/xmlintegration/public/bartabs", name = "BarTabsResult")
    public JAXBElement<BarTabsResult> createBarTabsResult(BarTabsResult value) {
        // A null scope makes this a global element. The wrapper writes the value as BarTabsResult
        // in the schema namespace. @XmlRootElement on the class alone would default to the name
        // barTabsResult.
        return new JAXBElement<BarTabsResult>(_BarTabsResult_QNAME, BarTabsResult.class, null, value);
    }

}
