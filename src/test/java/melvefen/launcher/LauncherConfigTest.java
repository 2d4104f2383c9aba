/*
 * Checks that LauncherConfig reads back the apps and servers it wrote, with default delays of 30
 * and 60 seconds and the default port. It also checks that a hand-written file gives delays in
 * seconds, falls back on an unreadable value, and sets the port.
 */
package melvefen.launcher;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import melvefen.database.misc.application.Application;

import org.junit.Test;

public class LauncherConfigTest {

    @Test
    public void readsWhatItWrites() throws Exception {
        File file = File.createTempFile("Launcher", ".cfg");
        file.deleteOnExit();
        new LauncherConfig(Arrays.asList(Application.Servermate, Application.Waitermate), Arrays.asList("10.0.0.1", "server2"))
                .writeToDisk(file);

        LauncherConfig read = new LauncherConfig();
        read.readFromDisk(file);

        assertEquals(Arrays.asList(Application.Servermate, Application.Waitermate), read.getApps());
        assertEquals(Arrays.asList("10.0.0.1", "server2"), read.getServers());
        // No delays were set before writing, so these are the defaults, held in milliseconds.
        assertEquals(30000L, read.getServermateDelay());
        assertEquals(60000L, read.getOthermateDelay());
        assertEquals(LauncherConfig.DEFAULT_PORT, read.getPort());
    }

    @Test
    public void readsDelaysInSecondsAndPort() throws Exception {
        File file = File.createTempFile("Launcher", ".cfg");
        file.deleteOnExit();
        Files.write(file.toPath(), Arrays.asList("servermate_delay=5", "othermate_delay=abc", "port=50123"));

        LauncherConfig read = new LauncherConfig();
        read.readFromDisk(file);

        // servermate_delay=5 is read as seconds: 5 × 1000 = 5000 ms.
        assertEquals(5000L, read.getServermateDelay());
        // An unreadable delay falls back to 60 seconds.
        assertEquals(60000L, read.getOthermateDelay());
        assertEquals(50123, read.getPort());
    }
}
