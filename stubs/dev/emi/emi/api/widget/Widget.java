// Stand-in for EMI's Widget: only what syvedor calls; not the real library.
package dev.emi.emi.api.widget;

public class Widget {
}
