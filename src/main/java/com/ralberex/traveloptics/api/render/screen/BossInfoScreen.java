/*
 * m_7856_ fixes the panel and button positions from the screen size. Each frame draws the header,
 * then either the overview or the sections of the open tab, then the buttons. Drawing the overview
 * also records difficultyTop, which the click handler needs to hit-test the difficulty rows. The
 * screen's own state is the selected difficulty index and the page.
 */
package com.ralberex.traveloptics.api.render.screen;

import com.ralberex.traveloptics.api.boss_screen.BossScreenData;
import com.ralberex.traveloptics.api.client.ScreenBackdrop;
import com.ralberex.traveloptics.api.utils.GUIColorThemeBuilder;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.network.BossBattleTriggerPacket;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Shows a boss's screen data over its backdrop, when it has one: name, title, image, lore,
 * suggestions, the required items and the rewards, and, when the boss has difficulty tiers, one row
 * per tier. The fight button asks the
 * server to start the battle with the selected tier through BossBattleTriggerPacket. The advanced
 * info and spoiler buttons, shown when the boss has such sections, turn the panel to those sections
 * (title and description each) and back.
 */
@OnlyIn(Dist.CLIENT)
public class BossInfoScreen extends Screen {
    private static final int PANEL_WIDTH = 320;
    private static final int LINE = 10;
    private static final int BUTTON_WIDTH = 80;
    private static final int BUTTON_HEIGHT = 16;
    private static final int PAGE_OVERVIEW = 0;
    private static final int PAGE_ADVANCED = 1;
    private static final int PAGE_SPOILERS = 2;

    private final BossScreenData data;
    private final int entityId;
    /**
     * Holds an option's difficulty index, not its list position; it starts at the first option's
     * index, or 0 when there are no tiers.
     */
    private int selectedDifficulty;
    private int page = PAGE_OVERVIEW;
    private int left;
    /**
     * Set only while the overview is drawn, so difficulty clicks go by the last drawn overview
     * frame.
     */
    private int difficultyTop;
    private int buttonX;
    private int buttonY;

    public BossInfoScreen(BossScreenData data, int entityId) {
        super(data.getBossName());
        this.data = data;
        this.entityId = entityId;
        this.selectedDifficulty = data.hasDifficulties() ? data.getDifficultyOptions().get(0).getDifficultyIndex() : 0;
    }

    @Override
    protected void m_7856_() {
        // Centres the 320-wide panel; on a 480-wide screen left is 80 and the fight button's x is
        // 80 + 320 − 80 − 8 = 312, 8 px from the panel's right edge.
        left = (f_96543_ - PANEL_WIDTH) / 2;
        buttonX = left + PANEL_WIDTH - BUTTON_WIDTH - 8;
        // The button row sits 8 px above the bottom edge; the tabs share this y.
        buttonY = f_96544_ - BUTTON_HEIGHT - 8;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        GUIColorThemeBuilder theme = data.getColorTheme();
        int wash = theme.bgBase;
        if (data.hasBackdrop()) {
            // The backdrop fills the panel; a dark scrim (or the theme's wash) keeps the text legible.
            ScreenBackdrop backdrop = data.getBackdrop();
            backdrop.render(graphics, left, 4, PANEL_WIDTH, f_96544_ - 8, 1.0F);
            // Only the alpha is set, so the scrim is black; strength 0.5 gives (int) 127.5 = 127,
            // so 0x7F000000.
            if (backdrop.replacesSurfaceWash()) wash = (int) (backdrop.scrimStrength() * 255) << 24;
        }
        // The wash is filled after the backdrop, so it lies on top of it.
        graphics.m_280509_(left, 4, left + PANEL_WIDTH, f_96544_ - 4, wash);
        int x = left + 8;
        int y = 10;
        graphics.m_280614_(f_96547_, data.getBossName(), x, y, theme.titleColor, true);
        y += LINE;
        graphics.m_280614_(f_96547_, data.getBossTitle(), x, y, theme.subtitleColor, false);
        y += LINE + 2;
        if (page == PAGE_OVERVIEW) {
            renderOverview(graphics, theme, x, y);
        } else {
            for (BossScreenData.AdvancedInfo section : sections(page)) {
                graphics.m_280614_(f_96547_, section.getTitle(), x, y, theme.firstWordColor, false);
                // Each section's description starts one line below its title, and the returned y
                // moves the next section down.
                y = drawWrapped(graphics, section.getDescription(), x, y + LINE, theme.textColor);
            }
        }
        graphics.m_280509_(buttonX, buttonY, buttonX + BUTTON_WIDTH, buttonY + BUTTON_HEIGHT, theme.borderAccent);
        graphics.m_280614_(f_96547_, Component.m_237115_("gui.traveloptics.boss_screen.fight"), buttonX + 6, buttonY + 4, theme.titleColor, false);
        for (int tab = PAGE_ADVANCED; tab <= PAGE_SPOILERS; tab++) {
            // A tab is drawn only if its page has sections, and the open one is drawn in
            // firstWordColor.
            if (sections(tab).isEmpty()) continue;
            graphics.m_280509_(tabX(tab), buttonY, tabX(tab) + BUTTON_WIDTH, buttonY + BUTTON_HEIGHT, theme.borderAccent);
            graphics.m_280614_(f_96547_, Component.m_237115_(tab == PAGE_ADVANCED ? "gui.traveloptics.boss_screen.advanced_info" : "gui.traveloptics.boss_screen.spoilers"),
                    tabX(tab) + 6, buttonY + 4, page == tab ? theme.firstWordColor : theme.titleColor, false);
        }
    }

    private List<BossScreenData.AdvancedInfo> sections(int tab) {
        return tab == PAGE_ADVANCED ? data.getAdvancedInfoSections() : data.getSpoilerInfoSections();
    }

    private int tabX(int tab) {
        // The advanced tab sits at left + 8 and the spoilers tab 84 px further right.
        return left + 8 + (tab - PAGE_ADVANCED) * (BUTTON_WIDTH + 4);
    }

    private void renderOverview(GuiGraphics graphics, GUIColorThemeBuilder theme, int x, int y) {
        if (data.getBossImageLocation() != null) {
            int w = (int) (data.getBossImageWidth() * data.getBossImageScale());
            int h = (int) (data.getBossImageHeight() * data.getBossImageScale());
            // The whole texture is drawn scaled to w × h; the offsets move only where it is drawn.
            graphics.m_280411_(data.getBossImageLocation(), x + data.getBossImageOffsetX(), y + data.getBossImageOffsetY(), w, h, 0, 0,
                    data.getBossImageWidth(), data.getBossImageHeight(), data.getBossImageWidth(), data.getBossImageHeight());
            // Text continues below the scaled height plus 4; the image offsets are not counted.
            y += h + 4;
        }
        y = drawWrapped(graphics, data.getLoreText(), x, y, theme.textColor);
        for (Component suggestion : data.getBattleSuggestions()) {
            y = drawWrapped(graphics, suggestion, x, y, theme.textColor);
        }
        if (data.hasPersonalSuggestions()) {
            for (Component suggestion : data.getPersonalSuggestions()) {
                y = drawWrapped(graphics, suggestion, x, y, theme.textColor);
            }
        }
        for (BossScreenData.RequiredItem required : data.getRequiredItems()) {
            graphics.m_280480_(required.getItem(), x, y);
            graphics.m_280056_(f_96547_, "x" + required.getQuantity(), x + 18, y + 4, theme.textColor, false);
            y += 18;
        }
        int rewardX = x;
        for (BossScreenData.RewardItem reward : data.getRewards()) {
            // A 1 px frame in the rarity colour around each 16 px icon, with icons 20 px apart in
            // one row.
            graphics.m_280509_(rewardX - 1, y - 1, rewardX + 17, y + 17, reward.getRarity().getFrameColor());
            graphics.m_280480_(reward.getItem(), rewardX, y);
            rewardX += 20;
        }
        if (!data.getRewards().isEmpty()) {
            // The row's height is added once, and only when at least one reward exists.
            y += 20;
        }
        difficultyTop = y;
        for (BossScreenData.DifficultyOption option : data.getDifficultyOptions()) {
            boolean selected = option.getDifficultyIndex() == selectedDifficulty;
            graphics.m_280614_(f_96547_, option.getName(), x, y, selected ? theme.firstWordColor : theme.textColor, false);
            y += LINE;
            for (Component bonus : option.getBonuses()) {
                graphics.m_280614_(f_96547_, bonus, x + 8, y, theme.subtitleColor, false);
                y += LINE;
            }
        }
    }

    private int drawWrapped(GuiGraphics graphics, Component text, int x, int y, int color) {
        // Wraps to the panel width minus 8 px on each side.
        List<FormattedCharSequence> lines = f_96547_.m_92923_(text, PANEL_WIDTH - 16);
        for (FormattedCharSequence line : lines) {
            graphics.m_280649_(f_96547_, line, x, y, color, false);
            y += LINE;
        }
        // Leaves a 2 px gap after each block.
        return y + 2;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The fight button is checked first; it sends the entity id and the selected tier index,
        // then closes the screen.
        if (mouseX >= buttonX && mouseX < buttonX + BUTTON_WIDTH && mouseY >= buttonY && mouseY < buttonY + BUTTON_HEIGHT) {
            TravelopticsMessages.sendToServer(new BossBattleTriggerPacket(entityId, selectedDifficulty));
            m_7379_();
            return true;
        }
        for (int tab = PAGE_ADVANCED; tab <= PAGE_SPOILERS; tab++) {
            if (!sections(tab).isEmpty() && mouseX >= tabX(tab) && mouseX < tabX(tab) + BUTTON_WIDTH && mouseY >= buttonY && mouseY < buttonY + BUTTON_HEIGHT) {
                // Clicking the open tab goes back to the overview.
                page = page == tab ? PAGE_OVERVIEW : tab;
                return true;
            }
        }
        // Difficulty rows are hit-tested only on the overview, and only by y, so a click anywhere
        // across a row's height selects it.
        if (page != PAGE_OVERVIEW) return false;
        int y = difficultyTop;
        for (BossScreenData.DifficultyOption option : data.getDifficultyOptions()) {
            // Mirrors the rows drawn: one for the name plus one per bonus.
            int rows = 1 + option.getBonuses().size();
            if (mouseY >= y && mouseY < y + rows * LINE) {
                selectedDifficulty = option.getDifficultyIndex();
                return true;
            }
            y += rows * LINE;
        }
        return false;
    }

    @Override
    public boolean m_7043_() {
        // The game keeps running while this screen is open.
        return false;
    }
}
