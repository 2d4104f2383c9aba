package au.com.melvefen.expr;

import java.io.IOException;
import java.io.StreamTokenizer;

/**
 * Interface specifying what a Parser must be able to do for a ParseEngine.
 * @see au.com.melvefen.expr.ParseEngine
 * <p>
 * In general, the operation of parsing an expression should be divided into
 * two discrete sections. Phase one is "Tokenising" the expression, which breaks
 * the expression string into its component tokens. Phase two is further parsing
 * the tokenized list of symbols into forms more suitable for other operations,
 * such as calculation.
 * <p>
 * A phase one parser will always do the same thing (common code) to tokenize the
 * expression, such as identifying words that can't be broken any further, numbers,
 * and any other common pattern.
 * <p>
 * Phase two parsers are the ones that actually do stuff, and are different to the
 * Tokenising implementation.
 * <p>
 * The Parser implementor can take advantage of these methods being as simple as
 * possible because they will always be called within a loop (the
 * <code>formatSymbolTree</code> method of ParseEngine) that takes care of the
 * iteration and manipulation of the symbol tree.
 * <p>
 * The loop will always call these methods in the same order for every symbol
 * in the tree.
 * <ol>
 * <li><code>shouldDemote</code></li>
 * <li><code>shouldPromote</code></li>
 * <li><code>shouldCaptureNextPeer</code></li>
 * <li><code>shouldCapturePreviousPeer</code></li>
 * <li><code>shouldDelete</code></li>
 * </ol>
 *
 * Following this order, the ParseEngine will demote, promote, capture peers, and
 * delete symbols in that arangement.
 * <p>
 * Each of these methods is also passed the number of the loop iteration currently
 * being executed. This way, the method can change output depending on how many times
 * the loop has been executed. This value starts at zero (like an array index),
 * increasing by one with each loop.
 */

public interface Parser {

    /**
     * These are the commands returned by getNextPassCommand. ParseEngine asks with 0 before the
     * first pass and with the incremented pass count after each one, and keeps running passes
     * until it receives NEXT_PASS_CANCEL. An implementation that never returns that value makes
     * parse() loop forever. Before each pass onStartPass is called, and for every symbol the
     * should* methods are asked in the documented order with that pass number.
     */
    public static final int NEXT_PASS_NORMAL = 0;
    /**
     * Only this exact value reverses the walk. ParseEngine treats any value other than this and
     * NEXT_PASS_CANCEL as a normal left-to-right pass. The direction is chosen afresh for each
     * pass, so passes may alternate.
     */
    public static final int NEXT_PASS_REVERSE = 1;
    /**
     * Returned from the first call, this means no pass runs and the tree keeps the flat token
     * order from tokenizing. ParseEngine compares commands by equality, so the three values must
     * stay distinct.
     */
    public static final int NEXT_PASS_CANCEL = 2;

    /**
     * Returns the symbol ID for a given symbol string. Set's this as the ID for the relevent token.
     * @param symbolText
     * @return ID
     */
    public int getSymbolID(String symbolText);
    
    /**
     * Returns a new tokenizer for the supplied expression string (must not be already
     * tokenized values). This is intended for implementers of Parser and can also be
     * used by calling code that wishes to tokenize an expression independently from
     * the parse engine.
     *  
     * @param expression The expression string (input value).
     * @return The new StreamTokenizer.
     * @throws IOException if there is a problem.
     */
    public StreamTokenizer getNewTokenizer(String expression) throws IOException;

    /**
     * Determines whether a symbol should be promoted in the pass with the specified
     * number.
     * The return value of this method is used only by the parser engine implementation
     * to see whether to promote the symbol.
     * 
     * @param symbol The symbol to be promoted.
     * @param pass The current pass currently being performed. The first pass has
     * a value of zero (similar to an array index).
     * @return True if the top most parent is to have the symbol promoted to be a peer,
     *          false if not.
     * @see au.com.melvefen.expr.ParseEngine
     */
    public boolean shouldPromote(Symbol symbol, int pass);

    /**
     * Determines whether a symbol should have its preceding peer demoted to be a lower
     * level child in the pass with the specified number.
     *
     * @param symbol The symbol being tested for demotion of the preceding peer.
     * @param pass The current pass number.
     * @return True if the immediate previous peer should be demoted to a child of the
     *          specified symbol during this pass, false if not.
     */
    public boolean shouldDemote(Symbol symbol, int pass);

    /**
     * Determines whether a symbol should be deleted in the pass with the specified
     * number.
     * This return value is used only by the parser engine implementation
     * to see whether to delete the symbol.
     * 
     * @param symbol The symbol being tested for deletion.
     * @param pass The current pass currently being performed. The first pass has
     * a value of zero (similar to an array index).
     * @return True if the symbol should be deleted (not included in the final tree),
     *          false if not.
     * @see au.com.melvefen.expr.ParseEngine
     */
    public boolean shouldDelete(Symbol symbol, int pass);

    /**
     * Returns whether or not the next peer of the supplied symbol should be promoted
     * into being a lower level child of that symbol during this pass.
     * @see ParseEngine
     * @param symbol The symbol being tested for capture of next peer.
     * @param pass The current pass being performed. The first pass has
     * a count value of 0.
     * @return True if the next peer should be captured, false if not.
     */
    public boolean shouldCaptureNextPeer(Symbol symbol, int pass);

    /**
     * Returns whether or not the previous peer of the supplied symbol should be promoted
     * into being a lower level child of that symbol during this pass.
     * @see ParseEngine
     * @param symbol The symbol being tested for capture of previous peer.
     * @param pass The current pass being performed. The first pass has
     * a count value of 0.
     * @return True if the previous peer should be captured, false if not.
     */
    public boolean shouldCapturePreviousPeer(Symbol symbol, int pass);

    /**
     * Returns whether or not another pass through the symbol tree is required.
     * It must return an integer who's value must be
     * either {@link #NEXT_PASS_NORMAL}, {@link #NEXT_PASS_REVERSE} or
     * {@link #NEXT_PASS_CANCEL}.
     * @param lastPass The number of the pass about to be performed, starting from zero.
     * @return An integer value indicating which iteration method to perform next.
     * This can be one of:
     * <ul><li> <code>{@link #NEXT_PASS_NORMAL}</code>: The next pass should
     * be performed (always possible) in the normal LR order.</li>
     * <li> <code>{@link #NEXT_PASS_REVERSE}</code>: The next pass should
     * be performed (always possible) in the reverse order (RL).</li>
     * <li> <code>{@link #NEXT_PASS_CANCEL}</code>: No more passes are needed.
     * This can also be used to abort the operation (if something has gone horribly
     * wrong, such as an invalid symbol).</li></ul>
     */
    public int getNextPassCommand(int lastPass);

    /**
     * Called by ParseEngine at commencement of each pass over all symbols.
     * Intended to allow Parser implementors to accumulate tree information
     * (including forward connections) prior to a pass, however this is not
     * usually needed.
     *
     * @param root The root of the comlpete symbol tree being parsed.
     * @param pass The number of this pass, indicating how many times this
     *      method has been called. The first call has pass zero.
     */
    public void onStartPass(SymbolTree root, int pass);

    /**
     * Resets internal state before a new parse operation. Called at the start
     * of parse().
     */
    public void resetState();
    
}
