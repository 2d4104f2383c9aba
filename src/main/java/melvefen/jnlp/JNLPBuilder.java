package melvefen.jnlp;

import au.com.melvefen.util.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import melvefen.MelveFen;
import melvefen.database.misc.application.Application;
import melvefen.database.misc.application.ApplicationConfig;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes the JNLP files the web server hands to Web Start, into the web server's Webstart folder
 * (the folder UpdateJnlpExecutable edits), one per application, named after the application in
 * lower case ("servermate.jnlp").
 */
public class JNLPBuilder {

	/** Passed as the codebase to mean this computer's web server. */
	static final String DEFAULT_CODEBASE = "DEFAULT";

	/** The Java Service Wrapper setting that caps the server's heap, in MB. */
	static final String WRAPPER_MAX_MEMORY = "wrapper.java.maxmemory=";

	/**
	 * Writes the JNLP file of the configured application. codebase is the address the jars are
	 * served from; DEFAULT means http://&lt;this host&gt;/Webstart. An application with no
	 * descriptor is logged and skipped.
	 */
	public void createJNLPFile(ApplicationConfig config, String codebase) {
		AbstractJNLP jnlp = getDescriptor(config.getApplication());
		if (jnlp == null) {
			MelveFen.LOG.warn("No JNLP descriptor for " + config.getApplication());
			return;
		}
		String webstartDirectory = getWebstartDirectory();
		if (webstartDirectory == null) {
			return;
		}
		String fileName = config.getApplication().name().toLowerCase() + ".jnlp";
		try {
			String base = DEFAULT_CODEBASE.equals(codebase) ? "http://" + InetAddress.getLocalHost().getHostName() + "/Webstart" : codebase;
			File file = new File(webstartDirectory + fileName);
			write(buildDocument(jnlp, base, fileName, config, webstartDirectory), file);
			MelveFen.LOG.info("Wrote " + file);
		} catch (Exception ex) {
			MelveFen.LOG.error("Cannot write " + fileName, ex);
		}
	}

	/**
	 * Sets the server's maximum heap, in MB, in the service wrapper's configuration, replacing
	 * the setting if it is there and adding it if not. A missing configuration is logged.
	 */
	public void doServerMateWrapperConfig(int maximumMemory) {
		File progFile = FileUtils.findProgramFileDirectory();
		if (progFile == null) {
			MelveFen.LOG.error("Cannot find the Program Files directory!");
			return;
		}
		File file = new File(FileUtils.toPath(true, progFile.getAbsolutePath(), "MelveFen", "wrapper", "conf") + "wrapper.conf");
		try {
			List<String> lines = new ArrayList<String>(Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1));
			boolean found = false;
			for (int i = 0; i < lines.size(); i++) {
				if (lines.get(i).startsWith(WRAPPER_MAX_MEMORY)) {
					lines.set(i, WRAPPER_MAX_MEMORY + maximumMemory);
					found = true;
				}
			}
			if (!found) {
				lines.add(WRAPPER_MAX_MEMORY + maximumMemory);
			}
			Files.write(file.toPath(), lines, StandardCharsets.ISO_8859_1);
		} catch (IOException ex) {
			MelveFen.LOG.error("Cannot update the ServerMate wrapper config " + file, ex);
		}
	}

	static AbstractJNLP getDescriptor(Application application) {
		if (Application.Servermate.equals(application)) {
			return new ServermateJNLP();
		} else if (Application.ServermateClient.equals(application)) {
			return new ServerMateClientJNLP();
		} else if (Application.Officemate.equals(application)) {
			return new OfficemateJNLP();
		} else if (Application.TouchPrepXPress.equals(application)) {
			return new TouchPrepXPressJNLP();
		}
		return null;
	}

	private String getWebstartDirectory() {
		File progFile = FileUtils.findProgramFileDirectory();
		if (progFile == null) {
			MelveFen.LOG.error("Cannot find the Program Files directory!");
			return null;
		}
		return FileUtils.toPath(true, progFile.getAbsolutePath(), "MelveFen", "Apache Group", "htdocs", "Webstart");
	}

	/**
	 * The JNLP document: the application's description and icon, the heap sizes from the
	 * configuration (in MB), the application jar first and then the common, specific and
	 * external jars, native libraries for Windows, the application's properties, and its main
	 * class. webstartDirectory ends with a separator; external jars are looked up under it.
	 */
	static Document buildDocument(AbstractJNLP jnlp, String codebase, String fileName, ApplicationConfig config, String webstartDirectory) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("jnlp");
		root.setAttribute("spec", "1.0+");
		root.setAttribute("codebase", codebase);
		root.setAttribute("href", fileName);
		doc.appendChild(root);

		Element information = child(root, "information");
		child(information, "title").setTextContent(jnlp.getTitle());
		child(information, "vendor").setTextContent("MelveFen");
		child(information, "description").setTextContent(jnlp.getDescription());
		Element shortDescription = child(information, "description");
		shortDescription.setAttribute("kind", "short");
		shortDescription.setTextContent(jnlp.getShortDescription());
		child(information, "icon").setAttribute("href", jnlp.getIcon());

		child(child(root, "security"), "all-permissions");

		Element resources = child(root, "resources");
		Element j2se = child(resources, "j2se");
		j2se.setAttribute("version", "1.8+");
		j2se.setAttribute("initial-heap-size", config.getStartingMemory() + "m");
		j2se.setAttribute("max-heap-size", config.getMaximumMemory() + "m");
		Element mainJar = child(resources, "jar");
		mainJar.setAttribute("href", jnlp.getApplicationJar());
		mainJar.setAttribute("main", "true");
		List<String> jars = jnlp.getCommonJars();
		jars.addAll(jnlp.getSpecificJars());
		jars.addAll(jnlp.getExternalJars(webstartDirectory));
		for (String jar : jars) {
			child(resources, "jar").setAttribute("href", jar);
		}
		for (Map.Entry<String, String> property : jnlp.getApplicationProperties().entrySet()) {
			Element element = child(resources, "property");
			element.setAttribute("name", property.getKey());
			element.setAttribute("value", property.getValue());
		}
		if (!jnlp.getNativeLibs().isEmpty()) {
			Element windows = child(root, "resources");
			windows.setAttribute("os", "Windows");
			for (String lib : jnlp.getNativeLibs()) {
				child(windows, "nativelib").setAttribute("href", lib);
			}
		}

		child(root, "application-desc").setAttribute("main-class", jnlp.getMainClass());
		return doc;
	}

	private static Element child(Element parent, String name) {
		Element element = parent.getOwnerDocument().createElement(name);
		parent.appendChild(element);
		return element;
	}

	private static void write(Document doc, File file) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.transform(new DOMSource(doc), new StreamResult(file));
	}
}
