// Stand-in for EMI's WidgetHolder: only what syvedor calls; not the real library.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.stack.EmiIngredient;
import net.minecraft.network.chat.Component;

public interface WidgetHolder {
    SlotWidget addSlot(EmiIngredient stack, int x, int y);
    Widget addFillingArrow(int x, int y, int time);
    Widget addText(Component text, int x, int y, int color, boolean shadow);
}
