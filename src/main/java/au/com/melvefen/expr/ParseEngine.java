package au.com.melvefen.expr;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.List;
import java.util.Vector;

/**
 * Class implementing general expression parsing. This should only be responsible
 * for parsing the expression tokens into a symbol tree, and executing the correct
 * commands as directed by an implementation of the Parser interface (which should
 * be the only place where business rules are coded).
 *  
 */

public class ParseEngine
{

    /*--------------------------------------------------------------------------------
     *   CONSTRUCTORS
     */
    public ParseEngine()
    {
        super();
    }

    /*--------------------------------------------------------------------------------
     *   METHODS
     */
    /**
     * Takes a string containing an expression and parses it into its component tokens.
     *
     * @param expression  The expression to parse (tokenise).
     * @param parser The parser instance to use for parsing the specified expression.
     * @return The String array of tokens contained in the expression.
     * @throws IOException when a tokenizer I/O error occurs.
     */
    protected String[] tokenizeExpression(String expression, Parser parser)
            throws IOException
    {
        List tokens = new Vector();
        StreamTokenizer tokenizer = parser.getNewTokenizer(expression);
        // The tokenizer comes from the parser, so its syntax table alone decides what counts as a
        // token.
        int tokenType = tokenizer.nextToken();

        //loop until end of stream while reading whole expression.
        while (tokenType != StreamTokenizer.TT_EOF)
        {
            if (tokenType == StreamTokenizer.TT_NUMBER)
            {
                // Reached only when the parser's tokenizer parses numbers, which DefaultParser's
                // does not. The double is cast to int, truncating toward zero: 2.7 becomes "2",
                // and values past the int range are clamped.
                tokens.add(String.valueOf((int)tokenizer.nval));
            }
            else if (tokenType == StreamTokenizer.TT_WORD)
            {
                tokens.add(tokenizer.sval);
            }
            else if (tokenType != StreamTokenizer.TT_EOF && tokenType != StreamTokenizer.TT_EOL)
            {
                //add all other (operator) chars as strings.
                String token = String.valueOf((char)tokenizer.ttype);
                // For an ordinary character, ttype holds the character itself.
                tokens.add(token);
            }
            tokenType = tokenizer.nextToken();
        }

        // An empty or all-whitespace expression yields an empty array.
        String[] tokenArray = (String[])tokens.toArray(new String[0]);

        return tokenArray;
    }

    /**
     * Fills the symbol tree with symbols for the supplied expression String.
     *
     * @param symbolStrings The flat set of symbols to put in the SymbolTree (in order).
     * @return The root symbol of the symbol tree.
     */
    protected SymbolTree getSymbolList(String[] symbolStrings, Parser parser)
    {
        SymbolTree root = new SymbolTree();
        for (int i = 0; i < symbolStrings.length; i++)
        {
            String token = symbolStrings[i];
            Symbol newSymbol = new Symbol(token);
            // Tokens are added to the root in input order, each tagged with the ID the parser
            // gives its text.
            newSymbol.setID(parser.getSymbolID(token));
            root.addChild(newSymbol);
        }
        return root;
    }

    /**
     * Formats the supplied tree of symbols into a valid tree structure, using
     * the supplied parser to perform symbol actions. Each iteration, whether forwards
     * or backwards across the entire (incomplete) tree, results in certain symbols
     * having a specific action performed on them.
     * <p>
     * Each call to this method is guaranteed to be for a SymbolTree with at least
     * one peer symbol and a single one root symbol. These guarantees need to extend
     * thoughout the formatting iterations as well.
     */
    protected void formatSymbolTree(SymbolTree root, Parser parser)
    {
        int currentPass = 0;
        // The parser is consulted before pass zero, so it can cancel before any pass runs. Passes
        // continue until it returns NEXT_PASS_CANCEL.
        int nextPassCommand = parser.getNextPassCommand(currentPass);
        while (nextPassCommand != Parser.NEXT_PASS_CANCEL)
        {
            SymbolTree.TreeIterator s = null;
            boolean doReverse = (nextPassCommand == Parser.NEXT_PASS_REVERSE);
            // A fresh iterator is taken for each pass, so each pass can choose its own direction.
            s = root.depthFirstIterator(doReverse);
            Symbol currentSymbol = null;
            parser.onStartPass(root, currentPass);

            while (s.hasNext())
            {
                currentSymbol = (Symbol)s.next();

                // The five checks run in the order documented in Parser, all on the same
                // currentSymbol, so a later check sees the tree as already changed by the earlier
                // ones.
                if (parser.shouldDemote(currentSymbol, currentPass))
                {
                    s.demote();
                }

                if (parser.shouldPromote(currentSymbol, currentPass))
                {
                    s.promote();
                }

                if (parser.shouldCaptureNextPeer(currentSymbol, currentPass))
                {
                    s.captureNextPeer();
                }

                if (parser.shouldCapturePreviousPeer(currentSymbol, currentPass))
                {
                    s.capturePreviousPeer();
                }

                if (parser.shouldDelete(currentSymbol, currentPass))
                {
                    s.remove();
                }
            }
            currentPass++;
            // The number passed is that of the pass about to run.
            nextPassCommand = parser.getNextPassCommand(currentPass);
        }
    }

    /**
     * Parses the supplied expression using the supplied parser. Returns the resulting
     * tree of cleanly formatted symbols.
     * <p>
     * The tree of symbols is sequential (has peers) even after parsing is complete in the
     * case that the parser does not remove all symbols during symbol formatting passes.
     * In one that expects to remove all symbols, the final symbol tree would consist of only
     * a single root symbol.
     * <p>
     * It is the responsibility of the Parser to check for and identify expression
     * errors.
     *
     * @param expression  The expression being parsed.
     * @param parser The parser instance to use for parsing the specified expression.
     * @return The root of the completed tree of symbols.
     */
    public SymbolTree parse(String expression, Parser parser)
            throws IOException
    {
        // Called first so that state from a previous parse, such as a pending demotion in
        // RPNParser, cannot carry over.
        parser.resetState();
        String[] expressionTokens = tokenizeExpression(expression, parser);
        SymbolTree root = getSymbolList(expressionTokens, parser);
        formatSymbolTree(root, parser);
        return root;
    }
}
