package melvefen.integration.eftpos.pceftpos;

import melvefen.MelveFen;

/**
 * Parses a logon message, with type 'G' four characters after the start. The fixed fields take 80
 * characters from startPosition + 6, so the optional pad size begins at startPosition + 86.
 */
public class PCEftposLogonResponse 
{
	/*
	 * Response
	 * 1 byte 1 = Logon Success, 0 = Logon Fail
	 * 2 byte Response Code
	 * 20 byte Response Text
	 * CATID 8 ASCII
	 * CAID 15 ASCII
	 * Date 6 ASCII
	 * Time 6 ASCII
	 * Stan 6 byte
	 * Pinpad Version 16 bytes
	 * Optional 3 byte size of purchase analysis data, followed by the data when the size is not zero
	 * 
	 * */
	
	public PCEftposLogonResponse(String responseString) {
		
		// Check response is correct format
		if(!isValidLogonResponse(responseString)) {
			// Input that fails the type check returns with every field null and
			// conversionSuccessful false.
			return;
		}
		
		int startPosition = 0;
		if(responseString.contains("#")) {
			startPosition = responseString.indexOf("#")+1;
		}
		
		try {
			int index = startPosition + 6;
			
			// Get logon result
			setLogonSuccess(responseString.substring(index, index+1).equals("1"));
			index++;
			
			// Get response code
			setResponseCode(responseString.substring(index, index+2));
			index+=2;
			
			// Get response text
			setResponseText(responseString.substring(index, index + 20));
			index+=20;
			
			// Get card acceptor terminal id
			setCatId(responseString.substring(index, index+8));
			index+=8;
			
			// Get card acceptor id
			setCaId(responseString.substring(index, index+15));
			index+=15;
			
			// Get bank date
			setBankDate(responseString.substring(index, index+6));
			index+=6;
			
			// Get the bank time
			setBankTime(responseString.substring(index, index+6));
			index+=6;
			
			// Get the STAN
			setStan(responseString.substring(index, index+6));
			index+=6;
			
			// Get pinpad version
			setPinpadVersion(responseString.substring(index, index+16));
			index+=16;
			
			// Get purchase analysis data
			if(index + 3 <= responseString.length()) {
				int padLength = Integer.parseInt(responseString.substring(index, index+3));
				index+=3;
				// A size of 0 leaves purchaseAnalysisData null.
				if(padLength != 0) {
					setPurchaseAnalysisData(responseString.substring(index, index + padLength));
				}
			}
			
			setConversionSuccessful(true);
		}
		catch(Exception ex) {
			// A short fixed field or a non-numeric pad size lands here. Fields already read keep
			// their values.
			MelveFen.LOG.info("Error converting string to logon response" , ex);
			setConversionSuccessful(false);
		}
	}
	
	/**
	 * Only the first '#' is used, and only the type character 'G' is checked, not the length of
	 * the rest.
	 */
	public static boolean isValidLogonResponse(String responseString) {
		if(responseString != null && responseString.length() != 0)
		{
			int startPosition = 0;
			if(responseString.contains("#")) {
				startPosition = responseString.indexOf("#") + 1;
			}
			
			if(responseString.length() < (startPosition + 5)) {
				return false;
			}
			return responseString.substring(startPosition + 4, startPosition + 5).equals("G");
		}

		return false;
	}
	
    private String responseCode, responseText, catId, caId, bankDate, bankTime, stan, pinpadVersion, purchaseAnalysisData;
	private boolean logonSuccess;
	private boolean conversionSuccessful = false;

	
	public String getResponseCode() {
		return responseCode;
	}
	private void setResponseCode(String ResponseCode) {
		this.responseCode = ResponseCode;
	}
	public String getResponseText() {
		return responseText;
	}
	private void setResponseText(String ResponseText) {
		this.responseText = ResponseText;
	}
	public boolean isLogonSuccess() {
		return logonSuccess;
	}
	private void setLogonSuccess(boolean LogonSuccess) {
		this.logonSuccess = LogonSuccess;
	}
	public String getBankTime() {
		return bankTime;
	}
	public void setBankTime(String bankTime) {
		this.bankTime = bankTime;
	}
	public String getCatId() {
		return catId;
	}
	private void setCatId(String CatId) {
		this.catId = CatId;
	}
	public String getCaId() {
		return caId;
	}
	private void setCaId(String CaId) {
		this.caId = CaId;
	}
	public String getBankDate() {
		return bankDate;
	}
	private void setBankDate(String bankDate) {
		this.bankDate = bankDate;
	}
	public String getStan() {
		return stan;
	}
	private void setStan(String stan) {
		this.stan = stan;
	}
	public String getPinpadVersion() {
		return pinpadVersion;
	}
	private void setPinpadVersion(String pinpadVersion) {
		this.pinpadVersion = pinpadVersion;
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
