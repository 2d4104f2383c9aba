/*
 * Holds one aggregated row of the tips report: the trading day, shift, sales, tips, their total,
 * the card-tip sum and the tip share, plus a comma-joined byte string of per-unit tip sums. The
 * Props fields name each property the persistence layer fills, and DATE_STRING is derived from
 * getDateString through its "dateString" name. getFinanceUnitResults parses the raw bytes on each
 * call and pairs each value by position with the active tips finance units, so both must list
 * units in the same order. getDataAsList flattens the row for a table model.
 */
package melvefen.database.reports.tips;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.finance.transactions.FinanceUnit;

public class TipsReport extends PersistentSummaryObject {

    public static final Props Properties = new Props();

    public static class Props extends PersistentSummaryObject.Props{
        public PropertiedObject.Property<Date> TRADING_DAY;
        public PropertiedObject.Property<String> SHIFT;
        public PropertiedObject.Property<Price> TOTAL;
        public PropertiedObject.Property<Price> SALES;
        public PropertiedObject.Property<Price> TIPS;

        /**
         * Bytes of a comma-separated list of numbers, one per active tips finance unit, in the
         * order the searcher's query concatenated them.
         */
        public PropertiedObject.Property<byte[]> FINANCE_UNIT_RAW_RESULTS;

        public PropertiedObject.Property<Price> TOTAL_CARD_TIPS;
        public PropertiedObject.Property<Double> TIPS_OF_SALES;

        /**
         * Has no backing field; its value is read through getDateString.
         */
        public PersistentObject.DerivedProperty<String> DATE_STRING = new PersistentObject.DerivedProperty<String>(TipsReport.class, "dateString");
    }

    public Object getFinanceUnitRawResults() {
        return financeUnitRawResults;
    }

    /**
     * Rebuilds and replaces the cached map on every call. Example: raw text "12.50,0.00,3.00" with
     * units A, B and C gives A→12.50, B→0.00 and C→3.00. The String constructor uses the platform
     * default charset, and a null raw value throws NullPointerException there.
     */
    public Map<String, Price> getFinanceUnitResults() {
        String[] rawData = new String(financeUnitRawResults).split(",");
        financeUnitResults = new HashMap<String, Price>();
        List<FinanceUnit> units = FinanceUnit.getActiveTipsFinanceUnits();
        for (int i = 0; i < rawData.length; i++) {
            // Entry i is paired with unit i of the active list, so that list must have at least as
            // many units as there are entries. Double.parseDouble throws NumberFormatException on
            // a non-numeric entry.
            financeUnitResults.put(units.get(i).getLabel(), new Price(Double.parseDouble(rawData[i]), 0.0));
        }
        return financeUnitResults;
    }

    /**
     * Parses the raw bytes again on each lookup and returns null for a label that is not an active
     * tips unit.
     */
    public Price getFinanceUnitResult(String financeUnit) {
        return getFinanceUnitResults().get(financeUnit);
    }

    public void setFinanceUnitRawResults(byte[] financeUnitResults) {
        this.financeUnitRawResults = financeUnitResults;
    }

    private Date tradingDay;
    private String shift;
    private Price total;
    private Price sales;
    private Price tips;
    private byte[] financeUnitRawResults;
    /**
     * Cache written by getFinanceUnitResults; it is not read back anywhere before being replaced.
     */
    private Map<String, Price> financeUnitResults;

    private Price totalCardTips;
    private Double tipsOfSales;

    private String financeUnits;

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public Date getTradingDay() {
        return tradingDay;
    }

    public void setTradingDay(Date tradingDay) {
        this.tradingDay = tradingDay;
    }

    public Price getTotal() {
        return total;
    }

    public void setTotal(Price total) {
        this.total = total;
    }

    public Price getSales() {
        return sales;
    }

    public void setSales(Price sales) {
        this.sales = sales;
    }

    public Price getTips() {
        return tips;
    }

    public void setTips(Price tips) {
        this.tips = tips;
    }

    public Price getTotalCardTips() {
        return totalCardTips;
    }

    public void setTotalCardTips(Price totalCardTips) {
        this.totalCardTips = totalCardTips;
    }

    public Double getTipsOfSales() {
        return tipsOfSales;
    }

    public void setTipsOfSales(Double tipsOfSales) {
        this.tipsOfSales = tipsOfSales;
    }

    public String getFinanceUnits() {
        return financeUnits;
    }

    public void setFinanceUnits(String financeUnits) {
        this.financeUnits = financeUnits;
    }

	public String getDateString() 
	{
		return DateTimeUtils.getDateOfBirthFormat().format(tradingDay);
	}

	/**
	 * Order is date string, shift, total, sales, tips, then the per-unit values, then card tips
	 * and tip share. The provider's getColumns names the same leading and trailing fields in the
	 * same order.
	 */
	public List<Object> getDataAsList(){
        List<Object> data = new ArrayList<Object>();
        data.add(this.getDateString());
        data.add(this.shift);
        data.add(this.total);
        data.add(this.sales);
        data.add(this.tips);
        for (Object finData :getFinanceUnitResults().values()){
            data.add(finData);
        }
        data.add(this.totalCardTips);
        data.add(this.tipsOfSales);
        return data;
    }
}
