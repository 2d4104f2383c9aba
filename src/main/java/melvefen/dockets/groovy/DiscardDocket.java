package melvefen.dockets.groovy;

/**
 * Sent to a printer after a failed docket: marks the end of what was printed and cuts it off.
 */
public class DiscardDocket extends AbstractXmlDocket {

	@Override
	protected void build() {
		rule();
		line("discard", "center", "big", "*** DISCARD ***");
		rule();
		cut();
	}
}
