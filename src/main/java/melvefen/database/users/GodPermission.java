/*
 * Permission subclass that reuses its name as its description and makes a group with no link for
 * it fall back to HIDDEN.
 */
package melvefen.database.users;

public final class GodPermission extends Permission {

	@Override
	public String getName() {
		return "Reserved for MelveFen Supervisor only";
	}

	@Override
	public String getDescription() {
		return getName();
	}

	@Override
	public String getCategory() {
		return "System";
	}

	@Override
	String getDefaultPermission() {
		return "HIDDEN";
	}
}
