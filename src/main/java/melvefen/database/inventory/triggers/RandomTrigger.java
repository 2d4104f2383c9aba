/*
 * Fires for a fixed share of cases, and always gives the same answer for the same account,
 * customer and date. Those three values are mixed into a seed, and a seeded random number in [0,
 * 1) is compared with the stored probability. The probability is held as a fraction but read and
 * written as a percentage.
 */
package melvefen.database.inventory.triggers;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.DateTimeUtils;

import java.util.Random;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.sales.Customer;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("RandomTrigger")
@AccessType("property")
public class RandomTrigger extends AbstractTrigger{
	
	public static final Types TYPE = Types.RANDOM_TYPE;
	
	public static class Props extends AbstractTrigger.Props{
		public PropertiedObject.Property PROBABILITY;
	}
	
	public static final Props Properties = new Props();
	
	/**
	 * Held as a fraction: setProbability(25) stores 0.25, and getProbability then returns 25.0.
	 */
	private double probability;
	
	public RandomTrigger(){
		super(TYPE);
	}

	public void setProbability(double prob) {
		probability = prob/100;
	}
	
	@Column(name = "probability")
	public double getProbability() {
		return probability*100;
	}

	@Override
	protected boolean active(TriggerActivationContext context) {
		
		// Without an account, or with an account that has no ID, there is no seed to build, so the
		// trigger never fires.
		if(context.getAccount() == null || context.getAccount().getID() == null)
			return false;
		
		Customer customer = context.getCustomer() != null ? context.getCustomer() : context.getAccount().getCustomer() ;
		// The date is the first non-null of three values: the context date, the account's creation
		// time, then the date of the account's trading day.
		java.util.Date date = context.getDate() != null ? ( java.util.Date ) context.getDate() : null ;
		date = date == null ? (context.getAccount().getCreationDateTime() != null ? (java.util.Date) context.getAccount().getCreationDateTime() : null ) : date; //If we don't get a transaction date get the account date instead
		date = date == null ? (context.getAccount().getTradingDay() != null ? (java.util.Date) context.getAccount().getTradingDay().getDate() : null) : date; 

		double number;
		
		// Customer ID 0 stands in when neither the context nor the account supplies a customer.
		long custId = (customer != null ? customer.getID() : 0);
		long accID = context.getAccount().getID();
		long dateLong = DateTimeUtils.cleanDatePart(date).getTime();
		
		long seed = generateSeed(accID, custId, dateLong);
		number = generateRandomNumber(seed);
		
		// nextDouble returns a value in [0, 1), so a probability of 0% never fires and 100% always
		// fires.
		return number < this.probability;

	}
	
	/**
	 * A java.util.Random built from the same seed yields the same sequence, so the same seed
	 * always gives the same number.
	 */
	protected double generateRandomNumber(long seed) {
		
		Random rand = new Random(seed);
		return rand.nextDouble();
	}
	
	//Combines the accountID, customerID and date into one seed.
	//The seed will be the same as long as the accountID, customerID, and date are the same.
	protected long generateSeed(long accID, long custId, long cleanDate) {
		
		Random rand = new Random(accID);
		long seed = 0;
		seed += rand.nextLong();
		rand.setSeed(custId);
		seed += rand.nextLong();
		rand.setSeed(cleanDate);
		seed += rand.nextLong();
		
		return seed;
	}

}
