/*
 * Lists the supported finance export formats, each with the API version names it offers. MYOB
 * offers two and the others only Default. getMap looks styles up by enum name.
 */
package melvefen.integration.finance.myob.mapping;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum FinanceExportStyle {
  MYOB(new String[] { "Default", "V2011+" }), Quickbooks, Xero;

  private final String[] apiVersionList;

  FinanceExportStyle() {
    this(new String[] { "Default" });
  }

  FinanceExportStyle(String[] apiVersionList) {
    this.apiVersionList = apiVersionList;
  }

  public static Map<String, FinanceExportStyle> getMap() {
    Map<String, FinanceExportStyle> map = new HashMap<String, FinanceExportStyle>();
    for (FinanceExportStyle nextStyle : values())
      map.put(nextStyle.name(), nextStyle);
    return map;
  }

  public List<String> getApiVersions() {
    // Arrays.asList returns a fixed-size list backed by this style's array.
    return Arrays.asList(apiVersionList);
  }
}
