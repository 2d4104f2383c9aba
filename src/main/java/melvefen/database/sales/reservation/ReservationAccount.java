/*
 * Persists one link between a reservation and a sales account, together with the link's state,
 * which starts as OPEN. Reservation creates these links through linkAccount and later switches
 * them to CLOSED or MOVED. Each state change saves the row at once through PersistenceManager,
 * while a new link is saved only when its reservation saves its child list.
 */
package melvefen.database.sales.reservation;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import melvefen.database.sales.Account;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "sales_reservation_account")
@AccessType("property")
public class ReservationAccount extends PersistentObject implements SaveableChild
{
	public static class Props extends PersistentObject.Props
	{
		public PropertiedObject.Property<Reservation>	RESERVATION;
		public PropertiedObject.Property<Account>		ACCOUNT;
		public PropertiedObject.Property<ReservationAccountState>		ACCOUNT_STATE;
	}

	public static final Props		Properties			= new Props();

	private Reference<Reservation>	reservation			= createReference(Properties.RESERVATION);
	private Reference<Account>		account				= createReference(Properties.ACCOUNT);
	private ReservationAccountState accountState		= ReservationAccountState.OPEN;

	/**
	 * This empty constructor is for the persistence layer. Code that creates links should use the
	 * checked constructor below.
	 */
	@Deprecated
	public ReservationAccount()
	{

	}

	/**
	 * Throws IllegalArgumentException for a null reservation or account, so every link built this
	 * way points at both.
	 */
	public ReservationAccount(Reservation res, Account acc)
	{
		if (res == null)
			throw new IllegalArgumentException("Reservation cannot be null!");

		if (acc == null)
			throw new IllegalArgumentException("Account cannot be null");

		reservation.set(res);
		account.set(acc);
	}

	@ManyToOne
	@JoinColumn(name = "fk_sales_reservation")
	public Reservation getReservation()
	{
		return reservation.get();
	}

	public void setReservation(Reservation res)
	{
		reservation.set(res);
	}

	@OneToOne
	@JoinColumn(name = "fk_sales_account")
	public Account getAccount()
	{
		return account.get();
	}

	public void setAccount(Account acc)
	{
		account.set(acc);
	}

	@Override
	public void prepareForSave(SaveContext context)
	{

	}

	@Override
	public void saveChild()
	{
		PersistenceManager.saveChild(this);
	}

	@Override
	public void deleteChild()
	{
		PersistenceManager.deleteChild(this);
	}

	@Override
	public boolean hasChildChanged()
	{
		return PersistenceManager.hasChildChanged(this);
	}

	/**
	 * The state is stored by constant name, so renaming an enum constant would stop existing rows
	 * from matching.
	 */
	@Column(name = "account_state")
	@Enumerated(EnumType.STRING)
	public ReservationAccountState getAccountState()
	{
		return accountState;
	}

	/**
	 * Not public. Outside the package, the state changes only through closeAccount and
	 * moveAccount.
	 */
	protected void setAccountState(ReservationAccountState value)
	{
		this.accountState = value;
	}

	/**
	 * Changes the state and writes the row straight away, without waiting for the reservation's
	 * save.
	 */
	public void closeAccount()
	{
		this.setAccountState(ReservationAccountState.CLOSED);
		saveChild();
	}

	public void moveAccount()
	{
		this.setAccountState(ReservationAccountState.MOVED);
		saveChild();
	}

}
