// Stand-in for Minecraft's Mob: only what syvedor calls; not the real game.
package net.minecraft.world.entity;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
/**
 * Goals, controls and navigation are built in the constructor and stepped in m_8107_. Loot pickup
 * and drop chances are empty stubs that ignore their arguments.
 */
public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector();
    protected final GoalSelector f_21346_ = new GoalSelector();
    protected MoveControl f_21342_;
    protected JumpControl f_21343_;
    protected LookControl f_21365_;
    protected PathNavigation f_21344_;
    private final Sensing sensing;
    protected int f_21364_;
    private LivingEntity target;
    private boolean persistenceRequired, noAi, aggressive;
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21342_ = new MoveControl(this);
        this.f_21343_ = new JumpControl(this);
        this.f_21365_ = new LookControl(this);
        this.f_21344_ = m_6037_(level);
        this.sensing = new Sensing(this);
        if (level != null && !level.f_46443_) m_8099_();
    }
    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_);
    }
    protected PathNavigation m_6037_(Level level) { return new PathNavigation(this, level); }
    protected void m_8099_() {}
    protected void m_8024_() {}
    public MoveControl m_21566_() { return f_21342_; }
    public JumpControl m_21569_() { return f_21343_; }
    public LookControl m_21563_() { return f_21365_; }
    public PathNavigation m_21573_() { return f_21344_; }
    public Sensing m_21574_() { return sensing; }
    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) { this.target = target; }
    public boolean m_5912_() { return aggressive; }
    public void m_21561_(boolean aggressive) { this.aggressive = aggressive; }
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public void m_21530_() { persistenceRequired = true; }
    public boolean m_21532_() { return persistenceRequired; }
    public boolean m_6785_(double distanceSq) { return true; }
    public void m_6043_() {}
    public boolean m_6914_(LevelReader level) { return true; }
    public int m_213860_() { return f_21364_; }
    public void m_21553_(boolean canPickUpLoot) {}
    public void m_21409_(EquipmentSlot slot, float chance) {}
    public void m_21508_(EquipmentSlot slot) {}
    /**
     * Always false here, while the game's base mob can hold any item.
     */
    public boolean m_7243_(ItemStack stack) { return false; }
    protected void m_7581_(ItemEntity itemEntity) {}
    public void m_21053_(ItemEntity itemEntity) {}
    protected SoundEvent m_7515_() { return null; }
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data, CompoundTag tag) {
        return data;
    }
    // a melee hit with the attack damage attribute as a mob attack
    public boolean m_7327_(Entity target) {
        // Enchantment damage, fire aspect and enchanted knockback are left out, and unlike the
        // game the attacker is not slowed after a knockback hit.
        float damage = (float) m_21133_(Attributes.f_22281_);
        boolean hit = target.m_6469_(m_269291_().m_269333_(this), damage);
        if (hit) {
            double kb = m_21051_(Attributes.f_22282_) != null ? m_21133_(Attributes.f_22282_) : 0.0;
            if (kb > 0 && target instanceof LivingEntity living) {
                double r = m_146908_() * Math.PI / 180.0;
                living.m_147240_(kb * 0.5, Math.sin(r), -Math.cos(r));
            }
        }
        return hit;
    }
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (!m_6084_()) return InteractionResult.PASS;
        return m_6071_(player, hand);
    }
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    // the server part of a mob's ai step: goals, navigation, controls, then the mob's own step
    public void m_8107_() {
        // The game ticks sensing first and fully re-evaluates goals only every other tick; here
        // sensing is never ticked and both selectors tick fully each time.
        if (!noAi && !m_9236_().f_46443_) {
            f_21346_.tick();
            f_21345_.tick();
            f_21344_.m_7638_();
            m_8024_();
            f_21342_.m_8126_();
            f_21365_.m_8128_();
            f_21343_.m_8124_();
        }
        super.m_8107_();
    }
}
