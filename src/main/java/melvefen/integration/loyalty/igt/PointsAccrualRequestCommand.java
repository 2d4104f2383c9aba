package melvefen.integration.loyalty.igt;

import melvefen.database.sales.Customer;

public class PointsAccrualRequestCommand extends IGTCommandHeader
{

	private int pointsAccrued;

	public PointsAccrualRequestCommand(Customer customer, int numPoints)
	{
		super(IGTCommand.POINTS_ACCRUAL_REQUEST, customer);
		this.setPointsAccrued(numPoints);
	}

	/**
	 * Gets the points accrued.
	 * 
	 * @return the pointsAccrued
	 */
	public int getPointsAccrued()
	{
		return pointsAccrued;
	}

	/**
	 * Sets the points accrued.
	 * 
	 * @param pointsAccrued
	 *          the pointsAccrued to set
	 */
	void setPointsAccrued(int pointsAccrued)
	{
		this.pointsAccrued = pointsAccrued;
	}
	
	/**
	 * The header block comes first, then the fields in format order, each followed by a tab. The
	 * accrual total goes between the attendant and the type method.
	 */
	public  String buildMessageBlock()
	{
		// Format
		// STX	STATION_NO	TRANS_NO	COMMAND_CODE	CARD_NO	ATTENDANT_NO	ACCRUAL_TOTAL
		// TYPE_METHOD	ETX
		StringBuilder data = new StringBuilder(super.buildMessageBlock());

		data.append(getCardOrMemberNumber()).append("\t");
		data.append(getAttendant()).append("\t");
		data.append(getPointsAccrued()).append("\t");
		data.append(getRequestType()).append("\t");

		return data.toString();
	}
}
