/*
 * JAXB registry letting a JAXBContext for this package discover and create SalesData.
 */
package melvefen.integration.jaxb.deputy;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory 
{

    public ObjectFactory() 
    {
    }
    
    public SalesData createSalesData() 
    {
        return new SalesData();
    }
}
