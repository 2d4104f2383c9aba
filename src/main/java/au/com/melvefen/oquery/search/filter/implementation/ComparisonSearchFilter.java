/*
 * Adds one of four comparisons between a property and the stored value to an ObjectQuery. The
 * operator is fixed at construction, either through the factory methods or a subclass call to the
 * protected constructor, and the constructor rejects anything except <, >, <= or >=. Calling
 * usingDateType switches every comparison to the query overloads that take a Date and an
 * SQLDateType.
 */
package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.filter.QuerySearchFilter;
import au.com.melvefen.persistence.PropertiedObject.Property;
import au.com.melvefen.search.abstracts.SingleValueSearchFilter;

import java.util.Date;

/**
 * Performs <, >, <= or >= comparison on a single value
 * 
 * @param <T>
 *            must be Date if a sql date type is to be used.
 */
public class ComparisonSearchFilter<T> extends SingleValueSearchFilter<T> implements QuerySearchFilter {

    public static <T> ComparisonSearchFilter<T> createGreaterThan(Property prop) {
        return new ComparisonSearchFilter<T>(prop, ">");
    }

    public static <T> ComparisonSearchFilter<T> createLessThan(Property prop) {
        return new ComparisonSearchFilter<T>(prop, "<");
    }

    public static <T> ComparisonSearchFilter<T> createGreaterThanEqualTo(Property prop) {
        return new ComparisonSearchFilter<T>(prop, ">=");
    }

    public static <T> ComparisonSearchFilter<T> createLessThanEqualsTo(Property prop) {
        return new ComparisonSearchFilter<T>(prop, "<=");
    }

    private final String op;
    /**
     * This stays null until usingDateType is called, and passing null there returns the filter to
     * the non-date path.
     */
    private SQLDateType dateType;

    /**
     * op is stored before it is checked, but an unknown op still fails construction; a null op
     * throws NullPointerException from op.equals.
     */
    protected ComparisonSearchFilter(Property prop, String op) {
        super(prop);
        this.op = op;
        if (!op.equals("<") && !op.equals(">") && !op.equals("<=") && !op.equals(">=")) {
            throw new IllegalArgumentException("Unknown op : " + op);
        }

    }

    /**
     * Returns this same object, cast to the Date type, so it is meant for filters whose values are
     * Dates. Any other value then fails with a ClassCastException at the (Date) cast in
     * addQueryRestriction.
     */
    @SuppressWarnings("unchecked")
    public ComparisonSearchFilter<Date> usingDateType(SQLDateType type) {
        dateType = type;
        return (ComparisonSearchFilter<Date>) this;
    }

    @Override
    public ObjectQuery addQueryRestriction(ObjectQuery query) {
        if (!hasSearchValue()) {
            return query;
        }
        // A null dateType selects the generic comparison. For example,
        // createLessThan(p).usingDateType(t) ends in lessThan(p, value, t) instead of lessThan(p,
        // value).
        if (dateType == null) {
            if (op.equals(">")) {
                query.greaterThan(getProperty(), getSearchValue());
            } else if (op.equals("<")) {
                query.lessThan(getProperty(), getSearchValue());
            } else if (op.equals(">=")) {
                query.greaterThanOrEqual(getProperty(), getSearchValue());
            } else if (op.equals("<=")) {
                query.lessThanOrEqual(getProperty(), getSearchValue());
            }
        } else {
            // must be a date
            if (op.equals(">")) {
                query.greaterThan(getProperty(), (Date) getSearchValue(), dateType);
            } else if (op.equals("<")) {
                query.lessThan(getProperty(), (Date) getSearchValue(), dateType);
            } else if (op.equals(">=")) {
                query.greaterThanOrEqual(getProperty(), (Date) getSearchValue(), dateType);
            } else if (op.equals("<=")) {
                query.lessThanOrEqual(getProperty(), (Date) getSearchValue(), dateType);
            }
        }
        return query;
    }
}
