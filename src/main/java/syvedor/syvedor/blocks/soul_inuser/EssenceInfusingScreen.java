/*
 * Screen for EssenceInfusingMenu that draws the 176x166 background centred in the window, a
 * progress bar and four tower cells with a status line. The background pass adds the centred
 * origin to every coordinate. The label pass draws relative to the GUI's top-left corner.
 */
package syvedor.syvedor.blocks.soul_inuser;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class EssenceInfusingScreen extends AbstractContainerScreen<EssenceInfusingMenu> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("syvedor", "textures/gui/soul_infuser.png");

    private static final int BAR_X = 102;
    private static final int BAR_Y = 38;
    private static final int BAR_W = 26;
    private static final int BAR_H = 6;

    private static final int TOWER_X = 44;
    private static final int TOWER_Y = 58;

    public EssenceInfusingScreen(EssenceInfusingMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        g.m_280218_(TEXTURE, x, y, 0, 0, f_97726_, f_97727_);
        // The dark track goes first and the cyan fill over it; at half progress,
        // getProgressScaled(26) gives 13 pixels.
        g.m_280509_(x + BAR_X, y + BAR_Y, x + BAR_X + BAR_W, y + BAR_Y + BAR_H, 0xFF3A3A3A);
        int progress = f_97732_.getProgressScaled(BAR_W);
        if (progress > 0) {
            g.m_280509_(x + BAR_X, y + BAR_Y, x + BAR_X + progress, y + BAR_Y + BAR_H, 0xFF55E5FF);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        super.m_280003_(guiGraphics, mouseX, mouseY);
        int towers = f_97732_.getTowers();
        int required = f_97732_.getRequiredTowers();
        for (int j = 0; j < 4; j++) {
            // Cells are 10 pixels wide at a 12-pixel pitch, at x 44, 56, 68 and 80. A cell lights
            // when its index is below the tower count and gets an underline when it is below the
            // required count.
            int sx = TOWER_X + j * 12;
            int color = j < towers ? 0xFF55E5FF : 0xFF3A3A3A;
            guiGraphics.m_280509_(sx, TOWER_Y, sx + 10, TOWER_Y + 4, color);
            if (j < required) {
                guiGraphics.m_280509_(sx, TOWER_Y + 5, sx + 10, TOWER_Y + 6, 0xFFE0E0E0);
            }
        }
        // No label when nothing is required; otherwise a green count when enough towers are
        // present, else a red requirement.
        if (required > 0) {
            boolean enough = towers >= required;
            String label = enough ? "Towers " + towers + "/" + required : "Needs " + required + " towers";
            guiGraphics.m_280056_(this.f_96547_, label, TOWER_X, TOWER_Y + 9,
                    enough ? 0x80FF20 : 0xFF6060, false);
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        // Tooltips are drawn last so they sit on top.
        m_280072_(guiGraphics, mouseX, mouseY);
    }
}
