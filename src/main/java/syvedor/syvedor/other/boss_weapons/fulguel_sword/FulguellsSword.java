/*
 * Defines a sword that, when used, summons lightning on the player, applies ELECTRIC_CHARGE and
 * then blocks reuse for COOLDOWN_TICKS. The handler exits early while the player's cooldown
 * tracker lists the item. World changes happen only where level.f_46443_ is false, while the swing
 * and the result run in both cases. GeckoLib loops an idle animation through one controller and
 * the instance cache, and on the client a lazily built renderer draws it using
 * FulguellsSwordModel.
 */
package syvedor.syvedor.other.boss_weapons.fulguel_sword;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.DistExecutor;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.renderer.GeoItemRenderer;
import software.bernie.geckolib.util.GeckoLibUtil;

import syvedor.syvedor.registeries.Effect_Registery;

public class FulguellsSword extends SwordItem implements GeoItem {

    /**
     * Created per item object and handed to GeckoLib, which keeps this item's animation state in
     * it.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * At the 20 ticks per second noted here, 300 ticks is a 15 second lockout.
     */
    private static final int COOLDOWN_TICKS = 300;      // 20 ticks per segundo
    private static final int EFFECT_DURATION_TICKS = 200;
    private static final int EFFECT_AMPLIFIER = 0;
    private static final float ATTACK_DAMAGE = 5.0F;
    private static final float ATTACK_SPEED  = -2.4F;

    public FulguellsSword(Tier tier, Item.Properties properties) {
        super(tier, 5, -2.4f, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {

        ItemStack stack = player.m_21120_(hand);
        // Checked first, so a use during the lockout neither spawns lightning nor swings.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }

        if (!level.f_46443_) {
            LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
            // If m_20615_ returns null, the effect, sound and cooldown still apply without a bolt.
            if (bolt != null) {
                bolt.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                // Only a ServerPlayer is passed to the bolt; any other Player leaves it null.
                bolt.m_20879_(player instanceof ServerPlayer sp ? sp : null);
                level.m_7967_(bolt);
                bolt.m_20874_(true);
            }

            player.m_7292_(new MobEffectInstance(Effect_Registery.ELECTRIC_CHARGE.get(), EFFECT_DURATION_TICKS, EFFECT_AMPLIFIER));
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12090_, SoundSource.PLAYERS, 1.0f, 1.0f);
            player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
        }

        player.m_6674_(hand);

        // Passing level.f_46443_ makes the returned result differ between the two cases.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(
                this,
                "controller",
                0,
                this::predicate
        ));
    }

    /**
     * Uses the state only to reach its controller, so the same loop plays however the sword is
     * held; CONTINUE keeps it running.
     */
    private PlayState predicate(AnimationState<FulguellsSword> state) {
        // Reproduce la animación "idle" en loop
        state.getController().setAnimation(RawAnimation.begin().thenLoop("idle"));
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * DistExecutor runs the registration only on the client distribution; the nested lambda is the
     * supplier shape it requires.
     */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            consumer.accept(new IClientItemExtensions() {
                private GeoItemRenderer<FulguellsSword> renderer;
                @Override
                public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                    // Built on first request and reused, so each extension holds one renderer.
                    if (renderer == null) {
                        renderer = new GeoItemRenderer<>(new FulguellsSwordModel());
                    }
                    return renderer;
                }
            });
        });
    }
}
