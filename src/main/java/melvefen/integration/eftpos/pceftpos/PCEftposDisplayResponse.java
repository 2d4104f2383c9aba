package melvefen.integration.eftpos.pceftpos;

import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;

/**
 * Parses a display message. The type character sits four characters after the start, and fields
 * begin six characters after it. The start is just past the first '#' when one is present,
 * otherwise index 0.
 */
public class PCEftposDisplayResponse {
	
	/*
	 * Display Data
	 * 2 byte Number of lines
	 * 2 byte Line length
	 * Line Length x Number of Lines byte display data
	 * 
	 * Options
	 * 1 byte '1' Enable the cancel key, '0' disable
	 * 1 byte '1' Enable the accept yes key, '0' disable
	 * 1 byte '1' Enable the decline no key, '0' disable
	 * 1 byte '1' Enable the authorise key, '0' disable
	 * 
	 * 1 byte Input Type
	 * 1 byte Graphics code
	 * 3 byte Size of purchase analysis data, followed by the data when the size is greater than zero
	 */
	
	public String getDisplayTextAsSingle() {
		// Lines are joined with no separator and keep their own padding, so two 20-character lines
		// give one 40-character string.
		String displayString = "";
		
		for (String display : displayText) {
			displayString += display;
		}
		
		return displayString;
	}
	
	public PCEftposDisplayResponse(String responseString) {
		
		// Check response is correct format
		if(!isValidDisplayResponse(responseString)) {
			// A string failing the type check leaves every field at its default and
			// conversionSuccessful false.
			return;
		}
		
		int startPosition = 0;
		if(responseString.contains("#")) {
			startPosition = responseString.indexOf("#")+1;
		}
		
		try {
			// Example: two lines of length 20 put the four key flags at startPosition + 50 to +
			// 53, the input type at + 54, the graphics code at + 55, the 3-digit pad size at + 56
			// and the pad data from + 59.
			int index = startPosition + 6;
			
			// Get the number of display lines
			numberOfLines = Integer.parseInt(responseString.substring(index, index+2));
			index += 2;
			
			// Get the length of each display line
			lineLength = Integer.parseInt(responseString.substring(index, index + 2));
			index += 2;
					
			// Get the display text
			displayText = new ArrayList<>();
			// A line count of 0 gives an empty list, and the flags follow the line length field
			// directly.
			for(int i = 0; i < numberOfLines; i++) {
				displayText.add(responseString.substring(index, index + lineLength));
				index += lineLength;
			}
			
			// Get the option flags
			setCancelKeyFlag(responseString.substring(index, index+1).equals("1"));
			index += 1;
			
			setAcceptYesKeyFlag(responseString.substring(index, index+1).equals("1"));
			index += 1;
			
			setDeclineNoKeyFlag(responseString.substring(index, index+1).equals("1"));
			index += 1;
			
			setAuthoriseKeyFlag(responseString.substring(index, index+1).equals("1"));
			index += 1;
	
			// Get the input type
			setInputType(responseString.charAt(index));
			index += 1;
				
			// Get the graphics ID
			setGraphicsCode(responseString.charAt(index));
			index += 1;
			
			// Get the size of purchase analysis data
			int padLength = Integer.parseInt(responseString.substring(index, index + 3));
			index += 3;
			
			// A size of 0 leaves purchaseAnalysisData null.
			if(padLength > 0) {
				setPurchaseAnalysisData(responseString.substring(index, index+padLength));
			}
	
			setConversionSuccessful(true);
		}
		catch(Exception ex) {
			// A string that is too short or has a non-numeric count ends parsing here. Fields
			// already read keep their values and later ones stay at their defaults.
			MelveFen.LOG.info("Error converting string to display response", ex);
			setConversionSuccessful(false);
		}
		
	}
		
	/**
	 * Only the first '#' counts and only the type character is checked, so a string passing here
	 * can still fail in the constructor if it is too short.
	 */
	public static boolean isValidDisplayResponse(String responseString) {
		if(responseString != null && responseString.length() != 0)
		{
			int startPosition = 0;
			if(responseString.contains("#")) {
				startPosition = responseString.indexOf("#") + 1;
			}
			
			if(responseString.length() < (startPosition + 5)) {
				return false;
			}
			return responseString.substring(startPosition + 4, startPosition + 5).equals("S");
		}

		return false;
	}
	

    private char inputType, graphicsCode;
	private int numberOfLines, lineLength;
	private List<String> displayText;
	private boolean cancelKeyFlag, acceptYesKeyFlag, declineNoKeyFlag, authoriseKeyFlag, okKeyFlag;
	private String purchaseAnalysisData;
	private boolean conversionSuccessful = false;

	public char getInputType() {
		return inputType;
	}
	
	private void setInputType(char InputType) {
		this.inputType = InputType;
	}
	
	public char getGraphicsCode() {
		return graphicsCode;
	}
	
	private void setGraphicsCode(char GraphicsCode) {
		this.graphicsCode = GraphicsCode;
	}

	public boolean isCancelKeyFlag() {
		return cancelKeyFlag;
	}

	private void setCancelKeyFlag(boolean CancelKeyFlag) {
		this.cancelKeyFlag = CancelKeyFlag;
	}

	public boolean isAcceptYesKeyFlag() {
		return acceptYesKeyFlag;
	}

	private void setAcceptYesKeyFlag(boolean AcceptYesKeyFlag) {
		this.acceptYesKeyFlag = AcceptYesKeyFlag;
	}

	public boolean isDeclineNoKeyFlag() {
		return declineNoKeyFlag;
	}

	private void setDeclineNoKeyFlag(boolean DeclineNoKeyFlag) {
		this.declineNoKeyFlag = DeclineNoKeyFlag;
	}

	public boolean isAuthoriseKeyFlag() {
		return authoriseKeyFlag;
	}

	private void setAuthoriseKeyFlag(boolean AuthoriseKeyFlag) {
		this.authoriseKeyFlag = AuthoriseKeyFlag;
	}

	public boolean isOKKeyFlag() {
		return okKeyFlag;
	}

	private void setOKKeyFlag(boolean OKKeyFlag) {
		this.okKeyFlag = OKKeyFlag;
	}

	public String getPurchaseAnalysisData() {
		return purchaseAnalysisData;
	}

	private void setPurchaseAnalysisData(String PurchaseAnalysisData) {
		this.purchaseAnalysisData = PurchaseAnalysisData;
	}

	public boolean isConversionSuccessful() {
		return conversionSuccessful;
	}

	private void setConversionSuccessful(boolean conversionSuccessful) {
		this.conversionSuccessful = conversionSuccessful;
	}

	
}
