/*
 * Replaces the vanilla boss bar for the Demord boss with animated textures on the client. Each
 * overlay event checks whether the bar's name uses the Demord translation key and, if so, cancels
 * the default drawing. It then draws an animated background, a fill clipped to health progress and
 * the name centered above. Both textures are vertical strips of four 16-pixel frames picked from
 * world game time. The fill texture switches to the soul variant while a loaded Demord reports
 * phase 3.
 */
package syvedor.syvedor.enemies.nethemon.bosses.demord;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge event bus for the client side only.
 */
@Mod.EventBusSubscriber(modid = "syvedor", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class DemordBossBarRenderer {

    // Frame resources
    private static final ResourceLocation BAR_BACKGROUND =
            new ResourceLocation("syvedor", "textures/gui/demord_bar_bg.png");
    private static final ResourceLocation BAR_FILL_NORMAL =
            new ResourceLocation("syvedor", "textures/gui/demord_bar_fill.png");
    private static final ResourceLocation BAR_FILL_SOUL =
            new ResourceLocation("syvedor", "textures/gui/demord_bar_fill_soul.png");

    // must match your PNG grid (width and total height)
    private static final int TEX_WIDTH = 256;
    /**
     * 64 is four frames of 16 pixels stacked vertically.
     */
    private static final int TEX_HEIGHT = 64;

    // bg is 4 frames of 256x16
    private static final int BG_FRAME_COUNT = 4;
    private static final int BG_FRAME_HEIGHT = 16;
    private static final int BG_FRAME_TIME_TICKS = 4; // ~5 fps

    // fill is vertical strip: 256x64 -> 4 frames of 256x16
    private static final int FILL_FRAME_COUNT = 4;
    private static final int FILL_FRAME_HEIGHT = 16;
    private static final int FILL_FRAME_TIME_TICKS = 4;

    // on-screen bar size (draw size, can differ from source size)
    private static final int BAR_WIDTH = 250;
    /**
     * The 256x16 source frame is drawn scaled into 250x10 on screen.
     */
    private static final int BAR_HEIGHT = 10;

    /**
     * Matches only names built from a translatable key, so a bar with literal text never matches,
     * even for the same boss.
     */
    private static boolean isDemordBar(LerpingBossEvent e) {
        return e.m_18861_().m_214077_() instanceof TranslatableContents tc
                && tc.m_237508_().equals("entity.syvedor.demord");
    }

    /**
     * Returns the phase of the first DemordEntity found among the client's entities. Defaults to 1
     * when there is no level or no Demord, which keeps the normal fill.
     */
    private static int getDemordPhase() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return 1;
        for (Entity entity : level.m_104735_()) {
            if (entity instanceof DemordEntity demord) return demord.getPhase();
        }
        return 1;
    }

    @SubscribeEvent
    public static void onBossBar(CustomizeGuiOverlayEvent.BossEventProgress event) {
        LerpingBossEvent bossEvent = event.getBossEvent();

        // Other boss bars return untouched and render normally.
        if (!isDemordBar(bossEvent)) return;

        // vanilla bar never rendered
        event.setCanceled(true);

        boolean isSoulForm = getDemordPhase() == 3;
        ResourceLocation fillTex = isSoulForm ? BAR_FILL_SOUL : BAR_FILL_NORMAL;

        GuiGraphics graphics = event.getGuiGraphics();
        int screenWidth = event.getWindow().m_85445_();
        // Centers the bar horizontally. For example, a width of 450 gives x = 100.
        int x = (screenWidth - BAR_WIDTH) / 2;
        int y = event.getY();

        // Clamped so a progress value above 1 or below 0 cannot overdraw or invert the fill.
        float progress = Mth.m_14036_(bossEvent.m_142717_(), 0.0f, 1.0f);

        // --- background (animated frame) ---
        int bgFrameV = getCurrentFrameV(BG_FRAME_COUNT, BG_FRAME_HEIGHT, BG_FRAME_TIME_TICKS);
        graphics.m_280411_(
                BAR_BACKGROUND,
                x, y, BAR_WIDTH, BAR_HEIGHT,   // draw size
                0, bgFrameV,                   // u, v inside atlas
                TEX_WIDTH, BG_FRAME_HEIGHT,    // source region size
                TEX_WIDTH, TEX_HEIGHT          // full texture size
        );

        // --- fill (animated, clipped) ---
        int filledWidth = (int) (BAR_WIDTH * progress);
        // Skipped at zero width so nothing is drawn for an empty bar.
        if (filledWidth > 0) {
            int srcFilledWidth = (int) (TEX_WIDTH * progress);
            // Uses the same timing as the background, so both animations advance on the same
            // ticks.
            int fillFrameV = getCurrentFrameV(FILL_FRAME_COUNT, FILL_FRAME_HEIGHT, FILL_FRAME_TIME_TICKS);
            graphics.m_280411_(
                    fillTex,
                    x, y, filledWidth, BAR_HEIGHT, // draw only filled part
                    0, fillFrameV,                 // first column, current frame row
                    srcFilledWidth, FILL_FRAME_HEIGHT,
                    TEX_WIDTH, TEX_HEIGHT
            );
        }

        // --- boss name centered above ---
        Component name = bossEvent.m_18861_();
        Font font = Minecraft.m_91087_().f_91062_;
        // Drawn 9 pixels above the bar's top edge.
        graphics.m_280430_(font, name, (screenWidth - font.m_92852_(name)) / 2, y - 9, 0xFFFFFF);
    }

    // helper to pick current frame from a vertical strip
    private static int getCurrentFrameV(int frameCount, int frameHeight, int frameTimeTicks) {
        // With no level, time is 0 and frame 0 is shown.
        long gameTime = Minecraft.m_91087_().f_91073_ != null ? Minecraft.m_91087_().f_91073_.m_46467_() : 0;
        // Each frame lasts frameTimeTicks. For example, game time 37 with 4 ticks per frame gives
        // 37/4 = 9, and 9 % 4 = 1, so v = 16.
        int frame = (int) ((gameTime / frameTimeTicks) % frameCount);
        return frame * frameHeight;
    }
}
