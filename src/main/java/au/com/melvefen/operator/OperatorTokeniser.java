/*
 * Splits an operation string into a tree of OpToken nodes and prints such a tree back. A label
 * before an open bracket becomes a node, and text between separators or before a close bracket
 * becomes a leaf child. parseOperationString keeps a current node, descends on each open bracket
 * and climbs through parent links on each close. addToBuilder prints labels with their children in
 * brackets, separated by the separator character.
 */
package au.com.melvefen.operator;

import java.util.ArrayList;
import java.util.List;

public class OperatorTokeniser {

    private final char open;
    private final char close;
    private final char separate;

    public OperatorTokeniser(char open, char close, char separate) {
        this.open = open;
        this.close = close;
        this.separate = separate;
    }

    public OpToken tokenise(String value) {
        OpToken root = null;

        // Unbalanced bracket counts give null instead of an exception.
        if (smellsValid(value)) {
            // Spaces are removed before parsing unless the text contains a double quote, so 'Start
            // Of Day(1d)' becomes 'StartOfDay(1d)'.
            root = value.contains("\"") ? parseOperationString(value) : parseOperationString(value.replace(" ", ""));
        }

        return root;
    }

    /**
     * This is done to ensure that the number of open and close brackets are equal.
     */
    protected boolean smellsValid(String operationString) {
        // Only counts are compared, not order, so text like 'x)(y' passes here and fails later in
        // parsing.
        int openCount = 0;
        int closeCount = 0;
        for (int i = 0; i < operationString.length(); i++) {
            if (open == operationString.charAt(i)) {
                openCount++;
            } else if (close == operationString.charAt(i)) {
                closeCount++;
            }
        }

        return openCount == closeCount;
    }

    /**
     * Have to parse out the operation, we go through the string and identify what it represents.
     *
     * @param value
     * @return
     */
    private OpToken parseOperationString(String value) {
        OpToken current = null;
        // labelStart marks where the text of the next label or leaf begins, just after the last
        // delimiter.
        int labelStart = 0;

        for (int i = 0; i < value.length(); i++) {
            // Example 'A(B(x),y)': the first bracket makes root A; the second makes B under A; x
            // is added to B at its close, after which current returns to A; y is added to A at the
            // final close.
            if (value.charAt(i) == open) {
                OpToken holder = new OpToken();
                if (current != null) {
                    current.subTokens.add(holder);
                    holder.parent = current;
                }
                current = holder;
                holder.label = value.substring(labelStart, i);
                labelStart = i + 1;
            } else if (current != null && value.charAt(i) == close) {
                // An empty pair such as 'A()' adds no leaf.
                if (labelStart != i) {
                    OpToken constToken = new OpToken();
                    constToken.label = value.substring(labelStart, i);
                    current.subTokens.add(constToken);
                    constToken.parent = current;
                }
                labelStart = i + 1;
                if (current.parent == null) {
                    // Parsing stops as soon as the root's bracket closes, so trailing text is not
                    // read: 'A(x)B' yields only A(x).
                    return current;
                }
                current = current.parent;
            } else if (current != null && value.charAt(i) == separate) {
                // A separator right after a close bracket adds nothing, because that operand was
                // already added as a nested node. In 'A(x,y)', by contrast, the comma adds x.
                if (value.charAt(i - 1) != close) {
                    OpToken constToken = new OpToken();
                    constToken.label = value.substring(labelStart, i);
                    current.subTokens.add(constToken);
                    constToken.parent = current;
                }
                labelStart = i + 1;
            }
        }

        // With no open bracket, the whole string becomes one leaf token, for example '2d' or
        // 'now'.
        if (current == null) {
            OpToken constToken = new OpToken();
            constToken.label = value;
            return constToken;
        } else {
            // Reached when the root never closes, as with 'x)(y', where the bracket opened at the
            // end has no matching close.
            throw new IllegalStateException("Invalid operator string.");
        }
    }

    /**
     * This is a structure that is used to represent what the above functions decipher.
     * This is subsequently used to create Operators.
     */
    public static class OpToken {
        /**
         * Text before the node's open bracket, or the whole text of a leaf.
         */
        String label;
        /**
         * Null for the root; used to climb back out when a bracket closes.
         */
        OpToken parent;
        List<OpToken> subTokens = new ArrayList<>();

        public List<OpToken> getSubTokens() {
            return subTokens;
        }
    }

    public String toString(OpToken token) {
        final StringBuilder SB = new StringBuilder();
        addToBuilder(token, SB);
        return SB.toString();
    }

    private void addToBuilder(OpToken token, final StringBuilder SB) {
        SB.append(token.label);
        final int size = token.subTokens.size();
        // Leaves print as their label alone, so a childless node loses any empty brackets it was
        // written with.
        if (size > 0) {
            SB.append(open);
            for (int i = 0; i < size; i++) {
                addToBuilder(token.subTokens.get(i), SB);
                if (i < size - 1) {
                    SB.append(separate);
                }
            }
            SB.append(close);
        }
    }
}
