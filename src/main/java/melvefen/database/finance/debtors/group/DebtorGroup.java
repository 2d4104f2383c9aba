/*
 * Persists a named, ordered group of debtors of one type in the debtor_group table. Because of
 * property access, the annotated getters define the mapped columns. Static finders query active
 * groups ordered by sequence and then label, optionally limited by type. CUSTOMER and SIMPLE
 * debtors share one set of groups. Deletion is soft: systemState becomes DELETED, and it is
 * refused while any member debtor is active.
 */
package melvefen.database.finance.debtors.group;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.implementation.CustomerDebtor;
import melvefen.database.finance.debtors.implementation.SimpleDebtor;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "debtor_group")
@AccessType("property")
public class DebtorGroup extends PersistentDisplayableObject implements Saveable
{
    public static class Props extends PersistentDisplayableObject.Props
    {

        public PropertiedObject.Property TYPE;
        public PropertiedObject.Property DEBTORS;
        public PropertiedObject.Property SYSTEM_STATE;
        public PropertiedObject.Property SEQUENCE;
    }

	public static final Props Properties = new Props();

	/**
	 * setDebtors replaces this field with a clone before setting its contents, instead of changing
	 * the current list instance in place.
	 */
	private PersistentList <AbstractDebtor> debtors = createList(Properties.DEBTORS);
	/**
	 * New groups default to type CUSTOMER, state ACTIVE and sequence 0.
	 */
	private String type = "CUSTOMER";
	private String systemState = "ACTIVE";
	private int sequence = 0;

	public DebtorGroup()
	{
		setLabel("");
	}

	public DebtorGroup(String newLabel, final AbstractDebtor debtor)
	{
		this(newLabel,debtor.getType());
	}

	public DebtorGroup(String newLabel, String newType)
	{
		setLabel(newLabel);
		setType(newType);
	}

	public void setType(String newType)
	{
		type = newType;
	}

	@Transient
	public boolean isActive()
	{
		// The comparison ignores case, so "active" also counts as active.
		return (systemState.equalsIgnoreCase("ACTIVE"));
	}

	/**
	 * mappedBy makes the debtor's group property own the relationship. Callers get an unmodifiable
	 * view and must use setDebtors to replace the members.
	 */
	@OneToMany(mappedBy = "group", targetEntity = AbstractDebtor.class)
    public List<AbstractDebtor> getDebtors()
    {
        return debtors.getUnmodifiable();
    }


    public static List getCustomerAccountGroups()
    {
        ArrayList<String> list = new ArrayList<String>();
        list.add("CUSTOMER");
        list.add("SIMPLE");
        return DebtorGroup.getGroupsForDebtorTypes(list);
    }

    /**
     * CustomerDebtor and SimpleDebtor instances get the combined CUSTOMER/SIMPLE groups. Any other
     * debtor gets only the groups of its own type string.
     */
    public static List getGroupsForDebtorType(AbstractDebtor debtorClass)
    {
        ArrayList<String> list = new ArrayList<String>();
        if (debtorClass instanceof CustomerDebtor || debtorClass instanceof SimpleDebtor)
        {
            return getCustomerAccountGroups();
        }
        else
        {
            list.add(debtorClass.getType());
            return DebtorGroup.getGroupsForDebtorTypes(list);
        }

    }

	public static List<DebtorGroup> getRoomGroups()
	{

		ArrayList<String> list = new ArrayList<String>();
		list.add("ROOM");
		return DebtorGroup.getGroupsForDebtorTypes(list);
	}

	public static List<DebtorGroup> getAllDebtorGroups()
	{
		// A null type list skips the type filter, so this returns every active group.
		return DebtorGroup.getGroupsForDebtorTypes(null);
	}

	public static int getAllDebtorGroupCount()
	{
		ObjectQuery query = Query.count(DebtorGroup.class).active(DebtorGroup.class);

		// A count query gives a single row and single column; a null result is reported as zero
		// groups.
		Object[][] result = PersistenceManager.getPersistenceDelegate().executeQuery(query.toString());

		return result != null ? ((Number) result[0][0]).intValue() : 0;
	}

	public static DebtorGroup getRoomGroupWithName(String roomName)
	{
		Object param = roomName;
		// The label is passed as a bound parameter. If no ROOM group has this label, one is
		// created and saved at once. An inactive match is switched back to ACTIVE on the returned
		// object.
		DebtorGroup group = (DebtorGroup) PersistenceManager.getObject(DebtorGroup.class, Query.select(DebtorGroup.class).equals(Properties.TYPE, "ROOM")
				.equalsParam(Properties.LABEL).toString(), param);
		if (group == null)
		{
			group = new DebtorGroup(roomName, "ROOM");
			group.save();
		}
		else if (!group.isActive())
		{
			group.systemState = "ACTIVE";
		}
		return group;
	}

	public static DebtorGroup getMatchingGroup(DebtorGroup groupToMatch)
	{
		// Matches on type and label without the active filter, so a deleted group can be returned.
		// The result is null when nothing matches.
		DebtorGroup group = (DebtorGroup) PersistenceManager.getObject(DebtorGroup.class, Query.select(DebtorGroup.class)
				.equals(Properties.TYPE, groupToMatch.type).equals(Properties.LABEL, groupToMatch.getName()).toString(), null);
		return group;
	}

	private static List<DebtorGroup> getGroupsForDebtorTypes(List<String> typeList)
	{
		ObjectQuery query = Query.select(DebtorGroup.class).active(DebtorGroup.class).orderBy(Properties.SEQUENCE).orderBy(Properties.LABEL);
		// The type filter is added only for a non-empty list; null or empty means all types.
		if (typeList != null && typeList.size() > 0)
		{
			query.wherePropertyIn(Properties.TYPE, typeList);
		}
		List<DebtorGroup> returnList = PersistenceManager.getObjectList(DebtorGroup.class, query.toString());
		// Never returns null, which lets callers iterate the result directly.
		return returnList != null ? returnList : new ArrayList<DebtorGroup>();
	}

	public void setDebtors(List<AbstractDebtor> newDebtors)
	{
		debtors = debtors.clone();
		debtors.set(newDebtors);
	}

    @Transient
    public String getName()
	{
		return getLabel();
	}

	@Column(name = "sequence")
	public int getSequence()
	{
		return sequence;
	}

	public void setSequence(int newSequence)
	{
		sequence = newSequence;
	}

	@Column(name = "type")
	public String getType()
	{
		return type;
	}

	/**
	 * The loop stops at the first active debtor and then throws IllegalStateException. A group
	 * with no debtors skips the check.
	 */
	public void delete()
	{
		if (!debtors.isEmpty())
		{
			boolean hasActive = false;

			for (Iterator it = getDebtors().iterator(); it.hasNext() && !hasActive;)
			{
				AbstractDebtor debtor = (AbstractDebtor) it.next();
				hasActive |= debtor.isActive();
			}
			if (hasActive)
			{
				throw new IllegalStateException("Cannot delete debtor groups that have active debtors");
			}
		}
		systemState = "DELETED";
		// A group that was never saved is only marked DELETED in memory.
		if (isPersistent())
		{
			save();
		}

	}

	public boolean hasChanged()
	{
		return PersistenceManager.hasChanged(this);
	}

	public void prepareForSave(SaveContext context)
	{

	}

	public void save()
	{
		PersistenceManager.save(this);
	}

    /**
     * Under property access, Hibernate reads and writes system_state through this protected getter
     * and setter pair.
     */
    @Column(name = "system_state")
    protected String getSystemState()
    {
        return systemState;
    }

    protected void setSystemState(String systemState)
    {
        this.systemState = systemState;
    }
}
