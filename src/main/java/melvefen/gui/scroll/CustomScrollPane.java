/*
 * Shows a model's components one page at a time in a grid, with previous and next buttons and the
 * mouse wheel used to change page. The model supplies the rows, columns and each page's component
 * list. displayPage lays these out in a GraphPaperLayout centre panel, then updates the buttons
 * and tells page-change listeners the new page as a 1-based number. The pane listens to its model
 * and redisplays when a change starts at or before the page shown. The constructor must call
 * setModel before init and init before displayPage, because displayPage needs the centre panel and
 * listener list that init creates.
 */
package melvefen.gui.scroll;

import au.com.melvefen.gui.GraphPaperLayout;
import au.com.melvefen.util.image.IconLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

import melvefen.gui.DecoratorLocation;

/**
 * Displays a list of components with scroll buttons. This component displays
 * a list of components in a table and will increment/decrement the records as
 * the buttons are clicked.
 * 
 */
@SuppressWarnings("rawtypes")
public class CustomScrollPane  extends JPanel  implements ActionListener, ScrollPaneModelListener, MouseWheelListener {

    /**
     * Gap in both directions between grid cells; it is used only when the model does not use
     * custom widths.
     */
    private static final int DEFAULT_PADDING = 2; 

    private JButton previousButton;
    private JButton nextButton;
    private JPanel centerPanel;
    protected CustomScrollPaneModel model;
    /**
     * Zero-based index of the page on screen; it is set only after a page has been laid out.
     */
    private int currentPage = 0;
    /**
     * Component list the model returned for the last requested page, even when no redraw followed.
     */
    private List currentComponents;
    /**
     * Cell gap passed to the grid layout each time setupCenterPanel rebuilds it.
     */
    private int padding = DEFAULT_PADDING;
    /** Enabled state forced onto the displayed components, or null to leave
     *  their own state untouched. */
    private Boolean enabled = null;
    /**
     * Listeners told after every full redraw, but not when displayPage finds the page unchanged.
     */
    private List<PageChangeListener> pageChangeListeners;
    /**
     * Panel shown across the whole grid when a page has no components; setEmptyMessage sets its
     * text.
     */
    private JPanel messagePanel;
    private JLabel message;
    /**
     * Rebuilt by every setupCenterPanel call; displayPage reads its grid size to size the
     * empty-page message.
     */
    private GraphPaperLayout layoutManager;
    private DecoratorLocation decorationLocation = DecoratorLocation.NorthSouth;
    /**
     * When false, both buttons are hidden whenever neither neighbouring page exists.
     */
    private boolean decoratorAlwaysVisible = false;
        
    public CustomScrollPane() {
        this(new DefaultScrollPaneModel());         
    }

    /**
     * setItems runs after the pane is built and registered as a listener, so the model's change
     * event can reach paneChanged.
     */
    public CustomScrollPane(List<? extends Component> components) {
        this(new DefaultScrollPaneModel());
        ((DefaultScrollPaneModel)model).setItems(components);
    }

    public CustomScrollPane(CustomScrollPaneModel newModel) {
        this(newModel, DEFAULT_PADDING);         
    }
    
    /**
     * Supply a border for the centre panel of the scroll pane.
     *
     * @param value the value, or null
     */
    public void setCenterBorder(Border value) {
        // setupCenterPanel creates a new panel when rows or columns change, so a border set here
        // does not carry over to it.
        centerPanel.setBorder(value);
    }

    public CustomScrollPane(CustomScrollPaneModel newModel, int newPadding) {
        padding = newPadding;
        messagePanel = new JPanel(new BorderLayout());
        message = new JLabel("", SwingConstants.CENTER);
        messagePanel.add(message, BorderLayout.CENTER);
        setModel(newModel);
        init();
        displayPage(0);
        addMouseWheelListener(this);
    }

    /**
     * Removes the wheel listener the constructor registered on this pane.
     */
    public void removeMouseWheelListener() {
        removeMouseWheelListener(this);
    }
        
    /**
     * Builds the pane with the default setup, then loads both icons through IconLoader from the
     * given paths and runs setModel, init and displayPage again with them.
     */
    public CustomScrollPane(CustomScrollPaneModel newModel, String upArrow, String downArrow) {
        this(newModel);
        Icon upIcon = IconLoader.get(upArrow);
        Icon downIcon = IconLoader.get(downArrow);
        setModel(newModel);
        init(upIcon, downIcon);
        displayPage(0);
    }
    
    private void init() {
        Icon upIcon;
        
        // A UIManager entry can override the bundled arrow image; the bundled image is used when
        // the key has no value.
        String upArrow = (String)UIManager.getString("CustomScrollPane.upArrow");
        if (upArrow == null) {
            upIcon = IconLoader.get("/melvefen/images/uparrow.png");
        } else {
            upIcon = IconLoader.get(upArrow);
        }
        
        String downArrow = (String)UIManager.getString("CustomScrollPane.downArrow");
        Icon downIcon;
        if (downArrow == null) {
            downIcon = IconLoader.get("/melvefen/images/downarrow.png");
        } else {
            downIcon = IconLoader.get(downArrow);                        
        }
        
        init(upIcon, downIcon);
    }

    /**
     * The up icon goes on the previous button and the down icon on the next button. Both buttons
     * report to actionPerformed.
     */
    private void init(Icon upArrow, Icon downArrow) {
        setLayout (new BorderLayout());
        
        previousButton = new JButton(upArrow);
        previousButton.addActionListener(this);
                
        nextButton = new JButton(downArrow);
        nextButton.addActionListener(this);

        installScrollButtons();
        
        // Needs model to be set already, which is why the constructor calls setModel first.
        setupCenterPanel(model.getRowsPerPage(), model.getColumns());

        currentComponents = new ArrayList();
        pageChangeListeners = new ArrayList<PageChangeListener>();        
    }

    /**
     * Install the scroll buttons according to their position.
     */
    private void installScrollButtons() {
        // West and East stack both buttons in a two-row holder on that side. EastWest splits them
        // left and right. Every other location, including the default NorthSouth, puts previous at
        // the top and next at the bottom.
        if (!DecoratorLocation.West.equals(decorationLocation) && !DecoratorLocation.East.equals(decorationLocation)) {
            if (DecoratorLocation.EastWest.equals(decorationLocation)) {
                add (previousButton, BorderLayout.WEST);
                add (nextButton, BorderLayout.EAST);
            }  else {
                add (previousButton, BorderLayout.NORTH);
                add (nextButton, BorderLayout.SOUTH);
            }
        } else {
            JPanel holder = new JPanel(new GridLayout(2, 1));
            holder.add(previousButton);
            holder.add(nextButton);
            if (decorationLocation.equals(DecoratorLocation.West)) {
                add (holder, BorderLayout.WEST);
            } else {
                add (holder, BorderLayout.EAST);
            }
            // The holder copies the pane's opacity only at install time.
            holder.setOpaque(isOpaque());
        }
    }

    /**
     * Remove scroll buttons from their old position.
     */
      private void removeScrollButtons() {
        // Must run while decorationLocation still holds the old value. For West and East the
        // buttons sit inside a holder panel, which is reached through previousButton's parent.
        if (decorationLocation.equals(DecoratorLocation.West) || decorationLocation.equals(DecoratorLocation.East)) {
            JPanel holder = (JPanel) previousButton.getParent();            
            holder.remove(previousButton);
            holder.remove(nextButton);
            remove(holder);
        } else {
            remove(previousButton);
            remove(nextButton);
        }
    }

    /**
     * Set the scroll buttons position
     *
     * @param value the position of the buttons; null leaves it unchanged
     */
    public void setDecorationLocation(DecoratorLocation value) {
        if (value == null) {
            return;                
        }
        
        // Removal comes before the field changes, because removeScrollButtons decides where to
        // look from the current location.
        removeScrollButtons();        
        decorationLocation = value;
        installScrollButtons();
    }

    /**
     * Set whether the scroll buttons are always visible or not. If they are
     * visible but not used they will be disabled. If not forced, the buttons
     * will not be shown until needed.
     *
     * @param value true if the buttons are always visible. False otherwise.
     */
    public void setDecoratorAlwaysVisible(boolean value) {
        // Takes effect at the next updateScrollButtonState, which runs on the next displayPage.
        decoratorAlwaysVisible = value;
    }

    public final DecoratorLocation getDecorationLocation() {
        return decorationLocation;
    }

    /**
     * The new panel starts empty; components appear only on the next displayPage.
     */
    private void setupCenterPanel(int rows, int cols) {
        if (centerPanel != null) {
            remove(centerPanel);
        }
        if (model.customWidths()) {
          // With custom widths the grid is 100 units wide and each cell spans its column's width,
          // so widths {30, 70} fill one row exactly. No cell padding is applied in this case.
          layoutManager = new GraphPaperLayout(new Dimension(100, rows));
        } 
        else {
          layoutManager = new GraphPaperLayout(new Dimension(cols, rows), padding, padding);
        }
        centerPanel = new JPanel(layoutManager);
        
        add (centerPanel, BorderLayout.CENTER);            
        centerPanel.setOpaque(isOpaque());
    }
    
    public CustomScrollPaneModel getModel() {
        return model;
    }

    public int getPageCount() {
        return model.getPageCount();            
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * The grid is rebuilt with the new row count before the model is told.
     */
    public void setRowsPerPage(int rowsPerPage) {
        setupCenterPanel(rowsPerPage, model.getColumns());
        getModel().setRowsPerPage(rowsPerPage);        
    }

    public int getRowsPerPage() {
        return getModel().getRowsPerPage();
    }

    public void setColumns(int columns) {
        setupCenterPanel(model.getRowsPerPage(), columns);
        getModel().setColumns(columns);        
    }

    public int getColumns() {
        return getModel().getColumns();
    }
    
    @Override
    public void setOpaque(boolean isOpaque) {
        // centerPanel is null until init runs, so this guard covers calls made before then.
        if (centerPanel != null) {
            centerPanel.setOpaque(isOpaque);
        }

        super.setOpaque(isOpaque);
    }

    /**
     * Ensure that we are on the page that has the specified component.
     *
     * @param comp the component that we want to see.
     * @return true if we needed to change page, false otherwise.
     */
    public boolean gotoComponent(Object comp) {
        int numPages = model.getPageCount();
        boolean found = false;
        boolean pageChange = false;
        // Pages are searched from 0 upward and the search stops at the first page whose list
        // contains comp. If comp is not found, or is already on the current page, nothing is
        // redrawn and false is returned.
        for (int i=0; i<numPages && !found; i++) {
            List components = model.getComponentsForPageNumber(i);
            if (components.contains(comp)) {
                if (currentPage != i) {
                    displayPage(i);
                    pageChange = true;
                }
                found = true;
            }
        }
        return pageChange;
    }

    /**
     * Display the last page.
     */
    public void displayLastPage() {
        // With no pages the target is -1, which displayPage ignores.
        if (currentPage != getPageCount()-1) {
            displayPage(getPageCount()-1);
        }
    }

    /**
     * Display the components for the page number passed in.
     *
     * @param pageNum the page number, from 0 to N
     */
    public void displayPage(int pageNum) {
        // No upper bound is checked here; what happens past the last page depends on the model's
        // getComponentsForPageNumber.
        if (pageNum < 0) {
            return;          // page numbers less than 0 are invalid
        }

        currentComponents = model.getComponentsForPageNumber(pageNum);                     

        Component[] panelComponents = centerPanel.getComponents();
        // Same page, same count and every shown component still present means the layout stands.
        // In that case only the buttons are refreshed, and no listener is notified.
        if ((currentPage == pageNum) && (panelComponents.length != 0) && currentComponents.size() == panelComponents.length) {
            boolean foundAll = true;
            for (int i=0; i<panelComponents.length && foundAll; i++) {
                if (!currentComponents.contains(panelComponents[i])) {
                    foundAll = false;
                    break;
                }
            }
            
            if (foundAll) {
                updateScrollButtonState();
                return;
            }
        }
        centerPanel.removeAll();

        int height = 1;  // default to 1 for now

        int colNumber = 0;
        int x = 0;
        int y = 0;

        if(currentComponents.isEmpty()){
            // The message panel covers the full grid from the origin.
            centerPanel.add(messagePanel, new Rectangle(layoutManager.getGridSize()));
        } else {
            // colNumber is the column within the current row. It is reset to -1 at the end of a
            // row so that the loop increment brings it back to 0. With 3 columns, five components
            // land at (0,0), (1,0), (2,0), (0,1) and (1,1).
            for (Iterator it = currentComponents.iterator(); it.hasNext(); colNumber++) {
                Rectangle area;
                 if (model.customWidths()) {                  
                      int colWidth[] = model.getColumnWidths();
                      // x advances by each column's width. With widths {20, 80}, the first cell
                      // starts at x 0 with width 20 and the second at x 20 with width 80.
                      area = new Rectangle (x, y, colWidth[colNumber], height);                                                                                                                                         
                      x += colWidth[colNumber];                                                         
                 }                                                               
                 else {                                           
                        area = new Rectangle (x, y, 1, 1);
                        x++;
                 }
                 Component toAdd = (Component)it.next();
                 // A forced enabled state is pushed onto every component placed on the page.
                 if (enabled != null) {
                     toAdd.setEnabled(enabled.booleanValue());
                 }
                 centerPanel.add(toAdd, area);                

                if ((colNumber+1) == model.getColumns()) {
                     x = 0;
                     y += height;
                     colNumber = -1;
                }
            }
        }

        currentPage = pageNum;        

        updateScrollButtonState();

        // Validate and repaint are needed after removeAll and add so the new components are laid
        // out and drawn.
        centerPanel.validate();
        centerPanel.repaint();
        for(PageChangeListener listener : pageChangeListeners) {
            // Listeners receive the page number 1-based, so page 0 is reported as 1.
            listener.pageChanged(new PageChangeEvent(this, pageNum + 1));
        }
    }

    /**
     * Update the enabled/visible state of the scroll buttons.
     */
    private void updateScrollButtonState() {
        //Determine the state of the buttons, enabled, disabled, invisible
        nextButton.setEnabled(true);
        previousButton.setEnabled(true);
        // Each button is enabled only if the model has the neighbouring page in its direction. On
        // a single-page model both are disabled, and both are hidden unless decoratorAlwaysVisible
        // is set.
        if (!model.hasPageNumber(currentPage + 1)) {
            nextButton.setEnabled(false);
        }
        if (!model.hasPageNumber(currentPage - 1)) {
            previousButton.setEnabled(false);
        }
        if (decoratorAlwaysVisible) {
            nextButton.setVisible(true);
            previousButton.setVisible(true);
        } else if (!model.hasPageNumber(currentPage + 1) && !model.hasPageNumber(currentPage - 1)){
            nextButton.setVisible(false);
            previousButton.setVisible(false);
        } else {
            nextButton.setVisible(true);
            previousButton.setVisible(true);
        }
    }

    /**
     * @see ScrollPaneModelListener.
     */
    @Override
    public void paneChanged(ScrollPaneModelEvent e) {
        // Changes that start after the current page leave the display alone. If the page count
        // drops below the current page, the last page is shown: current page 4 with 3 pages gives
        // page 2. Zero pages gives -1, which displayPage ignores.
        if (e.getFirstPage() <= currentPage) {
             int displayPage;

             if (((e.getNumPages() - 1) < currentPage)) {
                 displayPage = e.getNumPages() - 1;
             } else {
                 displayPage = currentPage;
             }
             displayPage(displayPage);
        }
    }

    /**
     * Relax the state of the buttons so they can be changed by the scroll pane
     */
    public void relaxButtonEnabledState() {
        // Later displays stop forcing an enabled state, and components keep whatever state they
        // last had.
        enabled = null;
    }

    @Override
    public void setEnabled(boolean newEnabled) {
        super.setEnabled(newEnabled);
        // Acts only when no state is forced yet or the forced state differs. It redisplays the
        // current page only if the model has pages.
        if ((enabled == null) || (enabled.booleanValue() != newEnabled)) {
            enabled = newEnabled ? Boolean.TRUE : Boolean.FALSE;

            if (model.getPageCount() != 0) {
                displayPage(currentPage);
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {     
        // The page bounds rely on the disabled button state set by updateScrollButtonState.
        if (e.getSource() == previousButton) {
            displayPage(currentPage - 1);
        }
        else if (e.getSource() == nextButton) {
            displayPage(currentPage + 1);
        }

    }

    public JButton getNextButton() {
        return nextButton;
    }
    
    public JButton getPreviousButton() {
        return previousButton;
    }
    
    public void addPageChangeListener(PageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    public void removePageChangeListener(PageChangeListener listener) {
        pageChangeListeners.remove(listener);
    }
    
    public void setEmptyMessage(String theMessage){
        message.setText(theMessage);
    }  
    
    /**
     *  
     * @param newModel The new scroll pane model
     */
    public void setModel(CustomScrollPaneModel newModel) {
        // The columns of the old model, when there is one, are compared with the new model's
        // columns. A difference rebuilds the grid through setColumns. On the first call from the
        // constructor there is no old model, so nothing is rebuilt or displayed.
        int cols = newModel.getColumns();    
        boolean displayPage = false;
        if (model != null) {
            cols = model.getColumns();
            model.removeScrollPaneModelListener(this);
            displayPage = true;
        }
        model = newModel;
        // The pane is moved from the old model's listeners to the new model's, so only the current
        // model triggers paneChanged.
        model.addScrollPaneModelListener(this);
        if (cols != newModel.getColumns()) {
            setColumns(newModel.getColumns());
        }
        if (displayPage) {
            displayPage(0);
        }
    }
    
    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        // Only wheel events on the pane itself count. Positive rotation pages forward and any
        // other value pages back, each gated by its button's enabled state so the wheel cannot
        // pass either end.
        if (e.getSource() == this){
          if (e.getWheelRotation() > 0){
            if (nextButton.isEnabled()){
              displayPage(currentPage + 1);
            }
          }
          else {
            if (previousButton.isEnabled()){
              displayPage(currentPage - 1);
            }
          }
        }    
    }
}
