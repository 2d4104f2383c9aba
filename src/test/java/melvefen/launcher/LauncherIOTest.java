/*
 * Sends a launch request over a socket to a LauncherIO and checks that the launcher schedules a
 * countdown for Waitermate. LauncherIO listens on the port from a config file. The launcher is
 * allocated through sun.misc.Unsafe, and its config, launchMap and gui fields are set by
 * reflection. The test polls launchMap under the launcher's lock until the request appears.
 * Afterwards it closes the IO and stops any timer the launcher started.
 */
package melvefen.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Timer;

import melvefen.database.misc.application.Application;

import org.junit.Test;

/**
 * The launcher's constructor needs a desktop and a tray, so the launcher is made without it and
 * given the parts it sets up that a launch request goes through.
 */
public class LauncherIOTest {

    @Test
    public void launchRequestOnTheConfiguredPortReachesTheLauncher() throws Exception {
        int port;
        // Binding to port 0 finds a free port. The probe is closed before the launcher binds to
        // that port.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        File file = File.createTempFile("Launcher", ".cfg");
        file.deleteOnExit();
        Files.write(file.toPath(), Arrays.asList("port=" + port));
        LauncherConfig config = new LauncherConfig();
        config.readFromDisk(file);

        MelveFenLauncher launcher = newLauncher();
        set(launcher, "config", config);
        set(launcher, "launchMap", new LinkedHashMap<Application, LaunchProcess>());
        set(launcher, "gui", new LauncherGui(launcher));
        // The client socket connects right after this, so LauncherIO must be listening once
        // constructed.
        LauncherIO io = new LauncherIO(launcher);
        try {
            long before = System.currentTimeMillis();
            try (Socket socket = new Socket("localhost", port)) {
                OutputStream out = socket.getOutputStream();
                // The request names the app and a delay of 60000 ms, ended by a newline.
                out.write("Launch:Waitermate-60000\n".getBytes());
                out.flush();
            }

            Map<?, ?> launchMap = (Map<?, ?>) get(launcher, "launchMap");
            LaunchProcess launch = null;
            // Up to 100 tries 50 ms apart, about 5 seconds, because the request is handled while
            // the test thread waits.
            for (int i = 0; i < 100 && launch == null; i++) {
                Thread.sleep(50);
                // Reads the map inside synchronized(launcher), so the read is ordered with any
                // update made under that same monitor.
                synchronized (launcher) {
                    launch = (LaunchProcess) launchMap.get(Application.Waitermate);
                }
            }
            assertNotNull("no launch was scheduled", launch);
            assertEquals(LaunchProcess.LaunchState.Countdown, launch.state);
            // The launch time must be the request time plus 60000 ms. It can be no earlier than
            // before + 60000 and no later than now + 60000.
            assertTrue(launch.time >= before + 60000 && launch.time <= System.currentTimeMillis() + 60000);
        } finally {
            io.close();
            // The launcher may have started a Swing timer; stopping it keeps it from firing after
            // the test.
            Timer timer = (Timer) get(launcher, "timer");
            if (timer != null) {
                timer.stop();
            }
        }
    }

    private static MelveFenLauncher newLauncher() throws Exception {
        // allocateInstance gives an object with every field at its default and no constructor run.
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        return (MelveFenLauncher) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, MelveFenLauncher.class);
    }

    private static void set(Object target, String name, Object value) throws Exception {
        // The lookup is on MelveFenLauncher itself, so only fields declared there can be set or
        // read.
        Field field = MelveFenLauncher.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static Object get(Object target, String name) throws Exception {
        Field field = MelveFenLauncher.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
