/*
 * Builds the balance-inquiry request by extending the base header block with patron-specific
 * fields.
 */
package melvefen.integration.loyalty.igt;

import melvefen.database.sales.Customer;

class PatronBalanceInquiryCommand extends IGTCommandHeader
{
	PatronBalanceInquiryCommand(Customer customer)
	{
		super(IGTCommand.PATRON_BALANCE_INQUIRY, customer);
	}
	
	public  String buildMessageBlock()
	{
		// STX	STATION_NO	TRANS_NO	COMMAND_CODE	CARD_NO	ATTENDANT_NO	TYPE_METHOD	ETX
		StringBuilder builder = new StringBuilder(super.buildMessageBlock());
		
		// Card-or-member number, attendant and request type go after the base block in that order,
		// each followed by a tab, including the last.
		builder.append(getCardOrMemberNumber()).append("\t");
		builder.append(getAttendant()).append("\t");		
		builder.append(getRequestType()).append("\t");
		
		return builder.toString();
	}
}
