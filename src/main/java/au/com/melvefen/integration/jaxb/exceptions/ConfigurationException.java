package au.com.melvefen.integration.jaxb.exceptions;

/**
 * The JAXB set-up is wrong: a missing factory method or an unavailable datatype factory.
 */
public class ConfigurationException extends RuntimeException {

    public ConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
