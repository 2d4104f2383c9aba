package au.com.melvefen.expr;

import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.StringReader;

/**
 * An example Parser implementation used to check correct operation of the ParseEngine. The DefaultParser implementation is initialised in rendering
 * a tokenised expression, unchanged.
 * @see au.com.melvefen.expr.ParseEngine
 *  
 */

public class DefaultParser implements Parser {

    public DefaultParser() {
    }

    /*--------------------------------------------------------------------------------
     *   METHODS
     */
    /**
     * Returns the symbol ID for a given symbol string.
     */
    public int getSymbolID(String symbolText) {
        // Every token gets ID zero here.
        return 0;
    }

    /**
     * Returns a new tokenizer for the supplied expression string (must not be already
     * tokenized values). This is intended for implementers of Parser and can also be
     * used by calling code that wishes to tokenize an expression independently from
     * the parse engine.
     *  
     * @param expression The expression string (input value).
     * @return The new StreamTokenizer.
     */
    public StreamTokenizer getNewTokenizer(String expression)
    {
        Reader r = new StringReader(expression);
        StreamTokenizer tokenizer = new StreamTokenizer(r);

        // resetSyntax makes every character ordinary, which drops the default number parsing,
        // quote handling and comment characters, so only the classes set below differ. Any
        // character not listed, such as '+' or '(', comes back as its own one-character token, so
        // "<=" arrives as "<" then "=".
        tokenizer.resetSyntax();
        tokenizer.eolIsSignificant(false);
        tokenizer.lowerCaseMode(false); //don't convert to lower case.
        // Tab, newline, carriage return and every other character up to space separate tokens and
        // are never returned.
        tokenizer.whitespaceChars(0, ' '); //include white space.
        tokenizer.whitespaceChars(255, 255); //include invalid xml char.

        // No parseNumbers call follows resetSyntax, so TT_NUMBER is never produced and digits join
        // letters in one word. "x1" is one token, while "1.5" gives "1", "." and "5".
        tokenizer.wordChars('0', '9'); //ensure numbers are interpreted as words.
        tokenizer.wordChars('a', 'z'); //ensure normal text is returned in one token.
        tokenizer.wordChars('A', 'Z');
        tokenizer.wordChars('_', '_'); //ensure underscores are interpreted as normal text chars.
        // Quotes are word characters, not quote characters, so a quoted phrase is not kept
        // together. Two quoted words yield two tokens, each still carrying its quote mark.
        tokenizer.wordChars('\"', '\"'); //ensure quotes are interpreted as normal text chars.
        tokenizer.wordChars('\'', '\''); //ensure quotes are interpreted as normal text chars.

        tokenizer.slashSlashComments(false); //don't interpret // as comment.
        tokenizer.slashStarComments(false); //don't interpret /* as comment.
        return tokenizer;
    }

    /**
     * Determines whether a symbol should be promoted in the pass with the specified
     * number. This will always be false (no promotion of symbols occurs because this
     * is a default instance that does nothing to the expression symbols).
     *  
     * @param symbol The symbol to be promoted.
     * @return True if the top most parent is to have the symbol promoted to be a peer,
     *          false if not.
     */
    public boolean shouldPromote(Symbol symbol, int pass)
    {
        return false;
    }

    /**
     * Determines whether a symbol should have its preceding peer demoted to be a lower
     * level child in the pass with the specified number. This will always be false
     * (no demotion of symbols occurs).
     * @param symbol The symbol being tested for demotion of the preceding peer.
     * @param pass The current pass number.
     *  
     * @return True if the immediate previous peer should be demoted to a child of the
     *          specified symbol during this pass, false if not.
     */
    public boolean shouldDemote(Symbol symbol, int pass)
    {
        return false;
    }

    /**
     * Determines whether a symbol should be deleted in the pass with the specified
     * number. This will always be false (no deletion of symbols occurs).
     * @param symbol The symbol being tested for deletion.
     * @return True if the symbol should be deleted (not included in the final tree),
     *          false if not.
     */
    public boolean shouldDelete(Symbol symbol, int pass)
    {
        return false;
    }

    /**
     * Returns whether or not the next peer of the supplied symbol should be promoted
     * into being a lower level child of that symbol during this pass.
     * This is always false because this default instance does not act on the expression.
     *  
     * @param symbol The symbol being tested for capture of next peer.
     * @return True if the next peer should be captured, false if not.
     */
    public boolean shouldCaptureNextPeer(Symbol symbol, int pass)
    {
        return false;
    }

    /**
     * Returns whether or not the previous peer of the supplied symbol should be promoted
     * into being a lower level child of that symbol during this pass.
     * This is always false because this default instance does not act on the expression.
     *  
     * @param symbol The symbol being tested for capture of next peer.
     * @return True if the previous peer should be captured, false if not.
     */
    public boolean shouldCapturePreviousPeer(Symbol symbol, int pass)
    {
        return false;
    }

    /**
     * Returns whether or not another pass through the symbol tree is required,
     * and if so, whether or not this next pass should be performed in reverse.
     * @param lastPass The number of the pass about to be performed, starting from zero.
     *  
     * @return An integer value indicating which iteration method to perform next.
     * This can be one of:
     * <ul><li> <code>{@link #NEXT_PASS_NORMAL}</code>: The next pass should
     * be performed (always possible) in the normal LR order.</li>
     * <li> <code>{@link #NEXT_PASS_REVERSE}</code>: The next pass should
     * be performed (always possible) in the reverse order (RL).</li>
     * <li> <code>{@link #NEXT_PASS_CANCEL}</code>: No more passes are needed.
     * This can also be used to abort the operation (if something has gone horribly
     * wrong, such as an invalid symbol).</li></ul>
     * This performs a single normal pass (pass zero) and then returns
     * {@link #NEXT_PASS_CANCEL}.
     */
    public int getNextPassCommand(int lastPass)
    {
        // Only pass zero runs, in normal order. Since every should* method returns false, that
        // pass leaves the flat token list unchanged.
        return lastPass == 0 ? NEXT_PASS_NORMAL : NEXT_PASS_CANCEL;
    }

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
    public void onStartPass(SymbolTree root, int pass)
    {

    }

    /**
     * Resets any state. Called by ParseEngine at the start of parse().
     */
    public void resetState()
    {

    }
}
