/*
 * A spell that finds the first living entity in the caster's line of sight within 5 blocks and
 * shows particles and a sound on it. It then damages one randomly chosen damageable equipped item
 * by a share of that item's maximum durability. findTarget stops the sight line at the first block
 * hit, so entities behind walls are not found. A target with no damageable items still gets the
 * effects but takes no item damage.
 */
package syvedor.syvedor.pyromancies.pyromancies;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.pyromancies.PyromancyBase;

public class EquipmentIncineration extends PyromancyBase {

    private static final double RANGE = 5.0D;
    private static final float NORMAL_PERCENT = 0.05f;
    /**
     * The share is 5%, or 15% when enhanced, with a minimum of 1. For example, maximum durability
     * 250 gives 12 or 37, while 10 gives 0.5, which truncates to 0 and becomes 1.
     */
    private static final float ENHANCED_PERCENT = 0.15f;

    @Override
    public int getCooldown() { return 600; }

    @Override
    public PyrmancyTexture getTextureForPyromancy() {
        return PyrmancyTexture.NONE;
    }

    @Override
    public boolean isLordPyromancy() { return false; }

    @Override
    public PyromancyType getPyromancyType() { return PyromancyType.NETHER; }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack pyromancy, boolean enhanced) {
        if (level.m_5776_()) return;

        LivingEntity target = findTarget(caster, level);
        if (target == null) return;

        if (level instanceof ServerLevel server) {
            double w = target.m_20205_() * 0.5D;
            double h = target.m_20206_() * 0.5D;
            server.m_8767_(ParticleTypes.f_123744_, target.m_20185_(), target.m_20186_() + h, target.m_20189_(), enhanced ? 60 : 35, w, h, w, 0.02D);
            server.m_8767_(ParticleTypes.f_123762_, target.m_20185_(), target.m_20186_() + h, target.m_20189_(), 15, w, h, w, 0.01D);
        }
        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_11874_, SoundSource.PLAYERS, 1.0F, 0.8F);

        List<EquipmentSlot> candidates = new ArrayList<>();
        // Every equipment slot is scanned, and only non-empty stacks that can take damage become
        // candidates, so each qualifying slot is equally likely.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = target.m_6844_(slot);
            if (!stack.m_41619_() && stack.m_41763_()) {
                candidates.add(slot);
            }
        }
        if (candidates.isEmpty()) return;

        RandomSource rand = level.m_213780_();
        EquipmentSlot chosen = candidates.get(rand.m_188503_(candidates.size()));
        ItemStack stack = target.m_6844_(chosen);

        float percent = enhanced ? ENHANCED_PERCENT : NORMAL_PERCENT;
        int damage = Math.max(1, (int)(stack.m_41776_() * percent));
        // If the damage breaks the item, the callback runs m_21166_ on the chosen slot.
        stack.m_41622_(damage, target, e -> e.m_21166_(chosen));
    }

    /** Look line clipped by blocks, then an entity sweep along it inflated by one block. */
    private static LivingEntity findTarget(LivingEntity caster, Level level) {
        Vec3 start = caster.m_146892_();
        Vec3 look = caster.m_20252_(1.0F);
        Vec3 end = start.m_82549_(look.m_82490_(RANGE));

        HitResult block = level.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, caster));
        // On a block hit, the sweep end moves to the hit point, shortening the search.
        if (block.m_6662_() != HitResult.Type.MISS) {
            end = block.m_82450_();
        }

        // The candidate box is the caster's bounding box stretched 5 blocks along the look vector,
        // then grown by one block on every side.
        AABB box = caster.m_20191_().m_82369_(look.m_82490_(RANGE)).m_82400_(1.0D);
        // The filter excludes the caster and non-living entities. The last argument is the squared
        // range of 25, matching RANGE.
        EntityHitResult hit = ProjectileUtil.m_37287_(caster, start, end, box, e -> !e.m_5833_() && e.m_6087_() && e instanceof LivingEntity && e != caster, RANGE * RANGE);
        if (hit != null) {
            Entity entity = hit.m_82443_();
            if (entity instanceof LivingEntity living) return living;
        }
        return null;
    }
}
