/*
 * Base entity for configured actions stored in config_action, with subclasses told apart by the
 * action_type column. An action holds a label, a sequence, a push type, payload text, a trigger
 * activation strategy, trigger links, and a web service config that carries its URL. Triggers are
 * reached through ActionTriggerLink objects, and getTriggers caches a list derived from them that
 * every link change clears. save writes the web config, then the action, then the links; delete
 * removes the links first. Parsed payload operators live only in memory and are set by callers.
 */
package melvefen.database.misc.action;

import au.com.melvefen.operator.Operator;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.Sequenced;
import melvefen.database.integration.webservice.WebserviceIntegrationConfig;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.DefaultTrigger;
import melvefen.database.inventory.triggers.activation.TriggerActivated;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.inventory.triggers.activation.TriggerActivationStrategy;

import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "config_action")
@DiscriminatorColumn(name = "action_type")
public abstract class ConfigAction extends PersistentObject implements TriggerActivated, Saveable {

	public static final ConfigAction.Props Properties = new ConfigAction.Props();

	public static class Props extends PersistentObject.Props {
		/**
		 * The URL is derived because it is stored in the web service config, not in this table.
		 */
		public PersistentObject.DerivedProperty<String> URL = new PersistentObject.DerivedProperty<String>(ConfigAction.class, "url");
		public PropertiedObject.Property<TriggerActivationStrategy> TRIGGER_ACTIVATION_STRATEGY;
		public PropertiedObject.Property<String> LABEL;
		public PropertiedObject.Property SEQUENCE;
		public PropertiedObject.Property<ActionTriggerLink> TRIGGER_LINKS;
		public PropertiedObject.Property<ActionPushType> PUSH_TYPE;
		public PropertiedObject.Property<String> PAYLOAD;
		public PropertiedObject.Property<WebserviceIntegrationConfig> WEB_CONFIG;
	}

	private String url;
	/**
	 * Defaults to ALL_TRIGGERS; the setter ignores null, so isActive always has a strategy.
	 */
	private TriggerActivationStrategy triggerActivationStrategy = TriggerActivationStrategy.ALL_TRIGGERS;
	private String label;
	private PersistentWriteableList<ActionTriggerLink> triggerLinks = createWriteableList(Properties.TRIGGER_LINKS);
	private int sequence;
	private ActionPushType pushType = ActionPushType.PostQuery;
	private Reference<WebserviceIntegrationConfig> webConfig = createReference(Properties.WEB_CONFIG);
	private String payload;
	
	/**
	 * Cache of the triggers behind triggerLinks; null means it must be rebuilt.
	 */
	private transient List<AbstractTrigger> triggerList;

	/**
	 * Only setPayloadOperators fills this. Changing payload leaves any stored operators as they
	 * were.
	 */
	private transient List<List<Operator>> payloadOps;

	@Deprecated
	public ConfigAction() {
	}

	public ConfigAction(String label) {
		this.label = label;
		// If no default trigger exists and null comes back, addTrigger adds no link.
		this.setWebConfig(new WebserviceIntegrationConfig());
		this.addTrigger(DefaultTrigger.getDefaultTriggerIfExists());
	}

	@Override
	@Column(name = "sequence")
	public int getSequence() {
		return this.sequence;
	}

	public void setSequence(int value) {
		this.sequence = value;
	}

	@Override
	public int compareTo(Object o) {
		// Returns the other sequence minus this one, so higher sequences sort first. With this at
		// 1 and the other at 5 the result is 4, which places this after the other. Objects that
		// are not Sequenced compare as equal.
		if (o == this)
			return 0;
		if (o instanceof Sequenced)
			return ((Sequenced) o).getSequence() - this.getSequence();
		return 0;
	}

	@Override
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = {@Parameter(name = "enumClass", value = "melvefen.database.inventory.triggers.activation.TriggerActivationStrategy")})
	@Column(name = "trigger_activation")
	public TriggerActivationStrategy getTriggerActivationStrategy() {
		return this.triggerActivationStrategy;
	}

	@Override
	public void setTriggerActivationStrategy(TriggerActivationStrategy value) {
		if (value != null) {
			this.triggerActivationStrategy = value;
		}
	}

	@Override
	@Transient
	public boolean isActive(TriggerActivationContext context) {
		// The strategy decides, given this action and the context.
		return this.getTriggerActivationStrategy().isActive(this, context);
	}

	@OneToMany(mappedBy = "configAction", targetEntity = ActionTriggerLink.class)
	public List<ActionTriggerLink> getTriggerLinks() {
		return this.triggerLinks;
	}

	protected void setTriggerLinks(List<ActionTriggerLink> values) {
		this.triggerLinks.set(values);
		// Clears the cache so getTriggers rebuilds it from the new links.
		triggerList = null;
	}

	@Override
	@Transient
	public List<AbstractTrigger> getTriggers() {
		if (triggerList == null) {
			List<AbstractTrigger> allTriggers = new ArrayList<AbstractTrigger>();
			for (ActionTriggerLink link : this.getTriggerLinks()) {
				allTriggers.add(link.getTrigger());
			}
			// The cache itself is read-only, so callers cannot change it through the returned
			// list.
			this.triggerList = Collections.unmodifiableList(allTriggers);
		}
		return Collections.unmodifiableList(this.triggerList);
	}

	/**
	 * remove a trigger from the action. this action must be saved after this method has been applied.
	 */
	@Override
	public boolean removeTrigger(AbstractTrigger trigger) {
		ActionTriggerLink toRemove = null;
		// Keeps the last matching link, so when two links point to the same trigger only one is
		// removed. With no match, null is passed to remove.
		for (ActionTriggerLink link : this.triggerLinks) {
			if (trigger.equals(link.getTrigger())) {
				toRemove = link;
			}
		}
		// Cleared even when no link was removed.
		this.triggerList = null;
		return this.triggerLinks.remove(toRemove);
	}

	/**
	 * add a trigger to the action. this action must be saved after this method has been applied.
	 */
	@Override
	public ActionTriggerLink addTrigger(AbstractTrigger trigger) {
		if (trigger != null) {
			ActionTriggerLink link = new ActionTriggerLink();
			// Setting the back-reference fills the configAction side that the mappedBy list
			// depends on.
			link.setConfigAction(this);
			link.setTrigger(trigger);
			this.triggerLinks.add(link);
			this.triggerList = null;
			return link;
		}
		return null;
	}

	@Override
	public void prepareForSave(SaveContext context) {
		// An action built with the no-argument constructor gets its web config here, before it is
		// saved.
		if(webConfig.isNull()){
			this.setWebConfig(new WebserviceIntegrationConfig());
		}
	}

	@Override
	public void save() {
		// The web config is written before the action so the action's foreign key can refer to it,
		// and the links are written after the action for the same reason.
		webConfig.saveChild();
		PersistenceManager.save(this);
		this.triggerLinks.saveChild();
	}

	@Override
	public void delete() {
		// Links refer to the action, so they go before it.
		this.triggerLinks.deleteChild();
		webConfig.deleteChild();
		PersistenceManager.delete(this);
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	@Column(name = "label")
	public String getLabel() {
		return this.label;
	}

	public void setLabel(String value) {
		this.label = value;
	}

	@Transient
	public String getUrl() {
		// Reads through the web config, so one must already be set. After the no-argument
		// constructor, none exists until setWebConfig or prepareForSave runs.
		return this.getWebConfig().getUrl();
	}

	public void setUrl(String value) {
		this.getWebConfig().setUrl(value);
	}

	@Column(name = "payload")
	public String getPayload() {
		return this.payload;
	}

	public void setPayload(String value) {
		this.payload = value;
	}

	@Column(name = "push_type")
	@Enumerated(value = EnumType.STRING)
	public ActionPushType getPushType() {
		return this.pushType;
	}

	public void setPushType(ActionPushType value) {
		if (value != null) {
			this.pushType = value;
		}
	}

	@ManyToOne
	@JoinColumn(name = "fk_config_integration_webservice")
	public WebserviceIntegrationConfig getWebConfig() {
		return webConfig.get();
	}

	public void setWebConfig(WebserviceIntegrationConfig config) {
		webConfig.set(config);
	}

	@Override
	public String toString() {
		String value = this.getLabel();
		// A null label shows as "<No Label>", which is also the text ActionTriggerLink.toString
		// shows for this action.
		return value == null ? "<No Label>" : value;
	}

	@Transient
	public List<List<Operator>> getPayloadOperators() {
		// Null until setPayloadOperators is called.
		return payloadOps;
	}

	public void setPayloadOperators(List<List<Operator>>ops) {
		payloadOps = ops;
		
	}
}
