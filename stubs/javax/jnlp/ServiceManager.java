/*
 * Stand-in for Web Start's javax.jnlp services, which no registry serves and the JDK no longer
 * ships. Outside Web Start no service is available, so every lookup fails as it would there.
 */
package javax.jnlp;

public final class ServiceManager {

    private ServiceManager() {
    }

    /**
     * @throws UnavailableServiceException always: this program was not started by Web Start
     */
    public static Object lookup(String name) throws UnavailableServiceException {
        throw new UnavailableServiceException("Not running under Web Start: no " + name);
    }
}
