/*
 * Builds new stock items from price book products and adds barcodes to items already matched.
 * createObject fills a new StockItem from the top ancestor of the given product, while addToObject
 * only appends the given product's own barcodes. Group and supplier lookups throw
 * IllegalStateException when no fallback exists, so a default group and a default supplier must
 * exist before an import.
 */
package melvefen.database.stock.liquorfile.dataimporter;

import au.com.melvefen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.config.MeasureContainer;
import melvefen.database.config.MeasureUnit;
import melvefen.database.config.MeasureUnitContainer;
import melvefen.database.config.MeasureUnitHelper;
import melvefen.database.stock.StockGroup;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockSupplier;
import melvefen.database.stock.liquorfile.PriceBookAPN;
import melvefen.database.stock.liquorfile.PriceBookGroup;
import melvefen.database.stock.liquorfile.PriceBookProduct;
import melvefen.database.stock.liquorfile.stockitemstrategy.StockItemBestMatchStrategy;
import melvefen.database.stock.liquorfile.stockitemstrategy.StockItemLiquorFileIDStrategy;
import melvefen.database.stock.liquorfile.stockitemstrategy.StockItemLiquorFileParentStrategy;

class StockItemHandler extends AbstractPriceBookImportHandler<StockItem> {

    /**
     * Registers the strategies in this order: a match on the product's own ID, then a match on its
     * top ancestor's ID, then a search on the description.
     */
    StockItemHandler() {
        setStrategies(new ArrayList<LiquorFileImportStrategy<StockItem>>() {{
            add(new StockItemLiquorFileIDStrategy());
            add(new StockItemLiquorFileParentStrategy());
            add(new StockItemBestMatchStrategy());
        }});
    }


    /**
     * Every value comes from the root of the parent chain, not from the product passed in; for a
     * root with unit size 700 and split quantity 12, the purchase quantity is 8400 in the
     * millilitre unit of the display measure.
     */
    @Override
    protected StockItem createObject(PriceBookProduct product) throws Exception {

        //do we have a parent?
        PriceBookProduct parent = product;
        while (parent.getParentProduct() != null) {
            parent = parent.getParentProduct();
        }

        //get the quantity to get, when we create the item
        Double purchaseQuantity = parent.getUnitSplitQty();

        StockItem toCreate = new StockItem();
        toCreate.setName(buildName(parent.getDescription()));

        //Set the Display measure up
        MeasureUnitContainer measureUnitContainer = getMeasureUnitContainer(parent.getUnitSize(), parent.getSplitDesc());
        toCreate.setDisplayMeasureUnitContainer(measureUnitContainer);

        //Set the Purchasing quantity
        toCreate.setPurchaseQty(measureUnitContainer.getMeasureUnit(), parent.getUnitSize() * purchaseQuantity);

        //Set the current cost
        toCreate.setCurrentCost(parent.getCostPrice());

        //Get and set the StockGroup
        StockGroup stockgroup = getStockGroup(parent.getPricebookGroup());
        toCreate.setStockGroup(stockgroup);

        //Now we set the default supplier
        StockSupplier supplier = getStockSupplier();
        toCreate.addSupplier(supplier);

        toCreate.setOuterQuantity(1.0);
        // The outer name is the lower-cased split description of whichever of the root and its
        // children has the smallest split quantity; the outer quantity is fixed at one.
        toCreate.setOuterName(getLowestPriceBookProductNatUnitSplit(parent).getSplitDesc().toLowerCase());

        // Only the root's barcodes are added here; barcodes of other products reach the item
        // through addToObject.
        addBarcodes(toCreate, parent.getID());

        return toCreate;
    }

    private StockSupplier getStockSupplier() {
        StockSupplier supplieToCreate = null;

        if (supplieToCreate == null) {
            supplieToCreate = StockSupplier.getDefaultSupplier();
        }

        if (supplieToCreate == null) {
            throw new IllegalStateException("No Stock Supplier to build Stock Items on");
        }
        return supplieToCreate;
    }


    private void addBarcodes(StockItem toCreate, Long id) {
        //add in barcodes
        List<PriceBookAPN> barcodes = PriceBookAPN.getAllEANforID(id);
        for (PriceBookAPN apn : barcodes) {
            // add the barcodes to the stock item
            toCreate.addBarcode(apn.getEan());
        }
    }


    /**
     * Ties keep the earlier product, and the parent wins when no child is smaller; with the parent
     * at 12 and children at 6 and 1, the child at 1 is returned.
     */
    private PriceBookProduct getLowestPriceBookProductNatUnitSplit(PriceBookProduct parent) {
        List<PriceBookProduct> children = PriceBookProduct.getChildren(parent);
        PriceBookProduct lowestPriceBookProductNatUnitSplit = parent;
        for (PriceBookProduct child : children) {
            if (child.getUnitSplitQty() < lowestPriceBookProductNatUnitSplit.getUnitSplitQty()) {
                lowestPriceBookProductNatUnitSplit = child;
            }
        }

        return lowestPriceBookProductNatUnitSplit;
    }

    /**
     * Prefers a stock group whose name matches the price book group, falls back to the default
     * group when there is no group or no match, and throws when neither exists.
     */
    private StockGroup getStockGroup(PriceBookGroup group) {

        StockGroup toCreate = null;

        if (group != null) {
            toCreate = StockGroup.getStockGroupForName(group.getName());
        }

        if (toCreate == null) {
            toCreate = StockGroup.getDefaultStockGroup();
        }

        if (toCreate == null) {
            throw new IllegalStateException("No Stock Group to build Stock Items on");
        }
        return toCreate;
    }

    /**
     * The unit is always millilitres; only the container depends on the split description.
     */
    private MeasureUnitContainer getMeasureUnitContainer(Integer unitSize, String splitDesc) {
        MeasureUnit unit = MeasureUnitHelper.getMeasureUnit("millilitres");
        MeasureContainer container = MeasureUnitHelper.getContainerForName(splitDesc, true);

        MeasureUnitContainer unitContainer = new MeasureUnitContainer(unit, container, unitSize);
        return unitContainer;
    }

    /**
     * Lower-cases the text, splits it on spaces, passes each word through firstCharToUpperCase and
     * joins the words with single spaces; the last character is cut to drop the trailing space.
     */
    private String buildName(String uglyName) {
        List<String> nameSplit = StringUtils.splitToList(uglyName.toLowerCase(), " ");
        StringBuilder sb = new StringBuilder();
        for (String word : nameSplit) {
            sb.append(StringUtils.firstCharToUpperCase(word)).append(" ");
        }
        String name = sb.toString();
        name = name.substring(0, name.length() - 1);
        return name;
    }

    @Override
    protected StockItem addToObject(StockItem toAddTo, PriceBookProduct product) throws Exception {
        addBarcodes(toAddTo, product.getID());
        return toAddTo;
    }
}
