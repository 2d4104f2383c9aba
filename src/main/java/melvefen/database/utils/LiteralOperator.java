/*
 * Yields a fixed string and takes no operands. getValue strips surrounding double quotes when both
 * are present, while getLabel always wraps the stored text in quotes for display.
 */
package melvefen.database.utils;

import au.com.melvefen.operator.Operator;
import au.com.melvefen.util.StringUtils;

import java.util.Collections;
import java.util.List;

/**
 * I simply return the value of the literal
 */
public class LiteralOperator implements Operator<String>{

    private final String literal;
    public LiteralOperator(String value){
        this.literal = value;
    }

    @Override
    public String getValue() {
        // Both ends must be quotes: "\"abc\"" yields abc, while "\"abc" comes back unchanged; the
        // literal must not be null.
        if(literal.startsWith("\"")&&literal.endsWith("\"")){
            return StringUtils.stripQuotes(literal);
        }
        return literal;
    }

    @Override
    public List<Operator> getOperands() {
        return Collections.emptyList();
    }

    @Override
    public void addOperand(Operator operand) {
        //nothing to do here
    }

    @Override
    public String getLabel() {
        // Wraps the raw literal, so an already quoted literal such as "\"x\"" gets doubled quotes
        // in its label.
        return "\""+literal+"\"";
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public int getMaxOperands() {
    	return 0;
    }

    @Override
    public int getMinOperands() {
    	return 0;
    }
}
