/*
 * Holds one payroll summary row: a reference to a user and a stored time count. Payroll ID and
 * rounded minutes are not stored but computed on read from those two values, and Props declares
 * them by name as derived properties. The setters are protected, so outside callers can only read.
 */
package melvefen.database.reports.payroll;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import melvefen.database.users.User;

public class PayrollReport extends PersistentSummaryObject
{
    public static final Props Properties = new Props();

    public static class Props extends PersistentSummaryObject.Props
    {
        public PropertiedObject.Property<User> USER;
        public PropertiedObject.Property TIME_IN_SECONDS;
        public PersistentObject.DerivedProperty PAYROLL_ID = new PersistentObject.DerivedProperty<PayrollReport>(PayrollReport.class, "payrollId");
        public PersistentObject.DerivedProperty ROUNDED_MINUTES = new PersistentObject.DerivedProperty<PayrollReport>(PayrollReport.class, "roundedMinutes");
    }
    
    /**
     * The reference is bound to Properties.USER when the object is constructed, so getUser and
     * setUser always go through it.
     */
    private Reference<User> user = createReference(Properties.USER);
    private int timeInSeconds;

    public User getUser()
    {
        return user.get();
    }

    protected void setUser(User value)
    {
        user.set(value);
    }

    public int getTimeInSeconds()
    {
        return timeInSeconds;
    }

    protected void setTimeInSeconds(int value)
    {
        timeInSeconds = value;
    }

    public int getRoundedMinutes()
    {
        // Integer division truncates, so 150 gives 2 and 59 gives 0.
        return timeInSeconds/60;
    }

    public String getPayrollId()
    {
        // If getUser() returns null, this throws a NullPointerException.
        return getUser().getPayrollID();
    }
}
