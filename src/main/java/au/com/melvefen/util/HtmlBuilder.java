/*
 * Accumulates an HTML fragment in a StringBuilder through chained calls. append escapes plain
 * text, formatted pieces come from HtmlUtils, and the html tags wrap the whole body only when
 * toString is called. center, italic and heading wrap everything appended so far, so call order
 * matters: content added afterwards lands outside the wrapper.
 */
package au.com.melvefen.util;

import melvefen.MelveFen;

public class HtmlBuilder {
    private StringBuilder builder = new StringBuilder();
    
    /**
     * Appends without escaping, so any markup in the text is kept as it is.
     */
    public HtmlBuilder appendRaw(String text){
        builder.append(text);
        return this;
    }

    public HtmlBuilder append(String text){
        // & must be replaced first; otherwise the & inside the &lt; produced for < would itself be
        // turned into &amp;lt;.
        builder.append(text.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;"));
        return this;
    }

    public HtmlBuilder appendLineBreak(){
        builder.append(HtmlUtils.newline(1));
        return this;
    }

    public HtmlBuilder appendLineBreak(int total){
        builder.append(HtmlUtils.newline(total));
        return this;
    }

    public HtmlBuilder appendColor(String text, String color){
        builder.append(HtmlUtils.highlight(text, color, false, false));
        return this;        
    }

    public HtmlBuilder appendBold(String text){
        builder.append(HtmlUtils.highlight(text, null, true, false));
        return this;                
    }

    public HtmlBuilder appendItalic(String text){
        builder.append(HtmlUtils.highlight(text, null, false, true));
        return this;        
    }

    public HtmlBuilder appendBoldColor(String text, String color){
        builder.append(HtmlUtils.highlight(text, color, true, false));
        return this;        
    }

    public HtmlBuilder appendFont(String text, String color, boolean bold, boolean italic, int fontSize){
        builder.append(HtmlUtils.highlight(text, color, bold, italic, fontSize));
        return this;
    }

    public HtmlBuilder appendTextWithHeading(String text, int headingSize){
        builder.append(HtmlUtils.heading(text, headingSize));
        return this;
    }

    public HtmlBuilder appendCenter(String text){
        builder.append(HtmlUtils.center(text));
        return this;
    }

    public HtmlBuilder center(){
        String text = HtmlUtils.center(builder.toString());
        // The buffer is replaced rather than edited, so later appends go after the closing div.
        builder = new StringBuilder().append(text);
        return this;
    }

    public HtmlBuilder italic(){
        String text = HtmlUtils.highlight(builder.toString(), null, false, true);
        builder = new StringBuilder().append(text);
        return this;
    }

    public HtmlBuilder heading(int size){
        // Only sizes 1 to 6 are accepted; any other size leaves the content unwrapped and logs a
        // warning.
        if(size > 0 && size < 7){
            String text = HtmlUtils.heading(builder.toString(), size);
            builder = new StringBuilder().append(text);
        } else {
            MelveFen.LOG.warn("Warning: HtmlBuilder - Incorrect size given to heading");
        }
        return this;
    }

    @Override
    public String toString() {
        // Each call wraps a fresh copy in html tags and the buffer never holds them, so toString
        // can be called repeatedly.
        return HtmlUtils.html(builder.toString());
    }


}
