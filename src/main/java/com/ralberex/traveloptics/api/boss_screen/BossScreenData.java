/*
 * Describes one boss information screen, assembled through the nested Builder and then read
 * through getters. builder(key) starts with fallback translation keys for name, title and lore,
 * and with the ENDER color theme. Chained setters fill in the rest. build() checks that an image,
 * if one is set, has positive size and scale, then hands the builder to the private constructor.
 * Nested value types describe required items, rewards with rarity colors, info sections and
 * difficulty options.
 */
package com.ralberex.traveloptics.api.boss_screen;

import com.ralberex.traveloptics.api.client.ScreenBackdrop;
import com.ralberex.traveloptics.api.utils.GUIColorThemeBuilder;
import com.ralberex.traveloptics.init.TravelopticsGUIColorThemes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Holds all data needed to display a boss information screen
 */
@OnlyIn(Dist.CLIENT)
public class BossScreenData {
	private final Component bossName;
	private final Component bossTitle;
	private final ResourceLocation bossImageLocation;
	/**
	 * Width, height and scale stay at -1 unless bossImage() is called; build() requires them to be
	 * positive only when an image location is set.
	 */
	private final int bossImageWidth;
	private final int bossImageHeight;
	private final float bossImageScale;
	private final int bossImageOffsetX;
	private final int bossImageOffsetY;
	private final Component loreText;
	/**
	 * Holds the same list object the builder had: either the caller's list or an unmodifiable
	 * List.of.
	 */
	private final List<Component> battleSuggestions;
	private final GUIColorThemeBuilder colorTheme;
	private final String bossRegistryKey;
	/**
	 * Both info-section lists are shared with the builder. Sections added to that builder after
	 * build() also show up here.
	 */
	private final List<AdvancedInfo> advancedInfoSections;
	private final List<AdvancedInfo> spoilerInfoSections;
	private final List<RequiredItem> requiredItems;
	private final List<RewardItem> rewards;
	private final List<DifficultyOption> difficultyOptions;
	private final List<Component> personalSuggestions;
	/**
	 * May be null; hasBackdrop() tests for that.
	 */
	private final ScreenBackdrop backdrop;

	/**
	 * personalSuggestions, requiredItems, rewards and difficultyOptions are copied into new lists,
	 * so later builder calls do not reach this object. battleSuggestions and both info-section
	 * lists are taken by reference.
	 */
	private BossScreenData(Builder builder) {
		this.bossName = builder.bossName;
		this.bossTitle = builder.bossTitle;
		this.bossImageLocation = builder.bossImageLocation;
		this.bossImageWidth = builder.bossImageWidth;
		this.bossImageHeight = builder.bossImageHeight;
		this.bossImageScale = builder.bossImageScale;
		this.bossImageOffsetX = builder.bossImageOffsetX;
		this.bossImageOffsetY = builder.bossImageOffsetY;
		this.loreText = builder.loreText;
		this.battleSuggestions = builder.battleSuggestions;
		this.personalSuggestions = new ArrayList<>(builder.personalSuggestions);
		this.colorTheme = builder.colorTheme;
		this.bossRegistryKey = builder.bossRegistryKey;
		this.advancedInfoSections = builder.advancedInfoSections;
		this.spoilerInfoSections = builder.spoilerInfoSections;
		this.requiredItems = new ArrayList<>(builder.requiredItems);
		this.rewards = new ArrayList<>(builder.rewards);
		this.difficultyOptions = new ArrayList<>(builder.difficultyOptions);
		this.backdrop = builder.backdrop;
	}

	public Component getBossName() {
		return bossName;
	}

	public Component getBossTitle() {
		return bossTitle;
	}

	public ResourceLocation getBossImageLocation() {
		return bossImageLocation;
	}

	public int getBossImageWidth() {
		return bossImageWidth;
	}

	public int getBossImageHeight() {
		return bossImageHeight;
	}

	public float getBossImageScale() {
		return bossImageScale;
	}

	public int getBossImageOffsetX() {
		return bossImageOffsetX;
	}

	public int getBossImageOffsetY() {
		return bossImageOffsetY;
	}

	public Component getLoreText() {
		return loreText;
	}

	/**
	 * Returns the stored list itself. If it came from List.of, adding to it throws
	 * UnsupportedOperationException.
	 */
	public List<Component> getBattleSuggestions() {
		return battleSuggestions;
	}

	public GUIColorThemeBuilder getColorTheme() {
		return colorTheme;
	}

	public String getBossRegistryKey() {
		return bossRegistryKey;
	}

	/**
	 * Live list shared with the builder, not a snapshot.
	 */
	public List<AdvancedInfo> getAdvancedInfoSections() {
		return advancedInfoSections;
	}
	
	public List<AdvancedInfo> getSpoilerInfoSections() {
		return spoilerInfoSections;
	}

	/**
	 * Returns the internal ArrayList, so changes a caller makes to it alter this object.
	 */
	public List<RequiredItem> getRequiredItems() {
		return requiredItems;
	}
	
	public List<RewardItem> getRewards() {
		return rewards;
	}

	public List<DifficultyOption> getDifficultyOptions() {
		return difficultyOptions;
	}
	
	/**
	 * False when no difficulty option was given to the builder.
	 */
	public boolean hasDifficulties() {
		return !difficultyOptions.isEmpty();
	}

	public List<Component> getPersonalSuggestions() {
		return personalSuggestions;
	}
	
	public boolean hasPersonalSuggestions() {
		return !personalSuggestions.isEmpty();
	}

	public ScreenBackdrop getBackdrop() {
		return backdrop;
	}
	
	public boolean hasBackdrop() {
		return backdrop != null;
	}

	/**
	 * Required item with its quantity
	 */
	public static class RequiredItem {
		private final ItemStack item;
		/**
		 * Kept apart from the stack's own count and not validated, so zero or negative values pass
		 * through.
		 */
		private final int quantity;

		public RequiredItem(ItemStack item, int quantity) {
			this.item = item;
			this.quantity = quantity;
		}

		public ItemStack getItem() {
			return item;
		}

		public int getQuantity() {
			return quantity;
		}
	}

	/**
	 * Reward rarity levels with associated colors for rendering
	 */
	public enum RewardRarity {
		/**
		 * Colors are ARGB ints with alpha in the high byte. For example, NORMAL glows white at
		 * alpha 0x88 (136 of 255) with its frame at 0x44, while the other rarities use a full 0xFF
		 * glow and a 0x66 frame.
		 */
		NORMAL(0x88FFFFFF, 0x44FFFFFF),      // White
		UNCOMMON(0xFF55FF55, 0x6633AA33),    // Green
		RARE(0xFF00AAFF, 0x660088DD),        // Blue
		EPIC(0xFFBB44FF, 0x668833CC),        // Purple
		LEGENDARY(0xFFD4AF37, 0x66BF9B30);   // Gold

		private final int glowColor;
		private final int frameColor;

		RewardRarity(int glowColor, int frameColor) {
			this.glowColor = glowColor;
			this.frameColor = frameColor;
		}

		public int getGlowColor() {
			return glowColor;
		}

		public int getFrameColor() {
			return frameColor;
		}
	}

	/**
	 * Reward item with rarity information
	 */
	public static class RewardItem {
		private final ItemStack item;
		/**
		 * Not checked for null.
		 */
		private final RewardRarity rarity;

		public RewardItem(ItemStack item, RewardRarity rarity) {
			this.item = item;
			this.rarity = rarity;
		}

		public ItemStack getItem() {
			return item;
		}

		public RewardRarity getRarity() {
			return rarity;
		}
	}

	/**
	 * Advanced information section with a title and description
	 */
	public static class AdvancedInfo {
		private final Component title;
		private final Component description;

		public AdvancedInfo(Component title, Component description) {
			this.title = title;
			this.description = description;
		}

		public Component getTitle() {
			return title;
		}

		public Component getDescription() {
			return description;
		}
	}

	/**
	 * Difficulty option for a boss
	 */
	public static class DifficultyOption {
		private final Component name;
		/**
		 * Stored as given; nothing here ties it to the option's position in the list or checks
		 * that it is unique.
		 */
		private final int difficultyIndex;
		private final List<Component> bonuses;

		public DifficultyOption(Component name, int difficultyIndex, List<Component> bonuses) {
			this.name = name;
			this.difficultyIndex = difficultyIndex;
			// Copies the bonuses, so the caller's list can change afterwards; a null list throws
			// NullPointerException.
			this.bonuses = new ArrayList<>(bonuses);
		}

		public Component getName() {
			return name;
		}

		public int getDifficultyIndex() {
			return difficultyIndex;
		}

		public List<Component> getBonuses() {
			return bonuses;
		}
	}

	/**
	 * Builder for BossScreenData
	 */
	public static class Builder {
		private final String bossRegistryKey;
		/**
		 * Translation keys used when no name, title or lore is supplied.
		 */
		private Component bossName = Component.m_237115_("gui.traveloptics.boss_screen.unknown.name");
		private Component bossTitle = Component.m_237115_("gui.traveloptics.boss_screen.unknown.title");
		private ResourceLocation bossImageLocation = null;
		/**
		 * -1 marks the image size and scale as not set; build() depends on these values being
		 * non-positive.
		 */
		private int bossImageWidth = -1;
		private int bossImageHeight = -1;
		private float bossImageScale = -1f;
		private int bossImageOffsetX = 0;
		private int bossImageOffsetY = 0;
		private Component loreText = Component.m_237115_("gui.traveloptics.boss_screen.unknown.lore");
		private List<Component> battleSuggestions = List.of();
		/**
		 * Mutable so addPersonalSuggestion can append. The personalSuggestions(...) setters
		 * replace it and drop earlier additions.
		 */
		private List<Component> personalSuggestions = new ArrayList<>();
		private GUIColorThemeBuilder colorTheme;
		private List<AdvancedInfo> advancedInfoSections = new ArrayList<>();
		private List<AdvancedInfo> spoilerInfoSections = new ArrayList<>();
		/**
		 * These three lists are final and only ever appended to, so their bulk methods add to what
		 * is already there and never replace it.
		 */
		private final List<RequiredItem> requiredItems = new ArrayList<>();
		private final List<RewardItem> rewards = new ArrayList<>();
		private final List<DifficultyOption> difficultyOptions = new ArrayList<>();
		private ScreenBackdrop backdrop = null;

		private Builder(String bossRegistryKey) {
			this.bossRegistryKey = bossRegistryKey;
			this.colorTheme = TravelopticsGUIColorThemes.ENDER;
		}

		public Builder bossName(Component bossName) {
			this.bossName = bossName;
			return this;
		}

		public Builder bossTitle(Component bossTitle) {
			this.bossTitle = bossTitle;
			return this;
		}

		/**
		 * Sets all six image values together. With a null location, build() skips its size check
		 * whatever the other values are.
		 */
		public Builder bossImage(ResourceLocation bossImageLocation, int width, int height, float scale, int offsetX, int offsetY) {
			this.bossImageLocation = bossImageLocation;
			this.bossImageWidth = width;
			this.bossImageHeight = height;
			this.bossImageScale = scale;
			this.bossImageOffsetX = offsetX;
			this.bossImageOffsetY = offsetY;
			return this;
		}

		public Builder lore(Component loreText) {
			this.loreText = loreText;
			return this;
		}

		public Builder suggestions(List<Component> suggestions) {
			// Stores the caller's list without copying, so the caller's later edits show through
			// in the built data.
			this.battleSuggestions = suggestions;
			return this;
		}

		public Builder suggestions(Component... suggestions) {
			// List.of rejects null elements with a NullPointerException and gives an unmodifiable
			// list.
			this.battleSuggestions = List.of(suggestions);
			return this;
		}

		public Builder addPersonalSuggestion(Component suggestion) {
			this.personalSuggestions.add(suggestion);
			return this;
		}

		public Builder personalSuggestions(Component... suggestions) {
			// Wrapped in an ArrayList so that a later addPersonalSuggestion still works.
			this.personalSuggestions = new ArrayList<>(List.of(suggestions));
			return this;
		}

		public Builder personalSuggestions(List<Component> suggestions) {
			this.personalSuggestions = new ArrayList<>(suggestions);
			return this;
		}

		public Builder backdrop(ScreenBackdrop backdrop) {
			this.backdrop = backdrop;
			return this;
		}
		
		public Builder colorTheme(GUIColorThemeBuilder colorTheme) {
			this.colorTheme = colorTheme;
			return this;
		}

		/**
		 * Add an advanced information section
		 */
		public Builder addAdvancedInfo(Component title, Component description) {
			this.advancedInfoSections.add(new AdvancedInfo(title, description));
			return this;
		}

		/**
		 * Spoiler sections go to their own list, which has no replacing setter.
		 */
		public Builder addSpoilerAdvancedInfo(Component title, Component description) {
			this.spoilerInfoSections.add(new AdvancedInfo(title, description));
			return this;
		}

		/**
		 * Replace the advanced information sections with the given ones
		 */
		public Builder advancedInfo(List<AdvancedInfo> sections) {
			// Replaces the list with a copy and discards any sections added earlier through
			// addAdvancedInfo.
			this.advancedInfoSections = new ArrayList<>(sections);
			return this;
		}

		public BossScreenData build() {
			// bossImage(loc, 128, 0, 1f, 0, 0) throws here because the height is 0. When bossImage
			// was never called, the location is null and the -1 defaults pass.
			if (bossImageLocation != null && (bossImageWidth <= 0 || bossImageHeight <= 0 || bossImageScale <= 0)) {
				throw new IllegalStateException("Boss image requires width, height, and scale to be set via bossImage() method");
			}

			// build() can run more than once. Each result gets fresh copies of the copied lists
			// but shares the lists taken by reference.
			return new BossScreenData(this);
		}

		// Required Items methods
		public Builder requiredItem(ItemStack item, int quantity) {
			this.requiredItems.add(new RequiredItem(item, quantity));
			return this;
		}

		public Builder requiredItem(ItemStack item) {
			// Defaults the quantity to 1.
			return requiredItem(item, 1);
		}

		public Builder requiredItems(List<RequiredItem> items) {
			this.requiredItems.addAll(items);
			return this;
		}

		// Rewards methods
		public Builder reward(ItemStack item, RewardRarity rarity) {
			// Rewards keep the order in which they were added.
			this.rewards.add(new RewardItem(item, rarity));
			return this;
		}

		// Difficulty methods
		public Builder difficultyOption(Component name, int difficultyIndex, List<Component> bonuses) {
			this.difficultyOptions.add(new DifficultyOption(name, difficultyIndex, bonuses));
			return this;
		}

		/**
		 * Appends to any options already added.
		 */
		public Builder difficultyOptions(List<DifficultyOption> options) {
			this.difficultyOptions.addAll(options);
			return this;
		}
	}

	public static Builder builder(String bossRegistryKey) {
		return new Builder(bossRegistryKey);
	}
}
