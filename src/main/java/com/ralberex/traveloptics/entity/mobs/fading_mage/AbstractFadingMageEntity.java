/*
 * Base for a neutral spellcasting mob that trades and tells lore, cannot be hurt, and leaves when
 * hit by anti-magic. Damage carrying one tag removes it at once; all other damage is ignored.
 * Main-hand clicks on the server first play the subclass's lore lines one per click, then open
 * trading once the lines run out, a short cooldown has passed and offers exist. An anti-magic hit
 * sets a synced flag, and from then on each side counts down 100 ticks, fading opacity, switching
 * animation and particles, and removing the entity at zero. Dialogue progress, merchant data and
 * despawn state are saved to and loaded from NBT.
 */
package com.ralberex.traveloptics.entity.mobs.fading_mage;

import com.ralberex.traveloptics.entity.mobs.nightwarden_boss.animated_particle.FadingMageDespawnSequence;
import com.ralberex.traveloptics.entity.mobs.nightwarden_boss.animated_particle.FadingMageIdle;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.init.TravelopticsSounds;
import com.github.alexmodguy.alexscaves.server.misc.ACSoundRegistry;
import com.google.common.collect.Sets;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.entity.mobs.AntiMagicSusceptible;
import io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob.NeutralWizard;
import io.redspace.ironsspellbooks.entity.mobs.goals.FocusOnTradingPlayerGoal;
import io.redspace.ironsspellbooks.entity.mobs.wizards.IMerchantWizard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public abstract class AbstractFadingMageEntity extends NeutralWizard implements IMerchantWizard, AntiMagicSusceptible {
    // SynchedEntityData for despawn behavior
    private static final EntityDataAccessor<Boolean> DESPAWN_TRIGGERED = SynchedEntityData.m_135353_(AbstractFadingMageEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Starts at 1 and, through setFadeOpacity, is always stored clamped to the range 0 to 1.
     */
    private static final EntityDataAccessor<Float> FADE_OPACITY = SynchedEntityData.m_135353_(AbstractFadingMageEntity.class, EntityDataSerializers.f_135029_);

    // Lore dialogue state
    protected int dialogueIndex = 0;
    /**
     * Drops by one each tick; interaction advances dialogue or opens trading only at or below
     * zero. It is not saved, so it is zero after loading.
     */
    private int dialogueCooldown = 0;

    // Despawn duration in ticks (5 seconds = 100 ticks)
    private static final int DESPAWN_DURATION = 100;

    // Merchant data
    @Nullable
    private Player tradingPlayer;
    @Nullable
    protected MerchantOffers offers;
    /**
     * lastRestockGameTime and numberOfRestocksToday are handed to serializeMerchant on save
     * together with the offers.
     */
    private long lastRestockGameTime;
    protected int numberOfRestocksToday;
    private long lastRestockCheckDayTime;

    // Animation cache
    private final RawAnimation idle = RawAnimation.begin().thenLoop("fading_mage_idle");
    /**
     * Played once rather than looped, and chosen by the animation predicate while the despawn flag
     * is set.
     */
    private final RawAnimation counterspelled = RawAnimation.begin().thenPlay("fading_mage_counterspelled");

    public AbstractFadingMageEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super((EntityType) type, level);
        m_21530_();
    }

    // Abstract method for lore dialogue (to be implemented by subclasses)
    protected abstract List<Component> getLoreDialogue();

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Both entries start at their resting values: not despawning and fully opaque.
        this.f_19804_.m_135372_(DESPAWN_TRIGGERED, false);
        this.f_19804_.m_135372_(FADE_OPACITY, 1.0F);
    }

    public boolean isDespawnTriggered() {
        return this.f_19804_.m_135370_(DESPAWN_TRIGGERED);
    }

    public float getFadeOpacity() {
        return this.f_19804_.m_135370_(FADE_OPACITY);
    }

    private void setFadeOpacity(float opacity) {
        // Example: 1.3 is stored as 1.0 and -0.2 as 0.0.
        this.f_19804_.m_135381_(FADE_OPACITY, Math.max(0.0f, Math.min(1.0f, opacity)));
    }

    @Override
    protected void m_8099_() {
        // Only the goal of facing the trading player is registered, at priority 0; the
        // superclass's goals are not added because super is not called.
        this.f_21345_.m_25352_(0, new FocusOnTradingPlayerGoal(this));
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (source.m_269533_(DamageTypeTags.f_268738_)) {
            // Damage in this tag removes the mage outright; all other damage is ignored
            this.m_146870_();
            return true;
        }
        return false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Counts down on both sides, though only the server-side interaction path reads it.
        if (this.dialogueCooldown > 0) this.dialogueCooldown--;

        // Despawn logic, on both sides so the client's tornado follows the timer
        {
            if (this.isDespawnTriggered()) {
                // The first tick that sees the flag only arms the timer at 100, so removal comes
                // 101 ticks later: tick 1 sets 100, ticks 2 to 101 count down to 0 and tick 101
                // removes the entity.
                if (this.despawnTimer < 0) {
                    // First tick of despawn sequence
                    this.despawnTimer = DESPAWN_DURATION;
                } else if (this.despawnTimer > 0) {
                    // Continue despawn sequence
                    this.despawnTimer--;
                    updateFadeOpacity();

                    // Remove the entity once the timer runs out
                    if (this.despawnTimer == 0) {
                        this.m_146870_();
                    }
                }
            }
        }

        // Client-side particle effects
        if (this.m_9236_().f_46443_) {
            // The despawn tornado receives the current timer and the full duration on each client
            // tick.
            if (!isDespawnTriggered()) {
                // Normal idle particles
                FadingMageIdle.spawnFadingParticles(this, 0.12, 0.15, -0.12, 180, 1, 3);
            } else {
                // Despawn particle effects based on timer
                FadingMageDespawnSequence.spawnDespawnTornado(this, despawnTimer, DESPAWN_DURATION);
            }
        }
    }

    /**
     * A plain field rather than synced data, so client and server each arm it on their own first
     * tick that sees the flag; it is also saved to NBT.
     */
    private int despawnTimer = -1; // -1 means not started

    private void updateFadeOpacity() {
        // A negative timer means no countdown has started, so opacity is left alone.
        if (despawnTimer >= 0) {
            // Calculate opacity based on timer
            // 0-80 ticks (0-4s): fade from 100% to 50%  (slow)
            // 81-100 ticks (4-5s): fade from 50% to 0%    (fast)
            float progress = 1.0f - ((float) despawnTimer / DESPAWN_DURATION);
            float newOpacity;
            // Examples: timer 60 gives progress 0.4, phase-one progress 0.5 and opacity 0.75;
            // timer 20 gives progress 0.8 and opacity 0.5; timer 10 gives phase-two progress 0.5
            // and opacity 0.25; timer 0 gives opacity 0.
            if (progress <= 0.80f) {
                float phase1Progress = progress / 0.80f;
                newOpacity = 1.0f - (phase1Progress * 0.5f);
            } else {
                float phase2Progress = (progress - 0.80f) / 0.20f;
                newOpacity = 0.5f - (phase2Progress * 0.5f);
            }
            setFadeOpacity(newOpacity);
        }
    }

    @Override
    public void onAntiMagic(MagicData magicData) {
        // Only trigger despawn if not already triggered
        if (!this.isDespawnTriggered()) {
            // Setting the synced flag is enough; the tick method on each side sees it and starts
            // the countdown.
            this.f_19804_.m_135381_(DESPAWN_TRIGGERED, true);
        }
        // If already despawning, counterspell does nothing
    }

    @Override
    public boolean m_6087_() {
        return true; // Pickable
    }

    public boolean m_6094_() {
        return false; // Not pushable
    }

    public boolean m_5829_() {
        return true; // Has a solid collision box
    }

    protected boolean m_8028_() {
        return false; // Does not despawn in peaceful
    }

    public boolean m_21532_() {
        return true; // Always persistent
    }

    @Override
    public Optional<SoundEvent> getAngerSound() {
        return Optional.of(TravelopticsSounds.SPECTRAL_BLINK_FAILED.get());
    }

    // Merchant trade helpers
    protected Collection<MerchantOffer> pickRandomOffers(List<VillagerTrades.ItemListing> pool, int minTrades, int maxTrades) {
        Set<Integer> set = Sets.newHashSet();
        int tradeCount = this.f_19796_.m_216332_(minTrades, maxTrades);

        // At most ten index draws are made and repeats collapse in the set, so the result can hold
        // fewer offers than tradeCount. Example: tradeCount 3 with draws 2, 2, 5, 1 stops after
        // four draws holding indices 1, 2 and 5; offers follow the set's iteration order, not the
        // draw order.
        for (int i = 0; i < 10 && set.size() < tradeCount; ++i) {
            set.add(this.f_19796_.m_188503_(pool.size()));
        }

        Collection<MerchantOffer> offers = new ArrayList<>();
        for (Integer index : set) {
            offers.add(pool.get(index).m_213663_(this, this.f_19796_));
        }
        return offers;
    }

    /**
     * Unlike pickRandomOffers, every listing in the pool becomes an offer, in list order.
     */
    protected Collection<MerchantOffer> createGuaranteedOffers(List<VillagerTrades.ItemListing> pool) {
        Collection<MerchantOffer> offers = new ArrayList<>();
        for (VillagerTrades.ItemListing listing : pool) {
            offers.add(listing.m_213663_(this, this.f_19796_));
        }
        return offers;
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Off-hand interactions skip straight to the superclass.
        if (hand == InteractionHand.MAIN_HAND) {
            // Lore dialogue
            List<Component> dialogue = getLoreDialogue();
            // While unread lines remain, every main-hand click on the server returns SUCCESS even
            // during the cooldown, so such clicks are consumed without advancing, and trading
            // stays closed until dialogueIndex reaches the list size.
            if (!this.m_9236_().f_46443_ && this.dialogueIndex < dialogue.size()) {
                if (this.dialogueCooldown <= 0) {
                    // The chime and the index advance happen even when the player is not a
                    // ServerPlayer; only the message needs one.
                    if (player instanceof ServerPlayer sp) {
                        TravelopticsMessages.sendDialogue(
                                sp,
                                "traveloptics:fading_mage",
                                dialogue.get(this.dialogueIndex),
                                160
                        );
                    }
                    // Per-line chime: one of two tones
                    SoundEvent chime = this.f_19796_.m_188499_()
                            ? TravelopticsSounds.SPIRIT_POINTS_THRESHOLD_ONE.get()
                            : TravelopticsSounds.SPIRIT_POINTS_THRESHOLD_TWO.get();
                    float pitch = 0.8f + this.f_19796_.m_188501_() * 0.2f;
                    this.m_5496_(chime, 1.0f, pitch);
                    this.dialogueIndex++;
                    this.dialogueCooldown = 10; // shorter guard for multi-line sequences
                    // Example with three lines: clicks move the index 0 to 1 to 2 with a 10-tick
                    // guard between them, and the third click reaches 3 and sets 15 instead, so
                    // the first trading click must wait 15 ticks.
                    if (this.dialogueIndex >= dialogue.size()) {
                        // After the last line, require a brief pause before trading opens.
                        this.dialogueCooldown = 15;
                    }
                }
                return InteractionResult.SUCCESS;
            }

            // After lore: merchant functionality (only if trades exist)
            if (!this.m_9236_().f_46443_ && this.dialogueCooldown <= 0) {
                // With no offers the click falls through to the superclass.
                boolean noTrades = m_6616_().isEmpty();
                if (!noTrades) {
                    // A due restock runs before trading starts, so the player is shown the
                    // restocked offers.
                    if (this.shouldRestock()) {
                        this.restock();
                    }
                    this.startTrading(player);
                    return InteractionResult.SUCCESS;
                }
            }
        }
        return super.m_6071_(player, hand);
    }

    private void startTrading(Player pPlayer) {
        // The trading player is recorded before the offers are opened to them.
        this.m_7189_(pPlayer);
        this.m_45301_(pPlayer, this.m_5446_(), 0);
    }

    public int getRestocksToday() {
        return this.numberOfRestocksToday;
    }

    public void setRestocksToday(int restocks) {
        this.numberOfRestocksToday = restocks;
    }

    public long getLastRestockGameTime() {
        return this.lastRestockGameTime;
    }

    public void setLastRestockGameTime(long time) {
        this.lastRestockGameTime = time;
    }

    public long getLastRestockCheckDayTime() {
        return this.lastRestockCheckDayTime;
    }

    public void setLastRestockCheckDayTime(long time) {
        this.lastRestockCheckDayTime = time;
    }

    public void m_7189_(@Nullable Player pTradingPlayer) {
        this.tradingPlayer = pTradingPlayer;
    }

    public Player m_7962_() {
        return this.tradingPlayer;
    }

    public void m_6255_(MerchantOffers pOffers) {
        // Read-only offers
    }

    @Override
    protected boolean m_6107_() {
        // True whenever the superclass says so, and also while trading.
        return super.m_6107_() || this.isTrading();
    }

    public void m_6996_(MerchantOffer pOffer) {
        pOffer.m_45374_();
        // Resets the same counter that m_7713_ checks below.
        this.f_21363_ = -this.m_8100_();
    }

    public void m_7713_(ItemStack pStack) {
        // The sound plays only on the server and only once the counter exceeds its reset value by
        // more than 20; playing resets it, so repeated calls within that span are silent.
        if (!this.m_9236_().f_46443_ && this.f_21363_ > -this.m_8100_() + 20) {
            this.f_21363_ = -this.m_8100_();
            this.m_5496_(this.getTradeUpdatedSound(!pStack.m_41619_()), this.m_6121_(), this.m_6100_());
        }
    }

    protected SoundEvent getTradeUpdatedSound(boolean pIsYesSound) {
        // A non-empty stack selects the first sound and an empty stack the second.
        return pIsYesSound ? ACSoundRegistry.DEEP_ONE_MAGE_ADMIRE.get() : TravelopticsSounds.SPECTRAL_BLINK_FAILED.get();
    }

    public SoundEvent m_7596_() {
        return TravelopticsSounds.SPECTRAL_BLINK_FAILED.get();
    }

    @Override
    public void m_7380_(CompoundTag pCompound) {
        super.m_7380_(pCompound);
        // Merchant offers and restock data are written first, then this class's own keys.
        serializeMerchant(pCompound, this.offers, this.lastRestockGameTime, this.numberOfRestocksToday);

        // Save dialogue index
        pCompound.m_128405_("FadingMageLoreDialogueIndex", this.dialogueIndex);

        // Save despawn state
        pCompound.m_128379_("DespawnTriggered", this.isDespawnTriggered());
        // The timer is saved as it stands, so a save taken mid-countdown resumes from the same
        // tick; -1 is saved when no countdown has started.
        pCompound.m_128405_("DespawnTimer", this.despawnTimer);
        pCompound.m_128350_("FadeOpacity", this.getFadeOpacity());
    }

    @Override
    public void m_7378_(CompoundTag pCompound) {
        super.m_7378_(pCompound);
        // Offers come back through the callback rather than as a return value.
        deserializeMerchant(pCompound, c -> this.offers = c);

        // Load dialogue index
        if (pCompound.m_128441_("FadingMageLoreDialogueIndex")) {
            this.dialogueIndex = pCompound.m_128451_("FadingMageLoreDialogueIndex");
        }

        // Load despawn state
        if (pCompound.m_128441_("DespawnTriggered")) {
            // Restoring the flag together with the timer lets a loaded mage keep fading from where
            // it stopped instead of restarting; opacity is clamped again on load.
            this.f_19804_.m_135381_(DESPAWN_TRIGGERED, pCompound.m_128471_("DespawnTriggered"));
        }
        if (pCompound.m_128441_("DespawnTimer")) {
            this.despawnTimer = pCompound.m_128451_("DespawnTimer");
        }
        if (pCompound.m_128441_("FadeOpacity")) {
            this.setFadeOpacity(pCompound.m_128457_("FadeOpacity"));
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // A single controller with zero transition ticks; its predicate picks the animation on
        // every evaluation.
        controllerRegistrar.add(new AnimationController[]{new AnimationController(this, "idle", 0, this::animationPredicate)});
    }

    private PlayState animationPredicate(AnimationState<?> event) {
        if (this.isDespawnTriggered()) {
            // Play counterspelled animation
            event.getController().setAnimation(this.counterspelled);
        } else {
            // Play idle animation
            event.getController().setAnimation(this.idle);
        }
        // CONTINUE keeps the controller running in both states.
        return PlayState.CONTINUE;
    }

    public boolean shouldBeExtraAnimated() {
        return false;
    }

    public boolean shouldAlwaysAnimateHead() {
        return false;
    }

}
