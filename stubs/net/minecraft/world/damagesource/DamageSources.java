// Stand-in for Minecraft's DamageSources: only what syvedor calls; not the real game.
package net.minecraft.world.damagesource;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
public class DamageSources {
    public DamageSources() {}
    private static DamageSource of(ResourceKey<DamageType> k) { return new DamageSource(k); }
    public DamageSource m_269264_() { return of(DamageTypes.GENERIC); }
    public DamageSource m_269425_() { return of(DamageTypes.MAGIC); }
    public DamageSource m_269390_(Entity direct, Entity cause) { return new DamageSource(DamageTypes.INDIRECT_MAGIC, direct, cause); }
    /**
     * The game picks player explosion damage when both entities are non-null; not here.
     */
    public DamageSource m_269104_(Entity direct, Entity cause) { return new DamageSource(DamageTypes.EXPLOSION, direct, cause); }
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(DamageTypes.MOB_ATTACK, mob); }
    public DamageSource m_269075_(Player player) { return new DamageSource(DamageTypes.PLAYER_ATTACK, player); }
    public DamageSource m_269233_() { return of(DamageTypes.IN_FIRE); }
    public DamageSource m_269387_() { return of(DamageTypes.ON_FIRE); }
    /**
     * The game picks unattributed fireball damage for a null cause; not here.
     */
    public DamageSource m_269453_(Entity fireball, Entity cause) { return new DamageSource(DamageTypes.FIREBALL, fireball, cause); }
    public DamageSource m_269548_() { return of(DamageTypes.LIGHTNING_BOLT); }
    public DamageSource m_269549_() { return of(DamageTypes.WITHER); }
    public DamageSource m_287172_() { return of(DamageTypes.f_286979_); }
}
