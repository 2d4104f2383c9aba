/*
 * Extends the shared accounting configuration mappings with two Xero tracking-category settings,
 * and identifies XeroConfiguration by a fixed discriminator string.
 */
package melvefen.maps.integration.xero;

import au.com.melvefen.persistence.database.DiscriminatorMap;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.RowPropertyMapping;

import melvefen.database.integration.accounting.settings.XeroConfiguration;
import melvefen.maps.integration.accounting.settings.BaseAccountingConfigurationMap;

import org.apache.commons.lang.ArrayUtils;

public class XeroConfigurationMap extends BaseAccountingConfigurationMap implements DiscriminatorMap
{
   public XeroConfigurationMap()
   {
      super(XeroConfiguration.class);
   }

   private final RowPropertyMapping[] maps = {
      new InstanceVarMapping(XeroConfiguration.Properties.TRACKING_CATEGORY_NAME, "Tracking Category Name"),
      new InstanceVarMapping(XeroConfiguration.Properties.TRACKING_CATEGORY_OPTION, "Tracking Category Option"),
   };

   @Override
   public RowPropertyMapping[] getRawMappings()
   {
      // addAll allocates a new array on each call, with the inherited basemaps first and the two
      // entries above after them. The cast is needed because the library method is declared to
      // return Object[].
      return (RowPropertyMapping[]) ArrayUtils.addAll(basemaps, maps);
   }

   @Override
   public String getDiscriminatorValue()
   {
      return "Xero";
   }
}
