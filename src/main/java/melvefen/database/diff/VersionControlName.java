/*
 * Names the version controls; OnlineMenu is its only constant.
 */
package melvefen.database.diff;

public enum VersionControlName
{
	OnlineMenu;

}
