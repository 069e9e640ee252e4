/*
 * Supplies the fixed content of a readable lore scroll to the AbstractLoreItem base class. It
 * provides a title and subtitle, five pages of text, a credits block, a color theme and a margin
 * value. Every getter returns a constant and ignores the ItemStack it is given, so every copy of
 * the item reads the same. All display and page handling is left to the base class, which this
 * file only feeds.
 */
package com.ralberex.traveloptics.item.lore;

import com.ralberex.spelllib.init.GSLGUIColorThemes;
import com.ralberex.spelllib.item.AbstractLoreItem;
import com.ralberex.spelllib.util.GUIColorBuilder;
import com.ralberex.traveloptics.init.TravelopticsItems;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class AncientExperimentLoreScrollItem extends AbstractLoreItem {

    /**
     * The properties chain passes 1 to m_41487_ where the other items here pass 64. It also sets
     * the monstrous rarity from TravelopticsItems and calls m_41486_ with no argument.
     */
    public AncientExperimentLoreScrollItem() {
        super(
                new Item.Properties()
                        .m_41487_(1)
                        .m_41497_(TravelopticsItems.RARITY_MONSTROUS)
                        .m_41486_()
        );
    }

    /**
     * Returns the same literal for every stack, so the title can't differ between copies.
     */
    public String getLoreTitle(ItemStack stack) {
        return "Bio-Magical Synthetic Life";
    }

    /**
     * Returns a constant subtitle for every stack, the same way the title getter does.
     */
    public String getLoreSubtitle(ItemStack stack) {
        return "Project Designation: BMSL-01";
    }

    /**
     * A new LorePages is built on each call. Each page() call adds one page from a String array
     * whose entries are its lines, so this document has five pages. Their line counts are 3, 5, 5,
     * 5 and 4. Adding or reordering pages only means adding or moving page() calls before build().
     */
    public LorePages getLorePages(ItemStack stack) {
        return LorePages.builder()
                .page(new String[]{
                    "Objective: Create a self-sustaining organism that can copy real biological functions using synthetic structure.",
                    "By combining bio-alchemy and controlled mana flow, we aim to make life that isn’t born, but built.",
                    "Goal: To see if an artificial being can think, grow, and react like a natural one."
                })
                .page(new String[]{
                    "Growth rate was much faster than predicted. Subject showed strong environmental adaptation and some behavior patterns that weren’t coded in.",
                    "Energy activity was rhythmic, like breathing. It seemed to balance itself without direct control.",
                    "Elemental mix stayed stable until outside mana levels shifted.",
                    "After that, surrounding energy began to fluctuate by itself.",
                    "Dr. Valen suggested the subject might be reacting to us, but we don’t have any proof of awareness."
                })
                .page(new String[]{
                    "Incident Log #17-B:",
                    "Subject started releasing bursts of different elemental energy almost at the same time.",
                    "Temperature rose sharply, condensation formed on every surface, and organic tissue spread over the containment walls.",
                    "Containment systems couldn’t match the changes happening inside. Trying to rebalance only made things worse. Energy readings showed constant internal conflict.",
                    "Lead Researcher Devyn changed project status from 'stable' to 'critical.'"
                })
                .page(new String[]{
                    "Final Log Entry:",
                    "Subject moved to Isolation Chamber 02 after system failure. Testing and observation are now stopped.",
                    "Termination attempts failed. The elemental core inside it can’t be destroyed with any known equipment.",
                    "Request for magical disposal denied - no qualified mage staff left in the facility.",
                    "Decision made to seal the project and move it away from populated areas."
                })
                .page(new String[]{
                    "Personal Note – Devyn:",
                    "We are transporting 'Model One' to the old cave network beyond the research perimeter.",
                    "If left alone, the natural mana flow there should slow its activity until it fades completely.",
                    "No one here wants to admit it, but we’ve lost control. It’s not something we can fix with science anymore."
                })
                .build();
    }

    /**
     * Rebuilds the credits block on every call from four fixed fields: document name, lore author,
     * original author and written date. Like the other getters, it doesn't depend on the stack.
     */
    public LoreCredits getLoreCredits(ItemStack stack) {
        return LoreCredits.builder()
                .documentName("BMSL-01 Research Report")
                .loreAuthor("Devyn")
                .originalAuthor("Quillmark")
                .writtenDate("Year 1498")
                .build();
    }

    /**
     * Picks the FIRE theme from GSLGUIColorThemes rather than building a GUIColorBuilder here.
     */
    public GUIColorBuilder getColorSet() {
        return GSLGUIColorThemes.FIRE;
    }

    /**
     * Returns the fixed value 16 to the base class; nothing in this file reads it.
     */
    public int getFirstWordMargin() {
        return 16;
    }
}
