/*
 * Turns the searcher's per-hour rows into one totalled collation per grouping. It stores the list
 * back on the table data, so later getReportList calls reuse it instead of searching again.
 */
package melvefen.database.reports.hourlysales;

import au.com.melvefen.util.Price;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HourlySalesCompiler
{
    List<HourlySalesCollation> collatedList;
    Price defaultPrice;
    BigDecimal defaultQty;
    private HourlySalesTableData data;
    
    
    public HourlySalesCompiler(HourlySalesTableData data) 
    {
        this.data = data;
        defaultPrice = Price.ZERO_DOLLAR;
        defaultQty = new BigDecimal(0d);
    }
 
    public List<HourlySalesCollation> compileReports()
    {
        List<HourlySalesReport> reports = data.getSearcher().search();
        
        collatedList = new ArrayList<>();
        // LinkedHashMap keeps the groupings in the order they first appear in the search results,
        // and that order becomes the report's row order.
        Map<Long, HourlySalesCollation> collations = new LinkedHashMap<>();
        
        for (HourlySalesReport report : reports)
        {
            if (!collations.containsKey(report.getGroupingId()))
            {
                collations.put(report.getGroupingId(), new HourlySalesCollation(report.getGroupingId(), report.getGroupingLabel(), defaultPrice, defaultQty));    
            }
            
            // The time bracket is used directly as the slot index, so it must be 0 to 23. For
            // example, rows (id 7, bracket 9, qty 2) and (id 7, bracket 14, qty 1) fill slots 9
            // and 14 of one collation and leave the rest at zero.
            collations.get(report.getGroupingId()).getQtyData()[report.getTimeBracket()] = report.getQuantitySold();
            collations.get(report.getGroupingId()).getSalesData()[report.getTimeBracket()] = report.getSales();  
        }
        
        for (HourlySalesCollation collation : collations.values())
        {
            collation.doTotal();
            collatedList.add(collation);
        }        
        
        data.setDataList(collatedList);
        
        return collatedList;
    }

    public HourlySalesTableData getData()
    {
        return data;
    }    
}
