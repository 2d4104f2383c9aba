/*
 * Maps DocketImage to the config_docket_image table. Each docket image has a label, group,
 * sequence, high-DPI flag, system state and trigger activation strategy, and refers to one
 * ConfigSmallImage that holds its picture. Its trigger links are not a column. They are a list of
 * DocketImageTrigger rows whose IMAGE property points back at the docket image, which
 * DocketImageTriggerMap stores in fk_config_docket_image.
 */
package melvefen.maps.misc.resource;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.inventory.triggers.activation.TriggerActivationStrategy;
import melvefen.database.misc.resource.ConfigSmallImage;
import melvefen.database.misc.resource.DocketImage;
import melvefen.database.misc.resource.DocketImageTrigger;

public class DocketImageMap extends AbstractQueryableColumnClassMap {

	/**
	 * LABEL and SEQUENCE use the single-argument InstanceVarMapping, so no column name is given
	 * for them here. The image reference uses a plain FKReference where the other maps in this
	 * package use CachedFKReference, and system_state is resolved through the full
	 * SystemState.register.
	 */
	private ColumnPropertyMapping[] cols = { new IDMapping(), new InstanceVarMapping(DocketImage.Properties.LABEL), new InstanceVarMapping(DocketImage.Properties.IMAGE_GROUP, "image_group"),
			new InstanceVarMapping(DocketImage.Properties.SEQUENCE), new InstanceVarMapping(DocketImage.Properties.HIGH_DPI, "high_dpi"),
			new EnumMapping(DocketImage.Properties.SYSTEM_STATE, "system_state", false, SystemState.register),
			new EnumMapping(DocketImage.Properties.TRIGGER_ACTIVATION_STRATEGY, "trigger_activation_strategy", false, TriggerActivationStrategy.register),
			new ReferenceMapping(DocketImage.Properties.IMAGE, "fk_config_image_small", new FKReference<ConfigSmallImage>(ConfigSmallImage.class)) };

	/**
	 * The property joining the two sides is DocketImageTrigger.Properties.IMAGE, matching the
	 * fk_config_docket_image column in DocketImageTriggerMap; deleteOnRemove is enabled on this
	 * list.
	 */
	private ListMapping[] listMappings = {
			new ListMapping<DocketImageTrigger>(DocketImage.Properties.TRIGGER_LINKS,
					new FKList<>(DocketImageTrigger.class, DocketImageTrigger.Properties.IMAGE).deleteOnRemove(true)) };

	public DocketImageMap() {
		super("config_docket_image", DocketImage.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}

	@Override
	public ListMapping[] getListMappings() {
		return listMappings;
	}

}
