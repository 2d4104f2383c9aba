/*
 * Records one edge from a dependor to a dependee with a cyclic flag and a proximity, starting at
 * false and 0.
 */
package au.com.melvefen.util.classmap;

public class BusinessObjectDependency {

  private BusinessObject dependor;

  private BusinessObject dependee;

  private boolean cyclic;

  private int proximity;

  public BusinessObjectDependency(BusinessObject dependor, BusinessObject value) {
    super();
    this.dependor = dependor;
    this.dependee = value;
    this.cyclic = false;
    this.proximity = 0;
  }

  /**
   * Setters are package-private, so only the classmap package can change the flag, proximity or
   * dependor; BusinessObject uses them when merging a nearer edge.
   */
  void setCyclic(boolean value) {
    this.cyclic = value;
  }

  public boolean isCyclic() {
    return cyclic;
  }

  public int getProximity() {
    return proximity;
  }

  void setProximity(int value) {
    this.proximity = value;
  }

  public BusinessObject getDependor() {
    return dependor;
  }

  public BusinessObject getDependee() {
    return dependee;
  }

  void setDependor(BusinessObject value) {
    this.dependor = value;
  }

  @Override
  public String toString() {
    return dependor.getLabel() + " -> " + dependee.getLabel();
  }

}
