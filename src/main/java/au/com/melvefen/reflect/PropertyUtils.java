/*
 * Evaluates small text expressions against a Java object by reflection: dotted property paths,
 * indexed elements, calls with arguments, and boolean, comparison and arithmetic formulas.
 * getProperty resets the shared PropertyParser, takes a parse tree from a text-keyed cache or
 * builds one, then hands the tree's first child to getFromSymbol. getFromSymbol switches on each
 * node's ID and recurses through a handler for each operator kind it accepts. Leaf text becomes a
 * literal, or, through getSimpleProperty, the result of a get/is/has method, a plain method or a
 * declared field found by reflection. With a null context, getSimpleProperty instead asks the
 * static array of global resolvers, which the resolver-taking getProperty overloads overwrite and
 * which later calls then read. The parser, parse engine, cache and resolver array are static, so
 * all callers share them.
 */
package au.com.melvefen.reflect;

import au.com.melvefen.expr.ParseEngine;
import au.com.melvefen.expr.Parser;
import au.com.melvefen.expr.RPNParser;
import au.com.melvefen.expr.Symbol;
import au.com.melvefen.expr.SymbolTree;
import au.com.melvefen.util.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * Utility methods for more capable reflection than java.lang.reflect.Method.
 */
public final class PropertyUtils
{


    /**
     * The interface for a call back that can resolve global variables.
     */
    public static interface GlobalVariableResolver
    {
        /**
         * resolves the give variable name and returns the target object to
         * use as the user object in getProperty().
         *
         * @param varName the variable name
         * @return the target object
         * @throws UnresolvedVariableException if variable cannot be resolved
         */
        public Object resolveGlobal(String varName)
            throws UnresolvedVariableException;
    }


    /**
     * An member of the convenience subclass used to instruct
     * getFromSymbol to treat a list of values as parameters.
     */
    private static class ParamList extends ArrayList {}


    /**
     * Symbol IDs that getFromSymbol switches on. Each non-negative value is also the index of its
     * token in OPERATOR_STRINGS and OPERATOR_WORDS, which lets getSymbolID return the array index
     * directly; for example 13 is both "&&" and "and". SYMBOL_TEXT and SYMBOL_UNRECOGNISED are
     * negative, so they can never equal an array index. The two closing-bracket IDs have no case
     * in getFromSymbol, so a node carrying one ends in a SyntaxException.
     */
    private static final int SYMBOL_NEST = 0, 
                             SYMBOL_METHOD_PARAM = 1,
                             SYMBOL_INDEXED_OPEN = 2,
                             SYMBOL_INDEXED_CLOSE = 3,
                             SYMBOL_MAPPED_OPEN = 4,
                             SYMBOL_MAPPED_CLOSE = 5,
                             SYMBOL_NOT = 6,
                             SYMBOL_EQUALS = 7,
                             SYMBOL_NOTEQUALS = 8,
                             SYMBOL_GREATERTHAN = 9,
                             SYMBOL_LESSTHAN = 10,
                             SYMBOL_GREATERTHANEQ = 11,
                             SYMBOL_LESSTHANEQ = 12,
                             SYMBOL_AND = 13,
                             SYMBOL_OR = 14,
                             SYMBOL_PLUS = 15,
                             SYMBOL_MINUS = 16,
                             SYMBOL_MULT = 17,
                             SYMBOL_DIV = 18,
                             SYMBOL_TEXT = -1,
                             SYMBOL_UNRECOGNISED = -2;


    /**
     * Two parallel 19-entry token tables, one symbolic and one spelled as words, kept in the same
     * order as the SYMBOL_ constants; the first six entries are the same in both. Adding an
     * operator means appending to both arrays at the same position and adding a matching constant,
     * or getSymbolID will return the wrong ID. The word forms let an expression be written without
     * characters such as "<" or "&", e.g. "a gte 3 and b".
     */
    private static final String OPERATOR_STRINGS[] = {".", ",", "[", "]", "(", ")", "!", "==", "!=", ">", "<", ">=", "<=", "&&", "||", "+", "-", "*", "/"},
                              OPERATOR_WORDS[] =  {".", ",", "[", "]", "(", ")", "not", "eq", "not_eq", "gt", "lt", "gte", "lte", "and", "or", "_plus", "_minus", "mult", "div"};


    /**
     * RPNParser subclass that holds the token set for property expressions and labels token text
     * with the SYMBOL_ numbering. One static instance is shared by every getProperty call, and
     * each overload resets it before use.
     */
    private static final class PropertyParser extends RPNParser
    {


        /**
         * Registers each token with the base parser: "(" ... ")" and "[" ... "]" as bracket pairs
         * and everything else as plain operators, each word form right after its symbol form. The
         * word forms of the comparison, equality, not, and and or operators get an extra true
         * argument that their symbol forms and the arithmetic words lack.
         */
        public PropertyParser()
        {
            addBracketOperator(OPERATOR_STRINGS[SYMBOL_MAPPED_OPEN],
                               OPERATOR_STRINGS[SYMBOL_MAPPED_CLOSE],
                               SYMBOL_METHOD_PARAM);
            addOperator(OPERATOR_STRINGS[SYMBOL_NEST], 3);
            // The indexing brackets get an extra true argument that the parenthesis pair does not;
            // both pairs pass SYMBOL_METHOD_PARAM.
            addBracketOperator(OPERATOR_STRINGS[SYMBOL_INDEXED_OPEN],
                               OPERATOR_STRINGS[SYMBOL_INDEXED_CLOSE],
                               SYMBOL_METHOD_PARAM, true);
            addOperator(OPERATOR_STRINGS[SYMBOL_MULT], 3);
            addOperator(OPERATOR_WORDS[SYMBOL_MULT], 3);
            addOperator(OPERATOR_STRINGS[SYMBOL_DIV], 3);
            addOperator(OPERATOR_WORDS[SYMBOL_DIV], 3);
            addOperator(OPERATOR_STRINGS[SYMBOL_PLUS], 3);
            addOperator(OPERATOR_WORDS[SYMBOL_PLUS], 3);
            addOperator(OPERATOR_STRINGS[SYMBOL_MINUS], 3);
            addOperator(OPERATOR_WORDS[SYMBOL_MINUS], 3);
            addOperator(OPERATOR_STRINGS[SYMBOL_GREATERTHAN], 3);
            addOperator(OPERATOR_WORDS[SYMBOL_GREATERTHAN], 3, true);
            addOperator(OPERATOR_STRINGS[SYMBOL_LESSTHAN], 3);
            addOperator(OPERATOR_WORDS[SYMBOL_LESSTHAN], 3, true);
            addOperator(OPERATOR_STRINGS[SYMBOL_GREATERTHANEQ], 3);
            addOperator(OPERATOR_WORDS[SYMBOL_GREATERTHANEQ], 3, true);
            addOperator(OPERATOR_STRINGS[SYMBOL_LESSTHANEQ], 3);
            addOperator(OPERATOR_WORDS[SYMBOL_LESSTHANEQ], 3, true);
            addOperator(OPERATOR_STRINGS[SYMBOL_NOTEQUALS], 3);
            addOperator(OPERATOR_WORDS[SYMBOL_NOTEQUALS], 3, true);
            addOperator(OPERATOR_STRINGS[SYMBOL_EQUALS], 3);
            addOperator(OPERATOR_WORDS[SYMBOL_EQUALS], 3, true);
            // Not is the only operator registered with 2; every other plain operator uses 3.
            addOperator(OPERATOR_STRINGS[SYMBOL_NOT], 2);
            addOperator(OPERATOR_WORDS[SYMBOL_NOT], 2, true);
            addOperator(OPERATOR_STRINGS[SYMBOL_OR], 3);
            addOperator(OPERATOR_WORDS[SYMBOL_OR], 3, true);
            addOperator(OPERATOR_STRINGS[SYMBOL_AND], 3);
            addOperator(OPERATOR_WORDS[SYMBOL_AND], 3, true);
            // getSymbolID maps "," to SYMBOL_METHOD_PARAM, which getFromSymbol sends to
            // getFromCommaSymbol to be flattened into one argument list.
            addOperator(OPERATOR_STRINGS[SYMBOL_METHOD_PARAM], 3);
        }


        /**
         * Maps one token's text to its ID by a linear search of both tables, returning the first
         * index whose symbolic or word form matches exactly; "gte" and ">=" both give 11. Matching
         * is case-sensitive, so "AND" is not an operator and is tested as text instead.
         */
        public int getSymbolID(String text)
        {
            for (int i = 0; i < OPERATOR_STRINGS.length; ++i)
            {
                if (text.equals(OPERATOR_STRINGS[i]) ||
                    text.equals(OPERATOR_WORDS[i]))
                {
                    return i;
                }
            }

            // Anything that is not an operator counts as text if its characters, with surrounding
            // quotes stripped, pass StringUtils.isValidJavaIdentifierChars; "'abc'" is checked as
            // abc and becomes SYMBOL_TEXT. Text that fails gets SYMBOL_UNRECOGNISED, which
            // getFromSymbol rejects with a SyntaxException.
            if (StringUtils.isValidJavaIdentifierChars(
                    StringUtils.stripQuotes(text)))
            {
                return SYMBOL_TEXT;
            }else
            {
                return SYMBOL_UNRECOGNISED;
            }
        }


    }


    /**
     * Gets a property from one object.
     *
     * @param ctx the "user object" invocation context - if it is
     * Class, then static methods are looked for; if it is null, the
     * global resolvers are asked for the property
     * @param propName the property name or method name
     * @param params optional method parameters for property lookup or
     * method call; fields are only looked up when there are no
     * parameters. null is treated as an empty list.
     * @returns the resultant object (if a method call), or property.
     * @exception NoSuchMethodException the property or method could not
     * be accessed
     * @exception IllegalAccessException the property or method could
     * not be accessed
     * @exception InvocationTargetException if the method threw an exception.
     */
    public static Object getSimpleProperty(Object ctx,
                                         String propName,
                                         List params)
        throws NoSuchMethodException,
               IllegalAccessException,
               java.lang.reflect.InvocationTargetException
    {
        Method method = null;
        Object retval = null;
        String getPropName = null;
        Class ctxClass;
        // A null list becomes an empty ParamList, so the later toArray and isEmpty calls need no
        // null checks and a plain name acts as a zero-argument lookup.
        if (params == null)
        {
            params = new ParamList();
        }

        // A null context means the name is a global variable. Resolvers are asked in array order,
        // and the first one that does not throw UnresolvedVariableException wins, even if it
        // returns null. With no resolvers, or when all of them throw, the result is null, not an
        // exception.
        if (ctx == null)
        {
            // The caller tries to resolve a variable defined in a global scope
            for (int i = 0;i < globalResolvers.length;i++)
            {
                GlobalVariableResolver resolver = globalResolvers[i];
                try{
                    return resolver.resolveGlobal(propName);
                }
                catch(UnresolvedVariableException e){
                    // Do nothing here, just try the next resolvers (if any)
                }
            }
            return retval;
        }else if (ctx instanceof Class)
        {
            // A Class context makes the lookup run against that class itself, so its static
            // methods and fields can be reached; any other object is looked up through its runtime
            // class.
            ctxClass = (Class)ctx;
        }else
        {
            ctxClass = ctx.getClass();
        }

        // Lookup order is the get-prefixed name, then is, then has, then the bare name as a
        // method, then a declared field; the first match ends the search. Every method lookup is
        // handed the same parameter values, so argument count and types take part in each match.
        getPropName = ReflectUtils.convertPropertyName(propName, "get");
        // first see if there is a "get" method
        method =
            ReflectUtils.getMethodSuitableForParams(ctxClass,
                                                    getPropName,
                                                    params.toArray());

        // if not, see if there is a "is" method
        if (method == null)
        {
            String isPropName = ReflectUtils.convertPropertyName(propName, "is");
            method =
                ReflectUtils.getMethodSuitableForParams(ctxClass,
                                                        isPropName,
                                                        params.toArray());
            // An is-method counts only when it returns primitive boolean; one returning Boolean or
            // anything else is dropped, and the search goes on to has.
            if (method != null)
            {
                // boolean properties may only be "ised"
                if (!method.getReturnType().equals(boolean.class))
                {
                    method = null;
                }
            }
        }

        // if not, see if there is a "has" method
        if (method == null)
        {
            String hasPropName = ReflectUtils.convertPropertyName(propName, "has");
            method =
                ReflectUtils.getMethodSuitableForParams(ctxClass,
                                                        hasPropName,
                                                        params.toArray());
            // The same primitive-boolean rule applies to has-methods.
            if (method != null)
            {
                // "has" methods must return boolean as well
                if (!method.getReturnType().equals(boolean.class))
                {
                    method = null;
                }
            }
        }

        Field field = null;

        // if there is no "get","is", or "has", then see if there is
        // actually a method with that name on its own, and failing that
        // a declared field
        if (method == null)
        {
            // The last method attempt uses propName unchanged, so a name such as size or toString
            // reaches that method directly when no prefixed method matched.
            method =
                ReflectUtils.getMethodSuitableForParams(ctxClass,
                                                        propName,
                                                        params.toArray());

            if (method == null)
            {
                // Fields are tried only when there are no parameters. getDeclaredField sees only
                // fields declared on ctxClass itself, not inherited ones, and a missing field
                // leaves field null, which leads to the error branch. A found field is read with
                // field.get(ctx) without setAccessible, so Java's normal access checks apply; for
                // a static field the ctx argument is ignored.
                if (params.isEmpty())
                {
                    try
                    {
                        field = ctxClass.getDeclaredField(propName);
                    }catch(NoSuchFieldException e)
                    {
                        // field will be null
                    }
                }
            }
        }

        // if there is no field of the name of "propName", then throw an
        // exception
        if (method != null)
        {
            // invoke the method to get the property
            retval = ReflectUtils.invokeMethod(method, ctx, params);
        }else if (field != null)
        {
            // get the field contents (for now only public - don't mess
            // around with accessibility)
            retval =
                field.get(ctx);
        }else
        {
            // The message names both the bare and the get-prefixed names tried. ctx is non-null
            // here because the null case returned earlier; for a Class context the reported type
            // is java.lang.Class.
            String errorString =
                "Couldn't find property " + ctxClass.getName()
                                          + "." 
                                          + propName + " or ." + getPropName + " "
                                          + "for object "
                                          + ctx + " of type "
                                          + ctx.getClass().getName() + " with params "
                                          + params;
            throw new NoSuchMethodException(errorString);
        }

        return retval;
    }


    // The type conversion methods work like the symbol getters, but
    // return null if it can tell that the symbol isn't a literal of the
    // correct type.
    private static String getFromTextSymbolAsLiteralString(Symbol symb)
        throws SyntaxException
    {
        // Each conversion first insists on a TEXT node, so an operator node passed in throws
        // SyntaxException instead of returning null.
        testSymbolID(symb, SYMBOL_TEXT);

        String retval = symb.getText();

        // Accepts only text of at least two characters that starts and ends with the same kind of
        // quote, then strips the two quotes. "'abc'" gives abc, and a pair of bare quotes gives
        // the empty string, which is non-null and so still counts as a literal. A lone quote,
        // mismatched quotes or unquoted text give null, so the caller tries the next conversion.
        if ((retval.length() < 2) ||
            !(((retval.charAt(0) == '"') &&
               (retval.charAt(retval.length() - 1) == '"')) ||
              ((retval.charAt(0) == '\'') &&
               (retval.charAt(retval.length() - 1) == '\''))))
        {
            retval = null;
        }else
        {
            retval = retval.substring(1, retval.length() - 1);
        }

        return retval;
    }


    private static Boolean getFromTextSymbolAsBoolean(Symbol symb)
        throws SyntaxException
    {
        testSymbolID(symb, SYMBOL_TEXT);

        Boolean retval = null;

        // Only the exact lowercase words true and false convert; "TRUE" yields null and is later
        // looked up as a property.
        if (symb.getText().equals("true"))
        {
            retval = Boolean.TRUE;
        }else if (symb.getText().equals("false"))
        {
            retval = Boolean.FALSE;
        }

        return retval;
    }


    private static Integer getFromTextSymbolAsInteger(Symbol symb)
        throws SyntaxException
    {
        testSymbolID(symb, SYMBOL_TEXT);

        Integer retval = null;

        // just try to parse the symbol as a number
        try
        {
            // Any text Integer.parseInt rejects, including values beyond the int range such as
            // 3000000000 or text like 1.5, yields null instead of an exception, so the caller
            // falls through to a property lookup.
            retval = Integer.valueOf(Integer.parseInt(symb.getText()));
        }catch(NumberFormatException n){}

        return retval;
    }


    /**
     * Gets the value of an object symbol, using the give user object.
     * @param symb the tree containing the symbol
     * @param ctx the "user object" invocation context
     * @returns the resultant object
     */
    private static Object getFromTextSymbol(Object ctx, Symbol symb)
        throws NoSuchMethodException,
               java.lang.reflect.InvocationTargetException,
               IllegalAccessException,
               SyntaxException
    {
        testSymbolID(symb, SYMBOL_TEXT);

        Object retval = null;

        // Order matters: the keywords null and this are checked first, then quoted string, boolean
        // and integer literals, and only text matching none of these becomes a property lookup on
        // ctx. A property named true, null or 42 therefore can never be reached by its bare name.
        // this returns ctx unchanged, which is null inside call arguments.
        if (symb.getText().equals("null"))
        {
            retval = null;
        }else if(symb.getText().equals("this"))
        {
            retval = ctx;
        }else if ((retval = getFromTextSymbolAsLiteralString(symb)) != null){}
        else if ((retval = getFromTextSymbolAsBoolean(symb)) != null){}
        else if ((retval = getFromTextSymbolAsInteger(symb)) != null){}
        else
        {
            // Bare names are looked up with no parameters; when ctx is null, this goes to the
            // global resolvers instead.
            retval = getSimpleProperty(ctx, symb.getText(), null);
        }

        return retval;
    }


    /**
     * First operand of an operator node, or the only one for not.
     */
    private static Symbol getChildOne(Symbol symb)
    {
        return symb.getFirstChild();
    }


    /**
     * The second operand is the first child's next peer, so this assumes the node has at least one
     * child.
     */
    private static Symbol getChildTwo(Symbol symb)
    {
        return symb.getFirstChild().getNextPeer();
    }


    /**
     * Evaluates a.b from left to right: the left child is evaluated in the current context, and
     * its value becomes the context for the right child. For "address.city" the address value is
     * fetched first and city is then looked up on it. If the left side yields null, a bare name on
     * the right goes to the global resolvers instead of being read from an object.
     */
    private static Object getFromDotSymbol(Object ctx, 
                                           Symbol symb)
        throws IllegalAccessException,
               java.lang.reflect.InvocationTargetException,
               NoSuchMethodException,
               SyntaxException
    {
        testSymbolID(symb, SYMBOL_NEST);

        Object[] nextCtx = new Object[1];
        nextCtx[0] = ctx;

        Symbol childOne = getChildOne(symb);
        Symbol childTwo = getChildTwo(symb);

        nextCtx[0] = getFromSymbol(nextCtx[0], childOne);

        return getFromSymbol(nextCtx[0], childTwo);
    }


    /**
     * Turns a comma node into a flat argument list. Both sides are evaluated in the same context,
     * and any side that is already a ParamList is spliced in, so "1, 2, 3" gives [1, 2, 3] however
     * the parser nests the commas. Only ParamList is spliced; a property whose value is an
     * ordinary List is added as one element.
     */
    private static ParamList getFromCommaSymbol(Object ctx, 
                                            Symbol symb)
        throws IllegalAccessException,
               java.lang.reflect.InvocationTargetException,
               NoSuchMethodException,
               SyntaxException
    {
        testSymbolID(symb, SYMBOL_METHOD_PARAM);

        ParamList retval = new ParamList();

        Symbol childOne = getChildOne(symb);
        Symbol childTwo = getChildTwo(symb);

        Object obj1 = getFromSymbol(ctx, childOne);

        Object obj2 = getFromSymbol(ctx, childTwo);

        if (obj1 instanceof ParamList)
        {
            retval.addAll((ParamList)obj1);
        }else
        {
            retval.add(obj1);
        }

        if (obj2 instanceof ParamList)
        {
            retval.addAll((ParamList)obj2);
        }else
        {
            retval.add(obj2);
        }

        return retval;
    }


    /**
     * Both operands are always evaluated, then compared through ConversionUtils.convertedEquals,
     * and the result is returned as a Boolean.
     */
    private static Boolean getFromEqualsSymbol(Object ctx, Symbol symb)
        throws IllegalAccessException,
               java.lang.reflect.InvocationTargetException,
               NoSuchMethodException,
               SyntaxException
    {
        testSymbolID(symb, SYMBOL_EQUALS);

        Symbol childOne = getChildOne(symb);
        Symbol childTwo = getChildTwo(symb);

        Object obj1 = getFromSymbol(ctx, childOne);

        Object obj2 = getFromSymbol(ctx, childTwo);

        return ConversionUtils.convertedEquals(obj1, obj2);
    }   

    /**
     * Inverts the same convertedEquals test that == uses, so for the same operand values it gives
     * the opposite answer to ==.
     */
    private static Boolean getFromNotEqualsSymbol(Object ctx, Symbol symb)
        throws IllegalAccessException,
               java.lang.reflect.InvocationTargetException,
               NoSuchMethodException,
               SyntaxException
    {
        testSymbolID(symb, SYMBOL_NOTEQUALS);

        Symbol childOne = getChildOne(symb);
        Symbol childTwo = getChildTwo(symb);

        Object obj1 = getFromSymbol(ctx, childOne);

        Object obj2 = getFromSymbol(ctx, childTwo);

        return !ConversionUtils.convertedEquals(obj1, obj2);
    }

    /**
     * Relational operators convert both operands with ConversionUtils.getAsDouble and compare the
     * doubles, so "10 > 9" compares 10.0 with 9.0 and is true. Both sides are evaluated before the
     * comparison.
     */
    private static Boolean getFromGreaterThanSymbol(Object ctx, Symbol symb)
        throws IllegalAccessException,
               java.lang.reflect.InvocationTargetException,
               NoSuchMethodException,
               SyntaxException
    {
        testSymbolID(symb, SYMBOL_GREATERTHAN);

        Symbol childOne = getChildOne(symb);
        Symbol childTwo = getChildTwo(symb);

        Object obj1 = getFromSymbol(ctx, childOne);

        Object obj2 = getFromSymbol(ctx, childTwo);

        return ConversionUtils.getAsDouble(obj1) > ConversionUtils.getAsDouble(obj2);
    }

    private static Boolean getFromGreaterThanEqSymbol(Object ctx, Symbol symb)
        throws IllegalAccessException,
               java.lang.reflect.InvocationTargetException,
               NoSuchMethodException,
               SyntaxException
    {
        testSymbolID(symb, SYMBOL_GREATERTHANEQ);

        Symbol childOne = getChildOne(symb);
        Symbol childTwo = getChildTwo(symb);

        Object obj1 = getFromSymbol(ctx, childOne);

        Object obj2 = getFromSymbol(ctx, childTwo);

        return ConversionUtils.getAsDouble(obj1) >= ConversionUtils.getAsDouble(obj2);
    }

    private static Boolean getFromLessThanEqSymbol(Object ctx, Symbol symb)
        throws IllegalAccessException,
               java.lang.reflect.InvocationTargetException,
               NoSuchMethodException,
               SyntaxException
    {
        testSymbolID(symb, SYMBOL_LESSTHANEQ);

        Symbol childOne = getChildOne(symb);
        Symbol childTwo = getChildTwo(symb);

        Object obj1 = getFromSymbol(ctx, childOne);

        Object obj2 = getFromSymbol(ctx, childTwo);

        return ConversionUtils.getAsDouble(obj1) <= ConversionUtils.getAsDouble(obj2);
    }

    private static Boolean getFromLessThanSymbol(Object ctx, Symbol symb)
        throws IllegalAccessException,
               java.lang.reflect.InvocationTargetException,
               NoSuchMethodException,
               SyntaxException
    {
        testSymbolID(symb, SYMBOL_LESSTHAN);

        Symbol childOne = getChildOne(symb);
        Symbol childTwo = getChildTwo(symb);

        Object obj1 = getFromSymbol(ctx, childOne);

        Object obj2 = getFromSymbol(ctx, childTwo);

        return ConversionUtils.getAsDouble(obj1) < ConversionUtils.getAsDouble(obj2);
    }

    /**
     * Short-circuits: when the first operand converts to false, the second child is never
     * evaluated, so for "a and b" with a false, no method named by b is called.
     */
    private static Boolean getFromAndSymbol(Object ctx, Symbol symb)
        throws IllegalAccessException,
               java.lang.reflect.InvocationTargetException,
               NoSuchMethodException,
               SyntaxException
    {
        testSymbolID(symb, SYMBOL_AND);

        Symbol childOne = getChildOne(symb);

        Object obj1 = getFromSymbol(ctx, childOne);

        boolean firstArgTrue = ConversionUtils.getAsBoolean(obj1);

        if (firstArgTrue)
        {
            Symbol childTwo = getChildTwo(symb);

            Object obj2 = getFromSymbol(ctx, childTwo);
            boolean secondArgTrue = ConversionUtils.getAsBoolean(obj2);
            return secondArgTrue ? Boolean.TRUE : Boolean.FALSE;
        }else
        {
            return Boolean.FALSE;
        }
    }


    /**
     * Unlike and, both operands are evaluated before either is converted, so methods named on the
     * right run even when the left is already true.
     */
    private static Boolean getFromOrSymbol(Object ctx, Symbol symb)
        throws IllegalAccessException,
               java.lang.reflect.InvocationTargetException,
               NoSuchMethodException,
               SyntaxException
    {
        testSymbolID(symb, SYMBOL_OR);

        Symbol childOne = getChildOne(symb);
        Symbol childTwo = getChildTwo(symb);

        Object obj1 = getFromSymbol(ctx, childOne);

        Object obj2 = getFromSymbol(ctx, childTwo);

        return ConversionUtils.getAsBoolean(obj1) ||
               ConversionUtils.getAsBoolean(obj2);
    }


    /**
     * Arithmetic converts both operands to double and always returns a Double, so "2 + 3" yields
     * 5.0, not the Integer 5.
     */
    private static Number getFromPlusSymbol(Object ctx, Symbol symb)
        throws IllegalAccessException,
               java.lang.reflect.InvocationTargetException,
               NoSuchMethodException,
               SyntaxException
    {
        testSymbolID(symb, SYMBOL_PLUS);

        Symbol childOne = getChildOne(symb);
        Symbol childTwo = getChildTwo(symb);

        Object obj1 = getFromSymbol(ctx, childOne);

        Object obj2 = getFromSymbol(ctx, childTwo);

        return new Double(ConversionUtils.getAsDouble(obj1) +
                          ConversionUtils.getAsDouble(obj2));
    }


    private static Number getFromMinusSymbol(Object ctx, Symbol symb)
        throws IllegalAccessException,
               java.lang.reflect.InvocationTargetException,
               NoSuchMethodException,
               SyntaxException
    {
        testSymbolID(symb, SYMBOL_MINUS);

        Symbol childOne = getChildOne(symb);
        Symbol childTwo = getChildTwo(symb);

        Object obj1 = getFromSymbol(ctx, childOne);

        Object obj2 = getFromSymbol(ctx, childTwo);

        return new Double(ConversionUtils.getAsDouble(obj1) -
                          ConversionUtils.getAsDouble(obj2));
    }


    private static Number getFromMultSymbol(Object ctx, Symbol symb)
        throws IllegalAccessException,
               java.lang.reflect.InvocationTargetException,
               NoSuchMethodException,
               SyntaxException
    {
        testSymbolID(symb, SYMBOL_MULT);

        Symbol childOne = getChildOne(symb);
        Symbol childTwo = getChildTwo(symb);

        Object obj1 = getFromSymbol(ctx, childOne);

        Object obj2 = getFromSymbol(ctx, childTwo);

        return new Double(ConversionUtils.getAsDouble(obj1) *
                          ConversionUtils.getAsDouble(obj2));
    }


    /**
     * Division is done in double, so a zero divisor gives Infinity or NaN instead of an
     * ArithmeticException; 1 / 0 yields Infinity and 0 / 0 yields NaN.
     */
    private static Number getFromDivSymbol(Object ctx, Symbol symb)
        throws IllegalAccessException,
               java.lang.reflect.InvocationTargetException,
               NoSuchMethodException,
               SyntaxException
    {
        testSymbolID(symb, SYMBOL_DIV);

        Symbol childOne = getChildOne(symb);
        Symbol childTwo = getChildTwo(symb);

        Object obj1 = getFromSymbol(ctx, childOne);

        Object obj2 = getFromSymbol(ctx, childTwo);

        return new Double(ConversionUtils.getAsDouble(obj1) /
                          ConversionUtils.getAsDouble(obj2));
    }


    /**
     * Unary: only the first child is read, converted with getAsBoolean and inverted.
     */
    private static Boolean getFromNotSymbol(Object ctx, Symbol symb)
        throws IllegalAccessException,
               java.lang.reflect.InvocationTargetException,
               NoSuchMethodException,
               SyntaxException
    {
        testSymbolID(symb, SYMBOL_NOT);

        Symbol childOne = getChildOne(symb);

        Object obj1 = getFromSymbol(ctx, childOne);

        return !ConversionUtils.getAsBoolean(obj1);
    }


    /**
     * Reads one element of an array or List. The first child is evaluated in the current context
     * to get the container. The second must be a plain integer literal, because it is converted
     * only by getFromTextSymbolAsInteger: "items[2]" returns the third element, while "items[n]"
     * or "items[1 + 1]" ends in a SyntaxException.
     */
    private static Object getFromIndexedSymbol(Object ctx, Symbol symb)
        throws IllegalAccessException,
               java.lang.reflect.InvocationTargetException,
               NoSuchMethodException,
               SyntaxException
    {
        Object retval = null;

        testSymbolID(symb, SYMBOL_INDEXED_OPEN);

        Symbol childOne = getChildOne(symb);
        Symbol childTwo = getChildTwo(symb);

        if (childOne == null)
        {
            throwSyntaxException("Indexed property: missing operand "
                                 + "between brackets");
        }

        if (childTwo == null)
        {
            throwSyntaxException("Indexed property: missing operand "
                                 + "before brackets");
        }

        Object obj1 =
            getFromSymbol(ctx, childOne);


        Integer number = getFromTextSymbolAsInteger(childTwo);
        if (number == null)
        {
            throwSyntaxException("Index couldn't be parsed as an "
                                 + "integer.");
        }else
        {
            // only arrays and lists are indexable
            if (obj1.getClass().isArray())
            {
                // Arrays go through ConversionUtils.getAsObjectArray before indexing. An index out
                // of range throws the array's or list's own index-out-of-bounds exception, not a
                // SyntaxException.
                Object[] array = ConversionUtils.getAsObjectArray(obj1);
                retval = array[number.intValue()];
            }else if (obj1 instanceof List)
            {
                retval = ((List)obj1).get(number.intValue());
            }else
            {
                // Map is not supported
                throwSyntaxException("Indexed property does not appear "
                                     + "to be of an indexable type: "
                                     + obj1.getClass().getName());
            }
        }
        return retval;
    }


    /**
     * Handles name(args): the first child's text is used as the property or method name without
     * being evaluated, and the second child is evaluated into the argument values.
     */
    private static Object getFromMappedSymbol
        (Object ctx,
         Symbol symb)
        throws java.lang.reflect.InvocationTargetException,
               IllegalAccessException,
               NoSuchMethodException,
               SyntaxException
    {
        testSymbolID(symb, SYMBOL_MAPPED_OPEN);

        // the property or method name
        Symbol childOne = getChildOne(symb);
        // the parameters between the brackets
        Symbol childTwo = getChildTwo(symb);
        String propName =
            childOne.getText();

        // parameters are resolved without a user object, so only
        // literals and global variables are available to them
        Object paramContainer =
            getFromSymbol(null, childTwo);

        if (propName == null)
        {
            throwSyntaxException("Expected mapped property name is null "
                                 + "from object: " + childOne);
        }

        List paramList = null;
        // A comma list arrives as a ParamList and is passed on as is; any other single value, null
        // included, is wrapped in a one-element list. So "item(3)" calls with [3] and "max(1, 2)"
        // with [1, 2].
        if (paramContainer instanceof ParamList)
        {
            paramList = (List)paramContainer;
        }else
        {
            paramList = Collections.singletonList(paramContainer);
        }

        // The call goes through the same get/is/has/bare-name search as a plain property, so a
        // matching get-, is- or has- method is chosen before one with the bare name.
        return getSimpleProperty(ctx, propName, paramList);
    }


    /**
     * Central dispatcher: every handler calls back into this method for its operands, so
     * evaluation recurses down the tree and each node's value flows up to its parent.
     * Closing-bracket IDs, SYMBOL_UNRECOGNISED and any other unhandled ID reach the default
     * branch.
     */
    private static Object getFromSymbol(Object ctx, Symbol symb)
        throws IllegalAccessException,
               java.lang.reflect.InvocationTargetException,
               NoSuchMethodException,
               SyntaxException
    {
        Object retval = null;

        int id = symb.getID();
        switch(id)
        {
            case SYMBOL_TEXT:
                retval = getFromTextSymbol(ctx, symb);
                break;

            case SYMBOL_NEST:
                retval = getFromDotSymbol(ctx, symb);
                break;

            case SYMBOL_MAPPED_OPEN:
                retval = getFromMappedSymbol(ctx, symb);
                break;

            case SYMBOL_INDEXED_OPEN:
                retval = getFromIndexedSymbol(ctx, symb);
                break;

            case SYMBOL_METHOD_PARAM:
                retval = getFromCommaSymbol(ctx, symb);
                break;

            case SYMBOL_NOT:
                retval = getFromNotSymbol(ctx, symb);
                break;

            case SYMBOL_MULT:
                retval = getFromMultSymbol(ctx, symb);
                break;

            case SYMBOL_DIV:
                retval = getFromDivSymbol(ctx, symb);
                break;

            case SYMBOL_PLUS:
                retval = getFromPlusSymbol(ctx, symb);
                break;

            case SYMBOL_MINUS:
                retval = getFromMinusSymbol(ctx, symb);
                break;

            case SYMBOL_AND:
                retval = getFromAndSymbol(ctx, symb);
                break;

            case SYMBOL_OR:
                retval = getFromOrSymbol(ctx, symb);
                break;

            case SYMBOL_EQUALS:
                retval = getFromEqualsSymbol(ctx, symb);
                break;

            case SYMBOL_NOTEQUALS:
                retval = getFromNotEqualsSymbol(ctx, symb);
                break;

            case SYMBOL_GREATERTHAN:
                retval = getFromGreaterThanSymbol(ctx, symb);
                break;
            
            case SYMBOL_LESSTHAN:
                retval = getFromLessThanSymbol(ctx, symb);
                break;

            case SYMBOL_GREATERTHANEQ:
                retval = getFromGreaterThanEqSymbol(ctx, symb);
                break;
            
            case SYMBOL_LESSTHANEQ:
                retval = getFromLessThanEqSymbol(ctx, symb);
                break;
            default:
                // An unhandled ID ends here with a SyntaxException that names the numeric ID and
                // the token text.
                throwSyntaxException("Unrecognised symbol ID: " + id
                                     + " text: " + symb.getText());
        }

        return retval;
    }


    /**
     * Adds a common prefix to every syntax error raised here. Its return type is void, so callers
     * still need their own return statement after it even though it never returns normally.
     */
    private static void throwSyntaxException(String msg)
        throws SyntaxException
    {
        throw new SyntaxException("PropertyUtils Syntax Exception: " + msg);
    }


    /**
     * Guard run at the top of every handler and conversion. The message shows raw numbers:
     * "Expected symbol type 13, got 14" means the and handler was given an or node.
     */
    private static void testSymbolID(Symbol symb, int expectedID)
        throws SyntaxException
    {
        int id = symb.getID();
        if (id != expectedID)
        {
            throwSyntaxException("Expected symbol type " + expectedID
                                 + ", got " + id);
        }
    }


    /**
     * Shared by all getProperty calls; each overload calls parser.resetState() before asking
     * getParseTree for a tree.
     */
    private static final ParseEngine parseEngine = new ParseEngine();
    private static final Parser parser = new PropertyParser();

    // parsed expressions, keyed by expression text; never evicted
    private static final Hashtable exprCache = new Hashtable();

    /** used to pass in the optional callback for global variable resolution */
    private static GlobalVariableResolver[] globalResolvers = new GlobalVariableResolver[0];

    /**
     * The client-facing method the actually works on <code>property</code>,
     * returning the right object in the end.
     * If you pass a "Class" type as <code>ctx</code>, then static properties can
     * be accessed too.
     *
     * <P>Parsed expressions are cached by their text, so repeating the same
     * expression only parses it once.
     *
     * @param ctx the object to base the access on, if it is a JavaBeans-compliant object, or if it
     *            is a "java.lang.Class" object, the static methods on that class can be accessed
     * @param property the property to resolve
     * @param resolvers callbacks used to resolve variables if encountered
     * @return the resolved property
     * @throws IllegalAccessException if one of the methods isn't public enough
     * @throws InvocationTargetException if one of the called methods threw an exception
     * @throws NoSuchMethodException if a class or method can't be found
     * @throws SyntaxException if the property is not properly formatted
     */
    public static Object getProperty(Object ctx, 
                                     String property, 
                                     GlobalVariableResolver[] resolvers)
        throws IllegalAccessException,
               java.lang.reflect.InvocationTargetException,
               NoSuchMethodException,
               SyntaxException
    {
        // The resolver array is stored in the static field before evaluation, so it also stays in
        // force for later getProperty(ctx, property) calls. A null array makes any null-context
        // lookup throw NullPointerException when getSimpleProperty reads its length.
        try{
            globalResolvers = resolvers;
            SymbolTree symbs;

            // The parser is reset even when the tree then comes from the cache and nothing is
            // parsed.
            parser.resetState();

            symbs = getParseTree(property);

            // The root expression node is the tree's first child; evaluation starts there with ctx
            // as context.
            return getFromSymbol(ctx, symbs.getFirstChild());
        }catch(java.io.IOException ioe)
        {
            // An IOException from parsing is wrapped in InvocationTargetException, so callers see
            // only the four declared exception types.
            throw new java.lang.reflect.InvocationTargetException(ioe);
        }
    }

    /**
     * Single call back version of the previous method.
     */
    public static Object getProperty(Object ctx, 
                                     String property, 
                                     GlobalVariableResolver globalResolver)
        throws IllegalAccessException,
               java.lang.reflect.InvocationTargetException,
               NoSuchMethodException,
               SyntaxException
    {
        try{
            // Wraps the single resolver in a one-element array, replacing whatever array an
            // earlier call installed.
            globalResolvers = new GlobalVariableResolver[]{globalResolver};
            SymbolTree symbs;

            parser.resetState();

            symbs = getParseTree(property);

            return getFromSymbol(ctx, symbs.getFirstChild());
        }catch(java.io.IOException ioe)
        {
            throw new java.lang.reflect.InvocationTargetException(ioe);
        }
    }

    /**
     * The version of the public property accessor that sets no global
     * resolvers of its own - it *does* handle "this".
     */
    public static Object getProperty(Object ctx, String property)
        throws IllegalAccessException,
               java.lang.reflect.InvocationTargetException,
               NoSuchMethodException,
               SyntaxException
    {
        // Leaves globalResolvers as the last call set them; it starts as an empty array, so with
        // no earlier resolver call any null-context name evaluates to null.
        try{
            SymbolTree symbs;

            parser.resetState();

            symbs = getParseTree(property);

            return getFromSymbol(ctx, symbs.getFirstChild());
        }catch(java.io.IOException ioe)
        {
            throw new java.lang.reflect.InvocationTargetException(ioe);
        }
    }


    /**
     * Returns the cached tree for this exact text, or parses it and stores the result. Keys are
     * compared with String.equals, so "a.b" and "a . b" are cached separately. A null expression
     * throws NullPointerException, because Hashtable rejects null keys. Every caller of the same
     * text gets the same tree object, and evaluation here only reads it.
     */
    private static SymbolTree getParseTree(String expr)
        throws java.io.IOException
    {
        SymbolTree tree = (SymbolTree)exprCache.get(expr);
        if (tree == null)
        {
            tree = parseEngine.parse(expr, parser);
            exprCache.put(expr, tree);
        }

        return tree;
    }


    /**
     * This class is not constructible.
     */
    private PropertyUtils()
    {
    }


}
