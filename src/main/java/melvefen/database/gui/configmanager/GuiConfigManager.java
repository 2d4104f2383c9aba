/*
 * Converts between flat GuiConfig records, one per component and property, and per-component
 * GuiConfigSummary rows that hold rows-per-page and column counts, filling gaps from a static
 * table of default layouts. buildGuiConfigSummaryList takes stored configs, asks the subclass for
 * its components through getComponents, seeds each summary with defaults and then attaches any
 * stored config whose component and property match. buildGuiConfigList goes the other way,
 * emitting one config per property a summary has. Both directions keep their input and result in
 * the two instance lists, so each call overwrites what the previous one left. Static helpers keep
 * persisted course-specific configs in step when a course is added, renamed or deleted, and read a
 * single integer property from a config set.
 */
package melvefen.database.gui.configmanager;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import melvefen.database.gui.GuiConfig;
import melvefen.database.gui.GuiConfigSet;
import melvefen.database.gui.GuiConfigSummary;
import melvefen.database.gui.TerminalTypes;
import melvefen.database.misc.Course;

import org.apache.commons.collections.map.MultiKeyMap;

/**
 * Subclasses supply only the component list; the conversion logic and the defaults table are
 * shared.
 */
public abstract class GuiConfigManager {
    /**
     * Each constant pairs the component key stored in GuiConfig records, returned by toString
     * rather than the constant name, with a label for display. The two entries containing %s are
     * patterns: String.format with a course name gives the real key, e.g. ORDERED_ITEMS_COURSE
     * with "Main" yields key "Maincourse" and label "Ordered Items (Main Course)".
     */
    public static enum CompStrings {
        MENU_SECTIONS("menuGroups", "Menu Sections"),
        MENU_ITEMS("ItemScreen", "Menu Items"),
        ITEM_OPTIONS("itemOptions", "Item Options"),
        ITEM_PLUSSES("pluses", "Item Plusses"),
        ITEM_MINUSES("minuses", "Item Minuses"),
        ITEM_PORTIONS("portions", "Item Portions"),
        ITEM_SIZES("sizes", "Item Sizes"),
        ORDERED_ITEMS_QUICKSALE("fastBarItemsPane", "Ordered Items (Quicksale)"),
        ORDERED_ITEMS_COURSE("%scourse", "Ordered Items (%s Course)"),
        SPLIT_ITEMS_COURSE("Split%scourse", "Split Items (%s Course)"),
        ORDERED_ITEMS_FIRST_COURSE("Firstcourse", "Ordered Items (First Course)"),
        ORDERED_ITEMS_SECOND_COURSE("Secondcourse", "Ordered Items (Second Course)"),
        ORDERED_ITEMS_THIRD_COURSE("Thirdcourse", "Ordered Items (Third Course)"),
        SPLIT_ITEMS_FIRST_COURSE("SplitFirstcourse", "Split Items (First Course)"),
        SPLIT_ITEMS_SECOND_COURSE("SplitSecondcourse", "Split Items (Second Course)"),
        SPLIT_ITEMS_THIRD_COURSE("SplitThirdcourse", "Split Items (Third Course)"),
        SELECT_BAR_TAB("BarTabScrollPane", "Bar Tab Selection"),
        DEBTORS("debtorSelect", "Debtors"),
        DEBTOR_TRANSACTIONS("debtorTran", "Debtor Transactions"),
        SELECT_COMBO_ITEMS("selectComboItems", "Select Combo Items"),
        PM_TABLE("pmTable", "Tables"),
        PM_MENU_ITEMS("pmMenuItems", "Menu Items"),
        PM_ITEM_MODS("pmItemMods", "Item Modifications"),
        PM_PLUS_MINUS("pmPlusMinus", "Plus/Minus"),
        PM_OPTIONS("pmOptions", "Options"),
        PM_ITEMS("pmOrderedItems", "Items Ordered"),
        PM_SELECT_COMBO_ITEMS("pmSelectComboItems", "Select Combo Items");

        private final String name;
        private final String display;

        private CompStrings(String name, String displayable) {
            this.name = name;
            display = displayable;
        }

        /**
         * Returns the stored key rather than the constant name, so callers use toString() wherever
         * a component string is compared, queried or formatted.
         */
        @Override
        public String toString() {
            return name;
        }

        public String displayable() {
            return display;
        }
    }

    /**
     * Property names as written to GuiConfig records; toString gives the stored name, e.g. ROWS
     * becomes "rowsPerPage".
     */
    public static enum PropStrings {
        ROWS("rowsPerPage"),
        COLUMNS("columns");
        private final String name;

        private PropStrings(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Default layout per component, keyed by the component string and the PropStrings constant
     * itself, not its string form. Course components are stored under their unformatted patterns,
     * which is why CourseComponentKey reports the pattern as its default-value key. Constants with
     * no entries here, such as the First/Second/Third course ones and the plain
     * QUICKSALE-independent fixed course keys, get null from getDefaultValue.
     */
    private static final MultiKeyMap defaultValues = new MultiKeyMap();

    static {
        //Waitermate components
        defaultValues.put(CompStrings.MENU_SECTIONS.toString(), PropStrings.ROWS, new Integer(10));
        defaultValues.put(CompStrings.MENU_SECTIONS.toString(), PropStrings.COLUMNS, new Integer(1));
        defaultValues.put(CompStrings.MENU_ITEMS.toString(), PropStrings.ROWS, new Integer(5));
        defaultValues.put(CompStrings.MENU_ITEMS.toString(), PropStrings.COLUMNS, new Integer(3));
        defaultValues.put(CompStrings.ITEM_OPTIONS.toString(), PropStrings.ROWS, new Integer(5));
        defaultValues.put(CompStrings.ITEM_OPTIONS.toString(), PropStrings.COLUMNS, new Integer(3));
        defaultValues.put(CompStrings.ITEM_PLUSSES.toString(), PropStrings.ROWS, new Integer(5));
        defaultValues.put(CompStrings.ITEM_PLUSSES.toString(), PropStrings.COLUMNS, new Integer(4));
        defaultValues.put(CompStrings.ITEM_MINUSES.toString(), PropStrings.ROWS, new Integer(5));
        defaultValues.put(CompStrings.ITEM_MINUSES.toString(), PropStrings.COLUMNS, new Integer(3));
        defaultValues.put(CompStrings.ITEM_PORTIONS.toString(), PropStrings.ROWS, new Integer(2));
        defaultValues.put(CompStrings.ITEM_PORTIONS.toString(), PropStrings.COLUMNS, new Integer(3));
        defaultValues.put(CompStrings.ITEM_SIZES.toString(), PropStrings.ROWS, new Integer(2));
        defaultValues.put(CompStrings.ITEM_SIZES.toString(), PropStrings.COLUMNS, new Integer(3));
        defaultValues.put(CompStrings.ORDERED_ITEMS_QUICKSALE.toString(), PropStrings.ROWS, new Integer(6));
        defaultValues.put(CompStrings.ORDERED_ITEMS_QUICKSALE.toString(), PropStrings.COLUMNS, new Integer(1));
        defaultValues.put(CompStrings.ORDERED_ITEMS_COURSE.toString(), PropStrings.ROWS, new Integer(5));
        defaultValues.put(CompStrings.ORDERED_ITEMS_COURSE.toString(), PropStrings.COLUMNS, new Integer(1));
        defaultValues.put(CompStrings.SPLIT_ITEMS_COURSE.toString(), PropStrings.ROWS, new Integer(5));
        defaultValues.put(CompStrings.SPLIT_ITEMS_COURSE.toString(), PropStrings.COLUMNS, new Integer(3));
        defaultValues.put(CompStrings.DEBTORS.toString(), PropStrings.ROWS, new Integer(6));
        defaultValues.put(CompStrings.DEBTORS.toString(), PropStrings.COLUMNS, new Integer(3));
        defaultValues.put(CompStrings.DEBTOR_TRANSACTIONS.toString(), PropStrings.ROWS, new Integer(8));
        defaultValues.put(CompStrings.DEBTOR_TRANSACTIONS.toString(), PropStrings.COLUMNS, new Integer(1));
        defaultValues.put(CompStrings.SELECT_COMBO_ITEMS.toString(), PropStrings.ROWS, new Integer(4));
        defaultValues.put(CompStrings.SELECT_COMBO_ITEMS.toString(), PropStrings.COLUMNS, new Integer(4));
        defaultValues.put(CompStrings.SELECT_BAR_TAB.toString(), PropStrings.ROWS, new Integer(5));
        defaultValues.put(CompStrings.SELECT_BAR_TAB.toString(), PropStrings.COLUMNS, new Integer(3));

        defaultValues.put(CompStrings.PM_TABLE.toString(), PropStrings.ROWS, new Integer(7));
        defaultValues.put(CompStrings.PM_TABLE.toString(), PropStrings.COLUMNS, new Integer(2));
        defaultValues.put(CompStrings.PM_MENU_ITEMS.toString(), PropStrings.ROWS, new Integer(6));
        defaultValues.put(CompStrings.PM_MENU_ITEMS.toString(), PropStrings.COLUMNS, new Integer(3));
        defaultValues.put(CompStrings.PM_ITEM_MODS.toString(), PropStrings.ROWS, new Integer(6));
        defaultValues.put(CompStrings.PM_ITEM_MODS.toString(), PropStrings.COLUMNS, new Integer(3));
        defaultValues.put(CompStrings.PM_PLUS_MINUS.toString(), PropStrings.ROWS, new Integer(6));
        defaultValues.put(CompStrings.PM_PLUS_MINUS.toString(), PropStrings.COLUMNS, new Integer(3));
        defaultValues.put(CompStrings.PM_OPTIONS.toString(), PropStrings.ROWS, new Integer(6));
        defaultValues.put(CompStrings.PM_OPTIONS.toString(), PropStrings.COLUMNS, new Integer(3));
        defaultValues.put(CompStrings.PM_ITEMS.toString(), PropStrings.ROWS, new Integer(5));
        defaultValues.put(CompStrings.PM_ITEMS.toString(), PropStrings.COLUMNS, new Integer(1));
        defaultValues.put(CompStrings.PM_SELECT_COMBO_ITEMS.toString(), PropStrings.ROWS, new Integer(5));
        defaultValues.put(CompStrings.PM_SELECT_COMBO_ITEMS.toString(), PropStrings.COLUMNS, new Integer(3));
    }
    /**
     * Stored configs: the input to buildSummaries, or the output of buildGuiConfigs. Replaced, not
     * copied, by the setter and by buildGuiConfigs.
     */
    private List<GuiConfig> givenConfigs = new ArrayList<GuiConfig>();
    /**
     * Summaries: the output of buildSummaries, or the input to buildGuiConfigs; replaced, not
     * copied, by the setter.
     */
    private List<GuiConfigSummary> summaries = new ArrayList<GuiConfigSummary>();

    /**
     * Stores the summaries, rebuilds givenConfigs from them and returns that new list, which is
     * the same object getGuiConfigList returns afterwards.
     */
    public List<GuiConfig> buildGuiConfigList(List<GuiConfigSummary> toSet) {
        setGuiConfigSummaryList(toSet);
        buildGuiConfigs();
        return getGuiConfigList();
    }

    /**
     * Stores the configs and rebuilds summaries from them; the given list itself is kept as
     * givenConfigs, so the caller and this manager share it.
     */
    public List<GuiConfigSummary> buildGuiConfigSummaryList(List<GuiConfig> toSet) {
        setGuiConfigList(toSet);
        buildSummaries();
        return getGuiConfigSummaryList();
    }

    /**
     * Flattens every summary into up to two configs, in summary order; a summary with neither a
     * config nor a value for a property contributes nothing for that property.
     */
    private void buildGuiConfigs() {
        List<GuiConfig> allNewConfigs = new ArrayList<>();
        for (GuiConfigSummary summary : summaries) {
            allNewConfigs.addAll(buildEachProperty(summary));
        }
        setGuiConfigList(allNewConfigs);
    }

    /**
     * One summary per component from getComponents, so the result follows that set's iteration
     * order and holds one entry per element the subclass reports.
     */
    private void buildSummaries() {
        List<GuiConfigSummary> newSummaries = new ArrayList<GuiConfigSummary>();
        for (ComponentKey component : getComponents()) {
            GuiConfigSummary summary = new GuiConfigSummary();
            summary.setComponent(component);
            // Defaults fill rows and columns first; setProperties then attaches matching stored
            // configs, so a component with no stored config still carries its default values.
            setDefaultValues(summary);
            setProperties(summary);
            newSummaries.add(summary);
        }
        setGuiConfigSummaryList(newSummaries);
    }

    /**
     * Looks up each property under the component's default-value key; a missing entry leaves that
     * summary field untouched instead of writing null. Example: a course key built from "%scourse"
     * looks up ("%scourse", ROWS) and gets 5, and COLUMNS gets 1.
     */
    private void setDefaultValues(GuiConfigSummary summary) {
        for (PropStrings prop : PropStrings.values()) {
            Integer defVal = getDefaultValue(summary.getComponent().getDefaultValueKey(), prop);
            if (defVal != null) {
                if (prop.equals(PropStrings.ROWS)) {
                    summary.setRows(defVal);
                } else if (prop.equals(PropStrings.COLUMNS)) {
                    summary.setColumns(defVal);
                }
            }
        }
    }

    /**
     * Returns null when the pair has no entry, so callers that call toString on the result need a
     * pair present in defaultValues.
     */
    public static Integer getDefaultValue(String defaultKey, PropStrings prop) {
        return (Integer) defaultValues.get(defaultKey, prop);
    }

    /**
     * For each property, an attached stored config is reused as it is; only when none exists is a
     * new GuiConfig built from the summary's value, keyed by the component's formatted key.
     * Example: a summary for "Maincourse" with rows 5 and no row config yields
     * GuiConfig("Maincourse", "rowsPerPage", "5").
     */
    private List<GuiConfig> buildEachProperty(GuiConfigSummary summaryToBuild) {
        List<GuiConfig> newConfigs = new ArrayList<GuiConfig>();
        if (summaryToBuild.getRowConfig() != null) {
            newConfigs.add(summaryToBuild.getRowConfig());
        } else if (summaryToBuild.getRows() != null) {
            newConfigs.add(new GuiConfig(summaryToBuild.getComponent().getKey(), PropStrings.ROWS.toString(), summaryToBuild.getRows().toString()));
        }
        if (summaryToBuild.getColumnConfig() != null) {
            newConfigs.add(summaryToBuild.getColumnConfig());
        } else if (summaryToBuild.getColumns() != null) {
            newConfigs.add(new GuiConfig(summaryToBuild.getComponent().getKey(), PropStrings.COLUMNS.toString(), summaryToBuild.getColumns().toString()));
        }
        return newConfigs;
    }

    /**
     * Matches component and property names case-insensitively. If several stored configs share a
     * component and property, the later one in givenConfigs replaces the earlier, so only the last
     * is attached; configs with other property names are ignored.
     */
    private void setProperties(GuiConfigSummary summary) {
        List<GuiConfig> componentConfigs = new ArrayList<GuiConfig>();
        for (GuiConfig guiConfig : givenConfigs) {
            if (guiConfig.getComponent().equalsIgnoreCase(summary.getComponent().getKey())) {
                componentConfigs.add(guiConfig);
            }
        }
        for (GuiConfig compConfig : componentConfigs) {
            if (compConfig.getProperty().equalsIgnoreCase(PropStrings.ROWS.toString())) {
                summary.setRowConfig(compConfig);
            } else if (compConfig.getProperty().equalsIgnoreCase(PropStrings.COLUMNS.toString())) {
                summary.setColumnConfig(compConfig);
            }
        }
    }

    /**
     * Defines which components a summary list contains; called on every buildGuiConfigSummaryList.
     */
    protected abstract Set<ComponentKey> getComponents();

    /**
     * Returns the live list, not a copy.
     */
    public List<GuiConfigSummary> getGuiConfigSummaryList() {
        return summaries;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<GuiConfig> getGuiConfigList() {
        return givenConfigs;
    }

    public void setGuiConfigSummaryList(List<GuiConfigSummary> newList) {
        summaries = newList;
    }

    public void setGuiConfigList(List<GuiConfig> toSet) {
        givenConfigs = toSet;
    }

    /**
     * Reloads the stored course to learn its previous name, then re-keys every config under both
     * course patterns from the old name to the new one, e.g. "Maincourse" to "Startercourse" and
     * "SplitMaincourse" to "SplitStartercourse". If the stored course cannot be reacquired,
     * nothing changes.
     */
    public static void renameCourseGuiConfigs(Course updatedCourse) {
        Course oldCourse = (Course) PersistenceManager.reacquire(updatedCourse);
        if (oldCourse == null) {
            return;
        }
        String oldName = oldCourse.getName();
        String newName = updatedCourse.getName();
        CompStrings[] courseComponentStrings = new CompStrings[]{CompStrings.ORDERED_ITEMS_COURSE, CompStrings.SPLIT_ITEMS_COURSE};
        for (CompStrings courseComp : courseComponentStrings) {
            String toQuery = String.format(courseComp.toString(), oldName);
            String toReplaceWith = String.format(courseComp.toString(), newName);
            // Selects configs whose component equals the old formatted key for this pattern.
            List<GuiConfig> courseConfigs = PersistenceManager.getObjectList(GuiConfig.class, new ObjectQuery().select(GuiConfig.class).equals(GuiConfig.Properties.COMPONENT, toQuery).toString(), null);
            for (GuiConfig figs : courseConfigs) {
                // Each record is saved on its own as soon as its component is changed.
                figs.setComponent(toReplaceWith);
                figs.saveChild();
            }
        }
    }

    /**
     * Adds default configs for every property of the new course's components to all WaiterMate gui config sets,
     * then saves the course.
     */
    public static Course addCourseGuiConfigs(Course newCourse) {
        // Every WaiterMate set gets four new configs: two course patterns times two properties,
        // each valued from defaultValues, e.g. ("Maincourse", "rowsPerPage", "5") and
        // ("SplitMaincourse", "columns", "3").
        for (GuiConfigSet set : GuiConfigSet.getAllSets(TerminalTypes.WaiterMate)) {
            // Copies the set's list so additions go to a new list, which then replaces the set's
            // configs.
            List<GuiConfig> existingGuiConfigs = new ArrayList<>(set.getGuiConfigs());
            for (CompStrings compStr : Arrays.asList(new CompStrings[]{CompStrings.ORDERED_ITEMS_COURSE, CompStrings.SPLIT_ITEMS_COURSE})) {
                // Display pattern and key pattern are passed in that order; getDefaultValueKey
                // then returns the unformatted key pattern, which is how defaultValues is keyed.
                CourseComponentKey newCourseCompKey = new CourseComponentKey(newCourse.getName(), compStr.displayable(), compStr.toString());
                for (PropStrings prop : PropStrings.values()) {
                    // getDefaultValue does not return null here because both course patterns have
                    // ROWS and COLUMNS entries in defaultValues.
                    existingGuiConfigs.add(new GuiConfig(newCourseCompKey.getKey(), prop.toString(), getDefaultValue(newCourseCompKey.getDefaultValueKey(), prop).toString()));
                }

            }

            set.setGuiConfigs(existingGuiConfigs);
            set.saveChild();
        }
        // The course is saved only after every set has been updated and saved.
        newCourse.save();
        return newCourse;
    }

    /**
     * Deletes the component configs for the given course
     */
    public static Course deleteCourseGuiConfigs(Course deletedObject) {
        // Removes every config keyed by the course's ordered-items or split-items key; the course
        // itself is returned and is not deleted here.
        CompStrings[] courseComponentStrings = new CompStrings[]{CompStrings.ORDERED_ITEMS_COURSE, CompStrings.SPLIT_ITEMS_COURSE};
        for (CompStrings courseComp : courseComponentStrings) {
            String toQuery = String.format(courseComp.toString(), deletedObject.getName());
            List<GuiConfig> courseConfigs = PersistenceManager.getObjectList(GuiConfig.class, new ObjectQuery().select(GuiConfig.class).equals(GuiConfig.Properties.COMPONENT, toQuery).toString(), null);
            for (GuiConfig figs : courseConfigs) {
                figs.deleteChild();
            }
        }

        return deletedObject;
    }

    /**
     * Returns 0 when the set is null or has no config for the pair; a stored value that is not a
     * decimal integer makes Integer.parseInt throw NumberFormatException. The component is looked
     * up by compStr.toString() as is, without course formatting.
     */
    public static int getIntegerProperty(GuiConfigSet set, CompStrings compStr, PropStrings propStr) {
        int toReturn = 0;
        if (set == null) {
            return toReturn;
        }
        GuiConfig config = set.getGuiConfig(compStr.toString(), propStr.toString());
        if (config != null) {
            toReturn = Integer.parseInt(config.getValue());
        }
        return toReturn;
    }
}
