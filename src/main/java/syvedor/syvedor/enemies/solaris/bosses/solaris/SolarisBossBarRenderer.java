/*
 * Replaces the default boss bar for the Solaris boss, and only that one, with a custom animated
 * bar on the client. Forge calls onBossBar for each boss bar drawn. isSolarisBar picks out the
 * Solaris bar by its translation key, and every other bar is left to the default drawing. For the
 * Solaris bar, the handler cancels the default drawing and draws three things in order: a
 * background frame, a fill frame cropped to the progress fraction, and the centred name. Both
 * textures are animated by getCurrentFrameV, which picks a vertical frame offset from the world's
 * game time.
 */
package syvedor.syvedor.enemies.solaris.bosses.solaris;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The handler is registered statically on the Forge bus on the client only, so it must stay
 * static.
 */
@Mod.EventBusSubscriber(modid = "syvedor", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class SolarisBossBarRenderer {

    private static final ResourceLocation BAR_BACKGROUND =
            new ResourceLocation("syvedor", "textures/gui/solaris_bar_bg.png");

    private static final ResourceLocation BAR_FILL =
            new ResourceLocation("syvedor", "textures/gui/solaris_bar_fill.png");

    /**
     * Each sheet stacks 4 frames of 16 rows (4 × 16 = 64), so TEX_HEIGHT must equal frame count
     * times frame height, or the last frame falls outside the sheet.
     */
    private static final int TEX_WIDTH = 256;
    private static final int TEX_HEIGHT = 64;

    /**
     * A frame lasts 4 ticks, so a full cycle takes 16 ticks.
     */
    private static final int BG_FRAME_COUNT = 4;
    private static final int BG_FRAME_HEIGHT = 16;
    private static final int BG_FRAME_TIME_TICKS = 4;

    private static final int FILL_FRAME_COUNT = 4;
    private static final int FILL_FRAME_HEIGHT = 16;
    private static final int FILL_FRAME_TIME_TICKS = 4;

    /**
     * Each 256 × 16 source frame is squeezed into 250 × 10 on screen.
     */
    private static final int BAR_WIDTH = 250;
    private static final int BAR_HEIGHT = 10;

    private static boolean isSolarisBar(LerpingBossEvent event) {
        // A name made of literal text fails the instanceof test even when its text looks the same,
        // so it keeps the default bar.
        return event.m_18861_().m_214077_() instanceof TranslatableContents tc
                && tc.m_237508_().equals("entity.syvedor.solaris");
    }

    @SubscribeEvent
    public static void onBossBar(CustomizeGuiOverlayEvent.BossEventProgress event) {

        LerpingBossEvent bossEvent = event.getBossEvent();
        if (!isSolarisBar(bossEvent)) return;

        // Cancelling is skipped for other bars; here only the Y position the event supplies is
        // reused.
        event.setCanceled(true);

        GuiGraphics gfx = event.getGuiGraphics();
        int screenWidth = event.getWindow().m_85445_();

        // Integer centring, for example a width of 427 gives x = (427 − 250) / 2 = 88.
        int x = (screenWidth - BAR_WIDTH) / 2;
        int y = event.getY();

        // The clamp keeps the fill from running past the bar or going negative.
        float percent = Mth.m_14036_(bossEvent.m_142717_(), 0f, 1f);

        // ✅ ANIMATION BACKGROUND
        int bgFrameV = getCurrentFrameV(
                BG_FRAME_COUNT,
                BG_FRAME_HEIGHT,
                BG_FRAME_TIME_TICKS
        );

        gfx.m_280411_(
                BAR_BACKGROUND,
                x,
                y,
                BAR_WIDTH,
                BAR_HEIGHT,
                0f,
                bgFrameV,
                TEX_WIDTH,
                BG_FRAME_HEIGHT,
                TEX_WIDTH,
                TEX_HEIGHT
        );

        // ✅ ANIMATION FILL
        int filledWidth = (int) (BAR_WIDTH * percent);
        // Tiny fractions truncate to zero, for example 0.003 × 250 = 0.75 becomes 0, and then
        // nothing is drawn.
        if (filledWidth > 0) {

            // The source width scales by the same fraction, so the texture is cropped rather than
            // squashed: at 0.5, 125 pixels show the left 128 columns.
            int srcFilledWidth = (int) (TEX_WIDTH * percent);

            int fillFrameV = getCurrentFrameV(
                    FILL_FRAME_COUNT,
                    FILL_FRAME_HEIGHT,
                    FILL_FRAME_TIME_TICKS
            );

            gfx.m_280411_(
                    BAR_FILL,
                    x,
                    y,
                    filledWidth,
                    BAR_HEIGHT,
                    0f,
                    fillFrameV,
                    srcFilledWidth,
                    FILL_FRAME_HEIGHT,
                    TEX_WIDTH,
                    TEX_HEIGHT
            );
        }

        // Name
        Component name = bossEvent.m_18861_();
        Font font = Minecraft.m_91087_().f_91062_;
        // For example, a 60-pixel name on a 427 width starts at 183.
        int nameX = (screenWidth - font.m_92852_(name)) / 2;

        // The name is drawn in white, 9 pixels above the bar's top edge.
        gfx.m_280430_(
                font,
                name,
                nameX,
                y - 9,
                0xFFFFFF
        );
    }

    /**
     * For example, game time 37 with 4 ticks per frame gives 9 % 4 = 1, so the offset is 16. Both
     * divisors must be non-zero.
     */
    private static int getCurrentFrameV(int frameCount, int frameHeight, int frameTimeTicks) {
        // With no world loaded, time stays 0, which always picks the first frame.
        long gameTime = Minecraft.m_91087_().f_91073_ != null
                ? Minecraft.m_91087_().f_91073_.m_46467_()
                : 0L;

        int frame = (int) ((gameTime / frameTimeTicks) % frameCount);
        return frame * frameHeight;
    }
}
