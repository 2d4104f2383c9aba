/*
 * Configures a terminal's customer display for question-and-answer feedback. It holds one
 * FeedbackQuestion to prompt with and three font-attribute settings, for question, answer and
 * acknowledgement, each as a persistent reference. save() and delete() handle the three
 * FontAttributes children before deferring to the parent. getFontProperties() appends the three
 * descriptors to the parent's list, and the question panel height is fixed at 160.
 */
package melvefen.database.misc.customerdisplay;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import java.util.List;

import melvefen.database.feedback.FeedbackQuestion;
import melvefen.database.gui.FontAttributes;
import melvefen.database.hardware.Terminal;

/**
 * Terminal configuration for managing customer display setup for Q&A
 */
public class QAndACustomerDisplay extends AbstractCustomerDisplay
{
    /**
     * Adds the main-question descriptor and three font descriptors to the parent's; the reference
     * fields below are created from these.
     */
    public static class Props extends AbstractCustomerDisplay.Props
    {
        public PropertiedObject.Property<FeedbackQuestion> MAIN_QUESTION;
        public PropertiedObject.Property<FontAttributes> QUESTION_ATTRIBUTES;
        public PropertiedObject.Property<FontAttributes> ANSWER_ATTRIBUTES;
        public PropertiedObject.Property<FontAttributes> ACK_ATTRIBUTES;
    }

    public static final Props Properties = new Props();

    /**
     * These initialisers run before any constructor body, so the references already exist when the
     * Terminal constructor calls the setters.
     */
    private Reference<FeedbackQuestion> mainQuestion = createReference(Properties.MAIN_QUESTION);
    private Reference<FontAttributes> questionAttributes = createReference(Properties.QUESTION_ATTRIBUTES);
    private Reference<FontAttributes> answerAttributes = createReference(Properties.ANSWER_ATTRIBUTES);
    private Reference<FontAttributes> ackAttributes = createReference(Properties.ACK_ATTRIBUTES);

    /**
     * This field has no setter in this class, so getQuestionPanelHeight returns 160 for every
     * instance.
     */
    private int topPanelHeight = 160;
    
    public QAndACustomerDisplay()
    {
        super();
    }

    /**
     * Initialises with the default setup for the question and answer attributes
     * @param terminal
     */
    public QAndACustomerDisplay(Terminal terminal)
    {
        super(terminal);

        // Only the three font references get fresh FontAttributes; mainQuestion gets a value only
        // through setMainQuestion.
        setQuestionAttributes(new FontAttributes());
        setAnswerAttributes(new FontAttributes());
        setAckAttributes(new FontAttributes());
    }

    /**
     * Return what kind of display type this instance represents. 
     */
    @Override
    public CustomerDisplayType getDisplayType()
    {
        return CustomerDisplayType.QAndA;
    }

    /**
     * The question to be prompted to be answered
     */
    public FeedbackQuestion getMainQuestion()
    {
        return mainQuestion.get();
    }

    /**
     * The question to be prompted to be answered
     * @param theMainQuestion
     */
    public void setMainQuestion(FeedbackQuestion theMainQuestion)
    {
        this.mainQuestion.set(theMainQuestion);
    }

    public FontAttributes getQuestionAttributes()
    {
        return questionAttributes.get();
    }

    public void setQuestionAttributes(FontAttributes theQuestionAttributes)
    {
        this.questionAttributes.set(theQuestionAttributes);
    }

    public FontAttributes getAnswerAttributes()
    {
        return answerAttributes.get();
    }

    public void setAnswerAttributes(FontAttributes theAnswerAttributes)
    {
        this.answerAttributes.set(theAnswerAttributes);
    }

    public FontAttributes getAckAttributes()
    {
        return ackAttributes.get();
    }

    public void setAckAttributes(FontAttributes value)
    {
        this.ackAttributes.set(value);
    }

    @Override
    public void save()
    {
        // The three font children are saved before super.save(); mainQuestion is not saved as a
        // child here.
        questionAttributes.saveChild();
        answerAttributes.saveChild();
        ackAttributes.saveChild();
        super.save();
    }

    @Override
    public void delete()
    {
        // The three font children are deleted before super.delete(); the referenced
        // FeedbackQuestion is not deleted here.
        questionAttributes.deleteChild();
        answerAttributes.deleteChild();
        ackAttributes.deleteChild();
        super.delete();
    }
    
    @Override    
    public List<PropertiedObject.Property<FontAttributes>> getFontProperties()
    {
        // Adds to the parent's list in place, so that list must accept add; the new entries follow
        // the parent's in the order question, answer, acknowledgement.
        List<PropertiedObject.Property<FontAttributes>> fontList = super.getFontProperties();
        fontList.add(Properties.QUESTION_ATTRIBUTES);
        fontList.add(Properties.ANSWER_ATTRIBUTES);
        fontList.add(Properties.ACK_ATTRIBUTES);        
        return fontList;
    }
    
    public int getQuestionPanelHeight()
    {
        return this.topPanelHeight;
    }    
}
