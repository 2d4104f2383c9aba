/*
 * Picks a grouping strategy for a printer and uses it to turn sales line items or summaries into
 * SalesItemSummaryGroup lists. A static register maps names to strategies. It is seeded with four
 * built-in strategies and grows as getStrategy meets docket grouping IDs that are not yet
 * registered. An instance holds one grouping and one sorting strategy. Line items are first turned
 * into summaries by a creator chosen from the grouping's type, then passed to the grouping
 * together with the configured system state and reprint flag.
 */
package melvefen.database.sales.printSummary;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.hardware.DocketGrouping;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.sales.SalesItemSummary;
import melvefen.database.sales.SalesItemSummaryCreator;
import melvefen.database.sales.SalesItemSummaryCreatorNew;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.printSummary.sorting.SortingStrategyVendor;
import melvefen.database.sales.printSummary.sorting.SummarySortingStrategy;

public class SummaryGroupCreator {

    /**
     * Shared by all instances and filled by the static block and by getStrategy; it is a plain
     * HashMap with no locking.
     */
    private static final Map<String, AbstractSummaryGroupingStrategy> register = new HashMap<String, AbstractSummaryGroupingStrategy>();

    public static Collection getGroupingStrategies() {
        return register.values();
    }

    /**
     * An unknown name logs an error with a stack trace and returns a fresh NoGroupingStrategy,
     * which is not stored in the register.
     */
    public static SummaryGroupingStrategy getStrategyByName(String name) {
        SummaryGroupingStrategy strategy = register.get(name);
        if (strategy == null) {
            MelveFen.LOG.error("Grouping strategy: '" + name + "' for printer: '" + name + "' not found.  No " +
                    "grouping strategy used", new Exception());
            return new NoGroupingStrategy();
        }
        return strategy;
    }

    /**
     * A printer with a DocketGrouping gets a PropertySummaryGroupingStrategy that is built once
     * per grouping ID, cached under that ID and reused on later calls. Without a grouping, the
     * printer's named grouping is looked up directly, and the result is null if that name is not
     * registered.
     */
    public static SummaryGroupingStrategy getStrategy(VirtualPrinter printer) {
        DocketGrouping grouping = printer.getDocketGroupingPrep();
        if (grouping != null) {
            if (!register.containsKey(grouping.getID().toString())) {

                PropertySummaryGroupingStrategy strategy = PropertySummaryGroupingStrategy.createStrategyFrom(grouping);
                register.put(grouping.getID().toString(), strategy);
            }
            return register.get(grouping.getID().toString());
        } else {
            return register.get(printer.getPrepDocketGrouping());
        }

    }

    static {
        // Keys are the toString values of the built-in enum constants.
        register.put(VirtualPrinter.PrepDocketGrouping.ITEM_NAME.toString(), new GroupByNameStrategy());
        register.put(VirtualPrinter.PrepDocketGrouping.NONE.toString(), new NoGroupingStrategy());
        register.put(VirtualPrinter.PrepDocketGrouping.COMBO_ITEM_NAME.toString(),
                new GroupByComboThenNameStrategy());
        register.put(VirtualPrinter.PrepDocketGrouping.ITEM_NAME_IGNORE_COMBO.toString(),
                new GroupByNameIgnoreComboStrategy());
    }

    private final SummaryGroupingStrategy grouping;
    /**
     * Unless the fluent setters change them, the defaults are not-a-reprint and the "ACTIVE"
     * state.
     */
    private Boolean reprinted = Boolean.FALSE;
    private String systemState = "ACTIVE";
    private SummarySortingStrategy sorting;

    /**
     * The delegated constructor sets the default sorting first; this line then replaces it with
     * the printer's configured sorting.
     */
    public SummaryGroupCreator(VirtualPrinter printer) {
        this(getStrategy(printer));
        sorting = SortingStrategyVendor.getSortingStrategy(printer.getDocketSortingPrep(), printer.getDocketSortingStrategy());

    }

    public SummaryGroupCreator(SummaryGroupingStrategy yourGrouping) {
        grouping = yourGrouping;
        sorting = SortingStrategyVendor.getDefaultSortingStrategy();
    }

    /**
     * Fluent setters return this so calls can chain, e.g. new
     * SummaryGroupCreator(printer).reprinted(true).systemState(s).
     */
    public SummaryGroupCreator reprinted(Boolean value) {
        reprinted = value;
        return this;
    }

    public SummaryGroupCreator systemState(String state) {
        systemState = state;
        return this;
    }

    public List<SalesItemSummaryGroup> createSummaryGroups(List<SalesItemSummary> summaries) {
        return grouping.group(summaries, systemState, reprinted);
    }

    public List<SalesItemSummaryGroup> createSummaryGroupsFromItems(List<? extends SalesLineItem> items) {

        // Null or empty input returns an immutable empty list without calling the grouping.
        if (items == null || items.isEmpty()) {
            return Collections.emptyList();
        }

        List<SalesItemSummary> summaries = null;
        // Property-based groupings use the newer summary creator with the grouping itself. The
        // name-ignoring-combo grouping merges across combos and prices, and all other groupings
        // use the default creator; the cast of items is unchecked.
        if (grouping instanceof PropertySummaryGroupingStrategy) {
            summaries = new SalesItemSummaryCreatorNew((PropertySummaryGroupingStrategy)grouping, sorting).getSummaries((List<SalesLineItem>)items);

        } else if (grouping instanceof GroupByNameIgnoreComboStrategy) {
            summaries = new SalesItemSummaryCreator(sorting).ignoreCombos().ignorePrice().getSummaries(items);
        } else {
            summaries = new SalesItemSummaryCreator(sorting).getSummaries(items);
        }

        return createSummaryGroups(summaries);
    }
}
