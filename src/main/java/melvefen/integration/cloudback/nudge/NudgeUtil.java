/*
 * Supplies the Basic authorization header and link-store path for Nudge calls. It sends an email
 * through Nudge when Nudge is configured, and otherwise through the SMTP MessageServer.
 */
package melvefen.integration.cloudback.nudge;

import au.com.melvefen.message.Email;
import au.com.melvefen.message.MessageServer;

import jcifs.util.Base64;

import melvefen.integration.cloudback.OMOutgoingServiceResponse;

public class NudgeUtil {
	
	private final String NUDGEUSER = "NudgeBackUser";
	private final String NUDGEUSER_PASSWORD = "NUDGE_PASSWORD_PLACEHOLDER";
	private final String NUDGE_LINK_STORE_URL = "admin/link_store";
	
	public String getNudgeAuth()
	{
		// The value is Basic followed by the Base64 of user:password, built from the two
		// constants.
		return "Basic "+Base64.encode((NUDGEUSER+":"+NUDGEUSER_PASSWORD).getBytes());
	}
	
	public String getNudgeLinkStoreUrl() {
		return NUDGE_LINK_STORE_URL;
	}

	@SuppressWarnings("deprecation")
	public boolean sendEmail(Email email) {
		if(NudgeManager.isNudgeConfigured()) {
			OMOutgoingServiceResponse nudgeResponse = NudgeManager.getInstance().sendEmail(email);
			return nudgeResponse.isSuccessful();
		}else
			return MessageServer.getServer().send(email.createMessage(MessageServer.getServer().getSession()));
	}

}
