/*
 * Turns an action's payload text into rows of Operators and evaluates them against a trigger
 * context. decipherPayload splits the text on newlines and then on "~", and ActionOperatorFactory
 * builds an Operator from each token. The two evaluation methods first pass the context into that
 * same factory. Its marshaller and property-value operators share the factory's value helper, so
 * they read from that context. The methods then collect the operator values, either joined into
 * one string or as name/value pairs.
 */
package melvefen.database.misc.action;

import au.com.melvefen.operator.Operator;
import au.com.melvefen.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import melvefen.database.inventory.triggers.activation.TriggerActivationContext;

public class ActionHelper {

    public static final String SEPARATOR = "~";

    /**
     * The context set by the evaluation methods stays in this factory until the next such call.
     */
    ActionOperatorFactory factory = new ActionOperatorFactory();

    public List<List<Operator>> decipherPayload(String input) {
        if(input != null && !input.isEmpty()){
        	List<List<Operator>> operators = new ArrayList<List<Operator>>();
 
        	// First split on line breaks
        	String[] splits = input.split("\n");
        	for (String nextSplit : splits) {
        		List<String> subSplits = split(nextSplit);
        		// Then within each break split on SEPARATOR
        		List<Operator> subOps = new ArrayList<Operator>();
     
        		for (String nextSub : subSplits) {
        			// The trimmed length decides whether a token is kept, but the untrimmed token
        			// goes to the factory. Blank and one-character tokens are dropped.
        			if (nextSub.trim().length()  > 1) {
        				Operator nextOp = factory.createOperator(nextSub);
        				if (nextOp != null) {
        					subOps.add(nextOp);
        				}
        			}
        		}
        		// Lines that produce no operators add no row, so every returned row is non-empty.
        		if (!subOps.isEmpty()) {
        			operators.add(subOps);
        		}
        	}

        	return operators;
        }
        else{
        	// Null or empty input yields an immutable empty list.
        	return Collections.emptyList();
        }
    }
     
    List<String> split(String toSplit) {
        // String.split takes a regular expression; "~" has no special meaning there. "a~~b" gives
        // "a", "" and "b", and the empty token is later skipped by the length check.
        return Arrays.asList(toSplit.split(SEPARATOR));
    }

    public String getPayloadQueryString(TriggerActivationContext context, List<List<Operator>> operators) {
        factory.setContext(context);
        StringBuilder SB = new StringBuilder();
        for (List<Operator> nextOps : operators) {
            for (Operator subOp : nextOps) {
                // Values are appended through append(Object), so a null value becomes the text
                // "null".
                SB.append(subOp.getValue());
            }
        }
        return SB.toString();
    }

    public List<Pair<String, Object>> getPayloadPairs(TriggerActivationContext context, List<List<Operator>> operators) {
        factory.setContext(context);
        List<Pair<String, Object>> pairs = new ArrayList<Pair<String, Object>>();
        for (List<Operator> nextOps : operators) {
            Pair<String, Object> nextPair = null;
            // Rows map to pairs by size. With values "id" and 7 the pair is ("id", 7). A single
            // value v gives ("entity", v). With values "a", "b" and "c" the middle values join the
            // first to form the key, giving ("ab", "c"). An empty row gives no pair.
            if (nextOps.size() == 2) {
                nextPair = new Pair<String, Object>(String.valueOf(nextOps.get(0).getValue()), nextOps.get(1).getValue());
            } else if (nextOps.size() == 1) {
                nextPair = new Pair<String, Object>("entity", nextOps.get(0).getValue());
            } else if (nextOps.size() > 0){
                StringBuilder SB = new StringBuilder(String.valueOf(nextOps.get(0).getValue()));
                for (int i = 1; i < nextOps.size() -1; i++) {
                    SB.append(nextOps.get(i).getValue());
                }
                nextPair = new Pair<String, Object>(SB.toString(), nextOps.get(nextOps.size() - 1).getValue());
            }
            if (nextPair != null) {
                pairs.add(nextPair);
            }
        }
        return pairs;
    }
}
