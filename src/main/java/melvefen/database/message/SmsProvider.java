/*
 * Holds SMS sending settings as a row of config_sms_provider: a provider type, email fields, a
 * URL, a number prefix and placeholder key/value pairs. getProvider loads the row to use and
 * filters by store at head office. getPrefixValidated turns the stored prefix into bare digits.
 * The entity is mapped through its getters and hands save, delete and change checks to
 * PersistenceManager.
 */
package melvefen.database.message;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "config_sms_provider")
@AccessType("property")
public class SmsProvider extends PersistentObject implements Saveable {
	public final static Props Properties = new Props();
    /**
     * The first four descriptors use raw types, which raise the warnings this annotation silences;
     * the rest are typed.
     */
    @SuppressWarnings("rawtypes")
	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property EMAIL_SUFFIX;
		public PropertiedObject.Property SUBJECT;
		public PropertiedObject.Property SENDER_EMAIL;
		public PropertiedObject.Property SENDER_NAME;
		
		/**
		 * Typed descriptors for the provider type, URL, prefix and placeholder settings, matching
		 * the fields below.
		 */
		public PropertiedObject.Property<SMSProviderType> PROVIDER_TYPE;
		public PropertiedObject.Property<String> URL;
		public PropertiedObject.Property<String> PREFIX;
		public PropertiedObject.Property<String> PLACEHOLDER_MESSAGE_KEY;
		public PropertiedObject.Property<String> PLACEHOLDER_NUMBER_KEY;
		public PropertiedObject.Property<String> PLACEHOLDER_1_KEY;
		public PropertiedObject.Property<String> PLACEHOLDER_1_VALUE;
		public PropertiedObject.Property<String> PLACEHOLDER_2_KEY;
		public PropertiedObject.Property<String> PLACEHOLDER_2_VALUE;
		public PropertiedObject.Property<String> PLACEHOLDER_3_KEY;
		public PropertiedObject.Property<String> PLACEHOLDER_3_VALUE;
		public PropertiedObject.Property<String> PLACEHOLDER_4_KEY;
		public PropertiedObject.Property<String> PLACEHOLDER_4_VALUE;
		public PropertiedObject.Property<String> PLACEHOLDER_5_KEY;
		public PropertiedObject.Property<String> PLACEHOLDER_5_VALUE;
		

	}
	
	private String emailSuffix;
	private String subject;
	private String senderEmail;
	private String senderName;
	
	private SMSProviderType providerType;
	private String url;
	private String prefix;
	private String placeholderMessageKey;
	private String placeholderNumberKey;
	/**
	 * Five numbered key/value pairs, each mapped to its own placeholder_N_key and
	 * placeholder_N_value column.
	 */
	private String placeholder1Key;
	private String placeholder1Value;
	private String placeholder2Key;
	private String placeholder2Value;
	private String placeholder3Key;
	private String placeholder3Value;
	private String placeholder4Key;
	private String placeholder4Value;
	private String placeholder5Key;
	private String placeholder5Value;   

	/**
	 * No-argument constructor so Hibernate can instantiate rows; every setting starts as null
	 * until set.
	 */
	public SmsProvider() {
	}

	@Column(name = "email_suffix")
	public String getEmailSuffix() {
		return emailSuffix;
	}

	@Column(name = "subject")
	public String getSubject() {
		return subject;
	}

	@Column(name = "sender_email")
	public String getSenderEmail() {
		return senderEmail;
	}
	
	@Column(name = "sender_name")
	public String getSenderName() {
		return senderName;
	}

	
	/**
	 * Builds a select over all providers and, at head office only, narrows it to store 0.
	 * Elsewhere no filter is added, so when several rows exist, which one comes back is left to
	 * PersistenceManager.getObject.
	 */
	public static SmsProvider getProvider() {
        ObjectQuery query = Query.select(SmsProvider.class);
        
        // head office only uses the provider configured for store 0
        if(PersistenceManager.getPersistenceDelegate().isHeadOffice())
        {
        	// STORE_ID comes from the inherited Props, and 0D passes the store id as a double.
        	query.equals(Properties.STORE_ID, 0D);
        }
        
        return PersistenceManager.getObject(SmsProvider.class, query.toString());
    }

	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public void setEmailSuffix(String emailSuffix) {
		this.emailSuffix = emailSuffix;
	}

	public void setSenderEmail(String senderEmail) {
		this.senderEmail = senderEmail;
	}
	
	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}
	
	/**
	 * Nothing needs preparing before a save, since all state is in the mapped columns.
	 */
	@Override
	public void prepareForSave(SaveContext context) {
	}

	/**
	 * save, delete and hasChanged pass this entity to PersistenceManager with no local logic.
	 */
	@Override
	public void save() {
		PersistenceManager.save(this);
	}

	@Override
	public void delete() {
		PersistenceManager.delete(this);
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	/**
	 * Stored as the constant's name, e.g. "HTTP", so renaming a constant breaks rows already
	 * saved.
	 */
	@Column(name = "provider_type")
	@Enumerated(EnumType.STRING)
	public SMSProviderType getProviderType() {
		return providerType;
	}

	public void setProviderType(SMSProviderType providerType) {
		this.providerType = providerType;
	}

	@Column(name = "url")
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Column(name = "prefix")
	public String getPrefix() {
		return prefix;
	}
	
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	
	@Column(name = "placeholder_message_key")
	public String getPlaceholderMessageKey() {
		return placeholderMessageKey;
	}

	public void setPlaceholderMessageKey(String placeholderMessageKey) {
		this.placeholderMessageKey = placeholderMessageKey;
	}
	
	@Column(name = "placeholder_number_key")
	public String getPlaceholderNumberKey() {
		return placeholderNumberKey;
	}
	
	public void setPlaceholderNumberKey(String placeholderNumberKey) {
		this.placeholderNumberKey = placeholderNumberKey;
	}
	
	@Column(name = "placeholder_1_key")
	public String getPlaceholder1Key() {
		return placeholder1Key;
	}
	
	public void setPlaceholder1Key(String placeholder1Key) {
		this.placeholder1Key = placeholder1Key;
	}

	@Column(name = "placeholder_1_value")
	public String getPlaceholder1Value() {
		return placeholder1Value;
	}

	public void setPlaceholder1Value(String placeholder1Value) {
		this.placeholder1Value = placeholder1Value;
	}

	@Column(name = "placeholder_2_key")
	public String getPlaceholder2Key() {
		return placeholder2Key;
	}

	public void setPlaceholder2Key(String placeholder2Key) {
		this.placeholder2Key = placeholder2Key;
	}

	@Column(name = "placeholder_2_value")
	public String getPlaceholder2Value() {
		return placeholder2Value;
	}

	public void setPlaceholder2Value(String placeholder2Value) {
		this.placeholder2Value = placeholder2Value;
	}
	
	@Column(name = "placeholder_3_key")
	public String getPlaceholder3Key() {
		return placeholder3Key;
	}

	public void setPlaceholder3Key(String placeholder3Key) {
		this.placeholder3Key = placeholder3Key;
	}
	
	@Column(name = "placeholder_3_value")
	public String getPlaceholder3Value() {
		return placeholder3Value;
	}
	
	public void setPlaceholder3Value(String placeholder3Value) {
		this.placeholder3Value = placeholder3Value;
	}
	
	@Column(name = "placeholder_4_key")
	public String getPlaceholder4Key() {
		return placeholder4Key;
	}
	
	public void setPlaceholder4Key(String placeholder4Key) {
		this.placeholder4Key = placeholder4Key;
	}
	
	@Column(name = "placeholder_4_value")
	public String getPlaceholder4Value() {
		return placeholder4Value;
	}
	
	public void setPlaceholder4Value(String placeholder4Value) {
		this.placeholder4Value = placeholder4Value;
	}
	
	@Column(name = "placeholder_5_key")
	public String getPlaceholder5Key() {
		return placeholder5Key;
	}
	
	public void setPlaceholder5Key(String placeholder5Key) {
		this.placeholder5Key = placeholder5Key;
	}
	
	@Column(name = "placeholder_5_value")
	public String getPlaceholder5Value() {
		return placeholder5Value;
	}
	
	public void setPlaceholder5Value(String placeholder5Value) {
		this.placeholder5Value = placeholder5Value;
	}
	
	/**
	 * Transient stops Hibernate from mapping this derived getter as a column under property
	 * access. It keeps only digit characters and drops zeros until the first non-zero digit, e.g.
	 * "+0061 4" gives "614". An empty prefix gives "", and prefix must not be null.
	 */
	@Transient
	public String getPrefixValidated() {
		String formattedPrefix = "";
		if(!this.prefix.isEmpty()){
			for(int i = 0; i!= this.prefix.length(); i++){
				if(Character.isDigit(this.prefix.charAt(i))){
					// A zero is appended only once some digit has already been kept, which strips
					// leading zeros but keeps inner ones: "0102" gives "102".
					if(formattedPrefix.length() > 0 || this.prefix.charAt(i) != '0'){
						formattedPrefix += this.prefix.charAt(i);
					}
				}
			}
		}
		return formattedPrefix;
	}
	/**
	 * True only for a non-empty string whose every char passes Character.isDigit, which also
	 * accepts non-ASCII digits; null and "" give false.
	 */
	private boolean IsNumeric(String s){
		if(s == null){
			return false;
		}
		if(s.length() == 0){
			return false;
		}
		for(int i = 0;i<s.length();i++){
			if(!Character.isDigit(s.charAt(i))){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Two ways of sending. register maps each constant's name to the constant, e.g. "Email" to
	 * Email, and is filled once in the static block when the enum loads.
	 */
	public enum SMSProviderType {
		Email, HTTP;
	    
		/**
		 * Public and shared; getRegister returns this same map, not a copy.
		 */
		public final static Map<String, SMSProviderType> register = new HashMap<>();
		  
	    static {
	      // toString is not overridden, so the keys equal the constant names.
	      for (SMSProviderType v : SMSProviderType.values()) {
	    	  register.put(v.toString(), v);
	      }
	    }
	  
	    public final static Map<String, SMSProviderType> getRegister() {
	      return register;
	    }
	  }
}
