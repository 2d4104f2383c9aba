/*
 * Pairs an identifier with an object array as a PersistentObject; both fields are final, set once
 * in a constructor and read back through getters.
 */
package au.com.melvefen.persistence;

public class ArrayObject extends PersistentObject{

    public static final Props Properties = new Props();
    private final Object identifier;
    private final Object[] array;

    public static class Props extends PersistentObject.Props{
        public PropertiedObject.Property IDENTIFIER;
        public PropertiedObject.Property ARRAY;
    }

    @Deprecated
    public ArrayObject(){
        this.identifier=null;
        // This constructor leaves the identifier null but gives an empty array, so getArray does
        // not return null for objects built this way.
        this.array=new Object[]{}; // For safety
    }

    public ArrayObject(Object yourId,Object[] yourArray){
        super();
        this.identifier=yourId;
        this.array=yourArray;
    }

    public Object getIdentifier(){
        return identifier;
    }

    public Object[] getArray(){
        return array;
    }


}
