package melvefen.database.misc;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Date;

import melvefen.database.users.User;

/**
 * This links user accounts and versions of the terms of service together. 
 * It records when the user agreed to the terms of service and the optional 
 * email and name associated with the account.
 *
 */
public class ConfigTermsOfServiceUserLink extends PersistentObject implements Saveable {

	private String email;
	private Date agreedAt;
	private String version;
	private String userName;
	/**
	 * This instance initializer reads the static Properties, which is already set up before any
	 * instance is built.
	 */
	private Reference<User> user = createReference(Properties.USER);
	
	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<String> EMAIL;
		public PropertiedObject.Property<Date> AGREED_AT;
		public PropertiedObject.Property<String> VERSION;
		public PropertiedObject.Property<String> USER_NAME;
		public PropertiedObject.Property<User> USER;
	}

	public static final ConfigTermsOfServiceUserLink.Props Properties = new ConfigTermsOfServiceUserLink.Props();
	
	public ConfigTermsOfServiceUserLink() {}
	public ConfigTermsOfServiceUserLink(User user, String version) {
		// Name and email are copied at agreement time, so later account changes do not alter the
		// link; agreedAt is set to now. A null user throws here.
		this.userName = user.getFirstName()+" "+user.getLastName();
		this.agreedAt = new Date();
		this.email = user.getEmail();
		setUser(user);
		this.version = version;
	}
	
	/**
	 * Tries the user reference, then email, then the "first last" name, taking the first row in ID
	 * order at each step. A link found by email or name is bound to the user and saved, so the
	 * next lookup succeeds on the reference.
	 */
	public static ConfigTermsOfServiceUserLink getTOSLinkFromUser(User user) {
		// Get by reference to the user
		ConfigTermsOfServiceUserLink userTOS = PersistenceManager.getObject(ConfigTermsOfServiceUserLink.class, 
				Query.select(ConfigTermsOfServiceUserLink.class)
				.equals(Properties.USER, user)
				.orderBy(Properties.ID, true)
				.toString() );
		
		// Get by email (in the case of an old TOS link that does not use references)
		if( userTOS == null && user.getEmail() != null ) {
			userTOS = PersistenceManager.getObject(ConfigTermsOfServiceUserLink.class, 
					Query.select(ConfigTermsOfServiceUserLink.class)
					.equals(Properties.EMAIL, user.getEmail())
					.orderBy(Properties.ID, true)
					.toString() );
		}
		
		// Get by name (in the case of an old TOS link that does not use references)
		if( userTOS == null ) {
			// Built the same way as in the constructor, so a null first or last name matches the
			// text "null".
			String userName = user.getFirstName()+" "+user.getLastName();
			userTOS = PersistenceManager.getObject(ConfigTermsOfServiceUserLink.class, 
					Query.select(ConfigTermsOfServiceUserLink.class)
					.equals(Properties.USER_NAME, userName)
					.orderBy(Properties.ID, true)
					.toString() );
			
			// A name match that already has an email is not accepted
			if( userTOS == null ) return null;
			else if( userTOS.getEmail()!= null && !userTOS.getEmail().isEmpty() ) return null;
		}
		
		// Associate the ConfigTermsOfServiceUserLink to a valid user reference if it was by email or name
		if( userTOS.getUser() == null ) {
			userTOS.setUser(user);
			userTOS.save();
		}
		
		// Copy the user's email onto the link
		if( // the user has an email
			user.getEmail() != null && !user.getEmail().isEmpty() 
			) {
			// Runs whenever the user has an email, overwriting and saving even if the link already
			// holds the same value.
			userTOS.setEmail(user.getEmail());
			userTOS.save();
		}
		
		return userTOS;
	}
	
	public String getEmail() { 
		return email; 
	}

	public void setEmail(String email) {
		this.email = email;
	}
	
	public Date getAgreedAt() {
		return agreedAt;
	}
	
	public void setAgreedAt(Date agreedAt) {
		this.agreedAt = agreedAt;
	}

	public String getTOSVersion() {
		return version;
	}

	public void setTOSVersion(String version) {
		this.version = version;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public User getUser() {
		return user.get();
	}

	public void setUser(User user) {
		this.user.set(user);
	}

	public String toString() {
		return version == null ? "No Version" : version;
	}
	
	@Override
	public void save() {
		PersistenceManager.save(this);
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	@Override
	public void delete() {
		PersistenceManager.delete(this);
	}

	@Override
	public void prepareForSave(SaveContext context) {}
}
