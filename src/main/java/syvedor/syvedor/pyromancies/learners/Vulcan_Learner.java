/*
 * An item that unlocks the Vulcan pyromancy for the player through Pyromancies_unlocked, sends a
 * message, plays a sound and shrinks the held stack by one unless the player's ability flag
 * f_35937_ is set. A player who already has the pyromancy gets a red message and a failing result
 * instead. Its tooltip lists fixed description lines under the superclass entries.
 */
package syvedor.syvedor.pyromancies.learners;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import syvedor.syvedor.pyromancies.Pyromancies_unlocked;

public class Vulcan_Learner extends Item {

    public Vulcan_Learner(Properties properties) {
        super(properties);
    }

    /**
     * The superclass entries are added first, so the four fixed lines always follow them, each
     * with its own ChatFormatting colour.
     */
    @Override
    public void m_7373_(ItemStack item,@Nullable Level level,List<Component> tooltip,TooltipFlag tooltipFlag) {
        super.m_7373_(item, level, tooltip, tooltipFlag);
        tooltip.add(Component.m_237113_("type: NORMAL").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("IS LORD PYROMANCY").m_130940_(ChatFormatting.GOLD));

        tooltip.add(Component.m_237113_("A pyromancy of Vulcan. cause self blast").m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237113_("a lord pyromancy is only worthy of lord status if casted by incendiar with correct enchantment").m_130940_(ChatFormatting.DARK_GRAY));
    }


    /**
     * The already-unlocked check runs before the world.m_5776_() test, so the refusal and failing
     * result happen whatever that test returns.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand); // Obtenir l'objet tenu par le joueur

        if (Pyromancies_unlocked.isPyromancyFireballVulcanUnlocked(player)) {
            player.m_5661_(Component.m_237113_("You already know this pyromancy.").m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(itemStack); // Échec
        }

        // Unlocking, the message, the sound and the shrink happen only when world.m_5776_() is
        // false; otherwise the stack is returned untouched.
        if (!world.m_5776_()) {
            // Effectuer l'action côté serveur
            Pyromancies_unlocked.setPyromancyVulcan(player, true); // Débloquer le pyromancy

            // Envoyer un message au joueur
            player.m_5661_(Component.m_237113_("pyromancy of vulcan learned!").m_130940_(ChatFormatting.YELLOW), true);

            // Jouer un son
            world.m_5594_(null, player.m_20183_(), SoundEvents.f_12496_, SoundSource.PLAYERS, 1.0F, 1.0F);

            // Retirer l'objet du joueur sauf en mode créatif
            if (!player.m_150110_().f_35937_) {
                // Removes a single item, so a stack of several learners teaches once and leaves
                // the rest.
                itemStack.m_41774_(1);
            }
        }

        // The boolean passed along is the same world.m_5776_() value tested above, so the returned
        // holder differs between the two branches.
        return InteractionResultHolder.m_19092_(itemStack, world.m_5776_());
    }
}
