/*
 * A takeaway account created with a caller-chosen account type; the only change is the placeholder
 * label shown before it is saved.
 */
package melvefen.database.sales;

import javax.persistence.Transient;

import melvefen.database.hardware.Terminal;
import melvefen.database.users.User;

public class WastageAccount extends TakeawayAccount {
	public static final Props Properties = new Props();
	
	public static class Props extends TakeawayAccount.Props {
		
	}
	
	public WastageAccount(User createUser, Terminal createdOn, AccountType accType) {
		super(createUser, createdOn, accType);
	}
	
	@Override
	@Transient
	public String getLabel(){
		if(isPersistent()){
			return super.getLabel();
		}else{
			return "Wastage Account";
		}
	}
}
