/*
 * JAXB-bound wrapper for a plr-detail element, exposing its repeated plr-detailItems children as
 * an array of player records.
 */
package melvefen.integration.loyalty.trac;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "plr-detail")
class PlayerSearchDetail
{
    @XmlElement(name = "plr-detailItems")
    private TracDetailItems[] detailItems;

    public TracDetailItems[] getPlrdetail()
    {
	return detailItems;
    }

}
