// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.item.curios;

import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** A curio; the attributes given for a slot apply to the wearer while it is worn there (see compat.Curios). */
public class CurioBaseItem extends Item {
    private final Map<String, AttributeContainer[]> attributes = new HashMap<>();

    public CurioBaseItem(Item.Properties properties) {
        super(properties);
    }

    public CurioBaseItem withAttributes(String slotIdentifier, AttributeContainer... containers) {
        attributes.put(slotIdentifier, containers);
        return this;
    }

    public AttributeContainer[] getAttributes(String slotIdentifier) {
        return attributes.getOrDefault(slotIdentifier, new AttributeContainer[0]);
    }

    public List<Component> getSlotsTooltip(List<Component> tooltips, ItemStack stack) {
        return tooltips;
    }

    /** The worn-curio lines, as Curios adds them under the item's name. */
    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.addAll(getSlotsTooltip(new ArrayList<>(), stack));
    }
}
