/*
 * Static helpers for org.json: a string list becomes a JSON array with quotes stripped from each
 * element, and a put that logs failures instead of throwing.
 */
package melvefen.webresource.reports.export;

import au.com.melvefen.util.StringUtils;

import java.util.List;

import melvefen.MelveFen;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils{

	public static JSONArray toJSONArray(List<String> bits){
		JSONArray row = new JSONArray();

		for (String bit : bits){
			row.put(StringUtils.stripQuotes(bit));
		}

		return row;
	}
	
	/**
	 * Returns the same object it was given, so a failed put simply leaves that key out.
	 */
	public static JSONObject putString(JSONObject object, String key, String value) {
		try {
			object.put(key, value);
		} catch (JSONException e) {
			MelveFen.LOG.warn("Failed to put key-value pair into JSONObject!", e);
		}
		return object;
	}

}
