/*
 * Holds one customer's running loyalty points total, linked one-to-one to that customer. Point
 * changes go through synchronized methods on the instance, and the @Version column lets the
 * persistence provider detect concurrent updates to the same row when it saves.
 */
package melvefen.database.sales;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Version;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Table(name = "sales_customer_points")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class CustomerPoints extends PersistentObject implements Saveable {

	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property TOTAL_POINTS;
		public PropertiedObject.Property<Customer> CUSTOMER;

	}
	public static final Props Properties = new Props();

	// total points
	private int totalPoints;

	@Override
	@Version
	@Column(name = "version")
	public int getVersion() {
		return super.getVersion();
	}

	@Column(name = "total_points")
	public synchronized int getTotalPoints() {
		return totalPoints;
	}

	public synchronized void setTotalPoints(int value) {
		totalPoints = value;
	}

	/**
	 * Synchronized so concurrent callers on the same instance don't lose increments. A negative
	 * value subtracts: 120 followed by addToPoints(-20) gives 100. int arithmetic wraps on
	 * overflow.
	 */
	public synchronized void addToPoints(int value) {
		totalPoints += value;
	}

	// customer
	private Reference<Customer> customer = createReference(Properties.CUSTOMER);

	@OneToOne
	@JoinColumn(name = "fk_sales_customer", referencedColumnName = "ID")
	public Customer getCustomer() {
		return customer.get();
	}

	protected void setCustomer(Customer value) {
		customer.set(value);
	}

	/**
	 * JPA entities need a no-argument constructor; the customer reference stays empty until it is
	 * set.
	 */
	public CustomerPoints() {
	}

	public CustomerPoints(Customer yourCustomer) {

		this.setCustomer(yourCustomer);
	}

	@Override
	public void prepareForSave(SaveContext context) {
		// nothing
	}

	@Override
	public void save() {
		PersistenceManager.save(this);
	}

	@Override
	public void delete() {

	}

	@Override
	public boolean hasChanged() {

		return PersistenceManager.hasChanged(this);
	}
}
