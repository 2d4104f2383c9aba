package melvefen.integration.jaxb.online.status;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Java class for OnlineOrderStatusEntry complex type. <p> The following schema fragment specifies the expected content
 * contained within this class. <p>
 *
 * <pre>
 * &lt;complexType name="OnlineOrderStatusEntry">
 *   &lt;attribute name="orderExtId" type="{http://www.w3.org/2001/XMLSchema}string" />
 *   &lt;attribute name="orderId" type="{http://www.w3.org/2001/XMLSchema}long" />
 *   &lt;attribute name="creationDatetime" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *   &lt;attribute name="expectedReadyTime" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *   &lt;attribute name="requestDatetime" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *   &lt;attribute name="statusCode" type="{http://www.melvefen.com.au/xmlintegration/public/onlineorderstatus}StatusCodeType" />
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OnlineOrderStatusEntry")
public class OnlineOrderStatusEntry {

    /**
     * Every property is an attribute and none is a child element, so this type needs no propOrder.
     */
    @XmlAttribute(name = "orderExtId")
    protected String orderExtId;
    /**
     * Boxed so that an unset id differs from zero. Null leaves the orderId attribute out, while 0
     * is written as orderId="0".
     */
    @XmlAttribute(name = "orderId")
    protected Long orderId;
    @XmlAttribute(name = "creationDatetime")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar creationDatetime;
    @XmlAttribute(name = "expectedReadyTime")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar expectedReadyTime;
    @XmlAttribute(name = "requestDatetime")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar requestDatetime;
    /**
     * Null leaves statusCode out of the output.
     */
    @XmlAttribute(name = "statusCode")
    protected StatusCodeType statusCode;

    /**
     * Gets the value of the orderExtId property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getOrderExtId() {
        return orderExtId;
    }

    /**
     * Sets the value of the orderExtId property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setOrderExtId(String value) {
        this.orderExtId = value;
    }

    /**
     * Gets the value of the orderId property.
     *
     * @return possible object is {@link Long }
     *
     */
    public Long getOrderId() {
        return orderId;
    }

    /**
     * Sets the value of the orderId property.
     *
     * @param value allowed object is {@link Long }
     *
     */
    public void setOrderId(Long value) {
        this.orderId = value;
    }

    /**
     * Gets the value of the creationDatetime property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getCreationDatetime() {
        return creationDatetime;
    }

    /**
     * Sets the value of the creationDatetime property.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setCreationDatetime(XMLGregorianCalendar value) {
        // Stores the caller's calendar object itself. XMLGregorianCalendar is mutable, so later
        // changes to it show up here and in the next marshal.
        this.creationDatetime = value;
    }

    /**
     * Gets the value of the expectedReadyTime property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getExpectedReadyTime() {
        return expectedReadyTime;
    }

    /**
     * Sets the value of the expectedReadyTime property.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setExpectedReadyTime(XMLGregorianCalendar value) {
        this.expectedReadyTime = value;
    }

    /**
     * Gets the value of the requestDatetime property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getRequestDatetime() {
        return requestDatetime;
    }

    /**
     * Sets the value of the requestDatetime property.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setRequestDatetime(XMLGregorianCalendar value) {
        this.requestDatetime = value;
    }

    /**
     * Gets the value of the statusCode property.
     *
     * @return possible object is {@link StatusCodeType }
     *
     */
    public StatusCodeType getStatusCode() {
        return statusCode;
    }

    /**
     * Sets the value of the statusCode property.
     *
     * @param value allowed object is {@link StatusCodeType }
     *
     */
    public void setStatusCode(StatusCodeType value) {
        this.statusCode = value;
    }

}
