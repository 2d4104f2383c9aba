package melvefen.integration.loyalty.igt;

import au.com.melvefen.util.DateTimeUtils;

import java.text.ParseException;
import java.util.Date;

import melvefen.MelveFen;

/**
 * Generic Base class for all the IGT Reponse Objects
 */
public abstract class IGTResponseHeader
{

	/** The Constant FIELD_SEPERATOR. */
	protected final static String FIELD_SEPERATOR = "\\t";

	/** The Constant STATION_NO_INDEX. */
	protected final static int STATION_NO_INDEX = 0;
	
	/** The Constant TRANSACTION_NO_INDEX. */
	protected final static int TRANSACTION_NO_INDEX = 1;
	
	/** The Constant COMMAND_CODE_INDEX. */
	protected final static int COMMAND_CODE_INDEX = 2;
	
	/** The Constant RETURN_CODE_INDEX. */
	protected final static int RETURN_CODE_INDEX = 3;
	
	/** The Constant MEMBERSHIP_ID_INDEX. */
	private final static int MEMBERSHIP_ID_INDEX = 4;	
	
	/** The Constant PATRONS_NAME_INDEX. */
	private final static int PATRONS_NAME_INDEX = 5;
	
	/** The Constant PATRON_POINTS_INDEX. */
	private final static int PATRON_POINTS_INDEX = 6;
	
	/** The Constant MEMBERSHIP_CLASS. */
	private final static int MEMBERSHIP_CLASS = 7;
	
	/** The Constant MEMBERSHIP_TIER_INDEX. */
	private final static int MEMBERSHIP_TIER_INDEX = 8;
	
	/** The Constant DATE_OF_BIRTH_INDEX. */
	private final static int DATE_OF_BIRTH_INDEX = 9;

	/** The station number. */
	private String stationNumber;
	
	/** The transaction number. */
	private int transactionNumber;
	
	/** The command code. */
	private int commandCode;
	
	/** The return code. */
	private IGTReturnCode returnCode;
	
	/** The membership id. */
	private String membershipID;
	
	/** The patrons name. */
	private String patronsName;
	
	/** The patron points. */
	private int patronPoints;
	
	/** The membership class. */
	private String membershipClass;
	
	/** The membership teir. */
	private String membershipTeir;
	
	/** The date of birth. */
	private Date dateOfBirth;
	
	/** The valid response. */
	private boolean validResponse;
	
	/** The show failed return code. */
	private boolean showFailedReturnCode = true;

	/**
	 * Instantiates a new iGT response header.
	 */
	IGTResponseHeader()
	{

	}

	/**
	 * Gets the station number.
	 * 
	 * @return the stationNumber
	 */
	public String getStationNumber()
	{
		return stationNumber;
	}

	/**
	 * Sets the station number.
	 * 
	 * @param stationNumber
	 *          the stationNumber to set
	 */
	public void setStationNumber(String stationNumber)
	{
		this.stationNumber = stationNumber;
	}

	/**
	 * Gets the transaction number.
	 * 
	 * @return the transactionNumber
	 */
	public int getTransactionNumber()
	{
		return transactionNumber;
	}

	/**
	 * Sets the transaction number.
	 * 
	 * @param transactionNumber
	 *          the transactionNumber to set
	 */
	public void setTransactionNumber(int transactionNumber)
	{
		this.transactionNumber = transactionNumber;
	}

	/**
	 * Gets the command code.
	 * 
	 * @return the commandCode
	 */
	public int getCommandCode()
	{
		return commandCode;
	}

	/**
	 * Sets the command code.
	 * 
	 * @param commandCode
	 *          the commandCode to set
	 */
	public void setCommandCode(int commandCode)
	{
		this.commandCode = commandCode;
	}

	/**
	 * Gets the return code.
	 * 
	 * @return the returnCode
	 */
	public IGTReturnCode getReturnCode()
	{
		return returnCode;
	}

	/**
	 * Sets the return code.
	 * 
	 * @param returnCode
	 *          the returnCode to set
	 */
	public void setReturnCode(IGTReturnCode returnCode)
	{
		this.returnCode = returnCode;
	}
	
	/**
	 * Set the return code based on the ID value.
	 * 
	 * @param code the code
	 */
	public void setReturnCode(int code)
	{		
		// An unknown code maps to INVALID_COMMAND, never to null.
		returnCode = IGTReturnCode.valueOf(code);
	}

	/**
	 * Gets the membership id.
	 *
	 * @return the membershipID
	 */
	public String getMembershipID()
	{
		return membershipID;
	}

	/**
	 * Sets the membership id.
	 *
	 * @param membershipID the membershipID to set
	 */
	void setMembershipID(String membershipID)
	{
		this.membershipID = membershipID;
	}

	/**
	 * Gets the patrons name.
	 *
	 * @return the patronsName
	 */
	public String getPatronsName()
	{
		return patronsName;
	}

	/**
	 * Sets the patrons name.
	 *
	 * @param patronsName the patronsName to set
	 */
	void setPatronsName(String patronsName)
	{
		this.patronsName = patronsName;
	}

	/**
	 * Gets the patron points.
	 *
	 * @return the patronPoints
	 */
	public int getPatronPoints()
	{
		return patronPoints;
	}

	/**
	 * Sets the patron points.
	 *
	 * @param patronPoints the patronPoints to set
	 */
	void setPatronPoints(int patronPoints)
	{
		this.patronPoints = patronPoints;
	}

	/**
	 * Gets the membership class.
	 *
	 * @return the membershipClass
	 */
	public String getMembershipClass()
	{
		return membershipClass;
	}

	/**
	 * Sets the membership class.
	 *
	 * @param value the membershipClass to set
	 */
	void setMembershipClass(String value)
	{
		this.membershipClass = value;
	}

	/**
	 * Gets the membership teir.
	 *
	 * @return the membershipTeir
	 */
	public String getMembershipTeir()
	{
		return membershipTeir;
	}

	/**
	 * Sets the membership teir.
	 *
	 * @param membershipTeir the membershipTeir to set
	 */
	void setMembershipTeir(String membershipTeir)
	{
		this.membershipTeir = membershipTeir;
	}

	/**
	 * Gets the date of birth.
	 *
	 * @return the dateOfBirth
	 */
	public Date getDateOfBirth()
	{
		return dateOfBirth;
	}

	/**
	 * Sets the date of birth.
	 *
	 * @param dateOfBirth the dateOfBirth to set
	 */
	void setDateOfBirth(Date dateOfBirth)
	{
		this.dateOfBirth = dateOfBirth;
	}
	
	/**
	 * Parses the response block.
	 * 
	 * @param responseStr
	 *          the response string
	 */
	public void parseResponseBlock(String responseStr)
	{
		if (responseStr == null)
		{
			validResponse = false;
			// A null response is recorded as the locally defined NO_RESPONSE code rather than a
			// server code.
			setReturnCode(IGTReturnCode.NO_RESPONSE);
			return;
		}
			
		// The -1 limit keeps trailing empty fields, so each index still points at its own field
		// even when the last fields are blank. For example, "1\t2\t3\t0\t" splits into 5 tokens,
		// not 4.
		String[] tokens = responseStr.split(FIELD_SEPERATOR, -1);

		// With fewer than 4 fields, the header fields are left as they were. The return code stays
		// null on a fresh object, which then fails the success check below.
		if (tokens.length >= 4) // return code is the 4th field
		{
			setStationNumber(tokens[STATION_NO_INDEX]);
			setTransactionNumber(Integer.parseInt(tokens[TRANSACTION_NO_INDEX]));
			setCommandCode(Integer.parseInt(tokens[COMMAND_CODE_INDEX]));
			// The Integer is unboxed into setReturnCode(int), so the number goes through
			// IGTReturnCode.valueOf. Any unrecognised number becomes INVALID_COMMAND. A
			// non-numeric field in any of these three lines throws NumberFormatException out of
			// this method.
			setReturnCode(Integer.valueOf(tokens[RETURN_CODE_INDEX]));
		}
				
    // Only a SUCCESS code with at least 10 fields (indices 0 to 9) counts as a valid response.
    // Fields are overwritten, never cleared, so reusing one object for a second response can keep
    // values from the first.
    if((IGTReturnCode.SUCCESS.equals(getReturnCode())) && (tokens.length >= 10))
    {
      setMembershipID(tokens[MEMBERSHIP_ID_INDEX]);
      setPatronsName(tokens[PATRONS_NAME_INDEX]);
      // A non-numeric points field throws NumberFormatException, and validResponse is then left
      // unchanged.
      setPatronPoints(Integer.parseInt(tokens[PATRON_POINTS_INDEX]));      
      setMembershipClass(tokens[MEMBERSHIP_CLASS]);
      setMembershipTeir(tokens[MEMBERSHIP_TIER_INDEX]);

      try
      {
        // If the date cannot be parsed, the error is only logged. The date of birth keeps its
        // previous value (null on a fresh object), and the response is still marked valid.
        setDateOfBirth(DateTimeUtils.getDateOfBirthFormat().parse(tokens[DATE_OF_BIRTH_INDEX]));
      }
      catch(ParseException ex)
      {
        MelveFen.LOG.error("IGT Loyalty System: Error parsing Date Of Birth" + tokens[DATE_OF_BIRTH_INDEX]);
      }
      
      validResponse = true;
    }
    else
    	validResponse = false;
	}
	
	/**
	 * Checks if is successfull.
	 * 
	 * @return true, if is successfull
	 */
	public boolean isSuccessfull()
	{
		// Checks for null first, so this returns false before any response has been parsed.
		return getReturnCode() != null && getReturnCode().equals(IGTReturnCode.SUCCESS);
	}

	/**
	 * Checks if is valid response.
	 * 
	 * @return true, if is valid response
	 */
	public boolean isValidResponse()
	{
		return validResponse;
	}

	/**
	 * Checks if is show failed return code.
	 *
	 * @return the showFailedReturnCode
	 */
	public boolean isShowFailedReturnCode()
	{
		// Defaults to true; PatronBalanceInquiryResponse turns it off.
		return showFailedReturnCode;
	}

	/**
	 * Sets the show failed return code.
	 *
	 * @param showFailedReturnCode the showFailedReturnCode to set
	 */
	public void setShowFailedReturnCode(boolean showFailedReturnCode)
	{
		this.showFailedReturnCode = showFailedReturnCode;
	}
}
