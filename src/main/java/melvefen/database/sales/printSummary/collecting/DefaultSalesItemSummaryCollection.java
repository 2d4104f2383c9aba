/*
 * Collection with any key and a label set from outside; the label stays null until setDocketLabel
 * is called.
 */
package melvefen.database.sales.printSummary.collecting;

public class DefaultSalesItemSummaryCollection extends AbstractSalesItemSummaryCollection<Object>{

    private String label = null;

    public DefaultSalesItemSummaryCollection(Object keyObject) {
        super(keyObject);
    }

    public void setDocketLabel(String value){
        this.label=value;
    }

    public String getDocketLabel() {
        return label;
    }
}
