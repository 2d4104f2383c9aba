/*
 * Extends AccountHandlerException so a failure can carry context: a reason, JSON detail objects
 * added after construction, and objects passed at construction. getMessage returns the bare reason
 * when there are neither details nor objects. Otherwise it returns a JSON string with message,
 * details and objects keys, where each object is marshalled by ObjectMarshaller and keyed by its
 * simple class name and list index.
 */
package melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import melvefen.MelveFen;
import melvefen.misc.ObjectMarshaller;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailedHandlerException extends AccountHandlerException {

    protected static final String MESSAGE = "message";
    protected static final String OBJECTS = "objects";
    protected static final String DETAILS = "details";
    private final List<JSONObject> errorDetails = new ArrayList<>();
    private final List<Object> badObjects;

    public DetailedHandlerException(String reason, Object ...toLog) {
        // The prework has no sale or account and is neither ready nor locked; only its
        // errorMessage holds the reason.
        super(new OnlineOrderPrework(null, null, reason, false, false));
        // Arrays.asList wraps the varargs array, so a call with no extra objects gives an empty
        // list.
        badObjects = Arrays.asList(toLog);
    }

    public void addDetail(JSONObject object) {
        errorDetails.add(object);
    }


    public void addDetail(Object key, Object value){
        addDetail(new String[] {String.valueOf(key)}, new Object[] {value});
    }

    public void addDetail(Object[] keys, Object[] values){
        // Arrays of different lengths add no detail at all.
        if(keys.length != values.length) {
            return;
        }
        JSONObject toAdd = new JSONObject();

        try {
            for(int i = 0; i < keys.length; i++) {
                toAdd.put(String.valueOf(keys[i]), values[i]);
            }
        } catch (JSONException e) {
            MelveFen.LOG.debug("Failed to push body values into JSONObject while building a DetailedHandlerException. The detail will be omitted." , e);
        }

        errorDetails.add(toAdd);
    }

    @Override
    public String getMessage() {

        // With nothing extra to show, the message is just the reason text, which may be null.
        if(( errorDetails == null || errorDetails.isEmpty() ) && (badObjects == null || badObjects.isEmpty())) {
            return getPrework().errorMessage;
        }

        String toReturn = "";
        JSONObject object = new JSONObject();
        try {
            object.put(MESSAGE, getPrework().errorMessage);
            JSONArray details = new JSONArray(errorDetails);
            object.put(DETAILS, details);
            JSONObject objects = new JSONObject();
            ObjectMarshaller marshaller = new ObjectMarshaller();

            for(Object o : badObjects) {
                // indexOf gives the first equal element's index, so two equal Strings both get the
                // key String[0] and the later put replaces the earlier.
                String key = o.getClass().getSimpleName() + "[" + badObjects.indexOf(o) + "]";
                objects.put(key, new JSONObject(marshaller.marshal(o)));
            }

            object.put(OBJECTS, objects);

            toReturn = object.toString();
        } catch (Exception e) {
            toReturn = getPrework().errorMessage;
        }

        return toReturn;
    }
}
