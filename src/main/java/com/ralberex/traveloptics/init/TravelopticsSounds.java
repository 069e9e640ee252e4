/*
 * Registers the mod's sound events with Forge under the traveloptics namespace. Each constant is
 * built while the class initializes: it calls the private register, which adds a named supplier to
 * SOUNDS and returns a RegistryObject handle. The public register then attaches SOUNDS to the mod
 * event bus. Forge runs the suppliers only when the sound registry event fires, so a handle's
 * get() works only after that event; code elsewhere reaches these handles through method
 * references, such as TSUNAMI_CAST::get wrapped in a LazyOptional, so the lookup waits until the
 * value is needed.
 */
package com.ralberex.traveloptics.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Every sound event of the mod. Each id is the constant's name in lower case, and the matching
 * entry in sounds.json names the sound files.
 */
public class TravelopticsSounds {
    /**
     * Must stay declared above every constant. Java runs static initializers in source order, so a
     * constant placed above it would call register while SOUNDS is still null and the class would
     * fail to load.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "traveloptics");

    /**
     * Each initializer below calls the private register once. The string is the registry path, so
     * it must be unique within SOUNDS, since a second entry with the same name is rejected. It
     * must also be a valid resource path (lower case letters, digits, underscores and a few other
     * characters), or building the ResourceLocation throws. Entries with similar names, such as
     * ZAEVORATH_LONG_ROAR_2 and ZAEVORATH_LONG_ROAR_V2, are still separate sounds with separate
     * ids.
     */
    public static final RegistryObject<SoundEvent> ABYSSAL_STRIKE_TRIGGER = register("abyssal_strike_trigger");
    public static final RegistryObject<SoundEvent> ACID_RAIN_ACTIVE = register("acid_rain_active");
    public static final RegistryObject<SoundEvent> BOSS_ATTACK_WARNING = register("boss_attack_warning");
    public static final RegistryObject<SoundEvent> BOSS_BREAK = register("boss_break");
    public static final RegistryObject<SoundEvent> CATALYTIC_SAWBLADE_LAUNCH_ALL = register("catalytic_sawblade_launch_all");
    public static final RegistryObject<SoundEvent> CATALYTIC_SAWBLADE_LAUNCH_AQUA = register("catalytic_sawblade_launch_aqua");
    public static final RegistryObject<SoundEvent> CATALYTIC_SAWBLADE_LAUNCH_FIRE = register("catalytic_sawblade_launch_fire");
    public static final RegistryObject<SoundEvent> CATALYTIC_SAWBLADE_LAUNCH_NATURE = register("catalytic_sawblade_launch_nature");
    public static final RegistryObject<SoundEvent> CONFLUCT_LASER_CHARGE = register("confluct_laser_charge");
    public static final RegistryObject<SoundEvent> CONFLUCT_LASER_SHOOT = register("confluct_laser_shoot");
    public static final RegistryObject<SoundEvent> CONFLUCT_SWIPE_MECHANICAL = register("confluct_swipe_mechanical");
    public static final RegistryObject<SoundEvent> FLAMES_REBORN_REVIVE = register("flames_reborn_revive");
    public static final RegistryObject<SoundEvent> HER = register("her");
    public static final RegistryObject<SoundEvent> HYDROSHOT_IMPACT = register("hydroshot_impact");
    public static final RegistryObject<SoundEvent> LAMENT_OF_THE_MOON_ACID_START = register("lament_of_the_moon_acid_start");
    public static final RegistryObject<SoundEvent> LAMENT_OF_THE_MOON_FIRE_START = register("lament_of_the_moon_fire_start");
    public static final RegistryObject<SoundEvent> LAMENT_OF_THE_MOON_LOOP = register("lament_of_the_moon_loop");
    public static final RegistryObject<SoundEvent> MANIFESTATION_CHANGE = register("manifestation_change");
    public static final RegistryObject<SoundEvent> NIGHTWARDEN_SWING_HEAVY = register("nightwarden_swing_heavy");
    public static final RegistryObject<SoundEvent> RADIOACTIVE_TREE_DISSOLVE = register("radioactive_tree_dissolve");
    public static final RegistryObject<SoundEvent> RECKONING_OF_THE_ETERNAL_HUNGER_LOOP = register("reckoning_of_the_eternal_hunger_loop");
    public static final RegistryObject<SoundEvent> SPECTRAL_BLINK_FAILED = register("spectral_blink_failed");
    public static final RegistryObject<SoundEvent> SPECTRAL_BLINK_SUCCESS = register("spectral_blink_success");
    public static final RegistryObject<SoundEvent> SPIRIT_POINTS_THRESHOLD_ONE = register("spirit_points_threshold_one");
    public static final RegistryObject<SoundEvent> SPIRIT_POINTS_THRESHOLD_TWO = register("spirit_points_threshold_two");
    public static final RegistryObject<SoundEvent> SUPERNOVA_EXPLODE = register("supernova_explode");
    public static final RegistryObject<SoundEvent> TIDAL_GRASP_SMACK = register("tidal_grasp_smack");
    public static final RegistryObject<SoundEvent> TSUNAMI_CAST = register("tsunami_cast");
    public static final RegistryObject<SoundEvent> WILHELM_SCREAM = register("wilhelm_scream");
    public static final RegistryObject<SoundEvent> ZAEVORATH_BITE = register("zaevorath_bite");
    public static final RegistryObject<SoundEvent> ZAEVORATH_BURROW_STRIKE_LOOP = register("zaevorath_burrow_strike_loop");
    public static final RegistryObject<SoundEvent> ZAEVORATH_CATALYTIC_BEAM_NOROAR_AQUA = register("zaevorath_catalytic_beam_noroar_aqua");
    public static final RegistryObject<SoundEvent> ZAEVORATH_CATALYTIC_BEAM_NOROAR_FIRE = register("zaevorath_catalytic_beam_noroar_fire");
    public static final RegistryObject<SoundEvent> ZAEVORATH_CATALYTIC_BEAM_NOROAR_NATURE = register("zaevorath_catalytic_beam_noroar_nature");
    public static final RegistryObject<SoundEvent> ZAEVORATH_CATALYTIC_BEAM_ROAR_AQUA = register("zaevorath_catalytic_beam_roar_aqua");
    public static final RegistryObject<SoundEvent> ZAEVORATH_CATALYTIC_BEAM_ROAR_FIRE = register("zaevorath_catalytic_beam_roar_fire");
    public static final RegistryObject<SoundEvent> ZAEVORATH_CATALYTIC_BEAM_ROAR_NATURE = register("zaevorath_catalytic_beam_roar_nature");
    public static final RegistryObject<SoundEvent> ZAEVORATH_CATALYTIC_BLAST_AQUA = register("zaevorath_catalytic_blast_aqua");
    public static final RegistryObject<SoundEvent> ZAEVORATH_CATALYTIC_BLAST_FIRE = register("zaevorath_catalytic_blast_fire");
    public static final RegistryObject<SoundEvent> ZAEVORATH_CATALYTIC_BLAST_NATURE = register("zaevorath_catalytic_blast_nature");
    public static final RegistryObject<SoundEvent> ZAEVORATH_CATALYTIC_STRIKE_SEQUENCE = register("zaevorath_catalytic_strike_sequence");
    public static final RegistryObject<SoundEvent> ZAEVORATH_CHARGE_LASER = register("zaevorath_charge_laser");
    public static final RegistryObject<SoundEvent> ZAEVORATH_DEVOUR_END = register("zaevorath_devour_end");
    public static final RegistryObject<SoundEvent> ZAEVORATH_DEVOUR_INTERRUPTED = register("zaevorath_devour_interrupted");
    public static final RegistryObject<SoundEvent> ZAEVORATH_DEVOUR_ROAR = register("zaevorath_devour_roar");
    public static final RegistryObject<SoundEvent> ZAEVORATH_HEAD_SLAM = register("zaevorath_head_slam");
    public static final RegistryObject<SoundEvent> ZAEVORATH_HEAD_SWIPE = register("zaevorath_head_swipe");
    public static final RegistryObject<SoundEvent> ZAEVORATH_LONG_ROAR = register("zaevorath_long_roar");
    /**
     * Two distinct ids, zaevorath_long_roar_2 and zaevorath_long_roar_v2, so each needs its own
     * entry in sounds.json.
     */
    public static final RegistryObject<SoundEvent> ZAEVORATH_LONG_ROAR_2 = register("zaevorath_long_roar_2");
    public static final RegistryObject<SoundEvent> ZAEVORATH_LONG_ROAR_V2 = register("zaevorath_long_roar_v2");
    public static final RegistryObject<SoundEvent> ZAEVORATH_MUSIC_LOOP = register("zaevorath_music_loop");
    public static final RegistryObject<SoundEvent> ZAEVORATH_MUSIC_START = register("zaevorath_music_start");
    public static final RegistryObject<SoundEvent> ZAEVORATH_PHASE_CHANGE = register("zaevorath_phase_change");
    public static final RegistryObject<SoundEvent> ZAEVORATH_SHORT_GROWL = register("zaevorath_short_growl");
    public static final RegistryObject<SoundEvent> ZAEVORATH_SHORT_GROWL_TENSE = register("zaevorath_short_growl_tense");
    public static final RegistryObject<SoundEvent> ZAEVORATH_SHORT_ROAR = register("zaevorath_short_roar");
    public static final RegistryObject<SoundEvent> ZAEVORATH_SHORT_ROAR_2 = register("zaevorath_short_roar_2");
    public static final RegistryObject<SoundEvent> ZAEVORATH_STOMP = register("zaevorath_stomp");
    public static final RegistryObject<SoundEvent> ZAEVORATH_VERY_SHORT_GROWL = register("zaevorath_very_short_growl");

    /**
     * Variable range: the sound is heard as far as its volume carries.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        // The lambda holds the work until Forge's register event. At that point it builds the id
        // from the captured name; for example, "tsunami_cast" becomes traveloptics:tsunami_cast,
        // which is the key the client looks up in sounds.json. SoundEvent.m_262824_ is the factory
        // that the class comment describes.
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("traveloptics", name)));
    }

    /**
     * An overload picked by parameter type, apart from the private String version. Pass the mod
     * event bus while the mod is being constructed. If it is passed late or not at all, the
     * register event never reaches SOUNDS, and every handle's get() fails.
     */
    public static void register(IEventBus eventBus) {
        SOUNDS.register(eventBus);
    }
}
