/*
 * Persistent user record for the config_user table, holding identity, login keys (PIN, password,
 * swipe card, proximity band), a permission group, per-department payrates and driver settings.
 * Static finders build queries with Query and load results through PersistenceManager; the PIN and
 * email finders first look for local users (no head-office id) before falling back to any active
 * match. Permission checks go through getCachedPermissionGroup, which fills a transient cache from
 * the user's UserSecurityManager or from PermissionGroup's static cache. Saving stamps the update
 * date, saves the user, then its payrate list, and delete is a soft delete built on save. Shared
 * static state includes a lazily built list of all users, an eagerly built driver list, and the
 * system user and administrator, each looked up once.
 */
package melvefen.database.users;

import au.com.melvefen.gui.CompositeIconGenerator;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject.Property;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.Syncable;
import au.com.melvefen.persistence.cache.LocalCacheListManager;
import au.com.melvefen.persistence.cache.PersistentObjDescriptor;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.awt.Color;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.Data;
import melvefen.database.departments.Department;
import melvefen.database.departments.Payrate;
import melvefen.database.finance.timesheet.FinanceTimesheet;
import melvefen.database.integration.drivertracking.DriverTrackingConfig;
import melvefen.database.misc.ApplicationType;
import melvefen.database.misc.SystemPassword;
import melvefen.database.misc.TerminalEventLog;
import melvefen.gui.modify.security.UserSecurityManager;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

import stockmate.database.interfaces.UserI;

@Entity
@Table(name = "config_user")
@AccessType("property")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
@DiscriminatorColumn(name = "user_type")
@DiscriminatorValue("MELVEFEN")
public class User extends PersistentObject implements Serializable, Saveable, UserI, Displayable, Syncable {
	public final static Color DELIVERY_ASSIGNED = new Color(255, 0, 0);
    /**
     * Property descriptors that Query builders use to name columns and that createReference and
     * createWriteableList use to bind fields; NAME and DRIVER_TRACKING_ID are derived from the
     * getName and getDriverTrackingId getters rather than stored columns.
     */
    public static class Props extends PersistentObject.Props {
        public Property FIRST_NAME, LAST_NAME, PIN, DRIVER, PASSWORD;
        public Property<PermissionGroup> PERMISSION_GROUP;
        public Property CARD_ID, PROXIMITY_BAND, SYSTEM_STATE, FLOAT_AMOUNT, HIDDEN, PAYROLL_ID, ACTIVE, PER_DELIVERY_RATE;
        public Property<String> MOBILE, EMAIL;
        public Property<Date> DATE_OF_BIRTH;
        public Property<Long> HO_ID;
        public DerivedProperty<String> NAME = new DerivedProperty<String>(User.class, "name");
		public Property<Payrate> PAYRATES;
		public Property<Date> LAST_LOGIN;
		public Property<Date> UPDATE_DATE;
		public Property<DriverTrackingConfig> DRIVER_TRACKING;
		public Property AUTO_ASSIGN;
		public DerivedProperty<Long> DRIVER_TRACKING_ID = new DerivedProperty<Long>(User.class, "driverTrackingId");
		public Property EMAIL_VERIFIED;
		
    }

    /**
     * Static fields initialise in textual order, so this is set before allDrivers and before any
     * instance field initialiser that passes one of its properties.
     */
    public static final Props Properties = new Props();

    public User() {
    }

    /**
     * Copies the identity, login and pay fields of another user; mobile, email, date of birth,
     * last login, auto-assign, driver tracking and payrates are not assigned here and keep their
     * field defaults.
     */
    protected User(User user) {
        setID(user.getID());
        this.firstName = user.firstName;
        this.lastName = user.lastName;
        this.pin = user.pin;
        this.driver = user.driver;
        this.password = user.password;
        // Takes the cached permission group, so the copy shares whatever instance the source's
        // cache resolved to.
        setPermissionGroup(user.getCachedPermissionGroup());
        this.cardID = user.getCardID();
        this.proximityBand = user.getProximityBand();
        // The copy is always active, whatever the source's state was.
        this.systemState = "ACTIVE";
        this.hidden = user.hidden;
        this.floatAmount = user.floatAmount;
        this.payrollID = user.payrollID;
        this.active = user.active;
        this.hoId = user.hoId;
        this.updateDate = user.updateDate;
        this.emailVerified = user.emailVerified;
        // Goes through the setter so the negative-rate check applies to the copied value too.
        setPerDeliveryRate(user.getPerDeliveryRate());
    }

    @Override
    @Transient
    public String getLabel() {
        return getName();
    }

    @Transient
    public String getName() {
        // Uses plain string concatenation, so a missing part shows as the text null, e.g. first
        // name Ann with no surname gives "Ann null".
        return firstName + " " + lastName;
    }

    @Column(name = "FirstName")
    public String getFirstName() {
        return firstName;
    }

    @Column(name = "Surname")
    public String getLastName() {
        return lastName;
    }

    @Column(name = "system_state")
    public String getSystemState() {
        return systemState;
    }

    public void setFirstName(String name) {
        firstName = name;
    }

    public void setLastName(String name) {
        lastName = name;
    }

    @Column(name = "is_driver")
    public boolean isDriver() {
        return driver;
    }

    public void setDriver(boolean newDriver) {
        driver = newDriver;
    }

    @Column(name = "Pin")
    public String getPin() {
        return pin;
    }

    public void setPerDeliveryRate(Price perDeliveryRate) {
        // Null and zero are accepted; only a value below zero dollars is rejected, e.g. -0.50
        // throws IllegalArgumentException.
        if (perDeliveryRate != null && perDeliveryRate.lessThan(Price.ZERO_DOLLAR))
            throw new IllegalArgumentException("Cannot set per delivery rate to a negative value.  Received: " + perDeliveryRate);
        this.perDeliveryRate = perDeliveryRate;
    }

    @Column(name = "per_delivery_rate")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = { @Parameter(name = "rounding", value = "0.01") })
    public Price getPerDeliveryRate() {
        return perDeliveryRate;
    }

    public void setPin(String newPin) {
        pin = newPin;
    }

    @Column(name = "password")
    public String getPassword() {
        return password;
    }

    public void setPassword(String pwd) {
        password = pwd;
    }

    @Column(name = "Active")
    public boolean isActive() {
        return active;
    }

    @ManyToOne(fetch=FetchType.EAGER)
    @JoinColumn(name="FK_config_permission_group")
    public PermissionGroup getPermissionGroup() {
        // Returns the referenced group directly, bypassing the cache; this is the mapped getter
        // Hibernate reads.
        return permissionGroup.get();
    }

    @Transient
    public PermissionGroup getCachedPermissionGroup() {
        // Falls back to the referenced group whenever no cached group is found, including for
        // administrator groups.
        PermissionGroup group = findCachedPermissionGroup();
        if (group == null)
            return permissionGroup.get();
        return group;
    }

    private PermissionGroup findCachedPermissionGroup() {
        // The cache is filled only when nothing is cached yet, the reference has an ID, it is
        // expanded and its group is not a system administrator group; once filled, the same cached
        // group is returned on every later call.
        if (cachedPermissionGroup == null &&
                permissionGroup.getID() != null &&
                permissionGroup.isExpanded() &&
                permissionGroup.get().isSystemAdministrator() == false) {
            PersistentObjDescriptor<PermissionGroup> group = new PersistentObjDescriptor<PermissionGroup>(permissionGroup);
            // A per-user security manager takes precedence over PermissionGroup's static cache.
            if (userSecurityManager != null)
                cachedPermissionGroup = userSecurityManager.getCachedPermissionGroup(group);
            else
                cachedPermissionGroup = PermissionGroup.getCachedPermissionGroup(group);
        }
        return cachedPermissionGroup;
    }

    public void setPermissionGroup(PermissionGroup group) {
        permissionGroup.set(group);
    }

    @Column(name = "Hidden")
    public boolean isHidden() {
        return hidden;
    }

    public boolean hasPermission(Permission permission) {
        // Administrators are granted every permission without consulting their group.
        if (isSystemAdministrator()) {
            return true;
        }
        return getCachedPermissionGroup().hasPermission(permission);
    }

    public String getPermissionAccessLevel(Permission permission) {
        // Unlike hasPermission there is no administrator shortcut; the level comes straight from
        // the cached group.
        return getCachedPermissionGroup().getAccessLevel(permission);
    }

    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = { @Parameter(name = "rounding", value = "0.01") })
    @Column(name = "float_amount")
    public Price getFloatAmount() {
        return floatAmount;
    }

    public void setFloatAmount(final double amt) {
        this.floatAmount = new Price(amt, 0.0);
    }

    public void setFloatAmount(Price amt) {
        this.floatAmount = amt;
    }

    public void setProximityBand(String proxBandID) {
        proximityBand = proxBandID;
    }

    /**
     * Writes the raw stored card value, with no prefix or suffix added.
     */
    public void setSwipecard(String swipecard) {
        cardID = swipecard;
    }

    @Transient
    public String getSwipecard() {
        return cardID;
    }

    @Column(name = "UserID")
    public String getCardID() {
        // Null passes through unformatted; any other value is formatted for display, and with
        // property access this is the value Hibernate reads for the UserID column.
        return cardID == null ? cardID : StringUtils.formatSwipeCardForDisplay(cardID);
    }

    public void setCardID(String displayableCardID) {
        // Wraps the given value, e.g. "1234" is stored as "%ordermate-1234?"; Hibernate also loads
        // the column through this setter.
        this.cardID = SWIPECARD_PREFIX + displayableCardID + SWIPECARD_SUFFIX;
    }

    @Column(name = "proximity_band_id")
    public String getProximityBand() {
        return proximityBand;
    }

    public static User getUserByPin(String pin) {
        // Null, empty or whitespace-only PINs find nobody and no query is run.
        if (pin == null || pin.trim().isEmpty())
            return null;

        // The first query is limited to local users (no head-office id), so a local user wins over
        // a head-office copy sharing the PIN.
        String sql = Query.select(User.class).equals(Properties.PIN, pin).equals(Properties.SYSTEM_STATE, "ACTIVE").isNull(Properties.HO_ID).toString();
        User user = PersistenceManager.getObject(User.class, sql, null);

        if (user == null) {
            // The second query drops the head-office filter, so any active user with the PIN can
            // match.
            sql = Query.select(User.class).equals(Properties.PIN, pin).equals(Properties.SYSTEM_STATE, "ACTIVE").toString();
            user = PersistenceManager.getObject(User.class, sql, null);
        }
        return user;
    }

    public static User getUserByEmail(String email) {
        // Same two-step lookup as getUserByPin, keyed on email.
        if (email == null || email.trim().isEmpty())
            return null;

        String sql = Query.select(User.class).equals(Properties.EMAIL, email).equals(Properties.SYSTEM_STATE, "ACTIVE").isNull(Properties.HO_ID).toString();
        User user = PersistenceManager.getObject(User.class, sql, null);

        if (user == null) {
            sql = Query.select(User.class).equals(Properties.EMAIL, email).equals(Properties.SYSTEM_STATE, "ACTIVE").toString();
            user = PersistenceManager.getObject(User.class, sql, null);
        }

        return user;
    }

    public static User getUserBySwipecardHO(String cardID) {
        String sql = Query.select(User.class).equals(Properties.CARD_ID, cardID).equals(Properties.SYSTEM_STATE, "ACTIVE").toString();
        User user = PersistenceManager.getObject(User.class, sql, null);
        // A match equal to the system administrator is swapped for the static administrator
        // instance, which carries the god permission group instead of the group loaded from the
        // row.
        if (user != null && user.equals(getSystemAdministrator())) {// HO need to re-check the permission here
            return getSystemAdministrator();
        }
        return user;
    }

    public static User getUserBySwipecard(String cardID) {
        // At head office the search skips the system-password and reserved-card checks below.
        if (PersistenceManager.getPersistenceDelegate().isHeadOffice())
            return getUserBySwipecardHO(cardID);

        // A valid system password logs in as the system administrator without a database lookup.
        if (SystemPassword.validate(cardID, ApplicationType.WaiterMate)) {
            return getSystemAdministrator();
        }

        // This call dereferences cardID, so from here on a null card throws NullPointerException.
        if (cardID.equals("%vcs"))
            return null;

        String sql = Query.select(User.class).equals(Properties.CARD_ID, cardID).equals(Properties.SYSTEM_STATE, "ACTIVE").toString();
        User user = PersistenceManager.getObject(User.class, sql, null);
        return user;
    }

    public static User getUserByProximityBand(String bandID) {
        String sql = Query.select(User.class).equals(Properties.PROXIMITY_BAND, bandID).equals(Properties.SYSTEM_STATE, "ACTIVE").toString();
        return PersistenceManager.getObject(User.class, sql, null);
    }

    public static List<User> getUsers() {
        // Built lazily on first call without synchronisation; the list covers active, non-hidden
        // users ordered by first then last name.
        if (allUsers == null) {
            allUsers = new LocalCacheListManager<User>(Query.createQueryList(User.class, Query.select(User.class).active(User.class).equals(Properties.HIDDEN, 0.0)
                    .orderBy(Properties.FIRST_NAME).orderBy(Properties.LAST_NAME)));
        }
        return allUsers.getList();
    }

    public static List<User> getUsersUpdatedAfter(Date lastSyncTime) {
        // Only users updated strictly after lastSyncTime with a non-empty email are returned,
        // oldest update first, so the last element holds the newest update date.
        String sql = Query
                .select(User.class)
                .active(User.class)
                .equals(Properties.HIDDEN, 0.0)
                .not().isNull(Properties.EMAIL)
                .not().isStringEmpty(Properties.EMAIL)
                .greaterThan(Properties.UPDATE_DATE, lastSyncTime, SQLDateType.TIMESTAMP)
                .equals(Properties.SYSTEM_STATE, "ACTIVE").orderBy(Properties.UPDATE_DATE)
                .toString();
        return PersistenceManager.getObjectList(User.class, sql, null);
    }

    public static List<User> getAllUsersHasEmail() {
        // Same filters as getUsersUpdatedAfter without the time cutoff.
        String sql = Query.select(User.class).active(User.class).equals(Properties.HIDDEN, 0.0).not().isNull(Properties.EMAIL).not().isStringEmpty(Properties.EMAIL)
                .equals(Properties.SYSTEM_STATE, "ACTIVE").orderBy(Properties.UPDATE_DATE).toString();
        return PersistenceManager.getObjectList(User.class, sql, null);
    }

    public static List<User> getClockedOnDrivers() {
        // Joins users to timesheets that have no clock-out time; there is no DISTINCT, so a driver
        // with two open timesheets appears twice.
        List<User> users = PersistenceManager.getObjectList(User.class,
                "SELECT config_user.* FROM finance_timesheet, config_user WHERE finance_timesheet.Time_OUT IS NULL AND config_user.is_driver = '1'"
                        + "AND finance_timesheet.FK_config_user = config_user.ID",
                null);
        return users;
    }

    /**
     * Created when the class initialises rather than on first use, unlike allUsers.
     */
    private static LocalCacheListManager<User> allDrivers = new LocalCacheListManager<User>(Query.createQueryList(User.class,
            Query.select(User.class).active(User.class).equals(Properties.HIDDEN, 0.0).equals(Properties.DRIVER, 1.0).orderBy(Properties.FIRST_NAME).orderBy(Properties.LAST_NAME)));

    public static List<User> getAllDrivers() {
        return allDrivers.getList();
    }

    /**
     * Filters users list by the pay permission
     *
     * @return filtered users
     */
    public static List<User> getUsersWithPayoffPrivileges() {
        // Starts from getUsers, so hidden and inactive users are never included; administrators
        // always qualify through the hasPermission shortcut.
        List<User> usersWhoCanPay = new ArrayList<User>();
        Iterator it = getUsers().iterator();
        while (it.hasNext()) {
            User user = (User) it.next();
            if (user.hasPermission(AllPermissions.PAY)) {
                usersWhoCanPay.add(user);
            }
        }
        return usersWhoCanPay;
    }

    public static synchronized User getSystemUser() {
        if (systemUser == null) {
            // Resolved through getUserBySwipecard, so head-office and system-password rules apply
            // to this lookup as well.
            systemUser = getUserBySwipecard("MelveFen");
            // A missing system user is fatal: the exception is thrown and nothing is cached, so
            // the next call queries again.
            if (systemUser == null)
                throw new IllegalStateException("Cannot find MelveFen user in DB");
        }
        return systemUser;
    }

    public static synchronized User getSystemAdministrator() {
        if (systemAdministrator == null) {
            // Looks the administrator up by a fixed card ID among active users.
            String sql = Query.select(User.class).equals(Properties.CARD_ID, "%00110").equals(Properties.SYSTEM_STATE, "ACTIVE").toString();
            User templateUser = PersistenceManager.getObject(User.class, sql, PersistenceManager.EMPTY_OBJECT_ARRAY);
            if (templateUser == null) {
                // The failure is logged before it is thrown, and nothing is cached, so each later
                // call retries the query.
                RuntimeException ex = new IllegalStateException("Cannot find the MelveFen administrator user in DB");
                MelveFen.LOG.error("Could not find the melvefen administrator user in the DB, cannot log in as system admin", ex);
                throw ex;
            }
            systemAdministrator = templateUser;
            // Overrides the stored group with the god group in memory, which is what makes
            // isSystemAdministrator true for this instance.
            systemAdministrator.setPermissionGroup(PermissionGroup.getGodPermissionGroup());
        }
        return systemAdministrator;
    }

    @Transient
    public boolean isSystemAdministrator() {
        // Compares by identity, so only the exact instance returned by getGodPermissionGroup
        // counts, not an equal group loaded elsewhere.
        return getCachedPermissionGroup() == PermissionGroup.getGodPermissionGroup();
    }

    @OneToMany(mappedBy="user", targetEntity=Payrate.class, fetch=FetchType.LAZY)
	public List<Payrate> getPayrates() {
		// Callers get an unmodifiable view; changes must go through addPayrate and removePayrate.
		return payrates.getUnmodifiable();
	}

    public void addPayrate(Payrate newPayrate) {
    	payrates.add(newPayrate);
	}
    public void removePayrate(Payrate newPayrate) {
    	payrates.remove(newPayrate);
	}

    protected void setPayrates(List<Payrate> newPayrates) {
    	// The new contents are set on a clone, so the list object held before this call does not
    	// receive them.
    	payrates = payrates.clone();
    	payrates.set(newPayrates);
	}

	public Payrate getPayrate(Department deptClockingOnTo) {
		// Returns the first payrate whose department equals the given one, or null; a payrate with
		// a null department throws NullPointerException here.
		for (Payrate toCheck : payrates) {
			if (toCheck.getDepartment().equals(deptClockingOnTo)) {
				return toCheck;
			}
		}
		return null;
	}


	@Transient
	public boolean isClockedOn() {
		try {
			// A remote failure is reported through Data.handleException and treated as not clocked
			// on.
			return Data.database.isUserClockedOn(intID());
		} catch (RemoteException e) {
			Data.handleException(e);
			return false;
		}
	}

	public void clockOn(Department dept) {
		try {
			// The user must have a payrate for dept, otherwise getPayrate returns null and this
			// throws NullPointerException.
			Data.database.clockUserOn(intID(), dept.intID(), getPayrate(dept).getPayRate().doubleValue());
			// Logged only after the remote clock-on succeeds, since a RemoteException skips this
			// line.
			TerminalEventLog.logClockOnOff(this, true);
		} catch (RemoteException e) {
			Data.handleException(e);
		}
	}

	public void clockOff() {
		try {
			// The remote call closes the open timesheet and returns its id, which is then loaded
			// and saved locally if it exists.
			long timesheetId = Data.database.clockUserOff(intID());
			FinanceTimesheet timesheet = PersistenceManager.getByID(timesheetId, FinanceTimesheet.class);
			if (timesheet != null)
				timesheet.save();
			TerminalEventLog.logClockOnOff(this, false);
		} catch (RemoteException e) {
			Data.handleException(e);
		}
	}

	@Override
	public void prepareForSave(SaveContext context) {
		// Nothing to do.
	}

    @Override
    public void save() {
		// Stamped before saving so getUsersUpdatedAfter picks up this change on the next sync.
		setUpdateDate(new Date());
		PersistenceManager.save(this);
		// Payrates are saved after the user row they belong to.
		payrates.saveChild();
	}

	@Override
	public void delete() {
		// Soft delete: every finder that requires an ACTIVE state no longer returns this user.
		systemState = "DELETED";
		// Clearing the PIN means it no longer matches this record in getUserByPin.
		pin = null;
		save();
    }

    @Override
    public boolean hasChanged(){
        return PersistenceManager.hasChanged(this);
    }

    @Column(name = "Payroll_ID")
    public String getPayrollID() {
        return payrollID;
    }

    public boolean hasPayrollID() {
        // A whitespace-only ID still counts as present.
        return payrollID != null && !payrollID.isEmpty();
    }

    public void setPayrollID(String userPayrollID) {
        this.payrollID = userPayrollID;
    }

    public void setActive(boolean isActive) {
        this.active = isActive;
    }

    @Override
    @Transient
    public String getIcon() {
		String icon = null;
		// Auto-assign users show the ok icon, combined with the clock icon when clocked on; others
		// show only the clock icon when clocked on, otherwise null. Each call makes a remote
		// clocked-on check.
		if (isAutoAssign()) {
			if (isClockedOn()) {
				CompositeIconGenerator gen = new CompositeIconGenerator(32,0);
				gen.addIcon("/melvefen/images/clock32.png");
				gen.addIcon("/waitermate/images/ok32.png");
				return gen.generateIcon();
			}
			return "/waitermate/images/ok32.png";
		}
		if (isClockedOn()) {
			icon = "/melvefen/images/clock32.png";
		}
		return icon;
    }

    @Override
    @Transient
    public Color getBackgroundColor() {
		return null;
    }

    @Override
    @Transient
    public Color getForegroundColor() {
		return null;
    }

    @Override
    public String toString() {
        return getLabel();
    }

    public void setHidden(boolean hide) {
        hidden = hide;
    }

    public void setSystemState(String state) {
        systemState = state;
    }

    @Column(name="mobile")
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String newMobile) {
        mobile = newMobile;
    }

    @Column(name="email")
    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        email = value;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(boolean value) {
        emailVerified = value;
    }

    @Column(name="dob")
    @Temporal(TemporalType.DATE)
    public Date getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(Date newDob) {
        dateOfBirth = newDob;
    }

    @Column(name = "ho_id", nullable = true)
    public Long getHoId() {
        return hoId;
    }

    public void setHoId(Long value) {
        this.hoId = value;
    }

    @Transient
    public UserSecurityManager getUserSecurityManager() {
        return userSecurityManager;
    }

    public void setUserSecurityManager(UserSecurityManager manager) {
        userSecurityManager = manager;
    }

    @Transient
    public boolean isHeadOffice() {
        // A user counts as head office whenever a head-office id is set.
        return hoId != null;
    }

    @Transient
    public List<Department> getDepartments() {
        // The set removes duplicate departments across payrates; the order of the returned list is
        // not defined.
        Set<Department> depts = new HashSet<Department>();
        for (Payrate toCheck : payrates) {
            depts.add(toCheck.getDepartment());
        }
        return new ArrayList<Department>(depts);
    }

    @Column(name="last_login")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getLastLogin() {
        return lastLogin;
    }

    protected void setLastLogin(Date value) {
        lastLogin = value;
    }

    public void updateLastLogin() {
        // Only changes the field; it is persisted on the next save.
        lastLogin = new Date();
    }

    @Override
    @Column(name="update_date")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getUpdateDate() {
        return updateDate;
    }

    @Override
    public void setUpdateDate(Date value) {
        updateDate = value;
    }

    @Transient
    public DriverTrackingConfig getDriverTracking() {
        return driverTracking.get();
    }

    protected void setDriverTracking(DriverTrackingConfig value) {
        driverTracking.set(value);
    }

    @Column(name="auto_assign")
    public boolean isAutoAssign() {
        return autoAssign;
    }

    public void setAutoAssign(boolean value) {
        autoAssign = value;
    }

    @Column(name="FK_config_driver_tracking")
    public Long getDriverTrackingId() {
        // Derived from the driver tracking reference, so the id written always matches the
        // referenced config, or null when none is set.
        if (driverTracking.get() != null)
            return driverTracking.get().getID();
        return null;
    }

    @Deprecated // need to keep this around for Hibernate to map the column correctly.
    protected void setDriverTrackingId(Long id) {
        // ignore
    }

    /**
     * Wrapped around the display card value by setCardID.
     */
    private static final String SWIPECARD_PREFIX = "%ordermate-";
    private static final String SWIPECARD_SUFFIX = "?";

    private String firstName, lastName, pin;
    private boolean driver;
    private String password;
    private Reference<PermissionGroup> permissionGroup = createReference(Properties.PERMISSION_GROUP);
    /**
     * Defaults to an empty string, not null, so getCardID formats it rather than returning null.
     */
    private String cardID = "";
    private String proximityBand;
    private String mobile;
    private String email;
    private Date dateOfBirth;

    private String systemState = "ACTIVE";
    private boolean hidden;

    private Price floatAmount = new Price(0.0, 0.01);

    private String payrollID;

	private Date lastLogin;

    /**
     * The epoch default means an unsaved user sorts before any real update date.
     */
    private Date updateDate = new Date(0);

    private boolean active = true;

    /**
     * Starts at zero dollars, so getPerDeliveryRate is not null unless null is set explicitly.
     */
    private Price perDeliveryRate = new Price(Price.ZERO_DOLLAR, 0.01);

    /** the ID of the Head Office user, if this is a user copied from a Head Office, otherwise null */
    private Long hoId;

	private boolean autoAssign = false;

	/**
	 * Transient, so it is not serialized and is rebuilt by findCachedPermissionGroup after
	 * deserialization.
	 */
	private transient PermissionGroup cachedPermissionGroup;
    private transient UserSecurityManager userSecurityManager;

    /**
     * Each is set once on first successful lookup and then reused for the life of the class.
     */
    private static User systemUser;
    private static User systemAdministrator;

    private PersistentWriteableList<Payrate> payrates = createWriteableList(Properties.PAYRATES);

    private Reference<DriverTrackingConfig> driverTracking = createReference(Properties.DRIVER_TRACKING);
	private boolean emailVerified = false;

	/**
	 * Null until getUsers first runs.
	 */
	private static LocalCacheListManager<User> allUsers;
}
