/*
 * Exposes a list of rows, each itself a list of values, as a Swing table model with the given
 * column names.
 */
package melvefen.reports.impl;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class GenericBiListTableModel<T> extends AbstractTableModel {
	

	private List<String> columns;
	private List<List<T>> summaries;
	
	public GenericBiListTableModel(List<String> columnNames, List<List<T>> dataList) {		
		this.columns = columnNames;
		this.summaries = dataList;
	}

	@Override
	public int getRowCount() {
		return summaries.size();
	}
	
	@Override
	public String getColumnName(int column) {
		return columns.get(column);
	}
	
	@Override
	public int getColumnCount() {
		return columns.size();
	}

	@Override
	public T getValueAt(int rowIndex, int columnIndex) {
		// Short rows are allowed: with three columns and a row of two values, column 2 yields null
		// instead of an index error.
		if (rowIndex < summaries.size() && columnIndex < summaries.get(rowIndex).size()) {
			return summaries.get(rowIndex).get(columnIndex);
		} else return null;
	}
}
