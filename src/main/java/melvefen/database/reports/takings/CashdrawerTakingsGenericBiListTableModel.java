package melvefen.database.reports.takings;

import au.com.melvefen.util.Price;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * 
 * Specific table model for the CashdrawerTakingsReport report.
 * 
 */
public class CashdrawerTakingsGenericBiListTableModel extends AbstractTableModel {
	
	/**
	 * The column names will contain the titles of the columns
	 * and they'll be uniquely used as a title.
	 */
	private List<String> columns;
	/**
	 * List of lists, it means a matrix to fill the values with
	 * the summaries informations needed:
	 * 		rows are units (cash, credit, debit, store'sLabelName)
	 * 		columns are cashdrawer (cashdraewers labels) 
	 */
	private List<List<String>> summaries;
	
	/**
	 * @param columnNames
	 * @param dataList
	 */
	public CashdrawerTakingsGenericBiListTableModel(List<String> columnNames, List<List<String>> dataList) {
		// The lists are kept, not copied. Later changes to the caller's lists show in the table.
		columns = columnNames;
		summaries = dataList;
	}

	/**
	 * @return the number of rows we want for this report
	 */
	@Override
	public int getRowCount() {
		return summaries.size();
	}
	
	/**
	 * The column name can be anything we want, a number like one
	 * or whatever. But having a String inside will reflect on the
	 * text of the column at the top. 
	 * 
	 * @param column
	 */
	@Override
	public String getColumnName(int column) {
		return columns.get(column);
	}
	
	/**
	 * Overrides generic method to just specific for this table model.
	 */
	@Override
	public int getColumnCount() {
		return columns.size();
	}
	/**
     * Returns the value for the cell at <code>columnIndex</code> and
     * <code>rowIndex</code>. Gets the string and loads it into a price instance.
     * In case the string is empty or null, it will set a zero dollar price.
     *
     * @param	rowIndex	the row whose value is to be queried
     * @param	columnIndex 	the column whose value is to be queried
     * @return	the value Object at the specified cell
     */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The first two columns, unit type and name, stay text. From index 2 on, cells are parsed
		// into Price, matching getColumnClass.
		if (columnIndex > 1) {
			String result = summaries.get(rowIndex).get(columnIndex);
			// An empty cell means that drawer had no takings for the unit. It is shown as zero so
			// renderers and column totals always get a Price.
			if (result == null || result.equals("")) {
				return Price.ZERO_DOLLAR;
			}
			return new Price(result);
		} else {
			return summaries.get(rowIndex).get(columnIndex);
		}
    }

	/**
	 * Defines the class of each column, it'll be Price in case it's greater
	 * than the second column.
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
        // This must agree with the split at index 1 in getValueAt, or the cast in
        // getTotalForColumn fails.
        if(columnIndex > 1) {
        	return Price.class;	
        } else {
        	return super.getColumnClass(columnIndex);
        }
    }
	/**
	 * In case this is a Price column, it'll show the total for that column.
	 * 
	 * @param columnIndex
	 * 
	 * @return Total for that column as Price type.
	 */
	public Price getTotalForColumn(int columnIndex) {
		Price result = Price.ZERO_DOLLAR;
		// Text columns total zero.
		if (columnIndex > 1) {
			// This sums every row of the data as given, so whatever rows the caller supplied are
			// included.
			for (int iRow = 0; iRow < getRowCount(); iRow++) {
				Price currentPrice = (Price) getValueAt(iRow, columnIndex);
				result = result.add(currentPrice);
			}
		}
		
		return result;
	}
}
