// Stand-in for Minecraft's WitherSkull: only what syvedor calls; not the real game.
package net.minecraft.world.entity.projectile;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
public class WitherSkull extends AbstractHurtingProjectile {
    static final EntityType<WitherSkull> TYPE = EntityType.Builder.<WitherSkull>m_20704_(WitherSkull::new, MobCategory.MISC).m_20699_(0.3125F, 0.3125F).m_20712_("wither_skull");
    static {
        BuiltInRegistries.ENTITY_TYPE.register(new ResourceLocation("minecraft", "wither_skull"), TYPE);
    }
    private boolean dangerous;
    public WitherSkull(EntityType<? extends WitherSkull> type, Level level) {
        super(type, level);
    }
    public WitherSkull(Level level, LivingEntity shooter, double dx, double dy, double dz) {
        super(TYPE, shooter, dx, dy, dz, level);
    }
    public void m_37629_(boolean dangerous) {
        this.dangerous = dangerous;
    }
    @Override
    protected float m_6884_() {
        return dangerous ? 0.73F : super.m_6884_();
    }
    @Override
    protected boolean m_5931_() {
        return false;
    }
    // 8 damage (5 without a living owner); a living victim that took it gets Wither II for 10 s.
    @Override
    protected void m_5790_(EntityHitResult result) {
        if (this.m_9236_().f_46443_) return;
        Entity target = result.m_82443_();
        Entity owner = this.m_19749_();
        DamageSource source = new DamageSource(ResourceKey.m_135785_(ResourceKey.createRegistryKey(new ResourceLocation("damage_type")),
                new ResourceLocation("wither_skull")), this, owner);
        // The game heals a living owner by 5 when the victim dies, and uses magic damage when
        // there is no living owner; this stub does neither.
        boolean hurt = target.m_6469_(source, owner instanceof LivingEntity ? 8.0F : 5.0F);
        // The effect always lasts 10 s here, whereas the game sets it by difficulty: none on
        // peaceful or easy, 10 s on normal, 40 s on hard.
        if (hurt && target instanceof LivingEntity living) living.m_147207_(new MobEffectInstance(MobEffects.f_19615_, 200, 1), owner);
    }
    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_255391_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(), 1.0F, false, Level.ExplosionInteraction.MOB);
            this.m_146870_();
        }
    }
}
