/*
 * Builds preauthorisation requests for the eftpos layer. Each static factory creates a new
 * PreauthTransaction of one PreauthType with an identifier and an amount, and pairs it with an
 * ItemGroup or null. The follow-up requests (consumption, void, top-up, part void, extend and
 * verify) reuse the identifier of the transaction they refer to and link it with setReferredTxn.
 * Consumption and void first require the referred transaction to have a completion reference, and
 * throw IllegalStateException if it is missing. The private constructor means instances come only
 * from these factories.
 */
package melvefen.integration.eftpos.manager;

import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.text.DateFormat;
import java.util.Date;

import melvefen.database.finance.PreauthType;
import melvefen.database.finance.transactions.FinanceTransactionContext;
import melvefen.database.finance.transactions.PreauthTransaction;
import melvefen.database.sales.Account;
import melvefen.database.sales.ItemGroup;

public class PreauthRequest {
	private final PreauthTransaction txn;
	
	private final ItemGroup itemGroup;
	
	public static PreauthRequest makeAllocationRequest(FinanceTransactionContext context, Price amount, Account account) {
		// The account must already be persisted. The account itself is stored as the request's
		// item group, which the constructor's parameter type requires Account to be.
		if(account == null || !account.isPersistent())
			throw new IllegalStateException("The account must be saved before allocating a preauth amount");
		
		// The identifier joins the account's text with the current time, formatted with the
		// default locale's time format.
		PreauthTransaction txn = new PreauthTransaction(account.toString() + " " + DateFormat.getTimeInstance().format(new Date()), amount, PreauthType.ALLOCATION, context);
		txn.setAccount(account);
		return new PreauthRequest(txn, account);
	}
	
	/**
	 * For a caller-given identifier: no account is set on the transaction, and the item group is
	 * null.
	 */
	public static PreauthRequest makeAllocationRequest(FinanceTransactionContext context, Price amount, String identifier) {
		PreauthTransaction txn = new PreauthTransaction(identifier, amount, PreauthType.ALLOCATION, context);
		return new PreauthRequest(txn, null);
	}
	
	public static PreauthRequest makeConsumptionRequest(FinanceTransactionContext context, Price amount, PreauthTransaction toConsume, ItemGroup itemGroup) {
		if(toConsume == null)
			throw new IllegalStateException("Cannot close a null transaction");
		// An empty completion reference means the preauthorisation was never allocated, so there
		// is nothing to consume.
		if(StringUtils.isEmpty(toConsume.getCompletionRef()))
			throw new IllegalStateException("Cannot close a request without a confirmation id - it was never allocated");
		
		PreauthTransaction txn = new PreauthTransaction(toConsume.getIdentifier(), amount, PreauthType.CONSUMPTION, context);
		// itemGroup must not be null here, because its account is copied onto the consumption
		// transaction.
		txn.setAccount(itemGroup.getAccount());
		txn.setReferredTxn(toConsume);
		return new PreauthRequest(txn, itemGroup);
	}
	
	public static PreauthRequest makeVoidRequest(FinanceTransactionContext context, PreauthTransaction toVoid) {
		if(toVoid == null)
			throw new IllegalStateException("Cannot void a null request");
		if(StringUtils.isEmpty(toVoid.getCompletionRef()))
			throw new IllegalStateException("Cannot void a request without a confirmation id - it was never allocated");
		
		// Void, extend and verify all carry a zero amount.
		PreauthTransaction txn = new PreauthTransaction(toVoid.getIdentifier(), Price.ZERO_DOLLAR, PreauthType.VOID, context);
		txn.setReferredTxn(toVoid);
		return new PreauthRequest(txn, null);
	}
	
	public static PreauthRequest makeTopupRequest(FinanceTransactionContext context, Price amount, PreauthTransaction toTopup, ItemGroup itemGroup) {
		// Unlike consumption and void, top-up does not check the referred transaction's completion
		// reference. itemGroup must not be null here, because its account is read.
		PreauthTransaction txn = new PreauthTransaction(toTopup.getIdentifier(), amount, PreauthType.TOPUP, context);
		txn.setReferredTxn(toTopup);
		txn.setAccount(itemGroup.getAccount());
		
		return new PreauthRequest(txn, itemGroup);
	}
	
	public static PreauthRequest makePartVoidRequest(FinanceTransactionContext context, Price amount, PreauthTransaction toPartCncl, ItemGroup itemGroup) {
		// Part void takes an amount and an item group but sets no account on the new transaction.
		PreauthTransaction txn = new PreauthTransaction(toPartCncl.getIdentifier(), amount, PreauthType.PART_VOID, context);
		txn.setReferredTxn(toPartCncl);
		
		return new PreauthRequest(txn, itemGroup);
	}
	
	public static PreauthRequest makeExtendRequest(FinanceTransactionContext context, PreauthTransaction toExtend) {
		PreauthTransaction txn = new PreauthTransaction(toExtend.getIdentifier(), Price.ZERO_DOLLAR, PreauthType.EXTEND, context);
		txn.setReferredTxn(toExtend);
		
		return new PreauthRequest(txn, null);
	}
	
	public static PreauthRequest makeVerifyRequest(FinanceTransactionContext context, PreauthTransaction toVerify) {
		PreauthTransaction txn = new PreauthTransaction(toVerify.getIdentifier(), Price.ZERO_DOLLAR, PreauthType.VERIFY, context);
		txn.setReferredTxn(toVerify);
		
		return new PreauthRequest(txn, null);
	}
	
	private PreauthRequest(PreauthTransaction txn, ItemGroup itemGroup) {
		this.txn = txn;
		this.itemGroup = itemGroup;
	}

	public final PreauthTransaction getTxn() {
		return txn;
	}

	public final ItemGroup getItemGroup() {
		return itemGroup;
	}
}
