package melvefen.integration.loyalty.igt;

/**
 * Whether a request identifies the patron by card number or by member number.
 */
public enum RequestTypeMethod
{
	CARD_NUMBER("C", "Card Number"), 
	MEMBER_NUMBER("M", "Member Number");

	private String typeID;
	private String description;

	RequestTypeMethod(String typeID, String description)
	{
		this.typeID = typeID;		
		this.description = description;		
	}

	public String getTypeID()
	{
		return typeID;
	}

	public String getDescription()
	{
		return description;
	}

	/**
	 * Returns the single-letter ID, so appending a constant to a message writes "C" or "M".
	 */
	public String toString()
	{
		return typeID;
	}
}
