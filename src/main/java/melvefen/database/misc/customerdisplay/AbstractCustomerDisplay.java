/*
 * Persistent base for a terminal's customer display. It holds layout sizes, a tree of resource
 * sets for backgrounds, adverts, banner and order images, message font attributes, and a list of
 * messages. The terminal constructor fills in defaults, builds the resource sets and seeds
 * standby, welcome and farewell messages. Standard messages are looked up lazily by type and
 * created if they are missing, and only custom messages can be removed. Saving writes the resource
 * set and fonts, then the display, then the messages. Subclasses supply the display type, which
 * forms part of the label.
 */
package melvefen.database.misc.customerdisplay;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.gui.FontAttributes;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.misc.resource.ConfigResource;
import melvefen.database.misc.resource.ConfigResourceSet;
import melvefen.database.misc.resource.ConfigResourceType;

public abstract class AbstractCustomerDisplay extends PersistentObject implements Saveable
{

	public static class Props extends PersistentObject.Props
	{
		public Property<Terminal> TERMINAL;
		public Property<SystemState> SYSTEM_STATE;
		public Property BANNER_HEIGHT;
		public Property MESSAGE_HEIGHT;
		public Property ORDER_WIDTH;
		public Property<ConfigResourceSet> RESOURCE_SET;
		public DerivedProperty<String> LABEL = new DerivedProperty<String>(AbstractCustomerDisplay.class, "label");
		public Property<CustomerDisplayMessage> MESSAGES;
		public Property<FontAttributes> MESSAGE_ATTRIBUTES;
		public Property DEFAULT_DEVICE;
		public DerivedProperty<CustomerDisplayType> DISPLAY_TYPE = new DerivedProperty<CustomerDisplayType>(AbstractCustomerDisplay.class, "displayType");

		public DerivedProperty<CustomerDisplayMessage> STANDBY_MESSAGE = new DerivedProperty<CustomerDisplayMessage>(AbstractCustomerDisplay.class, "standbyMessage");
		public DerivedProperty<CustomerDisplayMessage> WELCOME_MESSAGE = new DerivedProperty<CustomerDisplayMessage>(AbstractCustomerDisplay.class, "welcomeMessage");
		public DerivedProperty<CustomerDisplayMessage> FAREWELL_MESSAGE = new DerivedProperty<CustomerDisplayMessage>(AbstractCustomerDisplay.class, "farewellMessage");
	}

	public static final Props Properties = new Props();

	/**
	 * Names of the two image resources added to every main resource set that createResourceSet
	 * builds.
	 */
	public static final String MAIN_BACKGROUND = "Main Background";
	public static final String MESSAGE_BACKGROUND = "Message Background";

	/**
	 * Label suffixes for the child resource sets. findConfigResourceSet matches children by these
	 * endings, so changing a suffix stops stored sets from being found under the new one.
	 */
	private static final String ADVERT = "-Advertising";
	private static final String BANNER = "-Banner";
	private static final String ORDER = "-Order";

	private Reference<Terminal> terminal = createReference(Properties.TERMINAL);

	private SystemState systemState;
	private int bannerHeight;
	private int messageHeight;
	private int orderWidth;
	private int defaultDevice;

	private Reference<ConfigResourceSet> resourceSet = createReference(Properties.RESOURCE_SET);

	boolean bannerVisible = false;
	boolean messageVisible = false;

	private Reference<FontAttributes> messageAttributes = createReference(Properties.MESSAGE_ATTRIBUTES);

	/**
	 * Cast to the writeable list type so that addMessage and removeMessage can change the list.
	 */
	private PersistentWriteableList<CustomerDisplayMessage> messages = (PersistentWriteableList) createList(Properties.MESSAGES);

	/**
	 * Transient caches for the three standard messages and the label. They are filled on first use
	 * by their getters and are not persisted.
	 */
	private transient CustomerDisplayMessage standbyMessage;
	private transient CustomerDisplayMessage welcomeMessage;
	private transient CustomerDisplayMessage farewellMessage;
	private transient String cachedLabel;

	/**
	 * We have to provide a public default constructor for Hibernate.
	 */
	public AbstractCustomerDisplay()
	{
	}

	public AbstractCustomerDisplay(Terminal theTerminal)
	{
		// Defaults for every new display: active state, banner and message heights of 100, an
		// order width of 500, and device 1.
		this.systemState = SystemState.ACTIVE_STATE;
		setTerminal(theTerminal);
		// we still have to assign our properties.
		bannerHeight = 100;
		orderWidth = 500;
		messageHeight = 100;
		setMessageAttributes(new FontAttributes());
		// Called for its side effect. Since no set is held yet, it builds the main resource set
		// and its three children from the terminal's name, so the terminal must be set before this
		// call.
		getResourceSet();

		// populate with the standard messages
		standbyMessage = new CustomerDisplayMessage(this, CustomerDisplayMessageType.Standby);
		// Each standard text has the business name built in when it is created, so a later change
		// to the business name does not reach it. The welcome text carries the !USER flag, which
		// is filled in at display time.
		standbyMessage.setMessage("Welcome to " + BusinessInfo.getInstance().getName());
		welcomeMessage = new CustomerDisplayMessage(this, CustomerDisplayMessageType.Welcome);
		welcomeMessage.setMessage("Hi, my name is !USER, welcome to " + BusinessInfo.getInstance().getName());
		farewellMessage = new CustomerDisplayMessage(this, CustomerDisplayMessageType.Farewell);
		farewellMessage.setMessage("Thank you for your patronage at " + BusinessInfo.getInstance().getName());
		defaultDevice = 1;
		// addMessage accepts these because each message was constructed with this display as its
		// owner.
		addMessage(welcomeMessage);
		addMessage(farewellMessage);
		addMessage(standbyMessage);
	}

	/**
	 * @return Returns the state.
	 */
	public SystemState getSystemState()
	{
		return systemState;
	}

	/**
	 * @param state The state to set.
	 */
	public void setSystemState(SystemState state)
	{
		this.systemState = state;
	}

	public int getDefaultDevice()
	{
		return defaultDevice;
	}

	public void setDefaultDevice(int value)
	{
		this.defaultDevice = value;
	}

	/**
	 * @return Returns the terminal.
	 */
	public Terminal getTerminal()
	{
		return terminal.get();
	}

	protected void setTerminal(final Terminal terminal)
	{
		// A display is tied to one terminal. Setting the same terminal again is allowed, but
		// switching to a different one throws. Setting null while a terminal is held also throws,
		// since equals(null) returns false.
		if (this.terminal.get() != null && !this.terminal.get().equals(terminal))
			throw new IllegalArgumentException("The Customer Display is defined for a single terminal, one to one, we cannot redefine it.");
		this.terminal.set(terminal);
	}

	/**
	 * @return Returns the orderWidth.
	 */
	public int getOrderWidth()
	{
		return orderWidth;
	}

	/**
	 * @param orderWidth The orderWidth to set.
	 */
	public void setOrderWidth(int orderWidth)
	{
		this.orderWidth = orderWidth;
	}

	/**
	 * @return Returns the messageHeight.
	 */
	public int getMessageHeight()
	{
		return messageHeight;
	}

	/**
	 * @param messageHeight The messageHeight to set.
	 */
	public void setMessageHeight(int messageHeight)
	{
		this.messageHeight = messageHeight;
	}

	public ConfigResourceSet getResourceSet()
	{
		// Creates the set lazily when none is held, so this getter can give the display a new
		// resource set; the terminal must be non-null by then.
		if (resourceSet.get() == null)
			createResourceSet();
		return resourceSet.get();

	}

	protected void createResourceSet()
	{
		// Example: for a terminal named "Till 1", the main set is "Till 1 Display" and its
		// children are "Till 1-Advertising", "Till 1-Banner" and "Till 1-Order".
		ConfigResourceSet mainSet = new ConfigResourceSet(getTerminal().getName() + " Display", null);
		mainSet.addResource(new ConfigResource(MESSAGE_BACKGROUND, ConfigResourceType.IMAGE));
		mainSet.addResource(new ConfigResource(MAIN_BACKGROUND, ConfigResourceType.IMAGE));

		// The children are linked by passing mainSet as their parent, and the returned objects are
		// not kept here; they are found later through getChildren in findConfigResourceSet.
		new ConfigResourceSet(getTerminal().getName() + ADVERT, mainSet);
		new ConfigResourceSet(getTerminal().getName() + BANNER, mainSet);
		new ConfigResourceSet(getTerminal().getName() + ORDER, mainSet);

		setResourceSet(mainSet);
	}

	protected void setResourceSet(ConfigResourceSet resourceSet)
	{
		this.resourceSet.set(resourceSet);
	}

	public int getBannerHeight()
	{
		return bannerHeight;
	}

	public void setBannerHeight(int bannerHeight)
	{
		this.bannerHeight = bannerHeight;
	}

	public String getLabel()
	{
		// The label is built once and cached, so later changes to the terminal label or display
		// type are not shown. Example: terminal label "Till 1" and type label "Pole" give "Till 1
		// Pole".
		if (cachedLabel == null)
		{
			StringBuilder b = new StringBuilder(terminal.get().getLabel());
			b.append(" ").append(getDisplayType().getLabel());
			cachedLabel = b.toString();
		}
		return cachedLabel;
	}

	public List<CustomerDisplayMessage> getMessages()
	{
		// Returns the held list itself, not a copy, so changes made by callers go straight into
		// the display's messages.
		return messages;
	}

	protected void setMessages(List<CustomerDisplayMessage> messageList)
	{
		messages.set(messageList);
	}

	/**
	 * Merely adds the given message to the list.
	 */
	public void addMessage(CustomerDisplayMessage theMessage)
	{
		// Only messages whose owner is this display are accepted; a message built for another
		// display throws.
		if (theMessage.getCustomerDisplay() != this)
			throw new IllegalArgumentException("Cannot add another's message to myself.");
		messages.add(theMessage);
	}

	/**
	 * Remove the displaymessage, only those of type Custom
	 */
	public void removeMessage(CustomerDisplayMessage theMessage)
	{
		// Only Custom messages are removed; null and any other type are ignored without error. A
		// removed message is also deleted as a child.
		if (theMessage != null && CustomerDisplayMessageType.Custom.equals(theMessage.getMessageType()))
		{
			messages.remove(theMessage);
			theMessage.deleteChild();
		}
	}

	public CustomerDisplayMessage getStandbyMessage()
	{
		// Cached after the first lookup. findMessage adds a message of this type if the list has
		// none, so this never returns null.
		if (standbyMessage == null)
		{
			standbyMessage = findMessage(CustomerDisplayMessageType.Standby);
		}
		return standbyMessage;
	}

	public CustomerDisplayMessage getWelcomeMessage()
	{
		if (welcomeMessage == null)
		{
			welcomeMessage = findMessage(CustomerDisplayMessageType.Welcome);
		}
		return welcomeMessage;
	}

	public CustomerDisplayMessage getFarewellMessage()
	{
		if (farewellMessage == null)
		{
			farewellMessage = findMessage(CustomerDisplayMessageType.Farewell);
		}
		return farewellMessage;
	}

	/**
	 * Does the actual searching, If the message doesn't exist, we will create it and add it to ourself.
	 */
	protected CustomerDisplayMessage findMessage(CustomerDisplayMessageType type)
	{
		// Returns the first match, so if the list holds two messages of one type, the earlier one
		// wins.
		for (CustomerDisplayMessage message : messages)
		{
			if (type.equals(message.getMessageType()))
				return message;
		}

		// The new message keeps the placeholder text its constructor sets.
		CustomerDisplayMessage message = new CustomerDisplayMessage(this, type);
		addMessage(message);
		return message;
	}

	public List<CustomerDisplayMessage> getCustomMessages()
	{
		// Builds a new list on each call, so changing it does not change the display's messages.
		List<CustomerDisplayMessage> normalList = new ArrayList<CustomerDisplayMessage>();
		for (CustomerDisplayMessage message : messages)
		{
			if (CustomerDisplayMessageType.Custom.equals(message.getMessageType()))
			{
				normalList.add(message);
			}
		}
		return normalList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see au.com.melvefen.persistence.Saveable#prepareForSave()
	 */
	public void prepareForSave(SaveContext context)
	{
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see au.com.melvefen.persistence.Saveable#save()
	 */
	public void save()
	{
		// Order of steps: the resource set and font attributes that the display refers to are
		// saved before the display, and the messages, which refer back to the display, are saved
		// after it.
		resourceSet.saveChild();
		messageAttributes.saveChild();
		PersistenceManager.save(this);
		messages.saveChild();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see au.com.melvefen.persistence.Saveable#delete()
	 */
	public void delete()
	{
		// Children are deleted first, and the display is deleted last.
		resourceSet.deleteChild();
		messageAttributes.deleteChild();
		messages.deleteChild();
		PersistenceManager.delete(this);
	}

	/**
	 * @see au.com.melvefen.persistence.Saveable#hasChanged()
	 */
	public boolean hasChanged()
	{
		return PersistenceManager.hasChanged(this);
	}

	public ConfigResourceSet getAdvertisementSet()
	{
		// Each of these lookups matches a child set by its label suffix. If none matches, a new
		// child set is created under the main set.
		return findConfigResourceSet(ADVERT);
	}

	public ConfigResourceSet getBannerSet()
	{
		return findConfigResourceSet(BANNER);
	}

	public ConfigResourceSet getOrderSet()
	{
		return findConfigResourceSet(ORDER);
	}

	public FontAttributes getMessageAttributes()
	{
		return messageAttributes.get();
	}

	public void setMessageAttributes(FontAttributes value)
	{
		this.messageAttributes.set(value);
	}

	/**************
	 * These are the variant functions, depending on the display type.
	 *******************/
	public abstract CustomerDisplayType getDisplayType();

	protected ConfigResourceSet findConfigResourceSet(String name)
	{
		for (ConfigResourceSet set : getResourceSet().getChildren())
		{
			// Any child whose label ends with the suffix matches, and the first one found in the
			// children is returned.
			if (set.getLabel().endsWith(name))
				return set;
		}
		// if we really can't find it, then create a new one.
		return new ConfigResourceSet(getTerminal().getLabel() + name, getResourceSet());
	}

	/**
	 * @return the font properties of this display
	 */
	public List<PropertiedObject.Property<FontAttributes>> getFontProperties()
	{
		// Builds a new list on each call, holding only the message font property.
		List<PropertiedObject.Property<FontAttributes>> fontList = new ArrayList<Property<FontAttributes>>();
		fontList.add(Properties.MESSAGE_ATTRIBUTES);
		return fontList;
	}

	/**
	 * Whether the message area is visible.
	 */
	public boolean isMessageVisible()
	{
		return messageVisible;
	}
	
	public boolean isBannerVisible()
	{
		return bannerVisible;
	}
}
