package melvefen.signals;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This implementation is the same as {@link StandardSignal} except it works
 * like its QT counterpart in that everything occurs on the same call stack as
 * the current thread. There are no implementations of QTs ThreadBlock: Blocking
 * or ThreadBlock: Queued
 * <p/>
 * It is recommended to use {@link StandardSignal} unless this has special
 * thread requirements.
 */
public class ThreadLocalSignal extends AbstractSignal {

    /**
     * errorLevel value at which errors are only logged at SEVERE instead of passed to
     * AbstractSignal.error.
     */
    public static final int ERROR_LEVEL_LOG = 4;

    /**
     * Initialise the signal with the given parameter classes.
     *
     * @see StandardSignal#StandardSignal(Class[])
     */
    public ThreadLocalSignal(Class[] params) {
        this.paramClasses = params;
    }


    @Override
    public ThreadLocalSignal create(Class[] params) {
        return new ThreadLocalSignal(params);
    }

    /**
     * Walks the stack from index 1 past frames named ThreadLocalSignal; a subclass frame has
     * another name and ends the walk. Returns null if the class cannot be loaded.
     */
    protected Class getCallingClass() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        String us = ThreadLocalSignal.class.getName();
        String caller = us;
        int i = 1;
        while (us.equals(caller)) {
            caller = stackTrace[i].getClassName();
            i++;
        }
        Class classType = null;
        try {
            // i was incremented after the read, so i - 1 is the frame that ended the loop.
            classType = Class.forName(stackTrace[i - 1].getClassName());
        } catch (ClassNotFoundException e) {
            Logger.getGlobal().log(Level.WARNING, "Cannot find class given in stack trace!", e);
        }
        return classType;
    }

    protected String getCallingAddress() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        String us = ThreadLocalSignal.class.getName();
        String caller = us;
        StackTraceElement prevElement = null;
        StackTraceElement callElement = stackTrace[0];
        int i = 0;
        while (us.equals(caller)) {
            caller = stackTrace[i].getClassName();
            prevElement = callElement;
            callElement = stackTrace[i];
            i++;
        }
        //Once out of the loop we are either at the caller, or we have to go back one
        callElement = prevElement;
        // Formats the chosen frame as class, file and line, e.g. "a.B B.java:42".
        String address = callElement.getClassName() + " " + callElement.getFileName() + ":" + callElement
                                                                                                   .getLineNumber();
        return address;
    }

    protected void emit(Object[] params) {
        // The argument count must equal the declared count exactly; on mismatch no slot runs.
        if (params.length != paramClasses.length) {
            error("Cannot emit signal at " + getCallingAddress() +
                  " : Number of parameters do not match!\n" +
                  "Expecting " + paramClasses.length + " got " + params.length, new IllegalStateException());
        } else {
            boolean valid;
            {
                Class[] emitParamTypes = new Class[params.length];
                for (int i = 0; i < emitParamTypes.length; i++) {
                    // Null arguments carry no type and are left for doParamsMatch to judge; others
                    // are checked by their runtime class.
                    emitParamTypes[i] = params[i] == null ? null : params[i].getClass();
                }
                valid = doParamsMatch(paramClasses, emitParamTypes);
            }

            if (valid) {
                // A copy is iterated so slots may connect or disconnect during emission without
                // disturbing this loop.
                ArrayList safeList = new ArrayList(slots);
                Iterator it = safeList.iterator();
                while (it.hasNext()) {
                    Slot element = (Slot) it.next();
                    if (!slots.contains(element)) {    //emitting this signal might result in it being removed, so ignore it
                        continue;
                    }
                    Object[] slotParams;
                    //If the slot takes a different number of parameters than provided, pass only as many as it takes
                    if (element.getNumParams() != params.length) {
                        // Leading arguments only: a signal emitting ("a", 5) to a one-parameter
                        // slot passes just "a".
                        slotParams = new Object[element.getNumParams()];
                        for (int i = 0; i < slotParams.length; i++) {
                            slotParams[i] = params[i];
                        }
                    } else {
                        slotParams = params;
                    }
                    try {
                        // A slot throwing is logged with the emit location and the remaining slots
                        // still run.
                        element.getSlotMethod().invoke(element.getOwner(), slotParams);
                    } catch (IllegalArgumentException e) {
                        // This shouldnt happen
                        Logger.getGlobal().log(Level.SEVERE, "There is a bug in the signal and slot library", e);
                    } catch (IllegalAccessException e) {
                        // This shouldnt happen
                        Logger.getGlobal().log(Level.SEVERE, "There is a bug in the signal and slot library", e);
                    } catch (InvocationTargetException e) {
                        Logger.getGlobal().log(Level.SEVERE, "An error occurred emit at " + getCallingAddress() +
                                                             " slot fired exception " + e.getCause() + "\n in thread " +
                                                             Thread.currentThread().getName(), e);
                    }
                }
            } else {
                error("Cannot emit signal at " + getCallingAddress() +
                      " : Types of provided parameters do not match signal param types!", new IllegalStateException());
            }
        }
    }

    @Override
    public void connect(Object receiver, String slot) {
        Method slotMethod = null;
        try {
            Class clazz = getCallingClass();
            // Exact class match only; a receiver of a subclass of the caller gets the public
            // search.
            if (clazz != null && clazz.equals(receiver.getClass())) {
                //If the calling class is the same as the receiver, we can get any method.
                try {
                    slotMethod = findDeclaredMethod(slot, receiver.getClass(), paramClasses);
                } catch (NoSuchMethodException e) {
                    //We could not find the method using the declared method, try searching publicly
                    slotMethod = findMethod(slot, receiver.getClass(), paramClasses);
                }
            } else {
                slotMethod = findMethod(slot, receiver.getClass(), paramClasses);
            }
        } catch (NoSuchMethodException e) {
            // slotMethod stays null, so nothing is connected.
            error("Cannot connect signal at " + getCallingAddress() + " : Cannot find slot " + slot + "!", e);
        }
        if (slotMethod != null) {
            Iterator it = slots.iterator();
            boolean found = false;
            while (it.hasNext() && !found) {
                Slot element = (Slot) it.next();
                // A duplicate is the same receiver instance and the same Method; the same method
                // on another instance connects separately.
                if (receiver == element.getOwner() && slotMethod.equals(element.getSlotMethod())) {
                    found = true;
                }
            }
            if (!found) {
                // Lets a private slot found by the declared-method search be invoked later from
                // emit.
                slotMethod.setAccessible(true);
                Slot theSlot = new Slot();
                // emit uses this count to trim the arguments passed to the slot.
                theSlot.setNumParams(slotMethod.getParameterTypes().length);
                theSlot.setOwner(receiver);
                theSlot.setSlotMethod(slotMethod);
                slots.add(theSlot);
            } else {
                error("Cannot connect signal at " + getCallingAddress() +
                      " : StandardSignal is already connected to this slot!", new IllegalStateException());
            }
        }
    }

    @Override
    protected void error(String message, Throwable e) {
        if (errorLevel == ERROR_LEVEL_LOG) {
            Logger.getGlobal().log(Level.SEVERE, message, e);
        } else {
            super.error(message, e);
        }
    }

    @Override
    protected void logFindMethod(String methodName, Class toSearch, Class[] findParams, NoSuchMethodException e) {
        Logger.getGlobal().log(Level.FINE, "Could not find : " + methodName + " in " + toSearch.getSimpleName() +
                                           " with params: " + Arrays.toString(findParams), e);
    }

}
