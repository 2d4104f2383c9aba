/*
 * Persists one membership of a contest: a cached foreign-key reference to the owning Contest, plus
 * the type and numeric ID of the inventory object that belongs to it. The row also keeps a display
 * sequence and optional background and foreground colours. Contest creates these rows in
 * setEntities and saves or deletes them through its child list.
 */
package melvefen.database.contest;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.persistence.cache.CachedFKReference;

import java.awt.Color;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "contest_entity")
public class ContestEntity extends PersistentObject implements SaveableChild {
	public static final Props Properties = new Props();

	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<Contest> CONTEST;
		public PropertiedObject.Property<ContestEntityType> ENTITY_TYPE;
		public PropertiedObject.Property<Long> ENTITY_ID;
		public PropertiedObject.Property<Integer> SEQUENCE;
		public PropertiedObject.Property<Color> BACKGROUND_COLOR;
		public PropertiedObject.Property<Color> FOREGROUND_COLOR;
	}

	/**
	 * Cached reference mapped to the fk_contest column through getContest.
	 */
	private Reference<Contest> contest = new CachedFKReference<Contest>(Contest.class);
	private ContestEntityType entityType;
	/**
	 * Zero until an ID is supplied; together with entityType it names the member object.
	 */
	private long entityId = 0;
	private int sequence = 0;
	private Color backgroundColor;
	private Color foregroundColor;

	@Deprecated
	public ContestEntity() {
		super();
	}
	
	/**
	 * Protected, so rows are made through Contest. A null contest or type throws
	 * IllegalArgumentException, while entityId is taken as given.
	 */
	protected ContestEntity(Contest thatContest, ContestEntityType entityType, long entityId) {
		super();
		
		if (thatContest == null || entityType == null) {
			throw new IllegalArgumentException("The contest object and the contest entity type CANNOT be NULL!");
		}
		
		this.contest.set(thatContest);
		this.entityType = entityType;
		this.entityId = entityId;
	}

	@Column(name = "entity_id")
	public long getEntityId() {
		return entityId;
	}
	
	protected void setEntityId(long newEntityId){
		this.entityId = newEntityId;
	}

	/**
	 * Stored as the constant's name, so renaming a ContestEntityType constant changes the value
	 * the column must hold.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "entity_type")
	public ContestEntityType getEntityType() {
		return entityType;
	}
	
	@ManyToOne
	@JoinColumn(name = "fk_contest")
	public Contest getContest() {
		return contest.get();
	}
	
	protected void setContest(Contest newContest) {
		this.contest.set(newContest);
	}
	
	protected void setEntityType(ContestEntityType entityType) {
		this.entityType = entityType;
	}
	
	/**
	 * Starts at 0 unless set.
	 */
	@Column(name = "sequence")
	public int getSequence() {
		return sequence;
	}

	public void setSequence(int newSequence) {
		this.sequence = newSequence;
	}
	
	/**
	 * Both colours go through a custom mapping type and stay null until set.
	 */
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.ColorMapping")
    @Column(name="RGB_background")
    public Color getBackgroundColor() {
    	return backgroundColor;
    }
    
	public void setBackgroundColor(final Color newBackgroundColor) {
		this.backgroundColor = newBackgroundColor;
	}
	
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.ColorMapping")
    @Column(name="RGB_foreground")
    public Color getForegroundColor() {
    	return foregroundColor;
    }
    
	public void setForegroundColor(final Color newForegroundColor) {
		this.foregroundColor = newForegroundColor;
	}
	
	@Override
	public void prepareForSave(SaveContext context) {
	}

	@Override
	public void saveChild() {
		PersistenceManager.saveChild(this);
	}

	@Override
	public void deleteChild() {
		PersistenceManager.deleteChild(this);
	}

	@Override
	public boolean hasChildChanged() {
		return PersistenceManager.hasChildChanged(this);
	}
	
}
