// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/** The game's player renderer down to its armor layer: each worn piece is drawn with the model its item hands over. */
public class PlayerRenderer extends EntityRenderer<Player> {
    private static final List<EquipmentSlot> ARMOR = List.of(EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.HEAD);
    private final HumanoidModel<Player> armorModel = new HumanoidModel<>();

    public PlayerRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override
    public void m_7392_(Player player, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        for (EquipmentSlot slot : ARMOR) {
            ItemStack stack = player.m_6844_(slot);
            if (!(stack.m_41720_() instanceof ArmorItem armor) || armor.m_40402_() != slot) continue;
            // Forge's getArmorModel: the item's client extension may swap the model; a GeckoLib one picks its own buffer.
            HumanoidModel<?> model = IClientItemExtensions.of(stack).getHumanoidArmorModel(player, stack, slot, armorModel);
            model.m_7695_(pose, null, light, OverlayTexture.f_118083_, 1, 1, 1, 1);
        }
    }

    @Override
    public ResourceLocation m_5478_(Player player) {
        return player instanceof LocalPlayer local ? local.m_108560_() : new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
    }
}
