/*
 * Gives each mapped class a numeric tier derived from its dependency proximities and keeps two
 * matching indexes: class to tier, and tier to classes. The constructor needs a ClassMapper whose
 * mapPath has already run, because it reads that mapper's independents and map and computes every
 * tier at once.
 */
package au.com.melvefen.util.classmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.reflections.Reflections;
import org.reflections.scanners.SubTypesScanner;

public class ClassTierMapper
{

    private ClassMapper classMapper;

    private Map<Class, BusinessObject> independents;

    private Map<Class, Integer> classToTierMap = new HashMap<Class, Integer>();

    /**
     * Is the inverse of classToTierMap; placeClass writes to both so that a class's tier names the
     * set that holds it.
     */
    private Map<Integer, Set<Class>> tierToClassMap = new HashMap<Integer, Set<Class>>();

    /**
     * Finds subtypes in the melvefen.database package, which mapReference uses to reach a
     * dependor's subclasses.
     */
    private Reflections reflections;

    public ClassTierMapper(ClassMapper classMapper)
    {
        this.classMapper = classMapper;
        independents = classMapper.getIndependents();
        reflections = new Reflections("melvefen.database", new SubTypesScanner());
        generateClassTiers();
    }

    /**
     * A class's tier is one more than its largest dependency proximity, or 0 if it has none; for
     * example, proximities 0 and 2 give tier 3.
     */
    private void generateClassTiers()
    {
        for (Map.Entry<Class, BusinessObject> entry : classMapper.getMap().entrySet())
        {
            int tier = 0;
            if (entry.getValue().getDependencies() != null)
            {
                for (BusinessObjectDependency dependency : entry.getValue().getDependencies().values())
                {
                    if (dependency.getProximity() + 1 > tier)
                    {
                        tier = dependency.getProximity() + 1;
                    }
                }
            }
            placeClass(entry.getKey(), tier);
        }
    }

    /**
     * Follows only references at proximity 0. The dependor and its mapped subclasses move up to
     * reference proximity plus depth when that is higher and the reference is not cyclic. Unplaced
     * classes that are not independent are placed there, and their references are followed one
     * level deeper.
     */
    private void mapReference(BusinessObject bo, int proximity)
    {
        if (bo.getReferences() != null)
        {
            for (BusinessObjectDependency reference : bo.getReferences().values())
            {
                if (reference.getProximity() == 0)
                {
                    // direct references only
                    BusinessObject dependor = reference.getDependor();
                    Set<Class<?>> dependencyClasses = reflections.getSubTypesOf(dependor.getClazz());
                    Iterator<Class<?>> iterator = dependencyClasses.iterator();
                    // remove classes not also in the mapped classes.
                    while (iterator.hasNext())
                    {
                        Class<?> subclass = iterator.next();
                        if (!classMapper.getMap().containsKey(subclass))
                        {
                            iterator.remove();
                        }
                    }
                    // The dependor is added after filtering so that it is placed along with its
                    // mapped subclasses.
                    dependencyClasses.add(dependor.getClazz());
                    for (Class<?> dependencyClass : dependencyClasses)
                    {
                        if (classToTierMap.containsKey(dependencyClass))
                        {
                            if (reference.getProximity() + proximity > classToTierMap.get(dependencyClass) && !reference.isCyclic())
                            {
                                // reposition to a higher tier
                                tierToClassMap.get(classToTierMap.get(dependencyClass)).remove(dependencyClass);
                                placeClass(dependencyClass, reference.getProximity() + proximity);
                            }
                        }
                        else if (!independents.containsKey(dependencyClass))
                        {
                            placeClass(dependencyClass, reference.getProximity() + proximity);
                            mapReference(classMapper.getMap().get(dependencyClass), proximity + 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Does not remove the class from an earlier tier set; a caller that moves a class removes it
     * first.
     */
    private void placeClass(Class clazz, Integer tier)
    {
        classToTierMap.put(clazz, tier);
        if (!tierToClassMap.containsKey(tier))
        {
            tierToClassMap.put(tier, new HashSet<Class>());
        }
        tierToClassMap.get(tier).add(clazz);
    }

    public Map<Class, Integer> getClassToTierMap()
    {
        return Collections.unmodifiableMap(classToTierMap);
    }

    /**
     * Only the outer map is read-only; the tier sets inside are the live sets that this mapper
     * updates.
     */
    public Map<Integer, Set<Class>> getTierToClassMap()
    {
        return Collections.unmodifiableMap(tierToClassMap);
    }

}
