package melvefen.database.hardware.physical.kts;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stored by name in KTSDocketData.state, so renaming a constant breaks saved rows.
 */
public enum KTSDocketState
{
	Live, Hold, Bump
	;
	
	/**
	 * The path to travel back up the movement path from bump to live, this includes bump.
	 */
	private static final List<KTSDocketState> bumpToLive =
			Collections.unmodifiableList
			(
				Arrays.asList
				(
					KTSDocketState.Bump,
					KTSDocketState.Hold,
					KTSDocketState.Live
				)
			)
	;

	
	

	// ---------------------------------------------------------
	// Register
	// ---------------------------------------------------------
	
	/**
	 * The statuses of the register
	 */
	private static final Map<String, KTSDocketState> register;
	
	/**
	 * Returns a map of strings to statuses
	 */
	public static final Map<String, KTSDocketState> getRegister()
	{
		return
			register
		;
	}
	
	// ---------------------------------------------------------
	// Static Init
	// ---------------------------------------------------------
	static
	{
		// Keyed by name(), so lookups are case-sensitive. The map is built once at class load and
		// cannot be modified.
		Map<String, KTSDocketState> map = new HashMap<String, KTSDocketState>();
		for (KTSDocketState nextState : KTSDocketState.values())
			map.put(nextState.name(), nextState);

		register =
			Collections.unmodifiableMap
			(
				map
			)
		;
	}
}
