// Stand-in for Minecraft's Projectile: only what syvedor calls; not the real game.
package net.minecraft.world.entity.projectile;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
// Moves nothing by itself: the subclasses below (and the mod's) move and test hits in their tick.
public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;
    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }
    public void m_5602_(Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }
    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        if (ownerUUID != null && this.m_9236_() instanceof ServerLevel level) cachedOwner = level.m_8791_(ownerUUID);
        // On the client this can return a removed cached owner, whereas the game returns null once
        // the cached owner is removed and no server lookup applies.
        return cachedOwner;
    }
    @Override
    protected void m_7380_(CompoundTag tag) {
        // Only the owner is saved here, whereas the game also saves whether the projectile has
        // left its owner and has been shot.
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
    }
    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            ownerUUID = tag.m_128342_("Owner");
            cachedOwner = null;
        }
    }
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).m_82541_().m_82520_(this.f_19796_.m_188583_() * 0.0075 * inaccuracy,
                this.f_19796_.m_188583_() * 0.0075 * inaccuracy, this.f_19796_.m_188583_() * 0.0075 * inaccuracy).m_82490_(velocity);
        this.m_20256_(dir);
        m_37283_();
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
    }
    // Shoots along the given pitch and yaw (degrees) and adds the shooter's own motion.
    public void m_37251_(Entity shooter, float xRot, float yRot, float zRot, float velocity, float inaccuracy) {
        double rad = Math.PI / 180.0;
        double x = -Math.sin(yRot * rad) * Math.cos(xRot * rad);
        double y = -Math.sin((xRot + zRot) * rad);
        double z = Math.cos(yRot * rad) * Math.cos(xRot * rad);
        m_6686_(x, y, z, velocity, inaccuracy);
        Vec3 sv = shooter.m_20184_();
        this.m_20256_(this.m_20184_().m_82520_(sv.f_82479_, shooter.m_20096_() ? 0.0 : sv.f_82480_, sv.f_82481_));
    }
    // Faces the direction of the delta movement.
    protected void m_37283_() {
        Vec3 v = this.m_20184_();
        double horizontal = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_);
        // The angles are set directly here, whereas the game eases them from the previous tick's
        // values.
        this.m_146922_((float) (Math.atan2(v.f_82479_, v.f_82481_) * 180.0 / Math.PI));
        this.m_146926_((float) (Math.atan2(v.f_82480_, horizontal) * 180.0 / Math.PI));
    }
    protected boolean m_5603_(Entity target) {
        // The owner can never be hit here, whereas the game lets the projectile hit it once it has
        // left the owner.
        return !target.m_5833_() && target.m_6084_() && target.m_6087_() && target != m_19749_();
    }
    protected void m_6532_(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY) m_5790_((EntityHitResult) result);
        else if (result.m_6662_() == HitResult.Type.BLOCK) m_8060_((BlockHitResult) result);
    }
    protected void m_5790_(EntityHitResult result) {
    }
    protected void m_8060_(BlockHitResult result) {
    }
}
