package au.com.melvefen.expr;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for building RPN type expression parsers. This class defines a structure
 * for very basic operators that act upon one or more of its neighbouring peers (those
 * in the same group).
 * <p>
 * This general parser uses passes as follows:
 * <ol>
 * <li>Unify two character operators that were tokenized as single characters</li>
 * <li>Convert bracketed expressions into nested expressions</li>
 * <li>Capture the operands of the registered operators, one pass per operator
 * group, in the order the operators were added</li>
 * </ol>
 *  
 */

public class RPNParser extends DefaultParser
{

    public static final int OPERATE_ON_NONE = 0;
    public static final int OPERATE_ON_PREVIOUS = 1;
    public static final int OPERATE_ON_NEXT = 2;
    /**
     * Sets both capture flags. ParseEngine captures the next peer before the previous one, and
     * each capture becomes the first child, so "a + b" leaves "+" with children a then b.
     */
    public static final int OPERATE_ON_NEIGHBOURING = 3;
    
    // Pass order
    final protected static int PASS_UNIFY_OPERATORS = 0;
    final protected static int PASS_BRACKETS = 1;
    /**
     * Operator passes start here, after unifying (0) and brackets (1). setupPass numbers them
     * upward from this value.
     */
    final protected static int PASS_FIRST_OPERATOR = 2;

    /**
     * These four lists are parallel and indexed together. operatorsClose holds the closing text,
     * or null for a plain operator; operatorFlags holds the OPERATE_ON value; operatorOrder holds
     * the pass. Lookups use indexOf, so if the same text is registered twice only the first entry
     * counts.
     */
    private List<String> operators = new ArrayList<String>();
    private List<String> operatorsClose = new ArrayList<String>();
    private List<Integer> operatorFlags = new ArrayList<Integer>();
    private List<Integer> operatorOrder = new ArrayList<Integer>();
    
    //Used internally to demote the next evaluated preceding peer
    private boolean demoteNext = false;

    //Create a new RPNParser object.
    public RPNParser()
    {
        resetState();
    }

    /**
     * Adds an operator to the list, evaluated in a new pass.
     * @param operator the operator string
     * @param operateOn the operate on value of the specified operator
     */
    public void addOperator(String operator, int operateOn)
    {
        addOperator(operator, operateOn, false);
    }

    /**
     * Adds an operator to the list, optionally evaluated during the same pass as the
     * operator previously added.
     * @param operator the operator string
     * @param operateOn the operate on value of the specified operator
     * @param samePass true to use the same pass as the last added operator
     */
    public void addOperator(String operator, int operateOn, boolean samePass)
    {
        operators.add(operator);
        operatorsClose.add(null);
        operatorFlags.add(Integer.valueOf(operateOn));
        // The pass is fixed at registration, so call order sets precedence. Registering "*" then
        // "+" puts them in passes 2 and 3. In "a + b * c" the "*" captures b and c first, then "+"
        // captures a and that group.
        setupPass(samePass);
    }

    /**
     * Adds an open operator to the list. Each open operator requires a closing bracket
     * operator, e.g. "(" and ")".
     * @param openOp the operator used to open a sub expression
     * @param closeOp the operator used to close a sub expression
     * @param operateOn the operate on value of the specified operator
     */
    public void addBracketOperator(String openOp, String closeOp, int operateOn)
    {
        addBracketOperator(openOp, closeOp, operateOn, false);
    }

    /**
     * Adds an open operator to the list. Each open operator requires a closing bracket
     * operator, e.g. "(" and ")".
     * @param openOp the operator used to open a sub expression
     * @param closeOp the operator used to close a sub expression
     * @param operateOn the operate on value of the specified operator
     * @param samePass true to use the same pass as the last added operator
     */
    public void addBracketOperator(String openOp, String closeOp, int operateOn, boolean samePass)
    {
        operators.add(openOp);
        operatorsClose.add(closeOp);
        operatorFlags.add(Integer.valueOf(operateOn));
        // Only the opening text is recorded as an operator; the closing text is kept in
        // operatorsClose at the same index.
        setupPass(samePass);
    }

    /**
     * Returns true to promote closing brackets during the bracket pass.
     * @see au.com.melvefen.expr.Parser#shouldPromote(au.com.melvefen.expr.Symbol, int)
     */
    public boolean shouldPromote(Symbol symbol, int pass)
    {
        // This runs before shouldDelete for the same symbol, so a closing bracket is first lifted
        // out of its group to follow the opening bracket, then deleted.
        if(pass == PASS_BRACKETS)
            return isClosingBracket(symbol.getText());
        else
            return false;
    }

    /**
     * Demotes the symbol following an opening bracket during the bracket pass.
     * @see au.com.melvefen.expr.Parser#shouldDemote(au.com.melvefen.expr.Symbol, int)
     */
    public boolean shouldDemote(Symbol symbol, int pass)
    {
        // Called for each symbol in turn, so demoteNext carries whether the previous symbol was an
        // opening bracket. The symbol after it is demoted and takes its following peers along. So
        // "( a + b ) * c" becomes "(" holding a, + and b; ")" is promoted out and deleted, leaving
        // "*" and c as peers.
        if(pass == PASS_BRACKETS)
        {
            boolean demoteCurrent = demoteNext;
            demoteNext = isOpeningBracket(symbol.getText());
            return demoteCurrent;
        }
        else
            return false;
    }

    /**
     * Returns whether or not the current symbol should be deleted during this pass.
     * In the unify pass, a single character that completes a two character operator
     * with its previous peer is merged into that peer and deleted. In the bracket pass,
     * closing brackets are deleted.
     * @see au.com.melvefen.expr.Parser#shouldDelete(au.com.melvefen.expr.Symbol, int)
     */
    public boolean shouldDelete(Symbol symbol, int pass)
    {
        String text = symbol.getText();
        //Unify operators
        if(pass == PASS_UNIFY_OPERATORS)
        {
            if(text.length() == 1)
            {
                //Check if the second character of any long operator looks
                //the same as the current operator is being sought.
                for(int i = 0; i < operators.size(); i++)
                {
                    String operator = operators.get(i);
                    // With "<=" registered, tokens "<" and "=" merge. At "=", the previous peer's
                    // first character matches, so that peer is rewritten to "<=" and "=" is
                    // deleted. Only the first character of the previous peer is compared, and only
                    // two-character operators take part.
                    if(operator.length() == 2 && (operator.charAt(1) == text.charAt(0)))
                    {
                        Symbol prevSymbol = symbol.getPreviousPeer();
                        if(prevSymbol != null)
                        {
                            String prevSymbolText = prevSymbol.getText();
                            if((operator.charAt(0) == prevSymbolText.charAt(0)))
                            {
                                prevSymbol.setText(operator);
                                prevSymbol.setID(getSymbolID(operator));
                                return true;
                            }
                        }
                    }
                }
            }
        }
        else if(pass == PASS_BRACKETS)
        {
            return isClosingBracket(symbol.getText());
        }
        
        return false;
    }
    
    //returns the order of the supplied operator
    public int getPassForOperator(String str)
    {
        int index = operators.indexOf(str);
        
        // Returns -1 for unregistered text. Since operator passes start at 2, such text never
        // matches the current pass.
        if(index == -1)
            return -1;
        
        Integer passNum = (Integer)operatorOrder.get(index);
        return passNum.intValue();
    }

    /**
     * Returns whether or not to capture the next peer. This is only true in the
     * operator's own pass, for operators that operate on the next or neighbouring peers.
     * @see au.com.melvefen.expr.Parser#shouldCaptureNextPeer(au.com.melvefen.expr.Symbol, int)
     */
    public boolean shouldCaptureNextPeer(Symbol symbol, int pass)
    {
        String text = symbol.getText();
        //Unify operators don't capture peers
        if(pass < PASS_FIRST_OPERATOR)
            return false;
        else if(getPassForOperator(text) != pass)
            return false;
        int operateOn = getOperateOnFlag(text);
        return (operateOn == OPERATE_ON_NEXT || operateOn == OPERATE_ON_NEIGHBOURING);
    }

    /**
     * Returns whether or not to capture the previous peer. This is only true in the
     * operator's own pass, for operators that operate on the previous or neighbouring peers.
     * @see au.com.melvefen.expr.Parser#shouldCapturePreviousPeer(au.com.melvefen.expr.Symbol, int)
     */
    public boolean shouldCapturePreviousPeer(Symbol symbol, int pass)
    {
        String text = symbol.getText();
        //Unify operators don't capture peers
        if(pass < PASS_FIRST_OPERATOR)
            return false;
        else if(getPassForOperator(text) != pass)
            return false;
        
        int operateOn = getOperateOnFlag(text);
        return ((operateOn == OPERATE_ON_PREVIOUS) || (operateOn == OPERATE_ON_NEIGHBOURING));
    }

    //Returns the total number of passes
    public int getNumPasses()
    {
        // With operator passes 2 and 3 this returns 5, so getNextPassCommand allows passes 0
        // through 4. With no operator registered, get(-1) throws IndexOutOfBoundsException.
        int lastIndex = operatorOrder.size() - 1;
        Integer lastPass = (Integer)operatorOrder.get(lastIndex);
        return (lastPass.intValue() + 2);
    }
    
    /**
     * Returns whether or not to make another pass through the tree. All passes
     * are performed in normal order; once all passes are done, cancel is returned.
     * @see au.com.melvefen.expr.Parser#getNextPassCommand(int)
     */
    public int getNextPassCommand(int lastPassCommand)
    {
        // The argument is the number of the pass about to run, not a command.
        if(lastPassCommand < getNumPasses())
            return Parser.NEXT_PASS_NORMAL;
        else
            return Parser.NEXT_PASS_CANCEL;
    }

    /**
     * Resets internal state before a new parse operation. Called at the start
     * of parse().
     */
    public void resetState()
    {
        demoteNext = false;
    }

    /**
     * Checks to see whether or not a string is a known opening bracket.
     * @param token
     * @return true if it is in the opened list and has a closing operator
     */
    public boolean isOpeningBracket(String token)
    {
        int index = operators.indexOf(token);
        if(index != -1)
        {
            // An opening bracket is a registered operator with a non-null closing text.
            return operatorsClose.get(index) != null;
        }
        return false;
    }

    /**
     * Checks to see whether or not a string is a known closing bracket
     * @param token the supplied oerator
     * @return true if the token is registered as a closing operator
     */
    public boolean isClosingBracket(String token)
    {
        // Matches any registered closing text, without regard to which opening bracket is open.
        return operatorsClose.contains(token);    }

    /**
     * Checks to see whether or not a string is a known operator
     * @param token the supplied operator
     * @return true when the list contains the specified operator
     */
    public boolean isOperator(String token)
    {
        return operators.contains(token);
    }

    /**
     * Gets the operate on flag for the supplied operator.
     * @param symbolText the supplied operator
     * @return the operate on flag of the specified symbol
     */
    private int getOperateOnFlag(String symbolText)
    {
        int index = operators.indexOf(symbolText);
        if(index != -1)
        {
            Integer flag = operatorFlags.get(index);
            return flag.intValue();
        }
        return OPERATE_ON_NONE;
    }
    
    private void setupPass(boolean samePass)
    {
        //how many passes?
        int lastPass = -1;
        if(operatorOrder.isEmpty())
            lastPass = -1;
        else
        {
            int lastIndex = operatorOrder.size() - 1;
            Integer lastElement = (Integer)operatorOrder.get(lastIndex);
            lastPass = lastElement.intValue();
        }
        
        Integer pass = null;
        // The first operator always gets PASS_FIRST_OPERATOR, even with samePass set. Adding "*",
        // then "/" with samePass, then "+" gives passes 2, 2 and 3.
        if(lastPass == -1)
            pass = Integer.valueOf(PASS_FIRST_OPERATOR);
        else
        {
            if(samePass)
                pass = Integer.valueOf(lastPass);
            else
                pass = Integer.valueOf(lastPass + 1);
        }
        
        operatorOrder.add(pass);
        
    }

}
