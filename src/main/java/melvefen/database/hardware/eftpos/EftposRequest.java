/*
 * Carries one eftpos operation's inputs to the device layer: the transaction, the payable, flags
 * for blocking, reversal, tipping adjustment and MOTO, and optional overrides. Payable, blocking
 * and tipping are fixed at construction. The transaction, reversal flag, reversal amount, MOTO
 * flag, cash drawer, terminal and update-original flag can change later.
 */
package melvefen.database.hardware.eftpos;

import au.com.melvefen.util.Price;

import melvefen.database.Payable;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;

public class EftposRequest 
{
	private EftposTransaction transaction;
	
	private final Payable payable;
	private final boolean blocking;
	private boolean reversal;
	private boolean moto;
	public void setReversal(boolean reversal) {
		this.reversal = reversal;
	}

	private Price reversalAmount = null;
	private CashDrawer cashDrawerToUse;
	private Terminal terminalToUse;
	/**
	 * Stays true unless setUpdateOriginalDetails is called.
	 */
	private boolean updateOriginalDetails = true;
	private final boolean tipping;
	
	public EftposRequest(EftposTransaction theTransaction, Payable toPay, boolean isBlocking, boolean isReversal, boolean isTippingAdjustment)
	{
		transaction = theTransaction;
		payable = toPay;
		blocking = isBlocking;
		reversal = isReversal;
		tipping = isTippingAdjustment;
	}
	
	public final Payable getPayable()
	{
		return payable;
	}
	
	public final EftposTransaction getTransaction()
	{
		return transaction;
	}
	
	/**
	 * A null value is ignored, so this setter can replace the transaction but never clear it.
	 */
	public final void setEftposTransaction(EftposTransaction value)
	{
		if (value != null)
		{
			transaction = value;
		}
	}
	
	public final boolean isBlocking()
	{
		return blocking;
	}
	
	public final boolean isReversal()
	{
		return reversal;
	}

	public final boolean isTippingAdjustment()
	{
		return tipping;
	}

	public CashDrawer getCashDrawerToUse() 
	{
		// Falls back to the transaction's cash drawer when no override is set; with neither an
		// override nor a transaction, this throws NullPointerException.
		return cashDrawerToUse != null ? cashDrawerToUse : transaction.getCashDrawer();
	}

	public void setCashDrawerToUse(CashDrawer cashDrawerToUse)
	{
		this.cashDrawerToUse = cashDrawerToUse;
	}
	
	public Terminal getTerminalToUse() 
	{
		// Uses the same fallback as the cash drawer, taking the transaction's terminal when no
		// override is set.
		return terminalToUse != null ? terminalToUse : transaction.getTerminal();
	}

	public void setTerminalToUse(Terminal terminalToUse) 
	{
		this.terminalToUse = terminalToUse;
	}

	public boolean isUpdateOriginalDetails() 
	{
		return updateOriginalDetails;
	}

	public void setUpdateOriginalDetails(boolean updateOrdiginalDetails) 
	{
		this.updateOriginalDetails = updateOrdiginalDetails;
	}
	
	public Price getReversalAmount() {
		return reversalAmount;
	}

	public void setReversalAmount(Price reversalAmount) {
		this.reversalAmount = reversalAmount;
	}

	public boolean isMoto()
	{
		return moto;
	}
	
	public void setMoto(boolean moto)
	{
		this.moto = moto;
	}
	
}
