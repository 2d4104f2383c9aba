/*
 * For each application configuration, writes a JNLP file using the "DEFAULT" variant, and one
 * JNLPBuilder is shared across all configurations. Servermate configurations also get wrapper
 * configuration, sized from their maximum memory, but only when the constructor flag is set.
 */
package melvefen.jnlp;

import au.com.melvefen.persistence.Executable;

import melvefen.database.misc.application.Application;
import melvefen.database.misc.application.ApplicationConfig;

public class CreateJNLPExecutable extends Executable {

	private final ApplicationConfig[] configs;
	private final boolean doServermateWrapper;

	public CreateJNLPExecutable(ApplicationConfig[] yourConfigs, boolean doServermateWrapper) {
		this.configs = yourConfigs;
		this.doServermateWrapper = doServermateWrapper;
	}

	@Override
	public Object execute() {
		// A null array does nothing; execute returns null in every case.
		if (configs != null) {
			JNLPBuilder builder = new JNLPBuilder();
			for (ApplicationConfig nextConfig : configs) {
				builder.createJNLPFile(nextConfig,"DEFAULT");
				if (Application.Servermate.equals(nextConfig.getApplication())&&doServermateWrapper) {
					builder.doServerMateWrapperConfig(nextConfig.getMaximumMemory());
				}
			}
		}
		return null;
	}

}
