package melvefen.integration.jaxb.customerportal;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the melvefen.integration.jaxb.customerportal package
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * This namespace must match the one in package-info. Otherwise the wrapped root element and
     * the class contents would sit in different namespaces and fail to bind.
     */
    private static final QName _CustomerPortalResult_QNAME = new QName("http://www.melvefen.com.au/xmlintegration/public/customerportal", "CustomerPortalResult");

    /**
     * Create a new <code>ObjectFactory</code> that can be used to create Java representations of JAXB-derived classes and JAXB-derived element interfaces.
     * The <code>ObjectFactory</code> has factory methods for create new instances of each Java representations of JAXB-derived class.
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link StoreGroupExtList }
     */
    public StoreGroupExtList createStoreGroupExtList() {
        // XmlRegistry lets a context built from this package find every class through these
        // factory methods. Each one just returns a new empty instance with all fields null or 0.
        return new StoreGroupExtList();
    }

    /**
     * Create an instance of {@link CustomerGroupExtList }
     */
    public CustomerGroupExtList createCustomerGroupExtList() {
        return new CustomerGroupExtList();
    }

    /**
     * Create an instance of {@link CustomerExtList }
     */
    public CustomerExtList createCustomerExtList() {
        return new CustomerExtList();
    }

    /**
     * Create an instance of {@link LoyaltyTransactionExtList }
     */
    public LoyaltyTransactionExtList createLoyaltyTransactionExtList() {
        return new LoyaltyTransactionExtList();
    }

    /**
     * Create an instance of {@link StoreGroupExt }
     */
    public StoreGroupExt createStoreGroupExt() {
        return new StoreGroupExt();
    }

    /**
     * Create an instance of {@link CustomerGroupExt }
     */
    public CustomerGroupExt createCustomerGroupExt() {
        return new CustomerGroupExt();
    }

    /**
     * Create an instance of {@link StoreExtList }
     */
    public StoreExtList createStoreExtList() {
        return new StoreExtList();
    }

    /**
     * Create an instance of {@link StoreExt }
     */
    public StoreExt createStoreExt() {
        return new StoreExt();
    }

    /**
     * Create an instance of {@link LoyaltyTransactionExt }
     */
    public LoyaltyTransactionExt createLoyaltyTransactionExt() {
        return new LoyaltyTransactionExt();
    }

    /**
     * Create an instance of {@link CustomerExt }
     */
    public CustomerExt createCustomerExt() {
        return new CustomerExt();
    }

    /**
     * Create an instance of {@link CustomerPortalResult }
     */
    public CustomerPortalResult createCustomerPortalResult() {
        return new CustomerPortalResult();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CustomerPortalResult }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.melvefen.com.au/xmlintegration/public/customerportal", name = "CustomerPortalResult")
    public JAXBElement<CustomerPortalResult> createCustomerPortalResult(CustomerPortalResult value) {
        // A null scope declares this as a global element. The wrapper fixes the root name as
        // CustomerPortalResult in the package namespace, overriding the default name the class
        // annotation alone would give.
        return new JAXBElement<CustomerPortalResult>(_CustomerPortalResult_QNAME, CustomerPortalResult.class, null, value);
    }

}
