/*
 * Keeps a fixed set of lore books and turns any of them into an item stack on request; each book
 * is a title, an author and an ordered list of page texts. Each public constant is made through
 * book(), which builds the record and also appends it to a shared registry list, so that list
 * holds the books in the order their fields are declared. all() hands out a read-only view of that
 * list. LoreBook.createStack() writes one book's data into the tag of a new stack.
 */
package com.ralberex.traveloptics.init;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Holds only static state, and every book is created once, while the class is being initialized.
 */
public class TravelopticsLoreBooks {
    /**
     * Must stay declared above the book constants. Static fields initialize in textual order, so
     * if this list were set up later, the first book() call would find it null and class
     * initialization would fail.
     */
    private static final List<LoreBook> BOOKS = new ArrayList<>();

    /**
     * Pages follow title and author as varargs, and this book has five. Each string becomes one
     * page, and its \n sequences stay in the page text as newline characters.
     */
    public static final LoreBook THE_SUNKEN_FATE = book(
        "The Sunken Fate",
        "Aquamancer",
        "Day??",
        "The water calls to me. It bends to my will, yet each spell takes a piece of me I cannot reclain. My skin is changing, pale and slick like the creatures of the abyss. My hand, once stready now tremble with an unfamiliar strenght that doesn't feel my own.",
        "I've seen them before -- the Deeplings, lurking in the sunken ruins, their forms cloaked in the deep hues of the abyss. They move with purpose, as though driven by something unseen. \n\nSomeone unseen!",
        "Who are they, or what is it, that commands them? I cannot say. But I know they use the same magic that now courses through my veins. The way they channel the water, bend it to their will -- it is too familiar. Too much like my own.\n\nWere they like me once? Human?",
        "I try to stop!\nI try to resist!\n\nBut the water -- my water -- is part of me now.\n\nWithout it, I am nothing.\n\nWith it, I am doomed.",
        "I don't know how much longer I can write. But if you find this... know that the price of power it steep.\n.\n.\n.\n.\n\nThe Abyss always takes what it is owed. \n\n         - Aquamancer"
    );

    /**
     * A single-page book, which works because book() accepts any number of page strings, including
     * one.
     */
    public static final LoreBook REALITY = book(
        "Reality",
        "Unknown Mage",
        "The world was changing. Machines, steam, metal—people believed that was the future. They laughed at magic, called it a child's story. But I knew better. I swore I would prove them wrong."
    );

    public static final LoreBook REGRET = book(
        "Regret",
        "Unknown Mage",
        "No one ever showed me her body. No one ever told me she was gone. I know she is out there, somewhere. And if I have to tear the End apart to find her, I will..."
    );

    public static final LoreBook LOST_ONE = book(
        "Lost One",
        "???",
        "She was taken. Lost to the End by something I couldn't name. No sign, no warning, no clue - just silence. Whatever it was, it left nothing behind but questions.\n\n"
    );

    public static final LoreBook THE_BARRIER = book(
        "The Barrier",
        "????",
        "The problem was... the End was sealed. I could feel her presence somewhere far beyond the main island. But to reach her, I had to cross something most people didn't even know existed.\n\nA Barrier...",
        "IT wasn't made by the Ender Dragon, but it's presence kept it in place.\n\nOther's might have for the obvious answer - kill the dragon. Force the way open.\n\n\nBut not me...",
        "I don't hurt things that don't hurt me. The dragon had never attacked me.\nIt was just there. Guarding its home...\n\nAnd maybe I understood that a little too well."
    );

    public static final LoreBook THE_OTHER_WAY = book(
        "The Other Way",
        "?????",
        "The barrier was made from old, raw power - something that couldn't be broken by force alone. I needed to overthink it.\n\nSo I studied. I let go of everything else. Spent YEARS pushing past every limit anyone ever told me existed.",
        "I was no longer \"just\" a mage. \n\nI am now a man ready to tear the stars apart just to reach her again."

    );

    public static final LoreBook HOPE_UNMADE = book(
        "Hope Unmade",
        "??????",
        "And eventually I did it.\n\nThe barrier shattered. And just for a second - I let myself believe I have won.",
        "\n\n\n\n\n\nBut I was wrong...",
        "I think I cannot continue this journal anym......"
    );

    public static final LoreBook JOURNAL_ONE = book(
        "Journal #1",
        "ExampleAuthor",
        "I found him in the void.\nAt first, I thought it was a statue - suspended in place, unmoving, almost lost to time. But the closer I got, the more certain I became: this wasn't a statue. It was a body locked in stasis, frozen between worlds...but still alive.\n\nSomehow...",
        "Not alive in the way most would recognize. I don't think he can speak. Maybe not even move. But I felt his presence. Like he was watching. Listening. Trapped just behind the veil of this world. There were journals near him, when I arrived. A few had already begun drifting into the void.",
        "But some remained. Enough to piece together the truth.\n\n\n\n\n---->",
        "HE had broken the barrier.\nYou probably know the one I mean. It wasn't a wall built by hands. IT was part of the dimension itself. Most never saw it. Fewer still understand what it was. And...\n\nAnyone who touches it unprepared would vanish in an instant.",
        "That's what I believe happened to him. He didn't die, exactly.\nBut his body, his soul... caught somewhere between 'here and not.'"
    );

    public static final LoreBook JOURNAL_TWO = book(
            "Journal #2",
            "ExampleAuthor",
            "The journals say he was looking for someone. Someone he lost. Someone who meant everything. And to find her, he walked a path no one else dared.\n\n\"Breaking the barrier without hurting the creature in it's center wasn't so easy.\"",
            "That line stuck with me. He did it without violence. Without killing. That alone is something worth remembering.\n\nBut grief... Grief often blinds us.",
            "There were things he didn't account for. Fundamental truths buried deep beneath the laws of this dimension. Things I won't write down here. If that knowledge ever ender up in the wrong hands, none of us would be safe.\n\n-- Definitely not because I'm lazy.",
            "I'm not a mage. Not really. I just make some spells staying in the void here as my hobby. But I know enough to say this: what he did was near impossible.\n\nAnd he did it anyway. ",
            "So, we built this place around him. A structure to keep his form safe. To wait - just in case someone more capable than me comes along. Someone who might be able to pull him back."
    );

    public static final LoreBook JOURNAL_THREE = book(
            "Journal #3",
            "ExampleAuthor",
            "I call him...\n\nHe who gave up being, to keep a promise.",
            "IF you're reading this, and you are that someone, look for a weird spike on a pedestal.\nIt's not ordinary. If you're worthy enough, you can use that to save him from the stasis. But understand what that means.",
            "You won't be waking him.\n\nYou'll be setting him free - by ending what remains of him here.\n\nWhatever left of his body can't hold on much longer.\n\nThat magic.. that stasis.. it's not life.",
            "It's a prison made of everything he lost.\n\n\nIt's not saving him  for us. Maybe it's just something we can do for him - so he can rest easier. Closer to the one he lost.",
            "\n\n\nWhatever you decide - do it for the right reasons. Not glory. Not power. But for the quiet, unseen stories that still deserve an ending..."
    );

    /**
     * Returns a view rather than a copy, so callers cannot add or remove books through it. The
     * view follows BOOKS in declaration order, from THE_SUNKEN_FATE to JOURNAL_THREE.
     */
    public static List<LoreBook> all() {
        return Collections.unmodifiableList(BOOKS);
    }

    /**
     * Called only from the static field initializers. Nothing checks for repeated titles, so two
     * calls with the same title would register two separate entries.
     */
    private static LoreBook book(String title, String author, String... pages) {
        // List.of gives an immutable list and throws if any page string is null. Passing no pages
        // yields an empty list.
        LoreBook entry = new LoreBook(title, author, List.of(pages));
        BOOKS.add(entry);
        return entry;
    }

    /**
     * The record's fields are set once, and pages arrives from book() as an immutable list, so a
     * book's text cannot change after registration.
     */
    public record LoreBook(String title, String author, List<String> pages) {
        /**
         * Builds a new stack on every call, so a caller may hand out or edit the result without
         * affecting the shared record or other stacks made from it.
         */
        public ItemStack createStack() {
            ItemStack stack = new ItemStack(Items.f_42615_);
            // The title, author, pages and resolved entries below are all written into this one
            // tag of the new stack.
            CompoundTag tag = stack.m_41784_();

            ListTag pageTags = new ListTag();
            // Walks pages in list order, so the first string becomes page one. An empty pages list
            // leaves an empty list tag under "pages".
            for (String page : pages) {
                // Each page is wrapped as a plain text component, serialized through
                // Component.Serializer, and stored as a string tag. The stored page is therefore
                // the component's serialized form, not the raw text.
                pageTags.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(page))));
            }

            // The title and author are stored exactly as passed to book(), including placeholder
            // authors such as "???".
            tag.m_128359_("title", title);
            tag.m_128359_("author", author);
            tag.m_128365_("pages", pageTags);
            // Stored as a boolean set to true on every stack this method builds.
            tag.m_128379_("resolved", true);

            return stack;
        }
    }
    
}
