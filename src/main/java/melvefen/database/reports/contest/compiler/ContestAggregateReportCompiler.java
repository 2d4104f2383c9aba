/*
 * Builds the contest leaderboard by running a fixed list of per-category compilers against the
 * same params and merging their grouped results into one table. Rows are keyed by MultiKey values
 * gathered from all compilers and sorted by user. Each row holds the staff name, an optional day
 * part, one whole-number value per displayable column of each compiler, and a Total. compileReport
 * must run before getData or getDayPartSummaryModel, which reuses the stored keys and result map
 * to sum rows per day part.
 */
package melvefen.database.reports.contest.compiler;

import au.com.melvefen.persistence.ArrayObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.TableModel;

import melvefen.database.contest.Contest;
import melvefen.database.reports.contest.ContestMultiKeyComparator;
import melvefen.database.reports.contest.ContestMultiKeyIndex;
import melvefen.database.reports.contest.ContestReportParams;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;
import melvefen.reports.impl.GenericBiListTableModel;

import org.apache.commons.collections.keyvalue.MultiKey;

public class ContestAggregateReportCompiler {

    /**
     * The collections start empty so the public getters return empty views before compileReport
     * fills them.
     */
    public ContestAggregateReportCompiler(ContestReportParams params) {
	if (params == null) {
	    throw new IllegalArgumentException("Contest Report Compiler should have search params!");
	}
	this.params = params;
	this.columnNames = new ArrayList<String>();
	this.resultMap = new HashMap<Object, List<Object>>();
	this.rowIdentifiers = new ArrayList<Object>();
    }

    public Contest getContest() {
	return params.getContest();
    }

    public PeriodReportAdapter getPeriod() {
	return params.getPeriod();
    }

    public void compileReport() {

	// Each compiler adds its columns in list order, both to the column names and to every row's
	// values, so this list sets the report's left-to-right column order.
	List<BaseContestReportCompiler> compilers = new ArrayList<BaseContestReportCompiler>();

	// The following compilers' sequence is very important!
	// Patrons Compiler
	compilers.add(new ContestPatronsCompiler(params));

	// Category Compiler
	compilers.add(new ContestCategoryReportCompiler(params));

	// Section Compiler
	compilers.add(new ContestSectionReportCompiler(params));

	// Item Compiler
	compilers.add(new ContestItemReportCompiler(params));

	// Combo Compiler
	compilers.add(new ContestComboReportCompiler(params));

	// Plus Group Compiler
	compilers.add(new ContestPlusGroupReportCompiler(params));

	// Plus Compiler
	compilers.add(new ContestPlusReportCompiler(params));

	// Option Group
	compilers.add(new ContestOptionGroupCompiler(params));

	// Option Compiler
	compilers.add(new ContestOptionReportCompiler(params));

	// Every query runs before the table is built, because row keys, displayable columns and values
	// are read from the compiled results.
	runCompilers(compilers);

	tableModel = createTableModel(compilers);

    }

    private GenericBiListTableModel<Object> createTableModel(List<BaseContestReportCompiler> compilers) {

	// The LinkedHashSet keeps column names in first-seen order, and the HashSet merges a row key
	// returned by several compilers into a single row.
	Set<String> dynamicColumnNames = new LinkedHashSet<String>();
	Set<MultiKey> rowIdentifiers = new HashSet<MultiKey>();

	for (BaseContestReportCompiler compiler : compilers) {
	    List<String> displayableColumns = compiler.getDisplayableColumns();

	    if (displayableColumns != null && !displayableColumns.isEmpty()) {
		dynamicColumnNames.addAll(displayableColumns);
	    }
	    rowIdentifiers.addAll(compiler.getRowIdentifiers());
	}

	this.rowIdentifiers = new ArrayList<Object>(rowIdentifiers);
	// Rows are ordered by the user part of each key, and the sorted list is kept in the field for
	// the day-part summary.
	Collections.sort(this.rowIdentifiers, new ContestMultiKeyComparator(ContestMultiKeyIndex.User.getValue()));

	resultMap = getResultMap(compilers, this.rowIdentifiers);
	columnNames = getFinalColumnNames(dynamicColumnNames);

	tableModel = new GenericBiListTableModel<Object>(columnNames, getFinalReportData(resultMap,
		this.rowIdentifiers));

	return tableModel;
    }

    public Map<Object, List<Object>> getResultMap() {
	return Collections.unmodifiableMap(resultMap);
    }

    private List<String> getFinalColumnNames(Set<String> dynamicColumnNames) {
	List<String> finalColumnNames = new ArrayList<String>();
	// Staff and Day Part come first, then the compilers' columns, then Total, in the same order
	// getFinalReportData and getResultMap fill each row.
	finalColumnNames.add("Staff");

	if (params.isGroupedByDayPart()) {
	    finalColumnNames.add("Day Part");
	}

	finalColumnNames.addAll(dynamicColumnNames);
	finalColumnNames.add("Total");

	return finalColumnNames;
    }

    private List<List<Object>> getFinalReportData(Map<Object, List<Object>> resultMap, List sortedRow) {
	List<List<Object>> finalReportData = new ArrayList<List<Object>>();
	for (Object nextId : sortedRow) {
	    MultiKey key = (MultiKey) nextId;
	    List<Object> reportData = new ArrayList<Object>();
	    // The first cell is the user part of the key as text, matching the Staff column, and the
	    // day part follows only when grouping.
	    reportData.add(key.getKey(ContestMultiKeyIndex.User.getValue()).toString());
	    if (params.isGroupedByDayPart()) {
		reportData.add(getDayPartWithoutIndex(key));
	    }
	    reportData.addAll(resultMap.get(nextId));
	    finalReportData.add(reportData);
	}

	return finalReportData;
    }

    private Map<Object, List<Object>> getResultMap(List<BaseContestReportCompiler> compilers, List sortedRow) {
	Map<Object, List<Object>> resultMap = new HashMap<Object, List<Object>>();
	Map<Object, BigDecimal> totalMap = new HashMap<Object, BigDecimal>();

	for (BaseContestReportCompiler compiler : compilers) {

	    // Omit the compilers without any displayable columns!
	    if (compiler.getDisplayableColumns().isEmpty()) {
		continue;
	    }

	    for (Object rowId : sortedRow) {
		List<Object> resultObjects = resultMap.get(rowId);
		// The first compiler to reach a row creates its list, and later compilers append after it.
		if (resultObjects == null) {
		    resultObjects = new ArrayList<Object>();
		}

		ArrayObject arrayObj = compiler.getArrayObject(rowId);
		if (arrayObj != null) {
		    resultObjects.addAll(getActualObjects(compiler, rowId, totalMap));
		} else {
		    resultObjects.addAll(getEmptyObjects(compiler.getDisplayableColumns()));
		}
		resultMap.put(rowId, resultObjects);
	    }
	}

	// Total is appended after every compiler's columns to match the final Total name, and a row
	// with no counted values gets zero.
	for (Object row : resultMap.keySet()) {
	    BigDecimal totalValue = totalMap.get(row);

	    // AddTotal
	    resultMap.get(row).add(totalValue != null ? totalValue : BigDecimal.ZERO.setScale(0));
	}

	return resultMap;
    }

    public List<String> getColumnNames() {
	return Collections.unmodifiableList(columnNames);
    }

    private List<BigDecimal> getEmptyObjects(List<String> displayableColumns) {
	List<BigDecimal> emptyObjects = new ArrayList<BigDecimal>();

	for (String column : displayableColumns) {
	    emptyObjects.add(BigDecimal.ZERO);
	}

	return emptyObjects;
    }

    private List<BigDecimal> getActualObjects(BaseContestReportCompiler compiler, Object rowId,
	    Map<Object, BigDecimal> totalMap) {
	List<BigDecimal> actualObjects = new ArrayList<BigDecimal>();

	List<String> displayableColumns = compiler.getDisplayableColumns();

	// Each value also goes into the row's running total unless the column is named Patrons in any
	// letter case; for example, Patrons 4, Burger 3 and Chips 2 give a total of 5.
	for (String directColumn : displayableColumns) {
	    actualObjects.add(getRowValue(compiler.getValue(rowId, directColumn)));

	    if (!"Patrons".equalsIgnoreCase(directColumn)) { // Omit the value of Patrons!
		BigDecimal total = totalMap.get(rowId);

		if (total != null) {
		    totalMap.put(rowId, totalMap.get(rowId).add(getRowValue(compiler.getValue(rowId, directColumn))));
		} else {
		    totalMap.put(rowId, getRowValue(compiler.getValue(rowId, directColumn)));
		}
	    }
	}
	return actualObjects;
    }

    /**
     * Converts a query value to a BigDecimal of scale 0, so 3.0 becomes 3. setScale without a
     * rounding mode throws ArithmeticException for a fractional value such as 2.5, so values are
     * expected to be whole. A null counts as zero, and a non-numeric value is rejected.
     */
    private BigDecimal getRowValue(Object value) {

	if (value == null) {
	    return BigDecimal.ZERO.setScale(0);
	} else if (value instanceof Double) {
	    return BigDecimal.valueOf(((Double) value).doubleValue()).setScale(0);
	} else if (value instanceof BigDecimal) {
	    return ((BigDecimal) value).setScale(0);
	} else if (value instanceof Number) {
	    return BigDecimal.valueOf(((Number) value).doubleValue()).setScale(0);
	} else {
	    throw new IllegalArgumentException(
		    "The type of value should be number(double, big decimal), however got " + value);
	}
    }

    private void runCompilers(Collection<BaseContestReportCompiler> compilers) {
	for (BaseContestReportCompiler compiler : compilers) {
	    compiler.compile();
	}
    }

    /**
     * Throws IllegalStateException until compileReport has built the table.
     */
    public TableModel getData() {
	validateReportCompiled();

	return tableModel;
    }

    private void validateReportCompiled() {
	if (tableModel == null) {
	    throw new IllegalStateException(MSG_UNCOMPILED_REPORT_TO_GET_DATA);
	}
    }

    private void validateReportGroupedByDayPart() {
	if (!isGroupedByDayPart()) {
	    throw new IllegalStateException(MSG_REPORT_UNGROUPED_BY_DAY_PART);
	}
    }

    public TableModel getDayPartSummaryModel() {
	validateReportCompiled();
	validateReportGroupedByDayPart();

	Map<Object, List<Object>> resultMap = getResultMap();
	Map<String, List<Object>> mapByDayPart = new LinkedHashMap<String, List<Object>>();

	// Keys are walked in day-part order so the LinkedHashMap lists day parts in that order. Rows
	// that share a day part are summed column by column, Total included.
	for (Object nextId : getSortedKeysByDayPart()) {
	    MultiKey key = (MultiKey) nextId;
	    String dayPart = getDayPartWithoutIndex(key);

	    if (!mapByDayPart.containsKey(dayPart)) {
		// The first row of a day part is stored as it is, and a later row replaces it with a new
		// list of sums, so the result map's own lists are never changed.
		mapByDayPart.put(dayPart, resultMap.get(nextId));
	    } else {
		List<Object> existentColumnValues = mapByDayPart.get(dayPart);
		List<Object> incomingColumnValues = resultMap.get(nextId);

		List<Object> newColumnValues = new ArrayList<Object>();

		for (int ind = 0; ind < existentColumnValues.size(); ind++) {
		    newColumnValues.add(getRowValue(existentColumnValues.get(ind)).add(
			    getRowValue(incomingColumnValues.get(ind))));
		}
		mapByDayPart.put(dayPart, newColumnValues);
	    }
	}

	return new GenericBiListTableModel<Object>(getColumnNamesWithoutUser(), getDayPartReportData(mapByDayPart));
    }

    public List<String> getColumnNamesWithoutUser() {
	List<String> columnNamesByDayPart = new ArrayList<String>(this.columnNames);

	// Eliminates User column
	columnNamesByDayPart.remove(COLUMN_INDEX_USER);

	return Collections.unmodifiableList(columnNamesByDayPart);
    }

    private List<List<Object>> getDayPartReportData(Map<String, List<Object>> mapByDayPart) {
	List<List<Object>> dayPartSpecificReportData = new ArrayList<List<Object>>();

	for (String keyValue : mapByDayPart.keySet()) {
	    List<Object> dayPartRow = new ArrayList<Object>();
	    dayPartRow.add(keyValue);
	    dayPartRow.addAll(mapByDayPart.get(keyValue));

	    dayPartSpecificReportData.add(dayPartRow);
	}

	return dayPartSpecificReportData;
    }

    private String getDayPartWithoutIndex(MultiKey key) {
	String dayPart = key.getKey(ContestMultiKeyIndex.DayPart.getValue()).toString();

	// Remove code of group unique!
	dayPart = dayPart.substring(dayPart.lastIndexOf(".") + 1);
	return dayPart;
    }

    private List getSortedKeysByDayPart() {
	List newKeyList = new ArrayList<Object>(this.rowIdentifiers);
	Collections.sort(newKeyList, new ContestMultiKeyComparator(ContestMultiKeyIndex.DayPart.getValue()));
	return newKeyList;
    }

    public void setContest(Contest contest) {
	params.setContest(contest);
    }

    public boolean isGroupedByDayPart() {
	return params.isGroupedByDayPart();
    }

    private GenericBiListTableModel<Object> tableModel;
    private List<String> columnNames;
    private Map<Object, List<Object>> resultMap;
    private final ContestReportParams params;
    private List rowIdentifiers;

    private final int COLUMN_INDEX_USER = 0;

    public static final String MSG_UNCOMPILED_REPORT_TO_GET_DATA = "You must compile report before getting its data!";
    public static final String MSG_REPORT_UNGROUPED_BY_DAY_PART = "The compiler should be grouped by day part to use this data!";

}
