package melvefen.gui.scroll;

/**
 * Listener for changes in the page of a scroll pane.
 */
public interface PageChangeListener
{
    /**
     * Called when the displayed page changes.
     *
     * @param event the page change event
     */
    void pageChanged(PageChangeEvent event);
}
