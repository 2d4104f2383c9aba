/*
 * List of persistent objects that can be cloned, serialized, given an owner and collapsed.
 * LinkBackHelper points an element's back-reference at the list's owner.
 */
package au.com.melvefen.persistence;

import java.io.Serializable;
import java.util.List;

public interface PersistentList<T extends PersistentObjectI> extends List<T>, Cloneable, Serializable, InitializeSql {

   void setOwner(PersistentObject p);

   /**
    * Override clone to return a PersistentList of the same type
    * @return
    */
   PersistentList<T> clone();

   boolean isExpanded();

   void collapse();

   void collapseUnsafe();

   public List<T> getUnmodifiable();

   public void set(List toSet);
    
   public static class LinkBackHelper {
      public static void setupLinkBack(PropertiedObject.Property linkBack, Object ownedObject, PersistentObjectI owner) {
         // Does nothing when no link-back property is given or the element is not a
         // PersistentObject.
         if (linkBack != null && ownedObject instanceof PersistentObject) {
            try {
               PersistentObject toSetup = (PersistentObject) ownedObject;
               // The element's raw field named after the property must hold a Reference, whose set
               // stores the owner; a missing field or a non-Reference value ends in the
               // RuntimeException below.
               Reference ref = (Reference) toSetup.getRawFieldValue(linkBack.getName());
               ref.set(owner);
            } catch (Exception e) {
               throw new RuntimeException("List is incorrectly configured.  Could not set link back", e);
            }
         }
      }
   }
}
