/*
 * Persistent entity for the sales_customer_stats table, with one row of precomputed order
 * summaries per customer: order count, total and average spend, first and last order dates,
 * frequency text, and the names of the most-ordered and highest-grossing item and section. The
 * class computes none of these itself; callers fill them through the setters and persist with
 * save(). Property access puts the column mappings on the getters. The customer link is a
 * one-to-one join on fk_sales_customer, held through a Reference. getStatsForCustomer fetches the
 * row for a given customer id.
 */
package melvefen.database.sales;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.Price;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * READ_WRITE caching lets Hibernate keep these rows in its second-level cache while still allowing
 * updates.
 */
@Entity
@Table(name = "sales_customer_stats")
@AccessType("property")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class CustomerStats extends PersistentObject implements Saveable {

	// first, last dates
	// summary, frequency & spend
	// most ordered sales items(by number) by item & section
	// most ordered sales items(by spend) by item & section

	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<Integer> TOTAL_ORDERS;
		public PropertiedObject.Property<Price> TOTAL_SPEND;
		public PropertiedObject.Property<Date> FIRST_ORDER;
		public PropertiedObject.Property<Date> LAST_ORDER;
		public PropertiedObject.Property<String> ORDER_FREQUENCY;
		public PropertiedObject.Property<Price> AVERAGE_SPEND;
		public PropertiedObject.Property<Customer> CUSTOMER;
		public PropertiedObject.Property<String> MOST_ORDERED_ITEM;
		public PropertiedObject.Property<String> MOST_ORDERED_SECTION;
		public PropertiedObject.Property<String> HIGHEST_GROSSING_ITEM;
		public PropertiedObject.Property<String> HIGHEST_GROSSING_SECTION;
	}

	/**
	 * This static instance is initialised at class load, before any instance field, so
	 * createReference(Properties.CUSTOMER) below already sees it.
	 */
	public static final CustomerStats.Props Properties = new CustomerStats.Props();

	// values
	private Date firstOrder = null;
	private Date lastOrder = null;
	private String orderFrequency;
	private Price averageSpend;
	// reference
	private Reference<Customer> customer = createReference(Properties.CUSTOMER);
	private Integer totalOrders;
	private String mostOrderedItem;
	private String mostOrderedSection;
	private String highestGrossingItem;
	private String highestGrossingSection;
	private Price totalSpend;

	@Deprecated
	public CustomerStats() {

	}

	/**
	 * This is the constructor that binds the stats to its customer; the no-argument constructor
	 * leaves the reference empty.
	 */
	public CustomerStats(Customer newCustomer) {
		setCustomer(newCustomer);
	}

	@Override
	public void prepareForSave(SaveContext context) {

	}

	@Override
	public void save() {
		// Writing goes through PersistenceManager, and hasChanged asks the same manager.
		PersistenceManager.save(this);
	}

	@Override
	public void delete() {
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	/**
	 * Builds a select of CustomerStats filtered on the CUSTOMER property equal to the given id,
	 * turns it into SQL text, and asks PersistenceManager for a single object.
	 */
	public static CustomerStats getStatsForCustomer(Long customerID) {
		return PersistenceManager.getObject(CustomerStats.class, Query.select(CustomerStats.class).equals(Properties.CUSTOMER, customerID).toString());
	}

	/**
	 * DATE precision stores only the calendar day, so any time of day on firstOrder and lastOrder
	 * is dropped on save.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "first_order")
	public Date getFirstOrder() {
		return firstOrder;
	}

	public void setFirstOrder(Date firstOrder) {
		this.firstOrder = firstOrder;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "last_order")
	public Date getLastOrder() {
		return lastOrder;
	}

	public void setLastOrder(Date lastOrder) {
		this.lastOrder = lastOrder;
	}

	@Column(name = "order_frequency")
	public String getOrderFrequency() {
		return orderFrequency;
	}

	public void setOrderFrequency(String orderFrequency) {
		this.orderFrequency = orderFrequency;
	}

	@Column(name = "average_spend")
	public Price getAverageSpend() {
		return averageSpend;
	}

	public void setAverageSpend(Price averageSpend) {
		this.averageSpend = averageSpend;
	}

	/**
	 * The one-to-one mapping joins fk_sales_customer to the customer's ID column. Reading goes
	 * through the Reference rather than a plain field.
	 */
	@OneToOne
	@JoinColumn(name = "fk_sales_customer", referencedColumnName = "ID")
	public Customer getCustomer() {
		return customer.get();
	}

	/**
	 * Protected, so only this class, its package and subclasses can rebind the customer. Outside
	 * code fixes it through the constructor.
	 */
	protected void setCustomer(Customer value) {
		customer.set(value);
	}

	@Column(name = "total_orders")
	public Integer getTotalOrders() {
		return totalOrders;
	}

	public void setTotalOrders(Integer totalOrders) {
		this.totalOrders = totalOrders;
	}

	@Column(name = "most_ordered_item")
	public String getMostOrderedItem() {
		return mostOrderedItem;
	}

	public void setMostOrderedItem(String mostOrderedItem) {
		this.mostOrderedItem = mostOrderedItem;
	}

	@Column(name = "most_ordered_section")
	public String getMostOrderedSection() {
		return mostOrderedSection;
	}

	public void setMostOrderedSection(String mostOrderedSection) {
		this.mostOrderedSection = mostOrderedSection;
	}

	@Column(name = "highest_grossing_item")
	public String getHighestGrossingItem() {
		return highestGrossingItem;
	}

	public void setHighestGrossingItem(String highestGrossingItem) {
		this.highestGrossingItem = highestGrossingItem;
	}

	@Column(name = "highest_grossing_section")
	public String getHighestGrossingSection() {
		return highestGrossingSection;
	}

	public void setHighestGrossingSection(String highestGrossingSection) {
		this.highestGrossingSection = highestGrossingSection;
	}

	/**
	 * Price is used here as for averageSpend.
	 */
	@Column(name = "total_spend")
	public Price getTotalSpend() {
		return totalSpend;
	}

	public void setTotalSpend(Price totalSpend) {
		this.totalSpend = totalSpend;
	}

}
