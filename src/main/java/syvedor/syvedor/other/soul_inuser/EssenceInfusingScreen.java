/*
 * Client screen for the infusing menu. It draws the 176 by 166 background texture centred in the
 * window. When the synced cost is above zero, it also draws a cost label under the result slot,
 * coloured by canAffordXp.
 */
package syvedor.syvedor.other.soul_inuser;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class EssenceInfusingScreen extends AbstractContainerScreen<EssenceInfusingMenu> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("syvedor", "textures/gui/soul_infuser.png");

    public EssenceInfusingScreen(EssenceInfusingMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
    }
    //texture
    @Override
    protected void m_7286_(net.minecraft.client.gui.GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Centres the panel; e.g. a 480 by 270 window gives x = 152 and y = 52.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        guiGraphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);
    }

    @Override
    protected void m_280003_(net.minecraft.client.gui.GuiGraphics guiGraphics, int mouseX, int mouseY) {
        super.m_280003_(guiGraphics, mouseX, mouseY);

        int cost = this.f_97732_.getCurrentXpCost();
        if (cost > 0) {
            String costText = cost + " XP levels";
            boolean canAfford = this.f_97732_.canAffordXp();

            // green if affordable, red otherwise
            int color = canAfford ? 0x80ff20 : 0xff6060;

            int textWidth = this.f_96547_.m_92895_(costText);
            // Centres the text on x 142, the middle of the 16-pixel result slot at x 134. E.g. a
            // 56-pixel label starts at 134 - 28 + 8 = 114, and y 55 places it just below that
            // slot.
            int drawX = 134 - textWidth / 2 + 8;
            int drawY = 55;

            guiGraphics.m_280056_(this.f_96547_, costText, drawX, drawY, color, false);
        }
    }

    @Override
    public void m_88315_(net.minecraft.client.gui.GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        // m_280072_ runs after everything super draws, with the same mouse position.
        this.m_280072_(guiGraphics, mouseX, mouseY);

    }
}
