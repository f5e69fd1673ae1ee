/*
 * Implements the rules and a computer opponent for a hidden-piece chess variant on a board of 8
 * rows of 4 squares, indexed row*4+column, where each square holds a reused {side, rank, state}
 * cell array. A human click pair goes through evaluateMove, which reveals, selects, steps or
 * captures for the player whose turn redTurn shows. run plays one move for the side in sideIds[1],
 * then flips redTurn and notifies the listener. It is started synchronously by startIfIdle or on a
 * new thread by switchTurn. Each run rebuilds candidateMoves, attackSources, attackTargets and
 * cannonTargets from the board before choosing, and canMoveTo depends on that scan. pieceCounts,
 * quietMoveCount, allRevealed and sideIds are shared by both paths and drive the win and draw
 * checks.
 */
package com.dordetor.darkchess;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public class DarkChessEngine implements Runnable {

    /**
     * Column 0 of each pieceCounts row holds the side's total piece count rather than the count of
     * one rank.
     */
    public static final byte ALL_RANKS = 0;
    /**
     * Ranks run from 1 to 7 and index the rows and columns of INITIAL_COUNTS, CAN_ATTACK and
     * CAN_CAPTURE, so index 0 is free for the total column.
     */
    public static final byte PAWN_RANK = 1;
    public static final byte TOP_RANK = 7;
    public static final byte ELEPHANT_RANK = 6;
    public static final byte ADVISOR_RANK = 5;
    public static final byte CHARIOT_RANK = 4;
    public static final byte HORSE_RANK = 3;
    public static final byte CANNON_RANK = 2;
    public static final byte SIDE_BLACK = 1;
    public static final byte SIDE_NONE = 0;
    /**
     * These are the kinds stored in column 0 of candidateMoves rows. Threat rows use the bare
     * value 3, so the descending sort by kind puts threats first, then captures, steps and
     * reveals.
     */
    public static final byte MOVE_REVEAL = 0;
    public static final byte MOVE_STEP = 1;
    public static final byte MOVE_CAPTURE = 2;
    public static final byte STATE_HIDDEN = 0;
    public static final byte STATE_OPEN = 1;
    /**
     * As a byte this value is -1. It marks "nothing selected" in evaluateMove and "side not yet
     * assigned" in sideIds, which is why the -1 test in assignSides still matches after
     * resetBoard.
     */
    public static final byte EMPTY_SQUARE = (byte) 0xFF;
    /**
     * These values go in a cell's state field, index 2. A captured cell stays in the array marked
     * REMOVED and stands for an empty square from then on.
     */
    public static final byte FACE_DOWN = 0;
    public static final byte FACE_UP = 1;
    public static final byte REMOVED = 2;
    public static final byte RESULT_REVEALED = 0;
    public static final byte RESULT_SELECTED = 1;
    public static final byte RESULT_UNCHANGED = 2;
    public static final byte RESULT_DESELECTED = 3;
    public static final byte RESULT_CAPTURED = 4;
    public static final byte RESULT_MOVED = 5;
    /**
     * newGame stores one of these in level, and the engine only runs when level equals ROLE_RED.
     */
    public static final byte ROLE_RED = 0;
    public static final byte ROLE_BLUE = 1;
    public static final byte ROLE_WATCH = 2;
    public static final byte ROLE_NONE = 3;
    public static final boolean FLAG_ON = true;
    public static final boolean FLAG_OFF = false;
    public static final boolean FLAG_DEFAULT = FLAG_OFF;
    /**
     * Indexed [side][rank], with index 0 holding the total: 5 + 2*5 + 1 = 16 per side. The
     * constructor places exactly these pieces, so all 32 squares start occupied.
     */
    public static final byte[][] INITIAL_COUNTS = new byte[][]{
        {16, 5, 2, 2, 2, 2, 2, 1},
        {16, 5, 2, 2, 2, 2, 2, 1}
    };
    /**
     * This table is the transpose of CAN_CAPTURE: CAN_ATTACK[a][b] is true when rank b can capture
     * rank a by an adjacent move. For example, CAN_ATTACK[1][3] holds because CAN_CAPTURE[3][1]
     * does. The engine uses it to ask whether a piece of rank a is exposed to a neighbour of rank
     * b.
     */
    public static final boolean[][] CAN_ATTACK = new boolean[][]{
        {false, false, false, false, false, false, false, false},
        {false, true, false, true, true, true, true, false},
        {false, false, false, true, true, true, true, true},
        {false, false, false, true, true, true, true, true},
        {false, false, false, false, true, true, true, true},
        {false, false, false, false, false, true, true, true},
        {false, false, false, false, false, false, true, true},
        {false, true, false, false, false, false, false, true}
    };
    /**
     * Indexed [capturer][victim] for adjacent captures. Ranks 3 to 6 take any rank up to their
     * own, rank 7 takes all but rank 1, and rank 1 takes only ranks 1 and 7. The rank 2 row is all
     * false because cannons capture only through the jump scans in evaluateMove and run.
     */
    public static final boolean[][] CAN_CAPTURE = new boolean[][]{
        {false, false, false, false, false, false, false, false},
        {false, true, false, false, false, false, false, true},
        {false, false, false, false, false, false, false, false},
        {false, true, true, true, false, false, false, false},
        {false, true, true, true, true, false, false, false},
        {false, true, true, true, true, true, false, false},
        {false, true, true, true, true, true, true, false},
        {false, false, true, true, true, true, true, true}
    };

    private Scoreboard scoreboard;
    /**
     * A mutable copy of INITIAL_COUNTS indexed [side][rank]. executeAttack lowers both the rank
     * entry and the total, and the win check and both scoring methods read it.
     */
    private byte[][] pieceCounts;
    /**
     * allRevealed is recomputed by checkAllRevealed after each reveal. While it is false, plain
     * moves do not advance quietMoveCount.
     */
    private boolean redTurn, allRevealed = FLAG_OFF;
    /**
     * Slot 0 holds the piece side of the player who moves while redTurn is true, and slot 1 holds
     * the other side. Both slots stay -1 until the first reveal.
     */
    private byte[] sideIds = {-1, -1};
    // each cell holds {side, rank, state}
    private byte[][] board = new byte[32][3];
    /**
     * quietMoveCount counts plain moves since the last capture, but only while allRevealed is
     * true.
     */
    private byte level, quietMoveCount = 0;
    /**
     * Both tables are rebuilt by run. attackSources maps an engine square to an adjacent opponent
     * square that the piece on it can capture, and attackTargets maps the other way. When one key
     * gets several entries, only the last put remains.
     */
    private Hashtable attackSources = new Hashtable();
    private Hashtable attackTargets = new Hashtable();
    /**
     * Holds, as Byte values, the squares a face-up opponent cannon could hit over exactly one
     * screen. canMoveTo rejects these squares. Empty squares and squares of either side are
     * included; only face-down targets are left out.
     */
    private Vector cannonTargets = new Vector();
    // rows of {kind, square, target, score}; reveal rows hold only kind and square
    private short[][] candidateMoves;
    /**
     * run calls this listener on every path, so setListener is needed before the engine moves.
     */
    private GameListener listener;

    /**
     * Lays the pieces out in order: side 0 then side 1, ranks ascending, all face down. resetBoard
     * shuffles them, and the cell arrays made here are reused for the life of the engine.
     */
    public DarkChessEngine(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
        pieceCounts = copyInitialCounts();
        byte idx = 0;
        for (byte side = 0; side < 2; side++) {
            for (byte rank = 1; rank < 8; rank++) {
                for (byte copy = 0; copy < INITIAL_COUNTS[side][rank]; copy++) {
                    board[idx++] = new byte[]{side, rank, FACE_DOWN};
                }
            }
        }
    }

    /**
     * Copies element by element so that decrements in executeAttack never touch the shared
     * INITIAL_COUNTS table.
     */
    private byte[][] copyInitialCounts() {
        byte[][] counts = new byte[2][8];
        for (byte row = 0; row < counts.length; row++) {
            for (byte col = 0; col < counts[row].length; col++) {
                counts[row][col] = INITIAL_COUNTS[row][col];
            }
        }
        return counts;
    }

    /**
     * Runs the engine on the caller's thread, and only when level is ROLE_RED and it is the
     * engine's turn, meaning redTurn is false.
     */
    public void startIfIdle() {
        if (level == ROLE_RED && !redTurn) {
            run();
        }
    }

    /**
     * Here square is the square entered or attacked and selected holds the piece that moves, since
     * the capture checks read board[selected] as capturer. Results are 0 after a reveal, 1 when
     * selected is EMPTY_SQUARE and square is an open piece of slot redTurn ? 0 : 1, 3 when both
     * squares match, 4 after a capture, 5 after a plain move, and 2 when nothing changed.
     */
    public byte evaluateMove(byte square, byte selected) {
        byte result = RESULT_UNCHANGED;
        // With nothing selected, a hidden square is revealed and a face-up piece of the mover's
        // side becomes selected. An opponent piece or an empty square yields RESULT_UNCHANGED.
        if (selected == EMPTY_SQUARE) {
            if (board[square][2] == FACE_DOWN) {
                result = revealPiece(square);
            } else if (board[square][2] == FACE_UP && board[square][0] == sideIds[redTurn ? 0 : 1]) {
                result = RESULT_SELECTED;
            }
        } else if (square == selected) {
            result = RESULT_DESELECTED;
        } else if (board[square][2] != FACE_DOWN) {
            // Same column means the indexes differ by a multiple of 4, and adjacent means the
            // difference is exactly 4.
            if (square % 4 == selected % 4) {
                if (Math.abs(square - selected) == 4) {
                    // A face-up target is captured only if it belongs to the opponent and the rank
                    // table allows the capture. Otherwise the square is REMOVED, meaning empty,
                    // and the piece steps into it.
                    if (board[square][2] == FACE_UP) {
                        if (board[square][0] == sideIds[redTurn ? 1 : 0] && CAN_CAPTURE[board[selected][1]][board[square][1]]) {
                            result = executeAttack(square, selected);
                        }
                    } else {
                        result = RESULT_MOVED;
                        movePiece(square, selected);
                    }
                } else if (board[selected][1] == CANNON_RANK) {
                    byte count = 0;
                    byte cursor = (byte) (selected + (selected > square ? -4 : 4));
                    do {
                        if (board[cursor][2] != REMOVED) {
                            count++;
                        }
                        cursor += selected > square ? -4 : 4;
                    } while (selected > square ? cursor > square : cursor < square);
                    // A cannon jump ignores the rank table: any face-up piece not of the mover's
                    // side is taken.
                    if (count == 1 && board[square][2] == FACE_UP && board[square][0] != sideIds[redTurn ? 0 : 1]) {
                        result = executeAttack(square, selected);
                    }
                }
            } else if (square / 4 == selected / 4) {
                if (Math.abs(square - selected) == 1) {
                    if (board[square][2] == FACE_UP) {
                        if (board[square][0] == sideIds[redTurn ? 1 : 0] && CAN_CAPTURE[board[selected][1]][board[square][1]]) {
                            result = executeAttack(square, selected);
                        }
                    } else {
                        result = RESULT_MOVED;
                        // allRevealed is true only once no square is hidden, so plain moves count
                        // toward the draw only after every piece is revealed.
                        if (allRevealed) {
                            quietMoveCount++;
                        }
                        swapCells(square, selected);
                    }
                } else if (board[selected][1] == CANNON_RANK) {
                    byte count = 0;
                    byte cursor = (byte) (selected + (selected > square ? -1 : 1));
                    do {
                        if (board[cursor][2] != REMOVED) {
                            count++;
                        }
                        cursor += selected > square ? -1 : 1;
                    } while (selected > square ? cursor > square : cursor < square);
                    if (count == 1 && board[square][2] == FACE_UP && board[square][0] != sideIds[redTurn ? 0 : 1]) {
                        result = executeAttack(square, selected);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Stops at the first hidden square, leaving allRevealed false. Removed squares count as
     * revealed because their state is 2, not 0.
     */
    private void checkAllRevealed() {
        allRevealed = true;
        byte idx = 0;
        while (idx < board.length && allRevealed) {
            allRevealed = board[idx++][2] != FACE_DOWN;
        }
    }

    /**
     * The piece on victim is marked removed and counted off, then the swap leaves the capturer on
     * victim and the dead cell on capturer. Resetting quietMoveCount restarts the 30-move draw
     * count after every capture.
     */
    private byte executeAttack(byte victim, byte capturer) {
        quietMoveCount = 0;
        board[victim][2] = REMOVED;
        // The side and rank are read while the victim's cell still sits on victim. After the swap,
        // board[victim] holds the capturer.
        pieceCounts[board[victim][0]][board[victim][1]]--;
        pieceCounts[board[victim][0]][ALL_RANKS]--;
        swapCells(victim, capturer);
        return RESULT_CAPTURED;
    }

    /**
     * Looks at the side not on turn, which is the opponent of whoever just moved, because run
     * calls this before flipping redTurn. It is true once that side's total reaches 0.
     */
    public boolean isSideDefeated() {
        return pieceCounts[sideIds[redTurn ? 1 : 0]][ALL_RANKS] == 0;
    }

    /**
     * True once 30 or more consecutive non-capturing moves were made while no piece is hidden,
     * whichever side made the 30th. Each capture resets the count.
     */
    public boolean isDrawByCount() {
        return quietMoveCount >= 30;
    }

    /**
     * Swaps array references. The REMOVED cell of a captured piece therefore becomes the empty
     * square left behind by the capturer.
     */
    private void swapCells(byte first, byte second) {
        byte[] temp = board[first];
        board[first] = board[second];
        board[second] = temp;
    }

    /**
     * While level is ROLE_RED, every call starts run on a new thread. Unlike startIfIdle, this
     * method does not check redTurn.
     */
    public void switchTurn() {
        redTurn = !redTurn;
        if (level == ROLE_RED) {
            new Thread(this).start();
        }
    }

    /**
     * The first reveal fixes the colours: the player to move gets the revealed piece's side. For
     * example, if redTurn is true and a side 1 piece is revealed, sideIds becomes {1, 0}.
     */
    private void assignSides(byte side) {
        if (sideIds[0] == -1) {
            sideIds[redTurn ? 0 : 1] = side;
            sideIds[redTurn ? 1 : 0] = (byte) (1 - side);
        }
    }

    /**
     * The engine owns sideIds[1], which moves while redTurn is false; sideIds[0] is the opponent.
     * Rows are {3, threatened own, attacker, score}, {MOVE_CAPTURE, own, target, score},
     * {MOVE_STEP, own, empty} and {MOVE_REVEAL, hidden}. After sorting they are tried in that
     * order, and the first row that passes its checks is played.
     */
    public void run() {
        // canMoveTo reads cannonTargets and threat handling reads the two tables, so all of them
        // are cleared here and rebuilt from the current board before any choice is made.
        candidateMoves = new short[0][];
        attackSources.clear();
        attackTargets.clear();
        cannonTargets.removeAllElements();
        try {
            // Waits 2000 ms before scanning. An interrupt ends the wait early and is otherwise
            // ignored.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
        }
        // Every hidden square becomes a reveal row. Each face-up engine piece adds rows for its
        // neighbours, and each face-up opponent cannon adds targets and threat rows.
        for (byte square = 0; square < board.length; square++) {
            if (board[square][2] == FACE_DOWN) {
                candidateMoves = appendRow(candidateMoves, new short[]{MOVE_REVEAL, square});
            } else if (board[square][2] == FACE_UP) {
                if (board[square][0] == sideIds[1]) {
                    // Bounds checks: squares above 3 have a row above, column 0 has no left
                    // neighbour, squares below 28 have a row below, and column 3 has no right
                    // neighbour.
                    if (square > 3) {
                        addMoveCandidate(square, (byte) (square - 4));
                    }
                    if (square % 4 != 0) {
                        addMoveCandidate(square, (byte) (square - 1));
                    }
                    if (square < 28) {
                        addMoveCandidate(square, (byte) (square + 4));
                    }
                    if (square % 4 != 3) {
                        addMoveCandidate(square, (byte) (square + 1));
                    }
                    // Engine cannon jumps start at distance 2, and each loop bound keeps the
                    // target in the cannon's column or row. For example, a cannon on 9 scans up
                    // only to 1 (over 5), scans down to 17, 21, 25 and 29, scans right to 11 (over
                    // 10), and skips left because it sits in column 1.
                    if (board[square][1] == CANNON_RANK) {
                        if (square > 7) {
                            for (byte distance = 2; square - distance * 4 >= square % 4; distance++) {
                                if (board[square - distance * 4][2] == FACE_UP && board[square - distance * 4][0] == sideIds[0] && countPiecesBetween((byte) (square - distance * 4), square, (byte) 4) == 1) {
                                    candidateMoves = appendRow(candidateMoves, new short[]{MOVE_CAPTURE, square, (short) (square - distance * 4), evaluatePotential(board[square - distance * 4][1])});
                                }
                            }
                        }
                        if (square % 4 > 1) {
                            for (byte distance = 2; square - distance >= square / 4 * 4; distance++) {
                                if (board[square - distance][2] == FACE_UP && board[square - distance][0] == sideIds[0] && countPiecesBetween((byte) (square - distance), square, (byte) 1) == 1) {
                                    candidateMoves = appendRow(candidateMoves, new short[]{MOVE_CAPTURE, square, (short) (square - distance), evaluatePotential(board[square - distance][1])});
                                }
                            }
                        }
                        if (square < 24) {
                            for (byte distance = 2; square + distance * 4 <= square % 4 + 28; distance++) {
                                if (board[square + distance * 4][2] == FACE_UP && board[square + distance * 4][0] == sideIds[0] && countPiecesBetween(square, (byte) (square + distance * 4), (byte) 4) == 1) {
                                    candidateMoves = appendRow(candidateMoves, new short[]{MOVE_CAPTURE, square, (short) (square + distance * 4), evaluatePotential(board[square + distance * 4][1])});
                                }
                            }
                        }
                        if (square % 4 < 2) {
                            for (byte distance = 2; square + distance <= square / 4 * 4 + 3; distance++) {
                                if (board[square + distance][2] == FACE_UP && board[square + distance][0] == sideIds[0] && countPiecesBetween(square, (byte) (square + distance), (byte) 1) == 1) {
                                    candidateMoves = appendRow(candidateMoves, new short[]{MOVE_CAPTURE, square, (short) (square + distance), evaluatePotential(board[square + distance][1])});
                                }
                            }
                        }
                    }
                } else if (board[square][1] == CANNON_RANK) {
                    if (square > 7) {
                        for (byte distance = 2; square - distance * 4 >= square % 4; distance++) {
                            // A target counts if it is not face down and has exactly one screen
                            // between. It is recorded as unsafe, and if it holds an engine piece,
                            // a threat row is added scored by that piece's rank.
                            if (countPiecesBetween((byte) (square - distance * 4), square, (byte) 4) == 1 && board[square - distance * 4][2] != FACE_DOWN) {
                                cannonTargets.addElement(new Byte((byte) (square - distance * 4)));
                                if (board[square - distance * 4][2] == FACE_UP && board[square - distance * 4][0] == sideIds[1]) {
                                    candidateMoves = appendRow(candidateMoves, new short[]{3, (short) (square - distance * 4), square, evaluateThreat(board[square - distance * 4][1])});
                                }
                            }
                        }
                    }
                    if (square % 4 > 1) {
                        for (byte distance = 2; square - distance >= square / 4 * 4; distance++) {
                            if (countPiecesBetween((byte) (square - distance), square, (byte) 1) == 1 && board[square - distance][2] != FACE_DOWN) {
                                cannonTargets.addElement(new Byte((byte) (square - distance)));
                                if (board[square - distance][2] == FACE_UP && board[square - distance][0] == sideIds[1]) {
                                    candidateMoves = appendRow(candidateMoves, new short[]{3, (short) (square - distance), square, evaluateThreat(board[square - distance][1])});
                                }
                            }
                        }
                    }
                    if (square < 24) {
                        for (byte distance = 2; square + distance * 4 <= square % 4 + 28; distance++) {
                            if (countPiecesBetween(square, (byte) (square + distance * 4), (byte) 4) == 1 && board[square + distance * 4][2] != FACE_DOWN) {
                                cannonTargets.addElement(new Byte((byte) (square + distance * 4)));
                                if (board[square + distance * 4][2] == FACE_UP && board[square + distance * 4][0] == sideIds[1]) {
                                    candidateMoves = appendRow(candidateMoves, new short[]{3, (short) (square + distance * 4), square, evaluateThreat(board[square + distance * 4][1])});
                                }
                            }
                        }
                    }
                    if (square % 4 < 2) {
                        for (byte distance = 2; square + distance <= square / 4 * 4 + 3; distance++) {
                            if (countPiecesBetween(square, (byte) (square + distance), (byte) 1) == 1 && board[square + distance][2] != FACE_DOWN) {
                                cannonTargets.addElement(new Byte((byte) (square + distance)));
                                if (board[square + distance][2] == FACE_UP && board[square + distance][0] == sideIds[1]) {
                                    candidateMoves = appendRow(candidateMoves, new short[]{3, (short) (square + distance), square, evaluateThreat(board[square + distance][1])});
                                }
                            }
                        }
                    }
                }
            }
        }
        // With no rows, or a single threat row, engineLost is called. A single capture, step or
        // reveal row is played without any safety check.
        if (candidateMoves.length == 0) {
            listener.engineLost();
        } else if (candidateMoves.length == 1) {
            if (candidateMoves[0][0] == 3) {
                listener.engineLost();
            } else if (candidateMoves[0][0] == MOVE_CAPTURE) {
                executeAttack((byte) candidateMoves[0][2], (byte) candidateMoves[0][1]);
            } else if (candidateMoves[0][0] == MOVE_STEP) {
                movePiece((byte) candidateMoves[0][1], (byte) candidateMoves[0][2]);
            } else {
                revealPiece((byte) candidateMoves[0][1]);
            }
        } else {
            // After sorting, threat rows come first with the highest score first, then captures
            // with the lowest score first, then steps, then reveals.
            sortCandidates();
            boolean done = false;
            byte idx = 0;
            while (idx < candidateMoves.length && !done) {
                // A threat is handled in this order: capture the attacker with any engine piece,
                // else let the threatened piece capture whatever it can reach, else flee to an
                // empty neighbour.
                if (candidateMoves[idx][0] == 3) {
                    // attackTargets only holds adjacent captures, so a distant cannon attacker is
                    // found here only when some engine piece stands next to it and can take it.
                    Byte attacker = (Byte) attackTargets.get(new Byte((byte) candidateMoves[idx][2]));
                    if (attacker != null) {
                        executeAttack((byte) candidateMoves[idx][2], attacker.byteValue());
                        done = true;
                    }
                    if (!done) {
                        Byte target = (Byte) attackSources.get(new Byte((byte) candidateMoves[idx][1]));
                        if (target != null) {
                            executeAttack(target.byteValue(), (byte) candidateMoves[idx][1]);
                            done = true;
                        }
                    }
                    // own minus attacker equal to 4 means the attacker is directly above. The code
                    // tries left, below and right, and each destination must be REMOVED and pass
                    // canMoveTo.
                    if (!done && candidateMoves[idx][1] - candidateMoves[idx][2] == 4) {
                        if (candidateMoves[idx][1] % 4 > 0 && board[candidateMoves[idx][1] - 1][2] == REMOVED && canMoveTo((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] - 1))) {
                            movePiece((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] - 1));
                            done = true;
                        }
                        if (!done && candidateMoves[idx][1] < 28 && board[candidateMoves[idx][1] + 4][2] == REMOVED && canMoveTo((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] + 4))) {
                            movePiece((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] + 4));
                            done = true;
                        }
                        if (!done && candidateMoves[idx][1] % 4 < 3 && board[candidateMoves[idx][1] + 1][2] == REMOVED && canMoveTo((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] + 1))) {
                            movePiece((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] + 1));
                            done = true;
                        }
                    }
                    // A difference of 1 means the attacker is on the left, so the code tries
                    // above, below and right.
                    if (!done && candidateMoves[idx][1] - candidateMoves[idx][2] == 1) {
                        if (candidateMoves[idx][1] > 3 && board[candidateMoves[idx][1] - 4][2] == REMOVED && canMoveTo((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] - 4))) {
                            movePiece((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] - 4));
                            done = true;
                        }
                        if (!done && candidateMoves[idx][1] < 28 && board[candidateMoves[idx][1] + 4][2] == REMOVED && canMoveTo((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] + 4))) {
                            movePiece((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] + 4));
                            done = true;
                        }
                        if (!done && candidateMoves[idx][1] % 4 < 3 && board[candidateMoves[idx][1] + 1][2] == REMOVED && canMoveTo((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] + 1))) {
                            movePiece((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] + 1));
                            done = true;
                        }
                    }
                    // A difference of -1 means the attacker is on the right, so the code tries
                    // above, left and below.
                    if (!done && candidateMoves[idx][1] - candidateMoves[idx][2] == -1) {
                        if (candidateMoves[idx][1] > 3 && board[candidateMoves[idx][1] - 4][2] == REMOVED && canMoveTo((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] - 4))) {
                            movePiece((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] - 4));
                            done = true;
                        }
                        if (!done && candidateMoves[idx][1] % 4 > 0 && board[candidateMoves[idx][1] - 1][2] == REMOVED && canMoveTo((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] - 1))) {
                            movePiece((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] - 1));
                            done = true;
                        }
                        if (!done && candidateMoves[idx][1] < 28 && board[candidateMoves[idx][1] + 4][2] == REMOVED && canMoveTo((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] + 4))) {
                            movePiece((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] + 4));
                            done = true;
                        }
                    }
                    // A difference of -4 means the attacker is directly below, so the code tries
                    // above, left and right.
                    if (!done && candidateMoves[idx][1] - candidateMoves[idx][2] == -4) {
                        if (candidateMoves[idx][1] > 3 && board[candidateMoves[idx][1] - 4][2] == REMOVED && canMoveTo((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] - 4))) {
                            movePiece((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] - 4));
                            done = true;
                        }
                        if (!done && candidateMoves[idx][1] % 4 > 0 && board[candidateMoves[idx][1] - 1][2] == REMOVED && canMoveTo((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] - 1))) {
                            movePiece((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] - 1));
                            done = true;
                        }
                        if (!done && candidateMoves[idx][1] % 4 < 3 && board[candidateMoves[idx][1] + 1][2] == REMOVED && canMoveTo((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] + 1))) {
                            movePiece((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] + 1));
                            done = true;
                        }
                    }
                    // This case also covers a distant cannon in the same column, and only squares
                    // off that column are tried.
                    if (!done && candidateMoves[idx][1] % 4 == candidateMoves[idx][2] % 4) {
                        if (candidateMoves[idx][1] % 4 > 0 && board[candidateMoves[idx][1] - 1][2] == REMOVED && canMoveTo((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] - 1))) {
                            movePiece((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] - 1));
                            done = true;
                        }
                        if (!done && candidateMoves[idx][1] % 4 < 3 && board[candidateMoves[idx][1] + 1][2] == REMOVED && canMoveTo((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] + 1))) {
                            movePiece((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] + 1));
                            done = true;
                        }
                    }
                    // This case covers an attacker in the same row, and only the squares above and
                    // below are tried.
                    if (!done && candidateMoves[idx][1] / 4 == candidateMoves[idx][2] / 4) {
                        if (candidateMoves[idx][1] > 3 && board[candidateMoves[idx][1] - 4][2] == REMOVED && canMoveTo((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] - 4))) {
                            movePiece((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] - 4));
                            done = true;
                        }
                        if (!done && candidateMoves[idx][1] < 28 && board[candidateMoves[idx][1] + 4][2] == REMOVED && canMoveTo((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] + 4))) {
                            movePiece((byte) candidateMoves[idx][1], (byte) (candidateMoves[idx][1] + 4));
                            done = true;
                        }
                    }
                } else if (candidateMoves[idx][0] == MOVE_CAPTURE) {
                    if (canMoveTo((byte) candidateMoves[idx][1], (byte) candidateMoves[idx][2])) {
                        executeAttack((byte) candidateMoves[idx][2], (byte) candidateMoves[idx][1]);
                        done = true;
                    } else if (board[candidateMoves[idx][1]][1] == board[candidateMoves[idx][2]][1]) {
                        executeAttack((byte) candidateMoves[idx][2], (byte) candidateMoves[idx][1]);
                        done = true;
                    }
                } else if (candidateMoves[idx][0] == MOVE_STEP) {
                    if (canMoveTo((byte) candidateMoves[idx][1], (byte) candidateMoves[idx][2]) && canCaptureAt((byte) candidateMoves[idx][1], (byte) candidateMoves[idx][2])) {
                        movePiece((byte) candidateMoves[idx][1], (byte) candidateMoves[idx][2]);
                        done = true;
                    }
                } else if (candidateMoves[idx][0] == MOVE_REVEAL) {
                    // Reveal rows sort last, so remaining counts the reveal rows from idx onward
                    // and one of them is chosen at random. Reaching any reveal row ends the
                    // search.
                    byte pick = (byte) candidateMoves[idx][1];
                    byte remaining = (byte) (candidateMoves.length - idx);
                    if (remaining != 1) {
                        pick = (byte) candidateMoves[idx + Math.abs(new Random().nextInt()) % remaining][1];
                    }
                    revealPiece(pick);
                    done = true;
                }
                // continue skips idx++, and the loop condition then exits because done is true.
                if (done) {
                    continue;
                }
                idx++;
            }
            // Nothing passed its checks and no reveal row exists, so every row from the first step
            // row onward is a step. One is played at random without the safety checks. With no
            // step row, engineLost is called.
            if (!done) {
                byte pos = 0;
                while (pos < candidateMoves.length && !done) {
                    if (candidateMoves[pos][0] == MOVE_STEP) {
                        int randomIdx = pos + Math.abs(new Random().nextInt()) % (candidateMoves.length - pos);
                        movePiece((byte) candidateMoves[randomIdx][1], (byte) candidateMoves[randomIdx][2]);
                        done = true;
                    }
                    if (done) {
                        continue;
                    }
                    pos++;
                }
                if (!done) {
                    listener.engineLost();
                }
            }
        }
        // Checked after the engine's move and before the turn flips. The engineLost paths also
        // fall through to the flip and to engineMoved.
        if (isSideDefeated()) {
            listener.engineWon();
        }
        // The turn flips before engineMoved is called.
        redTurn = !redTurn;
        listener.engineMoved();
    }

    /**
     * True when any neighbour of to, other than from, is a face-up sideIds[0] piece that from's
     * rank can capture. A cannon never qualifies because its CAN_CAPTURE row is all false.
     */
    private boolean canCaptureAt(byte from, byte to) {
        boolean found = false;
        if (!found && to > 3 && to - 4 != from && board[to - 4][2] == FACE_UP && board[to - 4][0] == sideIds[0]) {
            found = CAN_CAPTURE[board[from][1]][board[to - 4][1]];
        }
        if (!found && to % 4 > 0 && to - 1 != from && board[to - 1][2] == FACE_UP && board[to - 1][0] == sideIds[0]) {
            found = CAN_CAPTURE[board[from][1]][board[to - 1][1]];
        }
        if (!found && to < 28 && to + 4 != from && board[to + 4][2] == FACE_UP && board[to + 4][0] == sideIds[0]) {
            found = CAN_CAPTURE[board[from][1]][board[to + 4][1]];
        }
        if (!found && to % 4 < 3 && to + 1 != from && board[to + 1][2] == FACE_UP && board[to + 1][0] == sideIds[0]) {
            found = CAN_CAPTURE[board[from][1]][board[to + 1][1]];
        }
        return found;
    }

    /**
     * Turns the piece face up, assigns sides on the first reveal and refreshes allRevealed. The
     * reveal itself does not change quietMoveCount.
     */
    private byte revealPiece(byte square) {
        board[square][2] = FACE_UP;
        assignSides(board[square][0]);
        checkAllRevealed();
        return RESULT_REVEALED;
    }

    /**
     * Expects to to be a REMOVED square, since the swap leaves that empty cell behind on from.
     */
    private void movePiece(byte from, byte to) {
        swapCells(from, to);
        if (allRevealed) {
            quietMoveCount++;
        }
    }

    /**
     * Returns false when a neighbour of to, other than from, is face up, belongs to the other side
     * from the mover and can capture the mover's rank, or when to is in cannonTargets. For
     * example, a rank 3 piece moving to 10 beside an opponent rank 4 piece on 14 fails because
     * CAN_ATTACK[3][4] is true. Hidden neighbours never block.
     */
    private boolean canMoveTo(byte from, byte to) {
        boolean ok = FLAG_ON;
        if (to > 3 && to - 4 != from) {
            ok = board[to - 4][2] != FACE_UP || board[to - 4][0] == board[from][0] || !CAN_ATTACK[board[from][1]][board[to - 4][1]];
        }
        if (ok && to % 4 > 0 && to - 1 != from) {
            ok = board[to - 1][2] != FACE_UP || board[to - 1][0] == board[from][0] || !CAN_ATTACK[board[from][1]][board[to - 1][1]];
        }
        if (ok && to < 28 && to + 4 != from) {
            ok = board[to + 4][2] != FACE_UP || board[to + 4][0] == board[from][0] || !CAN_ATTACK[board[from][1]][board[to + 4][1]];
        }
        if (ok && to % 4 < 3 && to + 1 != from) {
            ok = board[to + 1][2] != FACE_UP || board[to + 1][0] == board[from][0] || !CAN_ATTACK[board[from][1]][board[to + 1][1]];
        }
        if (ok) {
            ok = !cannonTargets.contains(new Byte(to));
        }
        return ok;
    }

    /**
     * The first pass exchange-sorts rows by kind, descending. The second pass orders rows within a
     * kind. For example, capture scores 40, 10, 25 become 10, 25, 40, and threat scores 5, 30
     * become 30, 5.
     */
    private void sortCandidates() {
        for (byte outer = 0; outer < candidateMoves.length - 1; outer++) {
            for (byte inner = (byte) (outer + 1); inner < candidateMoves.length; inner++) {
                if (candidateMoves[outer][0] < candidateMoves[inner][0]) {
                    short[] tmp = candidateMoves[outer];
                    candidateMoves[outer] = candidateMoves[inner];
                    candidateMoves[inner] = tmp;
                }
            }
        }
        for (byte outer = 0; outer < candidateMoves.length - 1; outer++) {
            for (byte inner = (byte) (outer + 1); inner < candidateMoves.length; inner++) {
                if (candidateMoves[outer][0] == candidateMoves[inner][0] && candidateMoves[outer][0] == 3) {
                    if (candidateMoves[outer][3] < candidateMoves[inner][3]) {
                        short[] tmp = candidateMoves[outer];
                        candidateMoves[outer] = candidateMoves[inner];
                        candidateMoves[inner] = tmp;
                    }
                } else if (candidateMoves[outer][0] == candidateMoves[inner][0] && candidateMoves[outer][0] == MOVE_CAPTURE && candidateMoves[outer][3] > candidateMoves[inner][3]) {
                    short[] tmp = candidateMoves[outer];
                    candidateMoves[outer] = candidateMoves[inner];
                    candidateMoves[inner] = tmp;
                }
            }
        }
    }

    /**
     * Requires from to be less than to, and counts only the squares strictly between them. For
     * example, from 1 to 13 with step 4 checks 5 and 9, and hidden and open pieces both count.
     */
    private byte countPiecesBetween(byte from, byte to, byte step) {
        byte count = 0;
        for (byte cursor = (byte) (from + step); cursor < to; cursor += step) {
            if (board[cursor][2] != REMOVED) {
                count++;
            }
        }
        return count;
    }

    /**
     * An empty neighbour gives a step row. A face-up neighbour not of the engine's side gives a
     * capture row, also recorded in both tables, when the mover can take it. Otherwise it gives a
     * threat row, scored by the mover's rank, when that neighbour can take the mover. Hidden and
     * own neighbours add nothing.
     */
    private void addMoveCandidate(byte from, byte to) {
        if (board[to][2] == REMOVED) {
            candidateMoves = appendRow(candidateMoves, new short[]{MOVE_STEP, from, to});
        } else if (board[to][2] == FACE_UP && board[to][0] != sideIds[1]) {
            if (CAN_CAPTURE[board[from][1]][board[to][1]]) {
                candidateMoves = appendRow(candidateMoves, new short[]{MOVE_CAPTURE, from, to, evaluatePotential(board[to][1])});
                attackSources.put(new Byte(from), new Byte(to));
                attackTargets.put(new Byte(to), new Byte(from));
            } else if (CAN_ATTACK[board[from][1]][board[to][1]]) {
                candidateMoves = appendRow(candidateMoves, new short[]{3, from, to, evaluateThreat(board[from][1])});
            }
        }
    }

    /**
     * For each engine piece by rank, leaving out one piece of the threatened rank, this adds rank
     * times the opponent count for every rank that piece can capture. For example, with an engine
     * pawn and a threatened rank 7 piece against 3 opponent pawns and one rank 7, the score is 1*3
     * + 7*1 = 10.
     */
    private short evaluateThreat(byte rank) {
        short total = 0;
        for (byte enemyRank = 1; enemyRank < 8; enemyRank++) {
            for (byte copy = 0; copy < pieceCounts[sideIds[1]][enemyRank] - (enemyRank == rank ? 1 : 0); copy++) {
                for (byte ownRank = 1; ownRank < 8; ownRank++) {
                    if (CAN_CAPTURE[enemyRank][ownRank]) {
                        total = (short) (total + ownRank * pieceCounts[sideIds[0]][ownRank]);
                    }
                }
            }
        }
        return total;
    }

    /**
     * For each engine piece, this adds rank times the opponent count for every rank that can
     * capture it, with one piece of the captured rank removed, and lower scores sort first. For
     * example, with one engine pawn against an opponent pawn and two horses, taking a horse scores
     * 1*1 + 3*1 = 4, while taking the pawn scores 3*2 = 6.
     */
    private short evaluatePotential(byte rank) {
        short total = 0;
        for (byte enemyRank = 1; enemyRank < 8; enemyRank++) {
            for (byte copy = 0; copy < pieceCounts[sideIds[1]][enemyRank]; copy++) {
                for (byte ownRank = 1; ownRank < 8; ownRank++) {
                    if (CAN_ATTACK[enemyRank][ownRank]) {
                        total = (short) (total + ownRank * (pieceCounts[sideIds[0]][ownRank] - (ownRank == rank ? 1 : 0)));
                    }
                }
            }
        }
        return total;
    }

    /**
     * Builds a new array each call, so the array length always equals the row count. The existing
     * row arrays are shared with the new array.
     */
    private short[][] appendRow(short[][] rows, short[] row) {
        short[][] result = new short[rows.length + 1][];
        for (byte index = 0; index < rows.length; index++) {
            result[index] = rows[index];
        }
        result[rows.length] = row;
        return result;
    }

    public boolean isRedTurn() {
        return redTurn;
    }

    public void setRedTurn(boolean red) {
        redTurn = red;
    }

    /**
     * The field index is 0 for side, 1 for rank and 2 for state.
     */
    public byte getCell(byte square, byte field) {
        return board[square][field];
    }

    /**
     * Writes the raw value only: pieceCounts, allRevealed and sideIds are not updated.
     */
    public void setCell(byte square, byte field, byte value) {
        board[square][field] = value;
    }

    /**
     * Every square is swapped with a random one after both are set face down, so all squares end
     * hidden. The cell arrays only move, so each side keeps its 16 pieces, while counts, the
     * quiet-move count and side slots start over.
     */
    public void resetBoard() {
        pieceCounts = copyInitialCounts();
        quietMoveCount = 0;
        Random random = new Random();
        for (byte square = 0; square < board.length; square++) {
            byte other = (byte) (Math.abs(random.nextInt()) % 32);
            board[square][2] = FACE_DOWN;
            board[other][2] = FACE_DOWN;
            swapCells(square, other);
        }
        sideIds[0] = EMPTY_SQUARE;
        sideIds[1] = EMPTY_SQUARE;
    }

    /**
     * The level stored here decides whether the engine plays. redTurn is left unchanged, and
     * setRedTurn sets it.
     */
    public void newGame(byte level) {
        this.level = level;
        resetBoard();
    }

    public byte getLevel() {
        return level;
    }

    /**
     * This method and the score accessors below forward to the Scoreboard given to the
     * constructor.
     */
    public int getWinCount() {
        return scoreboard.getWinCount();
    }

    public int getLostCount() {
        return scoreboard.getLostCount();
    }

    public boolean isShowScore() {
        return scoreboard.isShowScore();
    }

    public void setShowScore(boolean showScore) {
        scoreboard.setShowScore(showScore);
    }

    public void setWinCount(int winCount) {
        scoreboard.setWinCount(winCount);
    }

    public void setLostCount(int lostCount) {
        scoreboard.setLostCount(lostCount);
    }

    public void setListener(GameListener listener) {
        this.listener = listener;
    }
}
