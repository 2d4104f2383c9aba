package au.com.melvefen.glazedlists;

import ca.odell.glazedlists.matchers.Matcher;

import java.util.ArrayList;
import java.util.List;

/***********************************************************************************************
 * A glazed list matcher that returns true if what is passed into its setPrefixString is a prefix of a term within any of the fields of
 * this object of requisite type. The class splits the objects on the contents of the whitespaces and look only at the start of the field
 * to see if they match. All words reduced to lower case form to match case insensitively. extenders must override the methods setPrefixString
 * and getPrefixTerms.
 * 
 * @param <E> - the type of object to compare
 */
public abstract class TermPrefixMatcher<E> implements Matcher<E>{
    
    /**
     * The array is held as passed in, with no copy on set or get, so outside edits change
     * matching.
     */
    private String[] prefixes;
    private boolean contains = false;
    
    /*******************************************************************************************
     * Public constructor creating a matcher with no prefixes
     */
    public TermPrefixMatcher(){
        super();
        prefixes = new String[0];
        
    }
    
    
    /*******************************************************************************************
     * Public constructor
     * 
     * @param prefixArray - the prefixes to match
     */
    public TermPrefixMatcher(String[] prefixArray){
        super();
        prefixes = prefixArray;
        
    }
    
    
    /*******************************************************************************************
     * Allows matching of strings occur in a string and not just the beginning of a word.
     * @param value
     */
    public void setContains(boolean value){
        contains = value;
    }

    /*******************************************************************************************
     * Sets the prefix string and processes it according to the prefix splitting variables set in this class.
     * 
     * @param filterValue
     */
    public abstract void setPrefixString(String filterValue);
    
    
    
    /*******************************************************************************************
     * Set the prefixes for which this matcher will test.
     */
    public void setPrefixTerms(String[] prefixArray){
        this.prefixes = prefixArray;
        
    }
    
    
    
    /*******************************************************************************************
     * Tests if any of the terms in the list contain one of the terms in the prefix key  
     */
    public boolean matches(E value) {

        String[] splits = getPrefixTerms(value);
            
        // With no prefixes, every value matches.
        boolean fine = true;  
              
        for (int i = 0; i < prefixes.length; i++){
            
            fine = false;
            
            // Prefix i can only match when the value has more than i terms. For example, three
            // prefixes against a two-term value fail at the third.
            if (i < splits.length){
                
                for (int j = 0; j < splits.length; j++){
                    
                    // Terms are lower-case only when produced by splitToTerms. Prefixes set
                    // directly are compared exactly as given.
                    if (contains ? splits[j].contains(prefixes[i]) : splits[j].startsWith(prefixes[i])){
                        fine = true;
                        // Setting j past the end stops the inner loop at the first matching term.
                        j = splits.length;
                    }                      
                    
                }
                
            }
            
            if (!fine){
                // We can break immediately
                i = prefixes.length;
                
            }
        }
        
        return fine;
        
    }
    
    
    /*******************************************************************************************
     * Splits a document into terms
     * @param value - the value to split
     * @param byUpperCase - forces splitting at any character that is matched by Character.isUpperCase after the first character. This
     * prevents generation of zero string terms.
     * 
     * @param byWhitespace - forces splitting at any whitespace character as defined by Character.isWhitespace.
     * 
     * 
     * @return the array of lower case strings to match.
     */
    public static String [] splitToTerms(String value, boolean byUpperCase, boolean byWhitespace){
        
        // A null value yields no terms, and then any non-empty prefix set fails to match.
        if (value == null){
            return new String[0];
            
        }
        
        List<String> bits = new ArrayList<String>();
        int index = 0;
        
        for (int i = 0; i < value.length(); i++){
            
            char nextChar = value.charAt(i);
            
            if ((byUpperCase && Character.isUpperCase(nextChar)) ||                    
                    (byWhitespace && Character.isWhitespace(nextChar))){
                
                if (index >= 0){
                    // Each term runs from the previous split point up to the split character. An
                    // upper-case letter therefore starts the next term, while whitespace is
                    // trimmed away. For example, "MelveFen item" gives order, mate, item.
                    String toAdd = value.substring(index, i).trim().toLowerCase();
                    
                    // Empty pieces, from a split at the first character or from consecutive
                    // separators, are dropped.
                    if (!toAdd.isEmpty()){
                        bits.add(toAdd);
                    }
                    
                }
                index =  i;                
            }   
        }
        
        // This adds the text after the last split point.
        if (index >= 0 && index < value.length()){
            String toAdd = value.substring(index).trim().toLowerCase();
            
            if (!toAdd.isEmpty()){
                bits.add(toAdd);
            }
        }
        
        String[] terms = new String[bits.size()]; 
        terms = bits.toArray(terms);
        
        return terms;
    }
    
    
    /*******************************************************************************************
     * Users of this object must override this method to describe the types of prefixes to match
     * 
     * @param object 
     * @return
     */
    protected abstract String[] getPrefixTerms(E object);
    
    
    /*******************************************************************************************
     * Gets the strings this matcher is matching for when presented with objects
     */
    public String[] getPrefixStringsToMatch(){
        return this.prefixes;
        
    }
}
