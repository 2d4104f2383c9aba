package au.com.melvefen.dockets;

import java.awt.image.RenderedImage;
import java.util.Map;

/**
 * Turns docket layout into output. Each line runs from startLine to endLine, with text, spaces and
 * columns appended in between.
 */
public interface PrintCommanderInterface {

  /**
   * Common Constants for alignment options
   */
  public static final int ALIGN_LEFT = 0;
  public static final int ALIGN_CENTER = 1;
  public static final int ALIGN_RIGHT = 2;

  /**
   * Common Constants used for line and text options
   */
  public static final int OPTION_NONE = 0;
  public static final int OPTION_COLOR = 2;
  public static final int OPTION_WIDE = 4;
  public static final int OPTION_TALL = 8;
  public static final int OPTION_BIG = (OPTION_WIDE | OPTION_TALL);

  /**
   * Common Constants for the printImage() method
   */
  public static final int IMAGE_HEADER = 1;
  public static final int IMAGE_SEPARATOR = 2;
  public static final int IMAGE_FOOTER = 3;

  /**
   * Used as linesAtEnd by the one-argument constructors of both HTML commanders.
   */
  public static final int DEFAULT_LINES_AT_END = 14;

  void clear();

  boolean supportsGraphics();

  void setKanjiEnabled(boolean enabled);

  void selectInternationalCharset(int nationCode);

  void selectCharacterTable(int table);

  void reset();

  void cutFull();

  void cutHalf();

  void beep(String volume, String pause);

  void printImage(int imNum);

  void printImage(RenderedImage image, boolean highDef);

  void printHorizRule();

  public void startLine(Map attributes);

  // To mark the end of a line
  public void endLine();

  public void appendSpace();

  public void startText(Map attributes);

  public void endText();

  //Command used to signify that the next value written should be 'marked' as a column
  public void startColumn();

  //Command used to signify that we've finished adding a value that should be printed within a 'column'
  public void endColumn();

  // Append text to the current command line
  public void append(String argStr);

  // Append text to the current command line
  public void append(char c);

  public void printBarcode(String value);

  public void printQrCode(String value);

  public void printBarcodeImage(String value, int width, int height);

  public String getCommands();

  public CommandSet getCommandsSet();

  public void setLastColWidth(Integer lastColWidth);

  public Integer getLastColWidth();
}
