/*
 * Immutable pairing of a numeric reading with the ScalesStatus that qualifies it; both fields are
 * final and are set only by the constructor.
 */
package melvefen.database.hardware.physical.scales;

public class ScalesResult
{
	public ScalesResult(double theValue, ScalesStatus theStatus)
	{
		value = theValue;
		status = theStatus;
	}
	
	public
	ScalesStatus getStatus()
	{
		return status;
	}
	
	public
	double getValue()
	{
		return value;
	}
	
	private final double value;
	private final ScalesStatus status;
}
