// Stand-in for EMI's Widget: only what syvedor calls; not the real library.
package dev.emi.emi.api.widget;

// What a recipe put on its display: a kind, a place and what it shows (drawn by nobody).
public class Widget {
    public final String kind;
    public final int x, y;
    public final Object content;
    public Widget(String kind, int x, int y, Object content) {
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.content = content;
    }
}
