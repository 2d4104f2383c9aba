package au.com.melvefen.dockets;

import java.awt.image.Raster;
import java.awt.image.RenderedImage;

/**
 * Commander for ESC/POS printers. Every line re-sends its alignment, size, colour, underline and
 * inversion, so no setting leaks from one line into the next.
 */
public class ESCPOSCommander extends AbstractPrintCommander {
    private ESCPOSCommandSet commandsSet = new ESCPOSCommandSet();
    /**
     * Prints double-byte (Kanji) characters double size on every line.
     */
    private boolean bigChinese;

    public ESCPOSCommander(int width, boolean printerSupportsGraphics, int emptyLinesAtEnd, CharacterProcessor cp){
        super(width, printerSupportsGraphics, emptyLinesAtEnd, cp);
        // The command set field is assigned by now, so initBuffer can use it.
        initBuffer();
    }

    public void setBigChinese(boolean big) {
        bigChinese = big;
    }

    @Override
    public CommandSet getCommandsSet() {
        return commandsSet;
    }

    @Override
    protected void printLineFormatting() {
        int alignment = getLineAlignment();
        if (alignment == ALIGN_CENTER) {
            appendPrinterCommand(commandsSet.getCenterAlign());
        } else if (alignment == ALIGN_RIGHT) {
            appendPrinterCommand(commandsSet.getRightAlign());
        } else {
            appendPrinterCommand(commandsSet.getLeftAlign());
        }

        int options = getLineOption();
        if (isOptionTall(options) && isOptionWide(options)) {
            appendPrinterCommand(commandsSet.getDoubleHeightWidthChar());
        } else if (isOptionTall(options)) {
            appendPrinterCommand(commandsSet.getDoubleHeightChar());
        } else if (isOptionWide(options)) {
            appendPrinterCommand(commandsSet.getDoubleWidthChar());
        } else {
            appendPrinterCommand(commandsSet.getNormalWidthChar());
        }

        appendPrinterCommand(isOptionColor(options) ? commandsSet.getRedColourPrint() : commandsSet.getBlackColourPrint());

        if (isThickUnderline(getUnderlineOption())) {
            appendPrinterCommand(commandsSet.getUnderlineThickChar());
        } else if (isThinUnderline(getUnderlineOption())) {
            appendPrinterCommand(commandsSet.getUnderlineThinChar());
        } else {
            appendPrinterCommand(ESCPOSCommandSet.UNDERLINE_OFF);
        }

        appendPrinterCommand(commandsSet.getInverted(isLineInverted()));
        appendPrinterCommand(commandsSet.getKanjiSize(bigChinese));
    }

    @Override
    public void endLine() {
        super.endLine();
        // A multi-pass buffer ends each of its lines itself.
        if (getCharacterProcessor() == null) {
            getCommandBuffer().append(commandsSet.getBlankLine());
        }
    }

    @Override
    public void printHorizRule() {
        getCommandBuffer().append(commandsSet.getLeftAlign());
        getCommandBuffer().append(commandsSet.getNormalWidthChar());
        for (int i = 0; i < getLineWidth(); i++) {
            getCommandBuffer().append('-');
        }
        getCommandBuffer().append('\n');
    }

    /**
     * FS p n 0: prints the logo stored in the printer under number imNum.
     */
    @Override
    public void printImage(int imNum) {
        if (supportsGraphics()) {
            getCommandBuffer().append(FS_P).append((char) imNum).append((char) 0);
        }
    }

    /**
     * GS v 0: prints the image as a raster of black dots (pixels darker than mid grey). Without
     * high definition each dot is printed double width and height.
     */
    @Override
    public void printImage(RenderedImage image, boolean highDef) {
        if (!supportsGraphics() || image == null) {
            return;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int bytesPerRow = (width + 7) / 8;
        Raster raster = image.getData();
        int bands = raster.getNumBands();
        int[] pixel = new int[bands];
        StringBuilder sb = new StringBuilder(8 + bytesPerRow * height);
        sb.append(GS_V0).append((char) (highDef ? 0 : 3));
        sb.append((char) (bytesPerRow & 0xFF)).append((char) (bytesPerRow >> 8));
        sb.append((char) (height & 0xFF)).append((char) (height >> 8));
        for (int y = 0; y < height; y++) {
            for (int xByte = 0; xByte < bytesPerRow; xByte++) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = xByte * 8 + bit;
                    if (x < width) {
                        raster.getPixel(x + raster.getMinX(), y + raster.getMinY(), pixel);
                        int sum = 0;
                        for (int i = 0; i < Math.min(bands, 3); i++) {
                            sum += pixel[i];
                        }
                        boolean transparent = bands == 4 && pixel[3] < 128;
                        if (!transparent && sum / Math.min(bands, 3) < 128) {
                            b |= 0x80 >> bit;
                        }
                    }
                }
                sb.append((char) b);
            }
        }
        sb.append('\n');
        appendPrinterCommand(sb.toString());
    }

    /**
     * GS ( k: QR code model 2, module size 6, error correction level M.
     */
    @Override
    public void printQrCode(String value) {
        int storeLength = value.length() + 3;
        StringBuilder sb = new StringBuilder();
        sb.append(GS_QR).append((char) 4).append((char) 0).append("1A2").append((char) 0);
        sb.append(GS_QR).append((char) 3).append((char) 0).append("1C").append((char) 6);
        sb.append(GS_QR).append((char) 3).append((char) 0).append("1E1");
        sb.append(GS_QR).append((char) (storeLength & 0xFF)).append((char) (storeLength >> 8)).append("1P0").append(value);
        sb.append(GS_QR).append((char) 3).append((char) 0).append("1Q0");
        appendPrinterCommand(sb.toString());
    }

    /**
     * CODE128 (code set B) of the given module width and height, text below.
     */
    @Override
    public void printBarcodeImage(String value, int width, int height) {
        appendPrinterCommand(commandsSet.getGenericBarcodeCommand("{B" + value, width, height, 2, 73));
    }

    private static final String FS_P = CommandSet.FS + "p";
    private static final String GS_V0 = CommandSet.GS + "v0";
    private static final String GS_QR = CommandSet.GS + "(k";
}
