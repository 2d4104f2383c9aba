/*
 * Sends a configured action's payload to its URL over HTTP using a template method. push builds a
 * resource for the action's URL and adds basic auth when a username is set. It then evaluates the
 * payload operators against the trigger context into key/value pairs, and lets the subclass adjust
 * the resource, build a body and name the HTTP method. Parsed payload operators are stored back on
 * the action, so later pushes of the same action object skip parsing.
 */
package melvefen.action.url;

import au.com.melvefen.operator.Operator;
import au.com.melvefen.util.Pair;

import com.sun.jersey.api.client.WebResource;

import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.action.ActionHelper;
import melvefen.database.misc.action.ConfigAction;
import melvefen.database.users.User;
import melvefen.integration.webservice.RestHelper;

abstract class AbstractPushHandler implements ActionPushHandler{

    final ConfigAction action;
    final ActionHelper actionHelper = new ActionHelper();
    final TriggerActivationContext context;

    AbstractPushHandler(ConfigAction yourAction, TriggerActivationContext theContext){
        action = yourAction;
        // A null context is replaced by one built around the system user, so payload pairs can
        // still be evaluated when no trigger supplied a context.
        context = theContext == null
                ? new TriggerActivationContext(new EventContext(User.getSystemUser()))
                : theContext;
    }

    @Override
    public void push(){
        RestHelper helper = new RestHelper();
        WebResource resource = helper.getResource(action.getUrl());

        if(action.getWebConfig().getUsername() != null){
            resource = helper.addBasicAuth(resource,
                    action.getWebConfig().getUsername(),
                    action.getWebConfig().getPassword());
        }

        //Get the pairs to post:
        List<List<Operator>> operators = getOperators();

        List<Pair<String, Object>> pairs = actionHelper.getPayloadPairs(context, operators);

        // Parameters must be added before the request is sent, and the same pairs feed both this
        // step and the entity.
        resource = modifyParameters(resource, helper, pairs);

        Object entity = createEntity(pairs);

        // A null entity means the request goes out with no body, which is how the query handlers
        // work.
        if(entity != null){
            resource.method(getMethod(), entity);
        }else{
            resource.method(getMethod());
        }
    }

    List<List<Operator>> getOperators(){
        List<List<Operator>> ops = action.getPayloadOperators();
        // decipherPayload runs only while the action has no cached operators, normally on the
        // first push of that action object.
        if(ops == null){
            ops = actionHelper.decipherPayload(action.getPayload());
            action.setPayloadOperators(ops);
        }
        return ops;
    }

    abstract Object createEntity(List<Pair<String, Object>> pairs);
    abstract String getMethod();
    abstract WebResource modifyParameters(WebResource resource, RestHelper helper, 
                                    List<Pair<String, Object>> pairs);
}
