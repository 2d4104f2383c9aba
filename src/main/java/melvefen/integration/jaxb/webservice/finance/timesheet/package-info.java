/**
 * Sets the timesheet namespace as this package's default XML schema namespace.
 */
@XmlSchema(namespace = "http://www.melvefen.com.au/xmlintegration/public/timesheet")
package melvefen.integration.jaxb.webservice.finance.timesheet;

import javax.xml.bind.annotation.XmlSchema;
