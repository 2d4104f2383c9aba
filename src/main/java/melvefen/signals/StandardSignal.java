package melvefen.signals;

import au.com.melvefen.configuration.Config;

import javax.swing.SwingUtilities;

import melvefen.MelveFen;

import sun.awt.AppContext;
import sun.awt.SunToolkit;

/**
 * Signal/Slot implementation in pure java.
 * <p/>
 * See {@link AbstractSignal} for the {@link #connect(Object, String)} method.
 * <p/>
 * Slots are invoked on the Swing event dispatch thread. When emitted from any
 * other thread, the emission is handed over to the event dispatch thread (or,
 * without an app context on the current thread, to a thread in the stored
 * app context's thread group).
 *
 * @see AbstractSignal
 */
public class StandardSignal extends ThreadLocalSignal {

    /**
     * Context used when an emission arrives on a thread that has no app context of its own; null
     * until setAppContext is called.
     */
    private static AppContext appContext;

    public static void setAppContext(AppContext context) {
        appContext = context;
    }


    /**
     *
     * Creates a signal with the following parameters. E.g. <code>create(String.class)</code>
     * creates a signal with one parameter of type {@link String}.
     *
     *
     * @param params
     */
    StandardSignal(Class[] params) {
        super(params);
    }

    /**
     * Emits this signal with the given parameters
     *
     * @param params
     */
    @Override
    protected void emit(final Object[] params) {
        // Slots run directly only on the event dispatch thread with an app context; every other
        // case hands the emission to another thread.
        if (AppContext.getAppContext() != null &&
            SwingUtilities.isEventDispatchThread()) {
            super.emit(params);
        } else {
            try {
                String callSiteOrNull = null;
                if( Config.isDebuging() )
                {
                    // Frame 0 is this method, so index 2 skips emit and its direct caller; the
                    // stack is only captured while debugging.
                    callSiteOrNull = new Exception().getStackTrace()[2].toString();
                }
                final String callSite = callSiteOrNull;
                Runnable r = new Runnable() {

                    public void run() {
                        if( callSite != null )
                            MelveFen.LOG.debug("Calling swing emit from : "+callSite);
                        StandardSignal.super.emit(params);
                    }
                };
                // A thread started in the stored context's group is not joined, so emit returns
                // before slots run, unlike the invokeAndWait branches.
                if (AppContext.getAppContext() == null) {
                    if (appContext != null) {
                        Thread thread = new Thread(appContext.getThreadGroup(), r);
                        thread.start();
                    } else {
                        // Gives this thread an app context before handing the emission to the
                        // event dispatch thread.
                        SunToolkit.createNewAppContext();
                        SwingUtilities.invokeAndWait(r);
                    }
                } else {
                    SwingUtilities.invokeAndWait(r);
                }
            } catch (Exception e) {
                // Hand-over failures, including interruption, are logged and never reach the
                // emitter.
                MelveFen.LOG.error("exception in signal", e);
            }
        }
    }

    /**
     * Creates an signal with the given parameter.
     *
     * @param params The {@link Class}s of the parameters to be passed with the signal
     * @see StandardSignal#StandardSignal(Class[])
     */
    @Override
    public StandardSignal create(Class[] params) {
        return new StandardSignal(params);
    }
}
