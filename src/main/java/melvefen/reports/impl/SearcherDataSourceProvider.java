/*
 * Builds a Jasper bean data source from an object query searcher's results, optionally sorted by
 * one property. It keeps the last result list so callers can read it after the data source is
 * made. A search with no values gives an empty list without running the searcher.
 */
package melvefen.reports.impl;

import au.com.melvefen.oquery.search.ObjectQuerySearcher;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import melvefen.reports.dynamicjasper.reportbuilder.DataSourceProvider;

public class SearcherDataSourceProvider<T extends ObjectQuerySearcher>
		implements DataSourceProvider {

	private final PropertiedObject.Property orderingProperty;
	private final T searcher;
	/**
	 * Set only by getDataSource, so it is null until then and is not refreshed when the searcher's
	 * results change.
	 */
	private List reportList;
	
	public SearcherDataSourceProvider(T theSearcher) {
		this(theSearcher, null);
	}
	
	public SearcherDataSourceProvider(T theSearcher, PropertiedObject.Property toOrderBy) {
		this.searcher = theSearcher;
		this.orderingProperty = toOrderBy;
	}

	/**
	 * @return the reportList - possibly this is a stale list based on when the
	 * data source was generated
	 */
	public List getCurrentReportList() {
		return reportList;
	}

	@Override
	public JRRewindableDataSource getDataSource() {
		reportList = getReportList();
		if (orderingProperty != null) {
			// Sorts the list in place, so getCurrentReportList sees the same order as the data
			// source.
			orderByProperty(reportList);
		}
		return new JRBeanCollectionDataSource(reportList);
	}
	
	public final T getSearch() {
		return searcher;
	}
	
	protected List getReportList() {
		if (! getSearch().hasSearchValues()) {
			return new ArrayList();
		}

		return getSearch().search();
	}

	@SuppressWarnings("unchecked")
	private void orderByProperty(List reportList) {
		Collections.sort(reportList, new PropertyComparator(orderingProperty));
	}
	
	private static class PropertyComparator implements Comparator {

		private PropertiedObject.Property property;

		public PropertyComparator(PropertiedObject.Property comparisonProperty) {
			this.property = comparisonProperty;
		}
		
		@Override
		public int compare(Object arg0, Object arg1) {
			// Null elements are rejected rather than ordered.
			if (arg0 == null) {
				throw new IllegalArgumentException("Argument one cannot be null");
			}
			if (arg1 == null) {
				throw new IllegalArgumentException("Argument two cannot be null");
			}
			// Elements must be PersistentObjects; anything else fails the cast.
			PersistentObject obj1 = (PersistentObject)arg0;
			PersistentObject obj2 = (PersistentObject)arg1;
			Object propValue1 = obj1.getPropertyValue(property);
			Object propValue2 = obj2.getPropertyValue(property);
			// Comparable values use their own compareTo. Any other value is ordered by its
			// toString text.
			if (propValue1 instanceof Comparable) {
				return (((Comparable)propValue1).compareTo(propValue2));
			}
			
			return (propValue1.toString().compareTo(propValue2.toString()));
		}
		
	}



}
