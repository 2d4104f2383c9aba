package melvefen.gui.scroll;

import java.util.EventObject;

/**
 * Page Change event
 */
public class PageChangeEvent extends EventObject
{
    /**
     * Page number the event was fired for. The source is always the CustomScrollPane given to the
     * constructor.
     */
    private int page;

    /**
     * Constructor.
     * @param scrollPaneSource the object that fired the event.
     * @param newPage the page that the event is fired for.
     */
    public PageChangeEvent(CustomScrollPane scrollPaneSource, int newPage)
    {
        super(scrollPaneSource);
        this.page = newPage;
    }

    /**
     * Get the page for the event.
     * @return the page for the event.
     */
    public int getPage()
    {
        return page;
    }
}
