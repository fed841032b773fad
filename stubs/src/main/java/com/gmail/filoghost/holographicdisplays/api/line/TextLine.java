// Stand-in for the HolographicDisplays API's TextLine (stubs/: not the real plug-in).
package com.gmail.filoghost.holographicdisplays.api.line;

public class TextLine {
    private volatile String text;

    public TextLine(String text) { this.text = text; }

    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
}
