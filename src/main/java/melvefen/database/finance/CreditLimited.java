/*
 * A displayable object that has a credit limit which can be read, changed, checked against and
 * tested for headroom.
 */
package melvefen.database.finance;

import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.util.Price;

public interface CreditLimited extends Displayable{
	public Price getCreditLimit();
	public void setCreditLimit(Price creditLimit);
	public Price getCreditLimitRemaining();
	public boolean exceedsCreditLimit(Price amt);
	public boolean isCreditLimitChangeAllowed();
}
