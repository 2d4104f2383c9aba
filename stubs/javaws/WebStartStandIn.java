/*
 * Stand-in for Web Start (javaws), which the JDK no longer ships and no registry serves.
 *
 * The launcher (melvefen.launcher.LaunchProcess) runs "${java.home}/bin/javaws.exe <url of a JNLP
 * file>" and waits for it to end. Web Start fetches the JNLP file, starts the application in a
 * JVM of its own and ends. The script javaws.exe beside this file does the same through this
 * class: it runs this source file with the "java" beside the script (or on the PATH). To let the
 * launcher find it, either link the script in as ${java.home}/bin/javaws.exe, or start the
 * launcher with -Djava.home=<dir>, where <dir>/bin holds javaws.exe (a link to the script) and
 * <dir>/lib and <dir>/conf link to the JDK's own.
 *
 * This class reads the JNLP file's codebase, jars, properties, heap sizes, main class and
 * arguments. When every jar can be fetched from the codebase, the application runs on those
 * jars; otherwise on the class path this program was given (the CLASSPATH the launcher passes
 * on). The application's output goes to <main class>.log in the download folder, and this
 * program ends once the application has started: 0 when it started, 1 when it could not.
 */
package javaws;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WebStartStandIn {

    public static void main(String[] args) {
        String jnlpAddress = null;
        for (String arg : args) {
            if (!arg.startsWith("-")) {
                jnlpAddress = arg;
            }
        }
        if (jnlpAddress == null) {
            System.err.println("Usage: javaws <url of a JNLP file>");
            System.exit(1);
        }
        try {
            Process process = start(new URL(jnlpAddress));
            System.out.println("Started " + jnlpAddress + " as process " + process.pid());
            System.exit(0);
        } catch (Exception ex) {
            System.err.println("Cannot start " + jnlpAddress + ": " + ex);
            System.exit(1);
        }
    }

    static Process start(URL jnlpUrl) throws Exception {
        Document jnlp;
        try (InputStream in = jnlpUrl.openStream()) {
            jnlp = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        }
        Element root = jnlp.getDocumentElement();
        String codebaseAttribute = root.getAttribute("codebase");
        URL codebase = new URL(jnlpUrl, codebaseAttribute.isEmpty() ? "." : codebaseAttribute.endsWith("/") ? codebaseAttribute : codebaseAttribute + "/");

        NodeList descs = root.getElementsByTagName("application-desc");
        String mainClass = descs.getLength() == 0 ? "" : ((Element) descs.item(0)).getAttribute("main-class");
        if (mainClass.isEmpty()) {
            throw new IllegalArgumentException("the JNLP file names no main class");
        }

        File cache = new File(System.getProperty("java.io.tmpdir"), "webstart-standin");
        List<String> command = new ArrayList<String>();
        command.add(ProcessHandle.current().info().command().orElse("java"));
        List<String> jars = new ArrayList<String>();
        boolean allJars = true;
        NodeList resources = root.getElementsByTagName("resources");
        for (int i = 0; i < resources.getLength(); i++) {
            Element resource = (Element) resources.item(i);
            String os = resource.getAttribute("os");
            if (!os.isEmpty() && !System.getProperty("os.name").startsWith(os)) {
                continue;
            }
            NodeList children = resource.getChildNodes();
            for (int j = 0; j < children.getLength(); j++) {
                if (!(children.item(j) instanceof Element)) {
                    continue;
                }
                Element child = (Element) children.item(j);
                if (child.getTagName().equals("jar")) {
                    URL jarUrl = new URL(codebase, child.getAttribute("href"));
                    File jar = new File(cache, jarUrl.getHost() + jarUrl.getPath());
                    try (InputStream in = jarUrl.openStream()) {
                        jar.getParentFile().mkdirs();
                        Files.copy(in, jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        jars.add(jar.getPath());
                    } catch (Exception ex) {
                        System.err.println("Cannot fetch " + jarUrl + ": " + ex);
                        allJars = false;
                    }
                } else if (child.getTagName().equals("property")) {
                    command.add("-D" + child.getAttribute("name") + "=" + child.getAttribute("value"));
                } else if (child.getTagName().equals("j2se")) {
                    if (!child.getAttribute("initial-heap-size").isEmpty()) {
                        command.add("-Xms" + child.getAttribute("initial-heap-size"));
                    }
                    if (!child.getAttribute("max-heap-size").isEmpty()) {
                        command.add("-Xmx" + child.getAttribute("max-heap-size"));
                    }
                }
            }
        }

        String classPath;
        if (allJars && !jars.isEmpty()) {
            classPath = String.join(File.pathSeparator, jars);
        } else {
            String given = System.getenv("CLASSPATH");
            classPath = given != null ? given : System.getProperty("java.class.path");
            System.err.println("Running " + mainClass + " on the given class path");
        }
        command.add("-cp");
        command.add(classPath);
        command.add(mainClass);
        NodeList arguments = ((Element) descs.item(0)).getElementsByTagName("argument");
        for (int i = 0; i < arguments.getLength(); i++) {
            command.add(arguments.item(i).getTextContent());
        }

        cache.mkdirs();
        File log = new File(cache, mainClass + ".log");
        return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
    }
}
