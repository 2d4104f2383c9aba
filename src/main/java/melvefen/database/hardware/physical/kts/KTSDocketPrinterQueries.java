/*
 * Looks up active KTSDocketPrinter records, either all of them ordered by label, or those whose
 * stored IP address matches one of the given addresses.
 */
package melvefen.database.hardware.physical.kts;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import melvefen.database.queries.DomainQueries;

public class KTSDocketPrinterQueries implements DomainQueries
{
	public static List<KTSDocketPrinter> getAllActiveKTSDocketPrinters()
	{
		ObjectQuery sql = Query
			.select(KTSDocketPrinter.class)
			.active(KTSDocketPrinter.class)
			.orderBy(KTSDocketPrinter.Properties.LABEL)
		;
		return PersistenceManager.getObjectList(KTSDocketPrinter.class , sql.toString(), null);
	}

	public static List<KTSDocketPrinter> getKTSPrintersForAddress(List<InetAddress> ipAddresses, boolean includeLocal)
	{
		List<String> myIPs = new ArrayList<>();
		if (includeLocal)
		{
			myIPs.add("localhost");
			myIPs.add("127.0.0.1");
		}
		for (InetAddress localIP : ipAddresses)
			myIPs.add(localIP.getHostAddress());
		return
			PersistenceManager.getObjectList
			(
				KTSDocketPrinter.class,
				Query
					.select(KTSDocketPrinter.class)
					.active(KTSDocketPrinter.class)
					.wherePropertyIn(KTSDocketPrinter.Properties.IP_ADDRESS, myIPs)
				.toString()
			);
	}
}
