package com.ralberex.traveloptics.entity.mobs.void_tome;

import com.ralberex.traveloptics.api.entity.ai.ComboWizardAttackGoal;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;

import net.minecraft.world.phys.Vec3;

/**
 * Combo goal for Void Tome
 */
public class VoidTomeComboGoal extends ComboWizardAttackGoal {

    /**
     * Ticks left before the strafe direction may flip again; set to 15 after each flip.
     */
    private int strafeSwitchCooldown = 0;
    private Vec3 lastTargetVelocity = Vec3.f_82478_;

    /**
     * Flying is switched on once here, before any movement tick runs.
     */
    public VoidTomeComboGoal(IMagicEntity spellCastingMob, double pSpeedModifier, int pAttackIntervalMin, int pAttackIntervalMax) {
        super(spellCastingMob, pSpeedModifier, pAttackIntervalMin, pAttackIntervalMax);
        setIsFlying(); // Enable flying
    }


    @Override
    protected void doMovement(double distanceSquared) {
        double speedMultiplier = this.spellCastingMob.isCasting() ? .75f : 1.0f;
        double strafeSpeed = this.movementSpeed() * speedMultiplier;

        this.mob.m_21391_(target, 30.0f, 30.0f);
        // Keep tracking the last target velocity in case we need it
        Vec3 predictedVelocity = this.target.m_20184_();

        // Smoothly update the tracked velocity
        lastTargetVelocity = lastTargetVelocity.m_82490_(0.8).m_82549_(predictedVelocity.m_82490_(0.2));

        // Holds position and strafes only inside the attack radius, and only after the target has
        // been seen for at least 5 ticks; otherwise the else branch runs.
        if (distanceSquared < attackRadiusSqr && seeTime >= 5) {
            this.mob.m_21573_().m_26573_();

            // While the cooldown runs, strafeTime does not advance. After that, strafeTime must
            // pass 25, then each tick has a 10% chance to flip, which resets strafeTime and starts
            // 15 ticks of cooldown.
            if (strafeSwitchCooldown > 0) {
                strafeSwitchCooldown--;
            } else if (++this.strafeTime > 25 && this.mob.m_217043_().m_188500_() < 0.1) {
                this.strafingClockwise = !this.strafingClockwise;
                this.strafeTime = 0;
                this.strafeSwitchCooldown = 15;
            }

            Vec3 toTarget = new Vec3(this.target.m_20185_() - this.mob.m_20185_(), 0, this.target.m_20189_() - this.mob.m_20189_());
            // A zero vector is left unnormalized, so when the mob is straight above or below the
            // target, perp and forwardOffset are zero too.
            if (toTarget.m_82556_() != 0) {
                toTarget = toTarget.m_82541_();
            }
            Vec3 perp = new Vec3(-toTarget.f_82481_, 0, toTarget.f_82479_);

            double currentDistance = new Vec3(this.target.m_20185_() - this.mob.m_20185_(), 0, this.target.m_20189_() - this.mob.m_20189_()).m_82553_();
            double desiredDistance = 10.0;
            // Places the point desiredDistance (10) blocks back from the target toward the mob,
            // along the mob-to-target line, whatever the current distance.
            Vec3 forwardOffset = toTarget.m_82490_(-desiredDistance);

            // Within half the attack radius (a quarter of its square) this is -0.2, otherwise 0.1,
            // then times speedModifier. With speedModifier 1 and the x10 below, that is a 2-block
            // shift one way or 1 block the other.
            float dynamicStrafeOffset = ((distanceSquared < attackRadiusSqr * 0.25) ? -1.0f : 0.5f) * 0.2f;
            dynamicStrafeOffset *= (float) this.speedModifier; // Using speedModifier from parent

            Vec3 strafeVec = perp.m_82490_(dynamicStrafeOffset * 10.0F);

            // Predict where the target will be
            Vec3 predictionOffset = lastTargetVelocity.m_82490_(5.0);

            Vec3 desiredPos = this.target.m_20182_()
                    .m_82549_(forwardOffset)
                    .m_82549_(strafeVec)
                    .m_82549_(predictionOffset)
                    .m_82520_(0, 2.0, 0); // Keep 2 blocks above for flying

            this.mob.m_21566_().m_6849_(desiredPos.f_82479_, desiredPos.f_82480_, desiredPos.f_82481_, this.speedModifier);

            if (this.mob.f_19862_ && this.mob.m_217043_().m_188501_() < 0.1F) {
                tryJump();
            }
        } else if (this.mob.f_19797_ % 5 == 0) {
            // When not in optimal range, still try to flank using predictive positioning
            Vec3 predictedPos = this.target.m_20182_().m_82549_(lastTargetVelocity.m_82490_(3.0));
            this.mob.m_21566_().m_6849_(predictedPos.f_82479_, predictedPos.f_82480_ + 2.0, predictedPos.f_82481_, this.speedModifier); // Using speedModifier from parent
        }
    }
}
