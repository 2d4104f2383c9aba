/*
 * Draws a horizontal breadcrumb trail for a tree node. Left to right it shows a root button, up to
 * numberNodes ancestor buttons each followed by a ">" separator, and a label with the node itself.
 * setObject hides every pair, collects the node's ancestors from the tree root down, and keeps
 * only the nearest numberNodes. When ancestors are cut off, the root button's separator becomes
 * "...". Clicking any button emits breadcrumbSelected with that button's node, and the root button
 * emits null.
 */
package melvefen.gui.breadcrumb;

import au.com.melvefen.persistence.Displayable;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.TreeNode;

import melvefen.gui.button.CustomButton;
import melvefen.gui.themes.MelveFenTheme;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

public abstract class Breadcrumb<T extends TreeNode & Displayable>
    extends JPanel implements ActionListener
{
   private static final String DEFAULT_ROOT_STRING = "Home";
   private static final String DEFAULT_HIDDEN_TERMS_STRING = "...";
   private static final String DEFAULT_TREE_NODE_ARROW = ">";
   private static final int DEFAULT_HEIGHT = 40;

   /**
    * This field is initialised during construction, before subclass fields are set.
    * getGenericClass must therefore not depend on subclass instance state.
    */
   public final Signal<T, ?, ?, ?, ?> breadcrumbSelected = Signals.createSignal(getGenericClass(), "selected");
   private int numberNodes; 
   
   private boolean alwaysShowRoot;
   private boolean rootIsNullParent;
   
   private List<BreadcrumbPair<CustomButton<T>,JLabel>> nodeButtonGroup;
   private BreadcrumbPair<CustomButton<T>,JLabel> nullRootButton;
   private JLabel endObjectLabel;
   
   
   public Breadcrumb()
   {
      this(4, true, true);
   }

   /**
    * The public constructor fixes four ancestor slots with a null root button. setAllVisible and
    * updatePanel use nullRootButton without a null check.
    */
   private Breadcrumb(int numNodes, boolean alwaysShowRoot, boolean rootIsNullParent)
   {
      numberNodes = numNodes;
      this.alwaysShowRoot = alwaysShowRoot;
      this.rootIsNullParent = rootIsNullParent;
      buildPanel();
   }

   /**
    * All buttons are created once here and only shown, hidden or given new data afterwards. The
    * end label is added last so it follows every pair.
    */
   private void buildPanel()
   {
      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
      if (rootIsNullParent)
      {
         nullRootButton = buildBreadcrumbPair(DEFAULT_HIDDEN_TERMS_STRING);
         nullRootButton.setData(null);
         addPairToPanel(nullRootButton);
      }
      nodeButtonGroup = new ArrayList<BreadcrumbPair<CustomButton<T>,JLabel>>();
      for(int i = 0; i < numberNodes; i++)
      {
         BreadcrumbPair<CustomButton<T>,JLabel> toAdd = buildBreadcrumbPair();
         addPairToPanel(toAdd);
         nodeButtonGroup.add(toAdd);
      }
      endObjectLabel = buildJLabel("");
      this.add(endObjectLabel);
      
      this.setPreferredSize(new Dimension(99999, DEFAULT_HEIGHT));
   }

   /**
    * The separator is wrapped in its own fixed 20-pixel-wide panel. BreadcrumbPair.setVisible
    * hides that wrapper through getParent, so the wrapper must stay in place.
    */
   private void addPairToPanel(BreadcrumbPair<CustomButton<T>,JLabel> toAdd)
   {
      JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      panel.add(toAdd.getSeperator());
      panel.setMinimumSize(new Dimension(0,0));
      panel.setPreferredSize(new Dimension(20, DEFAULT_HEIGHT));
      panel.setMaximumSize(new Dimension(20, DEFAULT_HEIGHT));
      add(toAdd.getButton());
      this.add(panel);
   }

   /**
    * For a null node everything, including the root button, stays hidden and only the end label
    * shows the root text.
    */
   public void setObject(T obj)
   {
      //hide all the labels and buttons
      setAllVisible(false);
      boolean hiddenNodes = false;
      if(obj != null)
      {
         List<T> objParents = getAllParents(obj);
         // For example, a node with six ancestors A to F and four slots shows C, D, E and F.
         // hiddenNodes is then true, so the root separator becomes "...".
         List<T> objSubList = doSubList(objParents, numberNodes);
         hiddenNodes = objParents.size() > objSubList.size();
         //label to display this object
         endObjectLabel.setText(((Displayable)obj).getLabel());
         updatePanel(objSubList, hiddenNodes);
      }
      else
         endObjectLabel.setText(getRootString());
   }

   private void setAllVisible(boolean toSet)
   {
      nullRootButton.setVisible(toSet);
      for(BreadcrumbPair<CustomButton<T>,JLabel> pair:nodeButtonGroup)
         pair.setVisible(toSet);
   }

   private void updatePanel(List<T> objSubList, boolean hasHiddenButtons)
   {
      nullRootButton.setVisible(true);
      nullRootButton.setSeperatorText(hasHiddenButtons?DEFAULT_HIDDEN_TERMS_STRING:DEFAULT_TREE_NODE_ARROW);
      // Slots beyond the sublist stay hidden from setAllVisible. A node with two ancestors shows
      // only the first two slots.
      for(int i = 0; i < numberNodes; i++)
      {
         if(i < objSubList.size())
         {
            BreadcrumbPair<CustomButton<T>,JLabel> pair = nodeButtonGroup.get(i);
            pair.setData(objSubList.get(i));
            pair.setVisible(true);
         }
      }
   }

   private BreadcrumbPair<CustomButton<T>, JLabel> buildBreadcrumbPair()
   {
      return buildBreadcrumbPair(DEFAULT_TREE_NODE_ARROW);
   }

   private BreadcrumbPair<CustomButton<T>, JLabel> buildBreadcrumbPair(String text)
   {
      BreadcrumbPair<CustomButton<T>,JLabel> pair = new BreadcrumbPair<CustomButton<T>, JLabel>(
          buildCustomButton(), buildJLabel(text));
      return pair;
   }

   private JLabel buildJLabel(String text)
   {
      JLabel toReturn = new JLabel(text);
      toReturn.setFont(MelveFenTheme.getMediumFont());
      return toReturn;
   }

   private CustomButton<T> buildCustomButton()
   {
      CustomButton<T> custButton = new CustomButton<T>();
      custButton.setMinimumSize(new Dimension(0,0));
      custButton.setPreferredSize(new Dimension(100, DEFAULT_HEIGHT));
      custButton.setMaximumSize(new Dimension(100, DEFAULT_HEIGHT));
      custButton.addActionListener(this);
      return custButton;
   }
   
   /**
    * Returns the last numOfBreadCrumbs entries as a subList view of the given list. For a list of
    * 6 and 4 crumbs, startIndex is 2 and indices 2 to 5 are returned. For a list of 2, the
    * negative start is clamped to 0 and the whole list is returned.
    */
   List<T> doSubList(List<T> objParents, int numOfBreadCrumbs)
   {
      if(objParents.isEmpty())
         return objParents;
      int startIndex = objParents.size() - numOfBreadCrumbs;
      startIndex = startIndex < 0?0:startIndex;
      int endIndex = objParents.size();
      return objParents.subList(startIndex, endIndex);
   }

   /**
    * Walks getParent up to the tree root, then reverses so the root comes first. Each parent is
    * cast to T, so every ancestor is expected to be of the node's type.
    */
   private List<T> getAllParents(T obj)
   {
      List<T> toReturn = new ArrayList<T>();
      if(obj == null)
         return toReturn;
      T currParent = obj;
      do
      {
         toReturn.add(currParent);
         currParent = (T) currParent.getParent();
      }
      while(currParent != null);
      Collections.reverse(toReturn);
      // Removes the node itself so only its ancestors remain; the end label shows the node.
      toReturn.remove(obj);
      return toReturn;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      // Only CustomButton sources are handled. A button whose data is null emits null, meaning the
      // root level.
      Object source = e.getSource();
      if(source instanceof CustomButton)
         breadcrumbSelected.emit(((CustomButton<T>) source).getData());
   }

   /**
    * Seperated in case the subclass over-rides this.
    * @return the text shown for the root element
    */
   protected String getRootString()
   {
      return DEFAULT_ROOT_STRING;
   }

   /**
    * This is required for the signal slot mechanism. As the generic types are 
    * erased, this is the only way to know what this generic is.
    * @return the class of the generic type
    */
   public abstract Class<T> getGenericClass();
   
   /**
    * Binds a button and its separator label together.
    * 
    * @param <B> the button type
    * @param <L> the separator label type
    */
   private class BreadcrumbPair<B extends CustomButton<T>, L extends JLabel>
   {
      B customButton;
      L serperatorLabel;

      public BreadcrumbPair(B custButt, L sepLab)
      {
         customButton = custButt;
         serperatorLabel = sepLab;
      }

      public B getButton()
      {
         return customButton;
      }

      public L getSeperator()
      {
         return serperatorLabel;
      }

      /**
       * Hides the separator's wrapper panel as well, so a hidden slot leaves no 20-pixel gap.
       */
      public void setVisible(boolean bool)
      {
         customButton.setVisible(bool);
         serperatorLabel.setVisible(bool);
         serperatorLabel.getParent().setVisible(bool);
      }

      public void setData(T toSet)
      {
         customButton.setData(toSet);
         // Only null data changes the button text here, replacing it with getRootString.
         if(toSet == null)
         {
            //this is to change the name of the root element or null element
            customButton.setText(getRootString());
         }
      }

      public void setSeperatorText(String text)
      {
         serperatorLabel.setText(text);
      }
   }
   
   
   
}
