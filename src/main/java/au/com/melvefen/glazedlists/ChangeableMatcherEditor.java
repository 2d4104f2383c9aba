package au.com.melvefen.glazedlists;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;
import ca.odell.glazedlists.matchers.Matcher;

/***********************************************************************************************
 * A simple extension of the abstract matcher editor the only difference is the method {@link #matcherChanged()}
 * which enables you to force recalcuation of the matcher behind this matcher editor (i.e. when one of the methods within the underlying
 * matcher transitions the result of the matches method from true to false or vice versa without changing the instance var of the matcher
 * in the corresponding MatcherEditor.
 * 
 * 
 */
public class ChangeableMatcherEditor<E> extends AbstractMatcherEditor<E> {

    /*******************************************************************************************
     * Public constructor
     * @param matcher - the inital matcher.
     */
    public ChangeableMatcherEditor(Matcher<E> matcher) {
        super();
        // Installs the initial matcher through the change path, so it becomes the value getMatcher
        // returns from the start.
        fireChanged(matcher);
        
    }


    /*******************************************************************************************
     * Use this method to cause the change matchers to give a recalcuation within the corresponding
     * matcher
     */
    public void matcherChanged() {
        // Re-fires the current matcher instance as a change, so listening filters run matches
        // again on every element even though the matcher reference is unchanged.
        fireChanged(getMatcher());
    }
}
