/*
 * Registry that JAXB uses to create the tab and item classes; each factory method returns a new,
 * empty object.
 */
package melvefen.integration.jaxb.onetabbartabs;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory
{
    public ObjectFactory()
    {
    }

    public OneTabItem createOneTabItem()
    {
        return new OneTabItem();
    }

    public OneTabBarTab createOneTabBarTab()
    {
        return new OneTabBarTab();
    }

}
