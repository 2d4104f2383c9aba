package melvefen.signals;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;

import melvefen.MelveFen;

/**
 * Checks the argument count and runtime types, then invokes each slot by reflection in connection
 * order.
 */
public class CremeSignal extends AbstractSignal implements Signal {

    public CremeSignal(Class[] params) {
        paramClasses = params;
    }

    protected void emit(Object[] params) {
        // A count mismatch goes to error(). Under the default level it only logs, and no slot
        // fires.
        if (params.length != paramClasses.length) {
            error("Cannot emit signal: Number of parameters do not match!\nExpecting " + paramClasses.length + " got " + params.length,
                    new IllegalStateException());
        } else {
            Class[] emitParamTypes = new Class[params.length];
            //now we need to check the types of the params, a null param matches any type
            for (int i = 0; i < emitParamTypes.length; i++) {
                // Uses the runtime class, so an instance of a subclass matches a declared
                // supertype.
                emitParamTypes[i] = params[i] == null ? null : params[i].getClass();
            }
            boolean valid = doParamsMatch(paramClasses, emitParamTypes);

            if (valid) {
                Iterator it = slots.iterator();
                while (it.hasNext()) {
                    Slot element = (Slot) it.next();
                    Object[] slotParams;
                    // Slots found with a shorter parameter list get only the leading arguments.
                    // Example: a two-argument emit to a one-parameter slot passes only params[0].
                    if (element.getNumParams() != params.length) {
                        //create an array of the correct length
                        slotParams = new Object[element.getNumParams()];

                        //fill up the array with the first x params supplied
                        for (int i = 0; i < slotParams.length; i++) {
                            slotParams[i] = params[i];
                        }
                    } else {
                        slotParams = params;
                    }
                    // An exception from one slot is logged and the loop carries on to the next
                    // slot.
                    try {
                        element.getSlotMethod().invoke(element.getOwner(), slotParams);
                    } catch (IllegalArgumentException e) {
                        MelveFen.LOG.error("There is a bug in the signal and slot library", e);
                    } catch (IllegalAccessException e) {
                        MelveFen.LOG.error("There is a bug in the signal and slot library", e);
                    } catch (InvocationTargetException e) {
                        MelveFen.LOG.error("An error occurred in emit. Slot fired exception \n in thread " + Thread.currentThread().getName(), e);
                        //print the exception that actually came from the slot
                        MelveFen.LOG.error("Exception fired by slot was: ", e.getTargetException());
                    }
                }
            } else {
                //report the type mismatch
                error("Cannot emit signal: Types provided of parameters do not match signal param types!",
                        new IllegalStateException());
            }
        }
    }

    public void connect(Object receiver, String slot) {
        //Slot 'slot' is a slot on the object 'object', which
        //has the same signature as this signal (in terms of
        //the param types).

        //create a method info object
        Method slotMethod = null;

        try {
            //get method with the given name and that has the same number of params etc.
            slotMethod = findMethod(slot, receiver.getClass(), paramClasses);

            //now its time to create the slot, but we need to prevent
            //it being connected twice. So we don't run into disconnect problems
            //were interested in the owner and the method
            Iterator it = slots.iterator();
            // The same owner and method pair may be connected only once; the owner is compared by
            // identity.
            boolean found = false;
            while (it.hasNext() && !found) {
                Slot element = (Slot) it.next();
                if (receiver == element.getOwner()) {
                    if (slotMethod.equals(element.getSlotMethod())) {
                        found = true;
                    }

                }
            }

            if (!found) {
                //make this thing accessible
                slotMethod.setAccessible(true);

                Slot theSlot = new Slot();
                // This cached count drives the argument trimming in emit.
                theSlot.setNumParams(slotMethod.getParameterTypes().length);
                theSlot.setOwner(receiver);
                theSlot.setSlotMethod(slotMethod);

                //now actually add the connection
                slots.add(theSlot);
            } else {
                error("Cannot connect signal: StandardSignal is already connected to this slot!",
                        new IllegalStateException());
            }
        } catch (NoSuchMethodException e) {
            error("Cannot connect signal: Cannot find slot " + slot,
                    e);
        }
    }

    @Override
    public Signal create(Class[] params) {
        // Signals uses an instance of this class as a prototype for creating signals.
        return new CremeSignal(params);
    }
}
