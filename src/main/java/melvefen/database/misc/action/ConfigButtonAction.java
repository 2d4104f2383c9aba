/*
 * Persistent button action, stored under the "Button" discriminator alongside the other
 * ConfigAction subtypes. It adds only an icon string, mapped to the icon column and read and
 * written through a plain getter and setter with no checks.
 */
package melvefen.database.misc.action;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 *         On a {@link ButtonGroupGUIElement} - this is the action associated with the button.
 */
@Entity
@DiscriminatorValue("Button")
public class ConfigButtonAction extends ConfigAction
{
	public static class Props extends ConfigAction.Props
	{
		public Property<String> ICON;
	}

	public static final Props Properties = new Props();

	private String icon;

	@Deprecated
	public ConfigButtonAction()
	{
	}

	public ConfigButtonAction(String label)
	{
		super(label);
	}

	@Column(name = "icon")
	public String getIcon()
	{
		return icon;
	}

	public void setIcon(String value)
	{
		icon = value;
	}
}
