package melvefen.integration.jaxb.feedback;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * No name is given, so the root element name is derived from the class name.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FeedBack")
public class FeedBack {

    /**
     * Each question becomes a repeated feedback_questions element, with no wrapper element.
     */
    @XmlElement(name = "feedback_questions")
    protected List<FBQuestion> questions;

    /**
     * Gets the value of the questions property.
     * 
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the questions property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getQuestions().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FBQuestion }
     * 
     * 
     */
    public List<FBQuestion> getQuestions() {
        // Created lazily so callers can add to it directly. An empty list marshals to no elements.
        if (questions == null) {
            questions = new ArrayList<FBQuestion>();
        }
        return this.questions;
    }

}
