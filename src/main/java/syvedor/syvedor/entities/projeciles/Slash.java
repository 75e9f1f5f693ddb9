/*
 * Flies as a throwable projectile that turns its yaw and pitch to match its velocity each tick. It
 * ends itself once its tick counter passes 60, or when it hits a block or an entity. On a living
 * target it halves one attribute's base and modifier amounts, deals its stored damage, then
 * restores the attribute. The damage starts at 6, can be set through the second constructor, and
 * is saved to and loaded from entity NBT under "Damage".
 */
package syvedor.syvedor.entities.projeciles;

import java.util.ArrayList;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;

public class Slash extends ThrowableProjectile {

    private static final float DEFAULT_DAMAGE = 6f;
    /**
     * Per-instance hit damage, replaced by the constructor argument or by the saved "Damage" tag
     * on load.
     */
    private float damage = DEFAULT_DAMAGE;

    public Slash(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    public Slash(EntityType<? extends ThrowableProjectile> type, Level level, float damage) {
        this(type, level);
        this.damage = damage;
    }

    public float getDamage() {
        return damage;
    }
    public boolean m_20068_() {
        return true;
    }
    @Override
    protected void m_8097_() { }

    @Override
    public void m_8119_() {
        super.m_8119_();

        Vec3 velocity = this.m_20184_();
        // Skips re-aiming when the velocity is almost zero, so a nearly still slash keeps its last
        // facing. Example: velocity (0, 0, 1) gives atan2(1, 0) = 90, minus 90 = yaw 0, and pitch
        // 0; velocity (1, 0, 0) gives yaw -90.
        if (velocity.m_82556_() > 1.0E-4D) {
            double dx = velocity.f_82479_;
            double dy = velocity.f_82480_;
            double dz = velocity.f_82481_;

            float yaw = (float)(Math.atan2(dz, dx) * (180D / Math.PI)) - 90F;
            float pitch = (float)-(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * (180D / Math.PI));

            this.m_146922_(yaw);
            this.m_146926_(pitch);
            this.f_19859_ = yaw;
            this.f_19860_ = pitch;
        }

        if (this.f_19797_ > 60) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity hit = result.m_82443_();

        // A hit on a PartEntity is mapped to its parent for the living check and the attribute
        // change, but the damage still goes to the part that was hit.
        Entity real = (hit instanceof PartEntity<?> part) ? part.getParent() : hit;
        if (real instanceof LivingEntity victim) {
            hurtWithArmorPiercing(hit, victim, damage);
        }

        this.m_146870_();
    }
    @Override
    protected void m_8060_(BlockHitResult result) {
        this.m_146870_();
    }

    // Halves the victim's armor (base and modifiers) for the duration of the hit, then restores it
    private void hurtWithArmorPiercing(Entity hit, LivingEntity victim, float dmg) {
        AttributeInstance armorAttr = victim.m_21051_(Attributes.f_22284_);
        if (armorAttr != null) {
            double originalBase = armorAttr.m_22115_();
            armorAttr.m_22100_(originalBase * 0.5);

            // The modifier list is copied first because the loop removes and re-adds modifiers on
            // the attribute itself. The permanent list remembers which modifiers m_22127_ reports,
            // so each one is restored afterwards through the matching kind of add. Example: a base
            // of 10 and a modifier of 4 become 5 and 2 during the hit, then 10 and 4 again.
            ArrayList<AttributeModifier> midMods = new ArrayList<>(armorAttr.m_22122_());
            ArrayList<AttributeModifier> permanent = new ArrayList<>();
            for (AttributeModifier mod : midMods) {
                if (armorAttr.m_22127_(mod.m_22209_())) permanent.add(mod);
                armorAttr.m_22120_(mod.m_22209_());
                armorAttr.m_22125_(new AttributeModifier(
                        mod.m_22209_(),
                        mod.m_22214_(),
                        mod.m_22218_() * 0.5,
                        mod.m_22217_()
                ));
            }

            hit.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), dmg);

            armorAttr.m_22100_(originalBase);
            for (AttributeModifier mod : midMods) {
                armorAttr.m_22120_(mod.m_22209_());
                if (permanent.contains(mod)) armorAttr.m_22125_(mod);
                else armorAttr.m_22118_(mod);
            }
        } else {
            hit.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), dmg);
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", damage);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        damage = tag.m_128457_("Damage");
    }
}
