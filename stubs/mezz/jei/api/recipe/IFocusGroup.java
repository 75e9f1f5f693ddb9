// Stand-in for JEI's IFocusGroup: only what syvedor calls; not the real library.
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
