/*
 * Builds the JNLP document for the Servermate client. Its inputs are the client's descriptor, a
 * codebase and file name, an ApplicationConfig and a temporary Webstart folder. It then checks the
 * codebase, main class and maximum heap. In the jar list it checks for the client jar first, a
 * shared library and a jar found under lib/ext in the folder. Server-only jars must be absent.
 */
package melvefen.jnlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import melvefen.database.misc.application.Application;
import melvefen.database.misc.application.ApplicationConfig;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JNLPBuilderTest {

    @Test
    public void describesTheServerClientWithoutTheServerOnlyJars() throws Exception {
        File webstart = Files.createTempDirectory("Webstart").toFile();
        new File(webstart, "lib/ext").mkdirs();
        // An empty file is enough. This jar exists only in the temporary folder, so the builder
        // must list lib/ext from disk.
        new File(webstart, "lib/ext/extra.jar").createNewFile();
        ApplicationConfig config = new ApplicationConfig();
        config.setApplication(Application.ServermateClient);
        config.setStartingMemory(64);
        // 512 comes out as the j2se max-heap-size "512m".
        config.setMaximumMemory(512);

        Document doc = JNLPBuilder.buildDocument(JNLPBuilder.getDescriptor(Application.ServermateClient),
                "http://server/Webstart", "servermateclient.jnlp", config, webstart.getPath() + File.separator);

        Element root = doc.getDocumentElement();
        assertEquals("http://server/Webstart", root.getAttribute("codebase"));
        assertEquals("servermate.client.ServerMateClient",
                ((Element) root.getElementsByTagName("application-desc").item(0)).getAttribute("main-class"));
        Element j2se = (Element) root.getElementsByTagName("j2se").item(0);
        assertEquals("512m", j2se.getAttribute("max-heap-size"));
        List<String> jars = new ArrayList<String>();
        NodeList jarElements = root.getElementsByTagName("jar");
        for (int i = 0; i < jarElements.getLength(); i++) {
            jars.add(((Element) jarElements.item(i)).getAttribute("href"));
        }
        // The application's own jar must be the first jar element.
        assertEquals("servermateclient.jar", jars.get(0));
        assertTrue(jars.contains("lib/melvefen-pos.jar"));
        assertTrue(jars.contains("lib/ext/extra.jar"));
        assertFalse(jars.contains("ktsmate.jar"));
        assertFalse(jars.contains("lib/assembly/spi-client-java-2.3.8.jar"));
    }
}
