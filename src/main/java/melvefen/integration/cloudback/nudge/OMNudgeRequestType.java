/*
 * Selects whether the client links a store or sends a nudge.
 */
package melvefen.integration.cloudback.nudge;

public enum OMNudgeRequestType
{
	LINK_STORE,NUDGE
}
