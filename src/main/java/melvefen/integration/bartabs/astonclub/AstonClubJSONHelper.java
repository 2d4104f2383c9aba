/*
 * Converts a JSON reply from the bar-tab service into a BarTabResponse. It returns one only when
 * the parsed object has both the Error and Message keys, and returns null for null, empty or
 * incomplete input.
 */
package melvefen.integration.bartabs.astonclub;

import java.util.Map;

import melvefen.integration.jaxb.astonclubbartab.BarTabResponse;

import org.eclipse.jetty.util.ajax.JSON;

class AstonClubJSONHelper {
    private static final String KEY_ERROR = "Error";
    private static final String KEY_MESSAGE = "Message";

    public static BarTabResponse getBarTabResponseFromString(String json) {
        if (json != null && !json.isEmpty()) {
            Map<String, Object> result = (Map<String, Object>) JSON.parse(json);

            if (result.containsKey(KEY_ERROR) && result.containsKey(KEY_MESSAGE)) {
                BarTabResponse barTabResponse = new BarTabResponse();

                barTabResponse.setError((Boolean) result.get(KEY_ERROR));
                barTabResponse.setMessage((String) result.get(KEY_MESSAGE));

                return barTabResponse;
            }
        }

        return null;
    }
}
