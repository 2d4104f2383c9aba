/*
 * Styles AWT components as they are added, using rules grouped under the string returned by each
 * rule's getName. componentAdded first tries rules keyed by the component's own name. It falls
 * back to rules keyed by the NameDecorator key only when no rule under the name matched. Rules
 * stay registered until clearRules, and removing a component does nothing.
 */
package melvefen.gui.modify.style;

import au.com.melvefen.guicore.NameDecorator;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.gui.modify.ComponentListener;
import melvefen.guicore.StyleRule;

public class StyleListener implements ComponentListener{

    private Map<String,List<StyleRule>> ruleMap = new HashMap<String, List<StyleRule>>();

    public void addRule(StyleRule toAdd){
        List<StyleRule> rules;

        // Rules sharing a name accumulate in insertion order, and duplicates are kept.
        if (!ruleMap.containsKey(toAdd.getName()))
        {
            rules = new ArrayList<StyleRule>();
            ruleMap.put(toAdd.getName(), rules);
        }
        else
            rules = ruleMap.get(toAdd.getName());

        rules.add(toAdd);
    }

    public void clearRules(){
        ruleMap.clear();
    }

    @Override
    public void componentAdded(java.awt.Component comp)
    {
        // The fallback also runs when the name has rules but none of them match the component.
        if (styleBasedOnComponentName(comp)) return;
        styleBasedOnDecoratorKey(comp);
    }

    private boolean styleBasedOnComponentName(java.awt.Component comp)
    {
        // A null name skips straight to false.
        if (comp.getName() != null && ruleMap.containsKey(comp.getName()))
            return applyStyle(comp, comp.getName());

        return false;
    }

    private boolean styleBasedOnDecoratorKey(Component comp)
    {
        if (comp instanceof NameDecorator)
        {
            NameDecorator nameDecorator = (NameDecorator)comp;
            if (ruleMap.containsKey(nameDecorator.getKey()))
                return applyStyle(comp, nameDecorator.getKey());
        }

        return false;
    }

    private boolean applyStyle(java.awt.Component comp, String key)
    {
        boolean ruleApplied = false;
        // Every matching rule is applied, in the order added, not only the first.
        for (StyleRule rule : ruleMap.get(key))
            if (rule.matches(comp))
            {
                rule.style(comp);
                ruleApplied = true;
            }
        return ruleApplied;
    }

    @Override
    public void componentRemoved(java.awt.Component comp)
    {
    }

}
