/*
 * Stand-in for Web Start's javax.jnlp services, which no registry serves and the JDK no longer
 * ships.
 */
package javax.jnlp;

public class UnavailableServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public UnavailableServiceException(String message) {
        super(message);
    }
}
