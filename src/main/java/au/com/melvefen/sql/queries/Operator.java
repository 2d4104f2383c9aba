package au.com.melvefen.sql.queries;

/**
 * This class encapsulates the literal SQL string operator, eg <, >, LIKE, etc, for use in Where clauses. 
 *
 */
public class Operator extends SQLElement
{
	/**
	 * Shared constants built through the private constructor, so the operand count is inferred
	 * from the text.
	 */
	public static final Operator LESS_THAN = new Operator("<");
	public static final Operator GREATER_THAN = new Operator(">");
	public static final Operator EQUALS = new Operator("=");
	public static final Operator NOT_EQUALS = new Operator("!=");
	public static final Operator IS_NULL = new Operator("IS NULL");
	public static final Operator LIKE = new Operator("LIKE");
	
	private String operation;
	private int numOperands;
	
	/**
	 * Private constructor for internal use 
	 * @param newOp
	 */
	private Operator(String newOp)
	{
		// we will assume that if it's an IS NULL then it is unary (the only one supported at this time)
		// and all others are binary
		if(newOp.equals("IS NULL"))
			this.numOperands = 1;
		else
			this.numOperands = 2;
		
		this.operation = newOp;
	}
	
	/**
	 * The caller supplies the operand count, which must be from 0 to 2 or the constructor throws.
	 */
	public Operator(String newOp, int newNumOperands)
	{
		this.operation = newOp;
		setOperandCount(newNumOperands);
	}
	
	/**
	 * Set the number of operands that this operator takes
	 * Take care! this number must always be correct.
	 * @param newOperands Number of operands this operator takes, currently only unary and binary operators are supported
	 */
	public void setOperandCount(int newOperands)
	{
		// Checked before assigning, so a rejected count leaves the previous value unchanged.
		if(newOperands < 0 || newOperands > 2)
			throw new IllegalArgumentException("Attempt to set operand count to unsupported number of operands, only unary and binary currently supported"); 	
		
		this.numOperands = newOperands;
	}

	/**
	 * Get the number of operands this operator takes.
	 * @return
	 */
	public int getOperandCount()
	{
		return this.numOperands;
	}

	/**
	 * Return the SQL operator as a string
	 * @return
	 */
	public String toString()
	{
		return this.operation;
	}
}
