package melvefen.gui.scroll;

import au.com.melvefen.guicore.NameDecorator;
import au.com.melvefen.persistence.Displayable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.UIManager;

import melvefen.gui.button.CustomButton;
import melvefen.gui.button.CustomButtonLabelGenerator;
import melvefen.gui.button.CustomToggleButton;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

/**
 * The core model that does most of the work for our data scroll pane.
 * This class should be treated as the model but has been given some controller
 * qualities too: it listens to the buttons it creates.
 * 
 */
@SuppressWarnings("rawtypes")
public class DataScrollPaneModel extends AbstractScrollPaneModel implements CustomScrollPaneModel, ActionListener
{

  /**
   * Emitted with the Displayable of any clicked button, plain or toggle, including when a toggle
   * is deselected.
   */
  public final Signal objectSelected = Signals.createSignal(Displayable.class, "selectedObject");

  /**
   * Entries are NameDecorator wrappers when built by createButtons or createToggleButtons;
   * setButtons accepts any list.
   */
  private List buttons = new ArrayList ();
  /**
   * Kept in order of selection, since actionPerformed moves a reselected button to the end.
   */
  private Vector<AbstractButton> selectedButtons = new Vector();
  /**
   * The last list passed to setItems; setButtons and reset leave it unchanged.
   */
  private List items;
  private ButtonGroup group;  
  private CustomButtonLabelGenerator customLabelGenerator = null;
  
 public DataScrollPaneModel() {}

 public DataScrollPaneModel (int columns, int numRowsPerPage) {
    super(columns, numRowsPerPage);
  }

  public DataScrollPaneModel(int[] widths,int numRowsPerPage)
    {
       super(widths, numRowsPerPage);      
    }    
  
  @Override
  public final int getSize() {
    return buttons.size();
  }
  
  /**
   * Get the component for the position 0 to {@link #getSize() size}-1
   * @param i the position of the component.
   * @return the component.
   */
  @Override
  protected final Component getComponent (int i) {
    // Returns the list entry itself, so the pane displays the NameDecorator wrapper rather than
    // the bare button.
    return (Component) buttons.get (i);
  }
      
  /**
   * Resets the model back to its initial state, and a state where 
   * setItems should be called with the new elements.
   */
  public void reset(){
    // The page count is read before clearing so the event covers the pages that were shown.
    int numPages = getPageCount();
    buttons.clear();
    selectedButtons.removeAllElements();
    fireModelEvent(0,numPages,0);    
  }

   /**
    * Change the data displayed.
    *
    * @param newData the new data objects to display
    */
  public void setItems(List<? extends Displayable> newData) {
    items = newData;
    // The label generator is read now, so setCustomLabelGenerator must be called first.
    setButtons (createButtons (newData, this, this.customLabelGenerator));    
  }

   /**
    * Change the data displayed.
    *
    * @param newData the new data objects to display
    * @param toggle whether these are toggle buttons or not
    */
  public void setItems(List<? extends Displayable> newData, boolean toggle) {
    // Toggle buttons default to a shared ButtonGroup, so only one can be selected at a time.
    setItems(newData, toggle, true);
  }

  public List getItems() {
    return items;
  }

   /**
    * Change the data displayed.
    *
    * @param newData the new data objects to display
    * @param toggle whether these are toggle buttons or not
    * @param useGroup whether or not to put these in a button group
    */
  public void setItems(List<? extends Displayable> newData, boolean toggle, boolean useGroup) {

      // Plain buttons ignore useGroup.
      if (toggle == false) {
          setItems(newData);
      } else {

          items = newData;

          makeGroup(useGroup);
          // No button is preselected on this path.
          setButtons(createToggleButtons(newData, group, this, false));
      }

  }

   /**
    * Change the data displayed.
    *
    * @param newData the new data objects to display
    * @param toggle whether these are toggle buttons or not
    * @param useGroup whether the buttons should use a button group
    * @param selected whether or not to default the first button to selected
    */
  public void setItems(List<? extends Displayable> newData, boolean toggle, boolean useGroup, boolean selected) {

        if (toggle == false) {
            setItems(newData);
        } else {
            items = newData;
            makeGroup(useGroup);
            setButtons(createToggleButtons(newData, group, this, selected));
        }
   }

   private void makeGroup(boolean useGroup) {
            // Cleared on every call, so a previous group never carries over; without a group,
            // several toggles can be selected at once.
            group = null;
            if (useGroup) {
                group = new ButtonGroup();
            }
   }

  public void setButtons (List buttons) {
    // The old page count is captured before the swap so the event covers both old and new pages.
    // Selections belonged to the old buttons, so they are dropped.
    int numPages = getPageCount();
    this.buttons = buttons;
    selectedButtons.removeAllElements();
    fireModelEvent(0,numPages, getPageCount());
  }

  public static List createButtons (Collection<? extends Displayable> toCreate, ActionListener toListen) {
    return createButtons(toCreate, toListen, false, null);
  }

  public static List createButtons (Collection<? extends Displayable> toCreate, ActionListener toListen, CustomButtonLabelGenerator labelGenerator) {
    return createButtons(toCreate, toListen, false, labelGenerator);
  }

  /**
   * Each button is wrapped in a NameDecorator carrying its text; preferredSize fixes every button
   * at 300 by 50.
   */
  public static List<NameDecorator> createButtons (Collection<? extends Displayable> toCreate, ActionListener toListen, boolean preferredSize, CustomButtonLabelGenerator labelGenerator) {
    ArrayList<NameDecorator> toAdd = new ArrayList<NameDecorator>();
    
    for (Displayable info : toCreate) {
      @SuppressWarnings("unchecked")
      CustomButton button = new CustomButton (info, labelGenerator);
      if (preferredSize) {
        button.setPreferredSize (new Dimension (300,50));
      }

      if (toListen != null) {
        button.addActionListener (toListen);
      }

      //Add the name decorator
       toAdd.add(new NameDecorator(button, button.getText()));
         button.setForeground(UIManager.getLookAndFeelDefaults().getColor("Button.foreground"));
    }

    return toAdd;
  }

   public void selectAllButtons(boolean selected) {
       selectedButtons.removeAllElements();
       if (buttons != null) {
            for (Iterator it = buttons.iterator(); it.hasNext();) {

                // Every entry must be a NameDecorator here.
                AbstractButton nextButton = (AbstractButton) ((NameDecorator)it.next()).getDecorateComponent();
                nextButton.setSelected(selected);
                if (selected) {
                    selectedButtons.add(nextButton);
                }
            }
       }
   }

  public static List<NameDecorator> createToggleButtons (Collection<? extends Displayable> toCreate, ButtonGroup group, ActionListener toListen) {
    return createToggleButtons(toCreate, group, toListen, true);
  }

  public static List<NameDecorator> createToggleButtons (Collection<? extends Displayable> toCreate, ButtonGroup group, ActionListener toListen, boolean isSelected) {
    // Only the first button is preselected; the flag is cleared after it.
    boolean selected = isSelected;
    ArrayList<NameDecorator> toAdd = new ArrayList<NameDecorator>();
    
    for (Displayable info : toCreate) {
      CustomToggleButton<Displayable> button = new CustomToggleButton (info);
      if (selected) {
        button.setSelected (true);
        selected = false;
      }

      if (group != null) {
        group.add (button);
      }

      if (toListen != null) {
        button.addActionListener (toListen);
      }
      toAdd.add(new NameDecorator(button, button.getText()));
    }

    return toAdd;
  }

  public void selectButton (Displayable infoToSelect) {
      // Buttons whose data equals infoToSelect are selected and recorded, and all others are
      // deselected; entries may be wrapped or bare. A null argument deselects everything.
      selectedButtons.removeAllElements();
      if (infoToSelect != null) {
          for (int i = 0; i < buttons.size(); i++) {
              Object o = buttons.get(i);
              Displayable info = null;
              AbstractButton button = null;

              if (o instanceof NameDecorator) {
                  o = ((NameDecorator)o).getDecorateComponent();
              }

              // Only CustomButton and CustomToggleButton carry data; other components are skipped.
              if (o instanceof CustomButton) {
                  CustomButton customButton = (CustomButton)o;
                  info = (Displayable)customButton.getData();
                  button = (AbstractButton)o;
              } else if (o instanceof CustomToggleButton) {
                  CustomToggleButton customButton = (CustomToggleButton)o;
                  info = (Displayable)customButton.getData();
                  button = (AbstractButton)o;
              }

              if (info != null && button != null) {

                  boolean sameInfo = infoToSelect.equals(info);
                  button.setSelected(sameInfo);
                  if (sameInfo) {
                      selectedButtons.add(button);
                  }
              }
          }
      } else {
          for (int i = 0; i < buttons.size(); i++) {

              Object o = buttons.get(i);
              if (o instanceof NameDecorator) {
                  o = ((NameDecorator)o).getDecorateComponent();
              }

              if (o instanceof AbstractButton) {

                  AbstractButton button = (AbstractButton)o;
                  button.setSelected(false);
              }
          }
      }
  }

  @Override
  @SuppressWarnings("unchecked")
  public void actionPerformed (ActionEvent e) {
    Object source = e.getSource();
    if (source instanceof CustomButton) {
      CustomButton customButton = (CustomButton) source;
      Displayable data = (Displayable)customButton.getData();
      objectSelected.emit(data);
    } else if (source instanceof CustomToggleButton) {
        CustomToggleButton toggleButton = (CustomToggleButton)source;
        // Removing then adding moves the button to the end without duplicating it.
        if (toggleButton.isSelected()) {
            selectedButtons.remove(toggleButton);
            selectedButtons.add(toggleButton);
        } else {
            selectedButtons.remove(toggleButton);
        }

        Displayable data = (Displayable)toggleButton.getData();
        objectSelected.emit(data);
    } 
  }

  public List getSelectedButtons() {
      // A read-only view that reflects later changes.
      return Collections.unmodifiableList(selectedButtons);
  }

  public List<Displayable> getSelections() {

      List<Displayable> selections = new ArrayList<Displayable>();

       for (AbstractButton button : selectedButtons) {
              // Every recorded button must be a CustomToggleButton.
              selections.add((Displayable)((CustomToggleButton)button).getData());
        }

       return selections;
      
  }

  public List getButtons() {
      return Collections.unmodifiableList(buttons);
  }
  

  /**
  * Finds the button with the given data and selects it
  * @param toSelect the data whose button is selected
  */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public void setSelected(Displayable toSelect) {
      // Adds to the current selection without clearing it. toSelect must not be null, and every
      // entry must be a toggle button, wrapped or bare.
      for (Object component : buttons) {
	     CustomToggleButton<?> button = null;
    	 if (component instanceof NameDecorator) button = (CustomToggleButton<?>)((NameDecorator)component).getDecorateComponent();
    	 else button = (CustomToggleButton<?>)component;
         if ((toSelect.equals(button.getData())) && (!selectedButtons.contains(button))) {
             selectedButtons.add(button);
             button.setSelected(true);
         }
      }
  }
  
  /**
   * Finds the button with the given data and selects or de-selects it
   * @param toSelect - Displayable object
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public void toggleSelected(Displayable toSelect) {
  	// Leaves the button as it is and only brings the record in line with its selected state. Every
  	// entry must be a toggle button with non-null data.
  	for (Object component : buttons){
      CustomToggleButton<?> button = null;
      if (component instanceof NameDecorator) button = (CustomToggleButton<?>)((NameDecorator)component).getDecorateComponent();
      else button = (CustomToggleButton<?>)component;
      if (button.getData().equals(toSelect)) {
         if (button.isSelected())selectedButtons.add(button);
         else selectedButtons.remove(button);
      }
    }
  }

   public void setCustomLabelGenerator(CustomButtonLabelGenerator customLabelGenerator) {
      // Used only by the next setItems(List) call; toggle buttons ignore it.
      this.customLabelGenerator = customLabelGenerator;
   }
}
