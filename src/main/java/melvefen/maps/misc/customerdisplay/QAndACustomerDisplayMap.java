/*
 * Adds question, answer and ack font references and a main feedback question to customer displays
 * tagged CustomerDisplayType.QAndA.
 */
package melvefen.maps.misc.customerdisplay;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.feedback.FeedbackQuestion;
import melvefen.database.gui.FontAttributes;
import melvefen.database.misc.customerdisplay.CustomerDisplayType;
import melvefen.database.misc.customerdisplay.QAndACustomerDisplay;

public class QAndACustomerDisplayMap extends AbstractSubClassMap {
	/**
	 * Like OrderCustomerDisplayMap, it accepts only an AbstractCustomerDisplayMap, which has to be
	 * constructed first.
	 */
	public QAndACustomerDisplayMap(AbstractCustomerDisplayMap superMap) {
		super(superMap, CustomerDisplayType.QAndA, QAndACustomerDisplay.class);
	}


	/**
	 * All four references use plain FKReference rather than CachedFKReference, including
	 * MAIN_QUESTION, which points to FeedbackQuestion through fk_feedback_question. The base map's
	 * message font column also applies to these displays. The array is package-private, static and
	 * shared by every instance.
	 */
	static final ColumnPropertyMapping[] cols = {
		new ReferenceMapping(QAndACustomerDisplay.Properties.QUESTION_ATTRIBUTES, "fk_font_attribute_question", new FKReference(FontAttributes.class)),
			new ReferenceMapping(QAndACustomerDisplay.Properties.ANSWER_ATTRIBUTES, "fk_font_attribute_answer", new FKReference(FontAttributes.class)),
			new ReferenceMapping(QAndACustomerDisplay.Properties.ACK_ATTRIBUTES, "fk_font_attribute_ack", new FKReference(FontAttributes.class)),
			new ReferenceMapping(QAndACustomerDisplay.Properties.MAIN_QUESTION, "fk_feedback_question", new FKReference(FeedbackQuestion.class)),
	};

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return cols;
	}

}
