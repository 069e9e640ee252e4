package com.ralberex.traveloptics.overlay;

import com.ralberex.traveloptics.api.dialogue.DialogueCharacterDefinition;
import com.ralberex.traveloptics.config.ClientConfig;
import com.ralberex.traveloptics.init.TravelopticsDialogueCharacters;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/** In-combat dialogue overlay: character-face bubble in the corner of the screen. */
@Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class DialogueOverlay {

    // ── Settings (read from ClientConfig on each frame that draws) ──────────

    /** Magic character ID for the player's own dialogue. */
    public static final String CHARACTER_PLAYER = "player";


    /** Anchor side. true = icon and bubble on the right; false = left. */
    public static boolean RIGHT_ALIGNED = false;
    /** Vertical offset in pixels: 50 plus the configured extra offset. */
    public static int VERTICAL_OFFSET = 50;

    // ── Texture paths ──────────────────────────────────────────────────────────────

    private static final ResourceLocation FRAME_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "traveloptics", "textures/gui/frames/base_frame.png");
    private static final int FRAME_SIZE = 38;
    private static final int FRAME_SHEET_W = 32;
    private static final int FRAME_SHEET_H = 32;
    /** Face occupies this fraction of the frame width. Frame is 38px, icon is 19px. */
    private static final float ICON_FILL_RATIO = 0.5f;
    /**
     * The 32px frame sheet is drawn scaled to 38px: 38 / 32 = 1.1875.
     */
    private static final float FRAME_SCALE = (float)FRAME_SIZE / (float)FRAME_SHEET_W;
    private static final int BUBBLE_CORNER_CLIP = 5;

    // ── Layout constants ─────────────────────────────────────────────────────

    private static final int BUBBLE_PADDING_X = 8;
    private static final int BUBBLE_PADDING_Y = 7;  // top/bottom text padding
    private static final int BUBBLE_MIN_WIDTH  = 90;
    private static final int BUBBLE_MAX_WIDTH  = 200;

    private static final int MARGIN_X        = 8;   // snug to the edge of the screen
    private static final int MARGIN_Y        = 8;
    private static final int ICON_TO_BUBBLE_GAP = 4;
    private static final int ENTRY_SPACING   = 10;
    private static final int MAX_VISIBLE_ENTRIES = 2;

    private static final int PILL_PADDING_X = 4;
    private static final int PILL_HEIGHT    = 13;

    // ── Player skin rendering ─────────────────────────────────────────────────

    private static final int SKIN_FACE_U      = 8;
    private static final int SKIN_FACE_V      = 8;
    private static final int SKIN_FACE_SIZE   = 8;
    private static final int SKIN_HAT_U       = 40;
    private static final int SKIN_HAT_V       = 8;
    /** Minecraft skins are 64×64; renderSize = ICON_FILL_RATIO × FRAME_SIZE. */
    private static final int SKIN_SHEET       = 64;

    // ── Default color palette (used when character has no bubbleColors defined) ──

    private static final int PLAYER_NAME_COLOR   = 0xFFFFE87C;
    private static final int BUBBLE_BG_TOP       = 0xF0221E15;
    private static final int BUBBLE_BG_BOTTOM    = 0xF0121008;
    private static final int BUBBLE_BORDER_LIGHT = 0xFFFFE87C;
    private static final int BUBBLE_BORDER_DARK  = 0xFFB8860B;

    private static final int TEXT_COLOR_MSG = 0xFFFFEECC;

    // ── Resolved color set for one entry ───────────────────────────────────────────────────────

    /** Pre-decomposed ARGB colors used by the bubble geometry renderers. */
    private static class ResolvedBubbleColors {
        final float bgTopR, bgTopG, bgTopB, bgTopA;
        final float bgBotR, bgBotG, bgBotB, bgBotA;
        final float bdrLtR, bdrLtG, bdrLtB, bdrLtA;
        final float bdrDkR, bdrDkG, bdrDkB, bdrDkA;
        final float bdrIltA;    // inner light (25% of outer light alpha)
        final float bdrIdkA;    // inner dark  (15% of outer dark alpha)

        ResolvedBubbleColors(int bgTop, int bgBottom, int borderLight, int borderDark) {
            // Each channel is shifted out of ARGB and scaled to 0..1. For 0xF0221E15, alpha is
            // 0xF0 = 240/255 ≈ 0.94 and red is 0x22 = 34/255 ≈ 0.13.
            bgTopR = ((bgTop  >> 16) & 0xFF) / 255f; bgTopG = ((bgTop  >> 8) & 0xFF) / 255f;
            bgTopB = ( bgTop          & 0xFF) / 255f; bgTopA = ((bgTop  >> 24) & 0xFF) / 255f;

            bgBotR = ((bgBottom >> 16) & 0xFF) / 255f; bgBotG = ((bgBottom >> 8) & 0xFF) / 255f;
            bgBotB = ( bgBottom         & 0xFF) / 255f; bgBotA = ((bgBottom >> 24) & 0xFF) / 255f;

            bdrLtR = ((borderLight >> 16) & 0xFF) / 255f; bdrLtG = ((borderLight >> 8) & 0xFF) / 255f;
            bdrLtB = ( borderLight         & 0xFF) / 255f; bdrLtA = ((borderLight >> 24) & 0xFF) / 255f;

            bdrDkR = ((borderDark >> 16) & 0xFF) / 255f; bdrDkG = ((borderDark >> 8) & 0xFF) / 255f;
            bdrDkB = ( borderDark         & 0xFF) / 255f; bdrDkA = ((borderDark >> 24) & 0xFF) / 255f;

            // The inner bevel ring reuses the outer RGB at reduced alpha. An opaque light border
            // (alpha 1.0) yields 0.25 inside, and an opaque dark border yields 0.15.
            bdrIltA = bdrLtA * 0.25f;
            bdrIdkA = bdrDkA * 0.15f;
        }
    }

    /** Default colors derived from the static constants above. */
    private static final ResolvedBubbleColors DEFAULT_COLORS = new ResolvedBubbleColors(
            BUBBLE_BG_TOP, BUBBLE_BG_BOTTOM, BUBBLE_BORDER_LIGHT, BUBBLE_BORDER_DARK);

    /** Returns pre-decomposed colors for the given character, performing decomposition only once. */
    private static ResolvedBubbleColors resolveColors(DialogueCharacterDefinition character) {
        if (character == null || !character.hasCustomBubbleColors())
            return DEFAULT_COLORS;
        // Colors are cached by character ID on first use. Later changes to that character's
        // bubbleColors are not picked up, because nothing shown removes entries.
        return COLOR_CACHE.computeIfAbsent(character.getId(), k -> {
            DialogueCharacterDefinition.BubbleColors bc = character.getBubbleColors();
            return new ResolvedBubbleColors(bc.bgTop, bc.bgBottom, bc.borderLight, bc.borderDark);
        });
    }

    // ── Animation ───────────────────────────────────────────────────────────

    private static final long INTRO_ANIM_MS = 300;
    private static final long OUTRO_ANIM_MS = 250;
    // Fade starts at 4/5 of the total duration
    private static final long FADE_OUT_START_RATIO_NUMER = 4;
    private static final long FADE_OUT_START_RATIO_DENOM = 5;

    // ── Queue entry ───────────────────────────────────────────────────────

    public static class DialogueEntry {
        public final String    characterId;
        public final Component message;
        public final long      durationMs;
        public final long      startTime;

        final List<String> lines;
        final int bubbleW;
        final int bubbleH;
        final int totalH;
        final int nameLineHeight;

        public DialogueEntry(String characterId, Component message, long durationMs) {
            this.characterId = characterId;
            this.message     = message;
            this.durationMs  = durationMs;
            // Every animation and expiry check measures from this timestamp, taken when the entry
            // is constructed inside showDialogue.
            this.startTime   = System.currentTimeMillis();

            Minecraft mc = Minecraft.m_91087_();

            boolean isPlayer = CHARACTER_PLAYER.equals(characterId);
            DialogueCharacterDefinition character = isPlayer
                    ? null
                    : TravelopticsDialogueCharacters.get(characterId);

            // Lines wrap at 200 - 2 * 8 = 184px. Bubble height is 14 (twice BUBBLE_PADDING_Y) plus
            // 10px per line, so two lines give 34. An empty message yields no lines and a 14px
            // bubble.
            lines = wrapText(message.getString(), mc.f_91062_, BUBBLE_MAX_WIDTH - BUBBLE_PADDING_X * 2);

            // Not used: the name lives in the pill above the bubble, not in a row inside it.
            nameLineHeight = 0;

            // Text rows (font line height 9 + 1px spacing) plus top/bottom padding.
            bubbleH = 14 + lines.size() * (9 + 1) + 0;

            // Compute bubble width: fit longest line + horizontal padding, at least BUBBLE_MIN_WIDTH.
            // Must account for whichever is wider: the longest message line or the character name pill.
            int bw = Math.max(BUBBLE_MIN_WIDTH, computeMaxLineWidth(lines, mc) + BUBBLE_PADDING_X * 2);
            if (isPlayer && mc.f_91074_ != null) {
                // The name pill is measured text plus 2 * PILL_PADDING_X. The extra 8 covers the
                // BUBBLE_CORNER_CLIP offset at which the pill is placed, so the pill still fits
                // inside the bubble's width.
                bw = Math.max(bw, mc.f_91062_.m_92852_(mc.f_91074_.m_7755_()) + 8 + PILL_PADDING_X * 2);
            } else if (character != null) {
                bw = Math.max(bw, mc.f_91062_.m_92852_(character.getDisplayName()) + 8 + PILL_PADDING_X * 2);
            }
            // totalH example: bubbleH 34 + 13 = 47, which exceeds the 38px frame. One line gives
            // 24 + 13 = 37, so the frame's 38 wins.
            bubbleW = bw;
            // Total height = max(icon frame, bubble + name pill above it).
            // The name pill sits PILL_HEIGHT above the bubble top, so that height is added.
            totalH = Math.max(FRAME_SIZE, bubbleH + PILL_HEIGHT);
        }

        public float getAlpha() {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed >= durationMs) return 0f;
            // Integer arithmetic truncates the fade start. For 5000 ms the fade starts at 4000 ms;
            // at 4500 ms alpha is 1 - 500/1000 = 0.5. A zero duration returns 0 on the first call.
            long fadeStart = durationMs * FADE_OUT_START_RATIO_NUMER / FADE_OUT_START_RATIO_DENOM;
            if (elapsed < fadeStart) return 1f;
            return Math.max(0f, 1f - (float)(elapsed - fadeStart) / (float)(durationMs - fadeStart));
        }

        /**
         * At t = 0 easeOutBack gives 0 and at t = 1 it gives 1. Around t ≈ 0.58 (about 175 ms in)
         * it peaks near 1.10, which is the pop overshoot.
         */
        public float getIntroScale() {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed >= INTRO_ANIM_MS) return 1f;
            return easeOutBack((float) elapsed / INTRO_ANIM_MS);
        }

        /**
         * The outro covers the last 250 ms and runs easeOutBack from 1 down to 0. When durationMs
         * is under 250, outroStart is negative and the outro begins at once, overlapping the
         * intro; renderEntry uses the smaller of the two scales.
         */
        public float getOutroScale() {
            long elapsed = System.currentTimeMillis() - startTime;
            long outroStart = durationMs - OUTRO_ANIM_MS;
            if (elapsed < outroStart) return 1f;
            if (elapsed >= durationMs) return 0f;
            return easeOutBack(1f - (float)(elapsed - outroStart) / OUTRO_ANIM_MS);
        }

        public boolean isExpired() {
            return System.currentTimeMillis() - startTime >= durationMs;
        }
    }

    // ── Private queue ───────────────────────────────────────────────────

    private static final LinkedList<DialogueEntry> QUEUE = new LinkedList<>();

    // ── Push API ────────────────────────────────────────────────────────────

    /**
     * Queue a free-standing dialogue bubble.
     *
     * @param characterId character registry ID (see {@link TravelopticsDialogueCharacters});
     *                    pass {@link #CHARACTER_PLAYER} for the player's own face
     * @param message     text to display (wraps automatically)
     * @param durationTicks how long to keep it on screen, in game ticks (20 ticks = 1 s)
     */
    public static void showDialogue(String characterId, Component message, int durationTicks) {
        // The 50L literal widens the product to long before multiplying. 20 ticks becomes 1000 ms,
        // and 100 ticks becomes 5000 ms.
        long durationMs = durationTicks * 50L;
        // When two entries are already queued, the oldest is dropped even if it has not expired. A
        // third showDialogue therefore always evicts the first.
        if (QUEUE.size() >= MAX_VISIBLE_ENTRIES)
            QUEUE.removeFirst();   // enforce the visible cap
        QUEUE.addLast(new DialogueEntry(characterId, message, durationMs));
    }

    /** Convenience method -- renders the player's own face and name on the main bubble. */
    public static void showPlayerDialogue(Component message, int durationTicks) {
        showDialogue(CHARACTER_PLAYER, message, durationTicks);
    }

    // ── Render ──────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Drawing is hooked to the post-pass of a single vanilla overlay, so the queue is drawn
        // exactly once per frame rather than once per overlay.
        if (event.getOverlay() != VanillaGuiOverlay.CROSSHAIR.type()) return;

        if (QUEUE.isEmpty()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // Expired entries are pruned only here, during rendering. While mc.f_91074_ is null the
        // method returns early, so they stay queued until a frame with it present.
        QUEUE.removeIf(DialogueEntry::isExpired);
        if (QUEUE.isEmpty()) return;

        GuiGraphics gfx = event.getGuiGraphics();
        RIGHT_ALIGNED = ClientConfig.inCombatDialogueRightAligned.get();
        VERTICAL_OFFSET = 50 + ClientConfig.inCombatDialogueVerticalOffset.get();

        int currentY = MARGIN_Y + VERTICAL_OFFSET;
        // Iterates newest-first: the latest dialogue is drawn at the top and older ones stack
        // below it. Each slot advances Y by the entry's totalH plus ENTRY_SPACING.
        for (int i = QUEUE.size() - 1; i >= 0; i--) {
            currentY = renderEntry(gfx, mc, QUEUE.get(i), currentY);
            currentY += ENTRY_SPACING;
        }
    }

    private static int renderEntry(GuiGraphics gfx, Minecraft mc, DialogueEntry entry, int startY) {
        float scale = Math.min(entry.getIntroScale(), entry.getOutroScale());
        // A fully shrunk entry draws nothing and returns startY unchanged, so the next entry takes
        // its slot. The caller still adds ENTRY_SPACING once for it.
        if (scale <= 0.01f) return startY;

        boolean isPlayer = CHARACTER_PLAYER.equals(entry.characterId);
        DialogueCharacterDefinition character = isPlayer
                ? null
                : TravelopticsDialogueCharacters.get(entry.characterId);

        int totalH    = entry.totalH;
        // pillHalf holds the full PILL_HEIGHT (13), not half of it. The bubble top therefore sits
        // 13px below startY, plus any centering slack, so the name pill drawn at bubbleY -
        // pillHalf ends exactly on the bubble's top edge.
        int pillHalf  = PILL_HEIGHT;

        // Layout:
        // - the icon sits at the screen edge; the bubble sits beside it, towards the screen centre
        // - the icon is vertically centred on the bubble
        // - the name pill sits directly above the bubble
        int screenW = mc.m_91268_().m_85445_();
        int iconX   = RIGHT_ALIGNED ? screenW - MARGIN_X - FRAME_SIZE : MARGIN_X;
        int bubbleX = RIGHT_ALIGNED ? iconX - ICON_TO_BUBBLE_GAP - entry.bubbleW : MARGIN_X + FRAME_SIZE + ICON_TO_BUBBLE_GAP;
        // Bubble sits below the name pill, which is drawn pillHalf above the bubble top.
        int bubbleY = startY + pillHalf + (totalH - pillHalf - entry.bubbleH) / 2;
        // With bubbleH 24 and bubbleY = startY + 13, iconY = startY + 13 + 12 - 19 = startY + 6.
        // The icon can start above the bubble but stays inside the entry's totalH slot.
        int iconY   = bubbleY + entry.bubbleH / 2 - FRAME_SIZE / 2;

        // Pivot for the intro/outro scale-pop animation.
        float pivotX = RIGHT_ALIGNED ? screenW - MARGIN_X : MARGIN_X;

        // This m_85836_ is matched by the m_85849_ after the pill. Every early exit added between
        // them must keep the pair balanced.
        gfx.m_280168_().m_85836_();
        if (scale != 1f) {
            // Translate to the pivot, scale, then translate back, so the scale happens about the
            // pivot rather than the screen origin. Changing this order moves the entry as it
            // scales.
            gfx.m_280168_().m_252880_(pivotX, startY + totalH * 0.5f, 0f);
            gfx.m_280168_().m_85841_(scale, scale, 1f);
            gfx.m_280168_().m_252880_(-pivotX, -(startY + totalH * 0.5f), 0f);
        }

        // Resolve colors once; reused by the bubble geometry and the name pill below.
        ResolvedBubbleColors col = isPlayer ? DEFAULT_COLORS : resolveColors(character);

        // ── Icon frame + image ───────────────────────────────────────────
        if (isPlayer) {
            // "Player" mode: use frame background, render skin as the icon inside.
            // The frame is for the generic "speaker portrait" look.
            renderPlayerFrame(gfx, mc, iconX, iconY);
        } else {
            renderIconFrame(gfx, mc, character, iconX, iconY);
        }

        // ── Speech bubble ───────────────────────────────────────────────-
        if (isPlayer) {
            renderPlayerBubble(gfx, mc, entry.lines, bubbleX, bubbleY, entry.bubbleW, entry.bubbleH, col);
        } else {
            renderBubble(gfx, mc, character, entry.lines, bubbleX, bubbleY, entry.bubbleW, entry.bubbleH, col);
        }

        // ── Character name pill — pokes out above the bubble's top-left (or right if mirrored) ─
        {
            // A null name skips the pill. This happens when mc.f_91074_ is absent or the character
            // ID is not found.
            String name = isPlayer
                ? (mc.f_91074_ != null ? mc.f_91074_.m_7755_().getString() : null)
                : (character != null ? character.getDisplayName().getString() : null);
            int nameColor = isPlayer ? PLAYER_NAME_COLOR
                : (character != null ? character.getNameColor() : PLAYER_NAME_COLOR);
            if (name != null) {
                int pillX;
                if (RIGHT_ALIGNED) {
                    // Anchor to the bubble's top-right.
                    pillX = bubbleX + entry.bubbleW - BUBBLE_CORNER_CLIP - (mc.f_91062_.m_92895_(name) + PILL_PADDING_X * 2);
                } else {
                    pillX = bubbleX + BUBBLE_CORNER_CLIP;
                }
                drawNamePill(gfx, mc, name, nameColor, pillX, bubbleY - pillHalf, col);
            }
        }

        gfx.m_280168_().m_85849_();

        return startY + totalH;
    }

    // ── Player icon (skin face, framed) ───────────────────────────────────

    private static void renderPlayerFrame(GuiGraphics gfx, Minecraft mc, int x, int y) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        if (mc.f_91074_ != null) {
            var skinTex = mc.f_91074_.m_108560_();
            // 0.5 * 38 = 19px. With half = 9, the face spans x + 10 to x + 29 inside the 38px
            // frame.
            int renderSize = (int)(ICON_FILL_RATIO * FRAME_SIZE);
            float cx = x + FRAME_SIZE * 0.5f;
            float cy = y + FRAME_SIZE * 0.5f;
            int half = renderSize / 2;

            gfx.m_280168_().m_85836_();
            gfx.m_280168_().m_252880_(cx - half, cy - half, 0);
            // Face (front)
            gfx.m_280411_(skinTex, 0, 0, renderSize, renderSize,
                    SKIN_FACE_U, SKIN_FACE_V, SKIN_FACE_SIZE, SKIN_FACE_SIZE,
                    SKIN_SHEET, SKIN_SHEET);
            // Hat (overlay on the head)
            gfx.m_280411_(skinTex, 0, 0, renderSize, renderSize,
                    SKIN_HAT_U, SKIN_HAT_V, SKIN_FACE_SIZE, SKIN_FACE_SIZE,
                    SKIN_SHEET, SKIN_SHEET);
            gfx.m_280168_().m_85849_();
        }

        // Frame on top
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(x, y, 0f);
        gfx.m_280168_().m_85841_(FRAME_SCALE, FRAME_SCALE, 1f);
        gfx.m_280163_(FRAME_TEXTURE, 0, 0, 0, 0, FRAME_SHEET_W, FRAME_SHEET_W, FRAME_SHEET_H, FRAME_SHEET_W);
        gfx.m_280168_().m_85849_();

        // Shader color is reset and blend disabled so later HUD drawing starts from the default
        // state.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }

    // ── Frame icon (character sprite, framed) ─────────────────────────────

    private static void renderIconFrame(GuiGraphics gfx, Minecraft mc,
                                         DialogueCharacterDefinition character,
                                         int x, int y) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        // ── Background character sprite (drawn first, sits behind the frame) ────
        if (character != null && character.getIconTexture() != null) {
            ResourceLocation icon = character.getIconTexture();
            // The width is read once per texture through ImageIO and cached. Failures are cached
            // as -1 and never retried. The width alone is used for both dimensions, so the icon is
            // treated as square.
            int texSizeTmp = TEX_SIZE_CACHE.computeIfAbsent(icon, loc -> {
                try {
                    var res = mc.m_91098_().m_213713_(loc);
                    if (res.isEmpty()) return -1;
                    try (var s = res.get().m_215507_()) {
                        var img = ImageIO.read(s);
                        return img != null ? img.getWidth() : -1;
                    }
                } catch (Exception e) { return -1; }
            });
            int texSize = texSizeTmp;
            if (texSize > 0) {
                float cx         = x + FRAME_SIZE * 0.5f;
                float cy         = y + FRAME_SIZE * 0.5f;
                // Scale so the icon fills ICON_FILL_RATIO of the frame.
                // Frame is FRAME_SIZE px, so icon render size = ICON_FILL_RATIO * FRAME_SIZE px.
                float iconScale  = (ICON_FILL_RATIO * FRAME_SIZE) / texSize;
                int   half       = texSize / 2;

                gfx.m_280168_().m_85836_();
                gfx.m_280168_().m_252880_(cx, cy, 0);
                gfx.m_280168_().m_85841_(iconScale, iconScale, 1f);
                gfx.m_280163_(icon,
                        -half, -half, 0, 0,
                        texSize, texSize, texSize, texSize);
                gfx.m_280168_().m_85849_();
            }
        }

        // ── Frame overlay ──────────────────────────────────────────────────────────
        if (character != null && character.hasCustomFrame()) {
            // Render the character's own frame overlay instead of the default base_frame.
            int sw = character.getCustomFrameSheetW();
            int sh = character.getCustomFrameSheetH();
            // The custom frame scales by its sheet width only. A sheet taller than it is wide
            // extends below the 38px slot.
            float fscale = (float)FRAME_SIZE / sw;
            gfx.m_280168_().m_85836_();
            gfx.m_280168_().m_252880_(x, y, 0f);
            gfx.m_280168_().m_85841_(fscale, fscale, 1f);
            gfx.m_280163_(character.getCustomFrameTexture(), 0, 0, 0, 0,
                    sw, sh, sw, sh);
            gfx.m_280168_().m_85849_();
        } else {
            // Default frame overlay
            gfx.m_280168_().m_85836_();
            gfx.m_280168_().m_252880_(x, y, 0f);
            gfx.m_280168_().m_85841_(FRAME_SCALE, FRAME_SCALE, 1f);
            gfx.m_280163_(FRAME_TEXTURE, 0, 0, 0, 0, FRAME_SHEET_W, FRAME_SHEET_W, FRAME_SHEET_H, FRAME_SHEET_W);
            gfx.m_280168_().m_85849_();
        }

        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }

    /** Cache of icon texture widths keyed by ResourceLocation (-1 when the texture can't be read). */
    private static final Map<ResourceLocation, Integer> TEX_SIZE_CACHE = new HashMap<>();

    /** Decomposed colors per character ID, to avoid re-decomposing them every frame. */
    private static final Map<String, ResolvedBubbleColors> COLOR_CACHE = new HashMap<>();

    private static void renderPlayerBubble(GuiGraphics gfx, Minecraft mc,
                                            List<String> lines,
                                            int x, int y, int w, int h, ResolvedBubbleColors col) {
        // The geometry is drawn before the text so the text sits on top of the fill.
        drawBubbleGeometry(gfx, x, y, w, h, col);
        int textX = x + BUBBLE_PADDING_X;
        int textY = y + BUBBLE_PADDING_Y;
        for (String line : lines) {
            gfx.m_280056_(mc.f_91062_, line, textX, textY, TEXT_COLOR_MSG, false);
            // This 10px step must match the per-line term in DialogueEntry's bubbleH.
            textY += 9 + 1;
        }
    }

    private static void renderBubble(GuiGraphics gfx, Minecraft mc,
                                      DialogueCharacterDefinition character,
                                      List<String> lines,
                                      int x, int y, int w, int h, ResolvedBubbleColors col) {
        drawBubbleGeometry(gfx, x, y, w, h, col);
        int textX = x + BUBBLE_PADDING_X;
        int textY = y + BUBBLE_PADDING_Y;
        for (String line : lines) {
            gfx.m_280056_(mc.f_91062_, line, textX, textY, TEXT_COLOR_MSG, false);
            textY += 9 + 1;
        }
        // (No name row inside the bubble — the name lives in the pill above.)
    }

    // ── Name pill (poke-out above the bubble) ─────────────────────────────

    /**
     * Draws the character name as a small pill that pokes out above the bubble's top edge.
     * Rect: from (x, y) to (x + textW + PILL_PADDING_X*2, y + PILL_HEIGHT).
     */
    private static void drawNamePill(GuiGraphics gfx, Minecraft mc,
                                     String name, int nameColor, int x, int y, ResolvedBubbleColors col) {
        int textW = mc.f_91062_.m_92895_(name);
        int pillW = textW + PILL_PADDING_X * 2;

        // Pill geometry using the same colors as the bubble, fully opaque.
        float bgR = col.bgTopR, bgG = col.bgTopG, bgB = col.bgTopB, bgA = 1f;

        // 1px border: light top/left, dark bottom/right — same scheme as the bubble.
        float brR = col.bdrLtR, brG = col.bdrLtG, brB = col.bdrLtB, brA = col.bdrLtA;
        float bdR = col.bdrDkR, bdG = col.bdrDkG, bdB = col.bdrDkB, bdA = col.bdrDkA;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        Matrix4f m = gfx.m_280168_().m_85850_().m_252922_();
        BufferBuilder buf = Tesselator.m_85913_().m_85915_();
        // QUADS mode groups every four vertices into one quad, so each block below must emit
        // exactly four vertices. Each vertex supplies position then color, which must match the
        // format passed here.
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        // Fill the pill background.
        buf.m_252986_(m, x,             y,            0f).m_85950_(bgR, bgG, bgB, bgA).m_5752_();
        buf.m_252986_(m, x,             y + PILL_HEIGHT, 0f).m_85950_(bgR, bgG, bgB, bgA).m_5752_();
        buf.m_252986_(m, x + pillW,     y + PILL_HEIGHT, 0f).m_85950_(bgR, bgG, bgB, bgA).m_5752_();
        buf.m_252986_(m, x + pillW,     y,            0f).m_85950_(bgR, bgG, bgB, bgA).m_5752_();

        // Light top-edge border (full width).
        buf.m_252986_(m, x,             y,            0f).m_85950_(brR, brG, brB, brA).m_5752_();
        buf.m_252986_(m, x,             y + 1,        0f).m_85950_(brR, brG, brB, brA).m_5752_();
        buf.m_252986_(m, x + pillW,     y + 1,        0f).m_85950_(brR, brG, brB, brA).m_5752_();
        buf.m_252986_(m, x + pillW,     y,            0f).m_85950_(brR, brG, brB, brA).m_5752_();

        // Dark bottom-edge border (full width).
        buf.m_252986_(m, x,             y + PILL_HEIGHT - 1, 0f).m_85950_(bdR, bdG, bdB, bdA).m_5752_();
        buf.m_252986_(m, x,             y + PILL_HEIGHT,     0f).m_85950_(bdR, bdG, bdB, bdA).m_5752_();
        buf.m_252986_(m, x + pillW,     y + PILL_HEIGHT,     0f).m_85950_(bdR, bdG, bdB, bdA).m_5752_();
        buf.m_252986_(m, x + pillW,     y + PILL_HEIGHT - 1, 0f).m_85950_(bdR, bdG, bdB, bdA).m_5752_();

        // Light left-edge border (full height).
        buf.m_252986_(m, x,         y,               0f).m_85950_(brR, brG, brB, brA).m_5752_();
        buf.m_252986_(m, x,         y + PILL_HEIGHT, 0f).m_85950_(brR, brG, brB, brA).m_5752_();
        buf.m_252986_(m, x + 1,     y + PILL_HEIGHT, 0f).m_85950_(brR, brG, brB, brA).m_5752_();
        buf.m_252986_(m, x + 1,     y,               0f).m_85950_(brR, brG, brB, brA).m_5752_();

        // Dark right-edge border (full height).
        buf.m_252986_(m, x + pillW - 1, y,               0f).m_85950_(bdR, bdG, bdB, bdA).m_5752_();
        buf.m_252986_(m, x + pillW - 1, y + PILL_HEIGHT, 0f).m_85950_(bdR, bdG, bdB, bdA).m_5752_();
        buf.m_252986_(m, x + pillW,     y + PILL_HEIGHT, 0f).m_85950_(bdR, bdG, bdB, bdA).m_5752_();
        buf.m_252986_(m, x + pillW,     y,               0f).m_85950_(bdR, bdG, bdB, bdA).m_5752_();

        // All quads go up in one upload; anything added must be emitted before this line.
        BufferUploader.m_231202_(buf.m_231175_());
        RenderSystem.disableBlend();

        // Name text, vertically centered within the pill (font line height is 9).
        int textY = y + (PILL_HEIGHT - 9) / 2;
        gfx.m_280056_(mc.f_91062_, name, x + PILL_PADDING_X, textY, nameColor, false);
    }

    // ── Bubble geometry (corner-clipped) ────────────────────────────────

    /**
     * Draws the bubble's background and border as vertex quads.
     *
     * Layer 1 — outer: a cross-shaped fill with corners clipped, shaded from bgTop to bgBottom,
     *   plus 1px light/dark border strips and corner elbows around the outer perimeter.
     *
     * Layer 2 — inner (inset by 2px, corner clip 1px smaller):
     *   the same border again at low alpha, forming a subtle inner bevel ring.
     */
    private static void drawBubbleGeometry(GuiGraphics gfx, int x, int y, int w, int h, ResolvedBubbleColors col) {
        // The corner clip must stay under half the smallest bubble height. At the minimum height
        // of 14, the side strips span 14 - 10 = 4px.
        final int c  = BUBBLE_CORNER_CLIP;    // outer corner clip size (5px)
        final int ic = c - 1;               // inner corner clip = 1px smaller (4px)

        // Inner rect (2px inset from outer bubble bounds)
        final int ix = x + 2;
        final int iy = y + 2;
        // The inner ring sits 2px in on every side. A 90×14 bubble gives a 86×10 inner rect with a
        // 4px clip.
        final int iw = w - 4;
        final int ih = h - 4;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        Matrix4f m = gfx.m_280168_().m_85850_().m_252922_();
        BufferBuilder buf = Tesselator.m_85913_().m_85915_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        // ── Layer 1: Outer background ─────────────────────

        // Crosshair fill -- top zone gets bgTop, bottom zone gets bgBottom
        buf.m_252986_(m, x+c,     y,     0f).m_85950_(col.bgTopR, col.bgTopG, col.bgTopB, col.bgTopA).m_5752_();
        buf.m_252986_(m, x+c,     y+h,   0f).m_85950_(col.bgBotR, col.bgBotG, col.bgBotB, col.bgBotA).m_5752_();
        buf.m_252986_(m, x+w-c,   y+h,   0f).m_85950_(col.bgBotR, col.bgBotG, col.bgBotB, col.bgBotA).m_5752_();
        buf.m_252986_(m, x+w-c,   y,     0f).m_85950_(col.bgTopR, col.bgTopG, col.bgTopB, col.bgTopA).m_5752_();

        buf.m_252986_(m, x,       y+c,   0f).m_85950_(col.bgTopR, col.bgTopG, col.bgTopB, col.bgTopA).m_5752_();
        buf.m_252986_(m, x,       y+h-c, 0f).m_85950_(col.bgBotR, col.bgBotG, col.bgBotB, col.bgBotA).m_5752_();
        buf.m_252986_(m, x+c,     y+h-c, 0f).m_85950_(col.bgBotR, col.bgBotG, col.bgBotB, col.bgBotA).m_5752_();
        buf.m_252986_(m, x+c,     y+c,   0f).m_85950_(col.bgTopR, col.bgTopG, col.bgTopB, col.bgTopA).m_5752_();

        buf.m_252986_(m, x+w-c,   y+c,   0f).m_85950_(col.bgTopR, col.bgTopG, col.bgTopB, col.bgTopA).m_5752_();
        buf.m_252986_(m, x+w-c,   y+h-c, 0f).m_85950_(col.bgBotR, col.bgBotG, col.bgBotB, col.bgBotA).m_5752_();
        buf.m_252986_(m, x+w,     y+h-c, 0f).m_85950_(col.bgBotR, col.bgBotG, col.bgBotB, col.bgBotA).m_5752_();
        buf.m_252986_(m, x+w,     y+c,   0f).m_85950_(col.bgTopR, col.bgTopG, col.bgTopB, col.bgTopA).m_5752_();

        buf.m_252986_(m, x+c,     y,     0f).m_85950_(col.bgTopR, col.bgTopG, col.bgTopB, col.bgTopA).m_5752_();
        buf.m_252986_(m, x+c,     y+c,   0f).m_85950_(col.bgTopR, col.bgTopG, col.bgTopB, col.bgTopA).m_5752_();
        buf.m_252986_(m, x+w-c,   y+c,   0f).m_85950_(col.bgTopR, col.bgTopG, col.bgTopB, col.bgTopA).m_5752_();
        buf.m_252986_(m, x+w-c,   y,     0f).m_85950_(col.bgTopR, col.bgTopG, col.bgTopB, col.bgTopA).m_5752_();

        buf.m_252986_(m, x+c,     y+h-c, 0f).m_85950_(col.bgBotR, col.bgBotG, col.bgBotB, col.bgBotA).m_5752_();
        buf.m_252986_(m, x+c,     y+h,   0f).m_85950_(col.bgBotR, col.bgBotG, col.bgBotB, col.bgBotA).m_5752_();
        buf.m_252986_(m, x+w-c,   y+h,   0f).m_85950_(col.bgBotR, col.bgBotG, col.bgBotB, col.bgBotA).m_5752_();
        buf.m_252986_(m, x+w-c,   y+h-c, 0f).m_85950_(col.bgBotR, col.bgBotG, col.bgBotB, col.bgBotA).m_5752_();

        // Outer border: light towards the top-left, dark towards the bottom-right.
        emitBorder(buf, m, x, y, w, h, c, col.bdrLtR, col.bdrLtG, col.bdrLtB, col.bdrLtA,
                                        col.bdrDkR, col.bdrDkG, col.bdrDkB, col.bdrDkA);
        // Inner bevel ring -- inset by 2px, drawn at low alpha.
        emitBorder(buf, m, ix, iy, iw, ih, ic, col.bdrLtR, col.bdrLtG, col.bdrLtB, col.bdrIltA,
                                        col.bdrDkR, col.bdrDkG, col.bdrDkB, col.bdrIdkA);

        BufferUploader.m_231202_(buf.m_231175_());
        RenderSystem.disableBlend();
    }

    /**
     * Emits a 1px bubble border with clipped corners. The straight edges blend between the
     * light and dark colors; the top-left and bottom-right corner elbows are light, the
     * top-right and bottom-left elbows are dark.
     */
    private static void emitBorder(BufferBuilder buf, Matrix4f m,
                                    int x, int y, int w, int h, int c,
                                    float ltR, float ltG, float ltB, float ltA,
                                    float dkR, float dkG, float dkB, float dkA) {
        // --- Straight edges ---
        // Top edge: light on the left, dark on the right
        buf.m_252986_(m, x+c,     y+0, 0f).m_85950_(ltR, ltG, ltB, ltA).m_5752_();
        buf.m_252986_(m, x+c,     y+1, 0f).m_85950_(ltR, ltG, ltB, ltA).m_5752_();
        buf.m_252986_(m, x+w-c,  y+1, 0f).m_85950_(dkR, dkG, dkB, dkA).m_5752_();
        buf.m_252986_(m, x+w-c,  y+0, 0f).m_85950_(dkR, dkG, dkB, dkA).m_5752_();
        // Bottom edge: dark on the left, light on the right
        buf.m_252986_(m, x+c,  y+h-1, 0f).m_85950_(dkR, dkG, dkB, dkA).m_5752_();
        buf.m_252986_(m, x+c,  y+h,   0f).m_85950_(dkR, dkG, dkB, dkA).m_5752_();
        buf.m_252986_(m, x+w-c,  y+h,   0f).m_85950_(ltR, ltG, ltB, ltA).m_5752_();
        buf.m_252986_(m, x+w-c,  y+h-1, 0f).m_85950_(ltR, ltG, ltB, ltA).m_5752_();
        // Left edge: light at the top, dark at the bottom
        buf.m_252986_(m, x+0,     y+c,   0f).m_85950_(ltR, ltG, ltB, ltA).m_5752_();
        buf.m_252986_(m, x+0,     y+h-c, 0f).m_85950_(dkR, dkG, dkB, dkA).m_5752_();
        buf.m_252986_(m, x+1,     y+h-c, 0f).m_85950_(dkR, dkG, dkB, dkA).m_5752_();
        buf.m_252986_(m, x+1,     y+c,   0f).m_85950_(ltR, ltG, ltB, ltA).m_5752_();
        // Right edge: dark at the top, light at the bottom
        buf.m_252986_(m, x+w-1,  y+c,   0f).m_85950_(dkR, dkG, dkB, dkA).m_5752_();
        buf.m_252986_(m, x+w-1,  y+h-c, 0f).m_85950_(ltR, ltG, ltB, ltA).m_5752_();
        buf.m_252986_(m, x+w,    y+h-c, 0f).m_85950_(ltR, ltG, ltB, ltA).m_5752_();
        buf.m_252986_(m, x+w,    y+c,   0f).m_85950_(dkR, dkG, dkB, dkA).m_5752_();

        // --- Corner elbows: a 1px horizontal and a 1px vertical strip per corner ---

        // Top-left: light L
        buf.m_252986_(m, x,         y+c-1, 0f).m_85950_(ltR, ltG, ltB, ltA).m_5752_();
        buf.m_252986_(m, x,         y+c,   0f).m_85950_(ltR, ltG, ltB, ltA).m_5752_();
        buf.m_252986_(m, x+c,      y+c,   0f).m_85950_(ltR, ltG, ltB, ltA).m_5752_();
        buf.m_252986_(m, x+c,      y+c-1, 0f).m_85950_(ltR, ltG, ltB, ltA).m_5752_();
        // This vertical 1px strip at column c - 1 joins the elbow to the top edge. The horizontal
        // strip above joins it to the left edge, giving a stepped corner.
        buf.m_252986_(m, x+c-1,    y,    0f).m_85950_(ltR, ltG, ltB, ltA).m_5752_();
        buf.m_252986_(m, x+c-1,    y+c,    0f).m_85950_(ltR, ltG, ltB, ltA).m_5752_();
        buf.m_252986_(m, x+c,      y+c,    0f).m_85950_(ltR, ltG, ltB, ltA).m_5752_();
        buf.m_252986_(m, x+c,      y,   0f).m_85950_(ltR, ltG, ltB, ltA).m_5752_();
        // Top-right: dark L
        buf.m_252986_(m, x+w-c,  y+c-1, 0f).m_85950_(dkR, dkG, dkB, dkA).m_5752_();
        buf.m_252986_(m, x+w-c,  y+c,   0f).m_85950_(dkR, dkG, dkB, dkA).m_5752_();
        buf.m_252986_(m, x+w,    y+c,   0f).m_85950_(dkR, dkG, dkB, dkA).m_5752_();
        buf.m_252986_(m, x+w,    y+c-1, 0f).m_85950_(dkR, dkG, dkB, dkA).m_5752_();
        buf.m_252986_(m, x+w-c,    y,    0f).m_85950_(dkR, dkG, dkB, dkA).m_5752_();
        buf.m_252986_(m, x+w-c,    y+c,    0f).m_85950_(dkR, dkG, dkB, dkA).m_5752_();
        buf.m_252986_(m, x+w-c+1,  y+c,    0f).m_85950_(dkR, dkG, dkB, dkA).m_5752_();
        buf.m_252986_(m, x+w-c+1,  y,    0f).m_85950_(dkR, dkG, dkB, dkA).m_5752_();
        // Bottom-left: dark L
        buf.m_252986_(m, x,         y+h-c,   0f).m_85950_(dkR, dkG, dkB, dkA).m_5752_();
        buf.m_252986_(m, x,         y+h-c+1, 0f).m_85950_(dkR, dkG, dkB, dkA).m_5752_();
        buf.m_252986_(m, x+c,    y+h-c+1, 0f).m_85950_(dkR, dkG, dkB, dkA).m_5752_();
        buf.m_252986_(m, x+c,    y+h-c, 0f).m_85950_(dkR, dkG, dkB, dkA).m_5752_();
        buf.m_252986_(m, x+c-1,  y+h-c, 0f).m_85950_(dkR, dkG, dkB, dkA).m_5752_();
        buf.m_252986_(m, x+c-1,  y+h,  0f).m_85950_(dkR, dkG, dkB, dkA).m_5752_();
        buf.m_252986_(m, x+c,    y+h, 0f).m_85950_(dkR, dkG, dkB, dkA).m_5752_();
        buf.m_252986_(m, x+c,    y+h-c, 0f).m_85950_(dkR, dkG, dkB, dkA).m_5752_();
        // Bottom-right: light L
        buf.m_252986_(m, x+w-c,   y+h-c,   0f).m_85950_(ltR, ltG, ltB, ltA).m_5752_();
        buf.m_252986_(m, x+w-c,   y+h-c+1, 0f).m_85950_(ltR, ltG, ltB, ltA).m_5752_();
        buf.m_252986_(m, x+w,     y+h-c+1, 0f).m_85950_(ltR, ltG, ltB, ltA).m_5752_();
        buf.m_252986_(m, x+w,     y+h-c,   0f).m_85950_(ltR, ltG, ltB, ltA).m_5752_();
        buf.m_252986_(m, x+w-c,  y+h-c,   0f).m_85950_(ltR, ltG, ltB, ltA).m_5752_();
        buf.m_252986_(m, x+w-c,  y+h, 0f).m_85950_(ltR, ltG, ltB, ltA).m_5752_();
        buf.m_252986_(m, x+w-c+1, y+h, 0f).m_85950_(ltR, ltG, ltB, ltA).m_5752_();
        buf.m_252986_(m, x+w-c+1, y+h-c, 0f).m_85950_(ltR, ltG, ltB, ltA).m_5752_();
    }

    // ── Easing ─────────────────────────────────────────────────────────────────

    /** EaseOutBack: overshoots 0..1 and eases back -> gives a "pop" feel. */
    private static float easeOutBack(float t) {
        // c1 = 1.70158 sets the overshoot to about 10%. c3 = c1 + 1 keeps the end point at exactly
        // 1.
        float c1 = 1.70158f;
        float c3 = c1 + 1f;
        return 1f + c3 * (float)Math.pow(t - 1f, 3) + c1 * (float)Math.pow(t - 1f, 2);
    }

    // ── Helpers ────────────────────────────────────────────────────────────────

    private static List<String> wrapText(String text, Font font, int maxWidth) {
        List<String> result = new ArrayList<>();
        // Splitting on single spaces leaves empty words for runs of spaces. A single word wider
        // than maxWidth stays unbroken on its own line, which can widen the bubble past
        // BUBBLE_MAX_WIDTH.
        String[] words = text.split(" ");
        StringBuilder current = new StringBuilder();
        for (String word : words) {
            String test = current.isEmpty() ? word : current + " " + word;
            if (font.m_92895_(test) <= maxWidth) {
                if (!current.isEmpty()) current.append(" ");
                current.append(word);
            } else {
                if (!current.isEmpty()) result.add(current.toString());
                current = new StringBuilder(word);
            }
        }
        // An empty message leaves current empty, so no lines are added and the result is empty.
        if (!current.isEmpty()) result.add(current.toString());
        return result;
    }

    private static int computeMaxLineWidth(List<String> lines, Minecraft mc) {
        int max = 0;
        for (String l : lines)
            max = Math.max(max, mc.f_91062_.m_92895_(l));
        return max;
    }

    public static int applyAlpha(int color, float alpha) {
        // The alpha is truncated into the low 8 bits and replaces the existing alpha byte. An
        // alpha of 0.5 gives 127 (0x7F).
        int a = ((int)(alpha * 255) & 0xFF);
        return (color & 0x00FFFFFF) | (a << 24);
    }
}
