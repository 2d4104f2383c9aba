/*
 * Stand-in for Web Start's javax.jnlp services, which no registry serves and the JDK no longer
 * ships. ServiceManager hands out none, so nothing implements this here.
 */
package javax.jnlp;

import java.net.URL;

public interface BasicService {

    /** the address the application's JNLP file and jars were loaded from */
    URL getCodeBase();
}
