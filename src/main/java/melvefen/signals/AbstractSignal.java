package melvefen.signals;

import au.com.melvefen.configuration.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base implementation of a Signal.
 * <p>
 * The overloaded emit methods pack their parameters into an array and pass it
 * to emit(Object[]), which subclasses implement. Slots are found by
 * reflection.
 */
public abstract class AbstractSignal implements Signal {

    /**
     * Values for errorLevel. Any value outside 0 to 3 behaves like ERROR_LEVEL_EXIT.
     */
    public static final int ERROR_LEVEL_WARN = 0;
    public static final int ERROR_LEVEL_IGNORE = 1;
    public static final int ERROR_LEVEL_EXCEPTION = 2;
    public static final int ERROR_LEVEL_EXIT = 3;
    protected static final boolean LOG_EMITS = false;

    /**
     * Emit the signal, abstract this just to allow for some simple overloading
     * and debugging
     *
     * @param params Param objects to pass to the slots
     */
    protected abstract void emit(Object[] params);

    public abstract void connect(Object receiver, String slot);
    /**
     * Static, so one level applies to every signal; it defaults to logging a warning.
     */
    static int errorLevel = ERROR_LEVEL_WARN;

    /**
     * The chained signal is connected as an ordinary slot whose method is its emit.
     */
    public void connect(final Signal chainTo) {
        connect(chainTo, "emit");
    }

    /**
     * Only ERROR_LEVEL_EXCEPTION reaches the caller. WARN and IGNORE return so the caller carries
     * on, and EXIT and unknown levels end the JVM.
     */
    protected void error(String message, Throwable e) {
        switch (errorLevel) {
            case ERROR_LEVEL_WARN:
                //do nothing, but log a warning
                Logger.getGlobal().log(Level.WARNING, message, e);
                break;
            case ERROR_LEVEL_IGNORE:
                //do nothing
                break;
            case ERROR_LEVEL_EXCEPTION:
                //throw a new error message
                throw new RuntimeException(message, e);
            case ERROR_LEVEL_EXIT:
                Logger.getGlobal().log(Level.SEVERE, message, e);
                System.exit(-1);
                break;
            default:
                //log it
                Logger.getGlobal().log(Level.SEVERE, message, e);
                System.exit(-1);
                break;
        }
    }

    public static void setErrorLevel(int newLevel) {
        errorLevel = newLevel;
    }

    /**
     * Every fixed-arity overload packs its arguments into emit(Object[]), whose array length
     * subclasses compare with paramClasses.
     */
    public void emit() {
        Object[] params = new Object[0];
        emit(params);
    }

    public void emit(Object param) {
        Object[] params = {param};
        emit(params);
    }

    public void emit(Object param, Object param1) {
        Object[] params = {param, param1};
        emit(params);
    }

    public void emit(Object param, Object param1, Object param2) {
        Object[] params = {param, param1, param2};
        emit(params);
    }

    public void emit(Object param, Object param1, Object param2, Object param3) {
        Object[] params = {param, param1, param2, param3};
        emit(params);
    }

    public void emit(Object param, Object param1, Object param2, Object param3, Object param4) {
        Object[] params = {param, param1, param2, param3, param4};
        emit(params);
    }

    /**
     * Class used to store information about a slot
     */
    protected static class Slot {

        private Object owner;
        private Method slotMethod;
        private int numParams;

        /**
         * Create the slot
         */
        public Slot() {
        }

        /**
         * Get the owner of the slot
         *
         * @return the owner of the slot
         */
        public Object getOwner() {
            return owner;
        }

        /**
         * Set the owner of this slot
         *
         * @param object the owner of the slot
         */
        public void setOwner(Object object) {
            owner = object;
        }

        /**
         * Get the number of params the slot method has. Optimisation so we don't
         * have to get them every time we emit()
         *
         * @return number of params of the slot method
         */
        public int getNumParams() {
            return numParams;
        }

        /**
         * Get the slot method for this slot. Optimisation so that we don't have
         * to both reconnect and reflect each time we fire a signal
         *
         * @return the slot method
         */
        public Method getSlotMethod() {
            return slotMethod;
        }

        /**
         * Set the number of params for the slot
         *
         * @param i number of params of the slot method
         */
        public void setNumParams(int i) {
            numParams = i;
        }

        /**
         * Set the slot method. This should be called from connect() but isn't
         * hard coded as such to allow for some flexibility
         *
         * @param method the slot method
         */
        public void setSlotMethod(Method method) {
            slotMethod = method;
        }

    }

    /**
     * Array list of slots connected to this signal
     */
    protected transient ArrayList<Slot> slots = new ArrayList<>();
    /**
     * Declared parameter types; emitted argument counts and runtime types are checked against
     * these.
     */
    protected Class[] paramClasses;

    /**
     * Finds a declared method with the param types matching, or else with the
     * trailing param types removed one by one.
     *
     * @param methodName Name of the method to search for
     * @param toSearch Class to search within
     * @param findParams Parameter classes that the method must have
     * @return Method found
     * @throws NoSuchMethodException If the method cannot be found.
     */
    protected final Method findDeclaredMethod(String methodName, Class toSearch, Class[] findParams) throws NoSuchMethodException {
        // Example: for slot(String, Integer) it tries (String, Integer), then (String), then (),
        // so a slot may take a leading subset of the params. getDeclaredMethod sees only methods
        // declared on toSearch itself, not inherited ones.
        try {
            return toSearch.getDeclaredMethod(methodName, findParams);
        } catch (NoSuchMethodException e) {
            //can't find it
            if (findParams.length != 0) {
                //create a new array of params with the last param's class removed.
                Class[] newParams = new Class[findParams.length - 1];
                for (int i = 0; i < newParams.length; i++) {
                    newParams[i] = findParams[i];
                }

                //search for the method with this new param list
                return findDeclaredMethod(methodName, toSearch, newParams);
            } else {
                //some kind of exception saying it can't be found
                throw new NoSuchMethodException(e.getMessage());
            }
        }
    }

    /**
     * Finds a public method with the param types matching, or else with the
     * trailing param types removed one by one, or else any public method with
     * the given name.
     *
     * @param methodName Name of the method to search for
     * @param toSearch Class to search within
     * @param findParams Parameter classes that the method must have
     * @return Method found
     * @throws NoSuchMethodException If the method cannot be found.
     */
    protected final Method findMethod(String methodName, Class toSearch, Class[] findParams) throws NoSuchMethodException {
        // Sees public methods, including inherited ones. Once the empty parameter list fails, it
        // takes the first public method with that name whatever its parameters, and getMethods
        // gives no fixed order.
        try {
            return toSearch.getMethod(methodName, findParams);
        } catch (NoSuchMethodException e) {
            //can't find it
            logFindMethod(methodName, toSearch, findParams, e);
            if (findParams.length != 0) {
                //create a new array of params with the last param removed.
                Class[] newParams = new Class[findParams.length - 1];
                for (int i = 0; i < newParams.length; i++) {
                    newParams[i] = findParams[i];
                }

                //search for the method with this new param list
                return findMethod(methodName, toSearch, newParams);
            } else {
                //nothing found, break out of recursion, search for name only
                Method[] methods = toSearch.getMethods();
                for (Method method : methods) {
                    if (method.getName().equals(methodName)) {
                        //no checks on the param num
                        return method;
                    }
                }

                //Nothing matches the name, so give up
                //some kind of exception saying it can't be found
                throw new NoSuchMethodException(e.getMessage());
            }
        }
    }

    /**
     * Determines if two classes arrays have matching classes at each array
     * index. If the expected class array is less than the supplied class array,
     * then this will always return false;
     *
     * @param expected Reference class array
     * @param actual Class array to test
     * @return Returns true if they match, may contain nulls which match any
     * declared type
     */
    protected final boolean doParamsMatch(Class[] expected, Class[] actual) {
        // A null in actual matches any expected type. Example: expected {Number, String} with
        // actual {Integer, null} matches, while expected {Number} with actual {String} does not.
        // Only the first actual.length entries of expected are compared.
        if (expected.length >= actual.length) {
            if (expected.length != 0) {
                //check that all the params match either the exact class, or one of 
                //the class's super classes.
                for (int i = 0; i < actual.length; i++) {
                    if (actual[i] != null && (!expected[i].isAssignableFrom(actual[i]))) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public synchronized void disconnect(Object receiver) {
        // Slots are collected first and removed afterwards, because removing them during the loop
        // would throw ConcurrentModificationException.
        List<Slot> toRemove = new ArrayList<Slot>();
        for (Slot nextSlot : slots) {
            // Owners are compared by identity, and every slot of the receiver is removed.
            if (receiver == nextSlot.getOwner()) {
                toRemove.add(nextSlot);
            }
        }
        slots.removeAll(toRemove);
    }

    protected void logFindMethod(String methodName, Class toSearch, Class[] findParams, NoSuchMethodException e) {
        // isConfigSetup is checked first, so this can run before configuration is loaded.
        if (Config.isConfigSetup() && Config.isDebuging()) {
            Logger.getGlobal().log(Level.FINE, "Could not find : " + methodName
                    + " in "
                    + toSearch.getName() + " with subset of params : "
                    + Arrays.toString(findParams));
        }
    }

    /**
     *
     * @return String representation of slots
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Iterator it = slots.iterator();
        while (it.hasNext()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            Slot slot = (Slot) it.next();
            sb.append(slot.getSlotMethod().toString());
        }
        return sb.toString();
    }

    @Override
    public boolean isConnected() {
        return !slots.isEmpty();
    }

    @Override
    public void disconnectAll() {
        slots.clear();
    }

    @Override
    public boolean isConnected(Object receiver) {
        for (Slot slot : slots) {
            // Identity comparison, the same rule that disconnect uses.
            if (slot.getOwner() == receiver) {
                return true;
            }
        }
        return false;
    }
}
