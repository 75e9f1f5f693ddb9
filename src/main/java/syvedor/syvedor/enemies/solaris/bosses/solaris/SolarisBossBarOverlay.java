/*
 * Draws a custom boss bar near the top of the screen from static state that SolarisBossBarPacket
 * writes and reset clears. Each call to render reads visible, currentProgress and bossName. It
 * draws an animated background strip, then a fill strip cut to the progress fraction, then the
 * name centred above the bar. Both textures are 256x64 sheets holding four 16-row frames stacked
 * on top of each other, and the level's game time picks which frame is shown.
 */
package syvedor.syvedor.enemies.solaris.bosses.solaris;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class SolarisBossBarOverlay implements IGuiOverlay {

    public static final SolarisBossBarOverlay INSTANCE = new SolarisBossBarOverlay();

    /**
     * Fraction used for the fill; any value below 1/250 makes filledWidth 0, so no fill is drawn.
     */
    public static float currentProgress = 0f;
    public static Component bossName = null;
    /**
     * While this is false, render returns at once and draws nothing.
     */
    public static boolean visible = false;

    private static final ResourceLocation BAR_BACKGROUND =
            new ResourceLocation("syvedor", "textures/gui/solaris_bar_bg.png");
    private static final ResourceLocation BAR_FILL =
            new ResourceLocation("syvedor", "textures/gui/solaris_bar_fill.png");

    /**
     * Four frames of 16 rows fill the 64-row height, so the frame offsets are 0, 16, 32 and 48.
     */
    private static final int TEX_WIDTH = 256;
    private static final int TEX_HEIGHT = 64;

    private static final int BG_FRAME_COUNT = 4;
    private static final int BG_FRAME_HEIGHT = 16;
    private static final int BG_FRAME_TIME_TICKS = 4;

    private static final int FILL_FRAME_COUNT = 4;
    private static final int FILL_FRAME_HEIGHT = 16;
    private static final int FILL_FRAME_TIME_TICKS = 4;

    private static final int BAR_WIDTH = 250;
    private static final int BAR_HEIGHT = 10;

    @Override
    public void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight) {
        if (!visible) return;

        // Centres the 250-wide bar; a 480-wide screen gives x = (480 - 250) / 2 = 115.
        int x = (screenWidth - BAR_WIDTH) / 2;
        int y = 20;

        int bgFrameV = getCurrentFrameV(BG_FRAME_COUNT, BG_FRAME_HEIGHT, BG_FRAME_TIME_TICKS);
        graphics.m_280411_(BAR_BACKGROUND, x, y,
                BAR_WIDTH, BAR_HEIGHT,
                0, bgFrameV,
                TEX_WIDTH, BG_FRAME_HEIGHT,
                TEX_WIDTH, TEX_HEIGHT);

        // Screen width and texture width are scaled separately so the fill shows the same fraction
        // of the source strip: at progress 0.5, 125 screen pixels take 128 texture columns.
        int filledWidth = (int) (BAR_WIDTH * currentProgress);
        if (filledWidth > 0) {
            int srcFilledWidth = (int) (TEX_WIDTH * currentProgress);

            int fillFrameV = getCurrentFrameV(FILL_FRAME_COUNT, FILL_FRAME_HEIGHT, FILL_FRAME_TIME_TICKS);
            graphics.m_280411_(BAR_FILL, x, y,
                    filledWidth, BAR_HEIGHT,
                    0, fillFrameV,
                    srcFilledWidth, FILL_FRAME_HEIGHT,
                    TEX_WIDTH, TEX_HEIGHT);
        }

        if (bossName != null) {
            // The name is drawn 12 pixels above the bar (at y = 8) and is centred on its own width
            // as measured by m_92852_.
            Font font = Minecraft.m_91087_().f_91062_;
            int textWidth = font.m_92852_(bossName);
            graphics.m_280430_(font, bossName,
                    (screenWidth - textWidth) / 2,
                    y - 12, 0xFFFFFF);
        }
    }

    /**
     * Moves forward one frame every frameTimeTicks of game time and wraps after frameCount frames.
     * For example, game time 37 with 4 ticks per frame gives 37 / 4 = 9, then 9 % 4 = 1, so the
     * offset is 16. While f_91073_ is null the time counts as 0, so frame 0 is shown.
     */
    private int getCurrentFrameV(int frameCount, int frameHeight, int frameTimeTicks) {
        long gameTime = Minecraft.m_91087_().f_91073_ != null
                ? Minecraft.m_91087_().f_91073_.m_46467_()
                : 0;
        int frame = (int) ((gameTime / frameTimeTicks) % frameCount);
        return frame * frameHeight;
    }

    /**
     * Puts the overlay back into its hidden starting state; ClientLifecycleEvents calls this on
     * logout.
     */
    public static void reset() {
        visible = false;
        currentProgress = 0f;
        bossName = null;
    }
}
