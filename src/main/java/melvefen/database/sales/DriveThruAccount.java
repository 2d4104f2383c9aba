/*
 * A drive-thru takeaway account: both constructors pass the shared drive-thru type to the parent,
 * and the label shows fixed text until the account is persistent.
 */
package melvefen.database.sales;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.hardware.Terminal;
import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;

/**
 * A takeaway Account of the drive-thru type.
 */
@Entity
@DiscriminatorValue("DRIVE_THRU")
@AccessType("property")
public class DriveThruAccount extends AbstractTakeawayAccount {

	/**
	 * Passed to each parent constructor, so every instance of this class carries the drive-thru
	 * account type.
	 */
	public static final AccountType TYPE = AccountType.driveThruType;

	public static final Props Properties = new Props();

	public static class Props extends AbstractTakeawayAccount.Props {}

	public DriveThruAccount() {
		super(TYPE);
	}

	public DriveThruAccount(final User user, final Terminal terminal) {
		super(user, terminal, TYPE);
	}

	@Transient
	public String getLabel() {
		if (isPersistent())
			return super.getLabel();
		else
			return "New Drive Thru";
	}

}
