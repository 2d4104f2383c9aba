/*
 * A StandardSignal in which each connect first clears every slot already attached and then
 * delegates. The newest receiver therefore replaces earlier ones.
 */
package melvefen.signals;

public final class SingletonSignal extends StandardSignal {

    public SingletonSignal() {
        super(new Class[0]);
    }

    /**
     * The name arguments are accepted but not passed on. Only the classes become the signal's
     * parameter types.
     */
    public SingletonSignal(Class param, String paramName) {
        super(new Class[]{param});
    }

    public SingletonSignal(Class param, String paramName,
            Class param1, String param1Name) {
        super(new Class[]{param, param1});
    }

    public SingletonSignal(Class param, String paramName,
            Class param1, String param1Name,
            Class param2, String param2Name) {
        super(new Class[]{param, param1, param2});
    }

    public SingletonSignal(Class param, String paramName,
            Class param1, String param1Name,
            Class param2, String param2Name,
            Class param3, String param3Name) {
        super(new Class[]{param, param1, param2, param3});
    }

    //override connect to disconnect existing slots 
    public void connect(Object receiver, String slot) {
        //disconnect existing slots
        if (!slots.isEmpty()) {
            // This drops every earlier slot, whichever object owned it, not only those of the new
            // receiver.
            slots.clear();
        }

        super.connect(receiver, slot);
    }
}
