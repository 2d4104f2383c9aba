package melvefen.database.integration.coupon.authority;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import melvefen.MelveFen;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.integration.coupon.CouponTransaction;
import melvefen.database.inventory.coupon.InventoryCoupon;
import melvefen.database.inventory.coupon.PeriodUnit;
import melvefen.database.reports.general.DateReport;
import melvefen.database.reports.general.NumberReport;
import melvefen.database.sales.coupon.SalesCoupon;
import melvefen.database.sales.coupon.SalesCouponUsage;

/**
 * Validation checks used when authorising coupon transactions.
 *
 */
	public class CouponAuthorityStick{
	
	
		/**
		 * Base check, check whether this coupon is valid. If not valid return false
		 * 	and set the transaction's status
		 * 
		 * @param txn
		 */public boolean checkValid(CouponTransaction txn){
			if (!CouponTransaction.Status.Pending.equals(txn.getStatus())){
				//return false if transaction is checked and not pending.
				//return - transaction was already set
				return false;				
			}
			String error = null;
			if (txn.getSalesCoupon() == null){
				error = "No coupon has been attached";
			}else if (txn.getSalesCoupon().getInventoryCoupon() == null){
				error = "No backing InventoryCoupon can be found for this coupon: " + txn.getSalesCoupon().getUniqueId();
			}else if (txn.getSalesCoupon().getInventoryCoupon().getExpires() == null){
				error = "No expiry has been set for the coupon " + txn.getSalesCoupon().getUniqueId();
			}else if(!SystemState.ACTIVE_STATE.equals(txn.getSalesCoupon().getSystemState())){
				error = "This coupon has been revoked and cannot be redeemed: " + txn.getSalesCoupon().getUniqueId();
			}
			if (error != null){
				MelveFen.LOG.warn("Cannot authorise coupon transaction: " + error);
				txn.setStatus(CouponTransaction.Status.Error, error);
			}
			return CouponTransaction.Status.Pending.equals(txn.getStatus());
		}
	 
		
		public boolean checkValidUnredeem(CouponTransaction txn){
			if (!checkValid(txn)){
				return false;
			}else{
				String error = null;
				if (txn.getCouponUsage() != null 
						&& !txn.getSalesCoupon().equals(txn.getCouponUsage().getCoupon()) ){
					error = "Incorrect usage supplied. Does not match coupon! " + txn.getSalesCoupon().getUniqueId() + " usage " + txn.getCouponUsage().getID();
					
				}
				
				if(error != null){
					txn.setStatus(CouponTransaction.Status.Error, error);
				}
				
				return error == null;
			}			
		}

		/**
		 * Check the number of uses. Compared with this coupon.
		 * 	If maximum uses has been reached, then cancel authorisation
		 * 
		 */public void checkMaxUses(CouponTransaction txn){
		if (!CouponTransaction.Status.Pending.equals(txn.getStatus())){
			//return transaction was already set
			return;
		}
		SalesCoupon coupon = txn.getSalesCoupon();
		InventoryCoupon invCoupon = coupon.getInventoryCoupon();
		if (invCoupon.getMaxUses()>0){
			//reacquire to get the current use count
			coupon = (SalesCoupon)PersistenceManager.reacquire(coupon);
			if (coupon.getNumUses() >= invCoupon.getMaxUses()){
				StringBuilder SB  = new StringBuilder("The coupon ");
				SB.append(coupon.getInventoryCoupon().getLabel()).append(" can only be used ");
				if(coupon.getInventoryCoupon().getMaxUses()==1){
					SB.append("once.");
				}else{
					SB.append("a maximum of ").append( invCoupon.getMaxUses() ).append(" times.");
				}
				txn.setStatus(CouponTransaction.Status.Denied, SB.toString());
			}
		}
	}

	
	/**
	 * Check the number of uses within the period. Compared with this coupon.
	 * 	If maximum uses has been reached, then cancel authorisation
	 * 
	 */public void checkMaxUsesPerPeriod(CouponTransaction txn){
		if (!CouponTransaction.Status.Pending.equals(txn.getStatus())){
			//return transaction was already set
			return;
		}
		SalesCoupon coupon = txn.getSalesCoupon();
		InventoryCoupon invCoupon = coupon.getInventoryCoupon();
		if (invCoupon.getMaxUsesPerPeriod()>0){
			//look up the most recent active use of this coupon
			DateReport lastUse = PersistenceManager.getObject(DateReport.class, Query.select(
				SalesCouponUsage.Properties.ID
				).select(SalesCouponUsage.Properties.DATE_USED, "value")
				.select("1","mod_count")
				.select("0","store_id")
				.equals(SalesCouponUsage.Properties.COUPON, coupon 
				).equals(SalesCouponUsage.Properties.SYSTEM_STATE, SystemState.ACTIVE_STATE
				).orderBy(SalesCouponUsage.Properties.DATE_USED, true
				).toString());
			
			if (lastUse == null){
				//no previous use, authorisation
				return;
			}else{
				Date lowerDate = getLowerDateFor(invCoupon.getPeriodUnit());
				
				//count the uses after the lower date of the period
				NumberReport report = PersistenceManager.getObject(NumberReport.class,
						Query.count( SalesCouponUsage.class, "value"
				).select("1","mod_count"
				).select("0","store_id"
				).equals(SalesCouponUsage.Properties.COUPON, coupon
				).equals(SalesCouponUsage.Properties.SYSTEM_STATE, SystemState.ACTIVE_STATE
				).greaterThan(SalesCouponUsage.Properties.DATE_USED, lowerDate, SQLDateType.TIMESTAMP).toString());
				
				if (report.getValue() >= invCoupon.getMaxUsesPerPeriod()){
					StringBuilder SB  = new StringBuilder("The coupon ");
					SB.append(coupon.getInventoryCoupon().getLabel()).append(" can only be used");
					if(invCoupon.getMaxUsesPerPeriod()==1){
						SB.append(" once");
					}else{
						SB.append(" a maximum of ").append( invCoupon.getMaxUsesPerPeriod() ).append(" times");
					}
					SB.append(" per ").append(invCoupon.getPeriodUnit().name());
					txn.setStatus(CouponTransaction.Status.Denied, SB.toString());
				}
			}
		}
	}
	
	/**Get a lower date limit from the attached period unit
	 * @param unit
	 */private Date getLowerDateFor(PeriodUnit unit){
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		cal.add(unit.getCalendarField(), -unit.getRollValue());
		return cal.getTime();
	}
	
	
	public void checkExpiry(CouponTransaction txn){
		if (!CouponTransaction.Status.Pending.equals(txn.getStatus())){
			//return transaction was already set
			return;
		}
		
		Date now = new Date();
		if (now.after(txn.getSalesCoupon().getInventoryCoupon().getExpires())){
			StringBuilder SB  = new StringBuilder("The coupon ");
			SB.append(txn.getSalesCoupon().getInventoryCoupon().getLabel()
			).append(" expires on "
			).append(DateFormat.getDateInstance().format(txn.getSalesCoupon().getInventoryCoupon().getExpires()));
			txn.setStatus(CouponTransaction.Status.Denied, SB.toString());
		}else if (now.before(txn.getSalesCoupon().getInventoryCoupon().getCommences())){
			StringBuilder SB  = new StringBuilder("The coupon ");
			SB.append(txn.getSalesCoupon().getInventoryCoupon().getLabel()
			).append(" commences on "
			).append(DateFormat.getDateInstance().format(txn.getSalesCoupon().getInventoryCoupon().getCommences()));
			txn.setStatus(CouponTransaction.Status.Denied, SB.toString());
		}
	}
	
	

	
	
}
