package melvefen.hom.commandqueue.actionImpl;

import melvefen.hom.commandqueue.InvalidMessageAction;
import melvefen.hom.commandqueue.MessageAction;

/**
 * Base MessageAction implementation. Sub classes are only required to implement
 * the {@link MessageAction#setParameter(javax.jms.Message)} and
 * {@link java.util.concurrent.Callable#call()}.
 * Protected sub-class constructors need to invoke {@link
 * #AbstractMessageAction(melvefen.hom.commandqueue.MessageAction,
 * melvefen.hom.commandqueue.InvalidMessageAction) } which sets the reply and
 * invalid message actions.
 */
public abstract class AbstractMessageAction<V> implements MessageAction
{

    private final MessageAction replyAction;
    private final transient InvalidMessageAction invalidMessageAction;
    private volatile boolean called = false;

    /**
     * This constructor is implemented to ensure that "the default" is to have a
     * null reply action.
     *
     * @deprecated
     */
    @Deprecated
    protected AbstractMessageAction()
    {
        this(null, null);
    }

    /**
     * Protected constructor, sets the reply and invalid message actions.
     *
     * @param reply - may be null
     * @param invalidMessage - may be null
     */
    protected AbstractMessageAction(MessageAction reply, InvalidMessageAction invalidMessage)
    {
        replyAction = reply;
        invalidMessageAction = invalidMessage;
    }

    /**
     * Return the reply action, as passed in via the constructor.
     *
     * @return the reply action, may be null
     */
    public MessageAction getReplyAction()
    {
        return replyAction;
    }

    public InvalidMessageAction getInvalidAction()
    {
        return invalidMessageAction;
    }

    protected synchronized void setCalled()
    {
        if (called)
        {
            throw new IllegalStateException("This action has already been called");
        }
        called = true;
    }
}
