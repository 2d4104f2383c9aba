/*
 * Describes one printable docket entry tied to its source SalesItemSummary, exposing text, option
 * lists, notes (the only settable value), seat, identifiers and quantity.
 */
package melvefen.database.sales.printSummary;

import au.com.melvefen.units.SalesQuantity;

import java.util.List;
import java.util.Map;

import melvefen.database.sales.SalesItemSummary;

public interface DocketSummary
{
    public SalesItemSummary getOriginalSummary();

    public String getDescription();
    public List<String> getOptions();
    public List<String> getMinuses();
    public List<String> getPluses();
    public String getNotes();
    public void setNotes(String notes);

    public String getSeat();

    public String getExtraInfo();

    public List<String> getIdentifiers();

    public SalesQuantity getQuantity();

    /**
     * Children have this same type, so entries can nest to any depth.
     */
    public List<DocketSummary> getChildSummaries();

    public Map<Integer, Integer> getSeatMapping();

    public boolean hasChildSummary();

}
