/*
 * Schedule that runs a ReportConfig on a cron expression and delivers its output, PDF by default,
 * to email addresses and users. Both recipient kinds are stored as comma-separated strings. The
 * list accessors convert those strings to lists and back, and users are resolved from their ids on
 * first read and then cached. Deleting sets the state to inactive and saves rather than removing
 * the row.
 */
package melvefen.database.config.report;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.reports.ReportOutput;
import au.com.melvefen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.users.User;

public class ReportConfigSchedule extends PersistentObject implements Saveable {
    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property<ReportConfig> REPORT_CONFIG;
        public PropertiedObject.Property<SystemState> SYSTEM_STATE;
        public PropertiedObject.Property<String> CRON_SCHEDULE;
        public PropertiedObject.Property<String> EMAIL;
        public PropertiedObject.Property<String> USERS;
        public PropertiedObject.Property<ReportOutput> REPORT_OUTPUT;
        /**
         * Derived properties named after getEmailList and getUserList, which are computed from the
         * stored strings rather than from columns of their own.
         */
        public DerivedProperty<String> EMAIL_LIST = new DerivedProperty<String>(ReportConfigSchedule.class, "emailList");
        public DerivedProperty<User> USER_LIST = new DerivedProperty<User>(ReportConfigSchedule.class, "userList");
    }

    public static final Props Properties = new Props();

    private SystemState systemState = SystemState.ACTIVE_STATE;
    /**
     * Strings start empty rather than null, but setEmailList can later make email null.
     */
    private String email = "";
    private String users = "";
    private String cronSchedule = "";
    private Reference<ReportConfig> reportConfig = createReference(ReportConfigSchedule.Properties.REPORT_CONFIG);
    private ReportOutput reportOutput = ReportOutput.PDF;

    private transient List<User> userList; //Transient so we don't store it in the DB,  we store  the ids and resolve to User's on the fly
    /*
    *Hibernate constructor
    */

    @Deprecated
    public ReportConfigSchedule() {

    }

    /**
     * Links the schedule to its config; email and cron start empty.
     */
    public ReportConfigSchedule(ReportConfig config) {
        this.email = "";
        this.cronSchedule = "";
        this.setReportConfig(config);
    }

    public SystemState getSystemState() {
        return this.systemState;
    }

    public void setSystemState(SystemState value) {
        this.systemState = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;

    }

    public String getCronSchedule() {
        return this.cronSchedule;
    }

    public void setCronSchedule(String value) {
        this.cronSchedule = value;
    }

    public ReportConfig getReportConfig() {
        return this.reportConfig.get();
    }

    protected void setReportConfig(ReportConfig value) {
        this.reportConfig.set(value);
    }

    public List<String> getEmailList() {
        // Splits the stored email string on commas, so "a@x,b@y" yields two entries.
        return StringUtils.splitToList(this.getEmail(), ",");
    }

    public void setEmailList(List<String> values) {
        // A null or empty list sets email to null, not to an empty string; a non-empty list is
        // joined with commas.
        if (values != null && !values.isEmpty()) {
            this.email = StringUtils.mergeWithSeparator(values, ",");
        } else {
            this.email = null;
        }
    }


    /**
     * Lazily builds the user list from the stored id string and keeps it for later calls. For
     * example, "12,,abc,40" with no user 40 skips the blank entry, warns that "abc" cannot be
     * parsed, warns that 40 was not found, and yields only user 12.
     */
    public List<User> getUserList() {
        if (userList == null) {
            List<User> resolvedUsers = new ArrayList<>();
            for (String nextId : StringUtils.splitToList(users, ",")) {
                if (nextId.isEmpty()) {
                    continue;
                }
                try {
                    User user = PersistenceManager.getByID(Long.parseLong(nextId), User.class);
                    if (user != null) {
                        resolvedUsers.add(user);
                    } else {
                        MelveFen.LOG.warn("Cannot find user for id " + nextId);
                    }
                } catch (NumberFormatException ex) {
                    MelveFen.LOG.warn("Cannot parse as long id " + nextId, ex);
                }
            }
            this.userList = resolvedUsers;
        }
        return userList;
    }

    public void setUserList(List<User> values) {


        // Copies the input so later changes to the caller's list do not reach the cache; null
        // becomes an empty list. Each user must have a non-null ID.
        userList = values == null ? new ArrayList<User>() : new ArrayList<User>(values);
        List<String> ids = new ArrayList<>();
        for (User user : userList) {
            ids.add(user.getID().toString());
        }
        // Keeps the stored id string consistent with the cached list, for example users 12 and 40
        // become "12,40".
        this.users = StringUtils.mergeWithSeparator(ids, ",");
    }

    public String getUsers() {
        return users;
    }

    protected void setUsers(String value) {
        this.users = value;
    }

    public ReportOutput getReportOutput() {
        return reportOutput;
    }

    public void setReportOutput(ReportOutput output) {
        // A null output is ignored, keeping the previous format.
        if (output != null) {
            this.reportOutput = output;
        }
    }

    @Override
    public void prepareForSave(SaveContext context) {
    }

    @Override
    public void save() {
        PersistenceManager.save(this);
    }

    @Override
    public void delete() {
        // Delete marks the schedule inactive rather than deleted and saves it.
        systemState = SystemState.INACTIVE_STATE;
        PersistenceManager.save(this);
    }

    @Override
    public boolean hasChanged() {
        return PersistenceManager.hasChanged(this);
    }
}
