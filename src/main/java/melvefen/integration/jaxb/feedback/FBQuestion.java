package melvefen.integration.jaxb.feedback;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder lists only answers because question and id are attributes, which have no order. Any
 * new element field must be added here, or JAXB rejects the class when the context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FeedBackQuestion", propOrder = {
    "answers"
})
public class FBQuestion {

    // No name is given, so the attribute name is the field name.
    @XmlAttribute
    protected String question;
    @XmlAttribute
    protected long id;
    // Each answer becomes a repeated child element named "answers", with no wrapper element.
    @XmlElement
    protected List<FBAnswer> answers;

    /**
     * Gets the value of the question property.
     * 
     */
    public String getQuestion() {
        return question;
    }

    /**
     * Sets the value of the question property.
     * 
     */
    public void setQuestion(String value) {
        this.question = value;
    }

    /**
     * Gets the value of the id property.
     * 
     */
    public long getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(long value) {
        this.id = value;
    }

    /**
     * Gets the value of the answers property.
     * 
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the answers property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAnswers().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FBAnswer }
     * 
     * 
     */
    public List<FBAnswer> getAnswers() {
        // Created on first access, so callers never get null. Items added to the returned list are
        // marshalled.
        if (answers == null) {
            answers = new ArrayList<FBAnswer>();
        }
        return this.answers;
    }

}
