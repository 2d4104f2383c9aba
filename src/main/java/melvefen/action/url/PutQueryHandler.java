/*
 * Sends a bodyless PUT with every payload pair appended to the URL as a query parameter;
 * PostQueryHandler extends it and changes only the verb.
 */
package melvefen.action.url;

import au.com.melvefen.util.Pair;
import au.com.melvefen.web.HttpMethod;

import com.sun.jersey.api.client.WebResource;

import java.util.List;

import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.action.ConfigAction;
import melvefen.integration.webservice.RestHelper;

class PutQueryHandler extends AbstractPushHandler{

    PutQueryHandler(ConfigAction yourAction, TriggerActivationContext theContext){
        super(yourAction, theContext);
    }   

    @Override
    Object createEntity(List<Pair<String, Object>> pairs){
        return null;
    }

    @Override
    String getMethod(){
        return HttpMethod.PUT.name();
    }

    @Override
    WebResource modifyParameters(WebResource resource, RestHelper helper,
                                 List<Pair<String, Object>> pairs){
        WebResource theResource = resource;
        for(Pair<String, Object> nextPair : pairs){
            // Each call returns a new resource that is passed into the next, so all pairs
            // accumulate. A null value is sent as the text "null".
            theResource = helper.addParameter(theResource, nextPair.key,
                                              String.valueOf(nextPair.value));
        }
        return theResource;
    }

}
