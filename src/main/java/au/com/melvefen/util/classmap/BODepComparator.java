/*
 * Orders dependencies with nulls first, then by ascending proximity, then by dependee label, and
 * by dependor label when the dependee is the same object.
 */
package au.com.melvefen.util.classmap;

import java.io.Serializable;
import java.util.Comparator;

public class BODepComparator implements Comparator<BusinessObjectDependency>, Serializable {

  public BODepComparator() {
    super();
  }

  @Override
  public int compare(BusinessObjectDependency o1, BusinessObjectDependency o2) {
    if (o1 == null) {
      if (o2 == null) {
        return 0;
      }
      return -1;
    }
    if (o2 == null) {
      return 1;
    }
    if (o1.getProximity() == o2.getProximity()) {
      if (o1.getDependee().equals(o2.getDependee())) {
        return o1.getDependor().getLabel().compareTo(o2.getDependor().getLabel());
      }
      return o1.getDependee().getLabel().compareTo(o2.getDependee().getLabel());
    }
    // Example: proximities 1 and 3 give -2, so the nearer dependency sorts first.
    return o1.getProximity() - o2.getProximity();
  }

}
