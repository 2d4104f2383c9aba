/*
 * Orders sales options first by the position of their option group in the unit's group links, then
 * by sequence within one group. A unit with at most one link compares by sequence only.
 */
package melvefen.database.sales;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.inventory.InventoryOptionGroupLink;

public class SalesOptionComparator implements Comparator<SalesOption> {

  private List<InventoryOptionGroup> groups;

  public SalesOptionComparator(InventoryItemUnit yourUnit) {
    List<InventoryOptionGroupLink> links = yourUnit.getOptionGroupLinks();
    if (links.size() <= 1) {
      groups = null;
    } else {
      groups = new ArrayList<>();
      for (InventoryOptionGroupLink link : links) {
        groups.add(link.getOptionGroup());
      }
    }
  }

  @Override
  public int compare(SalesOption o1, SalesOption o2) {
    if (groups != null && !o1.getOption().getOptionGroup().equals(o2.getOption().getOptionGroup())) {
      // A group missing from the list gets indexOf -1, so its options sort before those of any
      // listed group.
      return groups.indexOf(o1.getOption().getOptionGroup()) - groups.indexOf(o2.getOption().getOptionGroup());
    } else {
      return o1.getSequence() - o2.getSequence();
    }
  }
}
