/*
 * Lays out a period stock report as a Swing table with one row per report item and fifteen fixed
 * columns, and keeps a separate totals row. Money cells are Price objects or, for Jasper output,
 * BigDecimal; the GP and COGS percentage cells are pre-formatted strings and inventory turns a
 * rounded double. The totals sum each numeric column, then replace the percentage totals with
 * ratios worked out from the summed sales and cost of goods, and blank the inventory turns total.
 */
package melvefen.database.reports.periodstock;

import au.com.melvefen.util.MathsUtils;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import melvefen.database.misc.SystemProperty;
import melvefen.database.stock.StockArea;

public class PeriodStockTableModel extends DefaultTableModel {

	/**
	 * Shared by every instance; each constructor sets it to exactly two fraction digits, so 0.2534
	 * prints as 25.34%.
	 */
	private static final NumberFormat percentFormatter = NumberFormat.getPercentInstance();
	
	private static final int NUM_COLS = 15;
	
	/**
	 * These indexes must follow the order of the titles from createColumnTitles; the provider uses
	 * them to pick each column's type.
	 */
	public static final int COL_AREA_NAME = 0;
    public static final int COL_OPENING = 1;
    public static final int COL_PURCHASES = 2;
    public static final int COL_TRANSFERS = 3;
    public static final int COL_CLOSING = 4;
    public static final int COL_COGS = 5;
    public static final int COL_SALES = 6;
    public static final int COL_SALES_EX = 7;
    public static final int COL_GP_PERCENT = 8;
    public static final int COL_COGS_PERCENT = 9;
    public static final int COL_WASTAGE = 10;
    public static final int COL_YIELD = 11;
    public static final int COL_STOCKTAKE_VAR = 12;
    public static final int COL_ADJUST = 13;
    public static final int COL_INVENTORY_TURNS = 14;

    private Object[] totals;
    
    /**
     * Defaults to Price cells, as opposed to the BigDecimal cells the provider asks for.
     */
    public PeriodStockTableModel(PeriodStockAreaReport report) {
    	this(report, true);
    }
    
	public PeriodStockTableModel(PeriodStockAreaReport report, boolean asPrice) {
		super();
		
    	percentFormatter.setMinimumFractionDigits(2);
    	percentFormatter.setMaximumFractionDigits(2);
		
		// Rows come from the report for every stock area; the row count is fixed first so
		// setValueAt can address each row by index.
		List<PeriodStockAreaReportItem> reportItems = report.getReportItems(StockArea.getStockAreas());
		Object[] columnTitles = createColumnTitles();
        setColumnIdentifiers(columnTitles);
        setRowCount(reportItems.size());
        
        int rowIndex = 0;
        for (PeriodStockAreaReportItem periodStockItem : reportItems) {
    	    setValueAt(periodStockItem.getStockAreaLabel(), rowIndex, COL_AREA_NAME);
            setValueAt(asPrice ? periodStockItem.getOpeningStock() : periodStockItem.getOpeningStock().toBigDecimal(), rowIndex, COL_OPENING);
            setValueAt(asPrice ? periodStockItem.getPurchases() : periodStockItem.getPurchases().toBigDecimal(), rowIndex, COL_PURCHASES);
            setValueAt(asPrice ? periodStockItem.getTransfers() : periodStockItem.getTransfers().toBigDecimal(), rowIndex, COL_TRANSFERS);
            setValueAt(asPrice ? periodStockItem.getClosingStock() : periodStockItem.getClosingStock().toBigDecimal(), rowIndex, COL_CLOSING);
            setValueAt(asPrice ? periodStockItem.getCoGs() : periodStockItem.getCoGs().toBigDecimal(), rowIndex, COL_COGS);
            setValueAt(asPrice ? periodStockItem.getSalesInc() : periodStockItem.getSalesInc().toBigDecimal(), rowIndex, COL_SALES);
            setValueAt(asPrice ? periodStockItem.getSalesExTax() : periodStockItem.getSalesExTax().toBigDecimal(), rowIndex, COL_SALES_EX);
            
            // The item's figure is a percentage, so it is divided by 100 for the percent
            // formatter, which multiplies by 100: 25.0 becomes 0.25 and prints as 25.00%.
            setValueAt(percentFormatter.format(round(periodStockItem.getGPPerc().doubleValue()/100.0, 4)), rowIndex, COL_GP_PERCENT);
            setValueAt(percentFormatter.format(round(periodStockItem.getCogsPerc().doubleValue()/100.0, 4)), rowIndex, COL_COGS_PERCENT);
            
            setValueAt(asPrice ? periodStockItem.getWastage() : periodStockItem.getWastage().toBigDecimal(), rowIndex, COL_WASTAGE);
            setValueAt(asPrice ? periodStockItem.getYield() : periodStockItem.getYield().toBigDecimal(), rowIndex, COL_YIELD);
            setValueAt(asPrice ? periodStockItem.getStockTakeVar() : periodStockItem.getStockTakeVar().toBigDecimal(), rowIndex, COL_STOCKTAKE_VAR);
            setValueAt(asPrice ? periodStockItem.getAdjustments() : periodStockItem.getAdjustments().toBigDecimal(), rowIndex, COL_ADJUST);
            // Stored as a rounded double, so it counts as a Number and is summed below, though its
            // total is later replaced by an empty string.
            setValueAt(round(periodStockItem.getInvTurns(), 2), rowIndex, COL_INVENTORY_TURNS);
    		rowIndex++;
    	}
        
        // The array always exists, but every entry stays null when there are no rows.
        this.totals = new Object[NUM_COLS];
        if (getRowCount() > 0) {
        	final DecimalFormat format = new DecimalFormat("0.00");
       		for (int column = 0; column < this.totals.length; column++) {
       			Object val = getValueAt(0, column);
       			// Columns are judged by their first row: the label and the two formatted
       			// percentages are strings and are skipped, so their totals stay null until set
       			// below.
       			if (!(val instanceof Number)) {
       				continue;
       			}
       			double colTotal = 0.0;
       			for (int row = 0; row < reportItems.size(); row++) {
       				val = getValueAt(row, column);
       				if (val instanceof Number) {
       					colTotal += ((Number)val).doubleValue();
       				}
       			}
       			// Price totals are rounded to 0.01, and BigDecimal totals go through the "0.00"
       			// pattern, so 1234.567 becomes 1234.57.
       			this.totals[column] = asPrice ? new Price(colTotal, 0.01) : new BigDecimal(format.format(colTotal));
       		}
       		
       		// GP and COGS percentages are recalculated from the column totals
       		final double totalSalesEx = ((Number)this.totals[COL_SALES_EX]).doubleValue();
       		final double totalCOGS = ((Number)this.totals[COL_COGS]).doubleValue();
       		final double totalGP = totalSalesEx - totalCOGS;
       		// Summed sales ex 4000 and cost of goods 1000 give GP 3000, a ratio of 0.75 printed as
       		// 75.00%, and a COGS ratio of 0.25 printed as 25.00%; zero sales give 0 for both.
       		final double gpPercent = round(totalSalesEx != 0 ? totalGP/totalSalesEx : 0, 4);
       		this.totals[COL_GP_PERCENT] = percentFormatter.format(gpPercent);
       		final double cogsPerc = totalSalesEx != 0 ? totalCOGS/totalSalesEx : 0;
       		this.totals[COL_COGS_PERCENT] = percentFormatter.format(round(cogsPerc, 4));
       		this.totals[COL_INVENTORY_TURNS] = "";
       	}
	}
	
	/**
	 * Builds the titles on each call, reading the base tax label so the Sales Ex title names the
	 * tax in use.
	 */
	public String[] createColumnTitles() {
		return new String[]{"Area", "Opening Stock", "Purchases", "Transfers", "Closing Stock", "COGS", "Sales", "Sales Ex " + SystemProperty.getInstance().getBaseTaxLabel(), "% Profit", "% COGS", "Wastage", "Yield", "Stocktake Var", "Adjust", "Inv. Turns"};
	}
	
	/**
	 * Returns the model's own array, indexed by the column constants above.
	 */
	public Object[] getTotals() {
		return this.totals;
	}
	
	/**
	 * Rounds through MathsUtils to the given number of decimal places.
	 */
	private double round(double value, int decimalPlaces) {
		return MathsUtils.roundDoubleToDecPlaces(value, decimalPlaces);
	}
}
