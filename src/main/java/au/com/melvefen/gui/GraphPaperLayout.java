package au.com.melvefen.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays components out on a grid of equal cells, like graph paper. Each component is added with a
 * Rectangle constraint giving its cell position and span in grid units: new Rectangle(1, 0, 3, 1)
 * puts it in the second column of the first row, three cells wide and one high. The cells share
 * the container's space evenly, with hgap and vgap pixels around every cell.
 */
public class GraphPaperLayout implements LayoutManager2 {

    private final Dimension gridSize;
    private final int hgap;
    private final int vgap;
    private final Map<Component, Rectangle> constraints = new HashMap<Component, Rectangle>();

    public GraphPaperLayout(int columns, int rows) {
        this(new Dimension(columns, rows));
    }

    public GraphPaperLayout(Dimension gridSize) {
        this(gridSize, 0, 0);
    }

    public GraphPaperLayout(Dimension gridSize, int hgap, int vgap) {
        this.gridSize = new Dimension(gridSize);
        this.hgap = hgap;
        this.vgap = vgap;
    }

    /**
     * The grid's size in cells: width is the number of columns, height the number of rows.
     */
    public Dimension getGridSize() {
        return new Dimension(gridSize);
    }

    @Override
    public void addLayoutComponent(Component comp, Object constraint) {
        if (!(constraint instanceof Rectangle)) {
            throw new IllegalArgumentException("GraphPaperLayout needs a Rectangle constraint, got: " + constraint);
        }
        synchronized (comp.getTreeLock()) {
            constraints.put(comp, new Rectangle((Rectangle) constraint));
        }
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
        // Components are only placed through a Rectangle constraint.
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        synchronized (comp.getTreeLock()) {
            constraints.remove(comp);
        }
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return getLayoutSize(parent, true);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return getLayoutSize(parent, false);
    }

    @Override
    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    @Override
    public void invalidateLayout(Container target) {
    }

    /**
     * The size that gives every component at least its preferred (or minimum) size: the largest
     * per-cell share of any component, times the grid, plus the gaps and insets.
     */
    private Dimension getLayoutSize(Container parent, boolean preferred) {
        synchronized (parent.getTreeLock()) {
            int cellWidth = 0;
            int cellHeight = 0;
            for (int i = 0; i < parent.getComponentCount(); i++) {
                Component comp = parent.getComponent(i);
                Rectangle area = constraints.get(comp);
                if (area == null || area.width <= 0 || area.height <= 0) {
                    continue;
                }
                Dimension size = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
                // A component spanning several cells shares its size, less the gaps inside it.
                cellWidth = Math.max(cellWidth, (int) Math.ceil((double) (size.width - hgap * (area.width - 1)) / area.width));
                cellHeight = Math.max(cellHeight, (int) Math.ceil((double) (size.height - vgap * (area.height - 1)) / area.height));
            }
            Insets insets = parent.getInsets();
            return new Dimension(cellWidth * gridSize.width + hgap * (gridSize.width + 1) + insets.left + insets.right,
                    cellHeight * gridSize.height + vgap * (gridSize.height + 1) + insets.top + insets.bottom);
        }
    }

    @Override
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            Dimension size = parent.getSize();
            double cellWidth = (double) (size.width - insets.left - insets.right - hgap * (gridSize.width + 1)) / gridSize.width;
            double cellHeight = (double) (size.height - insets.top - insets.bottom - vgap * (gridSize.height + 1)) / gridSize.height;
            for (int i = 0; i < parent.getComponentCount(); i++) {
                Component comp = parent.getComponent(i);
                Rectangle area = constraints.get(comp);
                if (area == null) {
                    continue;
                }
                // Cell edges are rounded once, so neighbouring components meet without drift.
                int left = insets.left + hgap * (area.x + 1) + (int) Math.round(cellWidth * area.x);
                int right = insets.left + hgap * (area.x + area.width) + (int) Math.round(cellWidth * (area.x + area.width));
                int top = insets.top + vgap * (area.y + 1) + (int) Math.round(cellHeight * area.y);
                int bottom = insets.top + vgap * (area.y + area.height) + (int) Math.round(cellHeight * (area.y + area.height));
                comp.setBounds(left, top, Math.max(0, right - left), Math.max(0, bottom - top));
            }
        }
    }
}
