package melvefen.services.misc;

import au.com.melvefen.persistence.Executable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.apache.commons.lang.ClassUtils;

/**
 * Calls a chain of methods by name on the machine that runs it: the first method is a static
 * method of the named class, and each next method is called on what the previous one returned.
 * The result of the last call is returned. Class and methods are named by string, so the class
 * only has to exist where the executable runs.
 */
public class CallMethodOnClassExecutable extends Executable {

    private final String className;
    private final CallMethod[] methods;

    public CallMethodOnClassExecutable(String className, CallMethod... methods) {
        this.className = className;
        this.methods = methods;
    }

    /**
     * Calls each named method without arguments.
     */
    public CallMethodOnClassExecutable(String className, String... methodNames) {
        this.className = className;
        this.methods = new CallMethod[methodNames.length];
        for (int i = 0; i < methodNames.length; i++) {
            this.methods[i] = new CallMethod(methodNames[i]);
        }
    }

    @Override
    public Object execute() {
        try {
            Class<?> target = Class.forName(className);
            Object result = null;
            for (int i = 0; i < methods.length; i++) {
                Method method = findMethod(i == 0 ? target : result.getClass(), methods[i]);
                if (i == 0 && !Modifier.isStatic(method.getModifiers())) {
                    throw new IllegalArgumentException(methods[i].getMethodName() + " of " + className + " is not static");
                }
                method.setAccessible(true);
                result = method.invoke(i == 0 ? null : result, methods[i].getArguments());
            }
            return result;
        } catch (InvocationTargetException ex) {
            throw new RuntimeException("Calling " + className + " failed", ex.getCause());
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException ex) {
            throw new RuntimeException("Cannot call " + className, ex);
        }
    }

    /**
     * The first public or declared method of that name whose parameters take the arguments.
     */
    private static Method findMethod(Class<?> type, CallMethod call) throws NoSuchMethodException {
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            for (Method method : current.getDeclaredMethods()) {
                if (method.getName().equals(call.getMethodName()) && accepts(method.getParameterTypes(), call.getArguments())) {
                    return method;
                }
            }
        }
        for (Method method : type.getMethods()) {
            if (method.getName().equals(call.getMethodName()) && accepts(method.getParameterTypes(), call.getArguments())) {
                return method;
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + call.getMethodName());
    }

    private static boolean accepts(Class<?>[] parameterTypes, Object[] arguments) {
        if (parameterTypes.length != arguments.length) {
            return false;
        }
        for (int i = 0; i < parameterTypes.length; i++) {
            if (arguments[i] != null && !ClassUtils.primitiveToWrapper(parameterTypes[i]).isInstance(arguments[i])) {
                return false;
            }
            if (arguments[i] == null && parameterTypes[i].isPrimitive()) {
                return false;
            }
        }
        return true;
    }
}
