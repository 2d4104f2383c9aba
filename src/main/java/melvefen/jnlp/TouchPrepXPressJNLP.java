/*
 * Concrete descriptor for TouchPrepXpress. It uses fixed strings, an empty property map, no native
 * libraries and its own icon. Its jar list is a fixed set of paths followed by the Vaadin,
 * servlet, EclipseLink, Sentry and Log4j 2 groups.
 */
package melvefen.jnlp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * JNLP Descriptor for launching TouchPrepXpress.
 *
 */
public class TouchPrepXPressJNLP extends AbstractJNLP {

	@Override
	public String getApplicationJar() {
		return "ktsmate.jar";
	}

	@Override
	public Map<String, String> getApplicationProperties() {
		return Collections.emptyMap();
	}

	@Override
	public String getDescription() {
		return "MelveFen Client";
	}

	@Override
	public String getMainClass() {
		return "utils.ktsmate.KTSMate";
	}

	@Override
	public List<String> getNativeLibs() {
		return Collections.emptyList();
	}

	@Override
	public String getShortDescription() {
		return "Your friend in the kitchen";
	}

	@Override
	public List<String> getSpecificJars() {
		// Arrays.asList gives a fixed-size list, so it is copied into an ArrayList. Without the
		// copy, the helper calls below would throw UnsupportedOperationException.
		List<String> jars = new ArrayList<String>(Arrays.asList("lib/charsets.jar", "lib/jasperreports/commons-beanutils-1.7.jar",
						"lib/beansbinding-1.2.1.jar", "lib/forms-1.1.0.jar", "lib/jasperreports/commons-collections-3.2.jar",
						"lib/glazedlists_java15-1.9.1.jar",
						"lib/melvefen-pos.jar","lib/swingx-1.0.jar",
						"lib/kunststoff.jar", "lib/substance.jar","lib/AnimatedTransitions-0.11.jar", "lib/guikit.jar" ));

		addVaadinJars(jars);
		// Through addServletJars this also brings in the Jersey and Jackson groups, after the
		// Jetty jars.
		addServletJars(jars);
		addEclipseLinkJars(jars);
		addSentryJars(jars);
		addLog4J2Jars(jars);

		return jars;
	}

	@Override
	public String getTitle() {
		return "TouchPrepXpress";
	}

	@Override
	public String getIcon() {
		return "images/ktsmate.ico";
	}
}
