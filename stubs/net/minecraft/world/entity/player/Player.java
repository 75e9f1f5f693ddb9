// Stand-in for Minecraft's Player: only what syvedor calls; not the real game.
package net.minecraft.world.entity.player;
import java.util.OptionalInt;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
public abstract class Player extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    static {
        DefaultAttributes.SUPPLIERS.putIfAbsent(EntityType.f_20532_, LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.1).m_22266_(Attributes.f_22283_).m_22265_());
    }
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private int containerCounter;
    public int f_36078_;
    public AbstractContainerMenu f_36096_;
    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
    }
    public Component m_7755_() { return Component.m_237113_(name); }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public boolean m_7500_() { return abilities.f_35937_; }
    public boolean m_5833_() { return false; }
    /**
     * Prints to standard output, whereas the game's server player sends the message to its client.
     */
    public void m_213846_(Component message) { System.out.println("[to " + name + "] " + message.getString()); }
    public void m_5661_(Component message, boolean actionBar) { m_213846_(message); }
    // hands and armour live in the inventory
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.ordinal() - 2);
        };
    }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.ordinal() - 2, stack);
        }
    }
    public InteractionResult m_36157_(Entity entity, InteractionHand hand) { return entity.m_6096_(this, hand); }
    // a melee hit with the attack damage attribute, then the held item's hurtEnemy
    public void m_5706_(Entity target) {
        // There is no attack-cooldown scaling, critical hit, sweep, knockback or enchantment
        // bonus, unlike the game's melee attack.
        float damage = (float) m_21133_(Attributes.f_22281_);
        ItemStack held = m_21205_();
        if (target.m_6469_(m_269291_().m_269075_(this), damage) && target instanceof LivingEntity living && !held.m_41619_()) {
            held.m_41720_().m_7579_(held, living, this);
        }
    }
    public OptionalInt m_5893_(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, inventory, this);
        if (menu == null) return OptionalInt.empty();
        f_36096_ = menu;
        return OptionalInt.of(containerCounter);
    }
    // a dying player drops everything it carries
    protected void m_6668_(DamageSource source) {
        // The keepInventory game rule is not checked here, unlike the game, where it keeps the
        // items.
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (!stack.m_41619_()) m_19983_(stack);
            inventory.m_6836_(i, ItemStack.f_41583_);
        }
    }
    public void m_8119_() {
        super.m_8119_();
        cooldowns.tick();
    }
}
