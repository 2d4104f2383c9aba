package melvefen.database.message;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.encryption.BlowfishEasy;

import org.hibernate.annotations.AccessType;

/**
 * Used to store paramters to set up a mail server connection
 *
 */
@Entity
@Table(name = "config_mail_server")
@AccessType("property")
public class MailServer extends PersistentObject implements Saveable {

    /**
     * setPasswordRaw encrypts with this value and getPasswordRaw decrypts with it, so changing it
     * leaves already stored passwords unreadable.
     */
    public static final String BLOWFISH_ENCRYPTER_DEFINITION = "MAIL_SERVER_KEY_PLACEHOLDER";
    /**
     * Transient and built lazily by getBlowFish, so it is never persisted.
     */
    private transient BlowfishEasy blowFishEncrypter;
    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props {

        public PropertiedObject.Property TYPE;
        public PropertiedObject.Property HOST;
        public PropertiedObject.Property PORT;
        public PropertiedObject.Property SSL_CONNECTION;
        public PropertiedObject.Property TLS_CONNECTION;
        public PropertiedObject.Property USERNAME;
        public PropertiedObject.Property PASSWORD;
        public PropertiedObject.Property PASSWORD_RAW;
    }
    private String type;
    private String host;
    private int port;
    private boolean sslConnection;
    private boolean tlsConnection;
    private String username;
    private String password;
    /**
     * Holds the plain-text password. Only the encrypted password property is mapped to a column.
     */
    private String passwordRaw;

    /**
     * A string descrtiption used to identifiy this mail server. This can be one
     * of following Mail server used to send mail on behalf if the melvefen
     * installation. This mail server may be different to the REsellers and used
     * to send mails to the Reseller Feedback mail server used to send mails to
     * the Reseller
     */
    @Column(name="type")
    public String getType() {
        return type;
    }

    /**
     * The host address of the server
     */
    @Column(name="host")
    public String getHost() {
        return host;
    }

    /**
     * The port which the server listens to
     */
    @Column(name="port")
    public int getPort() {
        return port;
    }

    /**
     * Whether the server uses SSL or not
     */
    @Column(name="ssl_connection")
    public boolean isSslConnection() {
        return sslConnection;
    }

    /**
     * Whether the server uses TLS or not
     */
    @Column(name="tls_connection")
    public boolean isTlsConnection() {
        return tlsConnection;
    }

    /**
     * The username to use with the mail server if required
     */
    @Column(name="username")
    public String getUsername() {
        return username;
    }

    /**
     * The option password to use with the mail server if required
     */
    @Column(name="password")
    private String getPassword() {
        // Private but mapped. With property access, the persistence layer reads and writes the
        // encrypted value through this pair, while other code sees only the raw form.
        return password;
    }

    /**
     * The decryped password as set by setPasswordRaw
     */
    @Transient
    public String getPasswordRaw() {
        // Decrypts once and caches the result. A missing or empty stored password yields ""
        // without using the cipher.
        if (passwordRaw == null) {
            if (getPassword() == null || getPassword().equals("")) return ""; //stored password is null then stored raw should also be
            try {
                passwordRaw = getBlowFish().decryptString(getPassword());
            } catch (IllegalArgumentException ex) {
                // A decryption failure is logged, not thrown, and null is returned. passwordRaw
                // stays null, so the next call tries again.
                MelveFen.LOG.error("Cannot decrypt the password ", ex);
            }
        }
        return passwordRaw;
    }

    /**
     * Loads the mail server from the database
     *
     * @param type the same string as used in the Create Server method
     * @return the mailserver with that type or null if one has not been made yet
     */
    public static MailServer getMailServer(String type) {
        ObjectQuery query = Query.select(MailServer.class).equals(Properties.TYPE, type);
        // At head office, the match is narrowed to rows whose store ID is 0.
        if(PersistenceManager.getPersistenceDelegate().isHeadOffice()) query.equals(Properties.STORE_ID, 0.0);
        // The query text carries its values inline, so no parameters are passed.
        return PersistenceManager.getObject(MailServer.class, query.toString(), null);
    }

    /**
     * Creates an returns a mail server of this type from the database, will
     * create a new mail server with the given type if none found.
     *
     * @param type the same string as used in the Create Server method
     * @return the mailserver with that type, or a new unsaved one if none
     * has been made yet
     */
    public static MailServer createServer(String type) {
        MailServer server = getMailServer(type);
        // The new server is not saved here. Its defaults are an empty host and username, port 0,
        // and TLS on with SSL off.
        if (server == null) {
            server = new MailServer();
            server.setType(type);
            server.setUsername("");
            server.setHost("");
            server.setPasswordRaw("");
            server.setPort(0);
            server.setSslConnection(false);
            server.setTlsConnection(true);
        }

        return server;
    }

    /**
     * @see #getHost()
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * @see #getPort()
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * @see #isSslConnection()
     */
    public void setSslConnection(boolean ssl) {
        this.sslConnection = ssl;
    }

    /**
     * @see #isTlsConnection()
     */
    public void setTlsConnection(boolean tls) {
        this.tlsConnection = tls;
    }

    /**
     * @see #getUsername()
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * @see #getPassword()
     */
    private void setPassword(String password) {
        this.password = password;
    }

    /**
     * Encrypts the password to be stored
     *
     * @param uncryptedPassword the password to be used in the mail server
     */
    public void setPasswordRaw(String uncryptedPassword) {
        // The raw value is kept even if encryption fails. The failure is only logged, and the
        // stored password keeps its previous value.
        this.passwordRaw = uncryptedPassword;
        try {
            this.setPassword(getBlowFish().encryptString(uncryptedPassword));
        } catch (IllegalArgumentException ex) {
            MelveFen.LOG.error("Cannot encrypt the password ", ex);
        }
    }

    /**
     * For shops that store the key passwords and emails in the table remember
     * that this server is the smtp server.
     */
    protected void setType(String type) {
        this.type = type;
    }

    @Override
    public void prepareForSave(SaveContext saveContext) {
    }

    @Override
    public void save() {
        // Must run before PersistenceManager.save so the adjusted TLS flag is what gets written.
        validateSSLandTSLSettings(this);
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

    @Transient
    private BlowfishEasy getBlowFish() {
        if (this.blowFishEncrypter == null) {
            // Created on first use and reused for both encryption and decryption.
            this.blowFishEncrypter = new BlowfishEasy(BLOWFISH_ENCRYPTER_DEFINITION);
        }

        return this.blowFishEncrypter;
    }
    
    // SSL and TLS are exclusive; SSL wins when both are set
    private void validateSSLandTSLSettings(MailServer mailServerObject) {
        if(mailServerObject.isSslConnection()&&mailServerObject.isTlsConnection()) mailServerObject.setTlsConnection(false);
    }
}
