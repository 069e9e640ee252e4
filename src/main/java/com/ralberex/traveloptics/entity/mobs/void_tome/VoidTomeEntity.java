/*
 * Spell-casting mob, flagged with no gravity in its constructor, that targets whoever hurts it and
 * otherwise the nearest player, and moves by VoidTomeComboGoal. It plays a single looping idle
 * animation through one controller, whatever state it is in.
 */
package com.ralberex.traveloptics.entity.mobs.void_tome;

import io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob.AbstractSpellCastingMob;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * A floating spell tome that hunts players, circling them with VoidTomeComboGoal.
 */
public class VoidTomeEntity extends AbstractSpellCastingMob {
    /**
     * One animation object built per instance and reused by the controller each frame.
     */
    private final RawAnimation idle = RawAnimation.begin().thenLoop("idle");

    public VoidTomeEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    /**
     * Starts from the base mob attributes and overrides three of them with 30, 0.3 and 32.
     */
    public static AttributeSupplier.Builder prepareAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 30.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22277_, 32.0);
    }

    @Override
    protected void m_8099_() {
        // Priority 0 ranks it ahead of the combo goal.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Speed 1.0 with 40 and 60 as the goal's two timing values; all four spell lists are
        // empty, so the goal is given no spells to cast.
        this.f_21345_.m_25352_(2, new VoidTomeComboGoal(this, 1.0, 40, 60).setSpells(List.of(), List.of(), List.of(), List.of()));
        // Revenge targeting has priority 1 and beats player targeting at 2; true makes the player
        // goal require line of sight.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        // A transition of 0 ticks switches at once; returning CONTINUE every frame means the idle
        // loop never stops.
        registrar.add(new AnimationController<>(this, "idle", 0, state -> {
            state.getController().setAnimation(idle);
            return PlayState.CONTINUE;
        }));
    }
}
