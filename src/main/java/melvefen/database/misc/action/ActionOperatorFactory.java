/*
 * Builds Operators from payload tokens. A token starting with a double quote becomes a
 * LiteralOperator, and one starting with "#" becomes a MarshallerOperator. Any other token goes to
 * AbstractOperatorFactory, which calls back makeOperatorFor. There a label starting with "{"
 * becomes a PropertyValueOperator, and anything else goes to NumericOperatorFactory. Marshaller
 * and property-value operators hold the same AtomicReference to one value helper, so a setContext
 * call made after they are created still reaches them.
 */
package melvefen.database.misc.action;

import au.com.melvefen.operator.AbstractOperatorFactory;
import au.com.melvefen.operator.Operator;
import au.com.melvefen.operator.numeric.NumericOperatorFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.utils.LiteralOperator;
import melvefen.database.utils.MarshallerOperator;
import melvefen.database.utils.PropertyValueOperator;
import melvefen.database.utils.TriggerActivatedPropertyValueHelper;

public class ActionOperatorFactory extends AbstractOperatorFactory {

    public static final String LITERAL = "\"";
    public static final String MARSHAL = "#";

    private NumericOperatorFactory numFactory = new NumericOperatorFactory();
    /**
     * Operators keep this reference rather than a copy; setContext changes the helper inside it.
     */
    private AtomicReference<TriggerActivatedPropertyValueHelper> valueHelper = new AtomicReference<TriggerActivatedPropertyValueHelper>(new TriggerActivatedPropertyValueHelper());

    @Override
    public List<String> getOperators() {
        List<String> operators = new ArrayList<String>();
        operators.add(LITERAL);
        operators.add(MARSHAL);
        // The operator list combines this factory's two prefixes with the numeric factory's.
        operators.addAll(numFactory.getOperators());
        return operators;
    }

    @Override
    public Operator createOperator(String opString) {
        Operator op = null;
        // A closing marker is optional. "\"abc\"" and "\"abc" both give the literal abc, and "#x#"
        // gives the marshaller text x.
        if (opString.startsWith(LITERAL)) {
            int offset = 0;
            if (opString.endsWith(LITERAL)) {
                offset = 1;
            }
            op = new LiteralOperator(opString.substring(1, opString.length() - offset));
        } else if (opString.startsWith(MARSHAL)) {
            int offset = 0;
            if (opString.endsWith(MARSHAL)) {
                offset = 1;
            }
            op = new MarshallerOperator(valueHelper, opString.substring(1, opString.length() - offset));
        } else {
            op = super.createOperator(opString);
        }
        return op;
    }

    @Override
    protected Operator makeOperatorFor(String label) {
        if (label != null && !label.isEmpty()) {
            Operator op = null;
            if (label.startsWith("{")) {
                // Drops the first and last characters without checking the last one, so "{name}"
                // gives name.
                op = new PropertyValueOperator(valueHelper, label.substring(1, label.length() - 1));
            }
            if (op == null) {
                // Whatever the numeric factory returns, null included, goes back to the caller;
                // ActionHelper drops null operators.
                op = numFactory.createOperator(label);
            }
            return op;
        } else {
            return null;
        }
    }
    
    public void setContext(TriggerActivationContext context) {
        // Changes the helper that existing operators already hold, rather than replacing it.
        valueHelper.get().setContext(context);
    }
}
