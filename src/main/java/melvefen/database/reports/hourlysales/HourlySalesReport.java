/*
 * Carries one search result row: a grouping's id and label, an hour bracket index, and the
 * quantity sold and sales amount for that hour. The compiler groups rows by grouping id and writes
 * each row's values into the slot named by its time bracket. Each grouping and bracket pair is
 * therefore expected once, and a repeated pair overwrites the earlier values.
 */
package melvefen.database.reports.hourlysales;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;

public class HourlySalesReport extends PersistentSummaryObject
{
    public static class Props extends PersistentSummaryObject.Props
    {               
        @SuppressWarnings("hiding")
        public PropertiedObject.Property<Price> SALES;
        @SuppressWarnings("hiding")
        public PropertiedObject.Property<Integer> TIME_BRACKET;
        @SuppressWarnings("hiding")
        public PropertiedObject.Property<BigDecimal> QUANTITY_SOLD;
        @SuppressWarnings("hiding")
        public PropertiedObject.Property<String> GROUPING_LABEL;
        @SuppressWarnings("hiding")
        public PropertiedObject.Property<Long> GROUPING_ID;
    }
    
    public static final Props Properties = new Props();
    
    private Price sales;
    private String groupingLabel;
    private BigDecimal quantitySold;
    private Long groupingId;
    /**
     * The compiler reads this as an array index from 0 to 23; a null value fails when it is
     * unboxed there.
     */
    private Integer timeBracket;

    public Price getSales()
    {
        return sales;
    }

    public void setSales(Price value)
    {
        this.sales = value;
    }

    public String getGroupingLabel()
    {
        return groupingLabel;
    }

    protected void setGroupingLabel(String value)
    {
        this.groupingLabel = value;
    }

    public Long getGroupingId()
    {
        return groupingId;
    }

    protected void setGroupingId(Long value)
    {
        this.groupingId = value;
    }

    public Integer getTimeBracket()
    {
        return timeBracket;
    }

    protected void setTimeBracket(Integer value)
    {
        this.timeBracket = value;
    }

    public BigDecimal getQuantitySold()
    {
        return quantitySold;
    }

    protected void setQuantitySold(BigDecimal value)
    {
        this.quantitySold = value;
    }
}
