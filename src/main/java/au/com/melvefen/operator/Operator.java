package au.com.melvefen.operator;

import java.util.List;

/**
 * Represents some kind of operation.  An Operator may contain other Operators (nesting them) to build up
 * a meaningful operation.
 *
 * @param <R> The type of result to return
 */
public interface Operator<R> {

    /**
     * Gets the Value of the Operator. This should take no arguments, and simply represent the value.
     *
     * @return
     */
    public R getValue();

    /**
     * This will return the operands of the Operator.
     *
     * @return
     */
    public List<Operator> getOperands();

    /**
     * Add a new operand.
     *
     * @param operator
     */
    public void addOperand(Operator operator);

    /**
     * Max Operands for this Operator. Negative if irrelevant.
     *
     * @return
     */
    public int getMaxOperands();

    /**
     * Min Operands for this Operator.
     *
     * @return
     */
    public int getMinOperands();

    /**
     * This is what is actually written to as a string. It represents the type of Operator.
     *
     * @return
     */
    public String getLabel();

    /**
     * This should validate that the operator is valid and can/should be used.
     *
     * @return
     */
    public boolean isValid();
}
