package melvefen.database.reports.contest;

import au.com.melvefen.util.HtmlUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import melvefen.database.reports.contest.compiler.ContestAggregateReportCompiler;
import melvefen.database.users.User;

import org.apache.commons.collections.keyvalue.MultiKey;

/**
 * Prepares contest data per user
 */
public enum ContestReportHelper {
	INSTANCE;
	
	
	/**
	 * Prepares a list of {@link String}s that show the contest data per user.
	 * <br/>e.g.:
	 * 
	 * <pre>
	 * <code>
	 * Contest ABC
	 * ---------
	 * (x) User: <strong>Waiter 1</strong>
	 *   +----------------+-------+
	 *   |  CATEGORY  - C | 0.00  |
	 *   | DOLLAR AMT PO  | 23.00 |
	 *   |    ITEM PLU    | 23.00 |
	 *   +----------------+-------+
	 *   
	 * (x) User: <strong>Waiter 2</strong>
	 *   +----------------+-------+
	 *   |  CATEGORY  - C | 0.00  |
	 *   | DOLLAR AMT PO  | 23.00 |
	 *   |    ITEM PLU    | 0.00  |
	 *   +----------------+-------+
	 * </code>
	 * </pre>
	 * 
	 * The list of {@link String}s have consecutive {@link String} values where the even ocurrence (e.g. 0, 2, 4)
	 * have the user name while odd ocurrences (e.g. 1, 3, 5) have the contest data.
	 * The current user's entries come first.
	 * 
	 * @param contestCompiler
	 * @param currentUser
	 * 
	 * @return The list of {@link String}s
	 */
	public List<String> getReportDataPerUser(ContestAggregateReportCompiler contestCompiler, User currentUser) {
		// Keys are MultiKeys with the user id at 0 and the user label at 1. Values are that row's
		// results.
		Map<Object, List<Object>> resultMap = contestCompiler.getResultMap();
		
		// With no results the list has one message entry, so it has no name and data pairs.
		if (resultMap == null || resultMap.keySet().isEmpty()) {
			return Collections.singletonList("There are no results for the current contest "
							+ HtmlUtils.boldColor("'" + contestCompiler.getContest().getName() + "'", "green"));
		}
		
		List<String> columnNames = contestCompiler.getColumnNames();
		List<String> currentUserList = new ArrayList<>();
		List<String> otherUsersList = new ArrayList<>();
		
		// Within each group, rows follow the map's key order.
		for (Object row: resultMap.keySet()) {
			if (isCurrentUser(row, currentUser)) {
				currentUserList.addAll(getContestEntities(row, resultMap.get(row), columnNames));
			}
			else {
				otherUsersList.addAll(getContestEntities(row, resultMap.get(row), columnNames));
			}
		}
		
		currentUserList.addAll(otherUsersList);
		
		return currentUserList;
	}
	
	private List<String> getContestEntities(Object row, List<Object> resultRow, List<String> columnNames) {
		// An empty row adds no entries, so the name and data pairing stays intact.
		if (resultRow.isEmpty()) {
			return Collections.emptyList();
		}
		
		List<String> contestEntityList = new ArrayList<>();
		// Row value 0 is skipped, so the table has size - 1 rows.
		String[][] table = new String[resultRow.size() - 1][2];
		int tableInd = 0;
		
		for (int rowIndex = 1; rowIndex < resultRow.size(); rowIndex++) {
			// Value i is labelled by column name i + 1. For example, value 1 uses columnNames[2],
			// so columnNames needs resultRow.size() + 1 entries.
			table[tableInd][0] = HtmlUtils.highlight(columnNames.get(rowIndex + 1), "black", true, false, 3);
			table[tableInd++][1] = resultRow.get(rowIndex).toString(); 
		}
		
		// The name goes in before its table, which keeps names at even positions and tables at odd
		// ones.
		contestEntityList.add(HtmlUtils.highlight(((MultiKey) row).getKey(ContestMultiKeyIndex.User.getValue()).toString(), "green", true, false, 3));
		contestEntityList.add(HtmlUtils.table(table, false, false));
		
		return contestEntityList;
	}
	
	private boolean isCurrentUser(Object row, User user) {
		MultiKey key = (MultiKey) row;
		// the first key holds the user id
		final Long userId = (Long) key.getKey(0);
		return user.getID().equals(userId);
	}
	
}
