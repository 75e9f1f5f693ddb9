// Stand-in for Minecraft's Item: only what syvedor calls; not the real game.
package net.minecraft.world.item;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.ToolAction;
public class Item implements ItemLike {
    /**
     * Both ids are derived from a name here rather than being the fixed UUID constants the game
     * uses, so modifier ids differ from the game's.
     */
    protected static final UUID f_41374_ = UUID.nameUUIDFromBytes("base_attack_damage".getBytes());
    protected static final UUID f_41375_ = UUID.nameUUIDFromBytes("base_attack_speed".getBytes());
    private final int maxStackSize;
    private final int maxDamage;
    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
    }
    public Item m_5456_() { return this; }
    public int maxStackSize() { return maxStackSize; }
    public int maxDamage() { return maxDamage; }
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return new InteractionResultHolder<>(InteractionResult.PASS, player.m_21120_(hand));
    }
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {}
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseTicks) {}
    public int m_8105_(ItemStack stack) { return 0; }
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }
    public float m_8102_(ItemStack stack, BlockState state) { return 1.0F; }
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {}
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) { return !oldStack.equals(newStack); }
    public boolean canContinueUsing(ItemStack oldStack, ItemStack newStack) { return oldStack == newStack; }
    public void onStopUsing(ItemStack stack, LivingEntity entity, int count) {}
    public boolean canDisableShield(ItemStack stack, ItemStack shield, LivingEntity entity, LivingEntity attacker) { return false; }
    public boolean canPerformAction(ItemStack stack, ToolAction toolAction) { return false; }
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) { return ImmutableMultimap.of(); }
    public String toString() {
        // This gives the full registry key, whereas the game's Item gives only its path.
        var key = net.minecraft.core.registries.BuiltInRegistries.ITEM.m_7981_(this);
        return key == null ? getClass().getSimpleName() : key.toString();
    }
    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        public Properties m_41487_(int size) { this.maxStackSize = size; return this; }
        public Properties m_41503_(int damage) { this.maxDamage = damage; this.maxStackSize = 1; return this; }
        /**
         * Rarity is ignored here, as is fire resistance in the next method, whereas the game
         * stores both on the item.
         */
        public Properties m_41497_(Rarity rarity) { return this; }
        public Properties m_41486_() { return this; }
    }
}
