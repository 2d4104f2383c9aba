/*
 * Maps the single row of config_integration_respak, which holds a server string and a port, and
 * hands it out through getInstance from a SingletonReference. Both setters are protected, so only
 * this package and subclasses can change the values.
 */
package melvefen.database.integration;

import au.com.melvefen.persistence.DBMapping;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.reference.SingletonReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.AccessType;

@Entity()
@Table(name="config_integration_respak")
@AccessType("property")
@DBMapping(DBMapping.Mapping.Row)
public class RespakConfiguration extends PersistentObject
{
    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property SERVER;
        public PropertiedObject.Property PORT;
    }

    public static final Props Properties = new Props();

    /**
     * Raw Reference type, so getInstance casts the result.
     */
    private static Reference instance = new SingletonReference<RespakConfiguration>(RespakConfiguration.class);

    /**
     * Field initialisers give each new object a server string and port 5602 until other values
     * come in through the setters.
     */
    private String server = "Melvefen";
    private int port = 5602;

    public static RespakConfiguration getInstance()
    {
        return (RespakConfiguration) instance.get();
    }

    @Column(name="Port")
    public int getPort()
    {
        return port;
    }

    protected void setPort(int port)
    {
        this.port = port;
    }

    /**
     * The column holds the server string exactly as given; no format check is made.
     */
    @Column(name="Respak Machine IP Address")
    public String getServer()
    {
        return server;
    }

    protected void setServer(String server)
    {
        this.server = server;
    }
}
