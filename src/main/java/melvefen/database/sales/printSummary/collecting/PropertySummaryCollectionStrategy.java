/*
 * Groups summaries by up to five configured properties of their sales items, read through property
 * accessors taken from a DocketGrouping. Each summary's key is a MultiKey of the resolved values
 * in accessor order. Each new collection gets a label built from those values. Collections are
 * ordered by applying the per-accessor comparators in turn to the first summary's sales item.
 */
package melvefen.database.sales.printSummary.collecting;

import au.com.melvefen.glazedlists.PropertyAccessorComparator;
import au.com.melvefen.glazedlists.SequentialComparator;
import au.com.melvefen.persistence.propertyaccessor.PropertyAccessor;
import au.com.melvefen.persistence.propertyaccessor.PropertyAccessorVendor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import melvefen.database.hardware.DocketGrouping;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemSummary;

import org.apache.commons.collections.keyvalue.MultiKey;

public class PropertySummaryCollectionStrategy extends AbstractSalesItemSummaryCollectionStrategy<MultiKey>{
    /**
     * Only non-null accessors are kept, so the size and order of this list define the MultiKey
     * length and the meaning of each position.
     */
    private List<PropertyAccessor> groupingAccessor = new ArrayList<PropertyAccessor>();
    
    private Comparator comparator;

    /**
     * Group slots for which the vendor returns null are skipped; e.g. with only group1 and group3
     * resolving, the list holds two accessors and every key has length two.
     */
    public PropertySummaryCollectionStrategy(DocketGrouping yourGrouping){
        PropertyAccessorVendor vendor = DocketGrouping.getVendor();
        addGroup(vendor.fromString(yourGrouping.getGroup1()));
        addGroup(vendor.fromString(yourGrouping.getGroup2()));
        addGroup(vendor.fromString(yourGrouping.getGroup3()));
        addGroup(vendor.fromString(yourGrouping.getGroup4()));
        addGroup(vendor.fromString(yourGrouping.getGroup5()));
        makeComparator();
    }

    private void makeComparator() {
        SequentialComparator newComparator= new SequentialComparator();
        for(PropertyAccessor accessor : groupingAccessor){
            newComparator.addComparator(new SalesItemSummaryPropertyComparator(accessor));
        }
        comparator=newComparator;
    }

    private void addGroup(PropertyAccessor accessor){
        if(accessor!=null){
            groupingAccessor.add(accessor);
        }
    }
    protected SalesItemSummaryCollection createCollectionFor(MultiKey value) {
        DefaultSalesItemSummaryCollection collection = new DefaultSalesItemSummaryCollection(value);
        // With no accessors, no label is set and it stays null.
        if(!groupingAccessor.isEmpty()){
            collection.setDocketLabel(makeLabel(value));
        }
        return collection;
    }

    /**
     * Example: with a reference accessor valued X and a non-reference accessor labelled L valued
     * 2, the label is "X L 2 ". Null key values are skipped entirely, and the result keeps a
     * trailing space.
     */
    private String makeLabel(MultiKey value){
        StringBuilder SB = new StringBuilder();
        Object[] keys = value.getKeys();
        for(int i=0;i<groupingAccessor.size();i++){
            if(keys[i]!=null){
                PropertyAccessor accessor = groupingAccessor.get(i);
                if(!accessor.getProperty().isReference()){
                    SB.append(accessor.getProperty().getUserVisibleLabel()).append(" ");
                }
                SB.append(keys[i]).append(" ");
            }
        }
        return SB.toString();
    }

    protected MultiKey getCollectionObjectForSummary(SalesItemSummary summary) {

        // Each value comes from the summary's sales item, so summaries whose items resolve to
        // equal values in every slot share a collection.
        Object[] identifier = new Object[groupingAccessor.size()];
        for(int i=0;i<identifier.length;i++){
            identifier[i]=groupingAccessor.get(i).resolveValue(summary.getSalesItem());
        }

        MultiKey key = new MultiKey(identifier);
        return key;
    }

    protected  Comparator getComparator(){
        return comparator;
    }

    @SuppressWarnings("unchecked")
    class SalesItemSummaryPropertyComparator implements Comparator {
        private PropertyAccessorComparator comp;

        public SalesItemSummaryPropertyComparator(PropertyAccessor accessor) {
            comp = new PropertyAccessorComparator(accessor);
        }

        /**
         * Compares only the first summary of each collection; makeCollections creates a collection
         * only when it adds a summary, so get(0) has an element there.
         */
        public int compare(Object o1, Object o2) {
            SalesItem s1 = ((DefaultSalesItemSummaryCollection) o1).getSummaries().get(0).getSalesItem();
            SalesItem s2 = ((DefaultSalesItemSummaryCollection) o2).getSummaries().get(0).getSalesItem();
            return comp.compare(s1,s2);
        }
    }
}
