/*
 * Parses a fixed-width status reply string into typed fields. The constructor first calls
 * isValidStatusResponse, which looks past an optional '#' prefix and requires the character at
 * offset 4 to be 'K'. It then reads each field in sequence from offset 6, moving an index forward
 * by each field's width. Any exception during parsing is logged and the object is marked as not
 * converted. Callers should check isConversionSuccessful before trusting the getters.
 */
package melvefen.integration.eftpos.pceftpos;

import melvefen.MelveFen;

public class PCEftposStatusResponse {
	/*
	 * Response
	 * 1 byte 1 = Status OK, 0 = Failed
	 * 2 byte Response Code
	 * 20 byte Response Text
	 * 2 byte Merchant
	 * AIIC 11 byte
	 * NII 3 byte
	 * CATID 15 byte
	 * CAID 8 byte
	 * TimeOut 3 byte
	 * Logon 1 byte 1 = Logon Success, 0 = Logon Fail
	 * Pinpad serial number 16 byte
	 * Pinpad Version 16 byte
	 * Eftpos network 32 byte
	 * */
	
	public PCEftposStatusResponse(String responseString) {
		
		// Check response is correct format
		if(!isValidStatusResponse(responseString)) {
			// On a failed type check conversionSuccessful keeps its initial false, and every field
			// stays null or false.
			return;
		}
		
		// Only the first '#' counts; everything up to and including it is skipped, so for "AB#..."
		// parsing starts at position 3.
		int startPosition = 0;
		if(responseString.contains("#")) {
			startPosition = responseString.indexOf("#") + 1;
		}
		
		try {
			// Offsets 0 to 5 from the start hold the header, including the 'K' type at offset 4.
			// The fields after it total 130 characters, so the string needs at least startPosition
			// + 136 characters or a substring call throws.
			int index = startPosition + 6;
			// Get operation success
			setSuccess(responseString.substring(index, index+1).equals("1"));
			index++;
			// Response code
			setResponseCode(responseString.substring(index, index + 2));
			index += 2;
			// Response Text
			setResponseText(responseString.substring(index, index + 20));
			index += 20;
			// Merchant
			setMerchant(responseString.substring(index, index + 2));
			index += 2;
			// AIIC
			setAIIC(responseString.substring(index, index+11));
			index += 11;
			// NII
			setNII(responseString.substring(index, index + 3));
			index += 3;
			// CATID
			setCatId(responseString.substring(index, index + 15));
			index += 15;
			// CAID
			setCaId(responseString.substring(index, index + 8));
			index += 8;
			// Timeout
			setTimeout(responseString.substring(index, index + 3));
			index += 3;
			// Logon
			setLogonSuccess(responseString.substring(index, index+1).equals("1"));
			index++;
			// Pinpad serial number
			setPinpadSerialNumber(responseString.substring(index, index + 16));
			index += 16;
			// Pinpad version
			setPinpadVersion(responseString.substring(index, index+16));
			index += 16;
			// Eftpos network
			setEftposNetwork(responseString.substring(index, index + 32));
			index += 32;
			
			// Characters beyond the 32-character network field are ignored.
			setConversionSuccessful(true);
		}
		catch(Exception ex) {
			// Fields parsed before the failing substring keep their values, so a failed conversion
			// can still leave partial data readable through the getters.
			MelveFen.LOG.info("Error converting string to logon response" , ex);
			setConversionSuccessful(false);
		}
	}
	
	public static boolean isValidStatusResponse(String responseString) {
		// Null or empty input is rejected here, so the constructor never dereferences null.
		if(responseString != null && responseString.length() != 0)
		{
			int startPosition = 0;
			if(responseString.contains("#")) {
				startPosition = responseString.indexOf("#") + 1;
			}
			
			// Checking for at least startPosition + 5 characters keeps the substring at offset 4
			// in range. The longer reads in the constructor are guarded only by its catch block.
			if(responseString.length() < (startPosition + 5)) {
				return false;
			}
			return responseString.substring(startPosition + 4, startPosition + 5).equals("K");
		}

		return false;
	}
	
    private boolean success;
    private String responseCode, responseText, merchant, AIIC, NII, caId, catId, Timeout;
	private boolean logonSuccess;
	private String pinpadSerialNumber, pinpadVersion, eftposNetwork;
	private boolean conversionSuccessful = false;
	
	
	public boolean isSuccess() {
		return success;
	}


	public void setSuccess(boolean success) {
		this.success = success;
	}


	public String getResponseCode() {
		return responseCode;
	}


	public String getResponseText() {
		return responseText;
	}


	public String getMerchant() {
		return merchant;
	}


	public String getAIIC() {
		return AIIC;
	}


	public String getNII() {
		return NII;
	}


	public String getCaId() {
		return caId;
	}


	public String getCatId() {
		return catId;
	}


	public String getTimeout() {
		return Timeout;
	}


	public boolean isLogonSuccess() {
		return logonSuccess;
	}


	public String getPinpadSerialNumber() {
		return pinpadSerialNumber;
	}


	public String getPinpadVersion() {
		return pinpadVersion;
	}


	public String getEftposNetwork() {
		return eftposNetwork;
	}


	public boolean isConversionSuccessful() {
		return conversionSuccessful;
	}


	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}


	public void setResponseText(String responseText) {
		this.responseText = responseText;
	}


	public void setMerchant(String merchant) {
		this.merchant = merchant;
	}


	public void setAIIC(String aIIC) {
		this.AIIC = aIIC;
	}


	public void setNII(String nII) {
		this.NII = nII;
	}


	public void setCaId(String caId) {
		this.caId = caId;
	}


	public void setCatId(String catId) {
		this.catId = catId;
	}


	public void setTimeout(String timeout) {
		this.Timeout = timeout;
	}


	public void setLogonSuccess(boolean logonSuccess) {
		this.logonSuccess = logonSuccess;
	}


	public void setPinpadSerialNumber(String pinpadSerialNumber) {
		this.pinpadSerialNumber = pinpadSerialNumber;
	}


	public void setPinpadVersion(String pinpadVersion) {
		this.pinpadVersion = pinpadVersion;
	}


	public void setEftposNetwork(String eftposNetwork) {
		this.eftposNetwork = eftposNetwork;
	}


	public void setConversionSuccessful(boolean conversionSuccessful) {
		this.conversionSuccessful = conversionSuccessful;
	}

}
