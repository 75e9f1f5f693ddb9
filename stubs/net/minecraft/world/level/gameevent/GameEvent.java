// Stand-in for Minecraft's GameEvent: only what syvedor calls; not the real game.
package net.minecraft.world.level.gameevent;
public class GameEvent {
    public static final GameEvent f_223698_ = new GameEvent();
}
