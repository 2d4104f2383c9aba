package melvefen.signals;

/**
 * Signal slot wrapper, use of methods can be similar to Qt. Slots are
 * connected by receiver object and method name, emit may be called multiple
 * times, and disconnect will only disconnect the object specified.
 */
public interface Signal<A, B, C, D, E> {

    /**
     * Emit, causes all slots connected to this signal to execute.
     */
    public void emit();

    /**
     * Emit the signal
     *
     * @param param Param 1
     */
    public void emit(A param);

    /**
     * Emit the signal
     *
     * @param param Param 1
     * @param param1 Param 2
     */
    public void emit(A param, B param1);

    /**
     * Emit the signal
     *
     * @param param Param 1
     * @param param1 Param 2
     * @param param2 Param 3
     */
    public void emit(A param, B param1, C param2);

    /**
     * Emit the signal
     *
     * @param param Param 1
     * @param param1 Param 2
     * @param param2 Param 3
     * @param param3 Param 4
     */
    public void emit(A param, B param1, C param2, D param3);

    /**
     * Emit the signal
     *
     * @param param Param 1
     * @param param1 Param 2
     * @param param2 Param 3
     * @param param3 Param 4
     * @param param4 Param 5
     */
    public void emit(A param, B param1, C param2, D param3, E param4);

    /**
     * Connect a slot
     *
     * @param receiver Object
     * @param slot Slot in that object
     */
    public void connect(Object receiver, String slot);

    /**
     * Connect this Signal to another signal. I.e. emit this one then also emit that one. 
     * 
     * @param chainTo Signal to chain to
     */
    public void connect(Signal chainTo);

    /**
     * Disconnect all slots of this object, simply iterates over all the slots
     * on the signal and removes any that belong to the object supplied.
     *
     * @param receiver Object who's slots should be disconnected
     */
    public void disconnect(Object receiver);

    /**
     * Disconnects all the slots connected to this signal
     */
    public void disconnectAll();

    /**
     * Create another signal of this type with the given parameter classes.
     *
     * @param params Parameter classes of the new signal
     * @return the new signal
     */
    public Signal create(Class[] params);

    /**
     * Returns whether or not this signal is connected to any other objects
     *
     * @return true if any slot is connected
     */
    public boolean isConnected();

    /**
     * Is the signal connected to the following object
     *
     * @param receiver object to check
     * @return true if a slot of the receiver is connected
     */
    public boolean isConnected(Object receiver);
}
