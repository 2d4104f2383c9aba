/*
 * Aggregates adjustment search results into one AdjustmentsReportSummary per group key, counting
 * occurrences and summing cost. getDataSource clears the shared map and then picks one of two
 * paths. Surcharges grouped by name are merged on a cleaned-up name, and everything else is
 * grouped on the raw property value. The returned collection is the map's values view, so the next
 * getDataSource call clears it too.
 */
package melvefen.database.reports.adjustments;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.reports.AdjustmentsReport;
import melvefen.database.searchers.reports.adjustments.AdjustmentsReportSearcher;

public class AdjustmentsReportSummaryCompiler<T> {

    private AdjustmentsReportSearcher searcher;
    private PropertiedObject.Property<T> toGroupBy;
    private Map<T, AdjustmentsReportSummary> compilerMap;

    /**
     * Matches a non-hyphen character, one hyphen, optional whitespace, a dollar sign and a number
     * at the end; for example, "Late Fee -$2.50" matches from the space before the hyphen, leaving
     * "Late Fee".
     */
    private final String LOOSE_FILTERING_REGEX = "[^-]-{1}\\s?\\$(\\d*\\.)?\\d+$";

    public AdjustmentsReportSummaryCompiler(AdjustmentsReportSearcher searcher, PropertiedObject.Property<T> groupBy)
    {
        this.searcher = searcher;
        toGroupBy = groupBy;
        compilerMap = new HashMap<T, AdjustmentsReportSummary>();
    }

    private List<AdjustmentsReport> getSearcherResults()
    {
        // With no search values, no search is run and both paths produce an empty result.
        if (!searcher.hasSearchValues())
            return new ArrayList<AdjustmentsReport>();

        return searcher.search();
    }

    public Collection<AdjustmentsReportSummary> getDataSource()
    {
        compilerMap.clear();
        return (isSurcharge() && isGroupingByName())
               ? getLooselyFilteredByName()
               : getDefaultDataSource();
    }

    private Collection<AdjustmentsReportSummary> getDefaultDataSource()
    {
        List<AdjustmentsReport> results = getSearcherResults();

        for (AdjustmentsReport reportObj : results)
        {
            T propReportObject = reportObj.getPropertyValue(toGroupBy);

            // The first occurrence of a key creates its summary, and every occurrence, including
            // the first, adds one to the count and its cost to the total.
            if (!compilerMap.containsKey(reportObj.getPropertyValue(toGroupBy)))
                compilerMap.put(propReportObject, new AdjustmentsReportSummary(propReportObject));

            compilerMap.get(propReportObject).addTotal(reportObj.getCost());
        }

        return compilerMap.values();
    }

    private Collection<AdjustmentsReportSummary> getLooselyFilteredByName()
    {
        List<AdjustmentsReport> results = getSearcherResults();

        Pattern pattern = Pattern.compile(LOOSE_FILTERING_REGEX);

        for (AdjustmentsReport reportObj : results)
        {
            T propReportObject = reportObj.getPropertyValue(toGroupBy);
            String name = (String) propReportObject;
            if (propReportObject instanceof String)
            {
                Matcher matcher = pattern.matcher(name);
                // strip the trailing "- $amount" part from the name
                if (matcher.find())
                    name = name.substring(0, matcher.start());
            }
            // The type overrides the stripped name: Custom rows group as "Custom" or "Custom-"
            // plus their source, and all Open Price rows share one group.
            if ("Custom".equals(reportObj.getType()))
            {
                name = "Custom";
                if (!StringUtils.isEmpty(reportObj.getSource()))
                    name += "-" + reportObj.getSource();
            }
            else if ("Open Price".equals(reportObj.getType()))
                name = "Open Price";

            // Rows whose names differ only in the trailing amount now share a key and merge into
            // one summary.
            if (!compilerMap.containsKey(name))
                compilerMap.put((T) name, new AdjustmentsReportSummary(name));

            compilerMap.get(name).addTotal(reportObj.getCost());
        }

        return compilerMap.values();
    }

    private boolean isSurcharge()
    {
        // Holds only when the direction filter's value equals SURCHARGE; no direction counts as
        // false.
        return PriceAdjustmentDirection.SURCHARGE.equals(searcher.getDirectionSearchFilter().getSearchValue());
    }

    private boolean isGroupingByName()
    {
        return AdjustmentsReport.Properties.NAME.equals(toGroupBy);
    }
}
