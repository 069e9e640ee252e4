/*
 * Runs one round of a grid code-breaking puzzle built from a SystemHackLevel. The constructor
 * shuffles the display order of the sequences, then generate fills the matrix along a planted pick
 * path and marks proxy and corrupted cells. Each select picks a cell in the locked row or column,
 * adds its code to the buffer, flips the axis and re-scores every sequence through evaluate, which
 * can end the round as SOLVED or FAILED. The caller must keep calling update while RUNNING so that
 * the timer can expire.
 */
package com.ralberex.traveloptics.api.system_hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

public class SystemHackGame {
    /**
     * Number of random paths tried before generate gives up and fills the grid with no planted
     * solution.
     */
    private static final int GENERATION_ATTEMPTS = 128;
    private static final int MIN_MODIFIERS = 2;
    private static final int MODIFIER_DENSITY_DIVISOR = 12;
    /**
     * Fraction of the level's full time removed for each corrupted pick.
     */
    private static final float CORRUPTION_TIME_PENALTY = 0.1f;

    private final SystemHackLevel level;
    private final String[][] matrix;
    private final boolean[][] used;
    private final CellModifier[][] modifiers;
    /**
     * Sequences in shuffled display order; every per-sequence array below is indexed by display
     * position, and displayToOriginal maps that position back to the level's list.
     */
    private final List<SystemHackLevel.Sequence> displaySequences;
    private final int[] displayToOriginal;
    private final boolean[] solved;
    /**
     * progress holds the matched length, anchors the buffer index where that match starts, and
     * solvedAt the start of the first full match, which stays -1 until the sequence is solved.
     */
    private final int[] progress;
    private final int[] anchors;
    private final int[] solvedAt;

    public enum State { READY, RUNNING, SOLVED, FAILED }

    public enum Axis { ROW, COLUMN }

    public enum CellModifier { NONE, CORRUPTED, PROXY }

    public record Cell(int row, int column) {
    }

    private final List<String> buffer = new ArrayList<>();
    private final List<Cell> pickedPath = new ArrayList<>();
    /**
     * The player starts locked to row 0, the same start buildPath uses, so the planted path is
     * reachable from the first pick.
     */
    private Axis axis = Axis.ROW;
    private int lockedIndex = 0;
    private State state = State.READY;
    /**
     * deadline is a wall-clock time in milliseconds set on the first pick; remainingMillis holds
     * the full time until then and is refreshed only by update and by corruption penalties.
     */
    private long deadline;
    private long remainingMillis;

    public SystemHackGame(SystemHackLevel level) {
        this.level = level;
        this.matrix = new String[level.gridSize()][level.gridSize()];
        this.used = new boolean[level.gridSize()][level.gridSize()];
        this.modifiers = new CellModifier[level.gridSize()][level.gridSize()];
        this.remainingMillis = (long) (level.timeSeconds() * 1000L);
        for (int i = 0; i < level.gridSize(); i++) {
            for (int j = 0; j < level.gridSize(); j++) {
                this.modifiers[i][j] = CellModifier.NONE;
            }
        }

        RandomSource rand = RandomSource.m_216327_();
        int n = level.sequences().size();
        this.solved = new boolean[n];
        this.progress = new int[n];
        this.anchors = new int[n];
        this.solvedAt = new int[n];
        this.displayToOriginal = new int[n];

        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < n; i++) order.add(i);
        // Fisher-Yates shuffle of the sequence indices.
        for (int i = order.size() - 1; i > 0; i--) {
            Collections.swap(order, i, rand.m_188503_(i + 1));
        }

        List<SystemHackLevel.Sequence> display = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            this.displayToOriginal[i] = order.get(i);
            display.add(level.sequences().get(order.get(i)));
            this.solvedAt[i] = -1;
        }
        this.displaySequences = List.copyOf(display);
        generate(rand);
    }

    private void generate(RandomSource rand) {
        // All sequences are planted back to back, in original order, as one run of codes.
        List<String> required = new ArrayList<>();
        for (SystemHackLevel.Sequence s : level.sequences()) {
            required.addAll(s.codes());
        }
        int size = level.gridSize();
        // slack counts the possible start offsets of that run within bufferSize picks: a buffer of
        // 8 with 6 required codes gives 3, so the run starts at pick 0, 1 or 2. It is kept at
        // least 1 so the random bound stays positive.
        int slack = Math.max(1, level.bufferSize() - required.size() + 1);
        for (int attempt = 0; attempt < GENERATION_ATTEMPTS; attempt++) {
            List<Cell> path = buildPath(rand, size, level.bufferSize());
            // A path dead-ends when the locked line has no unused cell left, and another attempt
            // is then made.
            if (path == null) continue;
            String[][] grid = new String[size][size];
            int offset = rand.m_188503_(slack);
            for (int t = 0; t < path.size(); t++) {
                Cell cell = path.get(t);
                int idx = t - offset;
                // If the required codes outnumber bufferSize, offset is 0 and the codes beyond the
                // path length are never placed.
                if (idx >= 0 && idx < required.size()) {
                    grid[cell.row()][cell.column()] = required.get(idx);
                } else {
                    grid[cell.row()][cell.column()] = randomCode(rand);
                }
            }
            // Cells off the path are filled only after planting, because fillRemaining skips cells
            // that are not null.
            fillRemaining(grid, rand);
            copyGrid(grid);
            // Modifiers come last because proxy placement reads the finished matrix and may
            // overwrite codes; the path is passed in so that no proxy lands on it.
            placeModifiers(rand, path);
            return;
        }
        // When every attempt dead-ends, the grid is entirely random and modifiers may fall
        // anywhere, so a solution is not guaranteed.
        String[][] fallback = new String[size][size];
        fillRemaining(fallback, rand);
        copyGrid(fallback);
        placeModifiers(rand, List.of());
    }

    /**
     * Simulates legal picks the same way select does: it starts on row 0, picks a random unused
     * cell in the locked line, then locks the other axis at that cell. It returns null if a line
     * runs out of cells.
     */
    private List<Cell> buildPath(RandomSource rand, int size, int length) {
        boolean[][] local = new boolean[size][size];
        List<Cell> path = new ArrayList<>();
        Axis a = Axis.ROW;
        int lock = 0;
        for (int t = 0; t < length; t++) {
            List<Cell> candidates = new ArrayList<>();
            for (int x = 0; x < size; x++) {
                int r = a == Axis.ROW ? lock : x;
                int c = a == Axis.ROW ? x : lock;
                if (!local[r][c]) candidates.add(new Cell(r, c));
            }
            if (candidates.isEmpty()) return null;
            Cell pick = candidates.get(rand.m_188503_(candidates.size()));
            path.add(pick);
            local[pick.row()][pick.column()] = true;
            if (a == Axis.ROW) {
                a = Axis.COLUMN;
                lock = pick.column();
            } else {
                a = Axis.ROW;
                lock = pick.row();
            }
        }
        return path;
    }

    private void placeModifiers(RandomSource rand, List<Cell> solutionPath) {
        int size = level.gridSize();
        // Each modifier kind targets gridSize squared over 12, with a minimum of 2; a 6-wide grid
        // gets 36 / 12 = 3 proxies and 3 corrupted cells.
        int target = Math.max(MIN_MODIFIERS, (size * size) / MODIFIER_DENSITY_DIVISOR);
        Set<Integer> pathKeys = new HashSet<>();
        for (Cell cell : solutionPath) {
            pathKeys.add(cell.row() * size + cell.column());
        }
        List<String> fillers = level.fillerCodes();

        // Proxy candidates exclude path cells, and cells that already hold a filler code are used
        // first. Corruption candidates include every cell, path cells among them.
        List<Cell> proxyFiller = new ArrayList<>();
        List<Cell> proxyAny = new ArrayList<>();
        List<Cell> corrupt = new ArrayList<>();
        for (int r = 0; r < size; r++) {
            for (int c = 0; c < size; c++) {
                Cell cell = new Cell(r, c);
                corrupt.add(cell);
                if (!pathKeys.contains(r * size + c)) {
                    if (level.isFillerCode(matrix[r][c])) {
                        proxyFiller.add(cell);
                    } else {
                        proxyAny.add(cell);
                    }
                }
            }
        }
        shuffleCells(proxyFiller, rand);
        shuffleCells(proxyAny, rand);
        shuffleCells(corrupt, rand);

        int placedProxy = 0;
        for (Cell cell : proxyFiller) {
            if (placedProxy >= target) break;
            modifiers[cell.row()][cell.column()] = CellModifier.PROXY;
            placedProxy++;
        }
        // Borrowed non-filler cells get a random filler code so every proxy holds a filler code;
        // with no filler codes this step is skipped and fewer proxies may be placed.
        if (placedProxy < target && !fillers.isEmpty()) {
            for (Cell cell : proxyAny) {
                if (placedProxy >= target) break;
                matrix[cell.row()][cell.column()] = fillers.get(rand.m_188503_(fillers.size()));
                modifiers[cell.row()][cell.column()] = CellModifier.PROXY;
                placedProxy++;
            }
        }

        int placedCorrupt = 0;
        for (Cell cell : corrupt) {
            if (placedCorrupt >= target) break;
            // Cells that are already proxies are skipped, so no cell carries both modifiers.
            if (modifiers[cell.row()][cell.column()] != CellModifier.NONE) continue;
            modifiers[cell.row()][cell.column()] = CellModifier.CORRUPTED;
            placedCorrupt++;
        }
    }

    private static void shuffleCells(List<Cell> cells, RandomSource rand) {
        for (int i = cells.size() - 1; i > 0; i--) {
            Collections.swap(cells, i, rand.m_188503_(i + 1));
        }
    }

    private void fillRemaining(String[][] grid, RandomSource rand) {
        for (int r = 0; r < grid.length; r++) {
            for (int c = 0; c < grid.length; c++) {
                if (grid[r][c] == null) {
                    grid[r][c] = randomCode(rand);
                }
            }
        }
    }

    private void copyGrid(String[][] grid) {
        for (int r = 0; r < grid.length; r++) {
            System.arraycopy(grid[r], 0, matrix[r], 0, grid.length);
        }
    }

    private String randomCode(RandomSource rand) {
        List<String> pool = level.codePool();
        return pool.get(rand.m_188503_(pool.size()));
    }

    public boolean isSelectable(int row, int column) {
        if (state != State.READY && state != State.RUNNING) return false;
        if (row < 0 || column < 0 || row >= level.gridSize() || column >= level.gridSize()) return false;
        if (used[row][column]) return false;
        // Only unused cells in the locked line count: a row lock allows any column of row
        // lockedIndex, and a column lock allows any row of that column.
        return axis == Axis.ROW ? row == lockedIndex : column == lockedIndex;
    }

    public boolean select(int row, int column) {
        if (!isSelectable(row, column)) return false;
        // The timer starts on the first pick, not at construction, so time spent reading the board
        // beforehand is free.
        if (state == State.READY) {
            state = State.RUNNING;
            deadline = System.currentTimeMillis() + (long) (level.timeSeconds() * 1000L);
        }
        CellModifier mod = modifiers[row][column];
        used[row][column] = true;
        pickedPath.add(new Cell(row, column));
        // A proxy cell is used up and still flips the axis, but adds nothing to the buffer.
        if (mod != CellModifier.PROXY) {
            buffer.add(matrix[row][column]);
        }
        if (mod == CellModifier.CORRUPTED) {
            applyCorruptionPenalty();
        }
        // A pick in a row locks the next pick to that cell's column, and the reverse, so picks
        // alternate between rows and columns.
        if (axis == Axis.ROW) {
            axis = Axis.COLUMN;
            lockedIndex = column;
        } else {
            axis = Axis.ROW;
            lockedIndex = row;
        }
        evaluate();
        // A corruption penalty may already have used up the time, which update alone would only
        // catch on its next call.
        if (state == State.RUNNING && remainingMillis <= 0) {
            state = State.FAILED;
        }
        return true;
    }

    private void applyCorruptionPenalty() {
        // With timeSeconds 30 the penalty is 30000 * 0.1 = 3000 ms. It comes off the deadline
        // itself, so later update calls keep it.
        long penalty = (long) (level.timeSeconds() * 1000L * CORRUPTION_TIME_PENALTY);
        deadline -= penalty;
        remainingMillis = Math.max(0, deadline - System.currentTimeMillis());
    }

    private void evaluate() {
        for (int i = 0; i < solved.length; i++) {
            List<String> seq = displaySequences.get(i).codes();
            // A sequence counts as solved once its codes appear contiguously anywhere in the
            // buffer, and it then stays solved.
            if (!solved[i]) {
                int at = findSequence(seq);
                if (at >= 0) {
                    solved[i] = true;
                    solvedAt[i] = at;
                }
            }
            if (solved[i]) {
                progress[i] = seq.size();
                anchors[i] = solvedAt[i];
            } else {
                // For an unsolved sequence, progress is the longest start of it that ends at the
                // last buffer entry, and the anchor is where that partial match begins.
                progress[i] = matchedPrefix(seq);
                anchors[i] = buffer.size() - progress[i];
            }
        }
        // Solving is checked before any failure, so the pick that fills the buffer can still win.
        if (allSolved()) {
            state = State.SOLVED;
        } else if (buffer.size() >= level.bufferSize() || !hasAvailableMove() || !isStillSolvable()) {
            state = State.FAILED;
        }
    }

    private int findSequence(List<String> seq) {
        if (seq.size() > buffer.size()) return -1;
        for (int start = 0; start + seq.size() <= buffer.size(); start++) {
            boolean match = true;
            for (int j = 0; j < seq.size(); j++) {
                if (!buffer.get(start + j).equals(seq.get(j))) {
                    match = false;
                    break;
                }
            }
            if (match) return start;
        }
        return -1;
    }

    private int matchedPrefix(List<String> seq) {
        // The length is capped one below the sequence size, since a full match would already be
        // solved; for sequence A,B,C and buffer X,A,B, k=2 matches A,B and returns 2.
        int max = Math.min(seq.size() - 1, buffer.size());
        for (int k = max; k > 0; k--) {
            boolean match = true;
            for (int j = 0; j < k; j++) {
                if (!buffer.get(buffer.size() - k + j).equals(seq.get(j))) {
                    match = false;
                    break;
                }
            }
            if (match) return k;
        }
        return 0;
    }

    private boolean isStillSolvable() {
        // Each unsolved sequence is checked on its own: with 3 free slots, one that still needs 4
        // codes ends the round.
        int free = level.bufferSize() - buffer.size();
        for (int i = 0; i < solved.length; i++) {
            if (solved[i]) continue;
            int remaining = displaySequences.get(i).length() - progress[i];
            if (remaining > free) return false;
        }
        return true;
    }

    private boolean hasAvailableMove() {
        for (int i = 0; i < level.gridSize(); i++) {
            int row = axis == Axis.ROW ? lockedIndex : i;
            int col = axis == Axis.ROW ? i : lockedIndex;
            if (!used[row][col]) return true;
        }
        return false;
    }

    public boolean allSolved() {
        for (boolean s : solved) {
            if (!s) return false;
        }
        return true;
    }

    public void update() {
        // Only a running game counts down; READY keeps the full time and finished states freeze
        // it.
        if (state != State.RUNNING) return;
        remainingMillis = Math.max(0, deadline - System.currentTimeMillis());
        if (remainingMillis <= 0) {
            state = State.FAILED;
        }
    }

    public float getRemainingSeconds() {
        return remainingMillis / 1000f;
    }

    public float getTimeFraction() {
        float total = level.timeSeconds();
        // A zero or negative time limit reports a full fraction instead of dividing by it.
        if (total <= 0) return 1f;
        return Mth.m_14036_(getRemainingSeconds() / total, 0f, 1f);
    }

    public List<SystemHackLevel.Sequence> getSequences() {
        return displaySequences;
    }

    public boolean isSequenceSolved(int displayIndex) {
        return solved[displayIndex];
    }

    public int getSequenceProgress(int displayIndex) {
        return progress[displayIndex];
    }

    /** Buffer index where this sequence's matched entries are displayed. */
    public int getSequenceAnchor(int displayIndex) {
        return anchors[displayIndex];
    }

    public boolean sequenceContainsCode(int displayIndex, String code) {
        if (displayIndex < 0 || displayIndex >= displaySequences.size()) return false;
        return displaySequences.get(displayIndex).codes().contains(code);
    }

    /** Progressive decode: solved sequences show as real codes, others as obfuscated '-'. */
    public String getDecodedText() {
        StringBuilder sb = new StringBuilder();
        // Text follows the level's original sequence order, not the shuffled display order, so
        // once every sequence is solved it equals SystemHackLevel.decodedText.
        for (int orig = 0; orig < level.sequences().size(); orig++) {
            SystemHackLevel.Sequence seq = level.sequences().get(orig);
            boolean revealed = solved[displayIndexOf(orig)];
            for (String code : seq.codes()) {
                // Hidden codes keep their length, so a two-character code becomes two dashes.
                sb.append(revealed ? code : "-".repeat(code.length()));
            }
        }
        return sb.toString();
    }

    private int displayIndexOf(int originalIndex) {
        for (int i = 0; i < displayToOriginal.length; i++) {
            if (displayToOriginal[i] == originalIndex) return i;
        }
        return 0;
    }

    public SystemHackLevel getLevel() {
        return level;
    }

    public State getState() {
        return state;
    }

    public Axis getAxis() {
        return axis;
    }

    public int getLockedIndex() {
        return lockedIndex;
    }

    public String getCode(int row, int column) {
        return matrix[row][column];
    }

    public boolean isUsed(int row, int column) {
        return used[row][column];
    }

    public CellModifier getModifier(int row, int column) {
        return modifiers[row][column];
    }

    public List<String> getBuffer() {
        return buffer;
    }

    public List<Cell> getPickedPath() {
        return pickedPath;
    }
}
