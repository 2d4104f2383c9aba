/*
 * Names the three SQL temporal column kinds: date, time and timestamp.
 */
package au.com.melvefen.oquery;

public enum SQLDateType {
  DATE, TIME, TIMESTAMP;  
}
