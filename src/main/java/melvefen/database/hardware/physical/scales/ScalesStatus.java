/*
 * States that can accompany a scale reading; every ScalesResult carries one of them.
 */
package melvefen.database.hardware.physical.scales;

public enum ScalesStatus
{
	Zero,
	OK,
	Unreachable,
	Minus,
	Overload,
	Unstable,
	Unlevel,
	GeneralError
}
