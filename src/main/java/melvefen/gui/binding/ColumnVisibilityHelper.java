/*
 * Keeps chosen table columns shown or hidden to match one check box. Each added table's listed
 * columns get their visible property bound to the box's selected property through a BindingHelper
 * using its default read strategy, and each click on the box repacks every registered table. The
 * box is the one shared source, so unbind drops the bindings for all tables at once.
 */
package melvefen.gui.binding;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JCheckBox;

import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.TableColumnExt;

public class ColumnVisibilityHelper implements ActionListener {
	private final Object[] columns; // mustn't be modified
	private final JCheckBox box;
	private final Set<JXTable> tableSet = new HashSet<JXTable>();
	private final BindingHelper bindings = new BindingHelper();
	
	public ColumnVisibilityHelper(Object[] columnIdentifiers, JCheckBox checkBox, JXTable theTable){
		this.columns = columnIdentifiers;
		this.box = checkBox;
		addTable(theTable);
	}
	public void addTable(JXTable table){
		// The set's add returns false for a table already held, so its columns are not bound a
		// second time.
		if(tableSet.add(table)){
			bind(table);
		}
	}
	public JCheckBox getCheckBox(){
		return box;
	}
	private void bind(final JXTable table){
		final BeanProperty selectedProp = BeanProperty.create("selected");
		for (int i = 0; i < columns.length; i++) {
			final TableColumnExt column = table.getColumnExt(columns[i]);
			// Each listed identifier must match a column in every added table; a missing one
			// throws after the earlier columns of that table were already bound.
			if(column == null){
				throw new IllegalStateException("table should have column corresponding to : " + columns[i]);
			}
			bindings.createBinding(selectedProp, column, BeanProperty.create("visible"));
		}
		// Setting the box as source rebinds every stored binding, including those of earlier
		// tables.
		bindings.setObject(box);
		box.addActionListener(this);
	}
	public void unbind(){
		box.removeActionListener(this);
		bindings.clear();
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		// Column widths are refitted in each table after a click changes which columns are
		// visible.
		for (JXTable table : tableSet) {
			table.packAll();
		}
	}
	public boolean isVisible(){
		return box.isSelected();
	}
}
