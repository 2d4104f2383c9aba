/*
 * Holds the single row of loyalty-integration settings in config_integration_loyalty (integration
 * type, server address and port, access key, ratio-editing flag, default terminal and attendant,
 * member number length) and also hands out rolling transaction numbers. The transaction counter
 * lives in the same table as a name/value row named 'Transaction_Number'. It is read and written
 * with plain SQL through the persistence delegate rather than through the entity mapping. Username
 * and password are marked transient, so they exist only on the in-memory object. getInstance and
 * collapseReference both work on one SingletonReference. Saving needs the persistent instance, and
 * delete is always refused.
 */
package melvefen.database.integration;

import au.com.melvefen.persistence.DBMapping;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.reference.SingletonReference;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name="config_integration_loyalty")
@AccessType("property")
@DBMapping(DBMapping.Mapping.Row)
public class LoyaltyIntegrationConfig extends PersistentObject implements Saveable
{

    /**
     * Integration kinds, stored by constant name because getType is mapped with EnumType.STRING;
     * renaming a constant means stored rows with the old name no longer match it.
     */
    public enum LoyaltyIntegrationType
    {
        HO,
        IGT,
        TRAC;

        /**
         * Maps each constant's toString, which is its name because toString is not overridden, to
         * the constant; e.g. "TRAC" gives TRAC. The static block fills it once when the enum class
         * initialises.
         */
        public static final Map<String, LoyaltyIntegrationType> register = new HashMap<String, LoyaltyIntegrationType>();

        static
        {
            for (LoyaltyIntegrationType group : LoyaltyIntegrationType.values())
            {
                register.put(group.toString(), group);
            }
        }

        /**
         * Returns the same map object, not a copy, so a change made through it by one caller is
         * seen by every other caller.
         */
        public static final Map<String, LoyaltyIntegrationType> getRegister()
        {
            return register;
        }
    }


    /**
     * Only TYPE carries a type argument; the other nine handles use the raw Property type.
     */
    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property<LoyaltyIntegrationType> TYPE;
        public PropertiedObject.Property SERVER_IP_ADDRESS;
        public PropertiedObject.Property SERVER_PORT;
        public PropertiedObject.Property ACCESS_KEY;
        public PropertiedObject.Property CAN_MODIFY_RATIOS;
        public PropertiedObject.Property DEFAULT_TERMINAL;
        public PropertiedObject.Property DEFAULT_ATTENDANT;
        public PropertiedObject.Property MEMBER_NUMBER_LENGTH;
        public PropertiedObject.Property USERNAME;
        public PropertiedObject.Property PASSWORD;
    }

    public static final Props Properties = new Props();

    /**
     * Largest number handed out; the number after it is 1.
     */
    private static final int MAX_TRANSACTION_NUMBER = 99999999;

    /**
     * These three statements address the table's name and value columns directly, and the counter
     * comes back as text.
     */
    private static final String SELECT_TRANS_NO_QUERY = "SELECT value FROM config_integration_loyalty WHERE name = 'Transaction_Number'";
    private static final String UPDATE_TRANS_NO_QUERY = "UPDATE config_integration_loyalty SET value = ? WHERE name = 'Transaction_Number'";
    private static final String INSERT_TRANS_NO_QUERY = "INSERT INTO config_integration_loyalty (name, value) VALUES ('Transaction_Number', ?)";
    
    private LoyaltyIntegrationType type;
    private String serverIPAddress;
    private int serverPort;
    private String accessKey;
    private boolean canModifyRatios;
    private String defaultTerminal;
    private String defaultAttendant;
    private int memberNumberLength;

	private String username;

    public void setUsername(String username) {
		this.username = username;
	}
    
    @Transient
	public String getUsername() {
		return username;
	}
    
    @Transient
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	private String password;
    
    /**
     * Single shared reference behind getInstance and collapseReference.
     */
    private static final Reference<LoyaltyIntegrationConfig> instance = new SingletonReference<LoyaltyIntegrationConfig>(LoyaltyIntegrationConfig.class);

    @Override
    public void prepareForSave(SaveContext context)
    {
    }
    
    @Override
    public void save()
    {
        // A non-persistent object, for example one made with new, is rejected before anything is
        // written.
        if (!this.isPersistent())
        {
            throw new IllegalStateException("LoyaltyIntegrationConfig is a Singleton so a new instance must not be created.");
        }
        PersistenceManager.save(this);
    }

    @Override
    public void delete()
    {
        throw new UnsupportedOperationException("Cannot remove single instance of LoyaltyIntegrationConfig.");
    }

    @Override
    public boolean hasChanged()
    {
        return PersistenceManager.hasChanged(this);
    }
    
    public static final LoyaltyIntegrationConfig getInstance()
    {
        return instance.get();
    }


    /**
     * Calls collapse on the shared reference; the null check means nothing happens when no
     * reference is present.
     */
    public static void collapseReference()
    {
        if (instance != null)
        {
            instance.collapse();
        }
    }
    
    @Column(name="Integration Type")
    @Enumerated(EnumType.STRING)
    public LoyaltyIntegrationType getType()
    {
        return type;
    }

    public void setType(LoyaltyIntegrationType type)
    {
        this.type = type;
    }

    @Column(name="Server IP Address")
    public String getServerIPAddress()
    {
        return serverIPAddress;
    }

    public void setServerIPAddress(String serverIPAddress)
    {
        this.serverIPAddress = serverIPAddress;
    }

    @Column(name="Server Port")
    public int getServerPort()
    {
        return serverPort;
    }

    public void setServerPort(int serverPort)
    {
        this.serverPort = serverPort;
    }

    @Column(name="Access Key")
    public String getAccessKey()
    {
        return accessKey;
    }

    public void setAccessKey(String accessKey)
    {
        this.accessKey = accessKey;
    }

    @Column(name="User Can Modify Ratios")
    public boolean isCanModifyRatios()
    {
        return canModifyRatios;
    }

    public void setCanModifyRatios(boolean canModifyRatios)
    {
        this.canModifyRatios = canModifyRatios;
    }

    /**
     * Reads and increments the stored transaction number, wrapping back to 1 after the maximum.
     */
    @Transient
    public Integer getNextTransactionNumber()
    {
    	// Locks on this object so two callers using the same instance cannot both read the same
    	// stored number and both hand it out; the lock covers only threads in this JVM.
    	synchronized (this) {
			int transNum = 1;
			// The query takes no parameters, so null is passed; an empty result means the counter
			// row does not exist yet.
			Object[][] result = PersistenceManager.getPersistenceDelegate().executeQuery(SELECT_TRANS_NO_QUERY, null);
			if (result.length == 0)
			{
				// First use creates the row holding 1 and returns 1, so numbering starts at 1.
				PersistenceManager.getPersistenceDelegate().executeInsert(INSERT_TRANS_NO_QUERY, new Object[]{1});
			} else {
				// The value column is read as a String and parsed; text that is not a decimal
				// integer makes parseInt throw NumberFormatException before anything is written.
				transNum = Integer.parseInt((String) result[0][0]);
				// Stored 41 gives 42; stored 99999999 gives 1. Only an exact match with the
				// maximum wraps.
				transNum = transNum == MAX_TRANSACTION_NUMBER ? 1 : ++transNum;
				
				// The new number is written back before it is returned, so the row holds the last
				// number handed out.
				PersistenceManager.getPersistenceDelegate().executeUpdate(UPDATE_TRANS_NO_QUERY, new Object[]{transNum});
			}
			return transNum;
		}
    }
    
    @Column(name="Default_Terminal")
    public String getDefaultTerminal()
    {
        return defaultTerminal;
    }

    public void setDefaultTerminal(String defaultTerminal)
    {
        this.defaultTerminal = defaultTerminal;
    }

    @Column(name="Default_Attendant")
    public String getDefaultAttendant()
    {
        return defaultAttendant;
    }

    public void setDefaultAttendant(String defaultAttendant)
    {
        this.defaultAttendant = defaultAttendant;
    }

    @Column(name="member_length")
    public int getMemberNumberLength()
    {
        return memberNumberLength;
    }

    public void setMemberNumberLength(int memberNumberLength)
    {
        this.memberNumberLength = memberNumberLength;
    }
}
