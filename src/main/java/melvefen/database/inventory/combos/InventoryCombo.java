/*
 * Defines the persistent base for a combo: a set of item groups that sales items are matched
 * against to build a sales combo. Matching goes through a helper that createHelper builds fresh
 * for each call, and subclasses decide how a sales combo is built and which combo type they are.
 * Groups and trigger links live in persistent writeable lists created from the Props descriptors.
 * save() persists the combo first, then its trigger links, then its groups, while delete() marks
 * the combo deleted and then saves. Whether a combo is active depends on its system state together
 * with its trigger activation strategy, and two static cached queries serve the automatic and
 * all-combo lists.
 */
package melvefen.database.inventory.combos;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCacheListManager;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Pair;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.Sequenced;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.Inventory;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.combos.helper.DefaultInventoryComboHelper;
import melvefen.database.inventory.combos.helper.InventoryComboHelper;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.InventoryComboTriggerLink;
import melvefen.database.inventory.triggers.TriggerLink;
import melvefen.database.inventory.triggers.activation.TriggerActivated;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.inventory.triggers.activation.TriggerActivationStrategy;
import melvefen.database.misc.Course;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesItem;
import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;
import org.hibernate.annotations.Where;

@Entity
@Table(name="inventory_combo")
@DiscriminatorColumn(name="type")
@AccessType("property")
@Cache(usage=CacheConcurrencyStrategy.READ_WRITE)
public abstract class InventoryCombo extends PersistentDisplayableObject implements Saveable,Inventory,ExportableObject,TriggerActivated
{
	/**
	 * Bundles the terminal and user into an EventContext and calls the subclass implementation;
	 * because this method is final, subclasses can only override the context form.
	 */
	public final SalesCombo createSalesCombo(List<SalesItem> items,SalesQuantity quantity,Terminal terminal,User user)
	{
		return createSalesCombo(items, quantity, new EventContext(terminal, user));
	}
	public abstract SalesCombo createSalesCombo(List<SalesItem> items,SalesQuantity quantity,EventContext eventContext);
    @Transient
    public abstract String getDisplayableType();

	/**
	 * Property descriptors are used both as query conditions (AUTO_CREATE, PROFILE, LABEL) and as
	 * keys when creating the lists and references below; TYPE and TRIGGERS are derived from the
	 * getters getDisplayableType and getTriggers.
	 */
	public static class Props extends PersistentDisplayableObject.Props
	{
		public Property SEQUENCE;
		public Property<String> SHORT_NAME;
		public Property<InventoryGroup> MENU_GROUP;
		public Property AUTO_CREATE;
		public Property<InventoryComboGroup> GROUPS;
		public Property<SystemState> SYSTEM_STATE;
		public Property<InventoryProfile> PROFILE;
		public Property UPGRADEABLE;
		public Property<Long> MASTER_ID;
		public Property<String> EXT_ID;
		public DerivedProperty<String> TYPE=new DerivedProperty<String>(InventoryCombo.class,"displayableType");
		public Property<TriggerActivationStrategy> TRIGGER_ACTIVATION_STRATEGY;
		public Property<InventoryComboTriggerLink> TRIGGER_LINKS;
		public DerivedProperty<AbstractTrigger> TRIGGERS = new DerivedProperty<AbstractTrigger>(InventoryCombo.class, "triggers");

	}
	/**
	 * A single static instance that the instance field initializers for groups, menuGroup, profile
	 * and triggerLinks read when each combo is built.
	 */
	public final static Props Properties = new Props(); 


	private int sequence;
	private String extId;
	private String shortName;
	/**
	 * Every new or copied combo starts in the active state unless the copy source says otherwise.
	 */
	private SystemState systemState = SystemState.ACTIVE_STATE;
	private boolean autoCreate, upgradeable;
    /**
     * Because the list is created from a property descriptor, save, hasChanged and delete can
     * cascade to the groups through saveChild, hasChildChanged and deleteChild.
     */
    private PersistentWriteableList<InventoryComboGroup> groups = (PersistentWriteableList<InventoryComboGroup>) createList(Properties.GROUPS);

	private Reference<InventoryGroup> menuGroup = createReference(Properties.MENU_GROUP);
	private Reference<InventoryProfile> profile = createReference(Properties.PROFILE);
	private Long masterId;
	/**
	 * Until set otherwise, activation is judged with the ALL_TRIGGERS strategy.
	 */
	private TriggerActivationStrategy triggerActivationStrategy = TriggerActivationStrategy.ALL_TRIGGERS;
    private PersistentWriteableList<InventoryComboTriggerLink> triggerLinks = (PersistentWriteableList<InventoryComboTriggerLink>) createList(Properties.TRIGGER_LINKS);

	/**
	 * Unlike the public constructor, this one does not attach a default trigger.
	 */
	InventoryCombo()
	{
		super();
	}
	
	/**
	 * After setting the label, short name and auto-create flag, a default trigger is linked if one
	 * exists, so a new combo has a trigger link whenever one is configured.
	 */
	public InventoryCombo(String name, String abrevName, boolean isAutoCreate)
	{
		super();
		this.setLabel(name);
		this.shortName = abrevName;
		this.autoCreate = isAutoCreate;
		addDefaultTriggerIfRequired();
	}

	/**
	 * The copy takes its sequence, short name, state, auto-create flag and menu group from the
	 * source, is placed in the given profile, and gets a new copy of each group made for that
	 * profile. Upgradeable, extId, masterId, trigger links and activation strategy are left at
	 * their field defaults.
	 */
	protected InventoryCombo(InventoryCombo copy, InventoryProfile profileToCopyInto) 
	{
		super(copy);
		sequence = copy.sequence;
		shortName = copy.shortName;
		systemState = copy.systemState;
		autoCreate = copy.autoCreate;
		profile.set(profileToCopyInto);
		menuGroup.set(copy.getMenuGroup());
		for (Iterator i = copy.groups.iterator(); i.hasNext();)
		{
			InventoryComboGroup group = (InventoryComboGroup)i.next();
			groups.add(new InventoryComboGroup(group,profileToCopyInto));
		}	
	}
	/**
	 * Creates a copy instance of this object
	 * @param profile profile to copy into, may be null if the iventoryCombo is not prifle related. 
	 * @return the copy
	 */
	public abstract InventoryCombo copy(InventoryProfile profile);
	/**
	 * Checks whether the items match the groups defines in this combo.
	 * @param items - items which are to be matched
	 * @return - return a new list of the matched items.
	 */

    public ArrayList<SalesItem> getAnItemListMatch(List<SalesItem> items, Terminal terminal, User user) 
    {
    	// Each call uses a new helper, so the helper holds no matching state between calls.
    	InventoryComboHelper helper = createHelper();
    	return helper.getItemsToCombo(items, terminal, user);
    }
    
	public boolean matchSalesCombo(SalesCombo sCombo)
	{
		// The sales combo must have been built from this combo; if it was not, an
		// InvalidParameterException is thrown before any matching happens.
		if(!sCombo.getCombo().equals(this))
		{
			throw new InvalidParameterException("The salesCombo has a different InventoryCombo!");
		}
		InventoryComboHelper helper = createHelper();
		
		// The match is exact, has no must-include list, and uses the sales combo's own quantity,
		// whereas the matchesItems overloads always use SalesQuantity.ONE.
		return helper.matchesItems(sCombo.getSalesItems(), null, true, sCombo.getQuantity());
	}
	
	public boolean matchesItems(List<SalesItem> salesItems, boolean exact)
	{
		return matchesItems(salesItems, null, exact);
	}
	/**
	 * Exact matching is the default.
	 */
	public boolean matchesItems(List<SalesItem> salesItems)
    	{
    		return matchesItems(salesItems,true);
    	}

	public boolean matchesItems(List<SalesItem> salesItems,List<SalesItem> salesItemsMustInclude, boolean exact)
	{
		InventoryComboHelper helper = createHelper();
		
		// The quantity is fixed at ONE, so a list is checked against a single instance of the
		// combo.
		return helper.matchesItems(salesItems, salesItemsMustInclude, exact, SalesQuantity.ONE);
	}

	/**
	 * Adds a group to this combo
	 * @param group the group to add.
	 */
	public void addGroup(InventoryComboGroup group)
	{
		// Removing before adding moves an equal group to the end of the list instead of
		// duplicating it; null groups are ignored.
		if(group != null)
		{
			groups.remove(group);
			groups.add(group);
		}
	}
	
	/**
	 * Deletes a group from this combo
	 * @param group the group to remove.
	 */
	public void removeGroup(InventoryComboGroup group)
	{
		groups.remove(group);
	}

	/**
	 * Reconciles the current groups with the given ones instead of replacing them. For example, if
	 * the current groups are [A,B] and the new ones are [B,C], deleteChild is called on A, C is
	 * appended, and B is left untouched. A stays in the list, and its deletion takes effect
	 * through the group itself.
	 */
	public void setGroups(List groupsToAdd)
	{
		for (Iterator remIt = groups.iterator(); remIt.hasNext();)
		{
			InventoryComboGroup grp =(InventoryComboGroup) remIt.next();
			if(!groupsToAdd.contains(grp))
			{
				grp.deleteChild();
			}
		}
		for (Iterator it = groupsToAdd.iterator(); it.hasNext();)
		{
			InventoryComboGroup grp = (InventoryComboGroup)it.next();
			if(!groups.contains(grp))
			{
				groups.add(grp);
			}
		}
	}
	
	/**
	 * Only groups whose system_state is ACTIVE are loaded. The unmodifiable view means callers
	 * must go through addGroup, removeGroup or setGroups to change them.
	 */
	@OneToMany(mappedBy="combo",targetEntity=InventoryComboGroup.class,fetch=FetchType.LAZY,
	cascade={javax.persistence.CascadeType.ALL})
	@Where( clause="system_state = 'ACTIVE'" )
	public List<InventoryComboGroup> getGroups()
	{
		return groups.getUnmodifiable();
	}
	
	/**
	 * Returns the same flag as getAutoCreate; it is transient because the auto_create column is
	 * mapped through getAutoCreate.
	 */
	@Transient
	public boolean isAutomatic()
	{
		return autoCreate;
	}
	
	@Column(name="upgradeable")
	public boolean isUpgradeable()
	{
		return upgradeable;
	}
	
	public void setUpgradeable(boolean value)
	{
		upgradeable=value;
	}

	
	public void setAutoCreate(boolean isAutoCreate)
	{
		this.autoCreate = isAutoCreate;
	}
	
	@Column(name="shortName")
	public String getShortName()
	{
		return shortName;
	}
	
	public void setShortName(String abrevName)
	{
		this.shortName = abrevName;
	}
	
	@Column(name="sequence")
	public int getSequence()
	{
		return sequence;
	}
	
	public void setSequence(int newSequence)
	{
		this.sequence = newSequence;
	}
	
	@Column(name="system_state")
	@Type(type="au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping")
	public SystemState getSystemState()
	{
		return systemState;
	}
	
	public void setSystemState(SystemState newState)
	{
		this.systemState = newState;
	}
	
	/**
	 * The automaticCombos query filters on this column with the value 1.0.
	 */
	@Column(name="auto_create")
	public boolean getAutoCreate()
	{
		return this.autoCreate;
	}

	@ManyToOne
	@JoinColumn(name="FK_inventory_group")
	public InventoryGroup getMenuGroup()
	{
		return menuGroup.get();
	}
	
	public void setMenuGroup(InventoryGroup group)
	{
		menuGroup.set(group);
	}
	
	public String toString()
	{
		return getLabel();
	}
	
	/**
	 * A static cached list of active combos whose auto-create flag is set; it is shared by every
	 * caller and used by getTriggeredAutoCombos.
	 */
	private static final LocalCacheListManager automaticCombos = new LocalCacheListManager(Query.createQueryList(InventoryCombo.class,Query.select(InventoryCombo.class).active(InventoryCombo.class).equals(InventoryCombo.Properties.AUTO_CREATE,1.0)));
	
	public static List getAutomaticCombos()
	{
		return automaticCombos.getList();
	}

	@ManyToOne
	@JoinColumn(name="FK_inventory_profile")
	public InventoryProfile getProfile()
	{
		return (InventoryProfile) profile.get();
	}
	
	public void setProfile(InventoryProfile newProfile)
	{
		profile.set(newProfile);		
	}

	/**
	 * Pairs each group with its current sequence, in list order, so the pairs can be edited and
	 * passed back to setGroupSequencePairs.
	 */
	@Transient
	public List getGroupSequencePairs()
	{
		List<Pair<InventoryComboGroup,Integer>> pairs = new ArrayList<Pair<InventoryComboGroup,Integer>>();
		
		for (Iterator it = groups.iterator(); it.hasNext();)
		{
			InventoryComboGroup grp = (InventoryComboGroup)it.next();
			pairs.add(new Pair(grp,grp.getSequence()));
		}
		return pairs;
	}
	
	/**
	 * Writes each pair's sequence into its group and then reconciles through setGroups. For
	 * example, the pair (G,3) sets G's sequence to 3, and any current group missing from the pairs
	 * has deleteChild called on it. Each value must be an Integer.
	 */
	public void setGroupSequencePairs(List pairs)
	{
		List<InventoryComboGroup> groupList = new ArrayList<InventoryComboGroup>();
		for (Iterator it = pairs.iterator(); it.hasNext();)
		{
			Pair pair = (Pair)it.next();
			InventoryComboGroup grp = (InventoryComboGroup) pair.getKey();
			grp.setSequence(((Integer)pair.getValue()).intValue() );
			groupList.add(grp);
		}
		setGroups(groupList);
	}


	/**
	 * The default trigger is added first, so a combo with no trigger links gets one if it exists.
	 * The combo is saved before its trigger links and groups, which are mapped back to it through
	 * their combo column.
	 */
	public void save()
	{
		addDefaultTriggerIfRequired();
		PersistenceManager.save(this);
        triggerLinks.saveChild();
		groups.saveChild();
	}
	
	public boolean hasChanged()
	{
		// Looks at the combo's own fields and its group children.
		return PersistenceManager.hasChanged(this) || groups.hasChildChanged();
	}
	
	public void prepareForSave(SaveContext context)
	{
	}
	
	/**
	 * A soft delete: the state becomes DELETED, deleteChild is called on both child lists, and
	 * then everything is written through the normal save path.
	 */
	public void delete()
	{
		this.systemState = SystemState.DELETED_STATE;
		groups.deleteChild();
		triggerLinks.deleteChild();
		save();
	}
	
	/**
	 * A static cached list of combos that are either active or inactive.
	 */
	private static final LocalCacheListManager<InventoryCombo> allCombos = new LocalCacheListManager(Query.createQueryList(InventoryCombo.class,Query.select(InventoryCombo.class).group().active(InventoryCombo.class).or().inactive(InventoryCombo.class).endGroup()));
	
	public static List<InventoryCombo> getAllCombos()
	{
		return allCombos.getList();
	}

	/**
	 * Not cached and filtered by profile id, so profile must be non-null because getID is called
	 * on it.
	 */
	public static List<InventoryCombo> getAllCombos(InventoryProfile profile) 
	{
		ObjectQuery q = Query.select(InventoryCombo.class).equals(InventoryCombo.Properties.PROFILE, profile.getID())
				.group().active(InventoryCombo.class).or().inactive(InventoryCombo.class).endGroup();
		List<InventoryCombo> toReturn = PersistenceManager.getObjectList(InventoryCombo.class, q.toString());
		
		return toReturn;
	}
	
	/**
	 * Not cached; returns only active combos, ordered by label.
	 */
	public static List<InventoryCombo> getAllActiveCombos()
	{
		return PersistenceManager.getObjectList(InventoryCombo.class, Query.select(InventoryCombo.class)
				.active(InventoryCombo.class)
				.orderBy(Properties.LABEL)
				.toString());
	}
	
	/**
	 * Filters the cached automatic combos. A combo is kept when it has no menu group or its menu
	 * group is active in the context, and the combo itself is active, meaning its state is ACTIVE
	 * and its strategy accepts the context.
	 */
	public static List<InventoryCombo> getTriggeredAutoCombos(TriggerActivationContext context)
	{
		ArrayList<InventoryCombo> triggeredList = new ArrayList<InventoryCombo>();
		
		for (Iterator comboIt=automaticCombos.getList().iterator();comboIt.hasNext();)
		{
			InventoryCombo nextCombo=(InventoryCombo)comboIt.next();
			if((nextCombo.getMenuGroup()==null || nextCombo.getMenuGroup().isActive(context)) && nextCombo.isActive(context))
			{
				triggeredList.add(nextCombo);
			}
		}
		
		return triggeredList;
	}
	
	/**
	 * Walks the active groups in order and returns the first non-null course a group gives for the
	 * item, or null if no group gives one.
	 */
	@Deprecated
	public Course getCourseFromGroup(InventoryItem item){
		Course groupCourse = null;
		Iterator<InventoryComboGroup> it= (Iterator<InventoryComboGroup>) getGroups().iterator();
		while(it.hasNext()){
			InventoryComboGroup group = it.next();
			groupCourse = group.getItemCourse(item);
			if(groupCourse != null)  
				break;
		}
		return groupCourse;
	}
	
	
	 /**
	  * Overridden only to attach a column and type mapping to the inherited colour property; the
	  * value itself is kept by the superclass.
	  */
	 @Override
	 @Column(name="RGB_background")
	 @Type(type="au.com.melvefen.persistence.hibernate.mapping.ColorMapping")
	
	public java.awt.Color getBackgroundColor() {
	
		 return super.getBackgroundColor();
	}
	
	 /**
	  * Mapped the same way as the background colour, but to the RGB_foreground column.
	  */
	 @Override
	 @Column(name="RGB_foreground")
	 @Type(type="au.com.melvefen.persistence.hibernate.mapping.ColorMapping")
	
	public java.awt.Color getForegroundColor() {
	 
		 return super.getForegroundColor();
	}
	 
	public void setBackgroundColor(java.awt.Color newBackgroundColor){
	 super.setBackgroundColor(newBackgroundColor);
	 
	}
	
	public void setForegroundColor(java.awt.Color newForegroundColor){
		super.setForegroundColor(newForegroundColor);
	}
	
	/**
	 * True only when the subclass reports that it is apportionable and at least one group is
	 * apportionable. Since the base isApportionable returns false, a combo is never apportioned
	 * unless a subclass overrides it.
	 */
	@Transient
	public boolean isApportioned()
	{
		if (!isApportionable())
		{
			return false;
		}
		for (InventoryComboGroup group : groups)
		{
			if (group.isApportionable())
			{
				return true;
			}
		}
		return false;
	}
	
	@Transient
	public boolean isApportionable()
	{
		return false;
	}
	
	/**
	 * Counts the active groups that report a single item with choices in the given activation
	 * context; the result is zero when there are no groups.
	 */
	public int countSingleItemGroupsWithOptions(TriggerActivationContext activationContext)
	{
		int count = 0;
		for (InventoryComboGroup group : getGroups())
		{
			if (group.hasSingleItemWithChoices(activationContext))
			{
				count++;
			}
		}
		return count;
	}

	public boolean hasOnlyOneSingleItemGroupWithOption(TriggerActivationContext activationContext)
	{
		return countSingleItemGroupsWithOptions(activationContext) > 1;
	}

	public void setMasterId(Long id) {
		this.masterId =id;
		
	}

	@Column(name = "masterId")
	public Long getMasterId() {
		return this.masterId;
	}
	
	
	
	
	@Column(name="ext_id")
	public String getExtId() 
	{
		return extId;
	}

	public void setExtId(String value) 
	{
		this.extId = value;
	}
	
	@Transient
	public abstract ComboType getType();
	
	/**
	 * Every matching method goes through this factory, so a subclass can change how items are
	 * matched by overriding it.
	 */
	public InventoryComboHelper createHelper()
	{
		return new DefaultInventoryComboHelper(this);
	}
	
	@Transient
	public boolean applyPriceLevelAdjustments()
	{
		// Price level adjustments apply to every combo type except FLAT_PRICE; a null type also
		// returns true, because the comparison calls equals on the constant.
		return !ComboType.FLAT_PRICE.equals(getType());
	}

	@Type(type="au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters={
		@Parameter(name="enumClass", value="melvefen.database.inventory.triggers.activation.TriggerActivationStrategy") })
		@Column(name="active_on")
    public TriggerActivationStrategy getTriggerActivationStrategy() 
	{
    	return triggerActivationStrategy;
    }

	public void setTriggerActivationStrategy(TriggerActivationStrategy strategy) 
	{
		this.triggerActivationStrategy = strategy;
    }
    
    /**
     * Both conditions must hold: a combo that is not in the ACTIVE state is inactive regardless of
     * its triggers.
     */
    public boolean isActive(TriggerActivationContext theContext) 
    {
		return SystemState.ACTIVE_STATE.equals(getSystemState()) && triggerActivationStrategy.isActive(this, theContext);
    }
    
    /**
     * Builds a new list on every call from the links, in link order, so changing the returned list
     * does not change the combo.
     */
    @Transient
    public List<AbstractTrigger> getTriggers()
    {
    	List<AbstractTrigger> triggers = new ArrayList<AbstractTrigger>();
    	for (InventoryComboTriggerLink link : triggerLinks)
    	{
    		triggers.add(link.getTrigger());
    	}
    	return triggers;
    }

    /**
     * Every existing link is removed first; the loop iterates an array snapshot because
     * removeTrigger changes triggerLinks. Each new element must be an AbstractTrigger, and
     * addTrigger skips nulls and triggers that are already linked.
     */
    public void setTriggers(List newTriggers)
    {
    	Object[] allLinks = triggerLinks.toArray();
    	for (int i = 0; i < allLinks.length; i++)
    	{
    		removeTrigger(((InventoryComboTriggerLink)allLinks[i]).getTrigger());
    	}
    	// TODO do this in one loop
    	for (Iterator it = newTriggers.iterator(); it.hasNext();)
    	{
    		addTrigger((AbstractTrigger)it.next());
    	}
    }
    
    /**
     * Returns whether a link for the trigger was found and removed.
     */
    public boolean removeTrigger(AbstractTrigger trigger)
    {
    	InventoryComboTriggerLink toRemove = findLink(trigger);
    	if (toRemove != null)
    	{
    		triggerLinks.remove(toRemove);
    		return true;
    	}
    	return false;
    }
    
    /**
     * A null trigger returns null and adds nothing. A trigger that is already linked returns its
     * existing link, so a trigger is never linked twice.
     */
    public TriggerLink addTrigger(AbstractTrigger trigger)
    {
    	if (trigger == null)
    	{
    		return null;
    	}
    	
    	InventoryComboTriggerLink theLink = findLink(trigger);
    	if (theLink == null)
    	{
    		theLink = new InventoryComboTriggerLink(this, trigger);
    		triggerLinks.add(theLink);
    	}
    	return theLink; 
    }
    
	/**
	 * A linear search using trigger.equals, so the trigger must be non-null; it returns the first
	 * matching link, or null if none matches.
	 */
	private InventoryComboTriggerLink findLink(AbstractTrigger trigger) 
	{
		InventoryComboTriggerLink foundLink = null;
    	for (InventoryComboTriggerLink link : triggerLinks)
    	{
    		if (trigger.equals(link.getTrigger()))
    		{
    			foundLink = link;
    			break;
    		}
    	}
		return foundLink;
	}
	
	/**
	 * With Hibernate's DELETE_ORPHAN cascade, a link removed from this collection is deleted from
	 * the database when the session flushes.
	 */
	@OneToMany(mappedBy="combo",targetEntity=InventoryComboTriggerLink.class,fetch=FetchType.LAZY, cascade={javax.persistence.CascadeType.ALL})
	@Cascade(value = {org.hibernate.annotations.CascadeType.SAVE_UPDATE,  org.hibernate.annotations.CascadeType.DELETE, 
			org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST,  
			org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	protected List<InventoryComboTriggerLink> getTriggerLinks() 
	{
		return triggerLinks.getUnmodifiable();
	}	
	
	protected void setTriggerLinks(List<InventoryComboTriggerLink> values)
	{
		triggerLinks = triggerLinks.clone();
		triggerLinks.set(values);
	}
	
	/**
	 * Combos are ordered by sequence through the shared sequence comparator.
	 */
	public int compareTo(Object o)
	{
		return Sequenced.SequenceComparator.getInst().compare(this, o);
	}

	/**
	 * Only applies when there are no links. If no default trigger exists, addTrigger receives null
	 * and adds nothing, so the combo stays without triggers.
	 */
	public void addDefaultTriggerIfRequired() 
	{
		if (triggerLinks.isEmpty())
		{
			AbstractTrigger defaultTrigger = AbstractTrigger.getDefaultTriggerIfExists();
			addTrigger(defaultTrigger);
		}
	}

	/**
	 * Skips item matching entirely: a null or empty item list logs a warning and returns null, and
	 * otherwise the subclass builds the combo from the given items.
	 */
	public SalesCombo forceCreateSalesCombo(List<SalesItem> comboItems, EventContext context)
	{
		if (comboItems != null && !comboItems.isEmpty())
		{
			return createForcedCombo(comboItems, context);
		}
		else
		{
			MelveFen.LOG.warn("Cannot force a combo");
			return null;
		}
	}
	protected abstract SalesCombo createForcedCombo(List<SalesItem> items, EventContext context);

}
