/*
 * Shows one port's output as a Swing panel: a list of dockets, newest first and capped at 20
 * visible entries, above a bar with a connection icon, a "Throw exceptions" checkbox, Clear, Clear
 * All and Copy buttons and a docket counter. GuiPort feeds it through appendText and
 * setEnabledIcon, which queue their view updates with invokeLater, and reads the checkbox through
 * shouldThrowExceptions. Most other members call checkSwing and throw unless on the event dispatch
 * thread. Every docket is also kept in a separate list that outlives the capped view.
 */
package au.com.melvefen.networkio.ports;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import melvefen.signals.Signal;
import melvefen.signals.Signals;

public class GuiPortDisplay extends JPanel implements ActionListener
{
	/**
	 * Carries one String argument; GuiPort.init connects it to the port's method of the same name.
	 */
	public Signal sendDataToBeReceived = Signals.createSignal(String.class, "dataString");	
	/**
	 * Emitted by the Clear All button; GuiPort.init connects it so every display in the frame gets
	 * cleared.
	 */
	public Signal clearAll = Signals.createSignal();	
	
    /**
     * Backs the visible list; holds at most 20 dockets, with the newest at index 0.
     */
    private DefaultListModel model = new DefaultListModel();
    
    private JList output;
    private JCheckBox throwExceptionCheck;
    private JButton clearButton;
    private JButton clearAllButton;
    private JButton copyButton;
    
    private JLabel activeLabel;
    private JLabel numDocketLabel;
    /**
     * Written by appendText on the caller's thread and read by TextSetter on the event dispatch
     * thread.
     */
    private int numDockets;
    
    /**
     * Every docket since the last clearDockets, oldest first; unlike the model it has no cap and
     * the Clear button leaves it intact.
     */
    private List<String> dockets = new ArrayList<String>();
    
    public GuiPortDisplay()
    {
        // Swing components are built here, so construction must happen on the event dispatch
        // thread.
        checkSwing();
        setLayout(new BorderLayout());
        
        // Add output text pane
        output = new JList(model);
        output.setFont(Font.decode("Courier"));
        output.setCellRenderer(new GuiPortCellRenderer());        
        add(new JScrollPane(output));
        
        JPanel controlPanel = new JPanel();
        
		activeLabel = new JLabel(new ImageIcon(getClass().getResource("/melvefen/images/connectionOff.png"))); 
		controlPanel.add(activeLabel);
		
        throwExceptionCheck = new JCheckBox("Throw exceptions");
        throwExceptionCheck.addActionListener(this);
        controlPanel.add(throwExceptionCheck);
        
        clearButton = new JButton("Clear");
        clearButton.addActionListener(this);
        controlPanel.add(clearButton);
        
        clearAllButton = new JButton("Clear All");
        clearAllButton.addActionListener(this);
        controlPanel.add(clearAllButton);
        
        copyButton = new JButton("Copy");
        copyButton.addActionListener(this);
        copyButton.setToolTipText("Copy dockets to clipboard");
        controlPanel.add(copyButton);
        
        numDocketLabel = new JLabel("0 Docket(s)");
        controlPanel.add(numDocketLabel);
        
        add(controlPanel, BorderLayout.SOUTH);
    }
    
    
    

    public List<String> getDockets()
    {
        // Returns a copy so callers cannot change the stored list.
        return new ArrayList<String>(dockets);
    }
    
    void appendText(String toDisplay)
    {
        // The count and stored list change at once; only the view update is deferred.
        numDockets++;
        SwingUtilities.invokeLater(new TextSetter(toDisplay));
        dockets.add(toDisplay);
    }
    
    private class TextSetter implements Runnable
    {
        private String display;
        public TextSetter(String displayString)
        {
            this.display = displayString;
        }
        
        public void run()
        {
            DefaultListModel model = (DefaultListModel) output.getModel();
            // The label reads the count when this runs, so after several quick appends it can jump
            // straight to the latest total.
            numDocketLabel.setText(numDockets + " Docket(s)");
            
            model.add(0, display);
            // Keeps the view at 20 entries: adding a 21st at index 0 makes the size 21 and removes
            // index 20, the oldest.
            if (model.getSize() > 20)
            {
                model.remove(model.getSize()-1);
            }
        }
    }
    
    
    public boolean shouldThrowExceptions()
    {
        checkSwing();
        return  throwExceptionCheck.isSelected();
    }


    protected void setThrowsExceptions(boolean doThrow)
            {
        checkSwing();
        if (doThrow)
        {
            if(!throwExceptionCheck.isSelected())
            {
                // doClick toggles the box as a user click would, and runs only when the state must
                // change, so repeating a call leaves it as is.
                throwExceptionCheck.doClick();
            }
        }
        else
        {
            if(throwExceptionCheck.isSelected())
            {
                throwExceptionCheck.doClick();
            }
        }
    }
    
    public void copyDocketsToClipboard()
    {
        checkSwing();
        StringBuffer buffer = new StringBuffer();
        // Walks the visible model, so at most 20 dockets are copied, newest first, each followed
        // by a newline.
        Enumeration e = model.elements();
        while(e.hasMoreElements())
        {
            buffer.append(e.nextElement().toString());
            buffer.append('\n');
        }
        StringSelection selection = new StringSelection(buffer.toString());
        // The selection is passed as its own clipboard owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }
    
    public void clearDockets()
    {
    	checkSwing();
    	DefaultListModel model = (DefaultListModel) output.getModel();
    	this.numDockets = 0;
        numDocketLabel.setText("0 Docket(s)");                
        model.clear();
        // Unlike clear, this also empties the stored docket list, so getDockets returns nothing
        // afterwards.
        dockets.clear();
    }
    
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == this.clearButton)
        {
            this.clear();
        }
        else if (e.getSource() == this.clearAllButton)
        {
            // Only emits; the connected GuiPort clears every tab in the frame, this one included.
            this.clearAll.emit();
        }
        else if (e.getSource() == this.copyButton)
        {
            this.copyDocketsToClipboard();
        }
    }
    
    /**
     * Resets the view and counter only; dockets stay available from getDockets.
     */
    void clear(){
    	checkSwing();
        
        DefaultListModel model = (DefaultListModel) output.getModel();
    	this.numDockets = 0;
        numDocketLabel.setText("0 Docket(s)");                
        model.clear();
    }
    
    void setEnabledIcon(boolean enabled)
    {
        // Queued so callers on any thread can change the icon; the change runs later on the event
        // dispatch thread.
        SwingUtilities.invokeLater(new EnabledSetter(enabled));
    }
    
    private class EnabledSetter implements Runnable
    {
        private boolean enabled;
        
        public EnabledSetter(boolean isEnabled)
        {
            this.enabled = isEnabled;
        }
        
        public void run()
        {
            checkSwing();
            
            if (enabled)
            {
                // A new icon is loaded from the classpath resource each time the state is applied.
                activeLabel.setIcon(new ImageIcon(getClass().getResource("/melvefen/images/connectionOn.png")));
            }
            else
            {
                activeLabel.setIcon(new ImageIcon(getClass().getResource("/melvefen/images/connectionOff.png")));
            }
        } 
    }
    
    
    /**
     * One JTextArea is reused to paint every cell, so a docket with newlines shows on several
     * lines; isSelected and cellHasFocus are not used, so selected cells look like the rest.
     */
    static class GuiPortCellRenderer extends JTextArea implements ListCellRenderer
    {
        private boolean isSetup;
        
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {     
            // Borders and colours are set once, on the first call, from the list passed in then.
            if (!this.isSetup)
            {        
                EmptyBorder emptyBorder = new EmptyBorder(5, 5, 5, 5);
                
                LineBorder lineBorder = new LineBorder(new Color(134, 134, 150), 2);
                
                CompoundBorder compoundBorder = new CompoundBorder(emptyBorder, lineBorder);
                // From outside in: a 5-pixel gap, a 2-pixel line, then another 5-pixel gap.
                CompoundBorder compoundBorder2 = new CompoundBorder(compoundBorder, emptyBorder);

                this.setBorder(compoundBorder2);
                this.setBackground(list.getBackground());
                this.setForeground(list.getForeground());
                this.isSetup = true;
            }
            
            String text = value.toString();
            this.setText(text);               
            super.setEnabled(list.isEnabled());
            this.setFont(list.getFont());
            // Transparent so the list's own background shows behind each cell.
            this.setOpaque(false);
            
            return this;
        }
    }
    
    
    /**
     * Throws IllegalStateException when called off the event dispatch thread; guards direct access
     * to Swing state.
     */
    private void checkSwing()
    {
        if (!SwingUtilities.isEventDispatchThread())
        {
            throw new IllegalStateException("Should be on event dispatch thread");
        }
    }    
}
