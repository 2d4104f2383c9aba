/*
 * A docket printed for a sales account. It stores the account through a descriptor-based
 * Reference, and stores the target account, user and terminal through FKReferences set to
 * collapseOnSerialize. It also keeps a copied account name, a KTSDocketState, a rushed flag and an
 * initial time. The short constructors all pass a null group or a zero sequence to the
 * six-argument one. That constructor sets the SALES_ACCOUNT class type and, when given an
 * ItemGroup, copies its label and account. getLabel and toString build an HTML summary from the
 * printer, the sequence number, the account name and the creation time.
 */
package melvefen.database.docket;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.hardware.physical.kts.KTSDocketState;
import melvefen.database.sales.Account;
import melvefen.database.sales.ItemGroup;
import melvefen.database.users.User;

/**
 * A docket printed for a sales account.
 */
public class SalesAccountDocket extends AbstractDocket {

    public static final Props Properties = new Props();
    /**
     * Only the sales account Reference comes from createReference. The three below are built
     * directly as FKReference objects.
     */
    private Reference<Account> salesAccount = createReference(Properties.SALES_ACCOUNT);
    private KTSDocketState initialState;
    private Reference<Account> targetAccount = new FKReference(Account.class).collapseOnSerialize(true);
    private Reference<User> user = new FKReference(User.class).collapseOnSerialize(true);
    private Reference<Terminal> terminal = new FKReference(Terminal.class).collapseOnSerialize(true);
    private boolean rushed = false;
    private int initialTime = 0;

    /** Creates a new instance of SalesAccountDocket */
    public SalesAccountDocket() {
        // Leaves the printer, account and account name unset.
        setClassType(AbstractDocket.DocketClassType.SALES_ACCOUNT);
    }

    /** 
     * Creates a new instance of SalesAccountDocket 
     * */
    public SalesAccountDocket(VirtualPrinter theOriginalPrinter, String xmlData, String description, String docketType) {
        // Delegates with no ItemGroup and a sequence of 0.
        this(theOriginalPrinter, xmlData, description, docketType, null, 0);
    }

    public SalesAccountDocket(VirtualPrinter theOriginalPrinter, String xmlData, String description, String docketType, int sequenceNum) {
        this(theOriginalPrinter, xmlData, description, docketType, null, sequenceNum);
    }

    /** Creates a new instance of SalesAccountDocket */
    public SalesAccountDocket(VirtualPrinter theOriginalPrinter, String xmlData, String description, String docketType, ItemGroup theAccount) {
        this(theOriginalPrinter, xmlData, description, docketType, theAccount, 0);
    }

    public SalesAccountDocket(VirtualPrinter theOriginalPrinter, String xmlData, String description, String docketType, ItemGroup theAccount, int seqNum) {
        super(theOriginalPrinter, xmlData, description, docketType, seqNum);
        setClassType(AbstractDocket.DocketClassType.SALES_ACCOUNT);
        // A null group leaves accountName and salesAccount unset. Otherwise the group's label is
        // copied as text, so later changes to the label do not reach this docket.
        if (theAccount != null) {
            accountName = theAccount.getLabel();
            setSalesAccount(theAccount.getAccount());
        }
    }

    @Override
    public String getLabel() {
        // For example, printer P1, sequence 5 and account Table 3 give <html>Printer: P1<br>Docket
        // No: 5<br>Account: Table 3<br>Printed at ...</html>. A null accountName appends the text
        // null.
        StringBuilder text = new StringBuilder("<html>");
        try {
            text.append("Printer: ");
            if (this.getOriginalPrinter() != null) {
                text.append(this.getOriginalPrinter().getLabel());
            } else {
                text.append("No printer");
            }
            text.append("<br>Docket No: ").append(this.getSequenceNumber()).append("<br>Account: ").append(accountName).append("<br>Printed at ");
            if (this.getCreationTime() != null) {
                text.append(this.formatCreationTime());
            } else {
                text.append("No time");
            }
            text.append("</html>");
        } catch (Exception ex) {
            text = new StringBuilder("SalesAccountDocket : " + this.getID());
        }
        return text.toString();
    }

    @Override
    public String toString() {
        // toString returns the HTML label.
        return getLabel();
    }

    public Account getSalesAccount() {
        return salesAccount.get();
    }

    public void setSalesAccount(Account theAccount) {
        salesAccount.set(theAccount);
    }
    private String accountName;

    public String getAccountName() {
        return accountName;
    }

    protected void setAccountName(String value) {
        accountName = value;
    }

    /**
     * Replaces the Reference object itself, while the public setter only sets the value held by
     * the existing Reference. The other protected Reference setters work the same way.
     */
    protected void setSalesAccount(Reference<Account> salesAccount) {
        this.salesAccount = salesAccount;
    }

    public KTSDocketState getInitialState() {
        return initialState;
    }

    public void setInitialState(KTSDocketState toSet) {
        // A null argument is ignored, so once set, the state cannot be cleared through this
        // setter.
        if (toSet != null) {
            this.initialState = toSet;
        }
    }

    public boolean isRushed() {
        return rushed;
    }

    public void setRushed(boolean value) {
        rushed = value;
    }

    public void setInitialTime(int seconds) {
        initialTime = seconds;
    }

    public int getInitialTime() {
        return initialTime;
    }

    public void setTargetAccount(Account theAccount) {
        targetAccount.set(theAccount);
    }

    public Account getTargetAccount() {
        return targetAccount.get();
    }

    public User getUser() {
        return this.user.get();
    }

    public void setUser(User value) {
        this.user.set(value);
    }

    protected void setTargetAccount(Reference<Account> targetAccount) {
        this.targetAccount = targetAccount;
    }

    protected void setUser(Reference<User> user) {
        this.user = user;
    }

    public Terminal getTerminal() {
        return terminal.get();
    }

    public void setTerminal(Terminal value) {
        terminal.set(value);
    }

    protected void setTerminal(Reference<Terminal> terminal) {
        this.terminal = terminal;
    }

    /**
     * These descriptors cover only some of the fields. The target account, the rushed flag and the
     * initial time have none here.
     */
    public static class Props extends AbstractDocket.Props {

        public PropertiedObject.Property<Account> SALES_ACCOUNT;
        public PropertiedObject.Property<String> ACCOUNT_NAME;
        public PropertiedObject.Property<KTSDocketState> INITIAL_STATE;
        public PropertiedObject.Property<User> USER;
        public PropertiedObject.Property<Terminal> TERMINAL;

    }

    @Override
    public Props getProperties() {
        // Returns this subclass's descriptors, so property lookups see SALES_ACCOUNT and the
        // others declared above.
        return Properties;
    }

    @Override
    public <T> T getPropertyValue(PropertiedObject.Property<T> prop) {
        // Delegates to PropsHelper with this docket and the requested property.
        return PropertiedObject.PropsHelper.getPropertyValue(this, prop);
    }
}
