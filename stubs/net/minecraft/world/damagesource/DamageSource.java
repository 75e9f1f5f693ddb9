// Stand-in for Minecraft's DamageSource: only what syvedor calls; not the real game.
package net.minecraft.world.damagesource;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity directEntity, causingEntity;
    public DamageSource(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }
    public DamageSource(ResourceKey<DamageType> type, Entity entity) { this(type, entity, entity); }
    public DamageSource(ResourceKey<DamageType> type) { this(type, null, null); }
    public Entity m_7639_() { return causingEntity; }
    public Entity m_7640_() { return directEntity; }
    public boolean m_19390_() { return directEntity != causingEntity; }
    public boolean m_269014_() { return causingEntity instanceof Player p && p.m_150110_().f_35937_; }
    public boolean m_276093_(ResourceKey<DamageType> key) { return type.m_135782_().equals(key.m_135782_()); }
    // tag members are whatever the host bound from data
    public boolean m_269533_(TagKey<DamageType> tag) { return tag.contains(type.m_135782_()); }
    /**
     * Gives the key's path, such as in_fire; the game gives the type's message id, such as inFire.
     */
    public String m_19385_() { return type.m_135782_().m_135815_(); }
    public String toString() { return "DamageSource(" + m_19385_() + ")"; }
}
