package melvefen.jaxb.exporter.handlers.posdatabase.converters;

/**
 * This interface handles conversion of non-string datatypes between their java type and the string that
 * X-Reckoner uses to represent their values in the producteditor
 */
public interface Converter<T> {

    /**
     * Converts the java type of this object to the string representation expected by x-reckoner
     */
    public String convertToString(T object);


    /**
     * Converts the X-Reckoner string representation of the object to the
     * java type.
     */
    public T convertFromString(String string);
}
