/*
 * Describes one mapped class: its table, discriminator, storage mapping, superclass and two edge
 * maps. Dependencies holds what this object points to, keyed by dependee class; references holds
 * what points to it, keyed by dependor class. lockItIn pulls table, discriminator column and
 * dependencies down from the superclass and registers each dependency as a reference on its
 * dependee, and lockInReferences merges the superclass's references the same way.
 */
package au.com.melvefen.util.classmap;

import au.com.melvefen.persistence.DBMapping;

import java.util.HashMap;
import java.util.Map;

public class BusinessObject {

  private final String label;

  private String table;

  private String discriminatorColumn;

  private final String discriminator;

  private final Class clazz;

  /**
   * Null until the first dependency is added, and getDependencies returns it as is, so callers can
   * get null.
   */
  private Map<Class, BusinessObjectDependency> dependencies;

  private Map<Class, BusinessObjectDependency> references;

  private BusinessObject superClazz;

  private DBMapping.Mapping mapping = DBMapping.Mapping.Columnar;

  BusinessObject(Class aClass, String yourTable, String yourDiscriminatorColumn, String yourDiscriminator) {
    super();
    this.clazz = aClass;
    this.label = this.clazz.getSimpleName();
    this.discriminatorColumn = yourDiscriminatorColumn;
    this.discriminator = yourDiscriminator;
    this.table = yourTable;
  }

  public String getLabel() {
    return label;
  }

  public Class getClazz() {
    return clazz;
  }

  public String getTable() {
    return table;
  }

  public String getDiscriminatorColumn() {
    return discriminatorColumn;
  }

  public String getDiscriminator() {
    return discriminator;
  }

  void setSuperClazz(BusinessObject value) {
    this.superClazz = value;
  }

  public BusinessObject getSuperClazz() {
    return superClazz;
  }

  /**
   * Adds an edge of proximity 0 to ref; an existing entry for the same class is kept and null is
   * ignored.
   */
  void addDependency(BusinessObject ref) {
    if (ref == null) {
      return;
    }
    if (dependencies == null) {
      dependencies = new HashMap<Class, BusinessObjectDependency>();
    }
    if (!dependencies.containsKey(ref.getClazz())) {
      dependencies.put(ref.getClazz(), new BusinessObjectDependency(this, ref));
    }
  }

  public Map<Class, BusinessObjectDependency> getDependencies() {
    return dependencies;
  }

  public Map<Class, BusinessObjectDependency> getReferences() {
    return references;
  }

  public DBMapping.Mapping getMapping() {
    return mapping;
  }

  void setMapping(DBMapping.Mapping yourMapping) {
    this.mapping = (yourMapping == null ? DBMapping.Mapping.Columnar : yourMapping);
  }

  /**
   * The superclass is locked first so its inherited values are complete before being copied down.
   * Its entries replace this object's own for the same class and are the same objects, so later
   * changes show in both maps. Table and discriminator column are inherited only when unset here.
   */
  void lockItIn() {
    if (superClazz != null) {
      superClazz.lockItIn();
      Map<Class, BusinessObjectDependency> superDeps = superClazz.getDependencies();
      if (superDeps != null) {
        if (dependencies == null) {
          dependencies = new HashMap<Class, BusinessObjectDependency>(superDeps);
        } else {
          dependencies.putAll(superClazz.getDependencies());
        }
      }
      if (discriminatorColumn == null) {
        discriminatorColumn = superClazz.getDiscriminatorColumn();
      }
      if (this.table == null) {
        this.table = superClazz.getTable();
      }
    }
    if (dependencies != null) {
      for (BusinessObjectDependency dependency : dependencies.values()) {
        dependency.getDependee().addReference(dependency);
      }
    }
  }

  void lockInReferences() {
    if (superClazz != null) {
      superClazz.lockInReferences();
      Map<Class, BusinessObjectDependency> superRefs = superClazz.getReferences();
      if (superRefs != null) {
        if (references == null) {
          references = new HashMap<Class, BusinessObjectDependency>();
        }
        references.putAll(superClazz.getReferences());
      }
    }
  }

  /**
   * Merges a dependency keyed by dependee class, so the map must already exist. A match keeps its
   * entry but turns cyclic if the new one is, and takes the new proximity and dependor when that
   * proximity is lower.
   */
  void addDependency(BusinessObjectDependency newDep) {
    if (!dependencies.containsKey(newDep.getDependee().getClazz())) {
      dependencies.put(newDep.getDependee().getClazz(), newDep);
    } else {
      BusinessObjectDependency myDep = dependencies.get(newDep.getDependee().getClazz());
      if (newDep.isCyclic()) {
        myDep.setCyclic(true);
      }
      if (newDep.getProximity() < myDep.getProximity()) {
        myDep.setProximity(newDep.getProximity());
        myDep.setDependor(newDep.getDependor());
      }
    }
  }

  void addReference(BusinessObjectDependency newReference) {
    if (references == null) {
      references = new HashMap<Class, BusinessObjectDependency>();
    }
    final Class key = newReference.getDependor().getClazz();

    // Example: a stored proximity 2 is replaced by a new 1, but a new 2 leaves it in place.
    if (references.containsKey(key)) {
      if (newReference.getProximity() < references.get(key).getProximity()) {
        references.put(newReference.getDependor().getClazz(), newReference);
      }
    } else {
      references.put(newReference.getDependor().getClazz(), newReference);
    }

  }

  @Override
  public String toString() {
    return getLabel();
  }

}
