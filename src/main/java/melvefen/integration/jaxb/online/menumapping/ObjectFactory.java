package melvefen.integration.jaxb.online.menumapping;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB uses this registry to find the types in this package. MenuMappingData is the root element,
 * with MenuMapping and IdMapping nested below it.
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
     * Create an instance of {@link MenuMappingData }
     * 
     */
    public MenuMappingData createMenuMappingData() {
        return new MenuMappingData();
    }

    /**
     * Create an instance of {@link MenuMapping }
     * 
     */
    public MenuMapping createMenuMapping() {
        return new MenuMapping();
    }

    /**
     * Create an instance of {@link IdMapping }
     * 
     */
    public IdMapping createIdMapping() {
        return new IdMapping();
    }

}
