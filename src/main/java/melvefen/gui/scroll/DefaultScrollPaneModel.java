package melvefen.gui.scroll;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A default implementation of a {@link CustomScrollPaneModel}.
 * 
 */
public class DefaultScrollPaneModel extends AbstractScrollPaneModel implements CustomScrollPaneModel {

  private ArrayList<Component> components;
  public DefaultScrollPaneModel() {components = new ArrayList<Component>();}

  public DefaultScrollPaneModel(int columns, int numRowsPerPage) {
    super(columns, numRowsPerPage);
    components = new ArrayList<Component>();
  }

  public DefaultScrollPaneModel(int[] widths, int numRowsPerPage){
      super(widths, numRowsPerPage);
      components = new ArrayList<Component>();
  }

    /**
   * Add a single component to the scroll pane.
   *
   * @param toAdd the component to add
   */
  public void addComponent (Component toAdd) {
    // Earlier pages don't change, so the event starts at the page that was last before the add.
    int startPage = getPageCount() - 1;
    components.add (toAdd);
    int endPage = getPageCount() - 1;
    int numPages = getPageCount();

    fireModelEvent (startPage, endPage, numPages);
  }

  /**
   * Supply the components for the scroll pane.
   *
   * @param theComponents the components (eg: Jbutton, JLabel, JTextField, etc)
   */
  public void setItems (Collection<? extends Component> theComponents) {
    int startPage = 0;
    int endPage = getPageCount() - 1;
    // An empty model still reports page 0 as the end of the change.
    if (endPage < 0) {
        endPage = 0;
    }

    // The collection is copied, so later changes to the caller's collection don't reach the model.
    components = new ArrayList<Component>(theComponents);
    int numPages = getPageCount();

    fireModelEvent (startPage, endPage, numPages);
  }

   public List getComponents() {
       // The live list; changing it directly sends no event.
       return components;
   }

  @Override
  public int getSize () {
    return components.size();
  }

  @Override
  protected Component getComponent (int index) {
    return (Component) components.get (index);
  }

  /**
   * Removes a component from the model
   */
  protected void removeComponent(int index){
    // Later components shift back, so every page is reported.
    components.remove(index);
    int startPage = 0;
    int endPage = getPageCount() - 1;
    int numPages = getPageCount();

    fireModelEvent(startPage,endPage,numPages);
  }

  /**
    * Removes a component from the model
   * @param comp
   */
  public void removeComponent(Component comp){
    int i = components.indexOf(comp);
    if(i >= 0) removeComponent(i);
  }

  /**
   * Adds a component to the model at a particular index
    * @param comp
   * @param index
   */
  public void addComponent(Component comp, int index){
      // A component already present is ignored; index must be from 0 to the size.
      if (!components.contains(comp)) {
        components.add(index, comp);
        int startPage = 0;
        int endPage = getPageCount() - 1;
        int numPages = getPageCount();
        fireModelEvent(startPage,endPage,numPages);
      }
  }

  /**
  * Resets the model back to its initial state, and a state where setItems
  * should be called with the new elements.
  */
  public void reset(){
    int startPage = 0;
    int endPage = getPageCount() - 1;
    int numPages = 1;
    components.clear();
    fireModelEvent(startPage,endPage,numPages);
  }

}
