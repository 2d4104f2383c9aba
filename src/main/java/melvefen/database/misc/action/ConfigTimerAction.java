/*
 * Persistent timer action, stored under the "Timer" discriminator. It adds a duration in seconds
 * that starts at 30 and can only be changed to a positive value.
 */
package melvefen.database.misc.action;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("Timer")
public class ConfigTimerAction extends ConfigAction
{
	public static class Props extends ConfigAction.Props
	{
		public Property<String> TIMER_SECONDS;
	}

	public static final Props Properties = new Props();

	private int timerSeconds = 30;

	@Deprecated
	public ConfigTimerAction()
	{
	}

	public ConfigTimerAction(String label)
	{
		super(label);
	}

	/**
	 * How long the timer should be started for.
	 */
	@Column(name = "timer_seconds")
	public int getTimerSeconds()
	{
		return timerSeconds;
	}

	public void setTimerSeconds(int value)
	{
		// Zero or negative values are ignored without error, so the previous duration is kept (30
		// for a new action).
		if (value > 0)
		{
			this.timerSeconds = value;
		}
	}
}
