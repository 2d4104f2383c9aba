package melvefen.signals;

import melvefen.MelveFen;

/**
 * This is to provide a signal which can only have one slot connected at any
 * point in time. connectTo checks that no slot is connected before making
 * the connection.
 */
public final class SingleSignal extends StandardSignal {

    public SingleSignal() {
        super(new Class[0]);
    }

    public SingleSignal(Class param, String paramName) {
        super(new Class[]{param});
    }

    public SingleSignal(Class param, String paramName,
            Class param1, String param1Name) {
        super(new Class[]{param, param1});
    }

    public SingleSignal(Class param, String paramName,
            Class param1, String param1Name,
            Class param2, String param2Name) {
        super(new Class[]{param, param1, param2});
    }

    public SingleSignal(Class param, String paramName,
            Class param1, String param1Name,
            Class param2, String param2Name,
            Class param3, String param3Name) {
        super(new Class[]{param, param1, param2, param3});
    }

    /**
     * Overridden to skip the stack frames of both this class and its parent.
     *
     * @return filename:linenumber of the caller
     */
    @Override
    protected String getCallingAddress() {
        //construct a new exception and then find out the calling
        //class and return the filename:linenumber
        StackTraceElement[] stackTrace = new Exception().getStackTrace();
        // The class is final, so its superclass is always StandardSignal and frames of both
        // classes are skipped.
        String parent = getClass().getSuperclass().getName();
        String us = getClass().getName();
        String caller = us;
        int i = 0;
        // Stops at the first frame outside both classes with i one past it. Example: frames
        // SingleSignal, StandardSignal, Foo stop with i = 3, so index 2 is used.
        while (us.equals(caller) || parent.equals(caller)) {
            caller = stackTrace[i].getClassName();
            i++;
        }

        //Use i-1 to get the last element
        String address = stackTrace[i - 1].getFileName() + ":" + stackTrace[i - 1].getLineNumber();
        return address;
    }

    /**
     * Overridden to skip the stack frames of both this class and its parent.
     *
     * @return class of the caller
     */
    @Override
    protected Class getCallingClass() {
        //construct a new exception and then find out the calling
        //class
        StackTraceElement[] stackTrace = new Exception().getStackTrace();
        String parent = getClass().getSuperclass().getName();
        String us = getClass().getName();
        String caller = us;
        int i = 0;
        while (us.equals(caller) || parent.equals(caller)) {
            caller = stackTrace[i].getClassName();
            i++;
        }

        //Use i-1 to get the last element
        Class classType = null;
        try {
            // Returns null when the caller's class cannot be loaded.
            classType = Class.forName(stackTrace[i - 1].getClassName());
        } catch (ClassNotFoundException e) {
            MelveFen.LOG.error("Cannot find class given in stack track!", e);
        }

        return classType;
    }

    /**
     * The one-slot rule is checked here only; connect is inherited from StandardSignal without
     * this check.
     */
    protected void connectTo(Object receiver, String slot) {
        //explain where the connection was made from
        if (slots.size() == 1) {
            // Under the default error level this only logs, and the existing slot stays connected.
            error("Cannot connect signal at" + getCallingAddress()
                    + " : This SingleSignal only supports one slot at a time.",
                    new IllegalStateException());
        } else {
            connect(receiver, slot);
        }
    }
}
