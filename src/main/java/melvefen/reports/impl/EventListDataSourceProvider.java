/*
 * Feeds report rows from a Glazed Lists EventList by copying its contents into a plain list under
 * the list's read lock, so the report works on a snapshot.
 */
package melvefen.reports.impl;

import ca.odell.glazedlists.EventList;

import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;

public class EventListDataSourceProvider extends ListDataSourceProvider {
	
	private final EventList dataList;
	
	public EventListDataSourceProvider(EventList list) {
		if (list == null) {
			throw new IllegalArgumentException("Event list should not be null");
		}
		this.dataList = list;
	}

	@Override
	protected List getDataList() {
		List localList = new ArrayList();
		try {
			dataList.getReadWriteLock().readLock().lock();		
			if (dataList.size() == 0) {
				MelveFen.LOG.info("No data in key category report searcher");
				// The finally block still releases the read lock on this early return.
				return localList;
			}

			localList.addAll(dataList);
		} finally {
			dataList.getReadWriteLock().readLock().unlock();
		}
		return localList;
	}
}
