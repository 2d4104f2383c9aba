package melvefen.signals;

/**
 * A ThreadLocalSignal that disconnects all its slots after each emit.
 * 
 * @see ThreadLocalSignal
 */
public class FireAndForgetSignal extends ThreadLocalSignal {

    /**
     * Construct this signal
     * 
     * @param params Parameter classes of the signal
     */
    public FireAndForgetSignal(Class... params) {
        super(params);
    }

    /**
     * Emit the signal
     * 
     * @param params Params to pass to the slots
     */
    @Override
    protected void emit(Object[] params) {
        // Slots are cleared only after every slot has run, so each connection fires at most once.
        // If emit throws, the slots stay connected.
        super.emit(params);
        //disconnect all the slots after it has all gone through
        disconnectAll();
    }
}
