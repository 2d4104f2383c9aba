/*
 * Holds one report line of item name, tax label, price and external id, and renders it as a
 * fixed-width string row. Rows sort by item name and then by tax label.
 */
package melvefen.integration.property;

import au.com.melvefen.util.Price;

public class RMSReportObject implements Comparable
{
    private String tax, item, extID;
    private Price price;
    private boolean displayDollar;
    
    public RMSReportObject(String item, String tax, Price price, String extID, boolean displayDollar)
    {
        this.tax = tax;
        this.price = price;
        this.item = item;
        this.extID = extID;
        this.displayDollar = displayDollar;
    }
    
    public String[] toStringArray()
    {
        // Eight slots are created, but only slots 2, 3, 4 and 7 are filled; the others stay null.
        String[] toReturn = new String[8];
        toReturn[7] = tax;
        // displayDollar controls whether the price text includes the dollar sign.
        toReturn[4] = price.toString(displayDollar);
        toReturn[3] = item;
        toReturn[2] = extID;        
        return toReturn;
    }
    
    public String getTax()
    {
        return tax;
    }
    
    public Price getPrice()
    {
        return price;
    }
    
    public String getItem()
    {
        return item;
    }
    
    public String getExtID()
    {
        return extID;
    }
    
    /**
     * Compares by item name and then by tax label. For example, ("Beer","GST") sorts before
     * ("Beer","None") because "G" precedes "N". A value of another type throws ClassCastException,
     * and a null item or tax throws NullPointerException.
     */
    public int compareTo(Object value)
    {
        int toReturn = 0;      
        
        toReturn = item.compareTo(((RMSReportObject)value).getItem());
        
        if (toReturn == 0)
        {
            toReturn = tax.compareTo(((RMSReportObject)value).getTax());
        }
                
        return toReturn;
    }
}
