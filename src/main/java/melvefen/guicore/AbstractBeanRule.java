package melvefen.guicore;

import java.awt.Component;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import melvefen.MelveFen;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * The Class AbstractBeanRule.
 */
public abstract class AbstractBeanRule implements StyleRule, Serializable {

    /** The name. */
    private String name;

    /**
     * Instantiates a new abstract bean rule.
     * 
     * @param yourName
     *            the your name
     */
    public AbstractBeanRule(String yourName) {
        // This stored name is only what toString prints. Subclasses may override getName, and
        // matching then uses their name instead.
        name = yourName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public abstract boolean matches(Component component);

    /**
     * Style.
     * 
     * @param toStyle
     *            the component
     */
    @Override
    public void style(final Component toStyle) {

        try {

            // The property type is looked up first because the text conversion below needs it. An
            // unknown property throws here, and the failure is only logged.
            Class<?> propertyClass = PropertyUtils.getPropertyType(toStyle, getProperty());

            Object objValue;
            try {
                // A value naming a public static field is used as that field's object. Any failure
                // here falls back to converting the text to the property's type.
                objValue = getStatic(getValue());
            }
            catch (Exception e) {
                objValue = ConvertUtils.convert(getValue(), propertyClass);
            }

            PropertyUtils.setProperty(toStyle, getProperty(), objValue);
        }
        catch (Exception e) {
            // Every failure is logged and swallowed, so one bad rule leaves this component
            // unchanged and the caller carries on.
            MelveFen.LOG.error("Error setting property " + getProperty() + ":\n", e);
        }
    }

    /**
     * Gets the static.
     * 
     * @param staticField
     *            the static field
     * @return the static
     * @throws NoSuchFieldException
     *             the no such field exception
     * @throws ClassNotFoundException
     *             the class not found exception
     * @throws IllegalArgumentException
     *             the illegal argument exception
     * @throws IllegalAccessException
     *             the illegal access exception
     */
    private Object getStatic(String staticField) throws NoSuchFieldException, ClassNotFoundException, IllegalArgumentException,
            IllegalAccessException {

        int breakPoint = getValue().lastIndexOf('.');

        if (breakPoint == -1) {
            throw new IllegalArgumentException(staticField + " is not a static field (Could not find any '.')");
        }

        // The split is at the last dot, so "java.awt.Color.RED" gives class "java.awt.Color" and
        // field "RED".
        String className = staticField.substring(0, breakPoint);
        String fieldName = staticField.substring(breakPoint + 1);

        Class<?> clazz = Class.forName(className);
        // getField finds only public fields, inherited ones included. Instance fields are rejected
        // next because get(null) reads a static field.
        Field field = clazz.getField(fieldName);
        if (!Modifier.isStatic(field.getModifiers())) {
            throw new NoSuchFieldException(clazz + " contains field " + fieldName + " however it is not static");
        }
        Object retValue = field.get(null);
        return retValue;
    }

    /**
     * Gets the property.
     * 
     * @return the property
     */
    protected abstract String getProperty();

    /**
     * Gets the value.
     * 
     * @return the value
     */
    protected abstract String getValue();

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {

        return new StringBuilder("StyleRule(").append(name).append(" : ").append(getProperty()).append(": ").append(getValue())
                .append(")").toString();
    }

}
