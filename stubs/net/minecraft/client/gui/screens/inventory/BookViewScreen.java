// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** A written book opened for reading: one page at a time, a click turns to the next. */
public class BookViewScreen extends Screen {
    private final List<Component> pages;
    private int page;

    public BookViewScreen(WrittenBookAccess access) {
        super(Component.m_237119_());
        this.pages = access.pages();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = (f_96543_ - 192) / 2;
        g.m_280614_(f_96547_, Component.m_237110_("book.pageIndicator", page + 1, Math.max(pages.size(), 1)), x + 100, 18, 0, false);
        if (page < pages.size()) g.m_280614_(f_96547_, pages.get(page), x + 36, 32, 0, false);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (page + 1 < pages.size()) page++;
        return true;
    }

    /** The pages of a written book stack: its "pages" NBT, each a serialized component. */
    public record WrittenBookAccess(ItemStack stack) {
        public List<Component> pages() {
            List<Component> out = new ArrayList<>();
            CompoundTag tag = stack.m_41783_();
            if (tag == null) return out;
            ListTag list = tag.m_128437_("pages", 8);
            for (int i = 0; i < list.size(); i++) out.add(Component.Serializer.m_130701_(list.m_128778_(i)));
            return out;
        }
    }
}
