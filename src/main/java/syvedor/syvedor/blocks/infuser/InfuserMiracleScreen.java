/*
 * Draws the infuser menu as a 176 by 113 panel from one texture, with no title or inventory text,
 * then draws the slots and a tooltip over them.
 */
package syvedor.syvedor.blocks.infuser;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class InfuserMiracleScreen extends AbstractContainerScreen<InfuserMiracleMenu> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("syvedor", "textures/gui/mirracle_infuser.png"); 

    public InfuserMiracleScreen(InfuserMiracleMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // Panel size of 176 by 113, which is also the texture region drawn below.
        this.f_97726_ = 176;
        this.f_97727_ = 113;
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // no title or inventory labels
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // The texture's top-left 176 by 113 region is drawn at the panel's left and top position.
        graphics.m_280218_(TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The background layer is drawn first, then super draws the panel and slots, and the
        // hovered item's tooltip goes last so nothing covers it.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }
}
