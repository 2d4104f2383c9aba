/*
 * Builds the custom parameters report query. It selects the category, name and value of active
 * CustomParameter objects under the column aliases category, parameter and value.
 */
package melvefen.database.reports.config.custom.parameter;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;

import java.util.Arrays;
import java.util.List;

import melvefen.database.misc.CustomParameter;
import melvefen.database.searchers.ArrayObjectSearcher;

public class BaseCustomParametersSearcher extends ArrayObjectSearcher {
    @Override
    protected ObjectQuery createBaseQuery() {
        ObjectQuery query = Query
                                .select(CustomParameter.Properties.CATEGORY, "category")
                                .select(CustomParameter.Properties.NAME, "parameter")
                                .select(CustomParameter.Properties.VALUE, "value")
                                .active(CustomParameter.class);

        return query;
    }

    @Override
    protected List<String> createStaticColumns() {
        // These names must match the aliases given in createBaseQuery.
        return Arrays.asList("category", "parameter", "value");
    }
}
