/*
 * Fixed set of five filter kinds, from NONE through GENRE.
 */
package ir.fenmetec.android.enums;

public enum FilterType {
    NONE, AGE, KEYWORD, SUBJECT, GENRE
}
