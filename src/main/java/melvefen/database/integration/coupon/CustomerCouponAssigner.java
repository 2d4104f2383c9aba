/*
 * Lets a user pick a coupon template and have a CouponAdministrator generate sales coupons for a
 * customer list given at construction. assignCoupons queries the eligible templates, asks for a
 * choice through the GuiHandler, checks the customers and then calls the administrator, reporting
 * each outcome in an OK dialog. Subclasses can narrow the choice by overriding
 * getAvailableCoupons.
 */
package melvefen.database.integration.coupon;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.integration.coupon.administration.CouponAdministrator;
import melvefen.database.inventory.coupon.InventoryCoupon;
import melvefen.database.sales.Customer;
import melvefen.database.sales.coupon.SalesCoupon;

/**
 * Assigns coupons to one or more customer.
 */
public class CustomerCouponAssigner {
	private final GuiHandler handler;
	private final List<Customer> customers;
	private final CouponAdministrator admin;
	private InventoryCoupon coupon;
	private final boolean local;

	public CustomerCouponAssigner(final List<Customer> yourCustomers, final GuiHandler yourHandler, final CouponAdministrator admin, final boolean isLocal) {
		// Copies the caller's list, so later changes to that list do not affect the assignment.
		this.customers = new ArrayList<>(yourCustomers);
		this.handler = yourHandler;
		this.admin = admin;
		this.local = isLocal;
	}

	public void assignCoupons() {
		final List<InventoryCoupon> coupons = this.getAvailableCoupons(this.local);
		if (coupons.isEmpty()) {
			this.handler.displayOkDialog("No Coupons", "No coupons have been created yet.");
			return;
		}
		// Prompts only while no coupon is chosen. When the dialog yields null, the method stops
		// without generating anything.
		this.chooseCoupon(coupons);
		if (this.coupon == null) {
			return;
		}
		// chooseCustomers throws UnsupportedOperationException for an empty list, so generation
		// needs customers supplied at construction.
		this.chooseCustomers();
		if (!this.customers.isEmpty()) {
			try {
				final List<SalesCoupon> newCoupons = this.admin.generateSalesCoupons(this.coupon, this.customers);
				// A null result is reported as the remote administrator being unreachable. A
				// RemoteException is logged and reported separately.
				if (newCoupons != null) {
					this.handler.displayOkDialog("Coupons assigned", newCoupons.size() + " coupons were assigned");
				}
				else {
					this.handler.displayOkDialog("Coupons Not assigned", "The remote adminstrator could not be contacted");
				}
			}
			catch (final RemoteException ex) {
				MelveFen.LOG.error("Cannot communicate with remote coupon administrator to generate coupon for customers", ex);
				this.handler.displayOkDialog("Coupons not assigned", "The coupons could not be created");
			}
		}
	}

	private void chooseCoupon(final List<InventoryCoupon> yourCoupons) {
		if (this.coupon == null) {
			this.coupon = (InventoryCoupon) this.handler.displayChoiceDialog("Choose a coupon", "Select a coupon", yourCoupons, null);
		}
	}

	private void chooseCustomers() {
		if (this.customers == null || this.customers.isEmpty()) { //We don't want to do anything at the moment because we already have customers
			throw new UnsupportedOperationException("Choosing Customers from the assigner is not supported by default");
		}
	}

	/**
	 * Selects all currently available coupons by default.  To change these coupons available, override this method
	 *
	 * @return a list of coupons that are available for us
	 */
	protected List<InventoryCoupon> getAvailableCoupons(final Boolean local) {
		// Eligible templates are active, expire after the current timestamp, match the local flag
		// and are marked as prototypes.
		final ObjectQuery query = Query.select(InventoryCoupon.class).greaterThan(InventoryCoupon.Properties.EXPIRES, new Date(), SQLDateType.TIMESTAMP).active(InventoryCoupon.class).equals(InventoryCoupon.Properties.LOCAL, local).equals(InventoryCoupon.Properties.PROTOTYPE, Boolean.TRUE);
		return PersistenceManager.getObjectList(InventoryCoupon.class, query.toString());
	}
}
