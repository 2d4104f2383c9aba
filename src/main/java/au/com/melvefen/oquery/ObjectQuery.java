/*
 * Builds an SQL SELECT statement from persistent classes and properties through a fluent builder:
 * each call adds a component to one of several clause lists and returns a query so calls can be
 * chained. Restrictions pass through addRestriction, which places each new one inside a pending
 * Or, Not or Group instead of listing it, so or(), not() and group() must come before the operand
 * they apply to. The first toString resolves every component against persistence metadata,
 * collects and checks the tables they need, assembles the clauses in SQL order and caches the
 * text. After that, methods guarded by checkFinished throw IllegalStateException. Queries chained
 * with union() form a linked owner and child pair, and toString on either one renders from the top
 * owner.
 */
package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistenceMetaData;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.PropertiedObject.Property;

import java.io.Serializable;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import melvefen.MelveFen;

public class ObjectQuery implements Serializable{
  /**
   * SELECT items in call order, rendered comma-separated; each must render non-empty or generation
   * throws IllegalStateException.
   */
  private List<QueryComponent> select = new ArrayList<>();
  /**
   * Join clauses. Their owner tables are dropped from the FROM list because the clause itself
   * names them, and they also count as links in the unlinked-table check.
   */
  private List<LinkInterface> join = new ArrayList<>();
  /**
   * Link conditions, written first in WHERE and joined by AND ahead of the restrictions.
   */
  private List<LinkInterface> linkWhere = new ArrayList<LinkInterface>();
  /**
   * Top-level WHERE restrictions joined by AND. A restriction taken up by a pending Or, Not or
   * Group is stored inside that node, not here, and or() and endGroup() pop the last entry to wrap
   * it.
   */
  private List<QueryComponent> linkRestriction = new ArrayList<QueryComponent>();
  private List<QueryComponent> groupBy = new ArrayList<QueryComponent>();
  private List<QueryComponent> havingRestriction = new ArrayList<QueryComponent>();
  private List<OrderByInterface> orderBy = new ArrayList<>();
  /**
   * Classes that may get an automatic SubclassRestriction at generation, added only when the
   * class's superclass supports queries.
   */
  private List<Class> restrictionToAdd = new ArrayList<>();
  /**
   * Explicit FROM entries; null until the first from() call.
   */
  private List<From> froms;
  /**
   * Table that is forced to the end of the FROM list.
   */
  private String lastFrom;
  private Limit limit;
  private boolean distinct;
  /**
   * Child and owner of a UNION, kept as a mutual pair; union() sets them and the copy constructor
   * rebuilds them.
   */
  private ObjectQuery unionChild = null;
  private ObjectQuery unionOwner;
  /**
   * Set once SQL has been generated, or once a component fails to resolve; builder methods then
   * throw through checkFinished.
   */
  private boolean finishedBuilding;
  private String sql;
  /**
   * Failure recorded during generation; toString rethrows it instead of returning text.
   */
  private QueryException exception;
  /**
   * Most recently added WHERE or HAVING component; addRestriction checks whether it is an Or, Not
   * or Group still waiting for its operand.
   */
  private QueryComponent lastComponent;
  /**
   * Counts of group() and endGroup() calls, compared at generation to reject unbalanced groups.
   */
  private int numGroup;
  private int numEndGroup;
  /**
   * Raw SQL strings appended after this query, each one preceded by UNION.
   */
  private List<String> unionSQL;
  /**
   * Metadata used to resolve components; when null, generation uses
   * PersistenceManager.getPersistenceMetaData().
   */
  private PersistenceMetaData metaData;
  
  public ObjectQuery() {
    
  }
  
  /**
   * Copies the query together with any union partners. The lists are new, but they hold the same
   * component objects, so changing a component affects both queries.
   */
  public ObjectQuery copy(){
    return new ObjectQuery(this);
  }
  
  /**
   * metaData is not carried over, so the copy resolves against the PersistenceManager metadata
   * unless setMetaData is called on it. The sql text and any recorded exception are copied, so
   * copying a finished query gives a finished query.
   */
  protected ObjectQuery(ObjectQuery copy){
    select = new ArrayList<>(copy.select);
    join = new ArrayList<>(copy.join);
    linkWhere = new ArrayList<>(copy.linkWhere);
    linkRestriction = new ArrayList<>(copy.linkRestriction);
    groupBy = new ArrayList<>(copy.groupBy);
    havingRestriction = new ArrayList<>(copy.havingRestriction);
    orderBy = new ArrayList<>(copy.orderBy);
    restrictionToAdd = new ArrayList<>(copy.restrictionToAdd);
    lastFrom = copy.lastFrom;
    limit = copy.limit;
    distinct = copy.distinct;
    if(copy.froms != null){
      froms = new ArrayList<>(copy.froms);
    }
    if(copy.unionChild != null){
      // The child's back-link is cleared while the child is copied. Otherwise copying the child
      // would copy its owner, which would copy the child again without end. The link is then
      // restored, and the new child is pointed at this copy.
      ObjectQuery owner = copy.unionChild.unionOwner;
      copy.unionChild.unionOwner = null; //Stop stack overflow
      unionChild = new ObjectQuery(copy.unionChild);
      copy.unionChild.unionOwner = owner;
      unionChild.unionOwner = this;
    } else {
      unionChild = null;
    }
    if(copy.unionOwner != null){
      // This mirrors the child case: the owner's forward link is cleared so that the recursive
      // copy of the owner does not recurse back into this query.
      ObjectQuery child = copy.unionOwner.unionChild;
      copy.unionOwner.unionChild = null; //Stop stack overflow
      unionOwner = new ObjectQuery(copy.unionOwner);
      copy.unionOwner.unionChild = child;
      unionOwner.unionChild = this;
    } else {
      unionOwner = null;
    }
    
    finishedBuilding = copy.finishedBuilding;
    sql = copy.sql;
    exception = copy.exception;
    lastComponent = copy.lastComponent;
    numGroup = copy.numGroup;
    numEndGroup = copy.numEndGroup;
    unionSQL = copy.unionSQL;
  }
  
  /**
   * Selects whole objects of the class and records the class, so generation can add a subclass
   * restriction for it.
   */
  public ObjectQuery select(Class toSelect){
    checkFinished();
    select.add(new SelectClass(toSelect));
    restrictionToAdd.add(toSelect);
    return this;
  }
  
  /**
   * Also records the property's owner class for the automatic subclass restriction; the named
   * overload below does not.
   */
  public ObjectQuery select(Property property){
    checkFinished();
    select.add(new SelectProperty(property));
    restrictionToAdd.add(property.getOwner());
    return this;
  }
  
  public ObjectQuery select(Property property, String name){
    checkFinished();
    select.add(new SelectProperty(property, name));
    return this;
  }
  
  /**
   * The number is rendered through Double.toString, so select(2) emits the constant 2.0.
   */
  public ObjectQuery select(double toSelect){
    checkFinished();
    select.add(new Constant(Double.toString(toSelect)));
    return this;
  }
  
  public ObjectQuery select(double toSelect, String colName){
    checkFinished();
    select.add(new Constant(Double.toString(toSelect),colName));
    return this;
  }
  
  /**
   * The text is wrapped in single quotes as an SQL string literal and inserted as given, so
   * select("abc") emits 'abc'.
   */
  public ObjectQuery select(String toSelect){
    checkFinished();
    select.add(new Constant("'" + toSelect + "'"));
    return this;
  }
  
  public ObjectQuery select(String toSelect, String colName){
    checkFinished();
    select.add(new Constant("'" + toSelect + "'", colName));
    return this;
  }
  /**
   * Emits the bare column name ID, with no table qualifier.
   */
  public ObjectQuery selectID(){
    checkFinished();
    select.add(new Constant("ID"));
    return this;
  }
  
  /**
   * Inserts the given expression text into the SELECT list as a Function component.
   */
  public ObjectQuery selectFunc(String queryString){
    checkFinished();
    select.add(new Function(queryString));
    return this;
  }
  
  /**
   * Adds an explicit FROM entry. At generation, any collected table equal to the alias is replaced
   * by this entry, which is placed after the collected tables.
   */
  public ObjectQuery from(String from, String alias){
    checkFinished();
    
    if(froms == null){
      froms = new ArrayList<>();
    }
    
    froms.add(new From(from, alias));
    return this;
  }
  
  /**
   * Aggregates pass the SQL function name to SelectMath; sum and avg use mixed-case names, while
   * min and max use upper case.
   */
  public ObjectQuery sum(Property property){
    checkFinished();
    select.add(new SelectMath(property, "Sum"));
    return this;
  }
  
  public ObjectQuery sum(Property property, String name){
    checkFinished();
    select.add(new SelectMath(property,"Sum", name));
    return this;
  }
  
  public ObjectQuery min(Property property, String name){
    checkFinished();
    select.add(new SelectMath(property,"MIN", name));
    return this;
  }
  public ObjectQuery max(Property property, String name){
    checkFinished();
    select.add(new SelectMath(property,"MAX", name));
    return this;
  }
  
  public ObjectQuery sumMultiplication(Property prop1, Property prop2){
    checkFinished();
    select.add(new SumMultiplication(prop1, prop2));
    return this;
  }
  public ObjectQuery sumMultiplication(Property prop1, Property prop2, String name){
    checkFinished();
    select.add(new SumMultiplication(prop1, prop2, name));
    return this;
  }
  
  public ObjectQuery sumMultiplication(Property prop1, Property prop2, String name, boolean nullSafe){
    checkFinished();
    select.add(new SumMultiplication(prop1, prop2, name, nullSafe));
    return this;
  }
  
  public ObjectQuery multiplication(Property prop1, Property prop2){
    checkFinished();
    select.add(new Multiplication(prop1, prop2));
    return this;
  }
  public ObjectQuery multiplication(Property prop1, Property prop2, String name){
    checkFinished();
    select.add(new Multiplication(prop1, prop2, name));
    return this;
  }
  
  public ObjectQuery count(Class toCount){
    checkFinished();
    select.add(new SelectCount(toCount));
    return this;
  }
  
  public ObjectQuery count(Class toCount, String name){
    checkFinished();
    select.add(new SelectCount(toCount,name));
    return this;
  }
  
  public ObjectQuery avg(Property property){
    checkFinished();
    select.add(new SelectMath(property, "Avg"));
    return this;
  }
  
  public ObjectQuery avg(Property property, String name){
    checkFinished();
    select.add(new SelectMath(property, "Avg", name));
    return this;
  }
  
  /**
   * These clear methods skip checkFinished, so after generation they change the list but not the
   * cached SQL. restrictionToAdd is left untouched, so cleared class selections still produce
   * subclass restrictions.
   */
  public ObjectQuery clearSelect(){
    select.clear();
    return this;
  }
  
  public ObjectQuery clearGroupBy(){
    groupBy.clear();
    return this;
  }
  
  public ObjectQuery clearOrderBy(){
    orderBy.clear();
    return this;
  }
  
  /**
   * The join methods also skip checkFinished.
   */
  public ObjectQuery joinLeft(Class<? extends PersistentObjectI> persistentClass,  Property property){
    join.add(new LeftJoin(persistentClass, property));
    return this;
  }
  
  public ObjectQuery joinFunction(String joinPart){
    join.add(new JoinFunction(joinPart));
    return this;
  }
  
  public ObjectQuery joinFunction(String joinPart, Class<? extends PersistentObjectI> linkedOwner){
    join.add(new JoinFunction(joinPart, linkedOwner));
    return this;
  }
  
  /**
   * Link methods add to linkWhere. These entries are rendered before the restrictions and are used
   * to show that every collected table is joined when more than one is needed.
   */
  public ObjectQuery linkUsing(Property property) {
    checkFinished();
    linkWhere.add(new Link(property));
    return this;
  }
  
  public ObjectQuery linkUsing(Property property, Property otherProp) {
    checkFinished();
    linkWhere.add(new LinkProperty(property, otherProp));
    return this;
  }
  
  public ObjectQuery linkUsing(String ownerTable, String foreignTable) {
    checkFinished();
    linkWhere.add(new LinkFunction(ownerTable, foreignTable));
    return this;
  }
  
  public ObjectQuery linkUsing(String ownerTable,String joinColumn, String foreignTable) {
    checkFinished();
    linkWhere.add(new LinkFunction(ownerTable, joinColumn, foreignTable));
    return this;
  }
  
  public ObjectQuery linkUsing(String ownerTable,String joinColumn, String foreignTable, String foreignColumn) {
    checkFinished();
    linkWhere.add(new LinkFunction(ownerTable, joinColumn, foreignTable, foreignColumn));
    return this;
  }
  /**
   * @deprecated Does not work with true
   */
  @Deprecated
  public ObjectQuery equals(Property property, boolean value){
    // Only false is accepted, and it is forwarded as Boolean.FALSE to the Object overload; true
    // throws IllegalArgumentException.
    if (value) {
      throw new IllegalArgumentException("Does not work with true");
    } else
      return equals(property, Boolean.FALSE);
  }
  
  public ObjectQuery equals(Property property, double value){
    // Boxes the double so the Object overload applies.
    return equals(property, new Double(value));
  }
  
  /**
   * Value can be Boolean.TRUE or Boolean.FALSE if it is boolean value
   */
  public ObjectQuery equals(Property property, Object value){
    addRestriction( new QueryRestriction(property,"=", value));
    return this;
  }
  
  @Deprecated
  public ObjectQuery equals(PropertiedObject.Property<Date> prop, Date date) {
    throw new IllegalArgumentException("Method deprecated use, equals(Prop, Date, SQLDateType)");
  }
  
  public ObjectQuery equals(PropertiedObject.Property property, Date date, SQLDateType type) {
    // The date is converted with convertToSQLType first, so the comparison value carries the
    // chosen SQL type.
    return equals(property, convertToSQLType(date, type));
  }
  
  /**
   * TIMESTAMP rebuilds the date from its calendar fields in the default time zone and drops
   * milliseconds, so 12:30:45.678 becomes 12:30:45.000. DATE and TIME wrap the same millisecond
   * value in java.sql.Date or Time. A null date or type throws NullPointerException.
   */
  public static Object convertToSQLType(Date date, SQLDateType type) {
    switch (type) {
      case TIMESTAMP: 
        Date truncateMilli = new Date(date.getYear(),date.getMonth(),date.getDate(),date.getHours(),date.getMinutes(),date.getSeconds());
        return new Timestamp(truncateMilli.getTime());
      case DATE:
        return new java.sql.Date(date.getTime());
      case TIME: 
        return new Time(date.getTime());
      default: throw new IllegalArgumentException(type + " is an unhandled SQLDateType");
    }
  }  
  
  public ObjectQuery equals(Property property, Object value, boolean literal){
    addRestriction( new QueryRestriction(property,"=",value, literal));
    return this;
  }
  
  /**
   * This variant goes into HAVING rather than WHERE, with the given alias set on the restriction.
   */
  public ObjectQuery equals(Property property, Object value, String havingAlias){
    QueryRestriction newHavingRestriction = new QueryRestriction(property,"=",value);
    newHavingRestriction.setAlias(havingAlias);
    addHavingRestriction(newHavingRestriction);
    return this;
  }
  
  /**
   * Compares the class's systemState property with ACTIVE; inactive and deleted do the same with
   * INACTIVE and DELETED.
   */
  public ObjectQuery active(Class<? extends PropertiedObject> isActive){
    return equals(new Property<String>(isActive, "systemState"), "ACTIVE");
  }
  
  public ObjectQuery inactive(Class<? extends PropertiedObject> isInactive){
    return equals(new Property<String>(isInactive, "systemState"), "INACTIVE");
  }

  public ObjectQuery deleted(Class<? extends PropertiedObject> isDeleted){
    return equals(new Property<String>(isDeleted, "systemState"), "DELETED");
  }
  
  /**
   * Property = ? 
   */
  public ObjectQuery equalsParam(Property property){
    addRestriction( new QueryRestriction(property,"="));
    return this;
  }
  
  /**
   * Passes null as the value of an = restriction; QueryRestriction decides how that renders.
   */
  public ObjectQuery isNull(Property property){
    addRestriction(new QueryRestriction(property, "=", null));
    return this;
  }
  
  public ObjectQuery greaterThan(Property property, double value){
    return greaterThan(property, new Double(value));
  }
  
  public ObjectQuery greaterThan(Property property, Object value){
    addRestriction(new QueryRestriction(property, ">", value));
    return this;
  }
  @Deprecated
  //We should enforce always superfluous passing of the type of SQLDate
  public ObjectQuery greaterThan(Property property, Date value){
    // The Date overloads without an SQLDateType always throw, so callers must pick the overload
    // that takes a type.
    throw new IllegalStateException("Method is deprecated, use the overloaded method that takes an SQLDateType");
  }
  
  public ObjectQuery greaterThan(Property property, Date value, SQLDateType type){
    return greaterThan(property, convertToSQLType(value, type));
  }
  
  public ObjectQuery greaterThanOrEqual(Property property, Object value){
    addRestriction(new QueryRestriction(property, ">=", value));
    return this;
  }
  
  //We should enforce always superfluous passing of the type of SQLDate
  @Deprecated
  public ObjectQuery greaterThanOrEqual(Property property, Date date){
    throw new IllegalStateException("Method is deprecated, use the overloaded method that takes an SQLDateType");
  }
  public ObjectQuery greaterThanOrEqual(Property property, Date date, SQLDateType type){
    return greaterThanOrEqual(property, convertToSQLType(date, type));
  }
  
  /**
   * Property > ? 
   */
  public ObjectQuery greaterThanParam(Property property){
    addRestriction(new QueryRestriction(property, ">"));
    return this;
  }
  
  public ObjectQuery lessThan(Property property,  Object value){
    addRestriction( new QueryRestriction(property, "<", value));
    return this;
  }
  //We should enforce always superfluous passing of the type of SQLDate
  @Deprecated
  public ObjectQuery lessThan(Property<Date> property, Date date){
    throw new IllegalStateException("Method is deprecated, use the overloaded method that takes an SQLDateType");
  }
  public ObjectQuery lessThan(Property<?> property, Date date, SQLDateType type){
    return lessThan(property, convertToSQLType(date, type));
  }
  
  public ObjectQuery lessThan(Property property, double value){
    return lessThan(property, new Double(value));
  }
  
  public ObjectQuery lessThanOrEqual(Property property, Object value){
    addRestriction( new QueryRestriction(property, "<=", value));
    return this;
  }
  //We should enforce always superfluous passing of the type of SQLDate
  @Deprecated
  public ObjectQuery lessThanOrEqual(Property p, Date d){
    throw new IllegalStateException("Method is deprecated, use the overloaded method that takes an SQLDateType");
  }
  public ObjectQuery lessThanOrEqual(Property property, Date date, SQLDateType type){
    return lessThanOrEqual(property, convertToSQLType(date, type));
  }
  
  /**
   * Property < ? 
   */
  public ObjectQuery lessThanParam(Property property){
    addRestriction(new QueryRestriction(property, "<"));
    return this;
  }


  public ObjectQuery startsWith(Property property, String value){
    // The value abc becomes the pattern abc%. Any % or _ inside the value keeps its LIKE meaning.
    addRestriction( new QueryRestriction(property,"LIKE", (value + "%" )));
    return this;
  }

  public ObjectQuery wherePropertyLike(Property property, String value){
    // The value abc becomes %abc%, which matches anywhere in the text.
    addRestriction(new QueryRestriction(property, "LIKE", "%" + value + "%"));
    return this;
  }  

  public ObjectQuery wherePropsInFullTextSearch(Property[] props, String text, FullTextSearch.FullTextIndex index){
    // Defaults to BOOLEAN_AND_MODE and ordering by relevance.
    return wherePropsInFullTextSearch(props, text, index, true);
  }
  
  public ObjectQuery wherePropsInFullTextSearch(Property[] props, String text, FullTextSearch.FullTextIndex index, boolean orderByRelevance){
    return wherePropsInFullTextSearch(props, text, index, FullTextSearch.BOOLEAN_AND_MODE, orderByRelevance);
  }  

  public ObjectQuery wherePropsInFullTextSearch(String text, FullTextSearch.FullTextIndex index, FullTextSearch.Mode mode){
    // Searches every property that the index reports as indexed.
    return wherePropsInFullTextSearch(index.getIndexedProperties(), text, index, mode, true);
  }  
  
  public ObjectQuery wherePropsInFullTextSearch(Property[] props, String text, FullTextSearch.FullTextIndex index, FullTextSearch.Mode mode, boolean orderByRelevance){
    // Splits on single spaces, so "red  car" yields red, an empty word and car. With
    // orderByRelevance, the same words also add a relevance ORDER BY entry after any earlier
    // orderBy calls.
    String[] words = text.split(" ");
    addRestriction(new FullTextSearch(props, Arrays.asList(words), index, mode));
    if (orderByRelevance) {
      orderBy(new FullTextSearchOrderBy(props, Arrays.asList(words), index));
    }
    return this;
  }
  
  public ObjectQuery wherePropertyIn(Property<?> property,  Collection objects){
    addRestriction( new QueryRestriction(property, objects));
    return this;
  }
  
  public ObjectQuery wherePropertyIn(Property<?> property,  Object[] objects){
    // The array is copied into a new ArrayList before the call is delegated.
    return wherePropertyIn(property, new ArrayList(Arrays.asList(objects)));
  }
  
  public ObjectQuery whereIn(String columnName, List selectedOptions) {
    // Uses a raw column name rather than a property.
    addRestriction( new QueryRestriction(columnName, selectedOptions));
    return this;
  }
  
  public ObjectQuery whereFunction(String function){
    // Raw SQL text used as a restriction; it takes part in the Or, Not and Group chaining like any
    // other restriction.
    addRestriction(new Function(function));
    return this;
  }
  
  public ObjectQuery whereFunctionEquals(SQLPeriodFunction function, Property prop, Object value){
    // The period function's toString is passed as both of the last two FunctionRestriction
    // arguments.
    addRestriction(new FunctionRestriction(prop, "=", value, function.toString(),function.toString()));
    return this;
  }
  
  public ObjectQuery wherePropertyBetween(Property property, Object lowerBound, Object upperBound){
    // The bounds are swapped only when both are non-null Comparables and the lower one compares
    // greater, so (10, 5) becomes Between 5 and 10. Otherwise, including when either bound is
    // null, they are passed as given. compareTo on unlike types can throw ClassCastException.
    if (lowerBound != null && upperBound != null && lowerBound instanceof Comparable && upperBound instanceof Comparable && ((Comparable)lowerBound).compareTo(upperBound) > 0) {
      addRestriction(new Between(property, upperBound, lowerBound));
    } else {
      addRestriction(new Between(property, lowerBound, upperBound));
    }
    return this;
  }
  @Deprecated
  public ObjectQuery wherePropertyBetween(Property prop, Date lower, Date upper) {
    throw new IllegalStateException("Method is deprecated use wherePropertyBetween(Property prop, Date lower, Date upper, SQLDateType type");
  }
  
  public ObjectQuery wherePropertyBetween(Property prop, Date lower, Date upper, SQLDateType type) {
    return wherePropertyBetween(prop, convertToSQLType(lower,type), convertToSQLType(upper,type));
  }
  
  /**
   * Unlike the WHERE form, HAVING bounds are never swapped. The alias is set on the Between before
   * it joins the HAVING list.
   */
  public ObjectQuery havingPropertyBetween(Property property, Object lowerBound, Object upperBound, String alias) {
    Between statement = new Between(property, lowerBound, upperBound);
    statement.setAlias(alias);
    addHavingRestriction(statement);
    return this;
  }
  
  public ObjectQuery havingPropertyBetween(Property prop, Date lower, Date upper, SQLDateType type , String alias) {
    return havingPropertyBetween(prop,convertToSQLType(lower,type), convertToSQLType(upper,type),alias );
  }
  
  public ObjectQuery havingFunction(String function) {
    addHavingRestriction(new Function(function));
    return this;
  }
  /**
   * This calls the group(), or() and endgroup() calls to build up a long range of (instanceOf(x) or instanceOf(y))
   */
  public ObjectQuery whereSubclassIsOneOf(List subclasses){
    // Trace for [A, B, C]: group() places a Group and A becomes its operand; or() pops the Group
    // into an Or whose right side is B; the next or() wraps that Or with C; endGroup() pops the
    // outer Or into an EndGroup. A null or empty list adds nothing.
    if(subclasses == null || subclasses.size() == 0) return this;
    group();
    Iterator it = subclasses.iterator();
    while(it.hasNext()){
      addRestriction(new SubclassRestriction((Class) it.next()));
      if(it.hasNext()){
        or();
      }
    }
    endGroup();
    return this;
  }
  
  public ObjectQuery instanceOf(Class type){
    // Adds a SubclassRestriction for the type through the same chaining as other restrictions.
    addRestriction(new SubclassRestriction(type));
    return this;
  }
  
  /**
   * Pops the last top-level restriction and uses it as the Or's left side, and the next
   * restriction becomes the right side. With no restriction yet, the left side is null. For
   * example, equals(a,1).or().equals(b,2) leaves one entry: an Or holding both.
   */
  public ObjectQuery or(){
    if(linkRestriction.isEmpty()){
      addRestriction(new Or(null));
    } else {
      QueryComponent last = linkRestriction.remove( linkRestriction.size() - 1);
      addRestriction(new Or(last));
    }
    return this;
  }

  public ObjectQuery not() {
    // The next restriction becomes the Not's operation instead of a separate entry.
    addRestriction(new Not());
    return this;
  }
  
  public ObjectQuery group() {
    // The next restriction becomes the Group's operation. The counter is checked against
    // endGroup() calls at generation.
    addRestriction(new Group());
    numGroup++;
    return this;
  }
  
  public ObjectQuery endGroup() {
    // Pops the last top-level restriction and wraps it in an EndGroup. With no restriction
    // present, remove(-1) throws IndexOutOfBoundsException.
    QueryComponent last = linkRestriction.remove(linkRestriction.size()-1);
    addRestriction( new EndGroup(last));
    numEndGroup++;
    return this;
  }
  
  /**
   * A pending Or, Not or Group takes in the new component; otherwise it becomes a new top-level
   * entry. Either way it becomes lastComponent, so an Or, Not or Group added as an operand waits
   * in turn for the component after it. For example, not().group() nests the Group in the Not and
   * the next restriction in the Group.
   */
  private void addRestriction(QueryComponent toAdd){
    checkFinished();
    
    if(lastComponent instanceof Or){
      Or or = (Or) lastComponent;
      or.setRightSide(toAdd);
    } else if(lastComponent instanceof Not){
      Not not = (Not) lastComponent;
      not.setOperation(toAdd);
    } else if(lastComponent instanceof Group){
      Group group = (Group) lastComponent;
      group.setOperation(toAdd);
    } else{
      linkRestriction.add(toAdd);
    }
    
    lastComponent = toAdd;
  }
  
  /**
   * HAVING components are listed directly, with no Or, Not or Group chaining, but they still
   * replace lastComponent.
   */
  private void addHavingRestriction(QueryComponent toAdd){
    checkFinished();
    havingRestriction.add(toAdd);
    lastComponent = toAdd;
  }
  /**
   * NB: the order bys will be used in the same order in the query
   */
  public ObjectQuery orderBy(Property property){
    checkFinished();
    orderBy.add(new OrderBy(property,false));
    return this;
  }
  public ObjectQuery orderBy(Property property, boolean desc){
    checkFinished();
    orderBy.add(new OrderBy(property,desc));
    return this;
  }
  public ObjectQuery orderBy(OrderByInterface orderByClause){
    checkFinished();
    orderBy.add(orderByClause);
    return this;
  }
  /**
   * Raw column text; desc appends DESC after it.
   */
  public ObjectQuery orderBy(String column, boolean desc){
     checkFinished();
     if(desc){
       orderBy.add(new StringQueryComponent(column + " DESC"));
     }else{
       orderBy.add(new StringQueryComponent(column));
     }
     return this;
  }
  public ObjectQuery orderByDesc(Property property){
    checkFinished();
    orderBy.add(new OrderBy(property,true));
    return this;
  }
  
  /**
   * GROUP BY entries render comma-separated in call order.
   */
  public ObjectQuery groupBy(Property toGroupBy){
    checkFinished();
    groupBy.add(new GroupBy(toGroupBy));
    return this;
  }
  
  public ObjectQuery groupBy(GroupBy toGroupBy){
    checkFinished();
    groupBy.add(toGroupBy);
    return this;
  }
  
  public ObjectQuery groupBy(String toGroupBy) {
    checkFinished();
    groupBy.add(new Function(toGroupBy));
    return this;
  }
  
  public ObjectQuery groupBy(SQLPeriodFunction periodGroupBy, Property prop){
    // Groups by the period function's toString applied to the property.
    checkFinished();
    groupBy.add(new Function(periodGroupBy.toString(), prop));
    return this;
  }
  
  public ObjectQuery groupBy(SQLPeriodFunction periodGroupBy, String parameter){
    checkFinished();
    groupBy.add(new Function(periodGroupBy.toString(), parameter));
    return this;
  }
  
  public ObjectQuery distinct(){
    checkFinished();
    distinct = true;
    return this;
  }
  
  public ObjectQuery limit(int limitNum){
    // Each limit call replaces the previous one.
    checkFinished();
    limit = new Limit(limitNum);
    return this;
  }
  
  public ObjectQuery limit(int limitNum, int offset){
    checkFinished();
    limit = new Limit(limitNum, offset);
    return this;
  }
  
  /**
   * Returns the new child, so the calls that follow build the second SELECT. toString on either
   * query renders both from the owner.
   */
  public ObjectQuery union() {
    unionChild = new ObjectQuery();
    unionChild.unionOwner = this;
    return unionChild;
  }
  
  /**
   * Replaces any existing child and returns the given query, which now points back at this one.
   */
  public ObjectQuery union(ObjectQuery toJoin) {
    this.unionChild = toJoin;
    unionChild.unionOwner = this;
    return unionChild;
  }
  
  /**
   * Returns this query, not a child. At generation the text is appended as given after a UNION
   * keyword, before any unionChild.
   */
  public ObjectQuery union(String newSql){
    if(this.unionSQL==null){
      this.unionSQL = new ArrayList<String>();
    }
    unionSQL.add(newSql);
    return this;
  }
  
  private void checkFinished(){
    if(finishedBuilding){
      throw new IllegalStateException("Query building is finished.  Do not add to the query after toString has been called");
    }
  }
  
  /**
   * Resolves, validates and renders the query in one pass, then caches the text. Validation
   * failures set exception and throw QueryException; only resolve failures also mark the query
   * finished.
   */
  private void generateSql(){
    
    if(!finishedBuilding){
      PersistenceMetaData p = metaData == null ? PersistenceManager.getPersistenceMetaData() : metaData;
      // Adds a SubclassRestriction for each selected class whose superclass supports queries. It
      // goes through addRestriction, so it joins the existing chaining.
      for(Class clazz : restrictionToAdd){
        if(p.classSupportsQueries(clazz.getSuperclass())){
          addRestriction(new SubclassRestriction(clazz));
        }
      }
      
      // Every component is resolved in this order. fromTables is a LinkedHashSet that keeps each
      // table once in first-seen order, so the FROM list follows select items, then links, joins,
      // restrictions, grouping, having and ordering.
      List<QueryComponent> allComponents = new ArrayList<QueryComponent>(select.size());
      
      allComponents.addAll(select);
      allComponents.addAll(linkWhere);
      allComponents.addAll(join);
      allComponents.addAll(linkRestriction);
      allComponents.addAll(groupBy);
      allComponents.addAll(havingRestriction);
      allComponents.addAll(orderBy);
      
      LinkedHashSet<String> fromTables = new LinkedHashSet<String>();
      
      try{
        for(QueryComponent component : allComponents){
          component.resolve(p);
          component.addNeededTables(fromTables);
        }
      }catch(QueryException e){
        exception = e;
        finishedBuilding = true;
        throw e;
      }
      
      // With two or more tables, each link or join removes the tables it connects from a working
      // copy, and any tables left over were never linked. A single-table query needs no links.
      if(fromTables.size() > 1){
        Set<String> unlinkedTables = new LinkedHashSet<String>(fromTables); 
        
        Set<LinkInterface> linkSet = new LinkedHashSet<LinkInterface>(linkWhere.size() + join.size());
        linkSet.addAll(linkWhere);
        linkSet.addAll(join);
        
        for(LinkInterface link : linkSet){
          link.removeLinkedTables(unlinkedTables);
        }
        
        if(!unlinkedTables.isEmpty()){
          exception = new QueryException("The following tables have not been properly linked " + unlinkedTables);
          throw exception;
        }
      }
      
      // For example, two group() calls and one endGroup() call fail here.
      if(numGroup > numEndGroup){
        exception = new QueryException("group() has been left open.  You need to call endGroup()");
        throw exception;
      }
      
      if(numEndGroup > numGroup){
        exception = new QueryException("Too many endGroup() calls.  You need to remove some, or add group()");
        throw exception;
      }
      
      StringBuffer sqlBuffer = new StringBuffer("SELECT");
      
      if(distinct){
        sqlBuffer.append(" DISTINCT\n");
      } else {
        sqlBuffer.append("\n");
      }
      

      Iterator it = select.iterator();
      while(it.hasNext()){
        QueryComponent selectComponent = (QueryComponent) it.next();
        sqlBuffer.append("   ");
        String compVal =selectComponent.toString();
        // A select item that renders as empty text stops generation.
        if (compVal.equals("")) {
          throw new IllegalStateException("Component was empty. " + selectComponent.getClass().getSimpleName() + " : " + this);
        }
        sqlBuffer.append( selectComponent.toString());
        if(it.hasNext()){
          sqlBuffer.append(",\n");
        }
      }
      
      // Join owner tables are dropped from FROM because the join clause brings them in.
      for(LinkInterface link : join){
        fromTables.remove(link.getOwnerTable());
      }
      
      // Removing and re-adding moves the table to the end of the insertion order, so {A, B, C}
      // with lastFrom A becomes B, C, A. A table that was not collected is simply appended.
      if(lastFrom!=null){
        fromTables.remove(lastFrom);
        fromTables.add(lastFrom);
      }
      Set<String> fromSet = new LinkedHashSet<String>();
      fromSet.addAll(fromTables);
      
      // Each explicit from() entry replaces the collected table equal to its alias and is placed
      // at the end.
      if(froms != null){
        for(From from : froms){
          fromSet.remove(from.getAlias());
          fromSet.add(from.toString());
        }
      }
      if(!fromSet.isEmpty()){
        sqlBuffer.append("\nFROM ");
        it = fromSet.iterator();
        while(it.hasNext()){
          String table = (String) it.next();
          sqlBuffer.append(table);
          if(it.hasNext()){
            sqlBuffer.append(", ");
          }
        }
      } else {
        // An empty table set logs a warning and emits no FROM clause instead of failing.
        MelveFen.LOG.warn("From set is empty for query " + sqlBuffer);
      }
      
      if (!join.isEmpty())
        sqlBuffer.append("\n");
      it=join.iterator();
      for(LinkInterface clause : join){
        sqlBuffer.append("   ");
        sqlBuffer.append(clause.toString());
        if(it.hasNext()){
          sqlBuffer.append("\n");
        }
      }
      
      // Link conditions come first. A link that renders empty text is skipped, and AND follows a
      // shown link when more links or any restriction come after it.
      if(!linkWhere.isEmpty() || !linkRestriction.isEmpty()){
        sqlBuffer.append("\nWHERE\n");
        
        it = linkWhere.iterator();
        while(it.hasNext()){
          QueryComponent clause = (QueryComponent) it.next();
          String clauseString = clause.toString();
          if(!clauseString.isEmpty()){
            sqlBuffer.append("   ");
            sqlBuffer.append(clauseString);
            if(it.hasNext() || !linkRestriction.isEmpty()){
              sqlBuffer.append(" AND\n");
            }
          }
        }
        
        // Top-level restrictions, each possibly a tree of Or, Not and Group nodes, joined by AND;
        // empty renderings are skipped.
        it = linkRestriction.iterator();
        while(it.hasNext()){
          QueryComponent clause = (QueryComponent) it.next();
          String clauseString = clause.toString();
          if(!clauseString.isEmpty()){
            sqlBuffer.append("   ");
            sqlBuffer.append(clause.toString());
            if(it.hasNext()){
              sqlBuffer.append(" AND\n");
            }
          }
        }
      }
      if (!groupBy.isEmpty()) {
        sqlBuffer.append("\nGROUP BY ");
        
        it = groupBy.iterator();
        QueryComponent clause;
        while (it.hasNext()) {
          clause = (QueryComponent) it.next();
          sqlBuffer.append(clause.toString());
          if (it.hasNext()) {
            sqlBuffer.append(", ");
          }
        }
      }
      
      if(!havingRestriction.isEmpty()){
        sqlBuffer.append("\nHAVING\n");
        
        it = havingRestriction.iterator();
        while(it.hasNext()){
          QueryComponent clause = (QueryComponent) it.next();
          sqlBuffer.append("   ");
          sqlBuffer.append(clause.toString());
          if(it.hasNext()){
            sqlBuffer.append(" AND\n");
          }
        }
      }

      if(!orderBy.isEmpty()){
        sqlBuffer.append('\n');
        sqlBuffer.append("ORDER BY ");
        
        it = orderBy.iterator();
        QueryComponent clause;
        while(it.hasNext()){
          clause = (QueryComponent) it.next();
          sqlBuffer.append(clause.toString());
          if(it.hasNext()){
            sqlBuffer.append(", ");
          }
        }
      }
      
      if(limit != null){
        sqlBuffer.append('\n');
        // The Limit's own text is appended as given.
        sqlBuffer.append(limit);
      }
      
      // Raw union strings come before any unionChild.
      if(unionSQL!=null){
        it=unionSQL.iterator();
        while(it.hasNext()){
          String addSql = (String) it.next();
          sqlBuffer.append("\n\nUNION\n\n");
          sqlBuffer.append(addSql);
        }
      }
      
      // The child renders itself first. If it recorded an exception, that exception is adopted so
      // toString throws it; otherwise the child's SQL follows a UNION separator.
      if(unionChild != null){
        unionChild.generateSql();
        
        if(exception == null && unionChild.exception != null){
          exception = unionChild.exception;
        } else {
          sqlBuffer.append("\n\nUNION\n\n");
          sqlBuffer.append(unionChild.sql);
        }
      }
      
      // sql is cached only after the whole text, union parts included, has been built.
      finishedBuilding = true;
      sql = sqlBuffer.toString();
    }
    
  }
  
  /**
   * A union child defers to its owner, so every member of a union chain returns the same full
   * statement. The first call generates and caches the text, and a recorded exception is rethrown
   * on every call.
   */
  public String toString(){
    if(unionOwner != null){
      return unionOwner.toString();
    }
    
    if(!finishedBuilding){
      generateSql();
    }
    
    if(exception != null){
      throw exception;
    } else {
      return sql;
    }
  }
  
  /**
   * Lets subclasses freeze the builder without generating; toString then returns whatever sql
   * holds, which is null if nothing was generated.
   */
  protected void setFinishedBuilding(){
    finishedBuilding = true;
  }
  
  /**
   * Two finished queries are equal when their SQL text matches; otherwise only the same instance
   * is equal. On a finished query with a recorded exception, the toString call here rethrows it.
   */
  public boolean equals(Object query){
    if(!(query instanceof ObjectQuery)){
      return false;
    }

    ObjectQuery otherQuery = (ObjectQuery) query;

    if(finishedBuilding && otherQuery.finishedBuilding){
      return toString().equals(otherQuery.toString());
    } else {
      return super.equals(otherQuery);
    }
  }
  
  /**
   * Matches equals: a finished query hashes its SQL text and an unfinished one uses identity, so
   * the hash changes when building finishes.
   */
  public int hashCode(){
    if(finishedBuilding){
      return toString().hashCode();
    } else {
      return super.hashCode();
    }
  }
  /**
   * Read-only views over the live lists, so they show later changes.
   */
  public List<QueryComponent> getSelects() {
    return Collections.unmodifiableList(select);
  }

  public List<QueryComponent> getHavings(){
    return Collections.unmodifiableList(havingRestriction);
  }

  
  public ObjectQuery isStringEmpty(Property property) {
    addRestriction(new QueryRestriction(property, "=", "")); 
    return this;
  }
  
  public ObjectQuery lastFrom(String lastTable){
    checkFinished();
    // The stored name is moved or appended to the end of FROM at generation.
    lastFrom = lastTable;
    return this;
  } 
  
  /**
   * Skips checkFinished and only affects a generation that has not yet run.
   */
  public ObjectQuery setMetaData(PersistenceMetaData newMetaData){
    this.metaData = newMetaData;
    return this;
  }
  
  
  /**
   * Swaps the given component for a constant expression with the alias as. A component not in the
   * list gives indexOf -1, and set then throws IndexOutOfBoundsException. There is no
   * checkFinished call, so the cached SQL stays the same after generation.
   */
  public void replaceSelect(QueryComponent component, String replaceSelect, String as) {
    select.set(select.indexOf(component), new Constant(replaceSelect,as));
  }
  
  /**
   * Removes the first component equal to comp; nothing changes if none is present.
   */
  public void removeSelect(QueryComponent comp){
    select.remove(comp);
  }




}
