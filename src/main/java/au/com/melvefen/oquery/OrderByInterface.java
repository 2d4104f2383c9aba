package au.com.melvefen.oquery;

/**
 * Empty interface that OrderBy and StringQueryComponent implement
 * 
 */
public interface OrderByInterface extends QueryComponent {
  
}
