package melvefen.guicore;

import au.com.melvefen.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class CopyrightInfo. Holds the copyright, terms of use, trademark and contact text split into display lines.
 */
public class CopyrightInfo {

	/** The SPACE. */
	private static final String SPACE = " ";
	
	/** The COPYRIGHT_1_1. */
	private static final String COPYRIGHT_1_1 = "Copyright 2000-" + DateTimeUtils.getCurrentYear();
	
	/** The COPYRIGHT_1_2. */
	private static final String COPYRIGHT_1_2 = "Acme Software.";
	
	/** The COPYRIGHT_1_3. */
	private static final String COPYRIGHT_1_3 = "All Rights Reserved.";
	
	/** The COPYRIGHT_2_1. */
	private static final String COPYRIGHT_2_1 = "This software remains the";
	
	/** The COPYRIGHT_2_2. */
	private static final String COPYRIGHT_2_2 = "property of Acme Software";
	
	/** The COPYRIGHT_3_1. */
	private static final String COPYRIGHT_3_1 = "and cannot be distributed as";
	
	/** The COPYRIGHT_3_2. */
	private static final String COPYRIGHT_3_2 = "stated in Section 10 of the";
	
	/** The COPYRIGHT_3_3. */
	private static final String COPYRIGHT_3_3 = "Australian Copyright Act 1968";
	
	/** The USE_1. */
	private static final String USE_1 = "For Terms and Conditions";
	
	/** The USE_2. */
	private static final String USE_2 = "pertaining to the use of";
	
	/** The USE_3. */
	private static final String USE_3 = "this software, please visit";
	
	/** The USE_4. */
	private static final String USE_4 = "www.pos-vendor.example";
	
	/** The CLAIM_1. */
	private static final String CLAIM_1 = "MelveFen and the MelveFen logo are";
	
	/** The CLAIM_2. */
	private static final String CLAIM_2 = "trademarks of Sample Holdings PTY LTD";
	
	/** The HELP_LINK */
	private static final String HELP_LINK = "For support please visit";
	
	/** The HELP_LINK_2 */
	private static final String HELP_LINK_2 = "help.pos-vendor.example";
	
	
	
	/**
	 * Gets the copyright lines.
	 * 
	 * @return the copyright lines
	 */
	public static List<String> getCopyrightLines(){
		// Each call builds a new modifiable list, an anonymous ArrayList subclass filled in its
		// initializer. Callers may change it without affecting later calls. Lines are added in
		// display order.
		return new ArrayList<String>(){
			{
				// The year in this line is read once, when the class is initialized, not on each
				// call.
				add(COPYRIGHT_1_1);
				add(COPYRIGHT_1_2);
				add(COPYRIGHT_1_3);
				add(COPYRIGHT_2_1);
				add(COPYRIGHT_2_2);
				add(COPYRIGHT_3_1);
				add(COPYRIGHT_3_2);
				add(COPYRIGHT_3_3);
			}
		};
	}
	
	/**
	 * Gets the use lines.
	 * 
	 * @return the use lines
	 */
	public static List<String> getUseLines(){
		return new ArrayList<String>(){
			{
				add(USE_1);
				add(USE_2);
				add(USE_3);
				add(USE_4);
			}
		};
	}
	
	/**
	 * Gets the claim lines.
	 * 
	 * @return the claim lines
	 */
	public static List<String> getClaimLines(){
		return new ArrayList<String>(){
			{
				// The two trademark lines are joined with a single space into one line.
				// getPMClaimLines returns the same text as two separate lines.
				add(CLAIM_1 + SPACE + CLAIM_2);
			}
		};
	}
	
	/**
	 * Gets the PM claim lines.
	 * 
	 * @return the PM claim lines
	 */
	public static List<String> getPMClaimLines(){
		return new ArrayList<String>(){
			{
				add(CLAIM_1);
				add(CLAIM_2);
			}
		};
	}
	
	/**
	 * Gets the contact lines.
	 * 
	 * @return the contact lines
	 */
	public static List<String> getContactLines(){
		return new ArrayList<String>(){
			{
				add(HELP_LINK);
				add(HELP_LINK_2);
			}
		};
	}
	
}
