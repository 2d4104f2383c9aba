package melvefen.gui.scroll;

import au.com.melvefen.persistence.Displayable;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

import melvefen.MelveFen;

/**
 * Implementation of {@link AbstractScrollPaneModel} that renders
 * components with a {@link melvefen.gui.scroll.Renderer}.
 * <p/>
 * Exposes List-like methods.
 * <p/>
 */
public class RendererScrollPaneModel<E> extends AbstractScrollPaneModel
{
    private Renderer renderer;
    /**
     * One reusable component per slot on a page, so the length is rows per page times columns.
     * Items share a slot by index modulo that count, which means every page reuses the same
     * components.
     */
    protected Component[] components;
    protected List<E> objects;
    private ButtonGroup selectionGroup;
    /**
     * Maps each single-selectable button to the item index recorded when its slot's component was
     * first created.
     */
    protected Map<Component, Integer> compMap;

    /**
     * Create the model with a dynamic number of columns
     *
     * @param renderer
     */
    public RendererScrollPaneModel(Renderer renderer)
    {
        init(renderer);
    }

    /**
     * Create the model with a set number of columns
     *
     * @param renderer
     * @param columns
     */
    public RendererScrollPaneModel(Renderer renderer, int columns, int numRowsPerPage)
    {
        super(columns, numRowsPerPage);
        init(renderer);
    }

    /**
     * Create the model with variable column size
     *
     * @param renderer
     * @param columns
     */
    public RendererScrollPaneModel(Renderer renderer, int[] columns, int numRowsPerPage)
    {
        super(columns, numRowsPerPage);
        init(renderer);
    }


    /**
     * Common constructor logic
     *
     * @param renderer
     */
    private void init(Renderer renderer)
    {
        // A null renderer is rejected. Otherwise this resets the object list and component cache,
        // so calling it after construction drops all objects.
        if (renderer == null)
        {
            final String s = "Renderer cannot be null!";
            throw new IllegalArgumentException(s);
        }
        this.renderer = renderer;
        objects = new ArrayList<E>();
        // Relies on rows and columns already being set by the superclass constructor.
        components = new Component[getRowsPerPage() * getColumns()];
        compMap = new HashMap<Component, Integer>();
    }

    @Override
    public int getSize()
    {
        return objects.size();
    }

    @Override
    public void setColumns(int cols)
    {
        // The field is set before updateComponents so the resized array uses the new column count.
        numColumns = cols;
        updateComponents();
        super.setColumns(cols);
    }

    @Override
    public void setRowsPerPage(int rows)
    {
        rowsPerPage = rows;
        updateComponents();
        super.setRowsPerPage(rows);
    }

    public void emptyComponents()
    {
        for (int i = 0; i < components.length; i++)
        {
            components[i] = null;
        }
    }

    /**
     * Keeps existing components up to the smaller of the old and new sizes. For example, shrinking
     * from 6 slots to 4 keeps the first 4. New slots stay null until getComponent creates them.
     * The selection group and button map are dropped and rebuilt lazily.
     */
    private void updateComponents()
    {
        int length = getRowsPerPage() * getColumns();
        Component[] array;
        array = new Component[length];
        if (components.length < array.length)
        {
            length = components.length;
        }

        System.arraycopy(components, 0, array, 0, length);
        components = array;
        selectionGroup = null;
        compMap.clear();

    }


    protected ButtonGroup getSelectionGroup()
    {
        if (selectionGroup == null)
        {
            selectionGroup = new ButtonObjectGroup();
        }
        return selectionGroup;
    }

    /**
     * ensure that no single selectable button is selected
     */
    public void clearSelection()
    {
        // Only the slot 0 component decides the mode. Single-selectable components clear the
        // group's selection, and plain buttons are deselected one by one.
        if (components.length > 0 && components[0] instanceof SingleSelectable)
        {
            ButtonModel model = getSelectionGroup().getSelection();
            if (model != null)
            {
                model.setSelected(false);
            }
        } else
        {
            if (components.length > 0 && components[0] instanceof AbstractButton)
            {
                for (int i = 0; i < components.length; i++)
                {
                    if (components[i] != null)
                    {
                        ((AbstractButton) components[i]).setSelected(false);
                    }
                }
            }
        }

    }

    public void addObject(E object)
    {
        if (object == null)
        {
            throw new IllegalArgumentException("Attempt to add null object to render scroll pane");
        }
        preListChange();
        objects.add(object);
        postListChange();
    }

    /**
     * Add a collection of objects to the list component
     *
     * @param newObjects
     */
    public void addObjects(Collection<? extends E> newObjects)
    {
        // Nulls are checked before preListChange, so bad input changes nothing and notifies
        // nobody. A null collection adds nothing but still notifies listeners.
        if (newObjects != null)
        {
            for (Object next : newObjects)
            {
                if (next == null)
                {
                    throw new IllegalArgumentException("Attempt to add null object to render scroll pane");
                }
            }
        }
        preListChange();
        if (newObjects != null)
        {
            objects.addAll(newObjects);
        }
        postListChange();
    }

    /**
     * Get a list of the objects in the list component
     *
     * @return
     */
    public List<E> getObjects()
    {
        // Returns a copy, so changing it does not affect the model.
        return new ArrayList<E>(objects);
    }

    /**
     * Set the new list of objects represented by the list
     *
     * @param objectList
     */
    public void setObjects(List<E> objectList)
    {
        // Nulls are rejected before any change. The list is copied, so later changes by the caller
        // are not seen.
        for (Object nextObject : objectList)
        {
            if (nextObject == null)
            {
                throw new IllegalArgumentException("scroll pane objects should not be null");
            }
        }

        preListChange();
        objects = new ArrayList<E>(objectList);
        postListChange();
    }

    /**
     * Set the renderer
     *
     * @param newRenderer
     */
    public void setRenderer(Renderer newRenderer)
    {
        // init replaces the object list with an empty one, so objects added earlier are removed.
        init(newRenderer);
        refresh();
    }

    /**
     * Get the renderer
     *
     * @return
     */
    public Renderer getRenderer()
    {
        return renderer;
    }

    public void removeObject(Object remove)
    {
        preListChange();
        // Removes only the first equal object. Listeners are notified even when nothing was
        // removed.
        objects.remove(remove);
        postListChange();
    }

    public void removeAllObjects()
    {
        preListChange();
        objects.clear();
        postListChange();
    }


    @Override
    public Component getComponent(int i)
    {
        int index = i;
        if (index < 0 || index >= getSize())
        {
            final String s = index + " is < 0 or >= " + getSize();
            throw new ArrayIndexOutOfBoundsException(s);
        }
        // get the object for that index
        final int tranIndex = transformIndex(index, objects.size());
        Object obj = objects.get(tranIndex);

        // if the correct components[] index is null, create it
        final int compIndex = index % (getRowsPerPage() * getColumns());
        if (components[compIndex] == null)
        {
            components[compIndex] = renderer.createComponent();
            // check for single selection
            if (components[compIndex] instanceof SingleSelectable)
            {
                final SingleSelectable ss = (SingleSelectable) components[compIndex];
                getSelectionGroup().add(ss.getSingleSelectableButton());
                // The button is registered only when its slot's component is first created.
                compMap.put(ss.getSingleSelectableButton(), index);
            }
        }

        // setup this component with the object
        try
        {
            Component component = components[compIndex];
            renderer.setupComponent(component, obj, index);
        } catch (Exception e)
        {
            MelveFen.LOG.error("Error rendering object in render scroll pane", e);
            components[compIndex] = renderer.createComponent();
        }

        return components[compIndex];
    }

    /**
     * Given an index in the components array, return the matching object index
     *
     * @param index the index to transform
     * @param max   the size of the collection to return indexes from
     * @return the matching index for the components array
     */
    protected int transformIndex(int index, int max)
    {
        // basic implementation one to one
        int objectIndex = index;
        // Identity mapping. Subclasses can override it to show objects in a different order.
        return objectIndex;
    }

    /**
     * Get a component that displays an entity
     *
     * @param entity
     */
    public Component getComponent(Displayable entity)
    {
        if (objects.contains(entity))
        {
            // Uses the first equal object. Returns null when the entity is not in the model.
            return getComponent(objects.indexOf(entity));
        } else
        {
            return null;
        }
    }

    public int getPageNumberFor(Object value)
    {
        // -1 means the value is not in the model. For example, with 2 rows and 3 columns, index 7
        // is on page 1.
        int page = -1;
        if (objects.contains(value))
        {
            final int index = objects.indexOf(value);
            final int compsPerPage = rowsPerPage * numColumns;

            page = index / compsPerPage;
        }
        return page;
    }


    /**
     * Remembers the object behind the last selected button. A reused button then counts as
     * selected only while its recorded index still holds that same object, compared by identity.
     */
    class ButtonObjectGroup extends ButtonGroup
    {
        private Object object = null;

        @Override
        public boolean isSelected(ButtonModel m)
        {
            boolean selected = super.isSelected(m);
            if (selected && (object != null))
            {
                Integer index = compMap.get(getButton(m));
                selected &= (objects.get(index) == object);
            }
            return selected;
        }

        @Override
        public void setSelected(ButtonModel m, boolean b)
        {
            super.setSelected(m, b);
            if (b)
            {
                Integer index = compMap.get(getButton(m));
                object = objects.get(index);
            }
        }

        /**
         * Linear search of the group for the button that owns the given model.
         */
        private AbstractButton getButton(ButtonModel m)
        {
            AbstractButton button = null;
            final Enumeration e = getElements();
            while (e.hasMoreElements() && button == null)
            {
                final AbstractButton b = (AbstractButton) e.nextElement();
                if (b.getModel().equals(m))
                {
                    button = b;
                }
            }
            return button;
        }
    }
}
