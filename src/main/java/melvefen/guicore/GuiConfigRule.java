/*
 * Turns a GuiConfig record into a style rule. The record supplies the rule's name, the bean
 * property and the text value, and the inherited style step converts that value and sets it. For
 * matching, the rule name is compared with a component's name. For a NameDecorator it is compared
 * with the decorator's key or with a dotted path built from the keys of enclosing NameDecorator
 * containers. A '*' in the rule name turns the check into a prefix match. Styling a NameDecorator
 * sets the property on the component it wraps, not on the decorator.
 */
package melvefen.guicore;

import au.com.melvefen.guicore.NameDecorator;

import java.awt.Component;
import java.io.Serializable;

import melvefen.database.gui.GuiConfig;

/**
 * The Class GuiConfigRule.
 */
public class GuiConfigRule extends AbstractBeanRule implements Serializable {

    /** The gui config. */
    private GuiConfig guiConfig;

    /**
     * Instantiates a new gui config rule.
     * 
     * @param toUse
     *            the to use
     */
    public GuiConfigRule(GuiConfig toUse) {

        // The superclass stores this name, but getName below reads the GuiConfig again on each
        // call, so matching follows the record's current component value.
        super(toUse.getComponent());
        guiConfig = toUse;
    }

    /*
     * (non-Javadoc)
     * 
     * @see melvefen.guicore.AbstractBeanRule#getProperty()
     */
    @Override
    protected String getProperty() {

        return guiConfig.getProperty();
    }

    /*
     * (non-Javadoc)
     * 
     * @see melvefen.guicore.AbstractBeanRule#getValue()
     */
    @Override
    protected String getValue() {

        return guiConfig.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see melvefen.guicore.AbstractBeanRule#style(java.awt.Component)
     */
    @Override
    public void style(Component toStyle) {

        // The decorator is passed over so that the bean property is looked up and set on the
        // wrapped component from getDecorateComponent.
        if (toStyle instanceof NameDecorator) {

            NameDecorator decorator = (NameDecorator) toStyle;
            super.style(decorator.getDecorateComponent());
        }
        else {
            super.style(toStyle);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see melvefen.guicore.AbstractBeanRule#matches(java.awt.Component)
     */
    @Override
    public boolean matches(Component toStyle) {

        if (toStyle instanceof NameDecorator) {

            NameDecorator decorator = (NameDecorator) toStyle;
            String key = decorator.getKey();

            if (key.equals(getName())) {
                return true;
            }
            else {
                // Example: a decorator keyed "total" inside a NameDecorator container keyed "till"
                // gives "till.total", which matches a rule with exactly that name.
                String fullName = getCompleteName(decorator, key);
                if (fullName.equals(getName())) {
                    return true;
                }
                else if (getName().indexOf('*') != -1) {

                    // For decorators the prefix is everything before '*', so "till.*" keeps
                    // "till." and matches "till.total" but not "tillx".
                    String beginning = getName().substring(0, getName().indexOf('*'));
                    if (fullName.startsWith(beginning)) {
                        return true;
                    }
                    else {
                        return false;
                    }
                }
                else {
                    return false;
                }
            }
        }
        else {

            if (getName().equals(toStyle.getName())) {
                return true;
            }
            else if (getName().indexOf('*') != -1) {

                // Starting from an empty string makes the path end in a dot, such as "till." for a
                // plain component inside a container keyed "till".
                String fullName = getCompleteName(toStyle, "");
                // Here the prefix also drops the character just before '*', so a rule named
                // "till.*" tests for "till".
                String beginning = getName().substring(0, getName().indexOf('*') - 1);
                if (fullName.startsWith(beginning)) {
                    return true;
                }
                else {
                    return false;
                }
            }
            else {
                return false;
            }
        }
    }

    /**
     * Gets the complete name.
     * 
     * @param toStyle
     *            the to style
     * @param currName
     *            the curr name
     * @return the complete name
     */
    private String getCompleteName(Component toStyle, String currName) {

        // Walks up the parent chain recursively until it reaches a component with no parent. Only
        // NameDecorator ancestors add their key, each followed by a dot, so outer containers end
        // up leftmost.
        String currentName = currName;
        if (toStyle.getParent() != null) {

            Component parent = toStyle.getParent();
            if (parent instanceof NameDecorator) {
                currentName = ((NameDecorator) parent).getKey() + '.' + currentName;
            }

            return getCompleteName(parent, currentName);
        }
        else {
            return currentName;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see melvefen.guicore.AbstractBeanRule#toString()
     */
    @Override
    public String toString() {

        // The superclass text already holds the name stored at construction; this appends the
        // current GuiConfig component name in quotes.
        return super.toString() + " \"" + getName() + "\"";
    }

    /*
     * (non-Javadoc)
     * 
     * @see melvefen.guicore.AbstractBeanRule#getName()
     */
    @Override
    public String getName() {
        return guiConfig.getComponent();
    }

    /**
     * Gets the gui config.
     * 
     * @return the gui config
     */
    public GuiConfig getGuiConfig() {
        return guiConfig;
    }

}
