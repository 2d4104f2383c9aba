/*
 * Lists three milestone include options, each with a display label, and builds a read-only lookup
 * from each constant's declared name to the constant once, when the class loads.
 */
package melvefen.database.hardware.physical.kts;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum KTSMilestoneInclude {
	
	LiveOnly("Live Only"),
	HoldOnly("Hold Only"),
	TotalTime("Total Time");
	
	private final static Map<String, KTSMilestoneInclude> register;
	
	static {
		HashMap<String, KTSMilestoneInclude> aMap = new HashMap<String, KTSMilestoneInclude>();
		for (KTSMilestoneInclude include: values()) {
			// The keys are enum names such as LiveOnly, not labels such as Live Only, so looking
			// up a label returns null.
			aMap.put(include.name(), include);
		}
		register = Collections.unmodifiableMap(aMap);
	}
	
	public final static Map<String, KTSMilestoneInclude> getRegister() {
		return register;
	}
	
	private final String userName;


	KTSMilestoneInclude(String yourUserName) {
		userName = yourUserName;
	}

	public String getUserName() {
		return userName;
	}

}
