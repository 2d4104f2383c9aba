package melvefen.integration.jaxb.online.status;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the melvefen.integration.jaxb.online.status
 * package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _OnlineOrderStatusList_QNAME = new QName("http://www.melvefen.com.au/xmlintegration/public/onlineorderstatus", "OnlineOrderStatusList");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: melvefen.integration.jaxb.online.status
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link OnlineOrderStatusList }
     * 
     */
    public OnlineOrderStatusList createOnlineOrderStatusList() {
        // Returns a bare object with no element name. To marshal it on its own, pass it to the
        // one-argument overload below.
        return new OnlineOrderStatusList();
    }

    /**
     * Create an instance of {@link OnlineOrderStatusEntry }
     * 
     */
    public OnlineOrderStatusEntry createOnlineOrderStatusEntry() {
        return new OnlineOrderStatusEntry();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OnlineOrderStatusList }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.melvefen.com.au/xmlintegration/public/onlineorderstatus", name = "OnlineOrderStatusList")
    public JAXBElement<OnlineOrderStatusList> createOnlineOrderStatusList(OnlineOrderStatusList value) {
        // OnlineOrderStatusList has no root annotation, so marshalling it as a whole document
        // needs this wrapper. The null scope declares the element as global.
        return new JAXBElement<OnlineOrderStatusList>(_OnlineOrderStatusList_QNAME, OnlineOrderStatusList.class, null, value);
    }

}
