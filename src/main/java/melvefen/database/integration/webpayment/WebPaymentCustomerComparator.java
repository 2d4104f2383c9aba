/*
 * Orders web payment customers by label, then by creation date, then by ID. Each of the first two
 * keys has its own three-state toggle: a null state skips the key, TRUE sorts ascending and any
 * other state sorts descending. clear turns both keys off, which leaves ID order.
 */
package melvefen.database.integration.webpayment;

import au.com.melvefen.util.TristateToggle;

import java.util.Comparator;
import java.util.Date;

public class WebPaymentCustomerComparator implements Comparator<WebPaymentCustomer> {

	private TristateToggle byName = new TristateToggle();
	private TristateToggle byDate = new TristateToggle();

	public void toggleByName() {
		this.byName.toggleState();
	}

	public void toggleByDate() {
		this.byDate.toggleState();
	}

	@Override
	public int compare(WebPaymentCustomer o1, WebPaymentCustomer o2) {
		// Null customers sort before any non-null customer, and two nulls compare equal.
		if (o1 == null) {
			return o2 == null ? 0 : -1;
		}

		if (o2 == null) {
			return 1;
		}
		
		if (this.byName.getState() != null) {
			String name1 = o1.getLabel();
			String name2 = o2.getLabel();
			
			int comparison;
			
			// Both labels must be non-null while name sorting is on. Equal labels fall through to
			// the date key.
			comparison = name1.compareTo(name2);
			
			if (comparison != 0) {
				if (Boolean.TRUE.equals(this.byName.getState())) {
					return comparison;
				} else {
					return -comparison;
				}
			}
		}
		
		if (this.byDate.getState() != null) {
			Date time1 = o1.getCreateDate();
			Date time2 = o2.getCreateDate();

			int comparison;

			// The result is returned even when it is 0, so while date sorting is on, equal
			// creation dates never reach the ID tiebreak. Both dates must be non-null.
			comparison = time1.compareTo(time2);

			if (Boolean.TRUE.equals(this.byDate.getState())) {
				return comparison;
			} else {
				return -comparison;
			}
		}
		
	    return o1.getID().compareTo(o2.getID());
	}
	
	public void clear() {
		this.byDate.setState(null);
		this.byName.setState(null);
	}

	public TristateToggle getByDate() {
		return byDate;
	}

	public TristateToggle getByName() {
		return byName;
	}

}
