package au.com.melvefen.util.finance.tax;

/**
 * Tax codes reduced to their simplest information sequence rate 
 */
public interface TaxCodeI {
	/**
	 * @return the human readable code
	 */
	public String getCode();

	/**
	 * @return the order the tax is added to the base price - ignore it you don't use
	 * sequential taxes. if using sequential taxes the lowest sequence has tax added first
	 */
	public int getSequence();
	
	
	/**
	 * @return the rate of the tax e.g. 0.1d
	 */
	public double getRate();
}
