package melvefen.database.reports.contest;

/*
 * list of indexes for contest report
 */
public enum ContestMultiKeyIndex {
	/**
	 * Positions inside a contest MultiKey. Position 0 holds the user id.
	 */
	User(1),
	DayPart(2);
	
	final int value;
	
	private ContestMultiKeyIndex(int index) {
		this.value = index;
	}
	
	public int getValue() {
		return value;
	}
}
