/*
 * Keeps an in-memory, serializable cache of restaurant reference data (areas, tables, services,
 * special requests) and bookings, each in a concurrent map keyed by its id. updateRestaurant takes
 * the restaurant payload, keeps only segments whose time scope covers today, replaces each
 * reference map wholesale and saves any interest not yet stored as a CustomerInterest. Bookings
 * are added one at a time, replaced in bulk or cleared. Lookup methods translate between ids and
 * names for areas, tables and special requests, and pick a service's time slot interval for a
 * given time; a last sync date is kept alongside.
 */
package melvefen.integration.restaurantdiary;

import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.StringUtils;
import au.com.melvefen.util.comparator.NaturalOrderComparator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import melvefen.MelveFen;
import melvefen.database.config.customer.CustomerInterest;
import melvefen.database.queries.config.customer.CustomerInterestQueries;
import melvefen.integration.jaxb.restaurantdiary.RDArea;
import melvefen.integration.jaxb.restaurantdiary.RDBooking;
import melvefen.integration.jaxb.restaurantdiary.RDInterest;
import melvefen.integration.jaxb.restaurantdiary.RDRestaurant;
import melvefen.integration.jaxb.restaurantdiary.RDSegment;
import melvefen.integration.jaxb.restaurantdiary.RDService;
import melvefen.integration.jaxb.restaurantdiary.RDSpecialRequest;
import melvefen.integration.jaxb.restaurantdiary.RDTable;
import melvefen.integration.jaxb.restaurantdiary.RDTimeScope;

public class RDContext implements Serializable {

	/**
	 * The third constructor argument is the concurrency level hint; only the bookings map is sized
	 * for more than one concurrent writer.
	 */
	private Map<Long, RDArea> areas = new ConcurrentHashMap<Long, RDArea>(8, 0.9f, 1);
	private Map<Long, RDTable> tables = new ConcurrentHashMap<Long, RDTable>(32, 0.9f, 1);
	private Map<Long, RDBooking> bookings = new ConcurrentHashMap<Long, RDBooking>(32, 0.9f, 4);
	private Map<Long, RDService> services = new ConcurrentHashMap<Long, RDService>(8, 0.9f, 1);
	private Map<Long, RDSpecialRequest> specialRequests = new ConcurrentHashMap<Long, RDSpecialRequest>(8, 0.9f, 1);

	private Date lastSync;
	
	/**
	 * Returned by getTimeSlotInterval when no service window contains the requested time.
	 */
	private final int DEFAULT_TIMESLOT = 15;

	public void updateRestaurant(RDRestaurant restaurant) {
		
		List<RDArea> restAreas = new ArrayList<RDArea>();
		List<RDTable> restTables = new ArrayList<RDTable>();
		List<RDService> restServices = new ArrayList<RDService>();
		
		// Areas, tables and services from every in-scope segment are merged; if no segment is in
		// scope, all three maps end up empty.
		for(RDSegment segment : restaurant.getSegments()){
			if(shouldGetSegmentData(segment)){
				restAreas.addAll(segment.getAreas());
				restTables.addAll(segment.getTables());
				restServices.addAll(segment.getServices());
			}
		}
		
		updateAreas(restAreas);
		updateTables(restTables);
		updateServices(restServices);
		// Special requests come straight from the restaurant and are not filtered by segment.
		updateSpecialRequests(restaurant.getSpecialRequests());
		MelveFen.LOG.debug("RestaurantDiary Restaurant Data updated");
	
		addCustomerInterests(restaurant.getInterests());
		// Runs after the maps are replaced, so a failure while saving interests or logging leaves
		// the new reference data in place.
		buildExcessiveLogs(restAreas, restTables);
	}
	
	/**
	 * Returns true if the fromDate for timescope is less than or equal to today's date & 
	 * toDate is greater than today's date. Otherwise false.
	 */
	private boolean shouldGetSegmentData(RDSegment segment) {
		if(segment == null)
			return false;
		Date today = new Date();
		List<RDTimeScope> timeScopes = segment.getTimeScopes();
		// One qualifying time scope is enough; a scope whose dates fail to parse is skipped. A
		// scope from yesterday to tomorrow qualifies, while one ending today does not, because the
		// end must compare strictly after today.
		for(RDTimeScope timeScope : timeScopes){
			Date fromDate = DateTimeUtils.parseDateStringIntoLocalDate(timeScope.getFromDate());
			Date toDate = DateTimeUtils.parseDateStringIntoLocalDate(timeScope.getToDate());
			if(fromDate!=null && toDate!=null && DateTimeUtils.compareDates(fromDate, today, false) <= 0 && DateTimeUtils.compareDates(toDate, today, false) > 0)
				return true;
		}
		return false;
	}

	public Date getLastSyncDate() {
		return lastSync;
	}

	public void setLastSyncDate(Date date) {
		lastSync = date;
	}

	private void buildExcessiveLogs(List<RDArea> restAreas, List<RDTable> restTables) {
		MelveFen.LOG.debug("RDRestaurant RDAreas: " +  getAreaLog(restAreas).toString());
		MelveFen.LOG.debug("RDRestaurant RDTables: " + getTableLog(restTables).toString());	
	}

	/**
	 * Each table is written as " id=<area id> number=<number>,"; deleteCharAt removes the last
	 * trailing comma before the closing bracket.
	 */
	private StringBuilder getTableLog(List<RDTable> tableList) {
		StringBuilder SB = new StringBuilder();
		SB.append("[");
		for (RDTable table : tableList) {
			SB.append(" id=")
				.append(table.getAreaId())
				.append(" number=")
				.append(table.getNumber())
				.append(",");
		}
		SB.deleteCharAt(SB.length()-1);
		SB.append("]");
		return SB;
	}

	private StringBuilder getAreaLog(List<RDArea> areaList) {
		StringBuilder SB = new StringBuilder();
		SB.append("[");
		for (RDArea area : areaList) {
			SB.append(" id=")
				.append(area.getAreaId())
				.append(" name=")
				.append(area.getName())
				.append(",");
		}
		SB.deleteCharAt(SB.length()-1);
		SB.append("]");
		return SB;
	}

	/**
	 * Duplicate area ids keep the last entry in the list; the live map is cleared and refilled
	 * only after the whole list has been keyed.
	 */
	public void updateAreas(List<RDArea> areaList) {

		Map<Long, RDArea> localMap = new HashMap<Long, RDArea>();

		for (RDArea area : areaList) {
			localMap.put(area.getAreaId(), area);
		}
		areas.clear();
		areas.putAll(localMap);
	}

	void updateTables(List<RDTable> tableList) {

		Map<Long, RDTable> localMap = new HashMap<Long, RDTable>();

		for (RDTable table : tableList) {
			localMap.put(table.getTableId(), table);
		}
		tables.clear();
		tables.putAll(localMap);
	}

	void updateServices(List<RDService> serviceList) {
		Map<Long, RDService> localMap = new HashMap<Long, RDService>();
		
		for (RDService service : serviceList) {
			localMap.put(service.getServiceId(), service);
		}
		services.clear();
		services.putAll(localMap);
	}

	void updateSpecialRequests(List<RDSpecialRequest> specialRequestList) {
		Map<Long, RDSpecialRequest> localMap = new HashMap<Long, RDSpecialRequest>();
		for (RDSpecialRequest specialRequest : specialRequestList) {
			localMap.put(specialRequest.getSpecialRequestId(), specialRequest);
		}
		specialRequests.clear();
		specialRequests.putAll(localMap);
	}

	/**
	 * Adds the booking or replaces the one already stored under the same booking id.
	 */
	public void addBookingData(RDBooking newBooking) {
		bookings.put(newBooking.getBookingId(), newBooking);
	}

	void updateBookings(List<RDBooking> bookingList) {

		Map<Long, RDBooking> localMap = new HashMap<Long, RDBooking>();

		for (RDBooking booking : bookingList) {
			localMap.put(booking.getBookingId(), booking);
		}
		bookings.clear();
		bookings.putAll(localMap);
	}

	public RDArea getArea(Long areaID) {
		if (areaID != null) {
			return areas.get(areaID);
		}
		
		return null;
	}

	public RDTable getTable(Long tableID) {
		if (tableID != null) {
			return tables.get(tableID);
		}
		
		return null;
	}
	

	public List<RDTable> getTables(List<Long> tableIDs) {
		
		List<RDTable> rdTables = new ArrayList<RDTable>();
		for(Long tableID : tableIDs){
			RDTable table = getTable(tableID);
			if(table != null)
				rdTables.add(table);
		}
		return rdTables;
	}
	
	/**
	 * Splits the names on commas and resolves each within the given area; names with no match are
	 * logged by getTableID and left out, so the result can be shorter than the input.
	 */
	public List<Long> getTableIDs(String tableNames, Long rdAreaID) {
		List<Long> tableIDs = new ArrayList<Long>();
		
		for(String tableName : StringUtils.splitToList(tableNames, ",")){
			Long tableID = getTableID(tableName,rdAreaID);
			if(tableID != null)
				tableIDs.add(tableID);
		}
		
		return tableIDs;
	}
	

	/**
	 * Returns the id of the first area whose name equals the given one exactly (case-sensitive);
	 * otherwise logs a warning and returns null.
	 */
	public Long getAreaID(String areaName) {
		for(RDArea area:getAreas()){
			if(area.getName().equals(areaName)){
				return area.getAreaId();
			}
			
		}
		MelveFen.LOG.warn("There is no ResDiary area for the given name: " + areaName);
		return null;
	}
	
	/**
	 * Extract rdTableID from the given table name.
	 * note: to find rdAreaID, use getAreaID(String areaName)
	 */
	public Long getTableID(String tableName, Long rdAreaID) {	
		// Scans a copy of all tables and returns the first whose area id matches rdAreaID and
		// whose number equals tableName.
		for(RDTable table : getTables()){
			if(table.getAreaId()==rdAreaID && table.getNumber().equals(tableName)){
				return table.getTableId();
			}
		}
		MelveFen.LOG.warn("There is no ResDiary table for the given name: " + tableName + " and ResDiary area id: " + rdAreaID);
		return null;
	}

	/**
	 * These accessors return copies, so callers can iterate while the live maps are replaced.
	 */
	List<RDBooking> getBookings() {
		return new ArrayList<RDBooking>(bookings.values());
	}

	List<RDArea> getAreas() {
		return new ArrayList<RDArea>(areas.values());
	}

	List<RDTable> getTables() {
		return new ArrayList<RDTable>(tables.values());
	}

	public RDBooking getBooking(Long bookingID) {
		if (bookingID != null) {
			return bookings.get(bookingID);
		}
		
		return null;
	}

	/**
	 * Returns the interval of the first service whose start and end bound the time, as judged by
	 * DateTimeUtils. A service from 12:00 to 15:00 with interval 30 gives 30 for 13:00; with
	 * overlapping services, the map's iteration order decides which one wins.
	 */
	public int getTimeSlotInterval(Date time) {
		for(RDService service : services.values()) {
			
			Date startTime = DateTimeUtils.parseDateStringIntoLocalDate(service.getStartTime());
			Date endTime = DateTimeUtils.parseDateStringIntoLocalDate(service.getEndTime());
			if(DateTimeUtils.timeIsAfter(time, startTime) && DateTimeUtils.timeIsBefore(time, endTime)) {
				return service.getTimeSlotInterval();
			}
		}
		return DEFAULT_TIMESLOT;
	}
	
	/**
	 * A null id or an id with no stored request both give "" rather than null.
	 */
	public String getSpecialRequestName(Long specialRequestId) {
		
		if (specialRequestId != null) {
			RDSpecialRequest specialRequest = specialRequests.get(specialRequestId);
			return (specialRequest != null) ? specialRequest.getTitle() : "";
		}
	
		return "";
	}
	
	/**
	 * Only interests whose name has no CustomerInterest yet are saved, each with its interest id
	 * stored as the external id; existing names are left untouched.
	 */
	private void addCustomerInterests(List<RDInterest> interests){
		for(RDInterest rdInterest : interests){//Add the new interest to interest table
			CustomerInterest customerInterest = CustomerInterestQueries.getCustomerInterest(rdInterest.getName());
			if(customerInterest == null){
				addCustomerInterest(rdInterest);
			}
		}
	}
	
	private void addCustomerInterest(RDInterest rdInterest){
		CustomerInterest newInterest = new CustomerInterest(rdInterest.getName());
		newInterest.setExternalId(rdInterest.getInterestId());
		newInterest.save();
	}

	public void clearBookings() {
		bookings.clear();
	}

	/**
	 * Unknown ids are skipped and the numbers are sorted in natural order, so numbers "10", "2"
	 * and "1" merge to "1,2,10"; null or empty input gives "".
	 */
	public String getTableNames(List<Long> tableIDs) {
		if (tableIDs == null || tableIDs.isEmpty()) {
			MelveFen.LOG.debug("ResDiary - tableIDs is null or empty!");
			return "";
		}
		
		List<String> tableNameList = new ArrayList<String>();
		
		for(Long tableID : tableIDs){
			RDTable table = getTable(tableID);
			if (table != null) {
				tableNameList.add(table.getNumber());
			}
		}
		
		Collections.sort(tableNameList, NaturalOrderComparator.getInstance());
		
		String tableNames = StringUtils.mergeWithSeparator(tableNameList, ","); 
		
		return tableNames;
	}

}
