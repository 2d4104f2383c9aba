/*
 * Represents a room debtor account under the ROOM discriminator, identified by an external ID, a
 * folio number and an optional room account ID, and placed in a DebtorGroup whose label is the
 * room number. Static factories look up the room group by name, build the account with a credit
 * limit of limit minus balance, and save it at once. Each sale added through addSale goes to
 * PropertyIntegrationUtils after the inherited handling. Deleting the last account in a group also
 * deletes that group, and static queries find active accounts by folio, by room label, or by name
 * plus external ID.
 */
package melvefen.database.finance.debtors.implementation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.group.DebtorGroup;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.transactions.FinanceTransactionContext;
import melvefen.database.sales.Account;
import melvefen.integration.PropertyIntegrationUtils;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("ROOM")
@AccessType("property")
public class RoomAccount extends AbstractDebtor {

    public static final String TYPE = "ROOM";
    private String extID;
    private String roomNumber;
    /**
     * Nullable so an unset folio can be told apart; getFolio turns null into 0.
     */
    private Integer folio;
    /**
     * Stays null when the shorter constructor or the default one is used.
     */
    private Integer roomAccountID;

    /**
     * Only extID and roomNumber get empty strings; folio and roomAccountID remain null.
     */
    public RoomAccount() {
        super();
        extID = "";
        roomNumber = "";
    }

    public RoomAccount(String newExtID, Integer newroomAccountID,  String newDebtorName, DebtorGroup roomGroup, int newFolio, Price limit, Price balance) {
        super(newDebtorName);
        extID = newExtID;
        roomAccountID = newroomAccountID;
        // Room number is copied from the group label, so roomGroup must not be null.
        roomNumber = roomGroup.getLabel();
        folio = new Integer(newFolio);
        // The stored limit is the credit still available, for example a limit of 500 and a balance
        // of 120 give 380.
        setCreditLimit(limit.subtract(balance));
        setGroup(roomGroup);
        

    }
    
     /**
      * Same as the constructor above, except that roomAccountID is left null.
      */
     public RoomAccount(String newExtID, String newDebtorName, DebtorGroup roomGroup, int newFolio, Price limit, Price balance) {
        super(newDebtorName);
        extID = newExtID;
        roomNumber = roomGroup.getLabel();
        folio = new Integer(newFolio);
        setCreditLimit(limit.subtract(balance));
        setGroup(roomGroup);
        

    }

    @Override
    @Transient
    public boolean isCreditLimited() {
        // Room accounts are credit-limited in every case, unlike the inherited setting.
        return true;

    }
    public static class Props extends AbstractDebtor.Props {

        public PropertiedObject.Property EXT_ID;
        public PropertiedObject.Property ROOM_NUMBER;
        public PropertiedObject.Property FOLIO;
        public PropertiedObject.Property ROOMACCOUNTID;
    };
    public static final Props Properties = new Props();

    @Override
    public DebtorSale addSale(Account sale, FinanceTransactionContext context, String invoiceNote){
        DebtorSale debtorSale = super.addSale(sale, context, invoiceNote);

        // The integrator receives the sale that the superclass just created, so it sees the
        // finished transaction.
        notifyPropertyIntegrator(debtorSale);

        return debtorSale;
    }

    private void notifyPropertyIntegrator(DebtorSale sale){
        PropertyIntegrationUtils.transactionsCreated(sale);
    }

    @Override
    public void delete() {
        //get the original group of this debtor
        DebtorGroup group = getGroup();
        // Counted before deletion: a size of 1 means this debtor is the only member, so the group
        // goes too.
        boolean deleteGroup = (group.getDebtors().size() <= 1);

        super.delete();

        // The group is fetched again through PersistenceManager after the debtor is deleted and
        // before the group is deleted.
        group = (DebtorGroup) PersistenceManager.reacquire(group);

        if (deleteGroup) {
            group.delete();
        }
    }

    @Column(name = "extID")
    public String getExtID() {
        return extID;
    }

    @Column(name = "roomNumber")
    public String getRoomNumber() {
        // A null column value is reported as an empty string, so callers never see null.
        if (roomNumber == null) {
            return "";
        } else {
            return roomNumber;
        }
    }
    
    @Column(name="folio")
    public int getFolio(){
       // Returns 0 when no folio has been set.
       if(folio != null)return folio;
       return 0;
    }
    
    public void setFolio(int newFolio){
        folio = new Integer(newFolio);
    }

    @Override
    @Transient
    public String getType() {
        return TYPE;
    }

    @Transient
    public String getName() {
        // The label is trimmed, so a label of " 12 " gives "Room account 12".
        return "Room account " + getLabel().trim();
    }

    /**
     * Finds an active RoomAccount whose FOLIO equals the parameter and casts the single result.
     */
    public static RoomAccount getAccountByFolio(int folio) {
        return (RoomAccount) PersistenceManager.getObject(RoomAccount.class,
                Query.select(RoomAccount.class)
                .active(RoomAccount.class)
                .equalsParam(RoomAccount.Properties.FOLIO).toString(),
                new Integer(folio));
    }

    /**
     * Joins through the GROUP property and matches the group's LABEL against the room, returning
     * only active accounts.
     */
    public static List getAccountsByRoom(String room) {
        return (List) PersistenceManager.getObjectList((Class) RoomAccount.class,
                Query.select(RoomAccount.class)
                .active(RoomAccount.class)
                .equalsParam(DebtorGroup.Properties.LABEL)
                .linkUsing(AbstractDebtor.Properties.GROUP).toString(),
                room);
    }

  
   
    public static RoomAccount createRoomAccount(String extID,Integer roomAccountID, String debtorName, String room, int folio, Price limit, Price balance) {
        // The room group is looked up by name, and the new account is saved before it is returned.
        DebtorGroup roomGroup = DebtorGroup.getRoomGroupWithName(room);

        RoomAccount roomAcc = new RoomAccount(extID, roomAccountID,debtorName, roomGroup, folio, limit, balance);
       
        roomAcc.save();

        return roomAcc;
    }
    
    /**
     * Same steps as the factory above, but without a room account ID.
     */
    public static RoomAccount createRoomAccount(String extID, String debtorName, String room, int folio, Price limit, Price balance) {
        DebtorGroup roomGroup = DebtorGroup.getRoomGroupWithName(room);

        RoomAccount roomAcc = new RoomAccount(extID, debtorName, roomGroup, folio, limit, balance);
       
        roomAcc.save();

        return roomAcc;
    }

    @Override
    @Transient
    public String getIcon() {
        return "/waitermate/images/delivery.png";
    }

    protected void setRoomNumber(String roomNum) {
        roomNumber = roomNum;
    }

    public void setExtID(String externalID) {
        this.extID = externalID;
    }
    public static RoomAccount getDebtorByNameAndExtID(String name, String extID) {
        // Name and external ID are given to equals directly rather than as parameters, so
        // getObject gets null; limit(1) keeps at most one row.
        ObjectQuery select = Query.select(AbstractDebtor.class).active(AbstractDebtor.class)
                .equals(Properties.LABEL, name).equals(Properties.EXT_ID, extID)
                .limit(1);


        Class<RoomAccount> cls = RoomAccount.class;

        return (RoomAccount) PersistenceManager.getObject(cls, select.toString(), null);
    }
    /**
     * Maps the optional external room account identifier to the roomaccount_ID column.
     */
    @Column(name="roomaccount_ID")

    public Integer getRoomAccountID() {
        return roomAccountID;
    }

    public void setRoomAccountID(Integer roomAccountID) {
        this.roomAccountID = roomAccountID;
    }
    
    
}
