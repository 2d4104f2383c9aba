/*
 * An account-type ConfigAction, stored in the shared config_action table under the discriminator
 * value "account". It adds the moment at which the action fires.
 */
package melvefen.database.misc.action;

import au.com.melvefen.persistence.PropertiedObject;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

@Entity
@DiscriminatorValue(value = "account")
public class ConfigAccountAction extends ConfigAction {
    public static final ConfigAccountAction.Props Properties = new ConfigAccountAction.Props();

    public static class Props extends ConfigAction.Props {
		public PropertiedObject.Property<ActionFireOn> FIRE_ON;
	}

    /**
     * Defaults to PostSave. The setter ignores null, so the field is never null.
     */
    private ActionFireOn fireOn = ActionFireOn.PostSave;

    @Deprecated
    public ConfigAccountAction(){
    }

    /**
     * The parent constructor also creates a web service config and attaches the default trigger if
     * one exists.
     */
    public ConfigAccountAction(String label){
        super(label);
    }

    @Column(name = "fire_on")
    @Enumerated(value = EnumType.STRING)
    public ActionFireOn getFireOn(){
        return fireOn;
    }

    public void setFireOn(ActionFireOn value){
        if(value != null){
            this.fireOn = value;
        }
    }

}
