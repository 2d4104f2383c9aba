/*
 * Reads the java.version system property, turns its first three characters into a number, and
 * fails the startup step with a MelveFenSetupException when that number is below 1.6.
 */
package melvefen.startup;

import au.com.melvefen.guicore.task.AbstractTask;

import melvefen.MelveFen;

/**
 * Checks that the running java version is at least the desired version
 */
public class JavaVersionCheckSetupTask extends AbstractTask {
	
	private final double desiredValue = 1.6;

	@Override
	public String getName() {
		return "Checking java version";
	}

	@Override
	public int getTotalSubTasks() {
		return 1;
	}
	
	@Override
	protected void performTask() throws Exception{
		String javaVersion = System.getProperties().getProperty("java.version");
		// For example, "1.8.0_292" gives "1.8", which is 1.8 and passes; "11.0.2" gives "11.",
		// which parses as 11.0 and passes; a string shorter than three characters is used whole.
		String versionPrefix = javaVersion.substring(0,Math.min(3, javaVersion.length()));
		double versionValue = 0.0;
		try{
			versionValue = Double.parseDouble(versionPrefix);
		}catch(NumberFormatException ex){
			MelveFen.LOG.error("Cannot figure out the java version.",ex);
		}
		MelveFen.LOG.info("Checking version of Java:"+versionValue);
		if (versionValue<desiredValue){
			throw new MelveFenSetupException(this,"Java version not optimal.",
					"The java version ("+javaVersion+") that the application is running under is not "+desiredValue+".\n"+
					"This may result in less than optimal performance.", 
					new String[] { "Download the latest version of java from: http://www.java.com/", "Contact Tillworks support for assistance in downloading the latest java version." },
					false);
		}
		
		// Reached only when the version check has passed.
		emitProgress();
	}
}
