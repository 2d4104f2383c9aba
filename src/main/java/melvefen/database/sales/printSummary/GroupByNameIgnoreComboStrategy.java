package melvefen.database.sales.printSummary;

/**
 * Groups Sales Items with: Inventory Item Name Ignoring combo groups.
 */
public class GroupByNameIgnoreComboStrategy extends GroupByNameStrategy {
}
