/*
 * Runs the Nudge store-link call for a cloud config and reports whether it succeeded, keeping the
 * service message when it fails.
 */
package melvefen.database.integration.cloudback;

import melvefen.integration.cloudback.OMOutgoingServiceResponse;
import melvefen.integration.cloudback.nudge.NudgeManager;

public class NudgeBackConfiguration {
	
	private CloudBackConfig config;
	private CloudServerType type;
	private String errorMessage;
	
	public NudgeBackConfiguration(CloudBackConfig config, CloudServerType type) {
		this.config = config;
		this.type = type;
	}
	
	public boolean performConfiguration() {
		return enableNudgeConfig();
	}

	private boolean enableNudgeConfig() {
		NudgeManager nudgeManager = NudgeManager.getInstance();
		// Passes the inverse of the config's current enabled flag to linkStore.
		OMOutgoingServiceResponse outgoingServiceResponse = nudgeManager.linkStore(config.getStoreId(), !config.isEnabled());
		if(outgoingServiceResponse.isSuccessful()) {
			return true;
		}
		// On failure, the message is kept for getErrorMessage and the config's enabled flag is
		// flipped in memory. It is not saved here.
		errorMessage = outgoingServiceResponse.getMessage();
		config.setEnabled(!config.isEnabled());
		return false;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}

}
