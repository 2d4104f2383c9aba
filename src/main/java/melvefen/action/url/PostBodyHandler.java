/*
 * Posts a raw body made from the first payload value, leaving the URL unchanged; any further pairs
 * are ignored.
 */
package melvefen.action.url;

import au.com.melvefen.util.Pair;
import au.com.melvefen.web.HttpMethod;

import com.sun.jersey.api.client.WebResource;

import java.util.List;

import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.action.ConfigAction;
import melvefen.integration.webservice.RestHelper;

public class PostBodyHandler extends AbstractPushHandler{

    PostBodyHandler(ConfigAction yourAction, TriggerActivationContext theContext){
        super(yourAction, theContext);
    }   

    /**
     * Returns the first value in the list, as a string.
     */
    @Override
    Object createEntity(List<Pair<String, Object>> pairs){
        // An empty payload or a null first value yields a null entity, so the base class sends the
        // POST with no body. For example, pairs (a,5),(b,6) give the body "5".
        if(pairs.isEmpty()) return null;
        Object value = pairs.get(0).getValue();
        return value == null ? value : String.valueOf(value);
    }

    @Override
    String getMethod(){
        return HttpMethod.POST.name();
    }

    @Override
    WebResource modifyParameters(WebResource resource, RestHelper helper,
                                 List<Pair<String, Object>> pairs){
        return resource;
    }

}
