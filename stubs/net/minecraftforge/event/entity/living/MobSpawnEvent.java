// Stand-in for Forge's MobSpawnEvent: only what syvedor calls; not the real Forge.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.event.entity.EntityEvent;

public abstract class MobSpawnEvent extends EntityEvent {
    private final ServerLevelAccessor level;
    protected MobSpawnEvent(Mob mob, ServerLevelAccessor level) { super(mob); this.level = level; }
    @Override
    public Mob getEntity() { return (Mob) super.getEntity(); }
    public ServerLevelAccessor getLevel() { return level; }

    // result DENY stops the spawn, ALLOW skips the position checks, DEFAULT runs them
    public static class PositionCheck extends MobSpawnEvent {
        private final MobSpawnType spawnType;
        public PositionCheck(Mob mob, ServerLevelAccessor level, MobSpawnType spawnType) { super(mob, level); this.spawnType = spawnType; }
        public MobSpawnType getSpawnType() { return spawnType; }
    }
}
