/*
 * Concrete descriptor for the OfficeMate administration application. It supplies fixed strings, an
 * empty property map, no native libraries and its own icon, and builds a large jar list from
 * explicit paths plus the shared helper groups.
 */
package melvefen.jnlp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class OfficemateJNLP extends AbstractJNLP {

	@Override
	public Map<String, String> getApplicationProperties() {
		// Collections.emptyMap and Collections.emptyList are immutable, so callers must not add
		// entries to what this class returns.
		return Collections.emptyMap();
	}

	@Override
	public String getMainClass() {
		return "officemate.OfficeMate";
	}

	@Override
	public List<String> getNativeLibs() {
		return Collections.emptyList();
	}

	@Override
	public String getShortDescription() {
		return "MelveFen Administration Utility";
	}

	@Override
	public String getApplicationJar() {
		return "officemate.jar";
	}

	@Override
	public List<String> getSpecificJars() {
		// Entries keep the order they are added in. The Jersey and Jackson jars come in through
		// addServletJars rather than their own helpers, so they are not listed twice.
		List<String> jars = new ArrayList<String>();

		jars.add("lib/beansbinding-1.2.1.jar");
		jars.add("lib/glazedlists_java15-1.9.1.jar");

		jars.add("lib/kunststoff.jar");

		addJasperReportJars(jars);
		addDynamicJasperJars(jars);

		jars.add("lib/mysql-connector-java-5.1.12-bin.jar");

		jars.add("lib/commons-dbcp-1.2.2.jar");
		jars.add("lib/commons-pool-1.3.jar");

		jars.add("lib/opencsv-1.6.jar");

		jars.add("lib/swingx-1.0.jar");
		jars.add("lib/forms-1.1.0.jar");

		// Social Media

		jars.add("lib/twitter4j-core-4.0.1.jar");
		jars.add("lib/substance.jar");

		addServletJars(jars);

		// Only this one Vaadin jar is added, not the whole addVaadinJars group.
		jars.add("lib/vaadin7/vaadin-shared-deps-1.0.2.jar");
		addEclipseLinkJars(jars);

		addFingerprintJars(jars);
		
		addAssemblyJars(jars);

		addOAuthJars(jars);

		jars.add("lib/commons-httpclient.jar");
		jars.add("lib/commons-codec-1.11.jar");
		
		jars.add("lib/javassist-3.15.0-GA.jar");
		jars.add("lib/reflections-0.9.9-RC1.jar");
		
		jars.add("lib/activation.jar");
		jars.add("lib/mail.jar");
		jars.add("lib/zjavaee-7.jar");

		// Humpback
		jars.add("lib/humpback/HumpBackAPI-1.0.0.jar");

		// Nudge
		jars.add("lib/nudge/NudgeBackAPI-1.0.0.jar");

		// Piggy
		jars.add("lib/piggy/PiggyBackAPI-1.0.0.jar");

		addLog4J2Jars(jars);

		return jars;
	}

	@Override
	public String getDescription() {
		return "MelveFen Administration Utility";
	}

	@Override
	public String getTitle() {
		return "OfficeMate";
	}

	@Override
	public String getIcon() {
		return "images/officemate.ico";
	}
}
