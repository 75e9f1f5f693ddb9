// Stand-in for Minecraft's LootParams: only what syvedor calls; not the real game.
package net.minecraft.world.level.storage.loot;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
    private final ServerLevel level;
    public LootParams(ServerLevel level) {
        this.level = level;
    }
    public ServerLevel level() { return level; }
    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new LinkedHashMap<>();
        public Builder(ServerLevel level) { this.level = level; }
        public <T> Builder m_287286_(LootContextParam<T> param, T value) { params.put(param, value); return this; }
        @SuppressWarnings("unchecked") @Nullable public <T> T m_287159_(LootContextParam<T> param) { return (T) params.get(param); }
        /**
         * This ignores the set and the added parameters, while Minecraft's checks for required
         * ones and throws if any are missing.
         */
        public LootParams m_287235_(LootContextParamSet set) { return new LootParams(level); }
    }
}
