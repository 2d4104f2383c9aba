/*
 * A per-character hook passed to PrinterBuffer; the commanders may supply null.
 */
package au.com.melvefen.dockets;

public interface CharacterProcessor {

    char processChar(char c, char prevChar);
    int getBufferForChar(char c);
    

}
