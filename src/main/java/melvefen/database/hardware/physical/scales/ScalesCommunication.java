/*
 * Contract for a scale link that reports whether it is ready and returns a reading paired with its
 * status.
 */
package melvefen.database.hardware.physical.scales;

public interface ScalesCommunication
{
	boolean scalesReady();
	ScalesResult getScalesResult();
}
