package melvefen.jnlp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Descriptor for the server. Its jar list holds everything the server's integrations need;
 * ServerMateClientJNLP takes this list and drops what only the server uses.
 */
public class ServermateJNLP extends AbstractJNLP {

	static final String APP_NAME = "Servermate";

	@Override
	public String getApplicationJar() {
		return "servermate.jar";
	}

	@Override
	public String getMainClass() {
		return "servermate.ServerMate";
	}

	@Override
	public Map<String, String> getApplicationProperties() {
		return Collections.emptyMap();
	}

	@Override
	public List<String> getNativeLibs() {
		return Collections.emptyList();
	}

	@Override
	public String getTitle() {
		return "MelveFen ServerMate";
	}

	@Override
	public String getDescription() {
		return "MelveFen ServerMate";
	}

	@Override
	public String getShortDescription() {
		return "The MelveFen Server.";
	}

	@Override
	public List<String> getSpecificJars() {
		// Builds a fresh list on each call, so ServerMateClientJNLP can remove entries from it.
		List<String> jars = new ArrayList<String>();

		jars.add("ktsmate.jar");

		jars.add("lib/beansbinding-1.2.1.jar");
		jars.add("lib/glazedlists_java15-1.9.1.jar");
		jars.add("lib/swingx-1.0.jar");
		jars.add("lib/forms-1.1.0.jar");
		jars.add("lib/substance.jar");

		addJasperReportJars(jars);
		addDynamicJasperJars(jars);

		jars.add("lib/mysql-connector-java-5.1.12-bin.jar");
		jars.add("lib/commons-dbcp-1.2.2.jar");
		jars.add("lib/commons-pool-1.3.jar");
		jars.add("lib/opencsv-1.6.jar");

		// Adds the Jetty jars plus the Jersey and Jackson jars.
		addServletJars(jars);
		addVaadinJars(jars);
		addEclipseLinkJars(jars);
		addZxingJars(jars);
		addWindowsJars(jars);
		addFingerprintJars(jars);
		addAssemblyJars(jars);
		addOAuthJars(jars);

		jars.add("lib/zjavaee-7.jar");
		jars.add("lib/libphonenumber-4.6.jar");
		jars.add("lib/javassist-3.15.0-GA.jar");
		jars.add("lib/reflections-0.9.9-RC1.jar");
		jars.add("lib/activation.jar");
		jars.add("lib/mail.jar");

		jars.add("lib/payback/PayBackAPI-1.0.0.jar");
		jars.add("lib/humpback/HumpBackAPI-1.0.0.jar");
		jars.add("lib/nudge/NudgeBackAPI-1.0.0.jar");
		jars.add("lib/piggy/PiggyBackAPI-1.0.0.jar");

		jars.add("lib/UpdateMateLib.jar");
		jars.add("lib/UpdateMateClient.jar");

		jars.add("lib/jms/slf4j-log4j12-1.6.4.jar");
		jars.add("lib/integration/mssql-jdbc-6.2.2.jre7.jar");
		jars.add("lib/RedBackControlCentreAPI-2.0.1.jar");

		addSentryJars(jars);
		addLog4J2Jars(jars);

		return jars;
	}
}
