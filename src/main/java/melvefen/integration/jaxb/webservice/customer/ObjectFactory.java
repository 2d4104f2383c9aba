/*
 * Registers the customer-namespace bean types with JAXB, so a context built on this package can
 * create each entry bean and wrap a CustomerSalesList as a top-level element. The no-argument
 * methods return empty beans, and the one-argument overload pairs a given list with the
 * namespace-qualified element name.
 */
package melvefen.integration.jaxb.webservice.customer;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory
{
    private final static QName _CustomerSalesList_QNAME = new QName("http://www.melvefen.com.au/xmlintegration/public/customer", "CustomerSalesList");
    public ObjectFactory()
    {
    }

    public CustomerSalesList createCustomerSalesList()
    {
        return new CustomerSalesList();
    }

    public CustomerCategoryEntry createCustomerCategoryEntry()
    {
        return new CustomerCategoryEntry();
    }

    public PriceAdjustmentEntry createPriceAdjustmentEntry()
    {
        return new PriceAdjustmentEntry();
    }

    public CustomerEntry createCustomerEntry()
    {
        return new CustomerEntry();
    }

    public StockAreaEntry createStockAreaEntry()
    {
        return new StockAreaEntry();
    }

    public CustomerSalesComponentEntry createCustomerSalesComponentEntry()
    {
        return new CustomerSalesComponentEntry();
    }

    @XmlElementDecl(namespace = "http://www.melvefen.com.au/xmlintegration/public/customer", name = "CustomerSalesList")
    public JAXBElement<CustomerSalesList> createCustomerSalesList(CustomerSalesList value)
    {
        // A null scope makes this a global element rather than one local to another type.
        return new JAXBElement<CustomerSalesList>(_CustomerSalesList_QNAME, CustomerSalesList.class, null, value);
    }
}
