package au.com.melvefen.oquery;

// Comments below indicate column type when return statement is executed.

public enum SQLPeriodFunction {
  /**
   * NONE extracts no period. The ranges below apply to the others.
   */
  NONE,
  // 1-31 integer
  DAY, 
  // 1-7 ex sun-sat integer
  DAYOFWEEK,
  // 0-53 integer
  WEEK,
  // 1-12 integer
  MONTH,
  // 1-4 quarters of 12 month year integer
  QUARTER,
  // 1000 and up
  YEAR
}
