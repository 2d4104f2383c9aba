/*
 * Searches price book products by description text and by department, group and category. Each
 * filter names the product property it constrains. The constructor registers all four with the
 * inherited searcher, which runs them against the base query from getBaseQuery. The getters return
 * those same registered instances, so callers set search values on the filters the searcher
 * actually uses.
 */
package melvefen.database.searchers.stock.liquorfile;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.TextSearchFilter;

import melvefen.database.stock.liquorfile.PriceBookCategory;
import melvefen.database.stock.liquorfile.PriceBookDepartment;
import melvefen.database.stock.liquorfile.PriceBookGroup;
import melvefen.database.stock.liquorfile.PriceBookProduct;

public class PriceBookProductSearcher extends PropertySearcher<PriceBookProduct>
{
	/**
	 * Each filter names the product property it constrains; the three object filters take a
	 * department, group or category record as their value.
	 */
	private final TextSearchFilter descriptionSearchFilter = new TextSearchFilter(PriceBookProduct.Properties.DESCRIPTION);
	
	private final ObjectSearchFilter<PriceBookDepartment> deptSearchFilter = new ObjectSearchFilter<PriceBookDepartment>(PriceBookProduct.Properties.PRICEBOOK_DEPARTMENT);
	private final ObjectSearchFilter<PriceBookGroup> groupSearchFilter = new ObjectSearchFilter<PriceBookGroup>(PriceBookProduct.Properties.PRICEBOOK_GROUP);
	private final ObjectSearchFilter<PriceBookCategory> catSearchFilter = new ObjectSearchFilter<PriceBookCategory>(PriceBookProduct.Properties.PRICEBOOK_CATEGORY);
	
	public PriceBookProductSearcher(Class<PriceBookProduct> persistentObjClass) 
	{
		super(persistentObjClass);
		
		this.addSearchFilter(this.descriptionSearchFilter);
		
		this.addSearchFilter(this.deptSearchFilter);
		this.addSearchFilter(this.groupSearchFilter);
		this.addSearchFilter(this.catSearchFilter);
	}
	
	@Override
	protected ObjectQuery getBaseQuery()
	{
		// Results are sorted by description and capped at 100 rows, so a broad search returns only
		// the first 100 alphabetically.
		return new ObjectQuery()
			.select(PriceBookProduct.class)
			.orderBy(PriceBookProduct.Properties.DESCRIPTION)
			.limit(100);
	}

	public TextSearchFilter getDescriptionSearchFilter() {
		return descriptionSearchFilter;
	}

	public ObjectSearchFilter<PriceBookDepartment> getDeptSearchFilter() {
		return deptSearchFilter;
	}

	public ObjectSearchFilter<PriceBookGroup> getGroupSearchFilter() {
		return groupSearchFilter;
	}

	public ObjectSearchFilter<PriceBookCategory> getCatSearchFilter() {
		return catSearchFilter;
	}
}
