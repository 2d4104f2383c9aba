/*
 * Holds the state behind one hourly sales report: the searcher, the value type and hide-zeroes
 * choice read from it, the compiled collations, and the column id maps with their visibility
 * flags. The constructor reads the filters and compiles the data at once when zeroes are hidden.
 * init then builds the columns, and updateColumnVisibility shows the chosen type's hours, hides
 * the other type's hours and, when requested, hides hours that are zero in every row. The Jasper
 * provider reads the maps, the flags and the list to lay out and fill the report.
 */
package melvefen.database.reports.hourlysales;

import au.com.melvefen.util.Price;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.searchers.reports.hourlysales.HourlySalesReportSearcher;

public class HourlySalesTableData
{
    private Map<Integer, Object> qtyCols;
    private Map<Integer, Object> salesCols;
    /**
     * Keyed by the per-hour column id strings and by the two total property descriptors; isVisible
     * treats a missing key as hidden.
     */
    private Map<Object, Boolean> visibilityMap;
    private HourlySalesValueType valueType = HourlySalesValueType.Sales;
    private String label;
    private HourlySalesReportSearcher searcher;
    private List<HourlySalesCollation> reportList;
    private boolean hideZeroes = false;
    
    public HourlySalesTableData(HourlySalesReportSearcher searcher, String label)
    {   
        this.searcher = searcher;
        this.label = label;
        initWebSearchFilter();
    }

    private void initWebSearchFilter()
    {
        valueType = searcher.getValueTypeFilterValue();
        hideZeroes = searcher.getHideZeroFilterValue();
        // Compiling here fills reportList early, which hideZeroes needs because it walks every
        // collation.
        if (hideZeroes) 
        {
            getReportList(); 
        }
    }
    
    public void init()
    {
        qtyCols = new HashMap<>();
        salesCols = new HashMap<>();
        visibilityMap = new HashMap<>();
        
        initColumns();
    }

    private void initColumns()
    {
        // Each column id is the array property name with the index appended, so sales hour 3
        // becomes the sales array name followed by [3]. Sales hours start visible and quantity
        // hours start hidden until the visibility update below.
        for (int i = 0; i < 24; i++)
        {
            StringBuilder SB = new StringBuilder("<html>");
            SB.append(i).append(":00-<br> ").append(i + 1).append(":00</html>");
            
            String columnId = HourlySalesCollation.Properties.SALES_DATA.getName() + "[" + i + "]";
            salesCols.put(i, columnId);
            visibilityMap.put(columnId, Boolean.TRUE);
            
            columnId = HourlySalesCollation.Properties.QTY_DATA.getName() + "[" + i + "]"; 
            qtyCols.put(i, columnId);
            visibilityMap.put(columnId, Boolean.FALSE);
        }
        
        visibilityMap.put(HourlySalesCollation.Properties.QTY_TOTAL, Boolean.FALSE);
        visibilityMap.put(HourlySalesCollation.Properties.SALES_TOTAL, Boolean.TRUE);
        
        updateColumnVisibility();
    }

    public HourlySalesReportSearcher getSearcher()
    {
        return searcher;
    }
    
    public String getColumnLabel()
    {
        return label;
    }

    public HourlySalesValueType getValueType()
    {
        return valueType;
    }

    public void setValueType(HourlySalesValueType value)
    {
        this.valueType = value;
    }

    public List<HourlySalesCollation> getReportList()
    {
        // The compiler stores its result through setDataList, so only the first call runs the
        // search.
        if (reportList != null) return reportList;
        
        HourlySalesCompiler compiler = new HourlySalesCompiler(this);
        return compiler.compileReports();
    }
    
    public Map<Integer, Object> getVisibleDataColumns()
    {
        if (HourlySalesValueType.Sales.equals(getValueType()))
        {
            return salesCols;
        }
        else
        {
            return qtyCols;
        }
    }

    public boolean isVisible(Object columnId)
    {
        return Boolean.TRUE.equals(visibilityMap.get(columnId));
    }

    public Map<Integer, Object> getQuantityCols()
    {
        return qtyCols;
    }

    public Map<Integer, Object> getSalesCols()
    {
        return salesCols;
    }

    /**
     * Requires init first, because the column maps are created there; a null value type reaches
     * the exception branch.
     */
    public void updateColumnVisibility()
    {
        Map<Integer, Object> colsShow = null;
        Map<Integer, Object> colsHide = null;
        
        if (HourlySalesValueType.Quantity.equals(valueType))
        {
            colsShow = qtyCols;
            colsHide = salesCols;
        }
        else if (HourlySalesValueType.Sales.equals(valueType))
        {
            colsShow = salesCols;
            colsHide = qtyCols;
        }
        else
        {
            throw new IllegalStateException("Unknown Hourly Sales type :" + valueType);
        }
        
        for (Object columnId : colsShow.values())
        {
            visibilityMap.put(columnId, Boolean.TRUE);
        }
        
        for (Object columnId : colsHide.values())
        {
            visibilityMap.put(columnId, Boolean.FALSE);
        }
        
        // Runs last, so hiding zero hours overrides the showing done above.
        hideZeroes();        
    }

    private void hideZeroes()
    {
        Map<Integer, Object> cols = getSalesCols();
        Object zero = Price.ZERO_DOLLAR;
        
        if (HourlySalesValueType.Quantity.equals(valueType))
        {
            cols = qtyCols;
            zero = new BigDecimal(0);
        }        
        
        // When zeroes are not hidden, every hour of the current type is marked visible and no
        // values are compared.
        if (!hideZeroes)
        {    
            for (Object columnId : cols.values())
            {
                visibilityMap.put(columnId, Boolean.TRUE);
            }
            
            return;
        }
        
        for (Integer index : cols.keySet())
        {
            if (index < 0) continue;
            
            boolean isZero = true;
           
            // An hour is hidden only when the slot in every collation equals the zero value. With
            // an empty list the loop never clears isZero, so every hour of that type is hidden.
            for (HourlySalesCollation nextReport : reportList)
            {
                if (HourlySalesValueType.Sales.equals(valueType))
                {
                    if (!zero.equals(nextReport.getSalesData()[index]))
                    {
                        isZero = false;
                        break;
                    }
                }
                else
                {
                    if (!zero.equals(nextReport.getQtyData()[index]))
                    {
                        isZero = false;
                        break;
                    }
                }
            }
            
            if (isZero)
            {
                visibilityMap.put(cols.get(index), false);
            }
        }
    }

    /**
     * Takes effect only at the next updateColumnVisibility call; reportList must already be
     * compiled, for example by getReportList, before that call.
     */
    public void setHideZeroes(boolean value)
    {
        this.hideZeroes = value;
    }

    public Map<Object, Boolean> getColumnVisibility()
    {
        return visibilityMap;
    }

    /**
     * The compiler calls this to cache the collated list used by getReportList and hideZeroes.
     */
    public void setDataList(List<HourlySalesCollation> collated)
    {
        reportList = collated;
    }
}
