/*
 * Persistent connection settings for one web service integration, stored as a row in
 * config_integration_webservice. Each field is a plain column with a getter and a setter, and the
 * service type decides which credential fields a caller fills. save, delete and hasChanged pass
 * the object to PersistenceManager, and prepareForSave does nothing, so values are stored exactly
 * as the setters left them.
 */
package melvefen.database.integration.webservice;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Connection settings for one third party web service: address, credentials and, for OAuth
 * integrations, the tokens and their expiry. Owned by the integration config that references it.
 */
@Entity
@Table(name = "config_integration_webservice")
public class WebserviceIntegrationConfig extends PersistentObject implements Saveable {

    /**
     * Query descriptors, one per persisted field below.
     */
    public static final Props Properties = new Props();
    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property<WebserviceIntegrationType> WEBSERVICE_TYPE;
        public PropertiedObject.Property<String> DESCRIPTION;
        public PropertiedObject.Property<String> USERNAME;
        public PropertiedObject.Property<String> PASSWORD;
        public PropertiedObject.Property<String> PRIVATE_KEY;
        public PropertiedObject.Property<String> CONSUMER_KEY;
        public PropertiedObject.Property<String> SECRET_KEY;
        public PropertiedObject.Property<String> URL;
        public PropertiedObject.Property<String> ENDPOINT_URL;
        public PropertiedObject.Property<String> CLIENT_ID;
        public PropertiedObject.Property<String> CLIENT_SECRET;
        public PropertiedObject.Property<String> ACCESS_TOKEN;
        public PropertiedObject.Property<String> REFRESH_TOKEN;
        public PropertiedObject.Property<Date> EXPIRES;
        public PropertiedObject.Property<String> TENANT_ID;
        public PropertiedObject.Property<String> ORGANISATION;
        public PropertiedObject.Property<Integer> CONNECTION_TIMEOUT;
        public PropertiedObject.Property<Integer> READ_TIMEOUT;
    }

    /**
     * Stored in the column named type, not webservice_type.
     */
    private WebserviceIntegrationType webserviceType;
    private String description;
    private String username;
    /**
     * Credentials are kept in ordinary string columns, in whatever form the caller set them;
     * nothing in this class transforms them.
     */
    private String password;
    private String privateKey;
    private String consumerKey;
    private String secretKey;
    /**
     * Two addresses are kept, url and endpointUrl, and each is set on its own; nothing here
     * derives one from the other.
     */
    private String url;
    private String endpointUrl;
    private String clientId;
    private String clientSecret;
    /**
     * The token fields and expires change only through their setters; nothing in this class
     * compares expires with the current time.
     */
    private String accessToken;
    private String refreshToken;
    private Date expires;
    private String tenantId;
    private String organisation;
    /**
     * Integer rather than int, so an unset timeout stays null instead of becoming zero, and
     * readers must handle null.
     */
    private Integer connectionTimeout;
    private Integer readTimeout;

    public WebserviceIntegrationConfig() {
    }

    /**
     * The Column annotations sit on the getters, so each column is mapped through its property
     * rather than directly on the field.
     */
    @Column(name = "type")
    public WebserviceIntegrationType getWebserviceType() {
        return webserviceType;
    }

    public void setWebserviceType(WebserviceIntegrationType webserviceType) {
        this.webserviceType = webserviceType;
    }

    @Column(name = "description")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Column(name = "username")
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Column(name = "password")
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Column(name = "private_key")
    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    @Column(name = "consumer_key")
    public String getConsumerKey() {
        return consumerKey;
    }

    public void setConsumerKey(String consumerKey) {
        this.consumerKey = consumerKey;
    }

    @Column(name = "secret_key")
    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    @Column(name = "url")
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Column(name = "endpoint_url")
    public String getEndpointUrl() {
        return endpointUrl;
    }

    public void setEndpointUrl(String endpointUrl) {
        this.endpointUrl = endpointUrl;
    }

    @Column(name = "client_id")
    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Column(name = "client_secret")
    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    @Column(name = "access_token")
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Column(name = "refresh_token")
    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @Column(name = "expires")
    public Date getExpires() {
        return expires;
    }

    public void setExpires(Date expires) {
        this.expires = expires;
    }

    @Column(name = "tenant_id")
    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    @Column(name = "organisation")
    public String getOrganisation() {
        return organisation;
    }

    public void setOrganisation(String organisation) {
        this.organisation = organisation;
    }

    @Column(name = "connection_timeout")
    public Integer getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(Integer connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    @Column(name = "read_timeout")
    public Integer getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(Integer readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * Nothing is normalised or validated before a save.
     */
    @Override
    public void prepareForSave(SaveContext ctx) {
    }

    @Override
    public void save() {
        // Changes made through the setters reach the table only when save is called.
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
}
