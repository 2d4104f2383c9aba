/*
 * Base for card-terminal payments: the full constructor sets tendered and paid to the same amount
 * and adds the tip and cash-out, while concrete subclasses supply reversal and copy. Alongside the
 * persisted auth code, tip reference, tip-adjustment flag, dockets list and virtual EFTPOS
 * reference, it keeps a processing status in memory only. saveChild fills in a default debit
 * subtype when none is set, then saves the base, the dockets and, when its type is registered, the
 * virtual EFTPOS. transfer and revertTransfer carry these extras over to the transaction that the
 * base class produces.
 */
package melvefen.database.finance.transactions;

import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import melvefen.database.docket.FinanceTransactionDocket;
import melvefen.database.finance.Shift;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.eftpos.EftposType;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue(EftposTransaction.TYPE)
@AccessType("property")
public abstract class EftposTransaction extends FinanceTransaction {
	public static final String TYPE = "EFTPOS";
	public static final Props Properties = new Props();

	/**
	 * Enum to determine the status of a eftpos transaction.
	 */
	public static enum TransactionStatus {
		/** Represents a transaction which has not been sent to the eftpos device. */
		NOT_PROCESSED,
		/** Represents a transaction sent to and processed by the eftpos device. */
		PROCESSED,
		/** Represents a eftpos transaction which is currently busy processed by the eftpos device. */
		BUSY,
		/** Represents a eftpos transaction that cannot be sent to the EFTPOS because it is disconnected */
		NOT_CONNECTED,
		/** Represents a transaction that has failed. Mainly used for split transactions */
		FAILED
	};

	public static class Props extends FinanceTransaction.Props {
		Props() {
		}

		public PropertiedObject.Property<FinanceTransactionDocket> DOCKETS;
		public PropertiedObject.Property<String> AUTH_CODE;
		public PropertiedObject.Property<String> TIP_REFERENCE;
		public PropertiedObject.Property<Boolean> ALLOW_TIP_ADJUSTMENT;
		public PropertiedObject.Property<VirtualEftpos> VIRTUAL_EFTPOS;
	}

	private TransactionStatus status = TransactionStatus.NOT_PROCESSED;
	private PersistentWriteableList<FinanceTransactionDocket> dockets;
	private Reference<VirtualEftpos> virtualEftpos;
	private String authCode;
	private String tipReference;
	private boolean allowTipAdjustment = true;

	public EftposTransaction() {
		super();
		// Both constructors create the dockets list and the virtual EFTPOS reference, because the
		// other members use them without null checks.
		dockets = (PersistentWriteableList<FinanceTransactionDocket>) createList(Properties.DOCKETS);
		virtualEftpos = createReference(Properties.VIRTUAL_EFTPOS);
	}

	public EftposTransaction(User user, Terminal creator, Price paid,
	        Price tip, Price cashOut, CashDrawer drawer, FinanceUnit type, Shift shift) {
		super(user, creator, drawer, type, shift);
		dockets = (PersistentWriteableList<FinanceTransactionDocket>) createList(Properties.DOCKETS);
		virtualEftpos = createReference(Properties.VIRTUAL_EFTPOS);
		setTendered(paid);
		setPaid(paid);
		setTip(tip);
		setCashOut(cashOut);
	}

	public void setTransactionStatus(TransactionStatus value) {
		status = value;
	}

	@Transient
	public TransactionStatus getTransactionStatus() {
		return status;
	}

	@Override
	public boolean canDelete() {
		return true;
	}

	@Override
	public boolean needsOpenCashdrawer() {
		// With no subtype nothing says to kick the drawer, so the result is false; with a subtype,
		// only the Always setting opens it.
		if (getSubType() != null)
			return KickCashdrawer.Always.equals(getSubType()
			        .getKickCashdrawer());
		else
			return false;
	}

	@Override
	public boolean usesEftpos() {
		return getSubType().isUsesEftpos();
	}

	@Column(name = "auth_code")
	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String value) {
		authCode = value;
	}

	@Column(name = "rrn")
	public String getTipReference() {
		return tipReference;
	}

	public void setTipReference(String value) {
		tipReference = value;
	}

	public boolean hasDockets() {
		return dockets.size() > 0;
	}

	@Transient
	public List<FinanceTransactionDocket> getDockets() {
		return dockets.getUnmodifiable();
	}

	public void addDocket(FinanceTransactionDocket printableDocket) {
		if (printableDocket != null) {
			printableDocket.setFinanceTransaction(this);
			// The back-reference is set even when the docket is already listed, and the contains
			// check stops it from being added twice.
			if (!dockets.contains(printableDocket)) {
				dockets.add(printableDocket);
			}
		}
	}

	@Override
	public void saveChild() {
		// The default subtype is set before super.saveChild so that the base save already sees a
		// subtype.
		if (getSubType() == null) {
			setSubType(FinanceUnit.getDefaultUnitFor(FinanceUnit.DEBIT_TYPE));
		}
		super.saveChild();
		dockets.saveChild();
		// The virtual EFTPOS is saved as a child only when one is set and its EFTPOS type is among
		// the registered values.
		if (virtualEftpos.get() != null &&
		        EftposType.getRegister().containsValue(
		                virtualEftpos.get().getEftposType())) {
			virtualEftpos.saveChild();
		}
	}

	/**
	 * Returns false and leaves the tip unchanged unless mayAdjustTip passes.
	 */
	public boolean adjustTipAmount(Price newTipAmount) {
		if (mayAdjustTip()) {
			setTip(newTipAmount);
			return true;
		}
		return false;
	}

	/**
	 * Both the tip reference and the auth code must be non-null and non-empty; an auth code paired
	 * with an empty tip reference, for example, gives false.
	 */
	public boolean mayAdjustTip() {
		return tipReference != null && !tipReference.isEmpty()
		        && authCode != null && !authCode.isEmpty();
	}

	abstract public EftposTransaction createReverseTransaction();

	abstract public EftposTransaction copyTransaction();

	@Column(name = "allow_tip_adjustment")
	public boolean isAllowTipAdjustment() {
		return allowTipAdjustment;
	}

	public void setAllowTipAdjustment(boolean allowTipAdjustment) {
		this.allowTipAdjustment = allowTipAdjustment;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "fk_config_virtual_eftpos")
	public VirtualEftpos getVirtualEftpos() {
		return virtualEftpos.get();
	}

	public void setVirtualEftpos(VirtualEftpos virtualEftpos) {
		this.virtualEftpos.set(virtualEftpos);
	}

	/**
	 * Transfers the current EFTPOS transaction and copies its EFTPOS
	 * attributes and dockets onto the transferred transaction.
	 */
	@Override
	public FinanceTransaction transfer() {
		// Fields are written straight onto the copy rather than through setters, while dockets go
		// through addDocket so that each one gets the copy as its finance transaction.
		EftposTransaction txn = (EftposTransaction) super.transfer();
		txn.status = status;
		txn.virtualEftpos.set(virtualEftpos.get());
		txn.authCode = authCode;
		txn.tipReference = tipReference;
		txn.allowTipAdjustment = allowTipAdjustment;
		for (FinanceTransactionDocket docket : dockets) {
			txn.addDocket(docket);
		}
		return txn;
	}

	@Override
	public FinanceTransaction revertTransfer() {
		// Each docket is added to the transaction returned by the base class, which is cast to
		// EftposTransaction and so must be one.
		FinanceTransaction moved = super.revertTransfer();
		for (FinanceTransactionDocket docket : dockets) {
			((EftposTransaction) moved).addDocket(docket);
		}
		return moved;
	}
}
