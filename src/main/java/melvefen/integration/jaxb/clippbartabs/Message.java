package melvefen.integration.jaxb.clippbartabs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Message", propOrder = {
    "data"
})
public class Message {

    // The required flag is not enforced without schema validation. A message missing its Data
    // element unmarshals with data null.
    @XmlElement(name = "Data", required = true)
    protected Data data;
    // Id (a Long) and MessageId (a String) are separate attributes, each optional. Neither is
    // derived from the other.
    @XmlAttribute(name = "Id")
    protected Long id;
    @XmlAttribute(name = "MessageId")
    protected String messageId;
    @XmlAttribute(name = "MessageType")
    protected String messageType;
    // Kept as the raw attribute text. No date parsing happens here, so the format is whatever the
    // sender wrote.
    @XmlAttribute(name = "CreatedDate")
    protected String createdDate;

    /**
     * Gets the value of the data property.
     *
     * @return possible object is
     * {@link Data }
     *
     */
    public Data getData() {
        return data;
    }

    /**
     * Sets the value of the data property.
     *
     * @param value allowed object is
     * {@link Data }
     *
     */
    public void setData(Data value) {
        this.data = value;
    }

    /**
     * Gets the value of the id property.
     *
     * @return possible object is
     * {@link Long }
     *
     */
    public Long getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value allowed object is
     * {@link Long }
     *
     */
    public void setId(Long value) {
        this.id = value;
    }

    /**
     * Gets the value of the messageId property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getMessageId() {
        return messageId;
    }

    /**
     * Sets the value of the messageId property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setMessageId(String value) {
        this.messageId = value;
    }

    /**
     * Gets the value of the messageType property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getMessageType() {
        return messageType;
    }

    /**
     * Sets the value of the messageType property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setMessageType(String value) {
        this.messageType = value;
    }

    /**
     * Gets the value of the createdDate property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * Sets the value of the createdDate property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setCreatedDate(String value) {
        this.createdDate = value;
    }

}
