package au.com.melvefen.duplicate;

/**
 * Bean holding two objects that are considered suspect of being a duplicate. One object is the "Master" copy and the other the "Suspected"
 * duplicate
 */
public class Duplicate<T> {

    private final T master;
    private final T suspect;

    /**
     * Either argument may be null; nothing is checked here.
     */
    public Duplicate(T theMaster, T theSuspect) {

        master = theMaster;
        suspect = theSuspect;

    }

    /**
     * Both fields are final, so an instance made here always has a null master and a null suspect.
     */
    public Duplicate() {

        master = null;
        suspect = null;

    }


    /**
     * Return the master copy against which other objects are compared
     *
     * @return A T object that is considered the master copy with which other objects of type T should be compared
     */
    public T getMaster() {

        return master;

    }

    /**
     * Return the suspected duplicate copy
     *
     * @return An object that is suspected to be a duplicate of the master object (i.e. should the same as the object returned from getMaster())
     */
    public T getSuspect() {

        return suspect;

    }


}
