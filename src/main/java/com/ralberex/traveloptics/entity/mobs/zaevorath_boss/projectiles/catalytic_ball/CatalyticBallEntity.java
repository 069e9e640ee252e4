/*
 * Defines a boss projectile whose element number (0, 1 or 2) selects its trail particles, its
 * impact effect and its colour. The element, a max-health damage factor, a scale and a screenshake
 * flag live in synced entity data, which gets defaults on creation and is written to and read back
 * from NBT. On hit, the server damages every living entity within the explosion radius that has
 * line of sight to a point above the impact. Damage falls off with squared distance. It then
 * applies the element's effect, sends an element-specific explosion particle packet, plays a
 * sound, can shake the screen, and hands off to discardHelper.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_ball;

import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.misc.IZaevorathDiscardable;
import com.ralberex.traveloptics.entity.visual.TOScreenShakeEntity;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.ralberex.traveloptics.network.AcidicExplosionParticlesPacket;
import com.ralberex.traveloptics.network.AquaExplosionParticlesPacket;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;
import com.github.L_Ender.cataclysm.client.particle.Options.CustomPoofParticleOptions;

import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.entity.spells.AbstractMagicProjectile;
import io.redspace.ironsspellbooks.network.particles.FieryExplosionParticlesPacket;
import io.redspace.ironsspellbooks.registries.MobEffectRegistry;
import io.redspace.ironsspellbooks.setup.PacketDistributor;
import io.redspace.ironsspellbooks.util.ParticleHelper;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class CatalyticBallEntity extends AbstractMagicProjectile implements IZaevorathDiscardable {
    /**
     * The four synced keys are registered once per class; m_8097_ must give each a starting value,
     * or the getters below would have nothing to read.
     */
    private static final EntityDataAccessor<Integer> ELEMENT = SynchedEntityData.m_135353_(CatalyticBallEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> HP_DAMAGE = SynchedEntityData.m_135353_(CatalyticBallEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> SCALE = SynchedEntityData.m_135353_(CatalyticBallEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> SCREENSHAKE = SynchedEntityData.m_135353_(CatalyticBallEntity.class, EntityDataSerializers.f_135035_);

    public CatalyticBallEntity(EntityType<? extends Projectile> entityType, Level level){
        super(entityType, level);
        this.m_20242_(true);
    }

    /**
     * Convenience constructor for spawning from a caster: it uses the registered entity type and
     * passes the shooter to m_5602_.
     */
    public CatalyticBallEntity(Level level, LivingEntity shooter){
        this(TravelopticsEntities.CATALYTIC_BALL.get(), level);
        m_5602_(shooter);
    }

    @Override
    protected void m_8097_(){
        super.m_8097_();
        // Defaults: element 0, no max-health damage, scale 1 and no screenshake; a projectile left
        // unconfigured behaves as element 0.
        this.f_19804_.m_135372_(ELEMENT, 0);
        this.f_19804_.m_135372_(HP_DAMAGE, 0f);
        this.f_19804_.m_135372_(SCALE, 1f);
        this.f_19804_.m_135372_(SCREENSHAKE, false);
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128405_("Element", this.getElement());
        compound.m_128350_("HpDamage", this.getHpDamage());
        compound.m_128350_("Scale", this.getScale());
        compound.m_128379_("Screenshake", isScreenshake());
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Each key is read only if present, so a tag missing a key keeps the default set in
        // m_8097_ rather than a zero value.
        if (compound.m_128441_("Element")) {
            this.setElement(compound.m_128451_("Element"));
        }
        if (compound.m_128441_("HpDamage")) {
            this.setHpDamage(compound.m_128457_("HpDamage"));
        }
        if (compound.m_128441_("Scale")) {
            this.setScale(compound.m_128457_("Scale"));
        }
        if(compound.m_128441_("Screenshake")){
            this.setScreenshake(compound.m_128471_("Screenshake"));
        }
    }

    public int getElement() {
        return f_19804_.m_135370_(ELEMENT);
    }

    public void setElement(int i) {
        f_19804_.m_135381_(ELEMENT, i);
    }

    public float getHpDamage() {
        return f_19804_.m_135370_(HP_DAMAGE);
    }

    /**
     * Clamped at 0 so a negative factor can never lower the flat damage in computeDamageFor.
     */
    public void setHpDamage(float d) {
            f_19804_.m_135381_(HP_DAMAGE, Math.max(0, d));
    }

    public float getScale() {
        return f_19804_.m_135370_(SCALE);
    }

    /**
     * Clamped to at least 0.01 so a zero or negative scale is never stored.
     */
    public void setScale(float scale) {
        f_19804_.m_135381_(SCALE, Math.max(0.01f, scale));
    }

    /**
     * Flat damage plus the target's m_21233_ value times the factor; for example damage 10, factor
     * 0.1 and a value of 20 give 10 + 2 = 12, before distance falloff.
     */
    private float computeDamageFor(LivingEntity entity){
        return this.damage + entity.m_21233_() * this.getHpDamage();
    }

    public boolean isScreenshake() {
        return f_19804_.m_135370_(SCREENSHAKE);
    }

    public void setScreenshake(boolean b) {
        f_19804_.m_135381_(SCREENSHAKE, b);
    }

    @Override
    public void trailParticles() {
        Vec3 vec3 = this.m_20184_();
        double backX = this.m_20185_() - vec3.f_82479_;
        double backY = this.m_20186_() - vec3.f_82480_;
        double backZ = this.m_20189_() - vec3.f_82481_;

        // Particle count comes from the squared velocity length, doubled and truncated, then kept
        // within 1..4; a squared length of 1 gives 2 particles.
        int count =Mth.m_14045_((int)(vec3.m_82556_()*2), 1, 4);
        switch (getElement()) {
            case 0:
                // Particles are spread from one velocity step behind to one step ahead at
                // fractions i/count; with count 2 that is f = 0 (one step behind) and f = 0.5
                // (exactly the current position), so f never reaches the forward end.
                for (int i = 0; i < count; ++i) {
                    Vec3 random = Utils.getRandomVec3(this.m_20206_()*0.20f);
                    float f = (float) i / count;
                    double x = Mth.m_14139_(f, backX, this.m_20185_() + vec3.f_82479_);
                    double y = Mth.m_14139_(f, backY, this.m_20186_() + vec3.f_82480_);
                    double z = Mth.m_14139_(f, backZ, this.m_20189_() + vec3.f_82481_);
                    // Each trail point is raised by half the entity height so the smoke centres on
                    // the ball, then shifted by a random offset up to 20% of the height.
                    this.m_9236_().m_6493_(TravelopticsParticles.ACIDIC_SMOKE_PARTICLE.get(), true, (x - random.f_82479_), (y + this.m_20206_()*0.5f - random.f_82480_), (z -
                            random.f_82481_),
                            0.0D, 0.0D, 0.0D);
                }
                break;

            case 1:
                for (int i = 0; i < count; ++i) {
                    Vec3 random = Utils.getRandomVec3(this.m_20206_()*0.2f);
                    float f = (float) i / count;
                    double x = Mth.m_14139_(f, backX, this.m_20185_() + vec3.f_82479_);
                    double y = Mth.m_14139_(f, backY, this.m_20186_() + vec3.f_82480_);
                    double z = Mth.m_14139_(f, backZ, this.m_20189_() + vec3.f_82481_);
                    this.m_9236_().m_6493_(ParticleHelper.FIERY_SMOKE, true, (x - random.f_82479_), (y + this.m_20206_()*0.5f - random.f_82480_), (z -
                            random.f_82481_), 0.0D, 0.0D, 0.0D);
                }
                break;
            case 2:
                // Bubbles swirl around the projectile's heading
                float yaw = -((float)(Mth.m_14136_(this.m_20184_().f_82481_,this.m_20184_().f_82479_) * (double)(180.0F / (float)Math.PI)) + 90);
                float radius = 0.4f;
                int num = 8;
                for(int i = 0; i < num; i++){
                    float j = 1f / ((float)num) * i;
                    // Each unit of f_19797_ advances the ring by 360/7.5 = 48 degrees, and the
                    // per-particle fraction j adds 6 degrees per index, so the 8 bubbles form a
                    // 42-degree arc that sweeps around as f_19797_ changes.
                    double angle = (this.f_19797_ + j) / 7.5f * 360f * 0.017453292F;
                    Vec3 offset = new Vec3(Math.cos(angle) * (double)radius, Math.sin(angle) * (double)radius, 0f).m_82524_(yaw * 0.017453292F);
                    double x = this.m_20185_() + offset.f_82479_;
                    double y = this.m_20186_() + offset.f_82480_ + (this.m_20206_()/2f);
                    double z = this.m_20189_() + offset.f_82481_;
                    Vec3 jitter = Utils.getRandomVec3(0.05f);
                    this.m_9236_().m_6485_(TravelopticsParticles.WATER_BUBBLE_ENERGY_PARTICLE.get(), true,
                            x, y, z, jitter.f_82479_, jitter.f_82480_, jitter.f_82481_);
                }

                // Water foam uses a larger range, 2..6, than the other elements, with the same
                // squared-velocity basis tripled.
                count =Mth.m_14045_((int)(vec3.m_82556_()*3), 2, 6);
                for (int i = 0; i < count; ++i) {
                    Vec3 random = Utils.getRandomVec3(this.m_20206_()*0.2f);
                    float p = (float) i / count;
                    double x = Mth.m_14139_(p, backX, this.m_20185_() + vec3.f_82479_);
                    double y = Mth.m_14139_(p, backY, this.m_20186_() + vec3.f_82480_);
                    double z = Mth.m_14139_(p, backZ, this.m_20189_() + vec3.f_82481_);

                    // Only about half of the foam positions spawn a particle, keeping the trail
                    // sparse.
                    if(this.f_19796_.m_188501_()<0.5f){

                    float[] rgb = new float[]{0.46F, 0.83F, 0.96F};

                    float px = rgb[0];
                    float py = rgb[1];
                    float pz = rgb[2];

                    // Shift the foam colour by a small random amount, kept within 0..255
                    int ci = this.f_19796_.m_188503_(20)-10;
                    px = Math.max(0, Math.min(255, (int)(px*255) + ci));
                    py = Math.max(0, Math.min(255, (int)(py*255) + ci));
                    pz = Math.max(0, Math.min(255, (int)(pz*255) + ci));

                    // The final ints are passed as 0..255 channel values; the small downward
                    // velocity makes the foam sink slightly.
                    this.m_9236_().m_7106_(new CustomPoofParticleOptions((int)px, (int)py, (int)pz, 0.05f),
                            (x - random.f_82479_), (y + this.m_20206_()*0.5f - random.f_82480_), (z -
                            random.f_82481_),
                            0.0D, -0.01D, 0.0D);
                    }
                }
                break;
        }
    }

    @Override
    public void impactParticles(double x, double y, double z) {

    }

    @Override
    public float getSpeed() {
            // Constant speed of 1, independent of element or scale.
            return 1;
    }

    @Override
    public Optional<Supplier<SoundEvent>> getImpactSound() {
            // Every branch returns the same sound, so the element does not change the impact
            // sound.
            return switch (getElement()) {
                case 0 -> Optional.of(() -> SoundEvents.f_11913_);
                case 1 -> Optional.of(() -> SoundEvents.f_11913_);
                case 2 -> Optional.of(() -> SoundEvents.f_11913_);
                default -> Optional.of(() -> SoundEvents.f_11913_);
            };
    }

    @Override
    protected void m_6532_(HitResult hitResult) {
            // All damage, effects, packets and sounds run only on the server side; the client does
            // nothing here.
            if (!this.m_9236_().f_46443_) {
                impactParticles(this.f_19790_, this.f_19791_, this.f_19792_);

            float explosionRadius = getExplosionRadius();
            float explosionRadiusSqr = explosionRadius*explosionRadius;

            // The bounding-box query is square, so the squared-distance test below cuts it down to
            // a sphere around the hit location.
            var entities = m_9236_().m_45933_(this, this.m_20191_().m_82400_(explosionRadius));
            // Line of sight is checked from up to 2 blocks above the projectile, stopping at the
            // first block, so targets hidden behind walls are skipped while a floor hit does not
            // block everyone.
            Vec3 losPoint = Utils.raycastForBlock(m_9236_(), m_20182_(), m_20182_().m_82520_(0, 2f, 0), ClipContext.Fluid.NONE).m_82450_();
            for(var target : entities){
                double distanceSqr = target.m_20238_(hitResult.m_82450_());
                if(distanceSqr<explosionRadiusSqr && m_5603_(target)){
                    if(Utils.hasLineOfSight(m_9236_(), losPoint, target.m_20191_().m_82399_(), true)){
                        //p=1 when distanceSqr=0 and 0 when distanceSqr=explosionRadiusSqr
                        double p = 1-(distanceSqr/explosionRadiusSqr);
                        if(target instanceof LivingEntity livingTarget) {
                            float damage = (float)(this.computeDamageFor(livingTarget)*p);
                            livingTarget.m_6469_(TravelopticsDamageTypes.causeZaevorathMagicDamage(this, this.m_19749_()), damage);
                            // Effects apply to every living target that passes the range and sight
                            // checks, even when the scaled damage is near zero.
                            applyElementEffects(livingTarget);
                        }
                    }
                }
            }

            spawnExplosionParticles(hitResult);
            // Pitch is 0.7 times a value in 0.8..1.2, so it ranges from 0.56 to 0.84.
            this.m_5496_(SoundEvents.f_11913_, 4.0f, (1.0f + (this.m_9236_().f_46441_.m_188501_() - this.m_9236_().f_46441_.m_188501_()) * 0.2f) * 0.7f);
            if(this.isScreenshake()){
                // Shake reaches twice the explosion radius, so players outside the damage sphere
                // still feel it.
                TOScreenShakeEntity.createScreenShake(m_9236_(), hitResult.m_82450_(), getExplosionRadius()*2f, 0.035f, 5, 0, 5, false);
            }
            // Called last, after damage, particles and sound have used the current position and
            // velocity.
            discardHelper(hitResult);
        }
    }

    /**
     * Duration 100 for each element; irradiation and mana wither use amplifier 4, rend uses 9, and
     * any element outside 0..2 applies nothing.
     */
    private void applyElementEffects(LivingEntity target){
        switch (getElement()) {
            case 0 ->
                    target.m_7292_(new MobEffectInstance(TravelopticsEffects.LESSER_IRRADIATED.get(), 100, 4));
            case 1 ->
                    target.m_7292_(new MobEffectInstance(MobEffectRegistry.REND.get(), 100, 9));
            case 2 ->
                    target.m_7292_(new MobEffectInstance(TravelopticsEffects.MANA_WITHER.get(), 100, 4));
        }
    }

    private void spawnExplosionParticles(HitResult hitResult) {
        // The burst is pulled back by half a velocity step from the hit point so it appears in
        // front of the surface rather than inside it.
        Vec3 impactPos = hitResult.m_82450_().m_82546_(this.m_20184_().m_82490_(0.5));
        float radius = this.getExplosionRadius();
            switch (getElement()) {
                // Acidic and aqua packets go through this mod's own message channel, while the
                // fiery one uses the spell library's distributor; any other element sends no
                // packet.
                case 0 ->
                    TravelopticsMessages.sendToPlayersTrackingEntity(this,  new AcidicExplosionParticlesPacket(impactPos, radius));
                case 1 ->
                    PacketDistributor.sendToPlayersTrackingEntity(this, new FieryExplosionParticlesPacket(impactPos, radius));
                case 2 ->
                    TravelopticsMessages.sendToPlayersTrackingEntity(this,  new AquaExplosionParticlesPacket(impactPos, radius));

            }
    }

    /**
     * Only 1 and 2 have their own colour; 0 and any unknown element fall back to the green
     * default, and the element-2 value matches the foam base colour in trailParticles.
     */
    public float[] getElementRGB(){
        return switch (getElement()) {
            case 1 -> new float[]{1, 0.53f, 0.11f};
            case 2 -> new float[]{0.46F, 0.83F, 0.96F};
            default -> new float[]{0.55F, 1f, 0.03F};
        };
    }
}
