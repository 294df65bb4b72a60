import com.nokia.mid.ui.FullCanvas;
import java.util.Random;

public final class GameCanvas extends FullCanvas implements Runnable {

    private GameMidlet midlet;
    private Thread gameThread;
    private Random rng;
    private GameData gameData;
    private int gameState = 0;

    private final int screenWidth;
    private final int height;
    private int playerX;
    private int score;
    private int bestScore = 0;

    private int warpProgress;
    private int frameCounter = 0;
    private boolean loaded[];
    private int[] bulletPosX;
    private int[] bulletPosY;
    private int[] bulletDX;
    private int[] bulletDY;
    private int[] enemyHealth;
    private int[] enemyType;
    private int[] enemyWidth;
    private int[] enemyHeight;
    private int[] enemyX2;
    private int[] enemyY2;
    /**
     * dx and dy keep the last step written in updateEnemies. Where several steps stack in one
     * frame, they are not the frame's total movement.
     */
    private int[] dx;
    private int[] dy;
    private int[] age;
    private int[] drawMode;
    private int[] points;
    private int[] slotKind;
    private int[] hp;

    // Takes the first free slot; the per-kind tables give size, score value and hit points.
    private void spawnEnemy(int kind, int x, int y, int action, int pattern) {
        // These tables are rebuilt on every call and indexed by kind, so kind must lie in 0..18.
        // Kinds 3 and 5 get zero width and height, and kind 3 also scores 0. Spawning kind 0
        // leaves the slot's type at 0, so the next spawn can take the same slot again.
        int widths[] = new int[19];
        widths[1] = 27;
        widths[2] = 25;
        widths[4] = 46;
        widths[6] = 25;
        widths[7] = 20;
        widths[8] = 14;
        widths[9] = 25;
        widths[10] = 16;
        widths[11] = 14;
        widths[12] = 19;
        widths[13] = 20;
        widths[14] = 18;
        widths[15] = 25;
        widths[16] = 15;
        widths[17] = 12;
        widths[18] = 16;
        int heights[] = new int[19];
        heights[1] = 21;
        heights[2] = 17;
        heights[4] = 33;
        heights[6] = 17;
        heights[7] = 20;
        heights[8] = 17;
        heights[9] = 17;
        heights[10] = 17;
        heights[11] = 17;
        heights[12] = 18;
        heights[13] = 29;
        heights[14] = 56;
        heights[15] = 24;
        heights[16] = 16;
        heights[17] = 15;
        heights[18] = 16;
        int points[] = new int[19];
        points[1] = 100;
        points[2] = 100;
        points[4] = 200;
        points[5] = 100;
        points[6] = 150;
        points[7] = 200;
        points[8] = 500;
        points[9] = 100;
        points[10] = 150;
        points[11] = 150;
        points[12] = 150;
        points[13] = 150;
        points[14] = 200;
        points[15] = 200;
        points[16] = 100;
        points[17] = 100;
        points[18] = 100;
        int hps[] = new int[19];
        hps[1] = 2;
        hps[2] = 2;
        hps[3] = 8000;
        hps[4] = 100;
        hps[5] = 12;
        hps[6] = 24;
        hps[7] = 2;
        hps[8] = 8000;
        hps[9] = 2;
        hps[10] = 8000;
        hps[11] = 8000;
        hps[12] = 8000;
        hps[13] = 12;
        hps[14] = 60;
        hps[15] = 80;
        hps[16] = 8000;
        hps[17] = 8000;
        hps[18] = 8000;
        // The slot count is fixed at 20 here, while updateEnemies walks enemyType.length, so the
        // arrays need at least 20 entries. When every slot is taken, the spawn is dropped without
        // notice.
        for (int slot = 0; slot < 20; slot++) {
            // A slot is taken only when its type is 0 and its enemyHealth is at least 18. The
            // off-screen check in updateEnemies frees a slot without touching enemyHealth, so that
            // slot stays reusable. releaseEntity zeroes enemyHealth, so a released slot is passed
            // over here until something raises it to 18 or more.
            if (enemyType[slot] != 0 || enemyHealth[slot] < 18) {
                continue;
            }
            loaded[slot] = true;
            // enemyHealth is set to 99 whatever the kind; the kind's own hit points go to hp.
            enemyHealth[slot] = 99;
            enemyType[slot] = kind;
            slotKind[slot] = action;
            enemyWidth[slot] = widths[kind];
            enemyHeight[slot] = heights[kind];
            // The local points table shadows the field, hence this.
            this.points[slot] = points[kind];
            hp[slot] = hps[kind];
            enemyX2[slot] = x;
            enemyY2[slot] = y;
            drawMode[slot] = pattern;
            age[slot] = 0;
            return;
        }

    }

    private void spawnDefaultEnemy(int kind, int x, int y, int ignored) {
        // Pattern 99 matches no case in releaseEntity, so these enemies spawn no effect when
        // released. Action 2 starts the kind 2, 6, 7 and 9 paths, but kind 1 has no step for it
        // and stays where it spawned.
        spawnEnemy(kind, x, y, 2, 99);
    }

    private void addEnemy(int kind, int x, int y, int action, int pattern) {
        spawnEnemy(kind, x, y, action, pattern);
    }

    private void updateEnemies() {
        for (int slot = 0; slot < enemyType.length; slot++) {
            // This check uses the position from before this frame's move, so an enemy that leaves
            // the area is freed on the next frame. The margin is 100 pixels on three sides but
            // only 50 below. No score is added, and enemyHealth is left as it is.
            if (enemyX2[slot] < -100 || enemyX2[slot] > screenWidth + 100 || enemyY2[slot] < -100 || enemyY2[slot] > height + 50) {
                loaded[slot] = false;
                enemyType[slot] = 0;
            }
            if (!loaded[slot]) {
                continue;
            }
            switch (enemyType[slot]) {
                default:
                    break;

                case 1:
                    // Kind 1 runs actions 3 to 9 in order; each one clamps its position and hands
                    // over to the next. Actions 4 and 5 stop on x, and 6 to 8 stop on y. Action 9
                    // flies left 3 per frame until the off-screen check frees the slot. With
                    // screenWidth 128 the x stops are 54, 59 and 64. Any other action leaves the
                    // enemy in place.
                    switch (slotKind[slot]) {
                        case 3:
                            dx[slot] = 4;
                            dy[slot] = 0;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
                            // An enemy that starts right of this stop is snapped back to it on the
                            // first frame.
                            if (enemyX2[slot] >= screenWidth / 2 - 10) {
                                enemyX2[slot] = screenWidth / 2 - 10;
                                slotKind[slot] = 4;
                            }
                            break;

                        case 4:
                            dx[slot] = 2;
                            dy[slot] = 2;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
                            if (enemyX2[slot] >= screenWidth / 2 - 5) {
                                enemyX2[slot] = screenWidth / 2 - 5;
                                slotKind[slot] = 5;
                            }
                            break;

                        case 5:
                            dx[slot] = 1;
                            dy[slot] = 3;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
                            if (enemyX2[slot] >= screenWidth / 2) {
                                enemyX2[slot] = screenWidth / 2;
                                slotKind[slot] = 6;
                            }
                            break;

                        case 6:
                            dx[slot] = 0;
                            dy[slot] = 4;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
                            if (enemyY2[slot] >= height / 3) {
                                enemyY2[slot] = height / 3;
                                slotKind[slot] = 7;
                            }
                            break;

                        case 7:
                            dx[slot] = -1;
                            dy[slot] = 3;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
                            if (enemyY2[slot] >= height / 3 + 5) {
                                enemyY2[slot] = height / 3 + 5;
                                slotKind[slot] = 8;
                            }
                            break;

                        case 8:
                            dx[slot] = -2;
                            dy[slot] = 2;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
                            if (enemyY2[slot] >= height / 3 + 10) {
                                enemyY2[slot] = height / 3 + 10;
                                slotKind[slot] = 9;
                            }
                            break;

                        case 9:
                            dx[slot] = -3;
                            dy[slot] = 0;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
                            break;
                    }
                    break;

                case 2:
                    // The order is 2, 1, 4, 7, 8, not by number. The enemy moves down to height/2,
                    // then to height/2+10, +15 and +17, then rises 3 per frame until it leaves the
                    // top. With height 128 the stops are 64, 74, 79 and 81. Actions 3, 5 and 6 do
                    // not move it.
                    switch (slotKind[slot]) {
                        case 1:
                            dx[slot] = 0;
                            dy[slot] = 3;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
                            if (enemyY2[slot] >= height / 2 + 10) {
                                enemyY2[slot] = height / 2 + 10;
                                slotKind[slot] = 4;
                            }
                            break;

                        case 2:
                            dx[slot] = 0;
                            dy[slot] = 4;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
                            if (enemyY2[slot] >= height / 2) {
                                enemyY2[slot] = height / 2;
                                slotKind[slot] = 1;
                            }
                            break;

                        case 4:
                            dx[slot] = 0;
                            dy[slot] = 2;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
                            if (enemyY2[slot] >= height / 2 + 15) {
                                enemyY2[slot] = height / 2 + 15;
                                slotKind[slot] = 7;
                            }
                            break;

                        case 7:
                            dx[slot] = 0;
                            dy[slot] = 2;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
                            if (enemyY2[slot] >= height / 2 + 17) {
                                enemyY2[slot] = height / 2 + 17;
                                slotKind[slot] = 8;
                            }
                            break;

                        case 8:
                            dx[slot] = 0;
                            dy[slot] = -3;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
                            break;
                    }
                    break;

                case 4:
                    // Drops to its row, then follows the player horizontally every other frame.
                    if (enemyY2[slot] >= 60 && slotKind[slot] == 2) {
                        enemyY2[slot] = 60;
                        if (enemyX2[slot] > playerX) {
                            slotKind[slot] = 3;
                        } else if (enemyX2[slot] < playerX) {
                            slotKind[slot] = 4;
                        }
                    } else if (enemyY2[slot] < 60) {
                        dy[slot] = 4;
                        enemyY2[slot] += dy[slot];
                    }
                    // This tracking also runs during the drop and replaces action 2 with 3, 4 or
                    // 0. So the snap to row 60 above fires only if action 2 is still set when y
                    // reaches 60; otherwise the last 4-pixel step can leave y up to 3 pixels past
                    // 60. Movement is one pixel on frames where frameCounter is even.
                    if (enemyX2[slot] > playerX && frameCounter % 2 == 0) {
                        slotKind[slot] = 3;
                        enemyX2[slot]--;
                    }
                    if (enemyX2[slot] < playerX && frameCounter % 2 == 0) {
                        slotKind[slot] = 4;
                        enemyX2[slot]++;
                    }
                    if (enemyX2[slot] == playerX) {
                        slotKind[slot] = 0;
                    }
                    break;

                case 6:
                    // Each frame x steps one pixel toward the centre. Once there, it alternates
                    // between screenWidth/2 and one pixel right of it. The vertical chain matches
                    // kind 2 with steps of 5, 4, 3, 2 and then -4.
                    if (enemyX2[slot] <= screenWidth / 2) {
                        dx[slot] = 1;
                    } else {
                        dx[slot] = -1;
                    }
                    switch (slotKind[slot]) {
                        case 1:
                            dy[slot] = 4;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
                            if (enemyY2[slot] >= height / 2 + 10) {
                                enemyY2[slot] = height / 2 + 10;
                                slotKind[slot] = 4;
                            }
                            break;

                        case 2:
                            dy[slot] = 5;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
                            if (enemyY2[slot] >= height / 2) {
                                enemyY2[slot] = height / 2;
                                slotKind[slot] = 1;
                            }
                            break;

                        case 4:
                            dy[slot] = 3;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
                            if (enemyY2[slot] >= height / 2 + 15) {
                                enemyY2[slot] = height / 2 + 15;
                                slotKind[slot] = 7;
                            }
                            break;

                        case 7:
                            dy[slot] = 2;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
                            if (enemyY2[slot] >= height / 2 + 17) {
                                enemyY2[slot] = height / 2 + 17;
                                slotKind[slot] = 8;
                            }
                            break;

                        case 8:
                            dy[slot] = -4;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
                            break;
                    }
                    break;

                case 7:
                    // Every listed action drops the enemy 4 per frame; any other action leaves
                    // kind 7 in place.
                    switch (slotKind[slot]) {
                        case 2:
                            dx[slot] = 0;
                            dy[slot] = 4;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
                            break;

                        case 4:
                            dx[slot] = 0;
                            dy[slot] = 4;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
                            break;

                        case 6:
                            dx[slot] = 0;
                            dy[slot] = 4;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
                            break;

                        case 8:
                            dx[slot] = 0;
                            dy[slot] = 4;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
                            break;
                    }
                    break;

                case 8:
                    // The thresholds are separate ifs, not else-ifs, so every step whose threshold
                    // is passed is added in the same frame. Movement per frame: warpProgress up to
                    // 5 gives (1,3), 6 to 10 gives (-1,4)+(1,3) = (0,7), 11 to 15 gives (1,12), 16
                    // to 20 gives (1,17), and above 20 the last step becomes (-1,6) for a total of
                    // (-1,20).
                    if (warpProgress > 5) {
                        dx[slot] = -1;
                        dy[slot] = 4;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    }
                    if (warpProgress > 10) {
                        dx[slot] = 1;
                        dy[slot] = 5;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    }
                    if (warpProgress > 15) {
                        dx[slot] = 0;
                        dy[slot] = 5;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    }
                    if (warpProgress > 20) {
                        dx[slot] = -1;
                        dy[slot] = 6;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    } else {
                        dx[slot] = 1;
                        dy[slot] = 3;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    }
                    break;

                case 9:
                    // This is the same chain as kind 2 with slower steps: down 3 to height/2 and
                    // height/2+10, then 2 per frame to +15 and +17, then up 2 per frame.
                    switch (slotKind[slot]) {
                        case 1:
                            dx[slot] = 0;
                            dy[slot] = 3;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
                            if (enemyY2[slot] >= height / 2 + 10) {
                                enemyY2[slot] = height / 2 + 10;
                                slotKind[slot] = 4;
                            }
                            break;

                        case 2:
                            dx[slot] = 0;
                            dy[slot] = 3;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
                            if (enemyY2[slot] >= height / 2) {
                                enemyY2[slot] = height / 2;
                                slotKind[slot] = 1;
                            }
                            break;

                        case 4:
                            dx[slot] = 0;
                            dy[slot] = 2;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
                            if (enemyY2[slot] >= height / 2 + 15) {
                                enemyY2[slot] = height / 2 + 15;
                                slotKind[slot] = 7;
                            }
                            break;

                        case 7:
                            dx[slot] = 0;
                            dy[slot] = 2;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
                            if (enemyY2[slot] >= height / 2 + 17) {
                                enemyY2[slot] = height / 2 + 17;
                                slotKind[slot] = 8;
                            }
                            break;

                        case 8:
                            dx[slot] = 0;
                            dy[slot] = -2;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
                            break;
                    }
                    break;

                case 10:
                    // Steps stack as for kind 8, so the movement per frame is the sum.
                    // warpProgress up to 4 gives (-1,3), 5 to 16 gives (-2,7), 17 to 20 gives
                    // (-1,12), and above 20 gives (2,15).
                    if (warpProgress > 4) {
                        dx[slot] = -1;
                        dy[slot] = 4;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    } else if (warpProgress > 8) {
                        dx[slot] = 0;
                        dy[slot] = 5;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    }
                    if (warpProgress > 16) {
                        dx[slot] = 1;
                        dy[slot] = 5;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    }
                    if (warpProgress > 20) {
                        dx[slot] = 2;
                        dy[slot] = 6;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    } else {
                        dx[slot] = -1;
                        dy[slot] = 3;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    }
                    break;

                case 11:
                    // Steps stack, so the movement per frame is the sum. warpProgress up to 6
                    // gives (1,4), 7 to 12 gives (2,9), 13 to 18 gives (0,15), and above 18 gives
                    // (-2,17).
                    if (warpProgress > 6) {
                        dx[slot] = 1;
                        dy[slot] = 5;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    }
                    if (warpProgress > 12) {
                        dx[slot] = -2;
                        dy[slot] = 6;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    }
                    if (warpProgress > 18) {
                        dx[slot] = -1;
                        dy[slot] = 6;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    } else {
                        dx[slot] = 1;
                        dy[slot] = 4;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    }
                    break;

                case 12:
                    dx[slot] = 7;
                    dy[slot] = 10;
                    enemyX2[slot] += dx[slot];
                    enemyY2[slot] += dy[slot];
                    break;

                case 13:
                    dx[slot] = 0;
                    dy[slot] = 1;
                    enemyX2[slot] += dx[slot];
                    enemyY2[slot] += dy[slot];
                    break;

                case 14:
                    dx[slot] = 0;
                    dy[slot] = 1;
                    enemyX2[slot] += dx[slot];
                    enemyY2[slot] += dy[slot];
                    break;

                case 15:
                    // Same tracking as kind 4, on a lower row.
                    if (enemyY2[slot] >= 120 && slotKind[slot] == 2) {
                        enemyY2[slot] = 120;
                        if (enemyX2[slot] > playerX) {
                            slotKind[slot] = 3;
                        } else if (enemyX2[slot] < playerX) {
                            slotKind[slot] = 4;
                        }
                    } else if (enemyY2[slot] < 120) {
                        dy[slot] = 4;
                        enemyY2[slot] += dy[slot];
                    }
                    // As with kind 4, y can settle up to 3 pixels below 120 once tracking has
                    // replaced action 2.
                    if (enemyX2[slot] > playerX && frameCounter % 2 == 0) {
                        slotKind[slot] = 3;
                        enemyX2[slot]--;
                    }
                    if (enemyX2[slot] < playerX && frameCounter % 2 == 0) {
                        slotKind[slot] = 4;
                        enemyX2[slot]++;
                    }
                    if (enemyX2[slot] == playerX) {
                        slotKind[slot] = 0;
                    }
                    break;

                case 16:
                    // This is a single if/else, so exactly one step applies: (-4,6) up to
                    // warpProgress 4 and (-7,10) above it.
                    if (warpProgress > 4) {
                        dx[slot] = -7;
                        dy[slot] = 10;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    } else {
                        dx[slot] = -4;
                        dy[slot] = 6;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    }
                    break;

                case 17:
                    // Steps stack, so the movement per frame is the sum. warpProgress up to 6
                    // gives (0,4), 7 to 12 gives (1,9), and above 12 gives (0,11).
                    if (warpProgress > 6) {
                        dx[slot] = 1;
                        dy[slot] = 5;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    }
                    if (warpProgress > 12) {
                        dx[slot] = -1;
                        dy[slot] = 6;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    } else {
                        dx[slot] = 0;
                        dy[slot] = 4;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    }
                    break;

                case 18:
                    // Steps stack, so the movement per frame is the sum. warpProgress up to 5
                    // gives (0,4), 6 to 10 gives (-1,9), and above 10 gives (-1,11).
                    if (warpProgress > 5) {
                        dx[slot] = -1;
                        dy[slot] = 5;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    }
                    if (warpProgress > 10) {
                        dx[slot] = 0;
                        dy[slot] = 6;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    } else {
                        dx[slot] = 0;
                        dy[slot] = 4;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    }
                    break;
            }
        }

    }

    // Spawns the slot's effect, adds its score value and frees the slot.
    private void releaseEntity(int slot) {
        // Only draw modes 0, 1 and 4 spawn an effect, using the mode as the effect id. Any other
        // mode spawns none.
        switch (drawMode[slot]) {
            default:
                break;

            case 0:
                spawnEffect(0, enemyX2[slot], enemyY2[slot]);
                break;

            case 1:
                spawnEffect(1, enemyX2[slot], enemyY2[slot]);
                break;

            case 4:
                spawnEffect(4, enemyX2[slot], enemyY2[slot]);
                break;
        }
        // points[slot] is not cleared here, so releasing the same slot twice adds its score twice.
        // Unlike the off-screen path in updateEnemies, this release scores.
        score += points[slot];
        if (score > bestScore) {
            bestScore = score;
        }
        loaded[slot] = false;
        enemyHealth[slot] = 0;
        enemyType[slot] = 0;
    }

    // Positions are stored multiplied by 10.
    protected final void addBullet(int kind, int x, int y, int velX, int velY) {
        // The limit is fixed at 100 slots, and when all are active the bullet is dropped without
        // notice.
        for (int slot = 0; slot < 100; slot++) {
            if (bulletActive[slot]) {
                continue;
            }
            bulletActive[slot] = true;
            bulletKind[slot] = kind;
            // For example, x = 12 is stored as 120. The velocities are stored as given, without
            // the factor of 10.
            bulletPosX[slot] = x * 10;
            bulletPosY[slot] = y * 10;
            bulletDX[slot] = velX;
            bulletDY[slot] = velY;
            break;
        }

    }

    private boolean bulletActive[];

    private int bulletKind[];

    boolean paused;
}
