package melvefen.integration.invoicing.alm;

/**
 * An object that reads in lines creates objects from the string data
 * inside.
 */
public interface ALMLineReader<T> {

    /**
     * Returns whether this reader can handle reading in this line
     * specifically
     * @param line
     * @return 
     */
    public boolean canHandle(String line);
    
    /**
     * Reads in a line and returns an object created from the contents of
     * the line.
     * @param line
     * @return 
     */
    public T readObject(String line);
}
