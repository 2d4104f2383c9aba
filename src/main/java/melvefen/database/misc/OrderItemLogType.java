/*
 * Two kinds of order-item log entry, SAVE and ADD.
 */
package melvefen.database.misc;

public enum OrderItemLogType
{
	SAVE,
	ADD
}
