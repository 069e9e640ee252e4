package com.ralberex.traveloptics.data_manager;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

	/**
	 * Stormline System Manager
	 * 
	 * Manages the Stormline progression system for Aqua/Lightning elemental
	 * weapons. Players gain rank by dealing Aqua and Lightning elemental damage.
	 */
	public class StormlineManager {
	    // Stormline tracking
	    public static final int MAX_STORMLINE_POINTS = 400;
	    /**
	     * RANK_THRESHOLDS, RANK_MULTIPLIERS and RANK_NAMES are indexed by rank - 1, so each needs
	     * MAX_RANK entries.
	     */
	    public static final int MAX_RANK = 5;
	    
	    // Stormline gains
	    public static final int AQUA_DAMAGE_GAIN = 20;
	    /**
	     * From zero, 20 Aqua gains or 40 Lightning gains reach the 400 cap.
	     */
	    public static final int LIGHTNING_DAMAGE_GAIN = 10;
	    
	    // Rank thresholds
	    public static final int[] RANK_THRESHOLDS = {0, 40, 120, 240, 400};
	    
	    // Rank passive effects (damage multipliers for both Aqua and Lightning)
	    private static final float[] RANK_MULTIPLIERS = {
	        1.00f,  // Rank 1
	        1.05f,  // Rank 2: +5% damage
	        1.10f,  // Rank 3: +10% damage  
	        1.15f,  // Rank 4: +15% damage
	        1.35f   // Rank 5: +35% damage
	    };
	    
	    // Rank names
	    public static final String[] RANK_NAMES = {
	        "Initiate",    // Rank 1: 0-39 points
	        "Emergent",    // Rank 2: 40-119 points  
	        "Prime",       // Rank 3: 120-239 points
	        "Ascendant",   // Rank 4: 240-399 points
	        "Sovereign"    // Rank 5: 400+ points
	    };
	    
	    /**
	     * Existing weapons keep their points under this key, so renaming it leaves those points
	     * unread.
	     */
	    private static final String STORMLINE_TAG = "Stormline";

	    /**
	     * Gets the current Stormline points for a weapon
	     */
	    public static int getStormline(ItemStack stack) {
	        if (stack.m_41782_() && stack.m_41783_().m_128441_(STORMLINE_TAG)) {
	            return stack.m_41783_().m_128451_(STORMLINE_TAG);
	        }
	        return 0;
	    }

	    /**
	     * Sets Stormline points for a weapon
	     */
	    public static void setStormline(ItemStack stack, int points) {
	        // A negative result, such as from a negative amount passed to addStormline, is floored
	        // to 0 here.
	        int cappedPoints = Math.max(0, Math.min(points, MAX_STORMLINE_POINTS));
	        stack.m_41784_().m_128405_(STORMLINE_TAG, cappedPoints);
	    }

	    /**
	     * Adds Stormline points and handles rank progression
	     */
	    public static void addStormline(ItemStack stack, Player player, int amount) {
	        int currentPoints = getStormline(stack);
	        int newPoints = Math.min(currentPoints + amount, MAX_STORMLINE_POINTS);
	        
	        setStormline(stack, newPoints);
	        
	        // Check for rank up and trigger effects
	        int oldRank = calculateRank(currentPoints);
	        int newRank = calculateRank(newPoints);
	        
	        // Ranks are compared before and after the change, so crossing several ranks fires a
	        // single call with the final rank. For example, 30 plus 100 goes from rank 1 to rank
	        // 3.
	        if (newRank > oldRank) {
	            onRankUp(player, newRank);
	        }
	    }

	    /**
	     * Adds Stormline points from Aqua damage
	     */
	    public static void addFromAquaDamage(ItemStack stack, Player player) {
	        addStormline(stack, player, AQUA_DAMAGE_GAIN);
	    }

	    /**
	     * Adds Stormline points from Lightning damage
	     */
	    public static void addFromLightningDamage(ItemStack stack, Player player) {
	        addStormline(stack, player, LIGHTNING_DAMAGE_GAIN);
	    }

	    /**
	     * Gets the current rank (1-5) based on Stormline points
	     */
	    public static int getCurrentRank(ItemStack stack) {
	        int points = getStormline(stack);
	        return calculateRank(points);
	    }

	    /**
	     * Calculates rank from points
	     */
	    private static int calculateRank(int points) {
	        // Scans from the top rank down, so thresholds must ascend. For example, 130 points
	        // first matches 120 and gives rank 3. With 0 as the first threshold, any non-negative
	        // count returns inside the loop.
	        for (int i = MAX_RANK; i >= 1; i--) {
	            if (points >= RANK_THRESHOLDS[i - 1]) {
	                return i;
	            }
	        }
	        return 1;
	    }

	    /**
	     * Gets the display name for current rank
	     */
	    public static String getRankName(ItemStack stack) {
	        int rank = getCurrentRank(stack);
	        return RANK_NAMES[rank - 1];
	    }

	    /**
	     * Gets rank progress (points into current rank, points needed for next rank)
	     */
	    public static int[] getRankProgress(ItemStack stack) {
	        int points = getStormline(stack);
	        int currentRank = calculateRank(points);
	        
	        int currentThreshold = RANK_THRESHOLDS[currentRank - 1];
	        int progress = points - currentThreshold;
	        // For 130 points this gives progress 10 and needed 120. At 400 it gives progress 0 and
	        // needed 0.
	        int needed = currentRank < MAX_RANK ? RANK_THRESHOLDS[currentRank] - currentThreshold : 0; // Max rank needs nothing
	        
	        return new int[]{progress, needed};
	    }

	    /**
	     * Decreases Stormline rank by one level
	     */
	    public static boolean decreaseRank(ItemStack stack, Player player) {
	        int currentPoints = getStormline(stack);
	        int currentRank = calculateRank(currentPoints);

	        // Only zero points returns false. Rank 1 with, say, 25 points is reset to 0 and still
	        // sends the rank-lost message.
	        if (currentRank <= 1 && currentPoints == 0) {
	            return false; // Can't go below rank 1
	        }

	        int newRank = Math.max(1, currentRank - 1);
	        // Drops to the floor of the lower rank, so 130 points (rank 3) becomes 40.
	        int newPoints = (newRank == 1) ? 0 : RANK_THRESHOLDS[newRank - 1];
	        
	        setStormline(stack, newPoints);
	        onRankDown(player, newRank);
	        return true;
	    }

	    /**
	     * Gets damage multiplier with custom halving calculation
	     */
	    private static float getDamageMultiplier(ItemStack stack, boolean halveBonus) {
	        int rank = getCurrentRank(stack);
	        float baseMultiplier = RANK_MULTIPLIERS[rank - 1];
	        
	        if (halveBonus) {
	            // For Lightning: halve the bonus (e.g., +30% becomes +15%)
	            float bonus = baseMultiplier - 1.0f;
	            // At rank 5 the multiplier 1.35 becomes 1.175.
	            return 1.0f + (bonus / 2.0f);
	        }
	        return baseMultiplier;
	    }

	    /**
	     * Gets the damage multiplier for Aqua effects
	     */
	    public static float getAquaDamageMultiplier(ItemStack stack) {
	        return getDamageMultiplier(stack, false);
	    }

	    /**
	     * Gets the damage multiplier for Lightning effects  
	     */
	    public static float getLightningDamageMultiplier(ItemStack stack) {
	        return getDamageMultiplier(stack, true);
	    }

	    /**
	     * Hook called on rank up (currently has no effects)
	     */
	    private static void onRankUp(Player player, int newRank) {
	    }
	    
	    /**
	     * Effects when losing a rank
	     */
	    private static void onRankDown(Player player, int newRank) {
	        // Notify the player on the server side only
	        if (!player.m_9236_().f_46443_) {
	            String rankName = RANK_NAMES[newRank - 1];
	            player.m_5661_(
	                Component.m_237113_("🌊 Stormline Rank Lost: " + rankName)
	                .m_130940_(ChatFormatting.RED), true);
	        }
	    }
	}
