/*
 * Starts separate Java processes by building one command string from the running JVM's home
 * directory and passing it to Runtime.exec.
 */
package au.com.melvefen.util;

import java.io.IOException;

import melvefen.MelveFen;

public class ApplicationLauncher {

	public static Process launchJavaw(Class mainClass, String[] libs) throws IOException {
		return launchJavaw(mainClass, libs, new String[0]);
	}
	
	public static Process launchJavaw(Class mainClass, String[] libs, String[] args) throws IOException {
		// Each classpath entry is followed by a semicolon, so libs {a.jar, b.jar}, class x.Main
		// and args {-v} give java.home\bin\javaw -classpath a.jar;b.jar; x.Main -v.
		StringBuffer libCommand = new StringBuffer();
		for (int i=0; i<libs.length; i++) {
			String lib = libs[i];
			libCommand.append(lib);
			libCommand.append(';');
		}
		StringBuffer argString = new StringBuffer();
		for(int i=0;i<args.length;i++) {
			argString.append(' ');
			argString.append(args[i]);
		}
		String javaHome = System.getProperty("java.home") + "\\bin\\";
		String command = javaHome +
			"javaw -classpath " +
			libCommand +
			' ' +
			mainClass.getName() +
			argString;
		MelveFen.LOG.info("Executing command: " + command);
		// The started Process is returned at once without waiting for it, leaving the caller to
		// handle it and its streams.
		return Runtime.getRuntime().exec(command);
	}
	
	public static Process launchJavaWebStart(String jnlpFile) throws IOException {
		return launchJavaWebStart(jnlpFile, new String[0]);
	}

	public static Process launchJavaWebStart(String jnlpFile, String[] args) throws IOException {
		StringBuffer argString = new StringBuffer();
		for(int i=0;i<args.length;i++) {
			argString.append(' ');
			argString.append(args[i]);
		}
		String javaHome = System.getProperty("java.home") + "\\bin\\";
		String command = "\"" + javaHome + "javaws\" " +
			jnlpFile;
		MelveFen.LOG.info("Executing command: " + command);
		return Runtime.getRuntime().exec(command);
	}
}
