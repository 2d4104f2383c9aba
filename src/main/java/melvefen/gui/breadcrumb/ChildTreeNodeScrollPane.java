/*
 * Lists the direct children of the node given to setObject in a one-column paged scroll pane
 * showing numToDisplay rows per page. When the node is null, it lists the subclass's top-level
 * objects instead. Each setObject call replaces the model's objects with the new list.
 */
package melvefen.gui.breadcrumb;

import au.com.melvefen.persistence.Displayable;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.tree.TreeNode;

import melvefen.gui.scroll.CustomScrollPane;
import melvefen.gui.scroll.Renderer;
import melvefen.gui.scroll.RendererScrollPaneModel;

public abstract class ChildTreeNodeScrollPane<T extends TreeNode & Displayable>
   extends JPanel
{
   private int numToDisplay;
   private RendererScrollPaneModel<T> model;
   private CustomScrollPane scroll;
   private Renderer renderer;
   private T localObject;

   private Dimension prefSize;

   
   public ChildTreeNodeScrollPane(int numToDisplay, Renderer objRenderer)
   {
      this.numToDisplay = numToDisplay;
      renderer = objRenderer;
      buildPanel();
   }

   private void buildPanel()
   {
      this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
      model = new RendererScrollPaneModel<T>(renderer);
      model.setColumns(1);
      model.setRowsPerPage(numToDisplay);
      scroll = new CustomScrollPane(model);
      scroll.setName("stockAreaSelectChild");
      add(scroll);
   }

   public void setObject(T toSet)
   {
      localObject = toSet;
      updatePanel();
   }

   /**
    * Once the panel has a width, meaning it has been laid out, its current size becomes its
    * preferred size. Before the first layout the width is 0 and this step is skipped.
    */
   private void updatePanel()
   {
      List<T> childList = getChildList();
      model.setObjects(childList);
      if(getSize().width > 0)
      {
         prefSize = getSize();
         setPreferredSize(prefSize);
      }
      
   }

   /**
    * Children are listed in the node's enumeration order, and each is cast to T.
    */
   private List<T> getChildList()
   {
      List<T> childList = new ArrayList<T>();
      if(localObject != null)
      {
         Enumeration ofChildern = localObject.children();
         while(ofChildern.hasMoreElements())
         {
            childList.add((T) ofChildern.nextElement());
         }

      }
      else
         childList = getTopLevelObjects();
      return childList;
   }

   public abstract List<T> getTopLevelObjects();

}
