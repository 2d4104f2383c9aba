/*
 * Process-wide singleton that receives every AWT container event from the default toolkit. It
 * forwards each component added to or removed from any container to every registered
 * ComponentListener. getInstance creates the instance lazily, and the constructor registers it
 * with the toolkit. Because each static add or remove method goes through getInstance, the first
 * call to any of them starts the interception.
 */
package melvefen.gui.modify;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ContainerEvent;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class AWTInterceptor implements AWTEventListener {

    private static AWTInterceptor instance;

    /**
     * Insertion-ordered set, so each listener is held once and called in the order it registered.
     */
    private Set listeners;

    private AWTInterceptor() {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        toolkit.addAWTEventListener(this, AWTEvent.CONTAINER_EVENT_MASK);
        listeners = new LinkedHashSet();
    }

    public void eventDispatched(AWTEvent event) {
        if (event instanceof ContainerEvent) {
            ContainerEvent containerEvent = (ContainerEvent) event;
            Component child = containerEvent.getChild();
            for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
                ComponentListener listener = (ComponentListener)iterator.next();
                // Container event IDs other than added and removed reach no listener.
                if (containerEvent.getID() == ContainerEvent.COMPONENT_ADDED ) {
                    listener.componentAdded(child);
                } else if (containerEvent.getID() == ContainerEvent.COMPONENT_REMOVED ) {
                    listener.componentRemoved(child);
                }
            }
        }
    }


    /**
     * Adding a listener that is already registered has no effect, because the set keeps one copy.
     */
    public static void addListener(ComponentListener toListen) {
        getInstance().listeners.add(toListen);
    }

    public static void removeListener(ComponentListener toListen) {
        getInstance().listeners.remove(toListen);
    }

    public static void removeAllListeners() {
        getInstance().listeners.clear();
    }

    public static AWTInterceptor getInstance() {
        if ( instance == null ) {
            instance = new AWTInterceptor();
        }
        return instance;
    }
}
