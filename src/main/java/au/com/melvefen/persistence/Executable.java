package au.com.melvefen.persistence;

import java.io.Serializable;

/**
 * A runnable task whose result is kept for later retrieval.
 * @param <T>
 */
public abstract class Executable<T> implements Runnable, Serializable {

    protected T returnValue=null;

    /**
     * Runs {@link #execute()} and stores its result.
     */
    @Override
    public final void run() {
        // Final so that the result of execute() is always stored.
        returnValue=execute();
    }

    public abstract T execute();

    public T getReturnValue(){
        return returnValue;
    }

}
