package melvefen.integration.onlinesales.notifier;

import melvefen.database.sales.Account;

/**
 * Pending update of an object that is to be sent online
 */
class OnlineUpdate {
	Long id;
	Class clazz;
	boolean available;
	int attempt = 0;
	Account account;

	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (other == null || !(other instanceof OnlineUpdate)) return false;
		// id and clazz must be non-null. Equality ignores availability, attempt and account, so
		// later updates replace earlier ones in the map.
		return ((OnlineUpdate) other).id.equals(id) && ((OnlineUpdate) other).clazz.equals(clazz);
	}

	@Override
	public int hashCode() {
		// E.g. Account with ID 5 gives 7 + 5 = 12.
		return (int) (clazz.getSimpleName().length() + id);
	}
}
