/*
 * Describes a desktop application to be launched over the network: its title, descriptions, main
 * jar, main class, extra jars, native libraries, properties and icon. Subclasses supply the
 * application-specific parts by implementing the abstract getters. They build their jar lists by
 * calling the protected helpers, each of which appends a fixed group of relative jar paths to a
 * list the caller owns. getCommonLibraryJars and getCommonJars return the shared base list.
 * getExternalJars adds whatever jars are found on disk under lib/ext/ for the given output
 * directory.
 */
package melvefen.jnlp;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each getter should return a value, and all jar and library paths are relative to the deployment
 * root. The lists from getSpecificJars may later be changed by subclasses, as ServerMateClientJNLP
 * does, so they are expected to be mutable.
 */
public abstract class AbstractJNLP {

	public abstract String getTitle();

	public abstract String getDescription();

	public abstract String getShortDescription();

	public abstract String getApplicationJar();

	public abstract List<String> getSpecificJars();

	public abstract List<String> getNativeLibs();

	public abstract String getMainClass();

	public abstract Map<String, String> getApplicationProperties();

	/**
	 * Default icon path; OfficemateJNLP and TouchPrepXPressJNLP override it with their own icons.
	 */
	public String getIcon() {
		return "images/melvefen.ico";
	}

	/**
	 * The group helpers only append, in a fixed order. None of them removes duplicates, so calling
	 * two helpers that share a jar, or calling one helper twice, lists that jar twice.
	 */
	protected final void addJasperReportJars(List<String> jars) {
		jars.add("lib/jasperreports/commons-beanutils-1.7.jar");
		jars.add("lib/jasperreports/commons-collections-3.2.jar");
		jars.add("lib/jasperreports/commons-digester-1.7.jar");
		jars.add("lib/jasperreports/itext-2.1.0.jar");
		jars.add("lib/jasperreports/jasperreports-3.7.3.jar");
	}

	protected final void addJacksonJars(List<String> jars) {
		jars.add("lib/jackson/jackson-core-2.2.0.jar");
		jars.add("lib/jackson/jackson-databind-2.2.0.jar");
		jars.add("lib/jackson/jackson-annotations-2.2.0.jar");
		jars.add("lib/jackson/jackson-jaxrs-base-2.2.0.jar");
		jars.add("lib/jackson/jackson-jaxrs-json-provider-2.2.0.jar");
		jars.add("lib/jackson/jackson-module-jaxb-annotations-2.2.0.jar");
	}

	protected final void addVaadinJars(List<String> jars) {
		jars.add("lib/vaadin7/jsoup-1.6.3.jar");
		jars.add("lib/vaadin7/commons-jexl-2.1.1.jar");
		jars.add("lib/vaadin7/vaadin-client-compiled-7.4.0.alpha1.jar");
		jars.add("lib/vaadin7/vaadin-push-7.4.0.alpha11.jar");
		jars.add("lib/vaadin7/vaadin-server-7.4.0.alpha1.jar");
		jars.add("lib/vaadin7/vaadin-shared-7.4.0.alpha1.jar");
		jars.add("lib/vaadin7/vaadin-shared-deps-1.0.2.jar");
		jars.add("lib/vaadin7/vaadin-themes-7.4.0.alpha1.jar");
		jars.add("lib/vaadin7/vaadin-touchkit-cval-3.0.0.jar");
		jars.add("lib/vaadin7/vaadin-slf4j-jdk14-1.6.1.jar");
		jars.add("lib/vaadin7/atmosphere-runtime-2.1.2.vaadin2.jar");
	}

	protected final void addDynamicJasperJars(List<String> jars) {
		jars.add("lib/jasperreports/poi-3.5-FINAL.jar");
		jars.add("lib/jasperreports/DynamicJasper-3.1.3a.jar");
		jars.add("lib/jasperreports/jcommon-1.0.15.jar");
		jars.add("lib/jasperreports/jdtcore-3.1.0.jar");
		jars.add("lib/jasperreports/jfreechart-1.0.12.jar");
	}

	protected final void addZxingJars(List<String> jars) {
		jars.add("lib/zxing/core-3.2.1.jar");
		jars.add("lib/zxing/javase-3.2.1.jar");
	}

	protected final void addJerseyJars(List<String> jars) {
		jars.add("lib/jersey/asm-3.1.jar");
		jars.add("lib/jersey/jersey-core-1.17.jar");
		jars.add("lib/jersey/jersey-server-1.17.jar");
		jars.add("lib/jersey/jersey-servlet-1.17.jar");

		jars.add("lib/jersey/jersey-client-1.17.jar");
		jars.add("lib/jersey/jersey-multipart-1.17.jar");
		jars.add("lib/jersey/jersey-json-1.17.jar");
		jars.add("lib/jersey/jsr311-api-1.1.1.jar");
		// kxml2 sits directly under lib/ rather than lib/jersey/, but it is still added as part of
		// the Jersey group.
		jars.add("lib/kxml2-2.3.0.jar");
	}

	protected final void addWindowsJars(List<String> jars) {
		jars.add("lib/windows/comm.jar");
		jars.add("lib/windows/rainbow.jar");
	}

	protected final void addFingerprintJars(List<String> jars) {
		jars.add("lib/fingerprint/dpfpenrollment.jar");
		jars.add("lib/fingerprint/dpfpverification.jar");
		jars.add("lib/fingerprint/dpotapi.jar");
		jars.add("lib/fingerprint/dpotjni.jar");
	}

	/**
	 * Not final, so subclasses can replace the Jetty bundle. After the Jetty jars it also pulls in
	 * the Jersey and Jackson groups, so callers of this method must not add those groups again.
	 * ServerMateClientJNLP overrides it to keep only Jersey and Jackson.
	 */
	protected void addServletJars(List<String> jars) {
		jars.add("lib/jetty/javax.servlet-api-4.0.1.jar");
		jars.add("lib/jetty/jetty-util-8.0.4.v20111024.jar");
		jars.add("lib/jetty/jetty-server-8.0.4.v20111024.jar");
		jars.add("lib/jetty/jetty-servlet-8.0.4.v20111024.jar");
		jars.add("lib/jetty/jetty-servlets-8.0.4.v20111024.jar");
		jars.add("lib/jetty/jetty-continuation-8.0.4.v20111024.jar");
		jars.add("lib/jetty/jetty-http-8.0.4.v20111024.jar");
		jars.add("lib/jetty/jetty-io-8.0.4.v20111024.jar");
		jars.add("lib/jetty/jetty-security-8.0.4.v20111024.jar");
		jars.add("lib/jetty/jetty-webapp-8.0.4.v20111024.jar");
		jars.add("lib/jetty/jetty-xml-8.0.4.v20111024.jar");
		jars.add("lib/jetty/jetty-websocket-8.0.4.v20111024.jar");
		addJerseyJars(jars);
		addJacksonJars(jars);
	}

	protected void addLog4J2Jars(List<String> jars) {
		jars.add("lib/disruptor-3.3.4.jar");
		jars.add("lib/log4j-api-2.12.4.jar");
		jars.add("lib/log4j-core-2.12.4.jar");
		jars.add("lib/slf4j-api-1.7.25.jar");
	}

	protected void addSentryJars(List<String> jars) {
		jars.add("lib/sentry/sentry-1.7.3.jar");
		jars.add("lib/sentry/sentry-log4j-1.7.3.jar");
	}

	protected void addAssemblyJars(List<String> jars) {
		jars.add("lib/assembly/okhttp-3.12.0.jar");
		jars.add("lib/assembly/okio-1.15.0.jar");
		jars.add("lib/assembly/spi-client-java-2.3.8.jar");
		jars.add("lib/annotations-16.0.1.jar");
		jars.add("lib/gson-2.8.2.jar");
	}
	
	protected void addFontPack(List<String> jars) {
		jars.add("lib/om-fontpack.jar");
	}

	/**
	 * Builds a new ArrayList on every call, so callers can add to the result without affecting
	 * other callers. It is final, so this base set is the same for every subclass.
	 */
	public final List<String> getCommonLibraryJars() {
		List<String> jars = new ArrayList<String>();
		jars.add("lib/commons-lang-2.6.jar");
		jars.add("lib/encryption.jar");
		jars.add("lib/commons-logging-1.1.1.jar");
		jars.add("lib/jasperreports/groovy-all-1.7.2.jar");
		jars.add("lib/guava-r05.jar");
		jars.add("lib/TimingFramework-1.0.jar");
		jars.add("lib/commons-io-2.4.jar");
		jars.add("lib/mimepull-1.7.jar");
		return jars;
	}

	/**
	 * Extends the common library list with two application jars and then the font pack. The font
	 * pack goes through the overridable addFontPack, so a subclass can change that part of the
	 * common list.
	 */
	public List<String> getCommonJars() {
		List<String> jars = getCommonLibraryJars();
		jars.add("lib/pocketmate/StockMate.jar");
		jars.add("lib/melvefen-pos.jar");
		addFontPack(jars);
		return jars;
	}
	
	protected void addOAuthJars(List<String> jars) {
		jars.add("lib/oauth/httpclient-4.3.5.jar");
		jars.add("lib/oauth/httpcore-4.3.2.jar");
		jars.add("lib/oauth/oauth-20100527.jar");
		jars.add("lib/oauth/oauth-consumer-20100527.jar");
		jars.add("lib/oauth/oauth-httpclient4-20090913.jar");
		jars.add("lib/oauth/oauth-httpclient3-20090617.jar");
	}
	
	protected void addEclipseLinkJars(List<String> jars)
	{
		jars.add("lib/eclipselink/eclipselink.jar");
	}
	
	/**
	 * Scans two directories: the shared lib/ext/ and a folder named after the application jar. For
	 * that folder the jar name is lower-cased and cut at the first dot. For example,
	 * "officemate.jar" gives "lib/ext/officemate/" and "ktsmate.jar" gives "lib/ext/ktsmate/". The
	 * result is a new list in which the shared jars come first.
	 */
	public List<String> getExternalJars(final String outputDirectory) {
		List<String> jars = new ArrayList<String>();
		
		addExternalJars(jars, outputDirectory, "lib/ext/");
		// Per-application sub-directory, named after the application jar without its extension.
		addExternalJars(jars, outputDirectory, "lib/ext/" + getApplicationJar().toLowerCase().split("\\.")[0] + "/");
		
		return jars;
	}
	
	private void addExternalJars(List<String> jars, final String outputDirectory, String externalJarDirectory) {
		// The two strings are joined with no separator in between, so outputDirectory must end
		// with one. For example, "/deploy/" plus "lib/ext/" gives "/deploy/lib/ext/".
		File directory = new File(outputDirectory + externalJarDirectory);
		
		// A directory that does not exist adds nothing and is not reported as an error.
		if(directory.exists()) {
			String[] jarFiles = directory.list(new FilenameFilter() {
				
				@Override
				public boolean accept(File dir, String filename) {
					return filename.endsWith(".jar");
				}
			});
			
			// The entries added are relative to the deployment root: the directory prefix is kept
			// and the output directory is dropped. A trailing slash is added when it is missing.
			String path = externalJarDirectory;
			if(!path.endsWith("/")) {
				path += "/";
			}
			
			// File.list gives no guaranteed order, so the order of jars within one directory can
			// differ between runs or systems.
			for(String jarFile : jarFiles) {
				jars.add(path + jarFile);
			}
		}
	}
}
