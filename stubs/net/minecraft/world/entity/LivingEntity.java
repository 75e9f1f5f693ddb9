// Stand-in for Minecraft's LivingEntity: only what syvedor calls; not the real game.
package net.minecraft.world.entity;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
/**
 * Health, attributes, effects, equipment, item use and a plain fall-and-friction step live in
 * fields here. Much of the game's living logic is absent, including most Forge events other than
 * tick, hurt and death.
 */
public abstract class LivingEntity extends Entity {
    private static final LootContextParamSet ENTITY_LOOT = new LootContextParamSet("minecraft:entity");
    private final AttributeMap attributes;
    private float health;
    private boolean dead;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final List<Map.Entry<Attribute, AttributeModifier>> equipmentModifiers = new ArrayList<>();
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private float lastHurt;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;
    public float f_20883_, f_20884_, f_20885_;
    public boolean f_20911_;
    public int f_20916_, f_20917_, f_20919_, f_20921_;
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = m_21233_();
    }
    protected void m_8097_() {}
    protected void m_7378_(net.minecraft.nbt.CompoundTag tag) {}
    protected void m_7380_(net.minecraft.nbt.CompoundTag tag) {}
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }
    public RandomSource m_217043_() { return f_19796_; }
    public int m_213860_() { return 0; }
    protected Brain.Provider<?> m_5490_() { return Brain.m_21923_(List.of(), List.of()); }
    public void m_7938_(Entity entity, int amount) {}
    public MobType m_6336_() { return MobType.f_21640_; }
    /**
     * Fixed to RIGHT here; the game declares this abstract so each subclass decides.
     */
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }
    // attributes and health
    public AttributeInstance m_21051_(Attribute attribute) {
        syncEquipmentModifiers();
        return attributes.m_22146_(attribute);
    }
    public double m_21133_(Attribute attribute) {
        syncEquipmentModifiers();
        return attributes.m_22181_(attribute);
    }
    // held and worn stacks lend their item's attribute modifiers, recomputed on each read
    private void syncEquipmentModifiers() {
        for (Map.Entry<Attribute, AttributeModifier> e : equipmentModifiers) {
            AttributeInstance i = attributes.m_22146_(e.getKey());
            if (i != null) i.m_22130_(e.getValue());
        }
        equipmentModifiers.clear();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            if (stack.m_41619_()) continue;
            stack.m_41720_().getAttributeModifiers(slot, stack).forEach((a, m) -> {
                AttributeInstance i = attributes.m_22146_(a);
                if (i != null && !i.m_22109_(m)) {
                    i.m_22125_(m);
                    equipmentModifiers.add(Map.entry(a, m));
                }
            });
        }
    }
    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }
    public float m_21233_() { return (float) attributes.m_22181_(Attributes.f_22276_); }
    public boolean m_21224_() { return health <= 0.0F; }
    public boolean m_6084_() { return !m_213877_() && health > 0.0F; }
    public boolean m_6087_() { return !m_213877_(); }
    /**
     * No LivingHealEvent is posted, unlike Forge, where handlers can change or cancel the heal.
     */
    public void m_5634_(float amount) {
        if (health > 0.0F) m_21153_(health + amount);
    }
    // damage: invulnerability window, LivingHurtEvent, armour hook, resistance, then death
    public boolean m_6469_(DamageSource source, float amount) {
        // The game also posts LivingAttackEvent first, lets a raised shield block the hit, and
        // knocks the victim back from the attacker; none of that happens in this stub.
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            m_6475_(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20916_ = f_20917_ = 10;
        }
        if (source.m_7639_() instanceof LivingEntity attacker && attacker != this) m_6703_(attacker);
        if (m_21224_()) m_6667_(source);
        return true;
    }
    public void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        // Besides armour and resistance, the game also applies enchantment protection, absorption
        // hearts and LivingDamageEvent; all three are skipped here.
        amount = m_21161_(source, event.getAmount());
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance != null) amount = amount * Math.max(0, 5 - (resistance.m_19564_() + 1)) / 5.0F;
        if (amount > 0.0F) m_21153_(health - amount);
    }
    /**
     * Armour is ignored here; the game lowers damage by the armour and toughness attributes and
     * wears down the armour.
     */
    protected float m_21161_(DamageSource source, float amount) { return amount; }
    public void m_6667_(DamageSource source) {
        if (m_213877_() || dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this))) return;
        dead = true;
        if (!m_9236_().f_46443_) m_6668_(source);
    }
    /**
     * Looting is always 0 and no LivingDropsEvent or experience drop follows, unlike the game.
     */
    protected void m_6668_(DamageSource source) {
        m_7625_(source, true);
        m_7472_(source, 0, true);
    }
    // rolls the entity's loot table (data loaded by the host) and drops what comes out
    protected void m_7625_(DamageSource source, boolean recentlyHit) {
        if (!(m_9236_() instanceof ServerLevel sl)) return;
        LootTable table = sl.m_7654_().m_278653_().m_278676_(m_7582_());
        // Only this entity goes into the loot parameters; the game also supplies the origin, the
        // damage source and the killers.
        LootParams params = new LootParams.Builder(sl).m_287286_(LootContextParams.f_81455_, this).m_287235_(ENTITY_LOOT);
        for (ItemStack stack : table.m_287195_(params)) m_19983_(stack);
    }
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {}
    protected ResourceLocation m_7582_() { return m_6095_().m_20677_(); }
    public void m_6074_() { m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE); }
    protected void m_6153_() {
        if (++f_20919_ >= 20 && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }
    public LivingEntity m_21188_() { return lastHurtByMob; }
    public void m_6703_(LivingEntity attacker) {
        lastHurtByMob = attacker;
        lastHurtByMobTimestamp = f_19797_;
    }
    // No experience is dropped here, so the player credit for it is not kept.
    public void m_6598_(Player player) {}
    public int m_21213_() { return lastHurtByMobTimestamp; }
    /**
     * Forge's LivingKnockBackEvent is not posted, so its handlers cannot change or cancel the
     * push.
     */
    public void m_147240_(double strength, double x, double z) {
        double s = strength * (1.0 - m_21133_(Attributes.f_22278_));
        if (s <= 0) return;
        f_19812_ = true;
        double len = Math.sqrt(x * x + z * z);
        if (len < 1.0E-7) return;
        Vec3 d = m_20184_();
        m_20334_(d.f_82479_ / 2.0 - x / len * s, m_20096_() ? Math.min(0.4, d.f_82480_ / 2.0 + s) : d.f_82480_, d.f_82481_ / 2.0 - z / len * s);
    }
    public boolean m_21254_() { return false; }
    public boolean m_6779_(LivingEntity target) { return !target.m_20147_() && !target.m_5833_(); }
    // effects
    public boolean m_7301_(MobEffectInstance effect) { return true; }
    public boolean m_7292_(MobEffectInstance effect) { return m_147207_(effect, null); }
    /**
     * A weaker effect with a longer duration is rejected here, where the game keeps it hidden
     * under the stronger one; no effect events fire.
     */
    public boolean m_147207_(MobEffectInstance effect, Entity source) {
        if (!m_7301_(effect)) return false;
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        if (old != null && old.m_19564_() > effect.m_19564_()) return false;
        if (old != null && old.m_19564_() == effect.m_19564_() && old.m_19557_() >= effect.m_19557_()) return false;
        activeEffects.put(effect.m_19544_(), effect);
        return true;
    }
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }
    public boolean m_21195_(MobEffect effect) { return activeEffects.remove(effect) != null; }
    public boolean m_21219_() {
        boolean any = !activeEffects.isEmpty();
        activeEffects.clear();
        return any;
    }
    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }
    protected void m_21217_() {
        for (MobEffectInstance inst : new ArrayList<>(activeEffects.values())) {
            if (!inst.m_19552_(this) && activeEffects.get(inst.m_19544_()) == inst) activeEffects.remove(inst.m_19544_());
        }
    }
    // equipment and hands
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public void m_21166_(EquipmentSlot slot) {}
    public void m_6674_(InteractionHand hand) { m_21011_(hand, false); }
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        f_20911_ = true;
        f_20921_ = 0;
    }
    // using an item: the item's use tick runs each tick; releasing hands the remaining ticks to the item
    public boolean m_6117_() { return !useItem.m_41619_(); }
    public ItemStack m_21211_() { return useItem; }
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        useItem = stack;
        useItemRemaining = stack.m_41720_().m_8105_(stack);
    }
    public void m_5810_() {
        if (!useItem.m_41619_()) useItem.m_41720_().m_5551_(useItem, m_9236_(), this, useItemRemaining);
        m_5810_stop();
    }
    private void m_5810_stop() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }
    private void tickUsingItem() {
        if (useItem.m_41619_()) return;
        useItem.m_41720_().m_5929_(m_9236_(), this, useItem, useItemRemaining);
        // Running out of ticks only clears the use here; the game finishes the item (eating,
        // drinking) when the count reaches zero.
        if (--useItemRemaining <= 0) m_5810_stop();
    }
    // looking
    public float m_6080_() { return f_20885_; }
    public void m_5616_(float yaw) { f_20885_ = yaw; }
    public void m_5618_(float yaw) { f_20883_ = yaw; }
    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? m_146892_() : m_20182_();
        double dx = target.f_82479_ - from.f_82479_, dy = target.f_82480_ - from.f_82480_, dz = target.f_82481_ - from.f_82481_;
        m_146926_((float) -(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * 180.0 / Math.PI));
        m_146922_((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
        f_20885_ = m_146908_();
    }
    public boolean m_142582_(Entity entity) { return entity.m_9236_() == m_9236_(); }
    // sounds (never played)
    protected SoundEvent m_7975_(DamageSource source) { return null; }
    protected SoundEvent m_5592_() { return null; }
    protected float m_6121_() { return 1.0F; }
    public float m_6100_() { return 1.0F; }
    protected void m_6138_() {}
    // one tick: Forge's living tick event, base tick, timers, effects, item use, ai and travel, death
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (m_213877_()) return;
        if (f_19802_ > 0) f_19802_--;
        if (f_20916_ > 0) f_20916_--;
        if (f_20911_ && ++f_20921_ >= 6) { f_20921_ = 0; f_20911_ = false; }
        f_20884_ = f_20883_;
        m_21217_();
        tickUsingItem();
        if (!m_21224_()) m_8107_();
        if (m_21224_()) m_6153_();
    }
    /**
     * Movement input is never applied and friction is fixed at the value for ordinary blocks, so
     * the entity only coasts, falls and slows.
     */
    public void m_8107_() {
        m_6138_();
        Vec3 d = m_20184_();
        m_6478_(MoverType.SELF, d);
        d = m_20184_();
        double friction = m_20096_() ? 0.546 : 0.91;
        double dy = m_20068_() ? d.f_82480_ * 0.98 : (d.f_82480_ - 0.08) * 0.98;
        if (m_20096_() && dy < 0) dy = 0;
        m_20334_(d.f_82479_ * friction, dy, d.f_82481_ * friction);
    }
}
