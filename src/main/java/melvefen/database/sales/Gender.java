/*
 * Defines two gender values and a read-only map from each constant's exact name to that constant,
 * built once when the enum class loads.
 */
package melvefen.database.sales;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum Gender  {
	Male, Female;

	private static final Map<String, Gender> register;

	static {
		HashMap<String, Gender> aMap = new HashMap<String, Gender>();
		for (Gender gender : Gender.values()) {
			aMap.put(gender.name(), gender);
		}
		register = Collections.unmodifiableMap(aMap);
	}
	
	public static final Map<String, Gender> getRegister() {
        return register;
    }
}
