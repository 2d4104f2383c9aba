/*
 * Lists the commands a KTSKeyMap binding can trigger: navigation, docket actions, views, and
 * direct selection of dockets one to ten.
 */
package melvefen.database.hardware.physical.kts;

public enum KTSCommand
{
	Left(),
	Right(),
	Up(),
	Down(),
	Bump(),
	Hold(),
	Ok(),
	Cancel(),
	
	SendToStart(),
	SendToEnd(),
	NextPage(),
	PreviousPage(),
	Configuration(),
	ViewHolds(),
	ViewBumped(),
	
	/**
	 * Each of these constants selects one docket position directly.
	 */
	Docket1(),
	Docket2(),
	Docket3(),
	Docket4(),
	Docket5(),
	Docket6(),
	Docket7(),
	Docket8(),
	Docket9(),
	Docket10();

}
