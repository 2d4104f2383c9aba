/*
 * JAXB-bound record for one player entry, mapping plr-* child elements to string fields with
 * read-only getters. Every value, including dates and the point balance, stays raw text for
 * callers to parse.
 */
package melvefen.integration.loyalty.trac;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "plr-detailItems")
public class TracDetailItems
{
    @XmlElement(name = "plr-number")
    private String plrnumber;

    @XmlElement(name = "plr-firstname")
    private String plrfirstname;

    @XmlElement(name = "plr-preferredname")
    private String plrpreferredname;

    /**
     * Bound to plr-lastname1, so only an element with exactly that name fills the last name;
     * otherwise it stays null.
     */
    @XmlElement(name = "plr-lastname1")
    private String plrlastname;

    @XmlElement(name = "plr-birthday")
    private String plrbirthday;

    @XmlElement(name = "plr-lastactivity")
    private String plrlastactivity;

    @XmlElement(name = "plr-pointbalance")
    private String plrpointbalance;

    /**
     * Kept as raw text; nothing here converts it to a boolean.
     */
    @XmlElement(name = "plr-inactive")
    private String plrinactive;

    public String getPlrnumber()
    {
        return plrnumber;
    }

    public String getPlrfirstname()
    {
        return plrfirstname;
    }

    public String getPlrpreferredname()
    {
        return plrpreferredname;
    }

    public String getPlrlastname()
    {
        return plrlastname;
    }

    public String getPlrbirthday()
    {
        return plrbirthday;
    }

    public String getPlrlastactivity()
    {
        return plrlastactivity;
    }

    public String getPlrpointbalance()
    {
        return plrpointbalance;
    }

    public String getPlrinactive()
    {
        return plrinactive;
    }
}
