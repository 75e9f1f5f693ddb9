/*
 * Implements an entity that carries one item stack, synced to clients, and flies toward a block
 * position until it arrives or runs out of time. signalTo gives it an opening velocity and stores
 * the target. On the server, m_8119_ moves the entity by its velocity and adds a small horizontal
 * push toward the target each call. It calls onArrival when the entity is within one block
 * horizontally of the target's centre, or once f_19797_ exceeds 100. onArrival plays a sound,
 * sends entity event 3, drops the item with a 4 in 5 chance and removes the entity. The target and
 * the item are kept across saves under the TargetX, TargetY, TargetZ and Item keys.
 */
package syvedor.syvedor.other.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import syvedor.syvedor.registeries.RegisteryItems_Blocks;

public class ThrownDivineMedallion extends Entity implements ItemSupplier {
    /**
     * Synced slot for the carried stack. m_8097_ gives it the medallion, so reads made before any
     * setItem still get a real item.
     */
    private static final EntityDataAccessor<ItemStack> DATA_ITEM_STACK =
            SynchedEntityData.m_135353_(ThrownDivineMedallion.class, EntityDataSerializers.f_135033_);

    /**
     * Stays null until signalTo runs or a saved TargetX is read. While it is null, m_8119_ does no
     * steering and only the 100 limit ends the flight.
     */
    @Nullable
    private BlockPos target;
    /**
     * Written only in onArrival from the 1-in-5 roll, and not included in saved data.
     */
    private boolean surviveAfterDeath;

    public ThrownDivineMedallion(EntityType<? extends ThrownDivineMedallion> type, Level level) {
        super(type, level);
    }

    public ThrownDivineMedallion(EntityType<? extends ThrownDivineMedallion> type, Level level, double x, double y, double z) {
        this(type, level);
        // Places the entity at x, y, z after the base setup.
        this.m_6034_(x, y, z);
    }

    private static ItemStack defaultItem() {
        return new ItemStack(RegisteryItems_Blocks.DIVINE_MEDALLION.get());
    }

    @Override
    protected void m_8097_() {
        // The default is registered here, before setItem can run, so the slot always holds a
        // value.
        this.m_20088_().m_135372_(DATA_ITEM_STACK, defaultItem());
    }

    public void setItem(ItemStack stack) {
        // An empty stack falls back to the medallion. Otherwise one item of the stack is copied,
        // so later edits to the caller's stack do not reach this entity.
        this.m_20088_().m_135381_(DATA_ITEM_STACK, stack.m_41619_() ? defaultItem() : stack.m_255036_(1));
    }

    @Override
    public ItemStack m_7846_() {
        ItemStack stack = this.m_20088_().m_135370_(DATA_ITEM_STACK);
        // Falling back here means onArrival's drop and m_7380_'s save get the medallion rather
        // than an empty stack.
        return stack.m_41619_() ? defaultItem() : stack;
    }

    /** Sends this medallion flying toward the given block position. */
    public void signalTo(BlockPos pos) {
        // The start velocity aims at the block's corner (its integer coordinates), while m_8119_
        // later steers toward its centre (+0.5).
        double dx = pos.m_123341_() - this.m_20185_();
        double dz = pos.m_123343_() - this.m_20189_();
        double horizDist = Mth.m_14116_((float) (dx * dx + dz * dz));
        double dy = pos.m_123342_() - this.m_20186_();
        // The clamp to 1 avoids dividing by zero for a target straight above or below: with a
        // horizontal distance of 0 and dy = 5, the vertical speed is 0.5. Example from (0, 64, 0)
        // to (30, 70, 40): dx = 30, dz = 40, horizDist = 50, dy = 6, giving a velocity of (0.06,
        // 0.012, 0.08).
        double dist = Math.max(horizDist, 1.0);
        this.m_20334_(dx / dist * 0.1, dy / dist * 0.1, dz / dist * 0.1);
        this.target = pos;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The next position is the current one plus the velocity. No drag is applied anywhere in
        // this class.
        Vec3 motion = this.m_20184_();
        double nx = this.m_20185_() + motion.f_82479_;
        double ny = this.m_20186_() + motion.f_82480_;
        double nz = this.m_20189_() + motion.f_82481_;

        if (this.m_9236_().f_46443_) {
            // Client only: a particle is spawned a quarter step behind the next point, 0.5 lower,
            // with a random horizontal offset of ±0.3. It moves opposite to the entity's motion,
            // which leaves a trail.
            this.m_9236_().m_7106_(ParticleTypes.f_175828_, nx - motion.f_82479_ * 0.25 + this.f_19796_.m_188500_() * 0.6 - 0.3, ny - motion.f_82480_ * 0.25 - 0.5, nz - motion.f_82481_ * 0.25 + this.f_19796_.m_188500_() * 0.6 - 0.3, -motion.f_82479_, -motion.f_82480_, -motion.f_82481_);
            this.m_20343_(nx, ny, nz);
        } else {
            // On the server the position is set straight from the velocity.
            this.m_6034_(nx, ny, nz);
            if (this.target != null) {
                // Horizontal drift toward the target: small steady push in its direction.
                double dx = this.target.m_123341_() + 0.5 - this.m_20185_();
                double dz = this.target.m_123343_() + 0.5 - this.m_20189_();
                double distSq = dx * dx + dz * dz;
                // The arrival test is horizontal only, so height does not matter. The return skips
                // the timeout check, so onArrival cannot run twice in one tick.
                if (distSq < 1.0) {
                    onArrival();
                    return;
                }
                double dist = Mth.m_14116_((float) distSq);
                double speed = 0.0125;
                // The push builds up because the velocity is never damped. Steering 20 ticks in
                // one direction adds 0.25 to the speed that way.
                this.m_20256_(this.m_20184_().m_82520_(dx / dist * speed, 0.0, dz / dist * speed));
            }
            // Time limit: once more than 100 ticks have passed, the flight ends wherever the
            // entity is, whether it has a target or not.
            if (this.f_19797_ > 100) {
                onArrival();
            }
        }
    }

    @Override
    public boolean m_20068_() {
        // Returns true for every instance.
        return true;
    }

    /**
     * Called only from the server branch of m_8119_.
     */
    private void onArrival() {
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11897_, SoundSource.NEUTRAL, 1.0F, 1.0F);
        // Broadcasts entity event 3 for this entity.
        this.m_9236_().m_7605_(this, (byte) 3);
        // 4 in 5 chance to drop back as an item entity.
        this.surviveAfterDeath = this.f_19796_.m_188503_(5) > 0;
        if (this.surviveAfterDeath) {
            // Drops m_7846_, so an empty stack becomes the medallion.
            this.m_9236_().m_7967_(new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_7846_()));
        }
        this.m_146870_();
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Y and Z are read whenever TargetX is present, because m_7380_ writes all three together.
        if (tag.m_128441_("TargetX")) {
            this.target = new BlockPos(tag.m_128451_("TargetX"), tag.m_128451_("TargetY"), tag.m_128451_("TargetZ"));
        }
        if (tag.m_128441_("Item")) {
            // Passing through setItem trims the loaded stack to one item and turns an empty stack
            // into the medallion.
            this.setItem(ItemStack.m_41712_(tag.m_128469_("Item")));
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // When there is no target, nothing is written, so a reload leaves target null.
        if (this.target != null) {
            tag.m_128405_("TargetX", this.target.m_123341_());
            tag.m_128405_("TargetY", this.target.m_123342_());
            tag.m_128405_("TargetZ", this.target.m_123343_());
        }
        tag.m_128365_("Item", this.m_7846_().m_41739_(new CompoundTag()));
    }

    /** Render distance scaled by the bounding box size. */
    @Override
    public boolean m_6783_(double distance) {
        // Example: with a box size of 0.25, d0 is 2.5, then 160 after the ×64. The check is
        // distance < 25600, so distance is taken as a squared distance. A NaN size falls back to
        // 1, which gives 64.
        double d0 = this.m_20191_().m_82309_() * 10.0;
        if (Double.isNaN(d0)) {
            d0 = 1.0;
        }
        d0 *= 64.0;
        return distance < d0 * d0;
    }
}
