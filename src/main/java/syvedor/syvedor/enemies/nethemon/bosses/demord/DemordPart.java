/*
 * Acts as a single hitbox piece of a multipart boss, attached to a parent that supplies per-part
 * rules through Owner. Its box has a fixed size and is centered on its position on all three axes.
 * Damage taken is forwarded to the parent only if the parent marks the part damageable, multiplied
 * by the parent's factor for that part. The part counts as the same entity as its parent, reports
 * the parent's motion and keeps no data of its own.
 */
package syvedor.syvedor.enemies.nethemon.bosses.demord;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;

public class DemordPart<T extends Entity & DemordPart.Owner> extends PartEntity<T> {

    private final String partId;
    private final float baseWidth;
    private final float baseHeight;

    /**
     * Implemented by the parent entity, which decides, per part id, size, whether the part can be
     * damaged and how much damage it passes on.
     */
    public interface Owner {
        PartDimensions getPartSize(String partId);
        boolean isDamageablePart(String partId);
        float getPartDamageMultiplier(String partId);
    }

    public record PartDimensions(float width, float height) {}

    public DemordPart(T parent, String partId, float width, float height) {
        super(parent);
        this.partId = partId;
        this.baseWidth = width;
        this.baseHeight = height;
    }

    public String partId() {
        return this.partId;
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Uses the constructor size whatever the pose.
        return new EntityDimensions(this.baseWidth, this.baseHeight, true);
    }

    @Override
    protected AABB m_142242_() {
        // Centered vertically as well. A part 2 high at y = 10 spans 9 to 11, unlike a box that
        // starts at the feet.
        EntityDimensions dims = this.m_6972_(this.m_20089_());
        Vec3 pos = this.m_20182_();
        return new AABB(
                pos.f_82479_ - dims.f_20377_ / 2.0, pos.f_82480_ - dims.f_20378_ / 2.0, pos.f_82481_ - dims.f_20377_ / 2.0,
                pos.f_82479_ + dims.f_20377_ / 2.0, pos.f_82480_ + dims.f_20378_ / 2.0, pos.f_82481_ + dims.f_20377_ / 2.0
        );
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public boolean m_6097_() {
        return true;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Returns false without touching the parent when the part rejects the source or has no
        // parent.
        if (this.m_6673_(source) || this.getParent() == null) {
            return false;
        }
        T parent = this.getParent();
        // Hits on non-damageable parts are absorbed with no effect.
        if (!parent.isDamageablePart(this.partId)) {
            return false;
        }
        // For example, 10 damage on a part with a multiplier of 1.5 deals 15 to the parent.
        return parent.m_6469_(source, amount * parent.getPartDamageMultiplier(this.partId));
    }

    @Override
    public boolean m_7306_(@Nullable Entity entity) {
        if (entity == this) return true;
        // The part also counts as equal to its parent, so checks against either match both.
        return this.getParent() != null && entity == this.getParent();
    }

    @Override
    public Vec3 m_20184_() {
        // Falls back to the part's own motion only when there is no parent.
        return this.getParent() != null ? this.getParent().m_20184_() : super.m_20184_();
    }

    @Override
    public boolean m_142391_() {
        return false;
    }

    @Override
    protected void m_8097_() {}

    /**
     * Reading and writing tags do nothing, because the part stores nothing itself.
     */
    @Override
    protected void m_7378_(CompoundTag compoundTag) {}

    @Override
    protected void m_7380_(CompoundTag compoundTag) {}
}
