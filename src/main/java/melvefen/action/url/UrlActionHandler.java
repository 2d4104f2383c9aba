/*
 * Performs a URL action by choosing a push handler from the action's push type and pushing,
 * reporting the outcome as a boolean rather than throwing.
 */
package melvefen.action.url;

import melvefen.MelveFen;
import melvefen.action.ActionHandler;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.action.ActionPushType;
import melvefen.database.misc.action.ConfigAction;

public class UrlActionHandler implements ActionHandler{

    @Override
    public boolean performAction(ConfigAction action, TriggerActivationContext triggerContext){
        try{
            ActionPushHandler handler = null;
            // Put, PostQuery and PostForm each get their own handler; any other push type falls
            // through to posting the first value as the body.
            if(action.getPushType().equals(ActionPushType.Put)){
                handler = new PutQueryHandler(action, triggerContext);
            }else if(action.getPushType().equals(ActionPushType.PostQuery)){
                handler = new PostQueryHandler(action, triggerContext);
            }else if(action.getPushType().equals(ActionPushType.PostForm)){
                handler = new PostFormHandler(action, triggerContext);
            }else{
                handler = new PostBodyHandler(action, triggerContext);
            }
            //Now, push to the url:
            handler.push();
            return true;
        }catch(Exception ex){
            // Any exception, including one from a null push type or from the push itself, is
            // logged with the URL and turned into false.
            MelveFen.LOG.warn("Couldn't post to url:" + action.getUrl(), ex);
            return false;
        }
    }

    @Override
    public Class getHandledClazz(){
        return ConfigAction.class;
    }

}
