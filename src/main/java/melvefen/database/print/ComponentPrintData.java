/*
 * Flattens each SalesComponent into plain strings for printing: item name, menu group, portion and
 * size in long and short forms, and three modifier kinds. The modifier kinds are options, pluses
 * and minuses. For each kind one array lists every label and a second lists only the labels whose
 * modification price is non-zero. getComponentPrintData maps a list of components one-to-one in
 * order, and createPrintData fills the fields of each object directly.
 */
package melvefen.database.print;

import au.com.melvefen.reports.PrintData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import melvefen.database.sales.AbstractSalesRemove;
import melvefen.database.sales.SalesAdd;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesOption;

/** 
 * Wrapper class for SalesComponent data to be printed
 */
public class ComponentPrintData implements PrintData
{
    private String shortPortion;
    private String portion;
    private String size;
    private String shortSize;
    private String name;
    private String menuGroup;
    /**
     * Each priced array is a subset of its matching full array, in the same order.
     */
    private String[] pricedOptions;
    private String[] options;
    private String[] pricedPluses;
    private String[] pluses;
    private String[] pricedMinuses;
    private String[] minuses;

    public String getShortPortion()
    {
        return shortPortion;
    }

    public String getPortion()
    {
        return portion;
    }

    public String getSize()
    {
        return size;
    }

    public String getShortSize()
    {
        return shortSize;
    }

    public String getName() 
    {
        return name;
    }

    public String getMenuGroup()
    {
        return menuGroup;
    }

    public String[] getPricedOptions()
    {
        return pricedOptions;
    }

    public String[] getOptions()
    {
        return options;
    }

    public String[] getPricedPluses()
    {
        return pricedPluses;
    }

    public String[] getPluses()
    {
        return pluses;
    }

    public String[] getPricedMinuses()
    {
        return pricedMinuses;
    }

    public String[] getMinuses()
    {
        return minuses;
    }

    static List<ComponentPrintData> getComponentPrintData(final List<SalesComponent> components) 
    {
        // Produces one entry per component, in input order; an empty input gives an empty list.
        final List<ComponentPrintData> newPrintData = new ArrayList<ComponentPrintData>(components.size());
        for (Iterator<SalesComponent> iterator = components.iterator(); iterator.hasNext();)
        {
            final SalesComponent component = iterator.next();
            newPrintData.add(ComponentPrintData.createPrintData(component));
        }
        return newPrintData;
    }

    private static ComponentPrintData createPrintData(final SalesComponent component) 
    {
        final ComponentPrintData printData = new ComponentPrintData();

        printData.name = component.getInventoryItem().getLabel();
        printData.menuGroup = component.getInventoryItem().getMenuGroup().getLabel();
        printData.portion = component.getUnit().getPortionLabel();
        // The short forms come from the portion fraction and the size short name, not from the
        // long labels on the lines around them.
        printData.shortPortion = component.getUnit().getPortion().getFraction();
        printData.size = component.getUnit().getSizeLabel();
        printData.shortSize = component.getUnit().getSize().getShortName();

        final List<String> options = new ArrayList<String>();
        final List<String> pricedOptions = new ArrayList<String>();
        // When the component reports no options, the loop is skipped and both arrays end up empty
        // rather than null; pluses and minuses work the same way.
        if(component.hasOption()){
	        for (Iterator iterator = component.getCurrentOptions().iterator(); iterator.hasNext();) {
	            SalesOption option = (SalesOption)iterator.next();
	            options.add(option.getLabel());
	            // Example: options "Large" priced 0.50 and "Plain" priced zero give options
	            // ["Large","Plain"] and pricedOptions ["Large"].
	            if(!option.getModificationPrice().isZero()){
	                pricedOptions.add(option.getLabel());
	            }
	        }
        }
        printData.options = (String[]) options.toArray(new String[options.size()]);
        printData.pricedOptions = (String[]) pricedOptions.toArray(new String[pricedOptions.size()]);       
        
        final List<String> pluses = new ArrayList<String>();
        final List<String> pricedPluses = new ArrayList<String>();
        // hasPlusses gates the loop without braces; the toArray calls below run in either case.
        if(component.hasPlusses())
	        for (Iterator iterator = component.getCurrentPluses().iterator(); iterator.hasNext();){
	            SalesAdd plus = (SalesAdd) iterator.next();
	            pluses.add(plus.getLabel());
	            if(!plus.getModificationPrice().isZero()){
	                pricedPluses.add(plus.getLabel());
	            }
	        }         
        printData.pluses = (String[]) pluses.toArray(new String[pluses.size()]);
        printData.pricedPluses = (String[]) pricedPluses.toArray(new String[pricedPluses.size()]);
        
        final List<String> minuses = new ArrayList<String>();
        final List<String> pricedMinuses = new ArrayList<String>();
        if(component.hasMinuses())
	        for (Iterator iterator = component.getCurrentMinuses().iterator(); iterator.hasNext();) {
	            AbstractSalesRemove minus = (AbstractSalesRemove) iterator.next();
	            minuses.add(minus.getLabel());
	            // A minus is treated as priced whenever its modification price is non-zero,
	            // whatever its sign.
	            if(!minus.getModificationPrice().isZero()){
	                pricedMinuses.add(minus.getLabel());
	            }
	        }
        printData.minuses = (String[]) minuses.toArray(new String[minuses.size()]);
        printData.pricedMinuses = (String[]) pricedMinuses.toArray(new String[pricedMinuses.size()]);
        
        return printData;
    }
}
