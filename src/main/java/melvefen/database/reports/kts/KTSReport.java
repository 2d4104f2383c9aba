/*
 * Persistent record of one order's time on one KTS: when it happened, the KTS name, the account it
 * belongs to and an integer time value. Stored columns come from the annotated getters. Account
 * number, account description and the integer time are transient views, exposed through derived
 * properties for reporting.
 */
package melvefen.database.reports.kts;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.database.sales.Account;

/**
 * A KTSReport holds information about a particular KTS for a particular order
 */
@Entity
public class KTSReport extends PersistentSummaryObject {
    
    public static final Props Properties = new Props();
    
    public static class Props extends PersistentSummaryObject.Props{
        public PropertiedObject.Property<Date> DATE_TIME;
        public PropertiedObject.Property<String> KTS_NAME;
        public PropertiedObject.Property<Account> ACCOUNT;
        /**
         * Each derived property names the transient getter it reads: accountNumber,
         * accountDescription or timeInt.
         */
        public PersistentObject.DerivedProperty<BigDecimal> ACCOUNT_NUMBER = new PersistentObject.DerivedProperty<BigDecimal>(KTSReport.class, "accountNumber");
        public PersistentObject.DerivedProperty<String> ACCOUNT_DESCRIPTION = new PersistentObject.DerivedProperty<String>(KTSReport.class, "accountDescription");
        public PropertiedObject.Property TIME;
        public PersistentObject.DerivedProperty<Integer> TIME_INT = new PersistentObject.DerivedProperty<>(KTSReport.class, "timeInt");
    }
    
    private Date dateTime;
    private String KTSName;
    /**
     * The account is held through a reference tied to the ACCOUNT property, and both getAccount
     * and setAccount go through it.
     */
    private Reference<Account> account = createReference(Properties.ACCOUNT);
    private int time;

    @Column(name = "date_time")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getDateTime() {
        return dateTime;
    }

    @Column(name = "kts_name")
    public String getKTSName() {
        return KTSName;
    }
        
    @Transient
    public BigDecimal getAccountNumber(){
        // With no linked account this returns null rather than a zero number.
        if (getAccount() == null)
            return null;
        // The account's integer id is wrapped as a BigDecimal, so id 42 becomes 42.
        return new BigDecimal(getAccount().intID());
    }
    
    @Transient
    public String getAccountDescription(){
        if (getAccount() == null)
            return null;
        return getAccount().getDescription();
    }

    @Column(name = "time")
    public int getTime() {
        return time;
    }

    @ManyToOne
    @JoinColumn(name = "fk_config_user")
    public Account getAccount(){
        return account.get();
    }
    
    @Transient
    public Integer getTimeInt(){
        // Boxes the same time value so that it can back the Integer-typed TIME_INT derived
        // property.
        return time;
    }

    public void setDateTime(Date value) {
        this.dateTime = value;
    }

    public void setKTSName(String value) {
        KTSName = value;
    }

    public void setTime(int value) {
        time = value;
    }

    public void setAccount(Account value){
        account.set(value);
    }
    
    @Override
    public String toString(){
        // Joins the name, timestamp and time with spaces, for debugging output.
        return KTSName + " " + dateTime + " " + time;
    }
}
