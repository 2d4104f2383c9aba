package melvefen.integration.jaxb.feedback;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The schema type is named FeedBackAnswer, not the class name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FeedBackAnswer")
public class FBAnswer {

    @XmlAttribute(name = "answer")
    protected String answer;
    /**
     * This is a primitive, so an answer with no id attribute unmarshals as 0.
     */
    @XmlAttribute(name = "id")
    protected long id;
    /**
     * Also a primitive: an absent sequence reads as 0, the same as an explicit 0.
     */
    @XmlAttribute(name = "sequence")
    protected int sequence;
    /**
     * Boxed Long, unlike id, so it can be null when the attribute is absent. A null value is left
     * out on output.
     */
    @XmlAttribute(name = "nextQuestion")
    protected Long nextQuestion;

    /**
     * Gets the value of the answer property.
     * 
     */
    public String getAnswer() {
        return answer;
    }

    /**
     * Sets the value of the answer property.
     * 
     */
    public void setAnswer(String value) {
        this.answer = value;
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
     * Gets the value of the sequence property.
     * 
     */
    public int getSequence() {
        return sequence;
    }

    /**
     * Sets the value of the sequence property.
     * 
     */
    public void setSequence(int value) {
        this.sequence = value;
    }

    /**
     * Gets the value of the nextQuestion property.
     */
    public Long getNextQuestion() {
        return nextQuestion;
    }

    /**
     * Sets the value of the nextQuestion property.
     * 
     */
    public void setNextQuestion(Long value) {
        this.nextQuestion = value;
    }

}
