package melvefen.integration.piggy;

/**
 * PiggyServiceBuilder.java
 *
 * Constructs a Piggy service, for test/prod operation
 *
 */
public class PiggyServiceBuilder {

	/** R-Term ID (terminalId) of MelveFen store */
    private Long terminalId = -1L;
	/** R-Term Name of MelveFen store */
        private String terminalName = "";
	/** chainStoreId identifies R-Term chain and store */
        private Long storeId = -1L;

	/**
	 * Static, so switching testing mode changes equality for every builder in the JVM at once.
	 */
	private static boolean testingMode = false;
	
	public static void setTestingMode(boolean testingMode) {
		PiggyServiceBuilder.testingMode = testingMode;
	}
	
	public PiggyServiceBuilder setTerminalId(Long terminalId) {
		this.terminalId = terminalId;
		return this;
	}
	
	public PiggyServiceBuilder setTerminalName(String terminalName) {
		this.terminalName = terminalName;
		return this;
	}
	
	public PiggyServiceBuilder setStoreId(Long storeId) {
		this.storeId = storeId;
		return this;
	}
	
	public Long getTerminalId() {
		return this.terminalId;
	}

	public String getTerminalName() {
		return this.terminalName;
	}

	public Long getStoreId() {
		return this.storeId;
	}

	/** builds a PiggyService
	 * @return PiggyService implementation to call real Piggy Service
	 */
	public PiggyService buildPiggyService() {
		// Each call creates a new service from the current field values. Fields never set keep
		// their -1 and empty defaults.
		PiggyService piggyService = new PiggyServiceImpl(getTerminalId(), getTerminalName(), getStoreId());
		return piggyService;
	}
	
	@Override
	public boolean equals(Object o) {
		// In testing mode any object compares equal, even null or another type.
		if (testingMode) {
			return true;
		}
		
		if (o == this) {
	      return true;
	    }

	    if (o == null || !(o.getClass() == getClass())) {
	      return false;
	    }
	    
	    PiggyServiceBuilder pb = (PiggyServiceBuilder)o;
	    // Fields must be non-null. A null given to a setter makes this comparison throw.
	    if (!getTerminalId().equals(pb.getTerminalId())) {
	    	return false;
	    }
	    
	    if (!getTerminalName().equals(pb.getTerminalName())) {
	    	return false;
	    }

	    if (!getStoreId().equals(pb.getStoreId())) {
	    	return false;
	    }

	    return true;
	}

}
