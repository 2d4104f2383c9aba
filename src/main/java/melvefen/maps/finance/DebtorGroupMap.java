/*
 * Maps debtor_group to DebtorGroup and exposes a DEBTORS list built from AbstractDebtor rows whose
 * GROUP property points at the group. Its four non-id properties all go through
 * InstanceVarMapping, and the LABEL property is stored in the name column.
 */
package melvefen.maps.finance;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;

import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.group.DebtorGroup;

public class DebtorGroupMap extends AbstractQueryableColumnClassMap
{
	public DebtorGroupMap()
	{
		super("debtor_group", DebtorGroup.class);
	}
	private ColumnPropertyMapping[] maps =
			new ColumnPropertyMapping[]{
			new IDMapping(),
			new InstanceVarMapping(DebtorGroup.Properties.LABEL, "name"),
			new InstanceVarMapping(DebtorGroup.Properties.SYSTEM_STATE, "system_state"),
			new InstanceVarMapping(DebtorGroup.Properties.TYPE, "type"),
			new InstanceVarMapping(DebtorGroup.Properties.SEQUENCE, "sequence"),
		};

	@Override
	public ColumnPropertyMapping<?>[] getRawMappings()
	{
		return maps;
	}

	private ListMapping[]  listMappings = {
		new ListMapping<>(DebtorGroup.Properties.DEBTORS, new FKList<>(AbstractDebtor.class, AbstractDebtor.Properties.GROUP).checkActive(true))
	};

	@Override
	public ListMapping<?>[] getListMappings() { return listMappings ; }
}
