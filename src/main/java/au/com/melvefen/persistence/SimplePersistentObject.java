package au.com.melvefen.persistence;

/**
 * Declare a bean capable of retrievable data from the data object 
 * layer, defines the minimum services expected from a business object. 
 * 
 * 
 */
public class SimplePersistentObject extends PersistentObject {
    /**
     * Named Properties so that PropsHelper.getProperties finds it by reflection.
     */
    public final static  Props Properties = new Props();
    public static class Props extends PersistentObject.Props {
    }

}
