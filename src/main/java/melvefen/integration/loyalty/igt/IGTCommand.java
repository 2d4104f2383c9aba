package melvefen.integration.loyalty.igt;

/**
 * Request types of the IGT loyalty protocol. toString pads each code to three digits, so
 * REDEEM_REQUEST appears on the wire as "028".
 */
public enum IGTCommand {

	PATRON_BALANCE_INQUIRY(20,"POS Patron Points Inquiry"),
	REDEEM_REQUEST(28,"POS Redeem Points"),
	POINTS_ACCRUAL_REQUEST(30,"POS Post Retail Rating");
	
	private int code;
	private String description;
	
	private IGTCommand(int code, String description){
		this.code = code;
		this.description = description;
	}
	
	public int getCommandCode(){
		return this.code;
	}
	
	@Override
	public String toString() {
		return String.format("%03d", this.code);
	}

}
