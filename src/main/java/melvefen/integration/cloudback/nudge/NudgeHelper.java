/*
 * Switches Nudge on as the mail service when no SMTP server is configured, and persists the
 * enabled flag of the Nudge cloud config.
 */
package melvefen.integration.cloudback.nudge;

import au.com.melvefen.message.MessageServer;
import au.com.melvefen.persistence.PersistenceManager;

import melvefen.MelveFen;
import melvefen.database.integration.cloudback.CloudBackConfig;
import melvefen.database.integration.cloudback.CloudServerType;

public class NudgeHelper {

	
	/**
	 * Returns true when SMTP is not configured and a Nudge config exists, enabling that config
	 * first if it was disabled. Returns false when SMTP is configured or no Nudge config exists.
	 */
	public boolean setNudgeServiceAsDefault() {
		if(!MessageServer.getServer().isSmtpServerConfigured()) {
			CloudBackConfig nudgeConfig = getNudgeConfig();
			if(nudgeConfig==null)
				return false;
			else
			{
				if(!nudgeConfig.isEnabled())
				{
					enableNudge(true);
				}
				return true;
			}
				
		}else
			return false; //SMTP Already configure
			
	}

	private CloudBackConfig getNudgeConfig() {
		return CloudBackConfig.getCloudBackConfig(CloudServerType.Nudge);
	}

	public boolean enableNudge(boolean enable) {
		// Any exception while updating or saving the config is logged and reported as false
		// instead of being thrown.
		try {
			MelveFen.LOG.info("Setting Nudge as the default mail service "+enable);
			CloudBackConfig nudgeConfig = getNudgeConfig();
			nudgeConfig.setEnabled(enable);
			PersistenceManager.save(nudgeConfig);
			return true;
		} catch (Exception ex) {
			MelveFen.LOG.error("Setting Nudge as default SMTP service failed ",ex);
			return false;
		}
	}
}
