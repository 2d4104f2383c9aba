/*
 * Persistent enumeration of eftpos transaction statuses. translate maps free text onto one of
 * these constants.
 */
package melvefen.database.hardware.eftpos;

import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.util.StringUtils;

import java.util.Map;

import melvefen.MelveFen;

/***
 * The status of an {@link EftposTransaction}. Use the constants.
 */
public class EftposStatus extends PersistentEnumeration
{
	public static final EftposStatus PENDING = new EftposStatus("Pending");
	public static final EftposStatus COMPLETE = new EftposStatus("Complete");
	public static final EftposStatus APPROVED = new EftposStatus("Approved");
	public static final EftposStatus DECLINED = new EftposStatus("Declined");
	public static final EftposStatus ERROR = new EftposStatus("Error");
	public static final EftposStatus CANCELLED = new EftposStatus("Cancelled");
	public static final EftposStatus REVERSED = new EftposStatus("Reversed");
	public static final EftposStatus UNKNOWN = new EftposStatus("Unknown");
	
	public static final Map<String, EftposStatus> register = buildRegister(
			PENDING,
			COMPLETE,
			APPROVED,
			DECLINED,
			ERROR,
			CANCELLED,
			REVERSED,
			UNKNOWN);
	
	public static EftposStatus translate(String string)
	{
		// Normalises the input to lower case with only its first character upper case. It then
		// returns the first status, in register iteration order, whose label appears anywhere in
		// that text. A null string throws NullPointerException.
		String value = StringUtils.firstCharToUpperCase(string.toLowerCase());
		for (EftposStatus status : register.values())
		{
			if (value.contains(status.getLabel()))
			{
				return status;
			}
		}
		
		// Text that matches no label is not rejected; it is logged and mapped to ERROR.
		MelveFen.LOG.warn("Unknown EftposStatus, will return ERROR :"+string);
		return ERROR;
	}
	
	private EftposStatus(String enumValue)
	{
		super(enumValue);
	}
	
}
