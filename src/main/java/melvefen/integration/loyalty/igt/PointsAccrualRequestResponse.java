/*
 * Accrual reply that adds no fields beyond those IGTResponseHeader parses.
 */
package melvefen.integration.loyalty.igt;

public class PointsAccrualRequestResponse extends IGTResponseHeader
{
	public PointsAccrualRequestResponse()
	{
	}
}
