/*
 * Single-method contract for sending an action's payload to a remote endpoint.
 */
package melvefen.action.url;

public interface ActionPushHandler{

    void push();
}
