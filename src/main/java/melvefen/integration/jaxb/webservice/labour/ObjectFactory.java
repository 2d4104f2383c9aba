/*
 * Registers the labour report beans with JAXB and returns a new empty instance of each; it
 * declares no wrapping elements, so only LabourReport's own root name applies.
 */
package melvefen.integration.jaxb.webservice.labour;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory
{
    public ObjectFactory()
    {
    }

    public LabourReport createLabourReport()
    {
        return new LabourReport();
    }

    public LabourDepartmentReport createLabourDepartmentReport()
    {
        return new LabourDepartmentReport();
    }

    public LabourDateReport createLabourDateReport()
    {
        return new LabourDateReport();
    }
}
