// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla sounds the mod plays; each registers itself when this class loads (ids not known are named by field). */
public final class SoundEvents {
    public static final SoundEvent f_11852_ = register("entity.enderman.teleport");
    public static final SoundEvent f_11860_ = register("block.end_gateway.spawn");
    public static final SoundEvent f_11871_ = register("f_11871_");
    public static final SoundEvent f_11874_ = register("f_11874_");
    public static final SoundEvent f_11880_ = register("f_11880_");
    public static final SoundEvent f_11913_ = register("entity.generic.explode");
    public static final SoundEvent f_11943_ = register("entity.fox.aggro");
    public static final SoundEvent f_11944_ = register("entity.fox.ambient");
    public static final SoundEvent f_11949_ = register("entity.fox.screech");
    public static final SoundEvent f_11950_ = register("entity.fox.sleep");
    public static final SoundEvent f_11951_ = register("entity.fox.sniff");
    public static final SoundEvent f_12388_ = register("f_12388_");
    public static final SoundEvent f_12496_ = register("f_12496_");
    public static final SoundEvent f_12563_ = register("f_12563_");
    public static final SoundEvent f_144057_ = register("f_144057_");
    public static final SoundEvent f_144179_ = register("f_144179_");
    public static final SoundEvent f_144242_ = register("f_144242_");
    public static final Holder.Reference<SoundEvent> f_12209_ = registerForHolder("f_12209_");
    public static final Holder.Reference<SoundEvent> f_12218_ = registerForHolder("f_12218_");
    public static final Holder.Reference<SoundEvent> f_12490_ = registerForHolder("ui.button.click");

    private static SoundEvent register(String name) {
        return registerForHolder(name).m_203334_();
    }

    private static Holder.Reference<SoundEvent> registerForHolder(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        return BuiltInRegistries.SOUND_EVENT.register(id, SoundEvent.m_262824_(id));
    }
}
