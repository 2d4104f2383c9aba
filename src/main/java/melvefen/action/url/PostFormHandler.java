/*
 * Posts every payload pair as form fields, leaving the URL unchanged.
 */
package melvefen.action.url;

import au.com.melvefen.util.Pair;
import au.com.melvefen.web.HttpMethod;

import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.representation.Form;

import java.util.List;

import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.action.ConfigAction;
import melvefen.integration.webservice.RestHelper;

public class PostFormHandler extends AbstractPushHandler{

    PostFormHandler(ConfigAction yourAction, TriggerActivationContext theContext){
        super(yourAction, theContext);
    }

    /**
     * Builds a form containing every pair in the list.
     */
    @Override
    Object createEntity(List<Pair<String, Object>> pairs){
        // The form is returned even when there are no pairs, so an empty form body is still sent
        // rather than a bodyless request.
        Form form = new Form();
        for(Pair<String, Object> nextPair : pairs){
            // Values go in as the raw objects, not through String.valueOf as in the query
            // handlers, and a repeated key adds another value for that field.
            form.add(nextPair.key, nextPair.value);
        }
        return form;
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
