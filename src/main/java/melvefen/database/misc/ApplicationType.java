/*
 * Four application kinds; the constant order fixes each ordinal.
 */
package melvefen.database.misc;

public enum ApplicationType
{
	OfficeMate,
	WaiterMate,
	SMLicensing, Datamate;
}
