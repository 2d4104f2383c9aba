/*
 * Holds one grouping's report row: an id, a label, 24 hourly quantity and sales slots, and their
 * totals. The compiler creates one collation per grouping and writes hourly values straight into
 * the arrays returned by the getters. It then calls doTotal to recompute both totals from the
 * slots. The Jasper provider reads the fields through the Props descriptors.
 */
package melvefen.database.reports.hourlysales;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;

public final class HourlySalesCollation implements PropertiedObject 
{
    public static class Props extends PropertiedObject.Props
    {
         @SuppressWarnings("hiding")
        public Property <Long> ID;
         
         @SuppressWarnings("hiding")
         public Property <BigDecimal> QTY_TOTAL;
         
         @SuppressWarnings("hiding")
         public Property <Price> SALES_TOTAL;
         
         @SuppressWarnings("hiding")
         public Property <String> LABEL;
         
         public Property <Price[]> SALES_DATA;
         public Property <BigDecimal[]> QTY_DATA;
    }
    
    public static final Props Properties = new Props();
    /**
     * There is one slot per hour of the day: index 0 is 0:00-1:00 and index 23 is 23:00-24:00,
     * matching the column titles the provider builds.
     */
    private static final int NUM_PERIODS = 24;
    private Long id;
    private BigDecimal qtyTotal; 
    private Price salesTotal;
    private String label;
    private BigDecimal qtyData[] = new BigDecimal[NUM_PERIODS];
    private Price salesData[] = new Price[NUM_PERIODS]; 
    
    
    public HourlySalesCollation(Long yourId, String yourLabel, Price yourSales, BigDecimal yourQty) 
    {        
        this.id = yourId;
        this.label = yourLabel;
        this.salesTotal = yourSales;
        this.qtyTotal = yourQty;
        
        // Every slot starts as the passed values, so hours with no search row keep them; the
        // compiler passes zero, so untouched hours read as zero.
        for (int i = 0; i < qtyData.length; i++)
        {            
            qtyData[i] = yourQty; 
            salesData[i] = yourSales;
        }        
    }
    
    public void doTotal()
    {
        // Sums through double and skips null slots, replacing the totals the constructor stored.
        // For example, quantities 2 and 1 in two slots, with zero elsewhere, give a total of 3.
        double tally = 0.0;
        
        for (BigDecimal nextDec : qtyData)
        {
            if (nextDec == null) continue;
            tally += nextDec.doubleValue(); 
        }
        
        qtyTotal = new BigDecimal(tally);
        tally = 0.0;
        
        for (Price price : salesData)
        {
            if (price == null) continue;
            
            tally += price.doubleValue();
        }
        
        salesTotal = new Price(tally, 0.01);
    }

    public final Long getId()
    {
        return id;
    }

    public final BigDecimal getQtyTotal()
    {
        return qtyTotal;
    }

    public final Price getSalesTotal()
    {
        return salesTotal;
    }

    public final String getLabel()
    {
        return label;
    }

    public final BigDecimal[] getQtyData()
    {
        return qtyData;
    }

    public final Price[] getSalesData()
    {
        return salesData;
    }

    public Props getProperties()
    {
        return Properties;
    }

    public <T> T getPropertyValue(Property<T> prop)
    {
        return PropsHelper.getPropertyValue(this, prop);
    }

}
