// Stand-in for Minecraft's LightningBolt: only what syvedor calls; not the real game.
package net.minecraft.world.entity;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
public class LightningBolt extends Entity {
    private boolean visualOnly;
    private ServerPlayer cause;
    private int life = 2;
    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }
    protected void m_8097_() {}
    protected void m_7378_(CompoundTag tag) {}
    protected void m_7380_(CompoundTag tag) {}
    public void m_20874_(boolean visualOnly) { this.visualOnly = visualOnly; }
    public void m_20879_(ServerPlayer cause) { this.cause = cause; }
    // the first tick strikes living entities near the bolt (5 damage, 8 seconds of fire) unless it is only visual
    public void m_8119_() {
        super.m_8119_();
        if (life == 2 && !visualOnly && !m_9236_().f_46443_) {
            double x = m_20185_(), y = m_20186_(), z = m_20189_();
            for (Entity e : m_9236_().m_6249_(this, new AABB(x - 3, y - 3, z - 3, x + 3, y + 9, z + 3), Entity::m_6084_)) {
                if (e instanceof LivingEntity living) {
                    living.m_20254_(8);
                    living.m_6469_(m_269291_().m_269548_(), 5.0F);
                }
            }
        }
        if (--life < 0) m_146870_();
    }
}
