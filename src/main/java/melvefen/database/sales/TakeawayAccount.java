/*
 * Models a takeaway sales account, stored under the TAKE_AWAY discriminator, and decides for each
 * terminal which ticket details it needs and whether it may be held. Two in-memory flags, set by
 * callers, steer those answers: whether an eat-in ticket is required and whether the account came
 * from a quick sale. The account type given at construction also steers the ticket answers, which
 * lets quick-sale dine-in accounts use this class.
 */
package melvefen.database.sales;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.hardware.Terminal;
import melvefen.database.misc.SystemProperty;
import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("TAKE_AWAY")
//Used to lock down the strategy used to get values from the object.
@AccessType("property")
public class TakeawayAccount extends AbstractTakeawayAccount {
	public static final AccountType TYPE = AccountType.takeawayType;
	public static final Props Properties = new Props();
	
	public static class Props extends AbstractTakeawayAccount.Props {
		
	}
	
	public TakeawayAccount(){
		super(TYPE);
	}
	
	public TakeawayAccount(User createUser, Terminal createdOn) {
		super(createUser, createdOn, TYPE);
	}
	
	/**
	 * Lets a subclass or caller supply a different account type, such as the quick-sale dine-in
	 * type checked below.
	 */
	public TakeawayAccount(User createUser, Terminal createdOn, AccountType accType){
		super(createUser, createdOn, accType);
	}
	
	boolean requiresEatInTicket = false;

	boolean isQuickSaleOriginated = false;

	@Override
	@Transient
	public String getLabel(){
		// An unsaved account has no stored label, so a fixed placeholder is shown until it is
		// persisted.
		if(isPersistent()){
			return super.getLabel();
		}else{
			return "New Takeaway";
		}
	}	
	
	@Override
	@Transient
	public String getRendererLabel() {
		// Shows the account by its numeric id, so id 42 renders as "42".
		return Long.toString(intID());
	}	

	@Override
	public boolean requiresTicketDataName(Terminal terminal) {
		// Picks the terminal setting by account type. A takeaway that came from a quick sale uses
		// the quick-sale takeaway setting, and a quick-sale dine-in account uses the quick-sale
		// dine-in setting. Every other case falls through to the plain takeaway setting, including
		// a takeaway not from a quick sale.
		if(AccountType.takeawayType.equals(getAccountType())) {
			// there is a separate config for takawayaccount originated from quicksale
			if(isQuickSaleOriginated()){
				return terminal.isQuicksaleTakeawayStandName();
			}
		}else if(AccountType.quickSaleDineInType.equals(getAccountType())){
			return terminal.isQuicksaleDineinStandName();
		}
		return terminal.isTakeawayStandName();
	}

	@Override
	public boolean requiresTicketDataEatIn(Terminal terminal) {
		return requiresEatInTicket;
	}

	@Override
	public boolean requiresTicketDataStandNum(Terminal terminal) {
		// Makes the same three-way choice as requiresTicketDataName, applied to the stand-number
		// settings.
		if(AccountType.takeawayType.equals(getAccountType())) {
			// there is a separate config for takawayaccount originated from quicksale
			if(isQuickSaleOriginated()){
				return terminal.isQuicksaleTakeawayStandNum();
			}
		}else if(AccountType.quickSaleDineInType.equals(getAccountType())){
			return terminal.isQuicksaleDineinStandNum();
		}
		return terminal.isTakeawayStandNum();
	}

	@Override
	public boolean allowsHold(Terminal term) {
		// Holding is allowed when items can still be ordered and the terminal permits holding
		// takeaways; otherwise the base class decides.
		return (allowsOrderingItems() && term.isHoldTakeaway()) || super.allowsHold(term);
	}

	@Override
	public boolean shouldAutoFillAccount() {
		return SystemProperty.getInstance().isAutoFillLastItemsTakeaway();
	}

	public void setRequiresEatInTicket(boolean requiresEatInTicket) {
		this.requiresEatInTicket = requiresEatInTicket;
	}

	public void setQuickSaleOriginated(boolean qsOriginated) {
		isQuickSaleOriginated = qsOriginated;
	}
	
	@Transient
	public boolean isQuickSaleOriginated() {
		return isQuickSaleOriginated;
	}
}
