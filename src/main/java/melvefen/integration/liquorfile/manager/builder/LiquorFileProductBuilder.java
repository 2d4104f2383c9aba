/*
 * Maps product CSV rows to PriceBookProduct, keyed by NatProdNo. Group, department and category
 * codes are looked up as linked records when those properties are persistent-object types, which
 * is why LiquorFileManager loads those components first.
 */
package melvefen.integration.liquorfile.manager.builder;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.HashMap;
import java.util.Map;

import melvefen.database.stock.liquorfile.PriceBookProduct;

public class LiquorFileProductBuilder extends LiquorFileBuilder<PriceBookProduct> {

    @Override
    protected PriceBookProduct createObject(long id) {
        // Gets the parsed NatProdNo when no stored product has that ID.
        return new PriceBookProduct(id);
    }

    @Override
    protected Map<PropertiedObject.Property, String> buildMappings() {
        return new HashMap<PropertiedObject.Property, String>() {{
            // APN rows use this same NatProdNo column to name their product.
            put(PriceBookProduct.Properties.ID, "NatProdNo");
            put(PriceBookProduct.Properties.DESCRIPTION, "NatDesc");
            put(PriceBookProduct.Properties.UNIT_SIZE, "NatUnitSize");
            put(PriceBookProduct.Properties.PARENT_PRODUCT, "NatParentNo");
            // BOUGHT_QTY reads NatPackQty while PACK_QTY reads NatPackQtyActual, so the names do
            // not line up one to one.
            put(PriceBookProduct.Properties.BOUGHT_QTY, "NatPackQty");
            put(PriceBookProduct.Properties.PACK_QTY, "NatPackQtyActual");
            put(PriceBookProduct.Properties.UNIT_SPLIT_QTY, "NatUnitSplit");
            put(PriceBookProduct.Properties.SPLIT_DESC, "NatUnitSplitDesc");
            put(PriceBookProduct.Properties.VOLUME, "NatVolume");
            put(PriceBookProduct.Properties.PRICEBOOK_GROUP, "GroupCode");
            put(PriceBookProduct.Properties.PRICEBOOK_DEPARTMENT, "DeptCode");
            put(PriceBookProduct.Properties.PRICEBOOK_CATEGORY, "CatCode");
            put(PriceBookProduct.Properties.COST_PRICE, "CostPrice");
            put(PriceBookProduct.Properties.DEFAULT_SUPP, "DefaultSupp");
        }};
    }

    @Override
    protected Class getObjectToBuildType() {
        return PriceBookProduct.class;
    }
}
