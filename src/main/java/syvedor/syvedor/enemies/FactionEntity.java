/*
 * Base mob class that keeps its faction as a synced integer index into Faction.values(),
 * defaulting to 0 when m_8097_ registers it. getFaction maps any out-of-range index back to
 * SOLARIS. Saving writes the faction's m_7912_ string, and loading matches that string, so stored
 * data does not depend on enum order.
 */
package syvedor.syvedor.enemies;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class FactionEntity extends PathfinderMob {

    private static final EntityDataAccessor<Integer> FACTION_ID =
            SynchedEntityData.m_135353_(FactionEntity.class, EntityDataSerializers.f_135028_);

    protected FactionEntity(EntityType<? extends FactionEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(FACTION_ID, 0);
    }

    public Faction getFaction() {
        int idx = this.f_19804_.m_135370_(FACTION_ID);
        Faction[] values = Faction.values();
        // Index 3 gives VOIDIC, while index 7 or -1 falls back to SOLARIS.
        return idx >= 0 && idx < values.length ? values[idx] : Faction.SOLARIS;
    }

    public void setFaction(Faction faction) {
        this.f_19804_.m_135381_(FACTION_ID, faction.ordinal());
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("Faction", getFaction().m_7912_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Faction")) {
            String saved = tag.m_128461_("Faction");
            for (Faction f : Faction.values()) {
                // An absent key or unmatched string leaves whatever faction was already set, such
                // as one assigned in a subclass constructor.
                if (f.m_7912_().equals(saved)) { setFaction(f); return; }
            }
        }
    }
}
