package melvefen.integration.eftpos.smartpay.request;

/**
 * The base request holds the POS identification fields shared by pairing and transaction requests.
 */
public class SmartpayRequest {
	
	/**
	 * A Request that will be sent to a Smartpay EFTPOS device
	 */
	
	private String POSRegisterID;
	
	//Must match the name of the terminal we are attached to
	private String POSRegisterName;
	
	private String POSBusinessName;
	
	private String POSVendorName;
	
	public String getPOSRegisterID() {
		return POSRegisterID;
	}
	
	public String getPOSRegisterName() {
		return POSRegisterName;
	}
	
	public void setPOSRegisterName(String pOSRegisterName) {
		POSRegisterName = pOSRegisterName;
	}
	
	public void setPOSRegisterID(String pOSRegisterID) {
		POSRegisterID = pOSRegisterID;
	}

	public String getPOSBusinessName() {
		return POSBusinessName;
	}

	public void setPOSBusinessName(String pOSBusinessName) {
		POSBusinessName = pOSBusinessName;
	}

	public String getPOSVendorName() {
		return POSVendorName;
	}

	public void setPOSVendorName(String pOSVendorName) {
		POSVendorName = pOSVendorName;
	}
	
	/**
	 * Joins the fields as key=value pairs with '&' in a fixed order, inserted as is. For ID 12 and
	 * name Bar it gives "POSRegisterID=12&POSRegisterName=Bar&...", and unset fields print as
	 * "null".
	 */
	@Override
	public String toString(){ 
		return ("POSRegisterID="+POSRegisterID +"&POSRegisterName="+POSRegisterName+"&POSBusinessName="+POSBusinessName +"&POSVendorName="+POSVendorName);
	}
}
