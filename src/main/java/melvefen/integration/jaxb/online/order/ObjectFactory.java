package melvefen.integration.jaxb.online.order;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * in this package. 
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


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for this package.
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link PriceLevelList }
     * 
     */
    public PriceLevelList createPriceLevelList() {
        // Each method returns a new, empty instance. The list-holding types start without a list
        // and create one on the first get.
        return new PriceLevelList();
    }

    /**
     * Create an instance of {@link PriceLevel }
     * 
     */
    public PriceLevel createPriceLevel() {
        return new PriceLevel();
    }

    /**
     * Create an instance of {@link ProfileList }
     * 
     */
    public ProfileList createProfileList() {
        return new ProfileList();
    }

    /**
     * Create an instance of {@link OnlineOrderResult }
     * 
     */
    public OnlineOrderResult createOnlineOrderResult() {
        // OnlineOrderResult is this package's root element. The profile and price-level lists
        // created here nest inside it.
        return new OnlineOrderResult();
    }

    /**
     * Create an instance of {@link Profile }
     * 
     */
    public Profile createProfile() {
        return new Profile();
    }

}
