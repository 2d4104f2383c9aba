/*
 * Holds shared, prebuilt queries over active docket templates as constants, and the abstract class
 * is only a holder for them. FIND_BY_NAME and FIND_BY_TYPE leave the compared value as a bound
 * parameter through equalsParam, so callers supply the name or type at execution time instead of
 * building a new query.
 */
package melvefen.database.queries.docket;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;

import melvefen.database.docket.DocketTemplate;
import melvefen.database.queries.DomainQueries;

public abstract class DocketTemplateQueries implements DomainQueries {
    public static final ObjectQuery FIND_BY_NAME = Query.select(DocketTemplate.class)
                                                        .active(DocketTemplate.class)
                                                        .equalsParam(DocketTemplate.Properties.TEMPLATE_NAME);

    public static final ObjectQuery FIND_BY_TYPE = Query.select(DocketTemplate.class)
                                                        .active(DocketTemplate.class)
                                                        .equalsParam(DocketTemplate.Properties.TYPE);

    public static final ObjectQuery FIND_ALL = Query.select(DocketTemplate.class)
                                                    .active(DocketTemplate.class);

}
