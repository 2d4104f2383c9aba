/*
 * Raw SQL for active skims, with the shift id bound to the first placeholder and the cash drawer
 * id to the second.
 */
package melvefen.database.queries.finance;

public class SkimQueries {
	public static final String GET_SKIMS = "SELECT finance_skim.* FROM finance_skim WHERE FK_finance_shift = ? AND FK_config_cashdrawer = ? AND system_state = 'ACTIVE' ";
}
