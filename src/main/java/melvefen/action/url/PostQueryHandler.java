/*
 * Reuses the query-string behaviour of PutQueryHandler, sending every pair as a URL parameter with
 * no body, but issues a POST instead of a PUT.
 */
package melvefen.action.url;

import au.com.melvefen.web.HttpMethod;

import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.action.ConfigAction;

public class PostQueryHandler extends PutQueryHandler{

    PostQueryHandler(ConfigAction yourAction, TriggerActivationContext theContext){
        super(yourAction, theContext);
    }

    @Override
    String getMethod(){
        return HttpMethod.POST.name();
    }

}
