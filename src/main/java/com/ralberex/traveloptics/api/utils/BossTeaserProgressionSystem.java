package com.ralberex.traveloptics.api.utils;

import com.ralberex.traveloptics.init.TravelopticsSchools;
import com.ralberex.traveloptics.entity.visual.TOScreenShakeEntity;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.init.TravelopticsSounds;
import com.ralberex.traveloptics.util.TravelopticsColors;

import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Boss Teaser Progression System
 *
 * Triggers specific boss dialogue messages when players cast spells of matching schools
 * in the correct sequential order. Each stage can also advance by random chance on any spell cast.
 * Once all spell messages have been seen, waking up triggers the final teaser.
 */
@Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BossTeaserProgressionSystem {
    /**
     * One shared generator serves every player, both for the random progress roll and for picking
     * which line of a stage is shown.
     */
    private static final Random RANDOM = new Random();
    /**
     * The stage is stored under this key in the player's persistent data, so renaming it restarts
     * every player at stage 0. Stages 0-4 each wait for a school, 5 waits for waking up, and 6
     * means finished.
     */
    private static final String NBT_KEY = "TravelopticsBossTeaserProgress";
    /**
     * The cooldown runs from the last message actually sent, not from the last cast. Timestamps
     * live only in the static map below, not in persistent data. After a restart every player is
     * off cooldown but keeps their stage.
     */
    private static final int MESSAGE_COOLDOWN_TICKS = 6000; // 5 minutes (300 seconds * 20 ticks)

    // Track when each player last received a message
    private static final Map<UUID, Long> lastMessageTickMap = new HashMap<>();
    /**
     * Random Progress System Configuration
     */
    private static final float RANDOM_PROGRESS_CHANCE = 0.10f; // 10% chance per spell cast

    // Background colors with 50% opacity
    private static final int BG_EVOCATION = TravelopticsColors.rgbToARGB(0x8B8B8B, 0.5f);

    private static final int BG_ELDRITCH = TravelopticsColors.rgbToARGB(0x024050, 0.5f);
    private static final int BG_FIRE = TravelopticsColors.rgbToARGB(0xFF6600, 0.5f);
    private static final int BG_WATER = TravelopticsColors.rgbToARGB(0x1E90FF, 0.5f);
    private static final int BG_NATURE = TravelopticsColors.rgbToARGB(0x228B22, 0.5f);

    // Message sets for each school
    private static final String[] INVENTOR_MESSAGES = {
            "BMSL-01 went chaos... we can’t stabilize it!",
            "Forget the data— just get out!",
            "If we can't destroy it, we'll bury it... deep",
            "It’s speaking... how is it speaking!?",
            "No... no, it’s learning. It knows we made it wrong",
            "We wanted to create life, not offend it..."

    };
    private static final String[] NIGHTWARDEN_MESSAGES = {

            "Her balance is fading... I NEED TO DO SOMETHING!!",
            "The elements... they're tearing her apart again",
            "If I fail her... she'll suffer alone...",
            "Za.... resist it! You’re not meant for this pain!",
            "She’s losing herself..."
    };
    // FIRE - 3rd message
    private static final String[] CREATURE_1_MESSAGES = {

            "BURNING— IT HURTS—",
            "Flames inside... they won’t die... THEY WON’T DIE!",
            "He said I was beautiful... now I’m just ashes...",
            "Every breath ignites me again... again... again!"

    };
    // WATER - 4th message
    private static final String[] CREATURE_2_MESSAGES = {
            "Drowning again... no air... no light...",
            "The tide keeps pulling me under...",
            "Everything’s so heavy... I can’t breathe...",
            "It’s cold... so cold... I can’t feel where I end...",
            "If I sink deep enough... will the hunger stop?"
    };
    // NATURE - 5th message
    private static final String[] CREATURE_3_MESSAGES = {
            "Why won't it stop growing— MAKE IT STOPPP!!!",
            "I wanted to be alive... not this...",
            "The vines feed... even when I scream..."
    };

    /**
     * Handles spell casting events for boss teaser progression
     */
    @SubscribeEvent
    public static void onSpellCast(SpellOnCastEvent event) {
        // Non-player casters are ignored, because the stage storage and the boss message both need
        // a server player.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Get player UUID for tracking cooldowns
        UUID playerUUID = player.m_20148_();

        // Get the current progression stage
        int currentStage = getTeaserStage(player);
        // Stage 6 is written only after the wake-up teaser, so this ends all casting work for the
        // player. Any larger stored value is treated the same way.
        if (currentStage >= 6) {
            return; // Already seen all messages
        }

        // This value is read once and used twice: for the cooldown check and as the new cooldown
        // stamp.
        long currentTick = player.m_9236_().m_46467_();

        // Get school of the spell that was cast
        SchoolType school = event.getSchoolType();

        // Determine which message set to use based on current stage order
        boolean shouldProgress = false;
        // A null message and colour 0 mean "nothing to send". The send block below needs both
        // shouldProgress and a non-null message.
        String message = null;
        int backgroundColor = 0;

        // Messages are limited by a per-player cooldown
        boolean onCooldown = lastMessageTickMap.containsKey(playerUUID) &&
                (currentTick - lastMessageTickMap.get(playerUUID)) < MESSAGE_COOLDOWN_TICKS;

        if (!onCooldown) {
            // Each stage accepts only its own school, in the fixed order evocation, eldritch,
            // fire, aqua, nature. Casting a later stage's school early does not skip ahead. A
            // stored value outside 0-5 matches no case here or below, so nothing is sent.
            switch (currentStage) {
                case 0: // Looking for INVENTOR (EVOCATION)
                    if (school.equals(SchoolRegistry.EVOCATION.get())) {
                        shouldProgress = true;
                        message = getRandomMessage(INVENTOR_MESSAGES);
                        backgroundColor = BG_EVOCATION;
                    }
                    break;

                case 1: // Looking for NIGHTWARDEN (ELDRITCH)
                    if (school.equals(SchoolRegistry.ELDRITCH.get())) {
                        shouldProgress = true;
                        message = getRandomMessage(NIGHTWARDEN_MESSAGES);
                        backgroundColor = BG_ELDRITCH;
                    }
                    break;

                case 2: // Looking for 1st CREATURE (FIRE)
                    if (school.equals(SchoolRegistry.FIRE.get())) {
                        shouldProgress = true;
                        message = getRandomMessage(CREATURE_1_MESSAGES);
                        backgroundColor = BG_FIRE;
                    }
                    break;

                case 3: // Looking for 2nd CREATURE (WATER)
                    // Unlike the other stages, this school comes from TravelopticsSchools rather
                    // than SchoolRegistry.
                    if (school.equals(TravelopticsSchools.AQUA.get())) {
                        shouldProgress = true;
                        message = getRandomMessage(CREATURE_2_MESSAGES);
                        backgroundColor = BG_WATER;
                    }
                    break;

                case 4: // Looking for 3rd CREATURE (NATURE)
                    if (school.equals(SchoolRegistry.NATURE.get())) {
                        shouldProgress = true;
                        message = getRandomMessage(CREATURE_3_MESSAGES);
                        backgroundColor = BG_NATURE;
                    }
                    break;

                // Returning here also skips the random roll below, so stage 5 can only end by
                // waking up.
                case 5: // All spell messages seen, waiting for the player to wake up
                    return;
            }
        }
        // Random progression system (10% chance)
        if (!shouldProgress && !onCooldown && RANDOM.nextFloat() < RANDOM_PROGRESS_CHANCE) {
            // This is reached only off cooldown, after a cast that did not match the stage's
            // school. The message shown belongs to the current stage, whatever school was cast. So
            // a matching school always advances, and any other school advances on about one cast
            // in ten.
            shouldProgress = true;

            // Get the message based on current stage
            switch (currentStage) {
                case 0: // INVENTOR
                    message = getRandomMessage(INVENTOR_MESSAGES);
                    backgroundColor = BG_EVOCATION;
                    break;
                case 1: // NIGHTWARDEN
                    message = getRandomMessage(NIGHTWARDEN_MESSAGES);
                    backgroundColor = BG_ELDRITCH;
                    break;
                case 2: // CREATURE 1
                    message = getRandomMessage(CREATURE_1_MESSAGES);
                    backgroundColor = BG_FIRE;
                    break;
                case 3: // CREATURE 2
                    message = getRandomMessage(CREATURE_2_MESSAGES);
                    backgroundColor = BG_WATER;
                    break;
                case 4: // CREATURE 3
                    message = getRandomMessage(CREATURE_3_MESSAGES);
                    backgroundColor = BG_NATURE;
                    break;
            }
        }

        // If we found a matching school and message, send it and advance progress
        if (shouldProgress && message != null) {
            // Send the boss message
            Component messageComponent = Component.m_237113_(message)
                    .m_130940_(ChatFormatting.WHITE);

            // The cooldown stamp and the stage advance happen only after a message is sent. A
            // missed match or roll leaves both untouched.
            TravelopticsMessages.sendBossMessage(
                    player,
                    messageComponent,
                    backgroundColor,
                    140, // 7 seconds
                    false,
                    true
            );

            // Update cooldown timestamp
            lastMessageTickMap.put(playerUUID, currentTick);

            // Advance the progression stage
            advanceStage(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerWakeUp(PlayerWakeUpEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        if (event.getEntity().m_9236_().m_5776_()) {
            return; // Only server-side messages
        }

        // Only stage 5 reacts. Earlier stages ignore waking up, and stage 6 stops the teaser from
        // playing twice.
        int currentStage = getTeaserStage(player);

        // Only trigger once all spell messages have been seen
        if (currentStage == 5) {
            // Send title
            player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(
                    Component.m_237113_("H U N G E R .......")
                            .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD)
            ));
            // The title fades in over 10 ticks, stays for 80 and fades out over 10, so it is on
            // screen for about 5 seconds at 20 ticks per second.
            player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 80, 10));
            // Apply blindness effect
            player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 160, 0, false, false, false));

            // Play sound
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    TravelopticsSounds.HER.get(),
                    SoundSource.MASTER, 2.0f, 1.0f);
            // Screen shake effect
            TOScreenShakeEntity.createScreenShake(
                    player.m_9236_(),
                    player.m_20182_(),
                    12.0f,
                    0.175f,
                    40,
                    15,
                    20,
                    false
            );

            // Update stage to completed
            setTeaserCompleted(player);
        }
    }

    /**
     * Gets a random message from the given array
     */
    private static String getRandomMessage(String[] messages) {
        // The array must not be empty, because Random.nextInt(0) throws IllegalArgumentException.
        return messages[RANDOM.nextInt(messages.length)];
    }

    /**
     * Gets the current teaser progress stage for a player
     */
    private static int getTeaserStage(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();

        if (!data.m_128441_(NBT_KEY)) {
            return 0; // Start with first message
        }

        return data.m_128451_(NBT_KEY);
    }

    /**
     * Advances the teaser progression stage for a player
     */
    private static void advanceStage(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        int currentStage = data.m_128451_(NBT_KEY);
        // The cap at 5 means casting alone can never finish the teaser; only setTeaserCompleted
        // writes 6.
        int nextStage = Math.min(currentStage + 1, 5); // Max stage is 5 (waiting for wake-up)
        data.m_128405_(NBT_KEY, nextStage);
    }

    /**
     * Sets the teaser as completed (all 6 messages seen)
     */
    private static void setTeaserCompleted(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        // Once 6 is stored, both handlers return without effect for this player.
        data.m_128405_(NBT_KEY, 6); // 6 means completed (all messages seen)
    }
}
