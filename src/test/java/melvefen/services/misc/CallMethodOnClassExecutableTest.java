/*
 * Checks that CallMethodOnClassExecutable calls the first CallMethod of its chain as a static
 * method on the named class. Each later call runs on the previous result, and the last result is
 * kept. The executable refuses a chain whose first method is not static.
 */
package melvefen.services.misc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CallMethodOnClassExecutableTest {

    public static class Greeter {
        private static final Greeter INSTANCE = new Greeter();

        public static Greeter getInstance() {
            return INSTANCE;
        }

        public String greet(String name, int times) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < times; i++) {
                sb.append("hi ").append(name).append(';');
            }
            return sb.toString();
        }
    }

    @Test
    public void callsTheChainFromTheStaticMethodOnwards() {
        // getInstance returns the shared Greeter, and greet("Ann", 2) then runs on it. The result
        // is "hi Ann;" twice.
        CallMethodOnClassExecutable exec = new CallMethodOnClassExecutable(Greeter.class.getName(),
                new CallMethod("getInstance"), new CallMethod("greet", "Ann", 2));
        exec.run();
        assertEquals("hi Ann;hi Ann;", exec.getReturnValue());
    }

    @Test(expected = RuntimeException.class)
    public void refusesAnInstanceMethodAsTheFirstCall() {
        // greet is an instance method, so as the first call it has no object to run on.
        new CallMethodOnClassExecutable(Greeter.class.getName(), new CallMethod("greet", "Ann", 1)).execute();
    }
}
