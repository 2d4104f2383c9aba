/*
 * Lists the applications that can be configured; map() builds a new lookup on each call, keyed by
 * each constant's name and holding that constant.
 */
package melvefen.database.misc.application;

import java.util.HashMap;
import java.util.Map;

public enum Application
{
	Servermate, ServermateClient, Officemate, Waitermate, TouchPrepXPress, WaitermateDocker;

	public static Map<String, Application> map()
	{
		Map<String, Application> map = new HashMap<String, Application>();
		for (Application nextApp : Application.values())
		{
			map.put(nextApp.toString(), nextApp);
		}
		return map;
	}
}
