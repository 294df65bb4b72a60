import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {

    private static Image enemyImage;
    private static Image bannerImage;
    private static Image hudImage;
    private static Image bigBombIcon2;
    private static Image explosionImage;
    private static Image laserImage;
    /**
     * Indexed by weaponLevel - 1.
     */
    private static Image[] beamImages = new Image[4];  // 四种武器等级的激光光束
    private static Image cursorImage;// 爆炸动画
    private static Image enemyImages[] = new Image[18];

    private GameMidlet midlet;

    private Thread gameThread;

    private boolean running = true;

    private int state = 0;
    private int timer = 0;
    private int frame = 0;//帧数

    private Sprite boss;

    private final int screenWidth;

    private final int height;

    /**
     * Indexed by level and used as the boss hit box.
     */
    private final int[] hitHalfWidths; // 存储碰撞检测的宽度半值
    private final int[] hitHalfHeights; // 存储碰撞检测的高度半值

    private boolean playerActive;
    private int bossType;
    private int playerX;//人物的横坐标
    private int heroY;

    private int weaponLevel;

    /**
     * Only its length is read here; it sets how many bullet slots are scanned.
     */
    private int enemyKind[];
    private int enemyX[]; // X坐标
    private int enemyY[]; // Y坐标
    private boolean enemyAlive[]; // 是否生存
    private int enemyKinds[];

    private boolean[] active;
    private int[] enemyType;
    private int[] enemyX2;
    private int[] enemyY2;
    private int[] slotKind;
    private int[] enemyWidth;
    private int[] enemyHeight;
    private int[] enemyHealth;
    private int[] explosionFrames; // 爆炸动画已播放的帧数
    private int level;

    /**
     * Laser length in pixels, kept between frames.
     */
    private int bulletY;

    boolean paused;

    private int animTicks = 0;
    private int animCycle = 0;

    /**
     * Runs the bullet and laser logic first, then draws the beam and bullets, so the beam drawn
     * this frame uses the length set by this frame's hits.
     */
    private void updateAndDrawEnemies(Graphics g) {
        int i, j;
        // 激光对塔和Boss的伤害
        if (bossType == 2 && playerActive) {
            for (i = 0; i < 20; i++) {
                if (active[i] && enemyType[i] != 0) {
                    // The laser hits a tower only if it is at or above the hero, no more than half
                    // its width plus 4 above the top edge, and within half its width plus 4
                    // horizontally.
                    if (enemyY2[i] <= heroY
                            && enemyY2[i] >= -(enemyWidth[i] >> 1) - 4
                            && Math.abs(playerX - enemyX2[i]) <= (enemyWidth[i] >> 1) + 4) {
                        // Beam length in pixels from the hero up to the struck target. A later hit
                        // in the loop overwrites an earlier one. It is not reset when nothing is
                        // hit, so the beam keeps the length of the last hit.
                        bulletY = heroY - enemyY2[i];
                        // Health is tested before subtracting, so a tower is released only on a
                        // hit after its health has already gone negative. The laser needs health
                        // below 0, while bullets release at 0 or below.
                        if (enemyHealth[i] < 0) {
                            releaseEntity(i);
                        } else {
                            enemyHealth[i] -= weaponLevel;
                        }
                    }
                }
            }
            if ((boss != null) && (boss.alive)) {
                // The boss is checked after the towers, so a boss hit overwrites bulletY and the
                // beam stops at the boss.
                if (Math.abs(playerX - boss.x) <= hitHalfWidths[level] && boss.y <= heroY) {
                    bulletY = heroY - boss.y;
                    boss.damage(weaponLevel);
                    // vulnerable is read after damage() has been applied, so this frame's damage
                    // can decide the defeat.
                    if (boss.vulnerable) {
                        boss.defeated = true;
                    }
                }
            }
        }

        // 子弹出界与碰撞
        for (i = 0; i < enemyKind.length; i++) {
            if (enemyAlive[i]) {
                // Kinds not listed here are neither bounds-checked nor collided in this method.
                switch (enemyKinds[i]) {
                    case 0:
                    case 1:
                    case 10:
                    case 11:
                        // Bullet coordinates are kept in tenths of a pixel; 1234 gives screen x
                        // 123. Clearing enemyAlive does not leave the case, so a bullet leaving
                        // the screen still collides in this frame.
                        if (enemyY[i] / 10 < -10) {
                            enemyAlive[i] = false;
                        }
                        if (enemyX[i] / 10 < 0) {
                            enemyAlive[i] = false;
                        } else if (enemyX[i] / 10 > screenWidth) {
                            enemyAlive[i] = false;
                        }
                        // 对炮塔的碰撞
                        for (j = 0; j < 20; j++) {
                            if (active[j] && enemyType[j] != 0) {
                                // The bullet dies on its first hit, but the loop goes on, so one
                                // bullet can damage several overlapping towers in the same frame.
                                if (Math.abs(enemyX[i] / 10 - enemyX2[j]) <= enemyWidth[j] >> 1
                                        && Math.abs(enemyY[i] / 10 - enemyY2[j]) <= enemyHeight[j] >> 1) {
                                    enemyAlive[i] = false;
                                    if (enemyHealth[j] <= 0) {
                                        releaseEntity(j);
                                    } else {
                                        enemyHealth[j] -= 6;
                                    }
                                }
                            }
                        }
                        // 对boss的碰撞
                        if ((boss != null) && (boss.alive)) {
                            // The boss box comes from the per-level half sizes, so hitHalfWidths
                            // and hitHalfHeights need an entry for every value of level.
                            if (Math.abs(enemyX[i] / 10 - boss.x) <= hitHalfWidths[level] && Math.abs(enemyY[i] / 10 - boss.y) <= hitHalfHeights[level]) {
                                enemyAlive[i] = false;
                                boss.damage(6);
                                if (boss.vulnerable) {
                                    boss.defeated = true;
                                }
                            }
                        }
                        break;
                    case 3:
                        if (enemyY[i] / 10 < -10) {
                            enemyAlive[i] = false;
                        }
                        // This kind gets 10 px of slack past each screen side before it is
                        // dropped.
                        if (enemyX[i] / 10 < -10) {
                            enemyAlive[i] = false;
                        } else if (enemyX[i] / 10 > screenWidth + 10) {
                            enemyAlive[i] = false;
                        }
                        // 对所有炮塔造成伤害
                        for (j = 0; j < 20; j++) {
                            // Position is ignored here: every live tower takes 30 each frame while
                            // this bullet is alive.
                            if (active[j] && enemyType[j] != 0) {
                                if (enemyHealth[j] <= 0) {
                                    releaseEntity(j);
                                } else {
                                    enemyHealth[j] -= 30;
                                }
                            }
                        }
                        // 对boss的碰撞
                        if ((boss != null) && (boss.alive)) {
                            // The boss takes 40 only every fifth frame, and defeat is checked only
                            // on even frames. A defeat can therefore be flagged one frame after
                            // the damage.
                            if (frame % 5 == 0) {
                                boss.damage(40);
                            }
                            if (frame % 2 == 0) {
                                if (boss.vulnerable) {
                                    boss.defeated = true;
                                }
                            }
                        }
                        break;
                    case 4:
                        if (enemyY[i] / 10 < -10) {
                            enemyAlive[i] = false;
                        }

                        if (enemyX[i] / 10 < 0) {
                            enemyAlive[i] = false;
                        } else if (enemyX[i] / 10 > screenWidth) {
                            enemyAlive[i] = false;
                        }
                        for (j = 0; j < 20; j++) {
                            if (active[j] && enemyType[j] != 0) {
                                if (enemyHealth[j] <= 0) {
                                    releaseEntity(j);
                                } else {
                                    enemyHealth[j] -= 30;
                                }
                            }
                        }
                        if ((boss != null) && (boss.alive)) {
                            if (frame % 5 == 0) {
                                boss.damage(40);
                            }
                            if (frame % 2 == 0) {
                                if (boss.vulnerable) {
                                    boss.defeated = true;
                                }
                            }
                        }
                        break;
                    case 5:
                        if (enemyY[i] / 10 < -10) {
                            enemyAlive[i] = false;
                        }
                        if (enemyX[i] / 10 < 0) {
                            enemyAlive[i] = false;
                        } else if (enemyX[i] / 10 > screenWidth) {
                            enemyAlive[i] = false;
                        }
                        // 对炮塔的碰撞
                        for (j = 0; j < 20; j++) {
                            if (active[j] && enemyType[j] != 0) {
                                if (enemyHealth[j] <= 0) {
                                    releaseEntity(j);
                                } else {
                                    enemyHealth[j] -= 30;
                                }
                            }
                            // 对boss的碰撞
                            if ((boss != null) && (boss.alive)) {
                                // This check sits inside the tower loop, so it runs once per slot,
                                // 20 times a frame. On frames divisible by 5 the boss takes 15 on
                                // each pass, 300 in all. Only horizontal distance is tested, with
                                // 50 px of slack past the half-width, so the column hits the boss
                                // at any height.
                                if (Math.abs(enemyX[i] / 10 - boss.x) <= hitHalfWidths[level] + 50) {
                                    if (frame % 5 == 0) {
                                        boss.damage(15);
                                    }
                                    if (frame % 2 == 0) {
                                        if (boss.vulnerable) {
                                            boss.defeated = true;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        }

        // 绘制激光光束
        if (bossType == 2 && playerActive) {
            // The beam is drawn in 10 px segments, with j = bulletY / 10 - 1. Example: heroY 200
            // and a target at y 100 give bulletY 100 and j 9, so segment tops run from 180 down to
            // 100. j is still used after the loop to place the impact flash.
            for (i = 0, j = bulletY / 10 - 1; i < j; i++) {
                if (frame % 4 < 2) {
                    switch (weaponLevel) {
                        case 1:
                            // Each branch clips to one frame of the beam strip, 3, 5, 8 or 12 px
                            // wide for levels 1 to 4. The else branch shifts the image left by one
                            // frame width to show the second frame. A weaponLevel outside 1 to 4
                            // damages targets but draws no beam.
                            g.setClip(playerX - 1, -10, 3, heroY + 5);
                            g.drawImage(beamImages[0], playerX - 1, heroY - 10 * (i + 2), Graphics.TOP | Graphics.LEFT);
                            break;
                        case 2:
                            g.setClip(playerX - 2, -10, 5, heroY + 5);
                            g.drawImage(beamImages[1], playerX - 2, heroY - 10 * (i + 2), Graphics.TOP | Graphics.LEFT);
                            break;
                        case 3:
                            g.setClip(playerX - 4, -10, 8, heroY + 5);
                            g.drawImage(beamImages[2], playerX - 4, heroY - 10 * (i + 2), Graphics.TOP | Graphics.LEFT);
                            break;
                        case 4:
                            g.setClip(playerX - 6, -10, 12, heroY + 5);
                            g.drawImage(beamImages[3], playerX - 6, heroY - 10 * (i + 2), Graphics.TOP | Graphics.LEFT);
                            break;
                    }
                } else {
                    switch (weaponLevel) {
                        case 1:
                            g.setClip(playerX - 1, -10, 3, heroY + 5);
                            g.drawImage(beamImages[0], playerX - 1 - 3, heroY - 10 * (i + 2), Graphics.TOP | Graphics.LEFT);
                            break;
                        case 2:
                            g.setClip(playerX - 2, -10, 5, heroY + 5);
                            g.drawImage(beamImages[1], playerX - 2 - 5, heroY - 10 * (i + 2), Graphics.TOP | Graphics.LEFT);
                            break;
                        case 3:
                            g.setClip(playerX - 4, -10, 8, heroY + 5);
                            g.drawImage(beamImages[2], playerX - 4 - 8, heroY - 10 * (i + 2), Graphics.TOP | Graphics.LEFT);
                            break;
                        case 4:
                            g.setClip(playerX - 6, -10, 12, heroY + 5);
                            g.drawImage(beamImages[3], playerX - 6 - 12, heroY - 10 * (i + 2), Graphics.TOP | Graphics.LEFT);
                            break;
                    }
                }
            }

            // Restore the full clip before drawing the flash; otherwise it would be cut to the
            // beam column.
            g.setClip(0, 0, screenWidth, height);

            if (frame % 4 < 2) {
                // Impact flash at the beam tip. In the example it lands at 200 - 90 - 5 = 105. It
                // blinks on the same two-of-four frame rhythm as the beam.
                g.drawImage(hudImage, playerX, heroY - 10 * j - 5, Graphics.HCENTER | Graphics.VCENTER);
            }

        }

        // 绘制子弹
        for (i = 0; i < enemyKind.length; i++) {
            if (enemyAlive[i]) {
                switch (enemyKinds[i]) {
                    case 0:
                        // Clip to a 10x13 frame. Kind 1 draws the same strip 10 px further left,
                        // which shows its second frame.
                        g.setClip(enemyX[i] / 10 - 6, enemyY[i] / 10 - 5, 10, 13);
                        g.drawImage(enemyImage, enemyX[i] / 10 - 6, enemyY[i] / 10 - 5,
                                    Graphics.TOP | Graphics.LEFT);
                        break;
                    case 1:
                        g.setClip(enemyX[i] / 10 - 6, enemyY[i] / 10 - 5, 10, 13);
                        g.drawImage(enemyImage, enemyX[i] / 10 - 16, enemyY[i] / 10 - 5,
                                    Graphics.TOP | Graphics.LEFT);
                        break;
                    case 3:
                        // 40x50 frames that alternate every 3 ticks.
                        g.setClip(enemyX[i] / 10, enemyY[i] / 10, 40, 50);
                        if (frame % 6 < 3) {
                            g.drawImage(bigBombIcon2, enemyX[i] / 10, enemyY[i] / 10,
                                        Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(bigBombIcon2, enemyX[i] / 10 - 40, enemyY[i] / 10,
                                        Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    case 4:
                        // 25x25 frames. The first branch covers ticks 0 to 2 of each 6, and the
                        // second covers the rest.
                        g.setClip(enemyX[i] / 10, enemyY[i] / 10, 25, 25);
                        if (frame % 6 < 3) {
                            g.drawImage(explosionImage, enemyX[i] / 10, enemyY[i] / 10,
                                        Graphics.TOP | Graphics.LEFT);
                        } else if (frame % 6 < 6) {
                            g.drawImage(explosionImage, enemyX[i] / 10 - 25, enemyY[i] / 10,
                                        Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    case 5:
                        g.setClip(0, 0, screenWidth, height);
                        for (j = 0; j < 20; j++) {
                            // Tiles the image 20 times, 23 px apart and centred on the bullet x,
                            // covering y 0 to 437. enemyY is not used.
                            g.drawImage(laserImage, enemyX[i] / 10, j * 23,
                                        Graphics.HCENTER | Graphics.VCENTER);
                        }
                        break;
                    case 10:
                    case 11:
                        g.setClip(enemyX[i] / 10 - 3, enemyY[i] / 10 - 7, 6, 17);
                        g.drawImage(bannerImage, enemyX[i] / 10 - 3, enemyY[i] / 10 - 7,
                                    Graphics.TOP | Graphics.LEFT);
                        break;
                }
            }
        }
        
        // Reset the clip so later drawing in the frame is not confined to the last sprite.
        g.setClip(0, 0, screenWidth, height);
    }

    /**
     * Active slots draw their type's sprite. Inactive slots play the explosion instead. The loop
     * length comes from enemyType.length, while the update code uses 20 slots.
     */
    private void drawTowers(Graphics g) {
        for (int i = 0; i < enemyType.length; i++) {
            if (active[i]) {
                switch (enemyType[i]) {
                    case 1:
                        g.setClip(enemyX2[i] - 11, enemyY2[i] - 10, 22, 21);
                        // slotKind picks a column in a strip of 22 px frames. Kind 3 selects
                        // column 0 and kind 9 selects column 6, a shift of 143 = 6 × 22. Any other
                        // kind sets the clip but draws nothing.
                        switch (slotKind[i]) {
                            case 3:
                                g.drawImage(enemyImages[0], enemyX2[i] - 11,
                                            enemyY2[i] - 10, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 4:
                                g.drawImage(enemyImages[0], enemyX2[i] - 33,
                                            enemyY2[i] - 10, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 5:
                                g.drawImage(enemyImages[0], enemyX2[i] - 55,
                                            enemyY2[i] - 10, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 6:
                                g.drawImage(enemyImages[0], enemyX2[i] - 77,
                                            enemyY2[i] - 10, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 7:
                                g.drawImage(enemyImages[0], enemyX2[i] - 99,
                                            enemyY2[i] - 10, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 8:
                                g.drawImage(enemyImages[0], enemyX2[i] - 121,
                                            enemyY2[i] - 10, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 9:
                                g.drawImage(enemyImages[0], enemyX2[i] - 143,
                                            enemyY2[i] - 10, Graphics.TOP | Graphics.LEFT);
                                break;
                        }
                        break;
                    case 2:
                        g.setClip(enemyX2[i], enemyY2[i] - 17, 26, 26);
                        // Strip of 26 px frames. Kind 2 selects column 0, then 1, 4, 7 and 8
                        // select columns 1 to 4. Other kinds draw nothing.
                        switch (slotKind[i]) {
                            case 1:
                                g.drawImage(enemyImages[1], enemyX2[i] - 26,
                                            enemyY2[i] - 17, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 2:
                                g.drawImage(enemyImages[1], enemyX2[i], enemyY2[i] - 17,
                                            Graphics.TOP | Graphics.LEFT);
                                break;
                            case 4:
                                g.drawImage(enemyImages[1], enemyX2[i] - 52,
                                            enemyY2[i] - 17, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 7:
                                g.drawImage(enemyImages[1], enemyX2[i] - 78,
                                            enemyY2[i] - 17, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 8:
                                g.drawImage(enemyImages[1], enemyX2[i] - 104,
                                            enemyY2[i] - 17, Graphics.TOP | Graphics.LEFT);
                                break;
                        }
                        break;
                    case 4:
                        g.setClip(enemyX2[i] - 24, enemyY2[i] - 16, 49, 27);
                        switch (slotKind[i]) {
                            case 3:
                                g.drawImage(enemyImages[3], enemyX2[i] - 24,
                                            enemyY2[i] - 16, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 4:
                                g.drawImage(enemyImages[3], enemyX2[i] - 24,
                                            enemyY2[i] - 16, Graphics.TOP | Graphics.LEFT);
                                break;
                            default:
                                g.drawImage(enemyImages[3], enemyX2[i] - 24,
                                            enemyY2[i] - 16, Graphics.TOP | Graphics.LEFT);
                                break;
                        }
                        break;
                    case 6:
                        g.setClip(enemyX2[i] - 26, enemyY2[i] - 8, 41, 28);
                        // Same kind-to-column mapping as type 2, with 41 px frames. Kind 8 shifts
                        // 4 × 41 + 26 = 190.
                        switch (slotKind[i]) {
                            case 1:
                                g.drawImage(enemyImages[5], enemyX2[i] - 67,
                                            enemyY2[i] - 8, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 2:
                                g.drawImage(enemyImages[5], enemyX2[i] - 26,
                                            enemyY2[i] - 8, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 4:
                                g.drawImage(enemyImages[5], enemyX2[i] - 108,
                                            enemyY2[i] - 8, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 7:
                                g.drawImage(enemyImages[5], enemyX2[i] - 149,
                                            enemyY2[i] - 8, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 8:
                                g.drawImage(enemyImages[5], enemyX2[i] - 190,
                                            enemyY2[i] - 8, Graphics.TOP | Graphics.LEFT);
                                break;
                        }
                        break;
                    case 7:
                        g.setClip(enemyX2[i] - 10, enemyY2[i] - 16, 20, 32);
                        g.drawImage(enemyImages[6], enemyX2[i] - 10, enemyY2[i] - 16,
                                    Graphics.TOP | Graphics.LEFT);
                        break;
                    case 8:
                        g.setClip(enemyX2[i] - 7, enemyY2[i] - 8, 14, 17);
                        g.drawImage(enemyImages[7], enemyX2[i] - 7, enemyY2[i] - 8,
                                    Graphics.TOP | Graphics.LEFT);
                        break;
                    case 9:
                        g.setClip(enemyX2[i] - 20, enemyY2[i] - 11, 34, 20);
                        // Same mapping with 34 px frames. Kind 8 shifts 4 × 34 + 20 = 156.
                        switch (slotKind[i]) {
                            case 1:
                                g.drawImage(enemyImages[8], enemyX2[i] - 54,
                                            enemyY2[i] - 11, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 2:
                                g.drawImage(enemyImages[8], enemyX2[i] - 20,
                                            enemyY2[i] - 11, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 4:
                                g.drawImage(enemyImages[8], enemyX2[i] - 88,
                                            enemyY2[i] - 11, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 7:
                                g.drawImage(enemyImages[8], enemyX2[i] - 122,
                                            enemyY2[i] - 11, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 8:
                                g.drawImage(enemyImages[8], enemyX2[i] - 156,
                                            enemyY2[i] - 11, Graphics.TOP | Graphics.LEFT);
                                break;
                        }
                        break;
                    case 10:
                        g.setClip(enemyX2[i] - 8, enemyY2[i] - 8, 16, 17);
                        if (frame % 6 < 3) {
                            g.drawImage(enemyImages[9], enemyX2[i] - 8, enemyY2[i] - 8,
                                        Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(enemyImages[9], enemyX2[i] - 8, enemyY2[i] - 8,
                                        Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    case 11:
                        g.setClip(enemyX2[i] - 7, enemyY2[i] - 8, 14, 17);
                        g.drawImage(enemyImages[10], enemyX2[i] - 7, enemyY2[i] - 8,
                                    Graphics.TOP | Graphics.LEFT);
                        break;
                    case 12:
                        g.setClip(enemyX2[i] - 9, enemyY2[i] - 9, 19, 18);
                        g.drawImage(enemyImages[11], enemyX2[i] - 9, enemyY2[i] - 9,
                                    Graphics.TOP | Graphics.LEFT);
                        break;
                    case 13:
                        g.setClip(enemyX2[i] - 6, enemyY2[i] - 29, 22, 58);
                        // Two frames, 22 px wide, swapped every 3 ticks.
                        if (frame % 6 < 3) {
                            g.drawImage(enemyImages[12], enemyX2[i] - 6,
                                        enemyY2[i] - 29, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(enemyImages[12], enemyX2[i] - 6 - 22,
                                        enemyY2[i] - 29, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    case 14:
                        g.setClip(enemyX2[i] - 12, enemyY2[i] - 56, 27, 105);
                        // Two frames, 27 px wide, swapped every 3 ticks.
                        if (frame % 6 < 3) {
                            g.drawImage(enemyImages[13], enemyX2[i] - 12,
                                        enemyY2[i] - 56, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(enemyImages[13], enemyX2[i] - 12 - 27,
                                        enemyY2[i] - 56, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    case 15:
                        g.setClip(enemyX2[i] - 25, enemyY2[i] - 24, 51, 49);
                        g.drawImage(enemyImages[14], enemyX2[i] - 25, enemyY2[i] - 24,
                                    Graphics.TOP | Graphics.LEFT);
                        break;
                    case 16:
                        g.setClip(enemyX2[i] - 7, enemyY2[i] - 8, 15, 16);
                        g.drawImage(enemyImages[15], enemyX2[i] - 7, enemyY2[i] - 8,
                                    Graphics.TOP | Graphics.LEFT);
                        break;
                    case 17:
                        g.setClip(enemyX2[i] - 6, enemyY2[i] - 7, 12, 15);
                        g.drawImage(enemyImages[16], enemyX2[i] - 6, enemyY2[i] - 7,
                                    Graphics.TOP | Graphics.LEFT);
                        break;
                    case 18:
                        g.setClip(enemyX2[i] - 8, enemyY2[i] - 8, 16, 16);
                        g.drawImage(enemyImages[17], enemyX2[i] - 8, enemyY2[i] - 8,
                                    Graphics.TOP | Graphics.LEFT);
                        break;
                }
            }
            else {
                // 爆炸动画，共18帧
                if (explosionFrames[i] < 18) {
                    g.setClip(enemyX2[i] - 22, enemyY2[i] - 21, 45, 42);
                    if (explosionFrames[i] % 18 < 3) {
                        g.drawImage(cursorImage, enemyX2[i] - 22, enemyY2[i] - 21,
                                    Graphics.TOP | Graphics.LEFT);
                    } else if (explosionFrames[i] % 18 < 6) {
                        g.drawImage(cursorImage, enemyX2[i] - 22 - 45, enemyY2[i] - 21,
                                    Graphics.TOP | Graphics.LEFT);
                    } else if (explosionFrames[i] % 18 < 9) {
                        g.drawImage(cursorImage, enemyX2[i] - 22 - 90, enemyY2[i] - 21,
                                    Graphics.TOP | Graphics.LEFT);
                    } else if (explosionFrames[i] % 18 < 12) {
                        g.drawImage(cursorImage, enemyX2[i] - 22 - 135,
                                    enemyY2[i] - 21, Graphics.TOP | Graphics.LEFT);
                    }
                    g.setClip(0, 0, screenWidth, height);
                    // animTicks counts explosion ticks across all slots together, so animCycle
                    // advances once per 18 such ticks in total, not once per explosion.
                    animTicks++;
                    animCycle = animTicks / 18;
                    explosionFrames[i]++;
                }
            }
            // Reset the clip after every slot, so the next one starts from the full screen.
            g.setClip(0, 0, screenWidth, height);
        }
    }
}
