/*
 * Turns an operation string into an Operator tree and back again. A string is a label followed by
 * bracketed, comma-separated operands. createOperator(String) tokenises it with OperatorTokeniser,
 * then walks the tokens recursively, asking the subclass's makeOperatorFor for each node.
 * convertToString goes the other way: it rebuilds tokens from getLabel and getOperands and prints
 * them with the same three delimiters.
 */
package au.com.melvefen.operator;

import au.com.melvefen.operator.OperatorTokeniser.OpToken;

import melvefen.MelveFen;

public abstract class AbstractOperatorFactory implements OperatorFactory
{
	private static final char OPEN = '(';
	private static final char CLOSE = ')';
	private static final char SEPARATOR = ',';

	@Override
	public Operator createOperator(String operationString)
	{
		Operator operator = null;

		// We tokenise the string.
		OperatorTokeniser tokeniser = new OperatorTokeniser(OPEN, CLOSE, SEPARATOR);
		OpToken rootToken;
		try {
			rootToken = tokeniser.tokenise(operationString);

			// We make the operators out of those tokens.
			operator = createOperator(rootToken);
		} catch ( Exception ex ) {
			// Odd, but no further action required. It will bring back null.
			MelveFen.LOG.error("Problem parsing the Operation String :" + operationString, ex);
		}

		return operator;
	}

	protected Operator createOperator(OpToken token)
	{
		Operator op = makeOperatorFor(token.label);

		// A null from makeOperatorFor is passed back as-is at the root. Below the root, a null
		// child throws, which the string-level createOperator catches and logs.
		if ( op != null ) {
			for ( OpToken nextOperand : token.subTokens ) {
				Operator subOp = createOperator(nextOperand);
				if ( subOp == null ) {
					throw new IllegalArgumentException("Operation cannot be created.");
				}
				// Operands are added in token order, so the written order of arguments is kept.
				op.addOperand(subOp);
			}
		}

		return op;
	}

	protected abstract Operator makeOperatorFor(String label);

	@Override
	public String convertToString(Operator op)
	{
		OpToken token = convertToOpToken(op, null);
		OperatorTokeniser tokeniser = new OperatorTokeniser(OPEN, CLOSE, SEPARATOR);
		return tokeniser.toString(token);
	}

	/**
	 * parent is null for the root and the enclosing token for each child, mirroring what the
	 * tokeniser builds.
	 */
	private OpToken convertToOpToken(Operator op, OpToken parent)
	{
		OpToken token = new OpToken();
		token.label = op.getLabel();
		token.parent = parent;

		for ( Object subOp : op.getOperands() ) {
			token.subTokens.add(convertToOpToken((Operator) subOp, token));
		}

		return token;
	}

}
