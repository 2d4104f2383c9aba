/*
 * Defines the shared base for kiosk pages that list orderable items, adding a course, an item
 * group type and a list of page items to the common page fields. Items enter through
 * addOrderableItem, which accepts only items already pointing back at this page and numbers each
 * one after the current last item. The same list serves the persistence mapping, the save and
 * delete cascades and the filtering by item type in getPageItems.
 */
package melvefen.database.kiosk.pages;

import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import melvefen.database.kiosk.KioskPath;
import melvefen.database.kiosk.pages.item.KioskPageItem;
import melvefen.database.kiosk.pages.item.KioskPageItemType;
import melvefen.database.misc.Course;

/**
 * This class is the base class for all pages that allow Menu Items to be ordered, ie. Grid Ordering Pages, Tabbed Ordering Pages
 * so that they can have a common base.
 */
@Entity
public abstract class AbstractOrderingKioskPage extends KioskPage
{
    // ========================================================================================================================
    //  Properties
    // ========================================================================================================================
    public static final Props Properties = new Props();

    /**
     * Property keys for the three ordering fields; the static Properties instance supplies them to
     * createReference and createWriteableList when each page's fields are initialised.
     */
    public static class Props extends KioskPage.Props
    {
        public PropertiedObject.Property<Course> COURSE;
        public PropertiedObject.Property<KioskItemGroupType> ITEM_GROUP_TYPE;
        public PropertiedObject.Property<KioskPageItem> PAGE_ORDERABLES;
    }

    // ========================================================================================================================
    //  Fields
    // ========================================================================================================================
    private KioskItemGroupType itemGroupType = KioskItemGroupType.Individual;

    /**
     * Course is held through a Reference tied to the COURSE key, so getCourse and setCourse go
     * through course.get() and course.set() rather than a plain field.
     */
    private Reference<Course> course = createReference(Properties.COURSE);
    /**
     * Backing list for every orderable item on this page; addOrderableItem, removeOrderableItem,
     * getPageItems and the save and delete cascades all work on this one instance.
     */
    private PersistentWriteableList<KioskPageItem> pageOrderables = createWriteableList(Properties.PAGE_ORDERABLES);

    // ========================================================================================================================
    //  Construction
    // ========================================================================================================================
    public AbstractOrderingKioskPage(KioskPath parentPath)
    {
        // The base constructor builds the default label from getKioskPageType and stores the
        // parent path.
        super(parentPath);
    }

    public AbstractOrderingKioskPage()
    {
    }

    // ========================================================================================================================
    //  Methods
    // ========================================================================================================================
    @ManyToOne
    @JoinColumn(name = "fk_config_course", referencedColumnName = "ID")
    public Course getCourse()
    {
        return (course.get());
    }

    public void setCourse(Course value)
    {
        course.set(value);
    }

    /**
     * The inverse side of the relation: each KioskPageItem owns it through its orderingPage
     * property, and CascadeType.ALL carries persistence operations on the page over to its items.
     */
    @OneToMany(mappedBy = "orderingPage", targetEntity = KioskPageItem.class, cascade = CascadeType.ALL)
    public List<KioskPageItem> getPageOrderables()
    {
        return (pageOrderables);
    }

    @Column(name = "item_group_type")
    @Enumerated(EnumType.STRING)
    public KioskItemGroupType getItemGroupType()
    {
        return (itemGroupType);
    }

    public void setItemGroupType(KioskItemGroupType newType)
    {
        itemGroupType = newType;
    }

    protected void setPageOrderables(List<KioskPageItem> values)
    {
        // The field is pointed at the result of clone() before the values are loaded, so the
        // values are set into that result rather than into the list the field held before.
        pageOrderables = pageOrderables.clone();
        pageOrderables.set(values);
    }

    public void addOrderableItem(KioskPageItem item)
    {
        // Null items and items whose orderingPage is not this page are silently ignored, so the
        // caller must set the item's page first. When the list is not empty the new item's
        // sequence is the last item's sequence plus one: if the last item has sequence 5, the new
        // one gets 6. On an empty list the item keeps whatever sequence it already has.
        if (item != null && equals(item.getOrderingPage()))
        {
            if (pageOrderables.size() > 0)
            {
                item.setSequence(pageOrderables.get(pageOrderables.size() - 1).getSequence() + 1);
            }
            pageOrderables.add(item);
        }
    }

    public void removeOrderableItem(KioskPageItem item)
    {
        // Removal happens only when the item points back at this page and is in the list;
        // otherwise the call does nothing.
        if (equals(item.getOrderingPage()) && pageOrderables.contains(item))
        {
            pageOrderables.remove(item);
        }
    }

    @Override
    public void saveChild()
    {
        // The page is saved before its items, so items that refer to it are written after it.
        super.saveChild();
        pageOrderables.saveChild();
    }

    @Override
    public void deleteChild()
    {
        // Deletion runs the other way: the items are deleted first, then the page they refer to.
        pageOrderables.deleteChild();
        super.deleteChild();
    }

    public List<KioskPageItem> getPageItems(KioskPageItemType type)
    {
        // Returns a new list holding the items whose item type equals the given type, in list
        // order; it is empty when none match, and changing it does not change the page.
        List<KioskPageItem> typedItems = new ArrayList<>();
        for (KioskPageItem pageItem : pageOrderables)
        {
            if (type.equals(pageItem.getItemType()))
            {
                typedItems.add(pageItem);
            }
        }
        return typedItems;
    }
}
