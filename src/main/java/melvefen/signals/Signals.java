package melvefen.signals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is used as a signal factory. This class allows all other classes to create arbitrary
 * length signals from a prototype signal.
 */
public final class Signals {

    public static final int STANDARD_SIGNALS = 0;
    public static final int CREME_SIGNALS = 1;
    //Default to standard signals
    private static Signal protoTypeSignal = new StandardSignal(null);

    private Signals() {
    }

    /**
     * Set the prototype signal to be used for future signal creations. 
     * 
     * @param protoType Signal to use as the prototype in the method 
     */
    public static void setSignalType(Signal protoType) {
        // Affects only signals created afterwards; existing signals keep their type.
        protoTypeSignal = protoType;
    }

    private static Signal createSignal(Class[] params) {
        // The prototype serves only as a factory, and its own parameter classes play no part.
        return protoTypeSignal.create(params);
    }

    public static Signal createSignal() {
        return createSignal(new Class[0]);
    }

    /**
     * The generic types only shape the emit signatures of the returned Signal; runtime checks use
     * the Class values.
     */
    public static <A> Signal<A, ?, ?, ?, ?> createSignal(Class<A> param, String paramName) {
        return createSignal(new Class[]{param});
    }

    public static <A, B> Signal<A, B, ?, ?, ?> createSignal(Class<A> param, String paramName,
            Class<B> param1, String paramName1) {
        return createSignal(new Class[]{param, param1});
    }

    public static <A, B, C> Signal<A, B, C, ?, ?> createSignal(Class<A> param, String paramName,
            Class<B> param1, String paramName1,
            Class<C> param2, String paramName2) {
        return createSignal(new Class[]{param, param1, param2});
    }

    public static <A, B, C, D> Signal<A, B, C, D, ?> createSignal(Class<A> param, String paramName,
            Class<B> param1, String paramName1,
            Class<C> param2, String paramName2,
            Class<D> param3, String paramName3) {
        return createSignal(new Class[]{param, param1, param2, param3});
    }

    public static <A, B, C, D, E> Signal<A, B, C, D, E> createSignal(Class<A> param, String paramName,
            Class<B> param1, String paramName1,
            Class<C> param2, String paramName2,
            Class<D> param3, String paramName3,
            Class<E> param4, String paramName4) {
        return createSignal(new Class[]{param, param1, param2, param3, param4});
    }

    public static ActionListener createActionListener(final Signal signal) {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The ActionEvent is dropped, so the signal is emitted with no arguments and must
                // declare zero parameters.
                signal.emit();
            }
        };
    }
}
