package melvefen.integration.eftpos.tyro.webservice.actions;

/**
 * A thing that can be done on Tyro, as a base representation.
 *
 */
public class TyroWebAction {

    /**
     * The default timeout for HTTP requests.
     */
    protected Integer TIMEOUT = 30 * 1000;
    protected final TyroWebContext context;

    /**
     * Create the action for the specified context.
     *
     * @param yourContext
     */
    public TyroWebAction(TyroWebContext yourContext) {
        context = yourContext;
    }

    protected TyroWebContext getContext() {
        return context;
    }
}
