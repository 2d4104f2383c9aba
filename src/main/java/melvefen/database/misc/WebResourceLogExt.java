/*
 * Keeps the bulky detail of a logged request (request header, request body and response body) in
 * its own table, linked one-to-one to a WebResourceLog through a foreign key column. The link is
 * held in a Reference that is set by the constructor, and its setter is protected. save() goes
 * straight to PersistenceManager. delete() always throws, so rows cannot be removed through this
 * class. hasChanged answers with isPersistent() rather than comparing state.
 */
package melvefen.database.misc;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "system_web_resource_log_ext")
@AccessType(value = "property")
public class WebResourceLogExt extends PersistentObject implements Saveable {
	public static final WebResourceLogExt.Props Properties = new WebResourceLogExt.Props();
	
	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<WebResourceLog> WEB_RESOURCE_LOG;
		public PropertiedObject.Property<String> REQUEST_HEADER;
		public PropertiedObject.Property<String> REQUEST_BODY;
		public PropertiedObject.Property<String> RESPONSE_BODY;
	}

	@Deprecated
	public WebResourceLogExt() {
	}
	
	public WebResourceLogExt(WebResourceLog webResourceLog) {
		// Field initialisers run before the constructor body, so the Reference declared further
		// down already exists here.
		this.webResourceLog.set(webResourceLog);
	}
	
	/**
	 * Built from the static Properties descriptor, which is initialised when the class loads,
	 * before any instance exists.
	 */
	private Reference<WebResourceLog> webResourceLog = createReference(Properties.WEB_RESOURCE_LOG);
	private String requestHeader;
	private String requestBody;
	private String responseBody;
	
	@OneToOne
	@JoinColumn(name = "FK_system_web_resource_log")
	public WebResourceLog getWebResourceLog() {
		return this.webResourceLog.get();
	}
	
	protected void setWebResourceLog(WebResourceLog webResourceLog) {
		this.webResourceLog.set(webResourceLog);
	}
	
	@Column(name = "request_header")
	public String getRequestHeader() {
		return this.requestHeader;
	}
	
	public void setRequestHeader(String hdr) {
		this.requestHeader = hdr;
	}
	
	@Column(name = "request_body")
	public String getRequestBody() {
		return this.requestBody;
	}
	
	public void setRequestBody(String body) {
		this.requestBody = body;
	}
	
	@Column(name = "response_body")
	public String getResponseBody() {
		return this.responseBody;
	}
	
	public void setResponseBody(String body) {
		this.responseBody = body;
	}
	
	@Override
	public void save() {
		PersistenceManager.save(this);
	}
	
	@Override
	public void delete() {
		// Every call fails; no removal path exists for these records.
		throw new UnsupportedOperationException("Web resource log ext cannot be deleted.");
	}
	
	@Override
	public boolean hasChanged() {
		// A saved instance always reports true here and a new one false, whatever its fields hold.
		return this.isPersistent();
	}

	@Override
	public void prepareForSave(SaveContext context) {
	}
	
}
