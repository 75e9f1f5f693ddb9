// Stand-in for JEI's IDrawableAnimated: only what syvedor calls; not the real library.
package mezz.jei.api.gui.drawable;

public interface IDrawableAnimated extends IDrawable {
}
