package melvefen.database.reports;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;

@Entity
@AccessType("property")
public class StoreGroupMonthlySales extends PersistentObject implements Saveable {

	public static final StoreGroupMonthlySales.Props Properties = new StoreGroupMonthlySales.Props();

	public static class Props extends PersistentObject.Props {

		public PropertiedObject.Property MONTH;
		public PropertiedObject.Property YEAR;
		public PropertiedObject.Property CASH_SALES;
		public PropertiedObject.Property CASH_GROSS_PROFIT_PERCENT;
		public PropertiedObject.Property DEBTORS;
		public PropertiedObject.Property CASH_CUSTOMERS_NUMBER;
		public PropertiedObject.Property COST_OF_GOODS;
		public PropertiedObject.Property WASTAGE;
		public PropertiedObject.Property STOCK_ON_HAND;
		public PropertiedObject.Property LAST_STOCK_TAKE;
		public PropertiedObject.Property SENT;
	}

	/**
	 * Returns records whose sent date is null.
	 */
	public static List findNotSent() {

		//@formatter:off
		return PersistenceManager.getObjectList(
				StoreGroupMonthlySales.class, 
				Query.select(StoreGroupMonthlySales.class)
					.isNull(Properties.SENT)
					.toString(), 
				null);
		//@formatter:on

	}

	/**
	 * Find the store group monthly sales record for the given month. If no
	 * results are found then null will be returned.
	 * 
	 * @param month
	 *            The month to lookup, where Jan-Dec = 1-12 (not the 0-11 of
	 *            Calendar.MONTH).
	 * @param year
	 *            The year to match.
	 * @return The monthly sales record or null.
	 */
	public static StoreGroupMonthlySales findByMonth(int month, int year) {

		//@formatter:off
		return PersistenceManager.getObject(
				StoreGroupMonthlySales.class, 
				Query.select(StoreGroupMonthlySales.class)
					.equalsParam(Properties.MONTH)
					.equalsParam(Properties.YEAR)
					.toString(), 
				new Object[]{month,year});
		//@formatter:on
	}

	/**
	 * Find the store group monthly sales record for the month before the given
	 * month. If no results are found then null will be returned.
	 * 
	 * @param month
	 *            The month, where Jan-Dec = 1-12 (not the 0-11 of
	 *            Calendar.MONTH).
	 * @param year
	 *            The year of the month.
	 * @return The monthly sales record or null.
	 */
	public static StoreGroupMonthlySales findPreviousMonth(int month, int year) {

		int mm = month - 1;
		int yy = year;

		if (mm == 0) {
			mm = 12;
			--yy;
		}

		return findByMonth(mm, yy);
	}

	private int  month;
	private int  year;
	/**
	 * Boxed counters start at 0, so a new record holds zeros rather than nulls until it is set.
	 */
	private Integer  cashSales=0;
	private int  cashGrossProfitPercent;
	private int  costOfGoods;
	private Integer  debtors=0;
	private Integer  cashCustomersNumber=0;
	private int  wastage;
	private int  stockOnHand;
	private Date sent;
	private Date lastStockTake;

	@Column(name = "cash_customers_number")
	public Integer getCashCustomersNumber() {

		return cashCustomersNumber;
	}

	public void setCashCustomersNumber(Integer cashCustomersNumber) {

		this.cashCustomersNumber = cashCustomersNumber;
	}

	/**
	 * @return the cashGrossProfitPercent
	 */
	@Transient
	public int getCashGrossProfitPercent() {

		return cashGrossProfitPercent;
	}

	/**
	 * @param cashGrossProfitPercent
	 *            the cashGrossProfitPercent to set
	 */
	public void setCashGrossProfitPercent(int cashGrossProfitPercent) {

		this.cashGrossProfitPercent = cashGrossProfitPercent;
	}

	@Column(name = "cash_sales")
	public Integer getCashSales() {

		return cashSales;
	}

	public void setCashSales(Integer cashSales) {

		this.cashSales = cashSales;
	}

	/**
	 * @return the costOfGoods
	 */
	@Transient
	public int getCostOfGoods() {

		return costOfGoods;
	}

	/**
	 * @param costOfGoods
	 *            the costOfGoods to set
	 */
	public void setCostOfGoods(int costOfGoods) {

		this.costOfGoods = costOfGoods;
	}

	@Column(name = "debtors")
	public Integer getDebtors() {

		return debtors;
	}

	public void setDebtors(Integer debtors) {

		this.debtors = debtors;
	}

	@Column(name = "month")
	public int getMonth() {

		return month;
	}

	/**
	 * The month set uses the range Jan-Dec = 1-12, NOT the 0-11 of
	 * Calendar.MONTH.
	 * 
	 * @param month
	 *            The month where Jan-Dec = 1-12
	 */
	public void setMonth(int month) {
		// Rejects Calendar-style 0-11 values up front, before they can be stored.
		if (month > 12 || month < 1) {
			throw new IllegalArgumentException("The month " + month + " is not between 1 and 12.");
		}
		this.month = month;
	}

	@Column(name = "year")
	public int getYear() {

		return year;
	}

	public void setYear(int year) {

		this.year = year;
	}

	/**
	 * @return the sent date
	 */

	@Transient
	public Date getSent() {

		return sent;
	}

	/**
	 * Set the date this object was sent.
	 */
	public void setSent(Date sent) {

		this.sent = sent;
	}

	/**
	 * @return the stockOnHand
	 */
	@Transient
	public int getStockOnHand() {

		return stockOnHand;
	}

	/**
	 * @param stockOnHand
	 *            the stockOnHand to set
	 */
	public void setStockOnHand(int stockOnHand) {

		this.stockOnHand = stockOnHand;
	}

	/**
	 * @return the wastage
	 */
	@Transient
	public int getWastage() {

		return wastage;
	}

	/**
	 * @param wastage
	 *            the wastage to set
	 */
	public void setWastage(int wastage) {

		this.wastage = wastage;
	}

	/**
	 * @return the lastStockTake
	 */
	@Transient
	public Date getLastStockTake() {

		return lastStockTake;
	}

	/**
	 * @param lastStockTake
	 *            the lastStockTake to set
	 */
	public void setLastStockTake(Date lastStockTake) {

		this.lastStockTake = lastStockTake;
	}

	@Override
	public void delete() {

		PersistenceManager.delete(this);
	}

	@Override
	public boolean hasChanged() {

		return PersistenceManager.hasChanged(this);
	}

	@Override
	public void prepareForSave(SaveContext saveContext) {

		// Do nothing.
	}

	@Override
	public void save() {

		// Checked again because month starts at 0 and an unset record would otherwise be saved.
		if (month > 12 || month < 1) {
			throw new IllegalStateException("The month " + month + " is not between 1 and 12.");
		}

		PersistenceManager.save(this);
	}

	/**
	 * Returns "month-year".
	 */
	@Override
	public String toString() {

		// Month 3 of year Y gives "3-Y", with no zero padding.
		return month + "-" + year;
	}
}
