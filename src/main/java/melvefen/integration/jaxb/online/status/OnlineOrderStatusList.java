package melvefen.integration.jaxb.online.status;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for OnlineOrderStatusList complex type.
 * <p/>
 * The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="OnlineOrderStatusList">
 *   &lt;sequence>
 *     &lt;element name="onlineOrderStatus" type="{http://www.melvefen.com.au/xmlintegration/public/onlineorderstatus}OnlineOrderStatusEntry" maxOccurs="unbounded" minOccurs="0"/>
 *     &lt;element name="orderSource" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 * <p/>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OnlineOrderStatusList", propOrder = {
        "onlineOrderStatus",
        "orderSource"
})
public class OnlineOrderStatusList {

    // May be null. Read it through getOnlineOrderStatus, which never returns null. Output order
    // follows propOrder: all onlineOrderStatus entries first, then orderSource.
    protected List<OnlineOrderStatusEntry> onlineOrderStatus;
    // Null leaves the orderSource element out, which the schema allows with minOccurs 0.
    protected String orderSource;

    /**
     * Gets the value of the onlineOrderStatus property.
     * <p/>
     * <p/>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list
     * will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the onlineOrderStatus property.
     * <p/>
     * For example, to add a new item, do as follows:
     * <p/>
     * <pre>
     * getOnlineOrderStatus().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list {@link OnlineOrderStatusEntry }
     */
    public List<OnlineOrderStatusEntry> getOnlineOrderStatus() {
        // The list is created on first access and kept, so callers can add to it directly. An
        // empty list and a null field both produce no onlineOrderStatus elements.
        if (onlineOrderStatus == null) {
            onlineOrderStatus = new ArrayList<OnlineOrderStatusEntry>();
        }
        return this.onlineOrderStatus;
    }

    /**
     * Gets the value of the orderSource property.
     *
     * @return possible object is {@link String }
     */
    public String getOrderSource() {
        return orderSource;
    }

    /**
     * Sets the value of the orderSource property.
     *
     * @param value allowed object is {@link String }
     */
    public void setOrderSource(String value) {
        this.orderSource = value;
    }

}
