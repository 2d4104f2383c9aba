/*
 * Orders every mapped entity class by its references to other mapped classes, once, when the class
 * loads. sortClassesByDependency builds dependencies, from each class to the classes its
 * ReferenceMapping properties point to. It then calls getLeaf again and again to pull out a class
 * with no remaining dependencies and append it. getLeaf uses up the map and its sets as it walks,
 * and uses stack to skip classes already on the current path.
 */
package melvefen.maps;

import au.com.melvefen.persistence.database.ClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.PropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DependenciesUtil {
    Map<Class, Set<Class>> dependencies = new HashMap<Class, Set<Class>>();


    private List<Class> sortClassesByDependency() {
        final Collection<ClassMap> mappings = AllMappings.getMappings();
        for (ClassMap mapping : mappings) {
            dependencies.put(mapping.getTypeClass(),new HashSet());
        }
        for (ClassMap mapping : mappings) {
            for (PropertyMapping pm : mapping.getPropertyMappings()) {
                if (pm instanceof ReferenceMapping) {
                    Set<Class> depOf = dependencies.get(mapping.getTypeClass());
                    // Self-references are left out, so a class never waits on itself.
                    if (depOf != null&&!mapping.getTypeClass().equals(pm.getProperty().getObjectType())) {
                        depOf.add(pm.getProperty().getObjectType());
                    }
                }
            }

        }
        List<Class> entities = new ArrayList();
        // Example: A references B. getLeaf(A) removes the edge to B and descends to B, which has
        // none, so B is removed and returned. The next pass returns A, giving [B, A].
        while (!dependencies.isEmpty()) {
            Class entity = dependencies.keySet().iterator().next();
            stack.clear();
            Class leaf = getLeaf(entity);
            entities.add(leaf);
        }
        return entities;

    }
    private Set<Class> stack = new HashSet<Class>();

    private Class getLeaf(Class node) {
        stack.add(node);
        Set<Class> children = dependencies.get(node);
        // A null set means the class was already placed or is not mapped. The caller then tries
        // its next child.
        if(children == null){
            return null;
        }

        if (!children.isEmpty()) {
            Iterator<Class> it = children.iterator();
            while (it.hasNext()) {
                Class child = it.next();
                // Each edge is removed before it is followed, so no edge is walked twice and the
                // walk always ends.
                it.remove();
                if (!stack.contains(child)) {
                    Class leaf = getLeaf(child);
                    if(leaf!=null){
                    return leaf;
                    }
                }
            }
        }
        dependencies.remove(node);
        return node;
    }

    public static Collection<Class> getEntitiesByDependency() {
        return INSTANCE.result;
    }
    /**
     * Built at class load. By then the sort has emptied dependencies, and each call returns the
     * same list.
     */
    private final static DependenciesUtil INSTANCE = new DependenciesUtil();
    private final List<Class> result;

    private DependenciesUtil() {
        result = sortClassesByDependency();
    }
}
