package au.com.melvefen.duplicate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Container encapsulating a group of like objects and the objects that are considered to be duplicates of the first element
 */
public class DuplicateGroup<T> implements Serializable {

    private final List<T> duplicates = new ArrayList<T>();

    /**
     * Adds the supplied item to the duplicate list
     * @param toAdd
     */
    public void addDuplicate(T toAdd) {

        duplicates.add(toAdd);

    }

    /**
     * Removes the supplied item from the duplicate list
     * @param toRemove
     */
    public void removeDuplicate(T toRemove) {

        duplicates.remove(toRemove);

    }

    public T getFirstItem() {

        // Throws IndexOutOfBoundsException when nothing has been added.
        return duplicates.get(0);

    }

    public List<T> getGroupedItems() {

        // A read-only view, not a copy, so later adds, removals and sorts show through it.
        return Collections.unmodifiableList(duplicates);

    }

    /**
     * Return the duplicates of the first item
     *
     * @return A list of Duplicate objects pairing the first item with each other item
     */
    public List<Duplicate<T>> getDuplicateItems() {

        List<Duplicate<T>> groupList = new ArrayList<Duplicate<T>>();

        // The first item is the master. Items equal to it are skipped, so a group of one yields an
        // empty list and an empty group throws.
        T master = duplicates.get(0);

        for (T nextT : duplicates) {

            //Do no duplicate the master
            if (!nextT.equals(master))

                groupList.add(new Duplicate<T>(master, nextT));

        }

        return groupList;

    }

    /**
     * Sort the elements inside this group using the specified comparator strategy
     *
     * @param strategy
     */
    public void setSortingStrategy(Comparator<T> strategy) {

        // Sorting can change which item is first, and so which one getDuplicateItems treats as
        // master.
        Collections.sort(duplicates, strategy);

    }

    public int getSize() {

        return duplicates.size();

    }
}
