/*
 * Service identified only by its name string, which also serves as its hash code, equality key and
 * text form.
 */
package au.com.melvefen.unique;

import java.io.Serializable;

/**
 * Handles the simple case of a service identified by a String name.
 *
 */
class StringService implements Service, Serializable {
  private String name;

  public StringService(String newName) {
    name = newName;
  }

  public String getName() {
    return name;
  }

  public boolean isRunning() {
    // A StringService always reports itself as running.
    return true;
  }

  public int hashCode() {
    return name.hashCode();
  }

  public boolean equals(Object toCompare) {
    if( (toCompare instanceof StringService) == false) {
      throw new IllegalArgumentException("You must compare StringServices, with StringServices");
    }
    StringService otherService = (StringService)toCompare;
    // Names are compared by value, so two instances with equal names are equal.
    return otherService.name.equals(name);
  }

  public String toString() {
    return name;
  }


}
