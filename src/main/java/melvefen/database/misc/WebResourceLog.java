/*
 * Records one web request as a row: the HTTP method, URI, query string, remote address, host and
 * user, and the response status, plus three forms of its creation moment. The constructor fills
 * the request fields, and callers set the query string and status through setters afterwards.
 * save() stamps all three creation fields from one clock reading when the caller left them empty,
 * then hands the object to PersistenceManager. delete and hasChanged also go to
 * PersistenceManager. With property access, the annotated getters and setters, not the fields,
 * carry values to and from the table.
 */
package melvefen.database.misc;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.DateTimeUtils;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "system_web_resource_log")
@AccessType(value = "property")
public class WebResourceLog extends PersistentObject implements Saveable {
	public static final WebResourceLog.Props Properties = new WebResourceLog.Props();
	/**
	 * Full timestamp, mapped as TIMESTAMP.
	 */
	private Date creationDate;
	/**
	 * Time of day only, mapped as TIME; its setter always passes the value through
	 * DateTimeUtils.cleanDatePart.
	 */
	private Date creationTime;
	/**
	 * Text form of the creation moment; save() writes it with milliseconds.
	 */
	private String creationDateTime;
	private String httpMethod;
	private String uri;
	private String queryString;
	private String remoteAddress;
	private String remoteHost;
	private String remoteUser;
	/**
	 * A primitive, so a record saved without setResponseStatus stores 0.
	 */
	private int responseStatus;

	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<Date> CREATION_DATE;
		public PropertiedObject.Property<Date> CREATION_TIME;
		public PropertiedObject.Property<String> CREATION_DATETIME;
		public PropertiedObject.Property<String> HTTP_METHOD;
		public PropertiedObject.Property<String> URI;
		public PropertiedObject.Property<String> QUERY_STRING;
		public PropertiedObject.Property<String> REMOTE_ADDRESS;
		public PropertiedObject.Property<String> REMOTE_HOST;
		public PropertiedObject.Property<String> REMOTE_USER;
		public PropertiedObject.Property<Integer> RESPONSE_STATUS;
	}
	
	@Deprecated
	public WebResourceLog() {
	}
	
	/**
	 * Leaves the query string, response status and all three creation fields unset; save()
	 * supplies the creation fields.
	 */
	public WebResourceLog(String httpMethod, String uri, String remoteAddress, String remoteHost, String remoteUser) {
		this.httpMethod = httpMethod;
		this.uri = uri;
		this.remoteAddress = remoteAddress;
		this.remoteHost = remoteHost;
		this.remoteUser = remoteUser;
	}
	
	@Column(name = "creation_date")
	@Temporal(value = TemporalType.TIMESTAMP)
	public Date getCreationDate() {
		return creationDate;
	}
	
	public void setCreationDate(Date date) {
		this.creationDate = date;
	}
	
	@Column(name = "creation_time")
	@Temporal(value = TemporalType.TIME)
	public Date getCreationTime() {
		return this.creationTime;
	}
	
	/** Clean out only the date part */
	public void setCreationTime(Date creationTime) {
		// The stored value can differ from the argument, and this holds for the value save()
		// passes in as well.
		this.creationTime = DateTimeUtils.cleanDatePart(creationTime, true);
	}
	
	@Column(name = "http_method")
	public String getHttpMethod() {
		return this.httpMethod;
	}
	
	public void setHttpMethod(String httpMethod) {
		this.httpMethod = httpMethod;
	}
	
	@Column(name = "uri")
	public String getUri() {
		return this.uri;
	}
	
	public void setUri(String uri) {
		this.uri = uri;
	}
	
	@Column(name = "query_string")
	public String getQueryString() {
		return this.queryString;
	}
	
	public void setQueryString(String queryStr) {
		this.queryString = queryStr;
	}

	@Column(name = "remote_address")
	public String getRemoteAddress() {
		return this.remoteAddress;
	}
	
	public void setRemoteAddress(String address) {
		this.remoteAddress = address;
	}
	
	@Column(name = "remote_host")
	public String getRemoteHost() {
		return this.remoteHost;
	}
	
	public void setRemoteHost(String host) {
		this.remoteHost = host;
	}
	
	@Column(name = "remote_user")
	public String getRemoteUser() {
		return this.remoteUser;
	}
	
	public void setRemoteUser(String user) {
		this.remoteUser = user;
	}
	
	@Column(name = "response_status")
	public int getResponseStatus() {
		return this.responseStatus;
	}
	
	public void setResponseStatus(int status) {
		this.responseStatus = status;
	}

	@Override
	public void prepareForSave(SaveContext context) {
	}
	
	@Override
	public void save() {
		// The fields are filled only when all three are null. If a caller set any one of them, for
		// example only creationDate, the other two are saved as null.
		if (this.creationDate == null && this.creationTime == null && this.creationDateTime == null) {
			// All three fields come from one Date, so the date, the time and the formatted string
			// describe the same instant.
			Date today = new Date();
			String formattedDateTime = DateTimeUtils.formatWithMilliseconds(today);
			this.setCreationDate(today);
			this.setCreationTime(today);
			this.setCreationDateTime(formattedDateTime);
		}
		
		// Stamping happens before this call so that the filled values are written with the row.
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

	@Column(name = "creation_date_time")
	public String getCreationDateTime() {
		return this.creationDateTime;
	}

	public void setCreationDateTime(String creationDateTime) {
		this.creationDateTime = creationDateTime;
	}

}
