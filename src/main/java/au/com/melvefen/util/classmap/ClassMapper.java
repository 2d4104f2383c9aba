/*
 * Scans a package for JPA-annotated types assignable to PersistentObject, builds one
 * BusinessObject per class, and works out how the classes depend on each other through their
 * ManyToOne getters and their OneToOne getters that have a JoinColumn. mapPath runs everything in
 * a fixed order: register the classes, link each one to its nearest mapped superclass, record
 * direct dependencies, widen them twice into transitive ones with proximities, then lock the
 * objects and freeze the map. getMap, getIndependents and getBusinessObjectForTableName read that
 * frozen map, so mapPath must run first; the last two cache their answers.
 */
package au.com.melvefen.util.classmap;

import au.com.melvefen.persistence.DBMapping;
import au.com.melvefen.persistence.PersistentObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import melvefen.MelveFen;

import org.reflections.Reflections;
import org.reflections.scanners.TypeAnnotationsScanner;

public class ClassMapper
{

    /**
     * Maps each class to its description in class-name order, because mapPath inserts sorted
     * classes into a LinkedHashMap; it is null before mapPath and a read-only view after it.
     */
    private Map<Class, BusinessObject> descriptionMap;

    /**
     * Holds the classes whose dependencies addDependencies is expanding; it is cleared before each
     * walk and set to null when mapPath ends.
     */
    private Set<Class> currentlyResolving;

    private Map<Class, BusinessObject> independents;
    
    /**
     * Caches table name to the topmost mapped class carrying a table, filled by
     * getBusinessObjectForTableName.
     */
    private Map<String, BusinessObject> tableToBoMap = new ConcurrentHashMap<String, BusinessObject>();

    public ClassMapper()
    {

    }

    public void mapPath(String pathToExamine)
    {
        descriptionMap = new LinkedHashMap<Class, BusinessObject>();
        currentlyResolving = new HashSet<Class>();
        // set up the Reflections scanner
        Reflections refs = new Reflections(pathToExamine, new TypeAnnotationsScanner());
        // submit each class
        Set<Class> classes = new HashSet<Class>();
        // PersistentObject is added directly so it is mapped whatever annotations it has, which
        // gives assignSuperClasses a mapped ancestor to stop at.
        classes.add(PersistentObject.class);
        classes.addAll(refs.getTypesAnnotatedWith(MappedSuperclass.class));
        classes.addAll(refs.getTypesAnnotatedWith(Table.class));
        classes.addAll(refs.getTypesAnnotatedWith(Entity.class));
        classes.addAll(refs.getTypesAnnotatedWith(DiscriminatorValue.class));
        
        // Sorting by fully qualified name fixes the insertion order of descriptionMap, so every
        // later pass visits classes in a repeatable order.
        List<Class> orderedClasses = new ArrayList<Class>(classes);
        Collections.sort(orderedClasses, new Comparator<Class>()
        {
            @Override
            public int compare(Class o1, Class o2)
            {
                return o1.getName().compareTo(o2.getName());
            }
        });
        
        // process every class
        for (Class clazz : orderedClasses)
        {
            mapClass(clazz);
        }

        // assign the superclasses on each class.
        assignSuperClasses();
        // perform dependency mapping
        mapDirectDependencies();
        // map all dependents for two passes of the hierarchy
        int passes = 2;
        // The second pass repeats the walk over dependency maps that the first pass already
        // enlarged, so a class visited early can pick up entries that later classes gained only in
        // the first pass.
        for (int i = 0; i < passes; i++)
        {
            mapDependencies();
        }
        formaliseReferences();
        currentlyResolving = null;
    }

    public Map<Class, BusinessObject> getMap()
    {
        return descriptionMap;
    }

    /**
     * Classes not assignable to PersistentObject are skipped; a missing annotation becomes a null
     * table, discriminator column or discriminator value.
     */
    private void mapClass(Class clazz)
    {
        if (PersistentObject.class.isAssignableFrom(clazz))
        {
            Table tableAnnotation = (Table) clazz.getAnnotation(Table.class);
            DiscriminatorColumn discColumn = (DiscriminatorColumn) clazz.getAnnotation(DiscriminatorColumn.class);
            DiscriminatorValue discValue = (DiscriminatorValue) clazz.getAnnotation(DiscriminatorValue.class);
            BusinessObject newObject = new BusinessObject(clazz, tableAnnotation == null ? null : tableAnnotation.name(), discColumn == null ? null : discColumn.name(), discValue == null ? null : discValue.value());
            descriptionMap.put(clazz, newObject);
            DBMapping mapping = (DBMapping) clazz.getAnnotation(DBMapping.class);
            if (mapping != null)
            {
                newObject.setMapping(mapping.value());
            }
        }
    }

    /**
     * Climbs past unmapped intermediate classes until it reaches a mapped class or Object; Object
     * is not in the map, so at the top of a chain the super description is null.
     */
    private void assignSuperClasses()
    {
        for (BusinessObject nextObject : descriptionMap.values())
        {
            Class superClass = nextObject.getClazz().getSuperclass();
            while (!Object.class.equals(superClass) && !descriptionMap.containsKey(superClass))
            {
                superClass = superClass.getSuperclass();
            }
            nextObject.setSuperClazz(descriptionMap.get(superClass));
        }
    }

    /**
     * getMethods includes inherited public getters, so a getter is also seen through each mapped
     * subclass, but the dependency is always credited to the declaring class's description, with
     * the return type's description as the target.
     */
    private void mapDirectDependencies()
    {
        for (Class clazz : descriptionMap.keySet())
        {
            for (Method nextMethod : clazz.getMethods())
            {
                if (nextMethod.getAnnotation(ManyToOne.class) != null)
                {
                    BusinessObject bo = descriptionMap.get(nextMethod.getDeclaringClass());
                    bo.addDependency(descriptionMap.get(nextMethod.getReturnType()));
                }
                else if (nextMethod.getAnnotation(OneToOne.class) != null && nextMethod.getAnnotation(JoinColumn.class) != null)
                {
                    BusinessObject bo = descriptionMap.get(nextMethod.getDeclaringClass());
                    bo.addDependency(descriptionMap.get(nextMethod.getReturnType()));
                }
            }
        }
    }

    /**
     * The first loop locks every object before any references are locked, and the map then becomes
     * read-only for callers of getMap.
     */
    private void formaliseReferences()
    {
        for (BusinessObject bo : descriptionMap.values())
        {
            bo.lockItIn();
        }

        for (BusinessObject bo : descriptionMap.values())
        {
            bo.lockInReferences();
        }
        descriptionMap = Collections.unmodifiableMap(descriptionMap);
    }

    /**
     * Expands each object's dependencies into a copy keyed by class and adds every collected entry
     * back. The copy shares its BusinessObjectDependency instances with the original, so proximity
     * and dependor changes made during the walk also reach existing entries.
     */
    private void mapDependencies()
    {
        for (BusinessObject bo : descriptionMap.values())
        {
            if (bo.getDependencies() != null)
            {
                // make a copy, because it might change while we're looping
                // through!
                Map<Class, BusinessObjectDependency> dependencies = new LinkedHashMap<Class, BusinessObjectDependency>(bo.getDependencies());
                for (BusinessObjectDependency dependency : bo.getDependencies().values())
                {
                    currentlyResolving.clear();
                    addDependencies(dependency.getDependee(), dependencies, dependency.getProximity(), bo);
                }
                for (BusinessObjectDependency nextDependency : dependencies.values())
                {
                    bo.addDependency(nextDependency);
                }
            }
        }

    }

    /**
     * Add dependencies, skipping classes already in the currently resolving
     * set to avoid circular linking.
     * 
     * @param currentReference
     * @param resolved
     * @param currentProximity
     * @param baseBusinessObject
     */
    private void addDependencies(BusinessObject currentReference, Map<Class, BusinessObjectDependency> resolved, int currentProximity, BusinessObject baseBusinessObject)
    {
        // Each level adds one: with direct entries at proximity 0 and base A depending on B, which
        // depends on C, the call for B gives C proximity 0 + 1 = 1, and the nested call for C
        // gives C's dependencies 0 + 2 = 2.
        int newProximity = currentProximity + 1;
        if (currentReference.getDependencies() != null)
        {
            for (BusinessObjectDependency ref : currentReference.getDependencies().values())
            {
                BusinessObject dependee = ref.getDependee();
                if (!currentlyResolving.contains(dependee.getClazz()))
                {
                    // Records the class being expanded, not the dependee, so a path that leads
                    // back here stops before expanding it again; this is what bounds the
                    // recursion.
                    currentlyResolving.add(currentReference.getClazz());
                    BusinessObjectDependency dependency;
                    if (resolved.containsKey(dependee.getClazz()))
                    {
                        // there's already a dependency for this class - but if
                        // there's a shorter path then it supercedes this one
                        dependency = resolved.get(dependee.getClazz());
                        // if there's a shorter path, use it
                        if (dependency.getProximity() > ref.getProximity() + newProximity)
                        {
                            // offset the new proximity by this ref's proximity.
                            dependency.setProximity(ref.getProximity() + newProximity);
                            dependency.setDependor(ref.getDependor());
                        }
                        // if there's the same path, prefer the dependor that
                        // sorts first alphabetically, but never a
                        // self-referencing dependor.
                        else if (dependency.getProximity() == ref.getProximity() + newProximity && dependency.getDependor().getLabel().compareTo(ref.getDependor().getLabel()) > 0 
                                && ref.getDependor().getLabel().compareTo(ref.getDependee().getLabel()) != 0)
                        {
                            dependency.setDependor(ref.getDependor());
                        }
                    }
                    else
                    {
                        // A new entry takes the ref's own dependor, not the base object.
                        dependency = new BusinessObjectDependency(ref.getDependor(), dependee);
                        // if it's cyclic then we want to know about it.
                        if (ref.isCyclic())
                        {
                            // cyclic references just add one to the proximity
                            dependency.setProximity(ref.getProximity() + newProximity + 1);
                        }
                        else
                        {
                            dependency.setProximity(ref.getProximity() + newProximity);
                        }
                        resolved.put(dependee.getClazz(), dependency);
                    }
                    // Marks the entry cyclic when the dependee's own dependency map already
                    // contains the base class.
                    if (!dependency.isCyclic() && dependee.getDependencies() != null && dependee.getDependencies().containsKey(baseBusinessObject.getClazz()))
                    {
                        // set this as cyclic
                        dependency.setCyclic(true);
                    }
                    addDependencies(dependee, resolved, newProximity, baseBusinessObject);
                }
            }
        }
    }

    /**
     * An object counts as independent when it has no dependencies, or exactly one that is cyclic;
     * an object with two dependencies is never independent.
     */
    public Map<Class, BusinessObject> getIndependents()
    {
        if (descriptionMap == null)
        {
            throw new IllegalStateException("Call Map Path before getting Independents");
        }
        if (independents == null)
        {
            Map<Class, BusinessObject> newIndependents = new LinkedHashMap<Class, BusinessObject>();
            for (BusinessObject bo : descriptionMap.values())
            {
                if (bo.getDependencies() == null || bo.getDependencies().isEmpty())
                {
                    newIndependents.put(bo.getClazz(), bo);
                }
                else
                {
                    if (bo.getDependencies().size() == 1)
                    {
                        if (bo.getDependencies().values().iterator().next().isCyclic())
                        {
                            newIndependents.put(bo.getClazz(), bo);
                        }
                    }
                }
            }
            independents = Collections.unmodifiableMap(newIndependents);
        }
        return independents;
    }

    /**
     * Takes the first description in map order whose table matches, then climbs to the highest
     * mapped ancestor below PersistentObject that still has a table. The result is cached under
     * that ancestor's table name while the return reads the requested name, so a hit comes back
     * when those names coincide. With no match, null is returned and the next call scans again.
     */
    public BusinessObject getBusinessObjectForTableName(String tableName)
    {
        if (tableToBoMap.containsKey(tableName))
        {
            return tableToBoMap.get(tableName);
        }
        for (BusinessObject bo : getMap().values())
        {
            String boTable = bo.getTable();
            if (bo.getTable() != null && boTable.equals(tableName))
            {
                BusinessObject toAdd = bo;
                MelveFen.LOG.info("Found " + bo);
                while (toAdd.getSuperClazz() != null && !PersistentObject.class.equals(toAdd.getSuperClazz().getClazz()) && toAdd.getSuperClazz().getTable() != null)
                {
                    MelveFen.LOG.info("Superclass is " + toAdd.getSuperClazz());
                    toAdd = toAdd.getSuperClazz();
                }
                MelveFen.LOG.info("Mapping table to class:" + toAdd.getTable() + " for " + toAdd.getClazz());
                tableToBoMap.put(toAdd.getTable(), toAdd);
                break;
            }
        }
        return tableToBoMap.get(tableName);
    }

}
