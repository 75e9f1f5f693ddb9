// Stand-in for JEI's IRecipeSlotsView: only what syvedor calls; not the real library.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
