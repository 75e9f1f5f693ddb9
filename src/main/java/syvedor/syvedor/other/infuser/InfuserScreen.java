/*
 * Client-only screen for InfuserMiracleMenu that draws one fixed image from the "syvedor" texture
 * namespace. The constructor stores 176 and 113 in two size fields, and m_7286_ passes them with
 * TEXTURE as the last two arguments of its draw call. One overridden hook is left empty.
 */
package syvedor.syvedor.other.infuser;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class InfuserScreen extends AbstractContainerScreen<InfuserMiracleMenu> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("syvedor", "textures/gui/infuser.png");

    public InfuserScreen(InfuserMiracleMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // These two values feed the texture call in m_7286_, so they must match the area used in
        // infuser.png.
        this.f_97726_ = 176;
        this.f_97727_ = 113;
    }

    /**
     * The empty body replaces the inherited behaviour with nothing.
     */
    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) { }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY) {
        graphics.m_280218_(TEXTURE, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // The order is fixed: m_280273_ runs first, then the inherited m_88315_, then m_280072_
        // last, so each step is drawn over the one before it.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
        this.m_280072_(graphics, mouseX, mouseY);
    }

}
