/*
 * Contract for a docket that produces XML text from a template, a collector list and parameters.
 */
package melvefen.dockets.groovy;

import java.util.List;

import melvefen.database.docket.DocketTemplate;

public interface XmlDocket {
  public void setCollector(List collector);
  public void setTemplate(DocketTemplate template);
  public String generateXml();
  public void setParams(List params);
}
