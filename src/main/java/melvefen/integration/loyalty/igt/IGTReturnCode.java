package melvefen.integration.loyalty.igt;

/**
 * Return codes sent by the IGT server.
 */
public enum IGTReturnCode
{

  /** This Return is returned when the command execute is successful */
  SUCCESS(0, "Command Successfull"),
  
  /**
   * Returned when the AID, the Host or the Post Card number is not numeric. Returned when the
   * Command code is not numeric
   */
  CONVERSION_ERROR(1, "Conversion or format error"),

  /** The station ID is unknown. */
  INVALID_STATION(2, "Invalid station ID"),

  /** The command code is unknown. */
  INVALID_COMMAND(3, "Invalid command code"),

  /** The message access key is invalid. */
  INVALID_ACCESS_KEY(4, "Invalid access key"),

  /** The requested card number is invalid. */
  INVALID_MEMBER(5, "Invalid member card number"),

  /**
   * The trans number is the same as the last previous transaction or an old transaction.
   */
  DUPLICATE_REQUEST(6, "Duplicate request"),

  /** The patron is on hold. */
  PATRON_ON_HOLD(7, "Patron is on hold"),

  /**
   * This message is returned when either the data in a recognized field fails a validity check or a
   * subroutine in the interface fails.
   */
  VALIDATION_FAILURE(8, "API interface configuration or data validation failure"),

  /** The points redemption requested exceeds the available limit for this patron. */
  POINTS_EXCEEDE(9, "Redemption points value exceeds available limit"),

  /** There are not enough points to cover the points redemption request. */
  INSUFFICIENT_POINTS(10, "Insufficient points"),

  /** The transaction type code is invalid. */
  INVALID_TRANS_TYPE(11, "Invalid transaction type (Note: P=points is the only valid value)."),

  /** Maximum allowable points per accrual exceeded. */
  INVALID_POINTS_TOTAL(12, "Invalid points accrual amount"),

  /** Invalid Attendant. */
  INVALID_ATTENDANT(14, "Invalid attendant"),

  /** The cardholder is not a member. */
  NOT_MEMBER(15, "Not a registered member of the club"),  
  
  /** We do not receive a response at all from the server */
  NO_RESPONSE(16, "No response recieved from the IGT Server");	

	
	private int code;
	private String description;
	
	/**
	 * NO_RESPONSE (16) is assigned by the parser when no reply arrives.
	 */
	IGTReturnCode(int code, String description)
	{
		this.code = code;		
		this.description = description;		
	}
	
	public int getCode()
	{	
		return code;
	}
	
	/**
	 * Returns the description, not the constant name; use name() for the name.
	 */
	public String toString()
	{
		return description;
	}

	/**
	 * Overloads the enum's built-in valueOf(String), matching on the numeric code and not the
	 * constant name.
	 */
	public static IGTReturnCode valueOf(int code)
	{
		for(IGTReturnCode returnCode : IGTReturnCode.values())
		{
			if(returnCode.getCode() == code)
				return returnCode;
		}
		
		// An unrecognised server code is reported as INVALID_COMMAND, the same as a real code 3.
		// For example, valueOf(13) gives INVALID_COMMAND because no constant uses 13.
		return INVALID_COMMAND;
	}
}
