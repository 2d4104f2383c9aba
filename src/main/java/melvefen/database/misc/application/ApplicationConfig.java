/*
 * Persistent startup settings for one application, stored in system_application_config. Each row
 * pairs an Application, stored by its enum name, with a starting and a maximum memory figure. The
 * application can be assigned only once. Saving and change detection go through
 * PersistenceManager, while delete and prepareForSave do nothing.
 */
package melvefen.database.misc.application;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

/**
 * The {@link ApplicationConfig} controls the settings for servermate and friends when they start.
 */
@Entity
@Table(name = "system_application_config")
public class ApplicationConfig extends PersistentObject implements Saveable
{
	public static class Props extends PersistentObject.Props
	{
		public Property<Application> APPLICATION;
		public Property<Integer> STARTING_MEMORY;
		public Property<Integer> MAXIMUM_MEMORY;
	}

	public static final Props Properties = new Props();

	private Application application;
	/**
	 * The memory setters do no unit or range checks, so any int, including zero or a negative
	 * value, is stored as given.
	 */
	private int startingMemory;
	private int maximumMemory;

	@Column(name = "application")
	@Enumerated(EnumType.STRING)
	public Application getApplication()
	{
		return application;
	}

	public void setApplication(Application newApplication)
	{
		// The application is write-once: after a non-null value is set, later calls are ignored,
		// including attempts to set it back to null.
		if (this.application == null)
		{
			this.application = newApplication;
		}
	}

	public void setStartingMemory(int newStartingMemory)
	{
		this.startingMemory = newStartingMemory;
	}

	@Column(name = "starting_memory")
	public int getStartingMemory()
	{
		return startingMemory;
	}

	public void setMaximumMemory(int newMaximumMemory)
	{
		this.maximumMemory = newMaximumMemory;
	}

	@Column(name = "maximum_memory")
	public int getMaximumMemory()
	{
		return maximumMemory;
	}

	/**
	 * Does nothing, so calling delete on this object removes nothing.
	 */
	@Override
	public void delete()
	{
	}

	@Override
	public boolean hasChanged()
	{
		return PersistenceManager.hasChanged(this);
	}

	@Override
	public void save()
	{
		PersistenceManager.save(this);
	}

	@Override
	public void prepareForSave(SaveContext context)
	{
	}

}
