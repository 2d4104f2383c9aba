/*
 * Lists whether a milestone flashes, with a read-only register mapping each constant's name to the
 * constant, for example "NoFlash" to NoFlash.
 */
package melvefen.database.hardware.physical.kts;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum KTSMilestoneAction
{
	Flash, NoFlash
	;

	// -------------------------------------------------------
	// Register
	// -------------------------------------------------------

	private final static Map<String, KTSMilestoneAction> register;

	public final static Map<String, KTSMilestoneAction> getRegister()
	{
		return
			register;
	}

	// -------------------------------------------------------
	// Init
	// -------------------------------------------------------
	static
	{
		// The static block runs after the constants are created, so values() already holds both.
		// The map is wrapped unmodifiable, so callers of getRegister cannot change it.
		HashMap<String, KTSMilestoneAction> map = new HashMap<String, KTSMilestoneAction>();
		for (KTSMilestoneAction action : KTSMilestoneAction.values())
			map.put(action.name(), action);

		register =
			Collections.unmodifiableMap(map);
	}
}
