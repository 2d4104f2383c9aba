package melvefen.database.fragments;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistentObject;

/**
 * A fragment is placed on top of a query to modify the data returned/viewed
 * before it is presented to the user.
 * 
 * Probably one of the best uses, is to use it as a Filter.
 * 
 * Another, more frivolous scenario is a follows, supposing you have an array
 * of OrderItem and you want to turn it into and array of String, where each
 * string is a product name.
 * 
 * Anything that can be done with a fragment, can be done by hand (of course)
 * however this produces a lot of tedious work for very little effort and reward
 * 
 * @param <B>
 *            The type returned. It is assumed the B can be derived from the A
 *            parameter
 */
public interface Fragment<A extends PersistentObject, B extends PersistentObject>
{
    /**
     * Apply a filter, or mapping operation to the input (A) and produce an
     * output (B) TODO Reduction filters? ie join 2 or more objects together
     * 
     * @param arg
     *            The argument to be manipulated
     * @return The manipulated value
     */
    ObjectQuery apply(ObjectQuery arg);
}
