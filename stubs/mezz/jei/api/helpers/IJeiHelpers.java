// Stand-in for JEI's IJeiHelpers: only what syvedor calls; not the real library.
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
