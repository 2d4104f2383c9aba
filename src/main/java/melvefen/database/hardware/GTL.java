/*
 * Three modes; only Standard answers true to isArrangeOnJoin, None and Linked answer false.
 */
package melvefen.database.hardware;

public enum GTL {
	None(false),
	Standard(true),
	Linked(false);

	private final boolean arrangeOnJoin;

	private GTL(boolean arrangeOnJoin) {
		this.arrangeOnJoin = arrangeOnJoin;
	}

	public boolean isArrangeOnJoin() {
		return arrangeOnJoin;
	}
}
