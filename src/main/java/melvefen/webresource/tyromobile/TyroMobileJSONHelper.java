/*
 * Converts accounts into string maps keyed by the Tyro tag names, and parses Tyro JSON with
 * Jetty's JSON parser. A list of accounts becomes an array of such maps in the same order, each
 * built by the single-account method.
 */
package melvefen.webresource.tyromobile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.sales.Account;
import melvefen.database.sales.TableAccount;

import org.eclipse.jetty.util.ajax.JSON;

class TyroMobileJSONHelper {

	public static Map<String,String> convertToJSONObject(Account account) {
		Map<String,String> accMap = new HashMap<String,String>();

		accMap.put(TyroMobileConsts.POS_REFERENCE_TAG, String.valueOf(account.getID()));
		// The due amount goes out as whole cents in text, so a due of 12.50 gives "1250".
		accMap.put(TyroMobileConsts.AMOUNT_TAG, String.valueOf((account.getDue().getNumCents())));
		accMap.put(TyroMobileConsts.DISPLAY_TEXT_TAG, TyroMobileJSONHelper.getAccountDisplayText(account));

		if(account instanceof TableAccount){
			accMap.put(TyroMobileConsts.TABLE_TAG, ((TableAccount) account).getTable().getPrimaryPhysicalTable().getName());
		}
		return accMap;
	}

	public static Object[] convertToJSONObject(List<? extends Account> accountList){
		Object[] openSales = new Object[accountList.size()];

		int i = 0;

		for (Account account : accountList) {
			openSales[i] = TyroMobileJSONHelper.convertToJSONObject(account);

			i += 1;
		}

		return openSales;
	}

	/**
	 * Table accounts show their table group name instead of the label. Text longer than six
	 * characters keeps only its first six, so "Balcony" becomes "Balcon".
	 */
	private static String getAccountDisplayText(Account account){

		String accDesc = account.getLabel();

		if(account instanceof TableAccount){

			accDesc = ((TableAccount) account).getTable().getPrimaryPhysicalTable().getLogicalTable().getTableGroup().getName();

		}

		// truncate
		if(!accDesc.isEmpty() && accDesc.length() > TyroMobileConsts.MAX_SALE_DESCRIPTION_CHARS){

			// account description is too long
			return accDesc.substring(0, TyroMobileConsts.MAX_SALE_DESCRIPTION_CHARS);

		}else{
			return accDesc;
		}

	}

	/**
	 * The slice assumes the prefix starts the string and its last character closes the wrapper, so
	 * {"open-sales":[1]} leaves [1].
	 */
	public static Object convertFromJSON(String tyroJSONString) {

		if(tyroJSONString != null && tyroJSONString.contains(TyroMobileConsts.OPEN_SALES_PREFIX)){
			// keep only the array of open sales, dropping the wrapping object
			return JSON.parse(tyroJSONString.substring(TyroMobileConsts.OPEN_SALES_PREFIX.length()-1,tyroJSONString.length()-1));
		}
		return JSON.parse(tyroJSONString);
	}

}
