import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Image;

/**
 * Full-screen Nokia canvas that runs the whole game. state selects which screen the key handlers
 * serve, with 8 being play. The images are static, so they stay loaded across instances until set
 * to null; only backgroundImage is released here.
 */
public final class GameCanvas extends FullCanvas implements Runnable {

    private GameMidlet midlet;
    private Thread gameThread;
    private Random random;
    private Sprite enemy;
    private Sprite boss;
    /**
     * False while paused.
     */
    private boolean running = true;
    private int state = 0;
    private int timer = 0;
    private int frame = 0;
    private final int screenWidth;
    private final int height;
    private boolean levelStarted = false;
    private int animFrame;
    private static Image playerImage;
    private static Image backgroundImage;
    private static Image lifeIcon;
    private static Image effectImage;
    private static Image alertImage;
    private static Image enemyImage;
    private static Image bannerImage;
    private static Image[] beamImages = new Image[4];
    private static Image hudImage;
    private static Image bigBombIcon2;
    private static Image explosionImage;
    private static Image laserImage;
    private int combo;
    private int playerX;
    private int heroY;
    private boolean playerActive;
    private int effectFrame;
    private int bonusCount;
    private int lives;
    private int bombLevel;
    private int score;
    private int fireTimer;
    private int bossType;
    private int weaponLevel;
    private boolean[] enemyAlive;
    private int bgScroll1;
    private int cloudOffset;
    private int bgScroll2;
    private int bgScroll3;
    private int bgScroll4;
    private int bgScroll5;
    private boolean gameOver;
    private boolean downPressed;
    private boolean bossActive;
    private boolean moveRight;
    private static Image[] enemyImages = new Image[18];
    private static Image bombPlayerImage;
    private static Image cursorImage;
    private boolean[] active;
    private int[] enemyType;
    private int[] enemyX2;
    private int[] enemyY2;
    private int[] enemyWidth;
    private int[] enemyHeight;
    private int[] drawMode;
    private int[] enemyHealth;
    private Image[] enemyShotImages;
    private boolean[] bulletActive;
    private boolean[] fxActive;
    private static Image backgroundImage2;
    private static Image backgroundImage22;
    private static Image ammoIcon;
    private static Image bossBombImage;
    private int comboTimer;
    private int barValue;
    private int blinkTimer;
    private int level;
    private boolean dialogOpen;
    private boolean confirmOpen;
    private int cloudTier;
    private boolean inputLocked;
    private boolean bossQueued;
    private int endDelay;
    private boolean isNewRecord;
    private boolean isTouchMode;
    private boolean alertShown;
    boolean paused;
    private int pendingState;
    /**
     * Key codes expected, in order, for the sequence on state 10.
     */
    private final int[] cheatCode;
    private int cheatIndex;
    private boolean bossMode;
    private int bonusScore;
    private int aimDirection;
    private int animTicks;
    private int animCycle;
    /**
     * Queue of the next three bomb patterns with the front at index 0; -1 marks an empty slot.
     */
    private int[] aimState;

    /**
     * running doubles as the pause flag. Held direction flags are cleared on both switches so a
     * key still down at that moment does not keep acting. isTouchMode is parked in pendingState
     * while paused and put back on resume, so it stays off for the whole pause.
     */
    private void togglePause() {
        resetKeys();
        if (running) {
            if (isTouchMode) {
                this.pendingState = 1;
                this.isTouchMode = false;
            }
            running = false;
        } else {
            running = true;
            if (this.pendingState == 1) {
                this.isTouchMode = true;
                this.pendingState = 0;
            }
        }
    }

    private void resetKeys() {
        this.gameOver = false;
        this.downPressed = false;
        this.bossActive = false;
        this.moveRight = false;
    }

    /**
     * Pauses only a game in play (state 8) that is still running.
     */
    public final void hideNotify() {
        if (this.running && this.state == 8) {
            this.togglePause();
        }
    }

    /**
     * This toggles only while running, so after hideNotify has paused the game it leaves it
     * paused; resuming needs the -7 key.
     */
    public final void showNotify() {
        if (this.running && this.state == 8) {
            this.togglePause();
        }
    }

    // Loads the images a few at a time as the loading counter advances.
    private void loadStageImages() {
        // Each band of comboTimer from 205 to 254 loads one group; most bands are 5 ticks wide and
        // the enemy band is 10. Each static image is created only while still null, so later calls
        // and later instances reuse the shared copy. An exception ends the current call, and any
        // image in the band still null is retried by the next call made within that band.
        try {
            if (this.comboTimer >= 205 && this.comboTimer < 210) {
                if (playerImage == null) {
                    playerImage = Image.createImage("/p.png");
                }

                if (enemyImage == null) {
                    enemyImage = Image.createImage("/tshot.png");
                }

                if (bannerImage == null) {
                    bannerImage = Image.createImage("/subShot.png");
                }
            }

            if (this.comboTimer >= 210 && this.comboTimer < 215) {
                if (lifeIcon == null) {
                    lifeIcon = Image.createImage("/lifeicon.png");
                }

                if (effectImage == null) {
                    effectImage = Image.createImage("/jinengkuang.png");
                }

                if (alertImage == null) {
                    alertImage = Image.createImage("/kuangguangbiao.png");
                }

                if (bombPlayerImage == null) {
                    bombPlayerImage = Image.createImage("/bomb_p.png");
                }
            }

            if (this.comboTimer >= 215 && this.comboTimer < 220) {
                if (bigBombIcon2 == null) {
                    bigBombIcon2 = Image.createImage("/bdazhao1.png");
                }

                if (explosionImage == null) {
                    explosionImage = Image.createImage("/sbaozha.png");
                }
            }

            if (this.comboTimer >= 220 && this.comboTimer < 225) {
                if (laserImage == null) {
                    laserImage = Image.createImage("/sa3.png");
                }
            }

            if (this.comboTimer >= 225 && this.comboTimer < 230) {
                if (cursorImage == null) {
                    cursorImage = Image.createImage("/ebomb2.png");
                }

                if (bossBombImage == null) {
                    bossBombImage = Image.createImage("/bomb_boss.png");
                }
            }

            if (this.comboTimer >= 230 && this.comboTimer < 235) {
                for (int index = 0; index < 4; ++index) {
                    if (beamImages[index] == null) {
                        beamImages[index] = Image.createImage(new StringBuffer()
                                .append("/jg_")
                                .append(index)
                                .append(".png")
                                .toString());
                    }
                }

                if (hudImage == null) {
                    hudImage = Image.createImage("/lazerHit.png");
                }
            }

            if (this.comboTimer >= 235 && this.comboTimer < 245) {
                // Index 0 is never loaded; enemy images start at e1.
                for (int index = 1; index < 18; ++index) {
                    if (enemyImages[index] == null) {
                        enemyImages[index] = Image.createImage(new StringBuffer()
                                .append("/e")
                                .append(index)
                                .append(".png")
                                .toString());
                    }
                }
            }

            if (this.comboTimer >= 245 && this.comboTimer < 250) {
                // Clears every enemy position before the shot images load.
                for (int index = 0; index < this.enemyX2.length; ++index) {
                    this.enemyX2[index] = 0;
                    this.enemyY2[index] = 0;
                }

                // Unlike the static images, these have no null check and are created on each call
                // in this band. enemyShotImages must hold at least 8 slots.
                for (int index = 0; index < 8; ++index) {
                    this.enemyShotImages[index] = Image.createImage(new StringBuffer()
                            .append("/eshot")
                            .append(index)
                            .append(".png")
                            .toString());
                }
            }

            if (this.comboTimer >= 250 && this.comboTimer < 255) {
                if (backgroundImage2 == null) {
                    backgroundImage2 = Image.createImage("/item.png");
                }

                if (backgroundImage22 == null) {
                    backgroundImage22 = Image.createImage("/item1.png");
                }

                if (ammoIcon == null) {
                    ammoIcon = Image.createImage("/LV.png");
                }
            }

            // The last loading tick turns isTouchMode off.
            if (this.comboTimer == 255) {
                this.isTouchMode = false;
            }
        } catch (Exception exception) {
            System.out.println("no photo");
        }
    }

    private void loadStageBackground() {
        try {
            // Loads only when nothing is cached, so a new level shows a new background only after
            // releaseStage has cleared it. A failed load is swallowed and leaves the image null,
            // so the next call tries again.
            if (backgroundImage != null) {
                return;
            }

            backgroundImage = Image.createImage(new StringBuffer()
                    .append("/stage")
                    .append(this.level)
                    .append(".png")
                    .toString());
        } catch (Exception exception) {
        }
    }

    private void resetGame() {
        this.isNewRecord = false;
        this.running = true;
        this.playerActive = true;
        // The player starts centred horizontally and 20 pixels below the bottom edge.
        this.playerX = this.screenWidth / 2;
        this.heroY = this.height + 20;
        this.gameOver = false;
        this.downPressed = false;
        this.bossActive = false;
        this.moveRight = false;
        this.effectFrame = 0;
        this.fireTimer = 60;
        this.bonusCount = 20;
        this.dialogOpen = false;
        this.endDelay = 0;
        this.cloudTier = 0;
        this.inputLocked = false;
        this.bossQueued = false;
        this.boss = null;
        // The Sprite is kept across resets; only releaseStage drops it.
        if (this.enemy == null) {
            this.enemy = new Sprite(this);
        }

        // These loop bounds assume enemyAlive holds 30 entries, the per-enemy arrays 20,
        // bulletActive 100 and fxActive 10.
        for (int index = 0; index < 30; ++index) {
            this.enemyAlive[index] = false;
        }

        for (int index = 0; index < 20; ++index) {
            this.active[index] = false;
            this.enemyType[index] = 0;
            this.enemyHealth[index] = 99;
            this.drawMode[index] = 99;
        }

        for (int index = 0; index < 100; ++index) {
            this.bulletActive[index] = false;
        }

        for (int index = 0; index < 10; ++index) {
            this.fxActive[index] = false;
        }
    }

    private void releaseStage() {
        this.enemy = null;
        backgroundImage = null;
    }

    private void checkCollisions() {
        for (int index = 0; index < 20; ++index) {
            // Types 0, 3, 5, 13 and 14 never hurt on contact. Any other type hits when the centres
            // are within half the enemy size plus a margin. For example, an enemy 20 wide and 30
            // high at (100, 50) touches a player whose x is 86 to 114 and whose y is 29 to 71.
            if (this.enemyType[index] != 0 && this.enemyType[index] != 3
                    && this.enemyType[index] != 5 && this.enemyType[index] != 13
                    && this.enemyType[index] != 14 && this.active[index] && this.playerActive) {
                if (Math.abs(this.enemyX2[index] - this.playerX) <= this.enemyWidth[index] / 2 + 4
                        && Math.abs(this.enemyY2[index] - this.heroY) <= this.enemyHeight[index] / 2 + 6) {
                    // This is called once per overlapping enemy, so several overlaps in one frame
                    // call it several times.
                    this.onPlayerHit();
                }
            }
        }

        if (this.boss != null && this.boss.alive && this.playerActive) {
            // The boss uses a fixed 27-pixel half-box whatever its image size.
            if (Math.abs(this.boss.x - this.playerX) <= 27 && Math.abs(this.boss.y - this.heroY) <= 27) {
                this.onPlayerHit();
            }
        }
    }

    /**
     * Which keys act depends on state. -1 to -4 are the Nokia up, down, left and right keys, -5 is
     * select, and -6 and -7 are the left and right soft keys. 48 to 57 are '0' to '9', 35 is '#'
     * and 42 is '*'.
     */
    protected final void keyPressed(int keyCode) {
        switch (this.state) {
            case 2: {
                switch (keyCode) {
                    case -7:
                    case -6:
                    case -5:
                    case -4:
                    case -3:
                    case -2:
                    case -1:
                    case 35:
                    case 42:
                    case 48:
                    case 49:
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                    case 55:
                    case 57:
                    case 58:
                    case 59: {
                        // Almost any key on this screen sets confirmOpen.
                        this.confirmOpen = true;
                        break;
                    }
                }

                return;
            }
            case 3: {
                switch (keyCode) {
                    case -7: {
                        this.setState(16);
                        break;
                    }
                }

                return;
            }
            case 8: {
                switch (keyCode) {
                    case -7: {
                        this.togglePause();
                        return;
                    }
                    case -6: {
                        // Once endDelay reaches 40, the left soft key selects menu entry 1 and
                        // closes the submenu; it changes state only while running.
                        if (this.endDelay >= 40) {
                            this.animFrame = 1;
                            if (this.running) {
                                this.setState(16);
                            }
                            this.alertShown = false;
                            return;
                        }
                        if (this.running) {
                            this.resetKeys();
                            this.setState(16);
                        }
                        return;
                    }
                    case 50:
                    case -1: {
                        // Movement flags latch only while running. keyReleased clears them, and
                        // togglePause clears them on every switch.
                        if (this.running) {
                            this.gameOver = true;
                        }
                        return;
                    }
                    case 52:
                    case -3: {
                        if (this.running) {
                            this.bossActive = true;
                        }
                        return;
                    }
                    case 54:
                    case -4: {
                        if (this.running) {
                            this.moveRight = true;
                        }
                        return;
                    }
                    case 56:
                    case -2: {
                        if (this.running) {
                            this.downPressed = true;
                        }
                        return;
                    }
                    case 48: {
                        if (this.running) {
                            GameCanvas canvas = this;
                            if (canvas.bombLevel > 0 && canvas.playerActive) {
                                canvas.fireTimer = 30;
                                canvas.combo = 1;
                                // The front of aimState picks the pattern: 0 and 1 spawn five
                                // sprites each, and 2 spawns one.
                                if (canvas.aimState[0] == 0) {
                                    canvas.aimDirection = 0;
                                    canvas.spawnSpriteAt(3, 0, -120, 29, canvas.height);
                                    canvas.spawnSpriteAt(3, 0, -120, 117, canvas.height);
                                    canvas.spawnSpriteAt(3, 0, -120, 14, canvas.height - 60);
                                    canvas.spawnSpriteAt(3, 0, -120, 72, canvas.height - 60);
                                    canvas.spawnSpriteAt(3, 0, -120, 130, canvas.height - 60);
                                }

                                if (canvas.aimState[0] == 1) {
                                    canvas.aimDirection = 1;
                                    canvas.spawnSpriteAt(4, -100, 80, 63, 9);
                                    canvas.spawnSpriteAt(4, -100, 80, 120, 20);
                                    canvas.spawnSpriteAt(4, -100, 80, 174, 70);
                                    canvas.spawnSpriteAt(4, -100, 80, 120, 90);
                                    canvas.spawnSpriteAt(4, -100, 80, 174, 13);
                                }

                                if (canvas.aimState[0] == 2) {
                                    canvas.aimDirection = 2;
                                    canvas.spawnSpriteAt(5, 160, 0, 0, 208);
                                }

                                // Spends one bomb and shifts the three-slot pattern queue left,
                                // filling the back with -1. From the start values {0, 1, 2} the
                                // first three bombs fire patterns 0, 1 and 2 and leave {-1, -1,
                                // -1}; after that a bomb matches none of the patterns above.
                                --canvas.bombLevel;
                                canvas.aimState[0] = -1;
                                canvas.aimState[0] = canvas.aimState[1];
                                canvas.aimState[1] = canvas.aimState[2];
                                canvas.aimState[2] = -1;
                            }
                        }
                        return;
                    }
                }

                return;
            }
            case 10: {
                switch (keyCode) {
                    case -7: {
                        this.setState(16);
                        break;
                    }
                }

                return;
            }
            case 12: {
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53: {
                        // level goes up only while it is below 5, so this path never takes it past
                        // 5.
                        if (this.level >= 5) {
                            this.setState(13);
                        } else {
                            ++this.level;
                        }

                        this.barValue = 0;
                        this.setState(14);
                        break;
                    }
                }

                return;
            }
            case 13: {
                switch (keyCode) {
                    case -6: {
                        this.animFrame = 1;
                        this.setState(2);
                        this.alertShown = false;
                        break;
                    }
                }

                return;
            }
            case 16: {
                // With alertShown set, the menu offers entries 6, 7 and 8; otherwise it offers
                // entries 1 to 6.
                if (this.alertShown) {
                    switch (keyCode) {
                        case -6:
                        case -5:
                        case 53: {
                            switch (this.animFrame) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5: {
                                    return;
                                }
                                case 6: {
                                    this.paused = false;
                                    return;
                                }
                                case 7: {
                                    if (this.alertShown) {
                                        this.setState(8);
                                        return;
                                    }

                                    return;
                                }
                                case 8: {
                                    this.setState(2);
                                    this.animFrame = 1;
                                    return;
                                }
                            }

                            return;
                        }
                    }

                    return;
                }

                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53: {
                        switch (this.animFrame) {
                            case 1: {
                                // releaseStage must come before resetGame. It nulls enemy, so
                                // resetGame builds a fresh Sprite instead of reusing the old one.
                                // It also nulls backgroundImage, so the next loadStageBackground
                                // reads the image for level 1.
                                this.releaseStage();
                                GameCanvas canvas = this;
                                this.animFrame = 7;
                                // animFrame 7 and alertShown stay set after this, so returning to
                                // the menu opens the submenu on entry 7, which resumes play
                                // through state 8.
                                canvas.alertShown = true;
                                canvas.bgScroll1 = 0;
                                canvas.cloudOffset = 0;
                                canvas.bgScroll2 = 0;
                                canvas.bgScroll3 = 0;
                                canvas.bgScroll4 = 0;
                                canvas.bgScroll5 = 0;
                                canvas.level = 1;
                                canvas.score = 0;
                                canvas.lives = 1;
                                canvas.bombLevel = 3;
                                canvas.bossType = 0;
                                canvas.weaponLevel = 1;
                                canvas.isNewRecord = false;
                                canvas.levelStarted = false;
                                canvas.animTicks = 0;
                                canvas.animCycle = 0;
                                canvas.frame = 0;
                                canvas.aimState[0] = 0;
                                canvas.aimState[1] = 1;
                                canvas.aimState[2] = 2;
                                canvas.aimDirection = canvas.aimState[0];
                                canvas.resetGame();
                                this.barValue = 0;
                                this.setState(8);
                                // Asks for collection right after the stage image and sprite are
                                // dropped.
                                System.gc();
                                return;
                            }
                            case 2: {
                                this.setState(18);
                                return;
                            }
                            // Entry 3 does nothing, and the cycling in keyReleased never lands on
                            // it.
                            case 3: {
                                return;
                            }
                            case 4: {
                                this.setState(10);
                                return;
                            }
                            case 5: {
                                this.setState(3);
                                return;
                            }
                            case 6: {
                                this.paused = false;
                                return;
                            }
                        }

                        return;
                    }
                }

                return;
            }
            case 18: {
                switch (keyCode) {
                    case -7: {
                        this.setState(16);
                        break;
                    }
                }

                return;
            }
        }
    }

    /**
     * Menu moves and the key sequence act on release, not on press.
     */
    protected final void keyReleased(int keyCode) {
        switch (this.state) {
            case 8: {
                // While paused, releases are ignored, since togglePause has already cleared the
                // flags.
                if (this.running) {
                    switch (keyCode) {
                        case 50:
                        case -1: {
                            this.gameOver = false;
                            return;
                        }
                        case 52:
                        case -3: {
                            this.bossActive = false;
                            return;
                        }
                        case 54:
                        case -4: {
                            this.moveRight = false;
                            return;
                        }
                        case 56:
                        case -2: {
                            this.downPressed = false;
                        }
                    }
                }
                return;
            }
            case 10: {
                // Key sequence entered on this screen toggles the hidden mode.
                if (!this.bossMode) {
                    switch (keyCode) {
                        case 50: {
                            // A '2' pressed at index 0 moves to index 1 before the comparison, so
                            // that press is tested against cheatCode[1].
                            if (this.cheatIndex == 0) {
                                this.cheatIndex = 1;
                            }
                        }
                    }

                    // A wrong key drops back to index 0 and is not counted as a new start.
                    // Reaching index 10 reads up to cheatCode[9], so the array needs at least ten
                    // entries.
                    if (this.cheatCode[this.cheatIndex] == keyCode) {
                        ++this.cheatIndex;
                    } else {
                        this.cheatIndex = 0;
                    }

                    // Once bossMode is set the enclosing check skips this whole block, so later
                    // keys leave it on.
                    if (this.cheatIndex > 9) {
                        if (!this.bossMode) {
                            this.bossMode = true;
                        } else {
                            this.bossMode = false;
                        }

                        this.bonusScore = 20;
                    }
                }

                return;
            }
            case 16: {
                if (this.alertShown) {
                    switch (keyCode) {
                        case 50:
                        case -1: {
                            // Up cycles the submenu 7, 6, 8 and down cycles the reverse order.
                            if (this.animFrame == 7) {
                                this.animFrame = 6;
                            } else if (this.animFrame == 6) {
                                this.animFrame = 8;
                            } else if (this.animFrame == 8) {
                                this.animFrame = 7;
                            }

                            this.blinkTimer = 0;
                            return;
                        }
                        case 56:
                        case -2: {
                            if (this.animFrame == 7) {
                                this.animFrame = 8;
                            } else if (this.animFrame == 8) {
                                this.animFrame = 6;
                            } else if (this.animFrame == 6) {
                                this.animFrame = 7;
                            }

                            this.blinkTimer = 0;
                        }
                    }

                    return;
                } else {
                    switch (keyCode) {
                        case 50:
                        case -1: {
                            // Up walks 1, 6, 5, 4, 2, 1 and down walks the reverse, both skipping
                            // 3; any other value steps by one. blinkTimer restarts on every move.
                            if (this.animFrame == 1) {
                                this.animFrame = 6;
                            } else if (this.animFrame == 6) {
                                this.animFrame = 5;
                            } else if (this.animFrame == 5) {
                                this.animFrame = 4;
                            } else if (this.animFrame == 4) {
                                this.animFrame = 2;
                            } else if (this.animFrame == 2) {
                                this.animFrame = 1;
                            } else {
                                --this.animFrame;
                            }

                            this.blinkTimer = 0;
                            return;
                        }
                        case 56:
                        case -2: {
                            if (this.animFrame == 6) {
                                this.animFrame = 1;
                            } else if (this.animFrame == 1) {
                                this.animFrame = 2;
                            } else if (this.animFrame == 2) {
                                this.animFrame = 4;
                            } else if (this.animFrame == 4) {
                                this.animFrame = 5;
                            } else if (this.animFrame == 5) {
                                this.animFrame = 6;
                            } else {
                                ++this.animFrame;
                            }

                            this.blinkTimer = 0;
                        }
                    }
                }
            }
        }
    }

}
