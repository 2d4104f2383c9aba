/*
 * Three letter-case choices: all upper, all lower, or first letter upper.
 */
package au.com.melvefen.util;

public enum StringCharCase {
    All_Upper,All_Lower,First_Upper;
}
