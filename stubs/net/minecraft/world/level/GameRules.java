// Stand-in for Minecraft's GameRules: only what syvedor calls; not the real game.
package net.minecraft.world.level;
public class GameRules {
    public static final Key<BooleanValue> f_46131_ = new Key<>("doFireTick", true);
    public boolean m_46207_(Key<BooleanValue> key) { return key.defaultValue; }
    public static final class Key<T> {
        private final String id;
        private final boolean defaultValue;
        Key(String id, boolean defaultValue) { this.id = id; this.defaultValue = defaultValue; }
        @Override public String toString() { return id; }
    }
    public static class BooleanValue {}
}
