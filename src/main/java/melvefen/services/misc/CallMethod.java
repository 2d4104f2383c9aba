package melvefen.services.misc;

import java.io.Serializable;

/**
 * One call of a chain run by CallMethodOnClassExecutable: a method name and the arguments passed
 * to it.
 */
public class CallMethod implements Serializable {

    private final String methodName;
    private final Object[] arguments;

    public CallMethod(String methodName, Object... arguments) {
        this.methodName = methodName;
        this.arguments = arguments == null ? new Object[0] : arguments;
    }

    public String getMethodName() {
        return methodName;
    }

    public Object[] getArguments() {
        return arguments;
    }

    @Override
    public String toString() {
        return methodName;
    }
}
