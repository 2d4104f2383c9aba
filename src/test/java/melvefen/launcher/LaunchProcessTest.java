/*
 * Runs a LaunchProcess for Waitermate against a local HTTP server that answers every request with
 * a fixed status. With 200, the launch reaches LiftOff and Web Start is given the server's
 * /webstart/Waitermate.jnlp address. With 404, the launch fails and Web Start is never run.
 * java.home is pointed at a temporary folder for each test and restored afterwards.
 */
package melvefen.launcher;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import melvefen.database.misc.application.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Web Start is replaced by a script at ${java.home}/bin/javaws.exe that writes down the address
 * it was given.
 */
public class LaunchProcessTest {

    private String javaHome;
    private File home;
    private File launched;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        javaHome = System.getProperty("java.home");
        home = Files.createTempDirectory("javahome").toFile();
        launched = new File(home, "launched");
        File javaws = new File(home, "bin/javaws.exe");
        javaws.getParentFile().mkdirs();
        // The script writes its arguments into the launched file, so that file exists only if Web
        // Start was started.
        Files.write(javaws.toPath(), Arrays.asList("#!/bin/sh", "echo \"$@\" > " + launched));
        // Without execute permission the script could not be started.
        javaws.setExecutable(true);
        // Set only after the script is in place, so that the bin/javaws.exe found under java.home
        // is the script.
        System.setProperty("java.home", home.getPath());
    }

    @After
    public void tearDown() {
        System.setProperty("java.home", javaHome);
        if (server != null) {
            server.stop(0);
        }
    }

    private LaunchProcess launchAgainst(int status) throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back when the address is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        String address = "127.0.0.1:" + server.getAddress().getPort();
        LauncherConfig config = new LauncherConfig(Collections.singletonList(Application.Waitermate), Arrays.asList(address));
        LaunchProcess launch = new LaunchProcess(Application.Waitermate, System.currentTimeMillis(), 0, config);
        launch.performLaunch();
        return launch;
    }

    @Test
    public void launchesThroughWebStartWhenTheServerHasTheJnlp() throws Exception {
        LaunchProcess launch = launchAgainst(200);

        assertEquals(LaunchProcess.LaunchState.LiftOff, launch.state);
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/webstart/Waitermate.jnlp",
                new String(Files.readAllBytes(launched.toPath())).trim());
    }

    @Test
    public void failsWithoutStartingWebStartWhenTheServerHasNoJnlp() throws Exception {
        LaunchProcess launch = launchAgainst(404);

        assertEquals(LaunchProcess.LaunchState.Failed, launch.state);
        assertEquals(false, launched.exists());
    }
}
