/*
 * A row holding one user's worked range, from an in time to an out time, with a pay rate. The
 * labour hours come from the gap between the two times, and the labour cost is the pay rate times
 * those hours.
 */
package melvefen.database.reports;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import java.util.Date;

import melvefen.database.users.User;

public class StaffCostReport extends PersistentSummaryObject {
	
	public static final Props Properties	= new Props();
    
	public static class Props extends PersistentSummaryObject.Props
	{
		public Property<Date>	  RANGE_IN;
		public Property<Date>	  RANGE_OUT;
		public Property<Price>    PAY_RATE;
		public Property<User>  	  USER;
	}
	
	private Date	rangeIn;
	private Date	rangeOut;
	private Price   payRate;
	
    private Reference<User>	user = createReference(Properties.USER);
    
    public User getUser() 
    {
		return user.get();
	}
    
    protected void setUser(User newUser)
    {
	    user.set(newUser);
    }
    
    public Date getRangeIn()
	{
		return rangeIn;
	}
    
    public Date getRangeOut()
	{
		return rangeOut;
	}
    
    public Price getPayRate()
	{
		return payRate;
	}

	public void setPayRate(Price price)
	{
		payRate = price;
	}
	
	public Price getLabourCost()
	{
		// Needs the pay rate and both range times to be set; at a rate of 20 for 8.5 hours it
		// gives 170.
		return getPayRate().multiply(getLabourHours());
	}
	
	public double getLabourHours()
	{
		// Integer division drops partial seconds before the conversion to hours; 9:00:00 to
		// 17:30:00 is 30600 seconds, which gives 8.5 hours.
		long durationSecs = (rangeOut.getTime() - rangeIn.getTime()) / 1000;
		return (durationSecs / 60.0) / 60.0;
	}

}
