/*
 * A serializable Callable command that reads its input from a JMS message before it runs.
 */
package melvefen.hom.commandqueue;

import java.io.Serializable;
import java.util.concurrent.Callable;

import javax.jms.Message;

public interface MessageAction<V> extends Callable, Serializable
{
 
    public void setParameter(Message param) throws Exception;
    
}
