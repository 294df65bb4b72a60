/*
 * Runs a vertical shooter on one 208 by 208 canvas. The constructor restores the saved best score
 * and starts a thread whose run() ticks every 40 ms: it advances the screen that state selects,
 * then requests a repaint. Key handlers set flags, fire bombs or change state, and setState loads
 * the images the next screen needs and drops others first. Play keeps fixed pools in parallel
 * arrays (60 player shots, 20 enemies, 100 enemy bullets, 10 pickups), each filled at its first
 * free slot. Movement and spawning happen in run(), while damage, bullet hits, explosions and kill
 * counting happen in paint's helpers, so both threads share these fields.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

// The whole game on one full-screen canvas: the fields, the constructor, the image loading, the
// loop in run(), the keys, paint and the parts they call.
public final class GameCanvas extends FullCanvas implements Runnable {
   /**
    * Destroyed and notified once run() leaves its loop after ready is cleared.
    */
   private GameMidlet midlet;
   private Thread gameThread;
   private Random random;
   private Sprite enemy;
   private Sprite boss;
   /**
    * False while paused: run() then skips every update but still repaints, and paint draws only
    * the pause box. togglePause flips it.
    */
   private boolean running = true;
   /**
    * Screen selector read by run(), paint and both key handlers: 1 logo and loading, 2 title, 3
    * and 10 text screens, 8 play, 12 stage result, 13 cleared, 14 stage loading, 16 menu, 18 best
    * score. Only loadNetImages and setState write it.
    */
   private int state = 0;
   /**
    * Advanced only in paint, and only while the level 2 or level 4 boss is drawn; timer % 8 picks
    * one of two image positions for four paints each.
    */
   private int timer = 0;
   /**
    * Play tick count, reset to 0 only at a new game, so it keeps counting across stages. Level 1
    * treats frame / 24 as seconds survived, and most blink and fire rhythms test frame modulo a
    * small number.
    */
   private int frame = 0;
   /**
    * Countdown that run() lowers only while stageEnding is set; it is 120 after the boss falls.
    */
   private int counter = 0;
   /**
    * Both fixed to 208 in the constructor; the layout numbers throughout assume that size.
    */
   private final int screenWidth;
   private final int height;
   private int stepCount = 0;
   private int frame2 = 0;
   /**
    * Set when the boss is beaten: paint then runs the boss's own draw for bombTimer paints, and
    * drawSprites removes every on-screen enemy bullet that hits nothing. Cleared by the stage
    * loading screen and at a new game.
    */
   private boolean levelStarted = false;
   /**
    * Paints left for the boss defeat drawing; set to 40 and lowered by one per paint.
    */
   private int bombTimer;
   /**
    * A sampled circle of radius about 10, circleX running like a cosine and circleY like a negated
    * sine. One turn takes 32 entries, so entries 32 to 39 repeat 0 to 7; entry 0 is (10, 0) and
    * entry 8 is (0, -10). drawSprites uses the 16 even entries 0 to 30 as burst directions.
    */
   private final int[] circleX;
   private final int[] circleY;
   /**
    * Indexed by level. Within this class the two frame tables are read only through their static
    * getters, while updateAndDrawEnemies reads the hit tables as the half-extent of the boss's hit
    * box.
    */
   private final int[] bossFrameWidths;
   private final int[] bossFrameHeights;
   /**
    * hitHalfWidths[level] is also the laser's horizontal reach on the boss, and plus 50 the reach
    * of bomb pattern 2. Level 4 uses 27 by 27 though its frame table gives 120 by 72.
    */
   private final int[] hitHalfWidths;
   private final int[] hitHalfHeights;
   private static Image titleImage;
   private static Image hpBarImage;
   private static Image frameOverlay;
   private static Image background;
   private static Image buttonImage1;
   private static Image buttonImage2;
   private static Image buttonImage3;
   private static Image buttonImage5;
   private static Image buttonImage6;
   private static Image buttonImage7;
   private static Image buttonImage8;
   private static Image menuItem1Sel;
   private static Image menuItem2Alt;
   private static Image menuItem2Sel;
   private static Image menuItem4Sel;
   private static Image menuItem5Sel;
   private static Image menuItem6Sel;
   private static Image menuItem8Sel;
   private static Image clearedImage;
   private static Image clearedTextImage;
   /**
    * Menu cursor. The five-item menu uses 1, 2, 4, 5 and 6; the three-item menu shown with
    * alertShown uses 6, 7 and 8. Value 6 selects exit in both.
    */
   private int animFrame;
   private static Image playerImage;
   private static Image cloudImage;
   private static Image backgroundImage;
   private static Image bladeImage;
   private static Image lifeIcon;
   private static Image effectImage;
   private static Image alertImage;
   private static Image bigBombIcon;
   private static Image itemIconB;
   private static Image itemIconC;
   private static Image enemyImage;
   private static Image bannerImage;
   /**
    * One beam strip per weapon level 1 to 4, loaded from /jg_0 to /jg_3.
    */
   private static Image[] beamImages = new Image[4];
   private static Image hudImage;
   private static Image bigBombIcon2;
   private static Image explosionImage;
   private static Image aimIcon0;
   private static Image aimIcon1;
   private static Image aimIcon2;
   private static Image laserImage;
   /**
    * Bomb effect counter: 1 when a bomb fires, then raised each play tick on levels other than 1.
    * While it is 1 to 19 the screen flashes and enemy bullets are cleared on even values; from 20
    * on those effects stop.
    */
   private int combo;
   private int playerX;
   /**
    * Player centre y in pixels. The constructor sets 208 / 5 << 2 = 164; resetGame places it at
    * height + 20, below the screen, for the entry glide.
    */
   private int heroY;
   /**
    * Where the last side volley was fired. drawSprites treats both points as shields that absorb
    * enemy bullets within 8 by 5 pixels, and they stay in place until the next volley 20 ticks
    * later.
    */
   private int[] sideShotX;
   private int[] sideShotY;
   /**
    * Vertical step per tick; the horizontal step is a literal 7.
    */
   private int maxSpeed;
   /**
    * False from a hit until effectFrame reaches 40. While it is false the player is not drawn,
    * cannot fire or be hit, and pickups are not collected.
    */
   private boolean playerActive;
   /**
    * Paints since the player was hit, raised in paint while below 40; the explosion shows for the
    * first 18.
    */
   private int effectFrame;
   /**
    * Ticks left in the entry glide. While above 0 the player rises 4 pixels per tick and keys are
    * ignored. From y 228 with 20 ticks it moves 19 times, because the decrement runs first, and
    * ends at y 152.
    */
   private int bonusCount;
   /**
    * onPlayerHit takes one unless bossMode is set; reaching 0 ends the game after endDelay.
    */
   private int lives;
   /**
    * Bombs in hand, 0 to 3. The bomb key needs it above 0; respawn refills it to 3, and level 1
    * forces it to 0 on every paint.
    */
   private int bombLevel;
   private int score;
   /**
    * Loaded from the record store in the constructor and written back only by the best score
    * screen when score beats it.
    */
   private int bestScore;
   /**
    * Protection and blink counter: onPlayerHit does nothing while it is above 0, and the player is
    * drawn only on paints where it is a multiple of 4. Respawn sets 60; a bomb or a collected
    * pickup sets 30.
    */
   private int fireTimer;
   /**
    * Selects the player's volley in run(): 0 straight shots, 1 a spread from the player centre, 2
    * the laser. Pickup type 1 and stage rewards change it.
    */
   private int bossType;
   /**
    * Shot strength 1 to 4: more straight or spread shots, a wider and stronger laser, and one ammo
    * pip each in the HUD. A hit resets it to 1.
    */
   private int weaponLevel;
   /**
    * Pool of 60 player shots and bombs; only its length is read, as the pool size.
    */
   private int[] enemyKind;
   /**
    * Shot positions are stored at ten times pixels, so the velocities are tenths of a pixel per
    * tick: -80 moves 8 pixels up per tick.
    */
   private int[] enemyX;
   private int[] enemyY;
   private int[] enemyDX;
   private int[] enemyDY;
   /**
    * True while the shot slot is in use; spawnSprite and spawnSpriteAt take the first false one.
    */
   private boolean[] enemyAlive;
   /**
    * Shot kind, which sets damage and drawing in updateAndDrawEnemies: 0 and 1 gun shots, 3, 4 and
    * 5 the three bomb patterns, 10 side shots.
    */
   private int[] enemyKinds;
   private int fireCooldown;
   private int sideShotTimer;
   /**
    * Laser reach in pixels upward from the player; paint lowers it to the nearest struck target.
    */
   private int laserLength;
   /**
    * Background scroll for levels 2 to 5, 1 pixel per tick and back to 0 after 208.
    */
   private int bgScroll1;
   /**
    * Level 2 overlay position, moved 1 per paint once cloudTier passes 1 and wrapped at 640.
    */
   private int cloudOffset;
   private int bgScroll2;
   private int bgScroll3;
   /**
    * Background scroll for level 1, faster as the script index cloudTier grows; wraps at 440.
    */
   private int bgScroll4;
   private int bgScroll5;
   /**
    * Held direction keys, set in keyPressed and cleared in keyReleased, togglePause, resetGame and
    * the game-over menu path.
    */
   private boolean upPressed;
   private boolean downPressed;
   private boolean leftPressed;
   private boolean rightPressed;
   /**
    * Enemy images; loadStageImages fills indices 1 to 17 from /e1 to /e17.
    */
   private static Image[] enemyImages = new Image[18];
   private static Image bombPlayerImage;
   private static Image enemyExplosionImage;
   /**
    * The 20 enemy slots. A slot is live while active is true, and enemyType 0 marks it as free for
    * spawnEnemy.
    */
   private boolean[] active;
   private int[] enemyType;
   /**
    * Enemy centre in whole pixels, unlike shots and bullets, which are kept at ten times pixels.
    */
   private int[] enemyX2;
   private int[] enemyY2;
   /**
    * Phase of the slot's movement path in updateEntities; drawTowers also uses it to pick an image
    * cell.
    */
   private int[] slotKind;
   /**
    * dx and dy keep the last step written in updateEntities. Where several steps stack in one
    * frame, they are not the frame's total movement.
    */
   private int[] dx;
   private int[] dy;
   private int[] enemyWidth;
   private int[] enemyHeight;
   /**
    * Gun shots take 6, bombs 30 per paint, the laser weaponLevel per paint. A slot is released on
    * the first hit after hp has already fallen to 0 or below (below 0 for the laser).
    */
   private int[] hp;
   private int[] points;
   /**
    * Pickup dropped on release: 0, 1 or 4 become that pickup type, and 99 from spawnDefault drops
    * nothing.
    */
   private int[] drawMode;
   /**
    * Explosion frame of a freed slot: releaseEntity sets 0, drawTowers raises it once per paint up
    * to 18, and 99 marks a slot that has not exploded.
    */
   private int[] explosionTimer;
   /**
    * Ticks since spawn, raised in run() to time enemy fire.
    */
   private int[] age;
   private Image[] enemyShotImages;
   /**
    * 100 enemy bullets, positions kept at ten times pixels like player shots.
    */
   private boolean[] bulletActive;
   /**
    * Picks the bullet's movement in run(), its handling and its image; only kinds 1 to 7 are
    * drawn.
    */
   private int[] bulletKind;
   private int[] bulletPosX;
   private int[] bulletPosY;
   private int[] bulletDX;
   private int[] bulletDY;
   /**
    * Last result of computeVelocity, (x, y) in tenths of a pixel per tick.
    */
   private int[] aimVector;
   /**
    * Up to 10 pickups dropped by destroyed enemies.
    */
   private boolean[] fxActive;
   /**
    * Item strip of 18-pixel cells: cell 0 for weapon level up and cells 1 to 3 for weapon types 0
    * to 2, chosen by drawing the image shifted under an 18-pixel clip.
    */
   private static Image backgroundImage2;
   /**
    * Bomb item strip of 25-pixel cells, one per bomb pattern 0 to 2.
    */
   private static Image backgroundImage22;
   private static Image ammoIcon;
   /**
    * Pickup kind: 0 weapon level up, 1 weapon type, 4 bomb.
    */
   private int[] fxType;
   private int[] fxX;
   private int[] fxY;
   /**
    * Current drift direction of the pickup, a code from 1 to 9 that run() advances around eight
    * directions; spawnEffect starts it at 8, moving up.
    */
   private int[] fxLife;
   private int[] projectileDX;
   private int[] projectileDY;
   /**
    * Steps left in the current drift direction, 4 per direction.
    */
   private int[] fxFrame;
   private static Image bossBombImage;
   /**
    * Logo tick count: it drives the logo sequence, the staged image loading and the switch to the
    * title at 260.
    */
   private int comboTimer;
   /**
    * Stage loading progress in ticks, drawn as a bar up to 60.
    */
   private int barValue;
   private int barValue2;
   /**
    * Title blink counter; the menu also resets it on each cursor move.
    */
   private int blinkTimer;
   private static Image netImage;
   private static Image logoFrame1;
   private static Image cpImage;
   private static Image pressFrame0;
   private static Image pressFrame1;
   /**
    * Stage 1 to 5. Level 1 is a survival stage with no firing; the HUD shows level minus one.
    */
   private int level = 1;
   /**
    * True once the current level's wave script is loaded into rankings; resetGame clears it.
    */
   private boolean dialogOpen;
   private boolean confirmOpen;
   /**
    * Wave script: one code per 30 ticks, read at index cloudTier. 0 and codes without a case spawn
    * nothing.
    */
   private int[] rankings;
   /**
    * Index into rankings, one step per 30 ticks. It also sets speeds (level 1 scroll, several
    * enemy kinds) and times the pressFrame boxes in paint.
    */
   private int cloudTier;
   /**
    * Set when the script reaches its last entry while no boss exists yet; it turns on the boss
    * update in run().
    */
   private boolean inputLocked;
   /**
    * Keeps the enemy-to-boss handover to once per stage.
    */
   private boolean bossQueued;
   /**
    * Ticks since lives reached 0: the failure text shows from 40, and at 100 play returns to the
    * menu.
    */
   private int endDelay;
   /**
    * Set when the stage is being left; run() then counts counter down and switches screen at 0.
    */
   private boolean stageEnding;
   /**
    * Cleared when the loading window ends, and parked in pendingState across a pause.
    */
   private boolean isTouchMode;
   /**
    * Selects the three-item menu, in use once a game has been started, instead of the five-item
    * one.
    */
   private boolean alertShown;
   /**
    * Loop flag for run(); the menu's exit item clears it, which ends the thread and destroys the
    * MIDlet.
    */
   boolean ready;
   private int pendingState;
   private final int[] cheatCode;
   private int cheatIndex;
   /**
    * Set by the key sequence on screen 10: lives are no longer lost and are hidden from the HUD.
    */
   private boolean bossMode;
   /**
    * Flash counter for screen 10 after the key sequence; 20 ticks, blue on even values.
    */
   private int bonusScore;
   /**
    * Bomb pattern last fired, 0 to 2, which picks the sliding icon in paint.
    */
   private int bombPattern;
   /**
    * Enemy count used as the kill-rate denominator; drawStage sets 100, 124, 112 and 112 for
    * levels 2 to 5.
    */
   private int enemyTotal;
   /**
    * Explosion paints counted across a stage; animCycle = animTicks / 18 is the kill count, since
    * each full explosion runs 18 paints.
    */
   private int animTicks;
   private int animCycle;
   /**
    * How far the bomb icon has slid in from the right edge, 15 pixels per tick during the bomb
    * effect.
    */
   private int aimOffset;
   /**
    * Three upcoming bomb patterns, front first, with -1 for an empty slot. Firing uses and removes
    * the front; pickups append through addItem.
    */
   private int[] bombQueue;

   /**
    * Fills the lookup tables and pools, restores bestScore, fixes the screen at 208 by 208, enters
    * the logo state through loadNetImages, and starts the game thread last, after every field it
    * reads has been set.
    */
   public GameCanvas(GameMidlet midlet) {
      int[] circleXInit = new int[40];
      circleXInit[0] = 10;
      circleXInit[1] = 10;
      circleXInit[2] = 9;
      circleXInit[3] = 8;
      circleXInit[4] = 7;
      circleXInit[5] = 6;
      circleXInit[6] = 3;
      circleXInit[7] = 2;
      circleXInit[9] = -2;
      circleXInit[10] = -3;
      circleXInit[11] = -6;
      circleXInit[12] = -7;
      circleXInit[13] = -8;
      circleXInit[14] = -9;
      circleXInit[15] = -10;
      circleXInit[16] = -10;
      circleXInit[17] = -10;
      circleXInit[18] = -9;
      circleXInit[19] = -8;
      circleXInit[20] = -7;
      circleXInit[21] = -6;
      circleXInit[22] = -3;
      circleXInit[23] = -2;
      circleXInit[25] = 2;
      circleXInit[26] = 3;
      circleXInit[27] = 6;
      circleXInit[28] = 7;
      circleXInit[29] = 8;
      circleXInit[30] = 9;
      circleXInit[31] = 10;
      circleXInit[32] = 10;
      circleXInit[33] = 10;
      circleXInit[34] = 9;
      circleXInit[35] = 8;
      circleXInit[36] = 7;
      circleXInit[37] = 6;
      circleXInit[38] = 3;
      circleXInit[39] = 2;
      this.circleX = circleXInit;
      int[] cellsInit = new int[40];
      cellsInit[1] = -2;
      cellsInit[2] = -3;
      cellsInit[3] = -6;
      cellsInit[4] = -7;
      cellsInit[5] = -8;
      cellsInit[6] = -9;
      cellsInit[7] = -10;
      cellsInit[8] = -10;
      cellsInit[9] = -10;
      cellsInit[10] = -9;
      cellsInit[11] = -8;
      cellsInit[12] = -7;
      cellsInit[13] = -6;
      cellsInit[14] = -3;
      cellsInit[15] = -2;
      cellsInit[17] = 2;
      cellsInit[18] = 3;
      cellsInit[19] = 6;
      cellsInit[20] = 7;
      cellsInit[21] = 8;
      cellsInit[22] = 9;
      cellsInit[23] = 10;
      cellsInit[24] = 10;
      cellsInit[25] = 10;
      cellsInit[26] = 9;
      cellsInit[27] = 8;
      cellsInit[28] = 7;
      cellsInit[29] = 6;
      cellsInit[30] = 3;
      cellsInit[31] = 2;
      cellsInit[33] = -2;
      cellsInit[34] = -3;
      cellsInit[35] = -6;
      cellsInit[36] = -7;
      cellsInit[37] = -8;
      cellsInit[38] = -9;
      cellsInit[39] = -10;
      this.circleY = cellsInit;
      // bossFrameWidths, bossFrameHeights, hitHalfWidths and hitHalfHeights are six-entry tables.
      // In each, entries 0 and 1 stay 0, and entries 3 and 5 hold the same values.
      int[] bossFrameWidthsInit = new int[6];
      bossFrameWidthsInit[2] = 60;
      bossFrameWidthsInit[3] = 118;
      bossFrameWidthsInit[4] = 120;
      bossFrameWidthsInit[5] = 118;
      this.bossFrameWidths = bossFrameWidthsInit;
      int[] bossFrameHeightsInit = new int[6];
      bossFrameHeightsInit[2] = 122;
      bossFrameHeightsInit[3] = 66;
      bossFrameHeightsInit[4] = 72;
      bossFrameHeightsInit[5] = 66;
      this.bossFrameHeights = bossFrameHeightsInit;
      int[] hitHalfWidthsInit = new int[6];
      hitHalfWidthsInit[2] = 30;
      hitHalfWidthsInit[3] = 59;
      hitHalfWidthsInit[4] = 27;
      hitHalfWidthsInit[5] = 59;
      this.hitHalfWidths = hitHalfWidthsInit;
      int[] hitHalfHeightsInit = new int[6];
      hitHalfHeightsInit[2] = 60;
      hitHalfHeightsInit[3] = 33;
      hitHalfHeightsInit[4] = 27;
      hitHalfHeightsInit[5] = 33;
      this.hitHalfHeights = hitHalfHeightsInit;
      this.animFrame = 1;
      this.combo = 0;
      this.sideShotX = new int[2];
      this.sideShotY = new int[2];
      this.maxSpeed = 4;
      this.playerActive = true;
      this.effectFrame = 0;
      this.bonusCount = 0;
      this.lives = 5;
      this.bombLevel = 3;
      this.score = 0;
      this.bestScore = 0;
      this.fireTimer = 0;
      this.weaponLevel = 1;
      this.enemyKind = new int[60];
      this.enemyX = new int[60];
      this.enemyY = new int[60];
      this.enemyDX = new int[60];
      this.enemyDY = new int[60];
      this.enemyAlive = new boolean[60];
      this.enemyKinds = new int[60];
      this.upPressed = false;
      this.downPressed = false;
      this.leftPressed = false;
      this.rightPressed = false;
      // The 20-slot arrays are parallel. loadNetImages fills explosionTimer with the literal bound
      // 20.
      this.active = new boolean[20];
      this.enemyType = new int[20];
      this.enemyX2 = new int[20];
      this.enemyY2 = new int[20];
      this.slotKind = new int[20];
      this.dx = new int[20];
      this.dy = new int[20];
      this.enemyWidth = new int[20];
      this.enemyHeight = new int[20];
      this.hp = new int[20];
      this.points = new int[20];
      this.drawMode = new int[20];
      this.explosionTimer = new int[20];
      this.age = new int[20];
      this.enemyShotImages = new Image[8];
      this.bulletActive = new boolean[100];
      this.bulletKind = new int[100];
      this.bulletPosX = new int[100];
      this.bulletPosY = new int[100];
      this.bulletDX = new int[100];
      this.bulletDY = new int[100];
      this.aimVector = new int[2];
      this.fxActive = new boolean[10];
      this.fxType = new int[10];
      this.fxX = new int[10];
      this.fxY = new int[10];
      this.fxLife = new int[10];
      this.projectileDX = new int[10];
      this.projectileDY = new int[10];
      this.fxFrame = new int[10];
      this.comboTimer = 0;
      this.barValue = 0;
      this.barValue2 = 0;
      this.blinkTimer = 0;
      this.level = 1;
      this.dialogOpen = false;
      this.confirmOpen = false;
      this.rankings = null;
      this.inputLocked = false;
      this.bossQueued = false;
      this.endDelay = 0;
      this.stageEnding = false;
      this.isTouchMode = false;
      this.alertShown = false;
      this.ready = true;
      this.pendingState = 0;
      // Entries 1 to 9 are MIDP digit key codes (48 is 0, 57 is 9), the keys 2, 2, 8, 8, 4, 6, 4,
      // 6, 5; entries 0 and 10 are 0. keyReleased on screen 10 walks this table.
      int[] cheatCodeInit = new int[11];
      cheatCodeInit[1] = 50;
      cheatCodeInit[2] = 50;
      cheatCodeInit[3] = 56;
      cheatCodeInit[4] = 56;
      cheatCodeInit[5] = 52;
      cheatCodeInit[6] = 54;
      cheatCodeInit[7] = 52;
      cheatCodeInit[8] = 54;
      cheatCodeInit[9] = 53;
      this.cheatCode = cheatCodeInit;
      this.cheatIndex = 0;
      this.bossMode = false;
      this.bonusScore = 0;
      this.bombPattern = 0;
      this.enemyTotal = 0;
      this.animTicks = 0;
      this.animCycle = 0;
      this.aimOffset = 0;
      this.bombQueue = new int[3];

      // Load the saved best score from the record store, if any
      try {
         RecordStore store;
         // The store is opened with create set, so on a first run it is empty and bestScore stays
         // 0. Record 1 holds one int written by saveScore; any failure only prints, leaving 0.
         if ((store = RecordStore.openRecordStore("dycxj", true)).getNumRecords() > 0) {
            ByteArrayInputStream stream = new ByteArrayInputStream(store.getRecord(1));
            DataInputStream stream1 = new DataInputStream(stream);
            this.bestScore = stream1.readInt();
            stream1.close();
            stream.close();
         }

         store.closeRecordStore();
      } catch (Exception e) {
         System.out.println("Can't load Role RMS");
      }

      // Fixed size rather than the canvas's reported size.
      this.screenWidth = 208;
      this.height = 208;
      this.midlet = midlet;
      this.gameThread = null;
      this.random = new Random();
      this.playerX = this.screenWidth / 2;
      // 208 / 5 = 41, shifted left 2 gives 164, near the bottom.
      this.heroY = this.height / 5 << 2;
      this.loadNetImages();
      this.gameThread = new Thread(this);
      this.gameThread.start();
   }

   /**
    * Enters the logo state by writing state directly, and loads each logo image only when absent,
    * so a second call reuses them.
    */
   private void loadNetImages() {
      this.state = 1;

      // Every shot starts with a default velocity; each spawn overwrites it anyway.
      for (int i = 0; i < this.enemyKind.length; i++) {
         this.enemyDX[i] = 0;
         this.enemyDY[i] = -24;
      }

      // The bound 20 is a literal and must match the 20-slot arrays such as explosionTimer.
      for (int i = 0; i < 20; i++) {
         this.explosionTimer[i] = 99;
      }

      try {
         if (netImage == null) {
            netImage = Image.createImage("/net.png");
         }

         if (logoFrame1 == null) {
            logoFrame1 = Image.createImage("/sp.png");
         }

         if (cpImage == null) {
            cpImage = Image.createImage("/cp.png");
         }

         // Early return once the bar image exists; the three loads above run either way.
         if (hpBarImage != null) {
            return;
         }

         hpBarImage = Image.createImage("/loading2.png");
      } catch (Exception e) {
         System.out.println("no photo of net||sp");
      }
   }

   /**
    * Prepares images for the target screen on the calling thread and assigns state only at the
    * end, so the new screen is not selected before its images exist. A failed load is swallowed
    * and leaves that image null. Images other screens use are nulled so the garbage collector can
    * reclaim them.
    */
   private void setState(int state) {
      switch (state) {
         case 2:
            // Returning to the title drops the cleared-screen images and asks for a collection.
            clearedImage = null;
            clearedTextImage = null;
            System.gc();

            try {
               if (titleImage == null) {
                  titleImage = Image.createImage("/title.png");
               }

               if (frameOverlay == null) {
                  frameOverlay = Image.createImage("/menu.png");
               }

               if (background == null) {
                  background = Image.createImage("/menu1.png");
               }
            } catch (Exception e) {
            }
            break;
         // Play: drops the menu images and loads the background named after level, the bomb icons
         // and the pressFrame images.
         case 8:
            frameOverlay = null;
            background = null;
            buttonImage1 = null;
            buttonImage2 = null;
            buttonImage3 = null;
            buttonImage5 = null;
            buttonImage6 = null;
            buttonImage7 = null;
            buttonImage8 = null;
            menuItem1Sel = null;
            menuItem2Alt = null;
            menuItem2Sel = null;
            menuItem4Sel = null;
            menuItem5Sel = null;
            menuItem6Sel = null;
            menuItem8Sel = null;
            hpBarImage = null;

            try {
               if (backgroundImage == null) {
                  backgroundImage = Image.createImage("/stage" + this.level + ".png");
               }

               if (bladeImage == null) {
                  bladeImage = Image.createImage("/dao.png");
               }

               if (bigBombIcon == null) {
                  bigBombIcon = Image.createImage("/bbombbiao.png");
               }

               if (itemIconB == null) {
                  itemIconB = Image.createImage("/sbombbiao.png");
               }

               if (itemIconC == null) {
                  itemIconC = Image.createImage("/lbombbiao.png");
               }

               if (aimIcon0 == null) {
                  aimIcon0 = Image.createImage("/bbombzi.png");
               }

               if (aimIcon1 == null) {
                  aimIcon1 = Image.createImage("/sbombzi.png");
               }

               if (aimIcon2 == null) {
                  aimIcon2 = Image.createImage("/lbombzi.png");
               }

               if (pressFrame0 == null) {
                  pressFrame0 = Image.createImage("/tishikuang.png");
               }

               if (pressFrame1 == null) {
                  pressFrame1 = Image.createImage("/tishizi.png");
               }
            } catch (Exception e) {
            }
            break;
         case 12:
            // Stage end rewards: stage 1 by elapsed time, later stages by kill percentage
            if (this.level == 1) {
               // frame / 24 is the seconds value: frame 600 gives 25, which raises weaponLevel to
               // 2 and sets lives to 5. These branches set lives outright, while levels 2 to 4 add
               // one.
               if (this.frame / 24 < 15) {
                  this.lives = 5;
               } else if (this.frame / 24 >= 15 && this.frame / 24 <= 20) {
                  this.bossType = 1;
                  this.lives = 5;
               } else if (this.frame / 24 >= 21 && this.frame / 24 <= 25) {
                  this.weaponLevel = 2;
                  this.lives = 5;
               } else if (this.frame / 24 >= 26 && this.frame / 24 <= 30) {
                  this.bombQueue[0] = 1;
                  this.lives = 5;
               } else if (this.frame / 24 >= 31) {
                  this.lives = 6;
               }
            }

            if (this.level == 2) {
               // Kill rate in whole percent, computed in 10-bit fixed point: 90 kills of 100 give
               // (90 << 10) * 100 / 100 >> 10 = 90, which falls in the 86 to 90 bracket and raises
               // the weapon level. The brackets do not overlap, so at most one reward applies, and
               // below 80 there is none.
               if ((this.animCycle << 10) * 100 / this.enemyTotal >> 10 >= 80
                  && (this.animCycle << 10) * 100 / this.enemyTotal >> 10 <= 85) {
                  // bossType selects the weapon type, so this bracket hands out the laser on level
                  // 2, type 0 on level 3 and type 1 on level 4.
                  this.bossType = 2;
               }

               if ((this.animCycle << 10) * 100 / this.enemyTotal >> 10 >= 86
                  && (this.animCycle << 10) * 100 / this.enemyTotal >> 10 <= 90) {
                  // Weapon level climbs by one and stays at 4.
                  if (this.weaponLevel == 1) {
                     this.weaponLevel = 2;
                  } else if (this.weaponLevel == 2) {
                     this.weaponLevel = 3;
                  } else if (this.weaponLevel == 3) {
                     this.weaponLevel = 4;
                  } else if (this.weaponLevel == 4) {
                     this.weaponLevel = 4;
                  }
               }

               if ((this.animCycle << 10) * 100 / this.enemyTotal >> 10 >= 91
                  && (this.animCycle << 10) * 100 / this.enemyTotal >> 10 <= 95) {
                  // Raises bombLevel by one, up to 3, and puts pattern 1 in its bombQueue slot. A
                  // bombLevel of 0 or below restarts at 1, and a value above 3 is left unchanged.
                  if (this.bombLevel <= 0) {
                     this.bombLevel = 1;
                     this.bombQueue[0] = 1;
                  } else if (this.bombLevel == 1) {
                     this.bombLevel = 2;
                     this.bombQueue[1] = 1;
                  } else if (this.bombLevel == 2) {
                     this.bombLevel = 3;
                     this.bombQueue[2] = 1;
                  } else if (this.bombLevel == 3) {
                     this.bombLevel = 3;
                     this.bombQueue[2] = 1;
                  }
               }

               if ((this.animCycle << 10) * 100 / this.enemyTotal >> 10 >= 96
                  && (this.animCycle << 10) * 100 / this.enemyTotal >> 10 <= 100) {
                  this.lives++;
               }
            }

            if (this.level == 3) {
               if ((this.animCycle << 10) * 100 / this.enemyTotal >> 10 >= 80
                  && (this.animCycle << 10) * 100 / this.enemyTotal >> 10 <= 85) {
                  this.bossType = 0;
               }

               if ((this.animCycle << 10) * 100 / this.enemyTotal >> 10 >= 86
                  && (this.animCycle << 10) * 100 / this.enemyTotal >> 10 <= 90) {
                  if (this.weaponLevel == 1) {
                     this.weaponLevel = 2;
                  } else if (this.weaponLevel == 2) {
                     this.weaponLevel = 3;
                  } else if (this.weaponLevel == 3) {
                     this.weaponLevel = 4;
                  } else if (this.weaponLevel == 4) {
                     this.weaponLevel = 4;
                  }
               }

               if ((this.animCycle << 10) * 100 / this.enemyTotal >> 10 >= 91
                  && (this.animCycle << 10) * 100 / this.enemyTotal >> 10 <= 95) {
                  if (this.bombLevel <= 0) {
                     this.bombLevel = 1;
                     this.bombQueue[0] = 1;
                  } else if (this.bombLevel == 1) {
                     this.bombLevel = 2;
                     this.bombQueue[1] = 1;
                  } else if (this.bombLevel == 2) {
                     this.bombLevel = 3;
                     this.bombQueue[2] = 1;
                  } else if (this.bombLevel == 3) {
                     this.bombLevel = 3;
                     this.bombQueue[2] = 1;
                  }
               }

               if ((this.animCycle << 10) * 100 / this.enemyTotal >> 10 >= 96
                  && (this.animCycle << 10) * 100 / this.enemyTotal >> 10 <= 100) {
                  this.lives++;
               }
            }

            if (this.level == 4) {
               if ((this.animCycle << 10) * 100 / this.enemyTotal >> 10 >= 80
                  && (this.animCycle << 10) * 100 / this.enemyTotal >> 10 <= 85) {
                  this.bossType = 1;
               }

               if ((this.animCycle << 10) * 100 / this.enemyTotal >> 10 >= 86
                  && (this.animCycle << 10) * 100 / this.enemyTotal >> 10 <= 90) {
                  if (this.weaponLevel == 1) {
                     this.weaponLevel = 2;
                  } else if (this.weaponLevel == 2) {
                     this.weaponLevel = 3;
                  } else if (this.weaponLevel == 3) {
                     this.weaponLevel = 4;
                  } else if (this.weaponLevel == 4) {
                     this.weaponLevel = 4;
                  }
               }

               if ((this.animCycle << 10) * 100 / this.enemyTotal >> 10 >= 91
                  && (this.animCycle << 10) * 100 / this.enemyTotal >> 10 <= 95) {
                  if (this.bombLevel <= 0) {
                     this.bombLevel = 1;
                     this.bombQueue[0] = 1;
                  } else if (this.bombLevel == 1) {
                     this.bombLevel = 2;
                     this.bombQueue[1] = 1;
                  } else if (this.bombLevel == 2) {
                     this.bombLevel = 3;
                     this.bombQueue[2] = 1;
                  } else if (this.bombLevel == 3) {
                     this.bombLevel = 3;
                     this.bombQueue[2] = 1;
                  }
               }

               if ((this.animCycle << 10) * 100 / this.enemyTotal >> 10 >= 96
                  && (this.animCycle << 10) * 100 / this.enemyTotal >> 10 <= 100) {
                  this.lives++;
               }
            }
            break;
         case 13:
            try {
               if (clearedImage == null) {
                  clearedImage = Image.createImage("/tongguan.png");
               }

               if (clearedTextImage == null) {
                  clearedTextImage = Image.createImage("/tongguanzi.png");
               }
            } catch (Exception e) {
            }
            break;
         // Clears the kill count so the next stage's rate starts from zero.
         case 14:
            this.animTicks = 0;
            this.animCycle = 0;

            try {
               if (hpBarImage == null) {
                  hpBarImage = Image.createImage("/loading2.png");
               }
            } catch (Exception e) {
            }
            break;
         // Menu: drops the stage images and loads the menu buttons in plain and selected forms.
         case 16:
            titleImage = null;
            backgroundImage = null;
            bladeImage = null;
            hpBarImage = null;

            try {
               if (frameOverlay == null) {
                  frameOverlay = Image.createImage("/menu.png");
               }

               if (background == null) {
                  background = Image.createImage("/menu1.png");
               }

               if (buttonImage1 == null) {
                  buttonImage1 = Image.createImage("/anjian1.png");
               }

               if (buttonImage2 == null) {
                  buttonImage2 = Image.createImage("/anjian2.png");
               }

               if (buttonImage3 == null) {
                  buttonImage3 = Image.createImage("/anjian3.png");
               }

               if (buttonImage5 == null) {
                  buttonImage5 = Image.createImage("/anjian5.png");
               }

               if (buttonImage6 == null) {
                  buttonImage6 = Image.createImage("/anjian6.png");
               }

               if (buttonImage7 == null) {
                  buttonImage7 = Image.createImage("/anjian7.png");
               }

               if (buttonImage8 == null) {
                  buttonImage8 = Image.createImage("/anjian8.png");
               }

               if (menuItem1Sel == null) {
                  menuItem1Sel = Image.createImage("/shensuo1.png");
               }

               if (menuItem2Alt == null) {
                  menuItem2Alt = Image.createImage("/shensuo2.png");
               }

               if (menuItem2Sel == null) {
                  menuItem2Sel = Image.createImage("/shensuo3.png");
               }

               if (menuItem4Sel == null) {
                  menuItem4Sel = Image.createImage("/shensuo5.png");
               }

               if (menuItem5Sel == null) {
                  menuItem5Sel = Image.createImage("/shensuo6.png");
               }

               if (menuItem6Sel == null) {
                  menuItem6Sel = Image.createImage("/shensuo7.png");
               }

               if (menuItem8Sel == null) {
                  menuItem8Sel = Image.createImage("/shensuo8.png");
               }
            } catch (Exception e) {
            }
            break;
         default:
            break;
      }

      this.state = state;
   }

  /**
   * Game loop on its own thread: each pass runs one tick of the current screen unless paused,
   * requests a repaint and sleeps out the rest of 40 ms, about 25 ticks per second. Paint runs
   * separately on the UI thread and makes its own per-frame changes.
   */
  public final void run() {
    long frameDelay = 40L;
    long waitStart = 0L;
    long waitEnd = 0L;
    long spare = 0L;

    while (ready) {
      waitStart = System.currentTimeMillis();
      Thread.yield();

      if (running) {
        switch (state) {
          // Logo: 260 ticks, about 10.4 s. From tick 201 the logo images are dropped,
          // loadStageImages loads one group per window, and barValue2 grows by one per tick,
          // reaching 60 at tick 260 just before the reset and the switch to the title.
          case 1:
            comboTimer++;
            if (comboTimer > 200) {
              netImage = null;
              logoFrame1 = null;
              cpImage = null;
              loadStageImages();
              barValue2++;
            }
            if (comboTimer > 260) {
              barValue2 = 0;
              setState(2);
            }
            break;
          case 2:
            blinkTimer++;
            alertShown = false;
            // The title's key handler only sets confirmOpen; the switch to the menu and its image
            // loading happen here on the game thread.
            if (confirmOpen) {
              confirmOpen = false;
              setState(16);
            }
            break;
          case 8:
            // Bomb effect: with combo 1 to 19, all enemy bullets are cleared on even values (9
            // times) and the icon slides 15 pixels per tick, 285 in all; at 20 the slide resets.
            if (combo > 0 && combo < 20) {
              if (combo % 2 == 0) {
                for (int i = 0; i < 100; i++) {
                  bulletActive[i] = false;
                }
              }
            }
            if (combo > 0 && combo < 20) {
              aimOffset += 15;
            }
            if (combo >= 20) {
              aimOffset = 0;
            }
            frame++;
            if (bgScroll1 == 208) {
              bgScroll1 = 0;
            } else {
              bgScroll1++;
            }
            if (bgScroll2 >= 440) {
              bgScroll2 = 0;
            } else {
              bgScroll2 += 3;
            }
            if (bgScroll3 == 440) {
              bgScroll3 = 0;
            } else {
              bgScroll3 += 4;
            }
            // Level 1 scroll speed stacks with cloudTier: up to 3 adds 1, 4 and 5 add 3, 6 to 10
            // add 6, 11 to 13 add 10, and above 13 add 14 per tick, because the last test swaps
            // the +1 for +5.
            if (bgScroll4 >= 440) {
              bgScroll4 = 0;
            } else {
              if (cloudTier > 3) {
                bgScroll4 += 2;
              }
              if (cloudTier > 5) {
                bgScroll4 += 3;
              }
              if (cloudTier > 10) {
                bgScroll4 += 4;
              }
              if (cloudTier > 13) {
                bgScroll4 += 5;
              } else {
                bgScroll4++;
              }
            }
            if (bgScroll5 >= 440) {
              bgScroll5 = 0;
            } else {
              bgScroll5 += 3;
            }
            if (level != 1) {
              // Respawn once paint has counted 40 explosion frames and a life remains: full bombs,
              // 60 ticks of protection and a 20-tick glide up from below the screen.
              if (!playerActive && effectFrame >= 40 && lives > 0) {
                playerActive = true;
                effectFrame = 0;
                bombLevel = 3;
                fireTimer = 60;
                bonusCount = 20;
                playerX = screenWidth / 2;
                heroY = height + 20;
              }
              if (bonusCount > 0) {
                bonusCount--;
              }
              if (fireTimer > 0) {
                fireTimer--;
              }
              // fireCooldown counts down to the next volley: reset to 5, it fires every 6th tick, and
              // when reset to 4 every 5th. bossType 0 with weaponLevel outside 1 to 4 leaves it
              // negative, so the switch runs again every tick. bossType 2 spawns nothing here; it
              // sets laserLength every 2nd tick.
              fireCooldown--;
              if (fireCooldown < 0) {
                switch (bossType) {
                  case 0:
                    switch (weaponLevel) {
                      case 1:
                        // Straight shots start 16 pixels above the player and rise 8 pixels per
                        // tick.
                        spawnSpriteAt(0, 0, -80, playerX, heroY - 16);
                        fireCooldown = 5;
                        break;
                      case 2:
                        spawnSpriteAt(0, 0, -80, playerX - 5, heroY - 16);
                        spawnSpriteAt(0, 0, -80, playerX + 5, heroY - 16);
                        fireCooldown = 5;
                        break;
                      case 3:
                        spawnSpriteAt(0, 0, -80, playerX, heroY - 16);
                        spawnSpriteAt(0, 0, -80, playerX - 10, heroY - 13);
                        spawnSpriteAt(0, 0, -80, playerX + 10, heroY - 13);
                        fireCooldown = 5;
                        break;
                      case 4:
                        spawnSpriteAt(0, 0, -80, playerX - 5, heroY - 16);
                        spawnSpriteAt(0, 0, -80, playerX - 15, heroY - 14);
                        spawnSpriteAt(0, 0, -80, playerX + 5, heroY - 16);
                        spawnSpriteAt(0, 0, -80, playerX + 15, heroY - 14);
                        fireCooldown = 4;
                    }
                    break;
                  case 1:
                    // spawnSprite ignores its kind argument, stores kind 1 and starts each shot at
                    // the player centre; dx -10 drifts 1 pixel left per tick while rising 12.
                    switch (weaponLevel) {
                      case 1:
                        spawnSprite(1, -10, -120);
                        spawnSprite(1, 10, -120);
                        break;
                      case 2:
                        spawnSprite(1, 0, -130);
                        spawnSprite(1, -20, -120);
                        spawnSprite(1, 20, -120);
                        break;
                      case 3:
                        spawnSprite(1, -10, -120);
                        spawnSprite(1, 10, -120);
                        spawnSprite(1, -30, -110);
                        spawnSprite(1, 30, -110);
                        break;
                      case 4:
                        spawnSprite(1, 0, -130);
                        spawnSprite(1, -20, -120);
                        spawnSprite(1, 20, -120);
                        spawnSprite(1, -40, -110);
                        spawnSprite(1, 40, -110);
                    }
                    fireCooldown = 5;
                    break;
                  case 2:
                    // The laser spawns nothing: laserLength is reset past the top of the screen,
                    // and the hit test in paint shortens it.
                    laserLength = heroY + 40;
                    fireCooldown = 1;
                }
              }
              // Side shots fire every 20 ticks (0.8 s): sideShotTimer is reset to 20 and fires on the
              // tick it reaches 0.
              if (sideShotTimer > 0) {
                sideShotTimer--;
              }
              if (sideShotTimer == 0) {
                // Side shots start beside the player, one 8 pixels right and 4 down, one 8 left
                // and 8 down, and rise 6 pixels per tick.
                sideShotX[0] = playerX + 8;
                sideShotY[0] = heroY + 4;
                sideShotX[1] = playerX - 8;
                sideShotY[1] = heroY + 8;
                spawnSpriteAt(10, 0, -60, sideShotX[0], sideShotY[0]);
                spawnSpriteAt(10, 0, -60, sideShotX[1], sideShotY[1]);
                sideShotTimer = 20;
              }
              // All 60 positions move, live or not. Kind 3 shots reverse horizontally whenever
              // combo is a multiple of 8, which includes every tick while combo is 0.
              for (int i = 0; i < enemyKind.length; i++) {
                if (enemyKinds[i] == 3) {
                  if (combo % 8 == 0) {
                    enemyDX[i] = -enemyDX[i];
                  }
                }
                enemyX[i] += enemyDX[i];
                enemyY[i] += enemyDY[i];
              }
              if (combo > 0) {
                combo++;
              }
            } else {
              if (!playerActive && effectFrame >= 40 && lives > 0) {
                playerActive = true;
                effectFrame = 0;
                bombLevel = 3;
                fireTimer = 60;
                bonusCount = 20;
                playerX = screenWidth / 2;
                heroY = height + 20;
              }
              if (bonusCount > 0) {
                bonusCount--;
              }
              if (fireTimer > 0) {
                fireTimer--;
              }
            }
            // The glide runs on every level, after the counter was lowered above.
            if (bonusCount > 0) {
              heroY -= 4;
            }
            // The clamp is tested before the step, so a position can pass its bound by up to one
            // step for a tick: heroY 8 moves to 4, and the next held tick sets 7.
            if (playerActive && bonusCount <= 0) {
              if (upPressed) {
                if (heroY <= 7) {
                  heroY = 7;
                } else {
                  heroY -= maxSpeed;
                }
              }
              if (downPressed) {
                if (heroY >= height - 7) {
                  heroY = height - 7;
                } else {
                  heroY += maxSpeed;
                }
              }
              if (leftPressed) {
                if (playerX <= 3) {
                  playerX = 3;
                } else {
                  playerX -= 7;
                }
              }
              if (rightPressed) {
                if (playerX >= screenWidth - 3) {
                  playerX = screenWidth - 3;
                } else {
                  playerX += 7;
                }
              }
            }
            // After the boss falls the player flies off the top at 12 pixels per tick until
            // counter drops below 4.
            if (stageEnding && counter >= 4) {
              heroY -= 12;
            }
            // Script clock, every 30 ticks. The first hit only loads the level's script, so the
            // first wave comes 30 ticks later; each later hit plays rankings[cloudTier] and
            // advances the index.
            if (frame % 30 == 0) {
              if (!dialogOpen) {
                // load the wave script of the current level
                switch (level) {
                  case 1:
                    // Level 1's script uses only formations 8, 10, 21 and 22 before its final 0.
                    rankings = new int[]{
                        8, 8, 10, 8, 10, 8, 10, 21, 8, 10,
                        22, 10, 21, 10, 22, 21, 22, 21, 10, 22,
                        21, 10, 22, 21, 22, 21, 22, 10, 21, 22,
                        10, 21, 22, 21, 10, 22, 21, 22, 21, 22,
                        21, 10, 22, 21, 22, 10, 0
                    };
                    dialogOpen = true;
                    break;
                  case 2:
                    // Later scripts mix formations with 0 entries, which spawn nothing and act as
                    // 30-tick pauses.
                    rankings = new int[]{
                        12, 0, 17, 16, 24, 0, 2, 0, 29, 3,
                        0, 23, 0, 0, 15, 0, 23, 0, 28, 0,
                        12, 0, 5, 24, 0, 0, 18, 0, 0, 24,
                        4, 23, 0, 12, 0, 0, 15, 0, 0, 16,
                        6, 0, 0, 13, 24, 0, 11, 0, 23, 0,
                        2, 0, 7, 6, 0, 15, 0, 0, 23, 0,
                        19, 0, 24, 6, 0, 9, 6, 0, 20, 0,
                        0, 23, 14, 15, 0, 0, 24, 23, 6, 12,
                        0, 0, 0
                    };
                    dialogOpen = true;
                    break;
                  case 3:
                    rankings = new int[]{
                        29, 0, 16, 2, 0, 27, 0, 12, 0, 15,
                        0, 19, 0, 2, 0, 28, 0, 0, 29, 6,
                        0, 15, 0, 0, 2, 0, 18, 20, 0, 10,
                        0, 2, 0, 6, 0, 15, 0, 0, 19, 0,
                        16, 0, 0, 0, 11, 0, 0, 27, 0, 29,
                        0, 0, 6, 0, 15, 0, 0, 28, 0, 21,
                        0, 19, 0, 6, 0, 12, 0, 18, 0, 6,
                        0, 20, 0, 29, 0, 27, 0, 0, 6, 12,
                        0, 0, 0
                    };
                    dialogOpen = true;
                    break;
                  case 4:
                    rankings = new int[]{
                        2, 0, 6, 0, 29, 0, 16, 0, 27, 0,
                        0, 19, 0, 0, 28, 0, 0, 6, 0, 15,
                        0, 12, 0, 0, 27, 0, 29, 0, 26, 0,
                        2, 0, 6, 15, 0, 10, 0, 0, 19, 0,
                        16, 0, 6, 0, 11, 0, 0, 27, 0, 0,
                        29, 0, 0, 6, 0, 15, 0, 0, 28, 0,
                        0, 19, 0, 6, 0, 12, 0, 18, 0, 21,
                        0, 20, 0, 29, 0, 27, 0, 0, 6, 12,
                        0, 0, 0
                    };
                    dialogOpen = true;
                    break;
                  case 5:
                    rankings = new int[]{
                        29, 0, 15, 0, 2, 0, 16, 0, 27, 0,
                        0, 19, 0, 0, 28, 0, 0, 6, 0, 15,
                        0, 12, 0, 0, 27, 0, 29, 0, 26, 0,
                        2, 0, 6, 15, 0, 21, 0, 0, 19, 0,
                        16, 0, 15, 0, 11, 0, 0, 27, 0, 0,
                        29, 0, 0, 6, 0, 15, 0, 0, 28, 0,
                        0, 19, 0, 6, 0, 12, 0, 18, 0, 22,
                        0, 20, 0, 29, 0, 27, 2, 0, 6, 12,
                        0, 0, 0
                    };
                    dialogOpen = true;
                    break;
                  default:
                    rankings = null;
                }
              } else {
                switch (rankings[cloudTier]) {
                  case 1:
                    // Kind 1 trio entering from the left at height / 5 = 41 on path 3. With pickup
                    // codes 1, 2 and 3, only the first drops something, a weapon type pickup.
                    spawnEnemy(1, -15, height / 5, 3, 1);
                    spawnEnemy(1, -35, height / 5, 3, 2);
                    spawnEnemy(1, -55, height / 5, 3, 3);
                    break;
                  case 2:
                    // Columns at multiples of 208 / 5 minus 30, x 11, 52, 134 and 175, starting at
                    // different heights so they arrive staggered.
                    spawnDefault(2, screenWidth / 5 - 30, -20, 2);
                    spawnDefault(2, (screenWidth / 5 << 1) - 30, -30, 2);
                    spawnDefault(2, (screenWidth / 5 << 2) - 30, -50, 2);
                    spawnDefault(2, screenWidth / 5 * 5 - 30, -60, 2);
                    break;
                  case 6:
                    spawnDefault(6, 0, -20, 2);
                    spawnDefault(6, screenWidth, -20, 2);
                    break;
                  case 8:
                    spawnDefault(8, 8, -40, 2);
                    spawnDefault(10, 60, -20, 2);
                    spawnDefault(17, 110, -60, 2);
                    spawnDefault(18, 160, -40, 2);
                    spawnDefault(10, 190, -40, 2);
                    break;
                  case 10:
                    spawnDefault(10, 2, -20, 2);
                    spawnDefault(8, 50, -40, 2);
                    spawnDefault(12, 100, -60, 2);
                    spawnDefault(17, 124, -80, 2);
                    spawnDefault(18, 170, -40, 2);
                    spawnDefault(8, 200, -40, 2);
                    break;
                  case 11:
                    spawnDefault(2, screenWidth / 5 - 30, -60, 2);
                    spawnDefault(2, (screenWidth / 5 << 1) - 30, -50, 2);
                    spawnDefault(2, screenWidth / 5 * 3 - 30, -40, 2);
                    spawnDefault(2, (screenWidth / 5 << 2) - 30, -30, 2);
                    spawnDefault(2, screenWidth / 5 * 5 - 30, -20, 2);
                    break;
                  case 12:
                    spawnDefault(7, screenWidth / 2, -20, 2);
                    spawnDefault(7, screenWidth / 2 + 20, -40, 2);
                    spawnDefault(7, screenWidth / 2 - 20, -40, 2);
                    spawnDefault(7, screenWidth / 2 + 55, -60, 2);
                    spawnDefault(7, screenWidth / 2, -60, 2);
                    spawnDefault(7, screenWidth / 2 - 55, -60, 2);
                    break;
                  case 15:
                    // Kind 4 at the centre with pickup code 4, so it drops a bomb pickup.
                    spawnEnemy(4, screenWidth / 2, -30, 2, 4);
                    break;
                  case 16:
                    // x 69 and 138, each dropping a weapon type pickup.
                    spawnEnemy(9, screenWidth / 3, -20, 2, 1);
                    spawnEnemy(9, screenWidth / 3 << 1, -40, 2, 1);
                    break;
                  case 18:
                    spawnDefault(2, 10, -20, 2);
                    spawnDefault(2, 30, -40, 2);
                    spawnDefault(2, 50, -60, 2);
                    spawnDefault(2, 70, -80, 2);
                    spawnDefault(2, 90, -100, 2);
                    break;
                  case 19:
                    spawnDefault(7, screenWidth - 20, -20, 2);
                    spawnDefault(7, screenWidth - 40, -35, 2);
                    spawnDefault(7, screenWidth - 60, -50, 2);
                    spawnDefault(7, screenWidth - 80, -65, 2);
                    spawnDefault(7, screenWidth - 100, -80, 2);
                    break;
                  case 20:
                    spawnDefault(2, screenWidth - 30, -20, 2);
                    spawnDefault(2, screenWidth - 50, -40, 2);
                    spawnDefault(2, screenWidth - 70, -60, 2);
                    spawnDefault(2, screenWidth - 90, -80, 2);
                    spawnDefault(2, screenWidth - 110, -100, 2);
                    break;
                  case 21:
                    spawnDefault(12, 20, -60, 2);
                    spawnDefault(17, 50, -20, 2);
                    spawnDefault(11, 80, -60, 2);
                    spawnDefault(10, 120, -60, 2);
                    spawnDefault(8, 170, -60, 2);
                    spawnDefault(17, 195, -40, 2);
                    break;
                  case 22:
                    spawnDefault(11, 15, -20, 2);
                    spawnDefault(10, 45, -60, 2);
                    spawnDefault(8, 75, -20, 2);
                    spawnDefault(18, 110, -80, 2);
                    spawnDefault(17, 140, -20, 2);
                    spawnDefault(18, 170, -40, 2);
                    spawnDefault(8, 190, -40, 2);
                    break;
                  case 23:
                    spawnDefault(13, 60, -70, 2);
                    spawnDefault(13, 150, -50, 2);
                    break;
                  case 24:
                    // Pickup code 0 drops a weapon level up, as for the two kind 15 entries below.
                    spawnEnemy(14, screenWidth / 2, -70, 2, 0);
                    break;
                  case 26:
                    spawnEnemy(15, screenWidth - 80, -50, 2, 0);
                    break;
                  case 27:
                    spawnEnemy(15, 80, -50, 2, 0);
                    break;
                  case 28:
                    spawnDefault(7, 20, -20, 2);
                    spawnDefault(7, 40, -35, 2);
                    spawnDefault(7, 60, -50, 2);
                    spawnDefault(7, 80, -65, 2);
                    spawnDefault(7, 100, -80, 2);
                    break;
                  case 29:
                    spawnDefault(7, 20, -20, 2);
                    spawnDefault(7, 65, -40, 2);
                    spawnDefault(7, 100, -20, 2);
                    spawnDefault(7, 135, -40, 2);
                }
                // cloudTier stops at the last index, so from then on the final entry is replayed
                // every 30 ticks. While boss is null and stageEnding is false this only sets
                // inputLocked, which the block after updateEntities uses to move enemy into boss.
                // After that, only level 1 leaves for state 12 from here.
                if (cloudTier >= rankings.length - 1) {
                  if (boss == null && !stageEnding) {
                    inputLocked = true;
                  } else {
                    if (level == 1) {
                      inputLocked = false;
                      stageEnding = true;
                      setState(12);
                      backgroundImage = null;
                      enemy = null;
                    }
                  }
                } else {
                  cloudTier++;
                }
              }
            }
            // Enemies move before they fire, so shots leave from this tick's positions.
            updateEntities();
            for (int i = 0; i < active.length; i++) {
              if (active[i]) {
                age[i]++;
                // Fire schedule by kind, timed by age: kind 2 one aimed shot at 25, kind 4 a
                // four-shot fan every 40 from 40, kind 6 every 35, kind 9 once at 30, kind 13 once
                // at 60, kind 14 every 60, kind 15 a fan every 30 from 30. Kinds 6, 9, 13 and 14
                // aim only horizontally and fall at a fixed speed.
                switch (enemyType[i]) {
                  case 2:
                    if (age[i] == 25) {
                      // computeVelocity gives 36 tenths on the longer axis, so an aimed shot
                      // covers 3.6 pixels per tick.
                      aimVector = computeVelocity(enemyX2[i], enemyY2[i],
                                                  playerX, heroY, 4);
                      addBullet(5, enemyX2[i], enemyY2[i] + 10,
                                aimVector[0], aimVector[1]);
                    }
                    break;
                  case 4:
                    if (age[i] >= 24 && age[i] % 40 == 0) {
                      addBullet(6, enemyX2[i] - 5, enemyY2[i], -5, 35);
                      addBullet(6, enemyX2[i] + 5, enemyY2[i], 5, 35);
                      addBullet(6, enemyX2[i] - 15, enemyY2[i] - 5, -15, 25);
                      addBullet(6, enemyX2[i] + 15, enemyY2[i] - 5, 15, 25);
                    }
                    break;
                  case 6:
                    if (age[i] >= 24 && age[i] % 35 == 0) {
                      aimVector = computeVelocity(enemyX2[i], enemyY2[i],
                                                  playerX, heroY + 9, 4);
                      addBullet(5, enemyX2[i], enemyY2[i], aimVector[0], 40);
                    }
                    break;
                  case 9:
                    if (age[i] == 30) {
                      aimVector = computeVelocity(enemyX2[i], enemyY2[i],
                                                  playerX, heroY + 9, 4);
                      addBullet(5, enemyX2[i], enemyY2[i], aimVector[0], 50);
                    }
                    break;
                  case 13:
                    if (age[i] == 60) {
                      aimVector = computeVelocity(enemyX2[i], enemyY2[i],
                                                  playerX, heroY, 4);
                      addBullet(5, enemyX2[i], enemyY2[i] + 5, aimVector[0],
                                40);
                    }
                    break;
                  case 14:
                    if (age[i] >= 24 && age[i] % 60 == 0) {
                      aimVector = computeVelocity(enemyX2[i], enemyY2[i],
                                                  playerX, heroY, 4);
                      addBullet(5, enemyX2[i], enemyY2[i] + 5, aimVector[0],
                                40);
                    }
                    break;
                  case 15:
                    if (age[i] >= 30 && age[i] % 30 == 0) {
                      addBullet(5, enemyX2[i] - 5, enemyY2[i], -5, 50);
                      addBullet(5, enemyX2[i] + 5, enemyY2[i], 5, 50);
                      addBullet(5, enemyX2[i] - 15, enemyY2[i] - 5, -15, 40);
                      addBullet(5, enemyX2[i] + 15, enemyY2[i] - 5, 15, 40);
                    }
                }
              }
            }
            // Bullets move in tenths. Kind 2 bounces off the side walls, and kind 4 is re-aimed at
            // the player on every tick it spends at or below the bottom edge.
            for (int i = 0; i < 100; i++) {
              if (bulletActive[i]) {
                if (bulletKind[i] == 2) {
                  if (bulletPosX[i] / 10 <= 0 ||
                      bulletPosX[i] / 10 >= screenWidth) {
                    bulletDX[i] = -bulletDX[i];
                  }
                }
                if (bulletKind[i] == 4 && bulletPosY[i] / 10 >= height) {
                  aimVector = computeVelocity(bulletPosX[i] / 10,
                                              bulletPosY[i] / 10, playerX, heroY,
                                              4);
                  bulletDX[i] = aimVector[0];
                  bulletDY[i] = aimVector[1];
                }
                bulletPosX[i] += bulletDX[i];
                bulletPosY[i] += bulletDY[i];
              }
            }
            // The enemy Sprite made in resetGame becomes the boss; bossQueued keeps this to once.
            if (inputLocked && boss == null && !stageEnding) {
              if (!bossQueued) {
                boss = enemy;
                enemy = null;
              }
              bossQueued = true;
            }
            // Once the boss Sprite reports age 40 it is dropped, and the boss block below stops.
            if (boss != null && boss.age >= 40) {
              boss = null;
            }
            if (inputLocked && boss != null) {
              if (boss.cooldown > 0) {
                boss.cooldown--;
              }
              if (boss.moving) {
                // Entrance is 1 pixel down per tick to y 50, then the level's patrol: horizontal
                // limits 26 to 150 on level 1, 80 to 130 on level 2 and 60 to 120 on levels 3 to
                // 5. The position changes only when boss.canvas.frame is a multiple of 3.
                if (boss.y < 50) {
                  boss.y++;
                } else if (boss.y >= 50) {
                  boss.shooting = true;
                  switch (getLevel(boss.canvas)) {
                    case 1:
                      if (boss.x >= 150) {
                        boss.speed = -1;
                      }
                      if (boss.x <= 26) {
                        boss.speed = 1;
                      }
                      if (boss.y == 53) {
                        boss.phaseStep = 2;
                      }
                      if (boss.y == 56) {
                        boss.phaseStep = -2;
                      }
                      break;
                    case 2:
                      if (boss.x >= 130) {
                        boss.speed = -1;
                      }
                      if (boss.x <= 80) {
                        boss.speed = 1;
                      }
                      if (boss.y == 56) {
                        boss.phaseStep = 0;
                      }
                      break;
                    case 3:
                      if (boss.x >= 120) {
                        boss.speed = -1;
                      }
                      if (boss.x <= 60) {
                        boss.speed = 1;
                      }
                      if (boss.y == 56) {
                        boss.phaseStep = 0;
                      }
                      break;
                    case 4:
                      if (boss.x >= 120) {
                        boss.speed = -1;
                      }
                      if (boss.x <= 60) {
                        boss.speed = 1;
                      }
                      if (boss.y == 53) {
                        boss.phaseStep = 2;
                      }
                      if (boss.y == 56) {
                        boss.phaseStep = -2;
                      }
                      break;
                    case 5:
                      if (boss.x >= 120) {
                        boss.speed = -1;
                      }
                      if (boss.x <= 60) {
                        boss.speed = 1;
                      }
                      if (boss.y == 53) {
                        boss.phaseStep = 2;
                      }
                      if (boss.y == 56) {
                        boss.phaseStep = -2;
                      }
                  }
                  if (boss.canvas.frame % 3 == 0) {
                    boss.x += boss.speed;
                    boss.y += boss.phaseStep;
                  }
                }
              }
              // While shooting, frameIndex loops from 0 to frameCount, and the per-level switch
              // picks an animation by frameIndex window; indices outside every window keep the
              // current animation, and level 1 has no windows.
              if (boss.shooting) {
                if (boss.frameIndex == boss.frameCount) {
                  boss.frameIndex = 0;
                } else {
                  boss.frameIndex++;
                }
              }
              switch (level) {
                case 2:
                  if (boss.frameIndex >= 40 && boss.frameIndex < 100) {
                    boss.setAnimation(1);
                  } else if (boss.frameIndex >= 120 && boss.frameIndex < 180) {
                    boss.setAnimation(10);
                  } else if (boss.frameIndex >= 280 && boss.frameIndex < 320) {
                    boss.setAnimation(0);
                  }
                  break;
                case 3:
                  if (boss.frameIndex > 30 && boss.frameIndex < 60) {
                    boss.setAnimation(2);
                  } else if (boss.frameIndex >= 120 && boss.frameIndex < 180) {
                    boss.setAnimation(5);
                  } else if (boss.frameIndex >= 200 && boss.frameIndex < 260) {
                    boss.setAnimation(10);
                  } else if (boss.frameIndex >= 280 && boss.frameIndex < 360) {
                    boss.setAnimation(0);
                  }
                  break;
                case 4:
                  if (boss.frameIndex > 0 && boss.frameIndex < 20) {
                    boss.setAnimation(12);
                  } else if (boss.frameIndex >= 40 && boss.frameIndex < 100) {
                    boss.setAnimation(1);
                  } else if (boss.frameIndex >= 120 && boss.frameIndex < 180) {
                    boss.setAnimation(5);
                  } else if (boss.frameIndex >= 200 && boss.frameIndex < 260) {
                    boss.setAnimation(10);
                  }
                  break;
                case 5:
                  if (boss.frameIndex >= 30 && boss.frameIndex < 100) {
                    boss.setAnimation(0);
                  } else if (boss.frameIndex >= 120 && boss.frameIndex < 180) {
                    boss.setAnimation(12);
                  } else if (boss.frameIndex >= 200 && boss.frameIndex < 260) {
                    boss.setAnimation(10);
                  } else if (boss.frameIndex >= 280 && boss.frameIndex < 360) {
                    boss.setAnimation(7);
                  }
              }
              // Defeat: the first tick with hp below 0 adds the boss points once, guarded by done,
              // and starts the 40-paint defeat drawing.
              if (boss.hp < 0) {
                Sprite s = boss;
                if (!s.done) {
                  s.moving = false;
                  s.canvas.score = s.canvas.score + s.points;
                  s.canvas.levelStarted = true;
                  s.canvas.bombTimer = 40;
                }
                s.done = true;
                // counter = 120 gives 120 ticks (4.8 s) before the stageEnding block switches to
                // state 12, or to 13 after level 5.
                if (s.age == 39) {
                  s.canvas.stageEnding = true;
                  s.canvas.counter = 120;
                }
              }
            }
            // Pickup drift on even ticks: each direction lasts 4 steps and the codes chain 8, 7,
            // 4, 1, 2, 3, 6, 9 and back to 8, that is up, up-left, left, down-left, down,
            // down-right, right, up-right. The extra pixel down per step turns the loop into a
            // slow fall.
            for (int i = 0; i < fxActive.length; i++) {
              if (fxActive[i] && frame % 2 == 0 && fxFrame[i] >= 0) {
                fxFrame[i]--;
                switch (fxLife[i]) {
                  case 1:
                    projectileDX[i] = -2;
                    projectileDY[i] = 3;
                    if (fxFrame[i] == 0) {
                      fxLife[i] = 2;
                      fxFrame[i] = 4;
                    }
                    break;
                  case 2:
                    projectileDX[i] = 0;
                    projectileDY[i] = 4;
                    if (fxFrame[i] == 0) {
                      fxLife[i] = 3;
                      fxFrame[i] = 4;
                    }
                    break;
                  case 3:
                    projectileDX[i] = 2;
                    projectileDY[i] = 3;
                    if (fxFrame[i] == 0) {
                      fxLife[i] = 6;
                      fxFrame[i] = 4;
                    }
                    break;
                  case 4:
                    projectileDX[i] = -3;
                    projectileDY[i] = 0;
                    if (fxFrame[i] == 0) {
                      fxLife[i] = 1;
                      fxFrame[i] = 4;
                    }
                    break;
                  case 6:
                    projectileDX[i] = 3;
                    projectileDY[i] = 0;
                    if (fxFrame[i] == 0) {
                      fxLife[i] = 9;
                      fxFrame[i] = 4;
                    }
                    break;
                  case 7:
                    projectileDX[i] = -2;
                    projectileDY[i] = -2;
                    if (fxFrame[i] == 0) {
                      fxLife[i] = 4;
                      fxFrame[i] = 4;
                    }
                    break;
                  case 8:
                    projectileDX[i] = 0;
                    projectileDY[i] = -3;
                    if (fxFrame[i] == 0) {
                      fxLife[i] = 7;
                      fxFrame[i] = 4;
                    }
                    break;
                  case 9:
                    projectileDX[i] = 2;
                    projectileDY[i] = -2;
                    if (fxFrame[i] == 0) {
                      fxLife[i] = 8;
                      fxFrame[i] = 4;
                    }
                }
                fxX[i] += projectileDX[i];
                fxY[i] += projectileDY[i];
                if (frame % 2 == 0) {
                  fxY[i]++;
                }
              }
            }
            // Collection box is 14 by 18 pixels around the player centre; collecting grants 30
            // ticks of protection.
            for (int i = 0; i < fxActive.length; i++) {
              if (playerActive && fxActive[i] &&
                  Math.abs(playerX - fxX[i]) <= 14 &&
                  Math.abs(heroY - fxY[i]) <= 18) {
                switch (fxType[i]) {
                  case 0:
                    if (weaponLevel >= 4) {
                      score += 1000;
                    } else {
                      weaponLevel++;
                    }
                    break;
                  case 1:
                    // Type 1 grants the weapon its icon shows at that moment: frame % 150 up to 50
                    // straight, up to 100 spread, otherwise laser, the same split drawEffects
                    // uses. Each also adds 500.
                    if (frame % 150 <= 50) {
                      bossType = 0;
                      score += 500;
                    } else if (frame % 150 <= 100) {
                      bossType = 1;
                      score += 500;
                    } else if (frame % 150 <= 150) {
                      bossType = 2;
                      score += 500;
                    }
                    break;
                  case 4:
                    // Type 4 queues the bomb pattern shown by frame % 120 in thirds of 40, and
                    // adds a bomb, or 500 points when already at 3.
                    if (frame % 120 < 40) {
                      addItem(0);
                      if (bombLevel >= 3) {
                        bombLevel = 3;
                        score += 500;
                      } else {
                        bombLevel++;
                      }
                    } else if (frame % 120 < 80) {
                      addItem(1);
                      if (bombLevel >= 3) {
                        bombLevel = 3;
                        score += 500;
                      } else {
                        bombLevel++;
                      }
                    } else if (frame % 120 < 120) {
                      addItem(2);
                      if (bombLevel >= 3) {
                        bombLevel = 3;
                        score += 500;
                      } else {
                        bombLevel++;
                      }
                    }
                }
                fireTimer = 30;
                fxActive[i] = false;
              }
              // Pickups expire 10 pixels below the screen.
              if (fxY[i] >= height + 10) {
                fxActive[i] = false;
              }
            }
            // Game over: after lives reach 0, 100 ticks (4 s) pass before the menu; paint shows
            // the failure text from tick 40.
            if (lives == 0) {
              if (endDelay >= 100) {
                animFrame = 1;
                setState(16);
                alertShown = false;
                releaseStage();
              } else {
                endDelay++;
              }
            }
            // Body contact is checked after all of this tick's movement.
            checkCollisions();
            // counter counts down only while stageEnding is set; reaching 0 leaves the stage, for
            // state 13 after level 5.
            if (stageEnding) {
              if (counter > 0) {
                counter--;
              }
              if (counter == 0) {
                if (level < 5) {
                  setState(12);
                } else {
                  setState(13);
                }
                backgroundImage = null;
              }
            }
            break;
          case 10:
            // Counts down the flash started by the key sequence.
            if (bonusScore > 0) {
              bonusScore--;
            }
            break;
          case 14:
            // Stage loading: the background loads once within the first 60 ticks, then the stage
            // resets and play starts. Entering level 2 also restores 5 lives and full bombs.
            barValue++;
            levelStarted = false;
            if (barValue > 0 && barValue <= 60) {
              loadStageBackground();
            }
            if (barValue > 60) {
              resetGame();
              setState(8);
              if (level == 2) {
                lives = 5;
                bombLevel = 3;
              }
            }
        }
      }
      // A repaint is requested on every pass, paused or not.
      this.repaint();
      // Sleeps out the frame: a 15 ms pass sleeps 25 ms, and a pass of 40 ms or more does not
      // sleep.
      if ( (waitEnd = System.currentTimeMillis()) - waitStart < frameDelay) {
        try {
          Thread.sleep(frameDelay - (waitEnd - waitStart));
        } catch (Exception exception) {
        }
      }
    }
    // Reached once ready is cleared; the MIDlet is destroyed and closed, and any exception from
    // that is ignored.
    try {
      this.midlet.destroyApp(false);
      this.midlet.notifyDestroyed();
      return;
    } catch (Exception exception) {
      return;
    }
  }

    /**
     * Held keys are cleared in both directions so no movement sticks after the switch; isTouchMode
     * is parked in pendingState while paused and restored on resume.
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
        this.upPressed = false;
        this.downPressed = false;
        this.leftPressed = false;
        this.rightPressed = false;
    }

    /**
     * Losing the screen during running play pauses it. showNotify likewise only pauses, so neither
     * one resumes; key -7 in keyPressed does that.
     */
    public final void hideNotify() {
        if (this.running && this.state == 8) {
            this.togglePause();
        }
    }

    public final void showNotify() {
        if (this.running && this.state == 8) {
            this.togglePause();
        }
    }

    // Loads the images a few at a time as the loading counter advances.
    private void loadStageImages() {
        // Called once per logo tick from 201 to 260. Each window of ticks loads one group,
        // skipping images already present, so decoding is spread over the bar's progress. Ticks
        // 201 to 204 and 255 to 260 load nothing, and one failed image ends that tick's call.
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
                if (enemyExplosionImage == null) {
                    enemyExplosionImage = Image.createImage("/ebomb2.png");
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
                // Enemy positions are zeroed, and the eight bullet images /eshot0 to /eshot7 are
                // loaded.
                for (int index = 0; index < this.enemyX2.length; ++index) {
                    this.enemyX2[index] = 0;
                    this.enemyY2[index] = 0;
                }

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

            if (this.comboTimer == 255) {
                this.isTouchMode = false;
            }
        } catch (Exception exception) {
            System.out.println("no photo");
        }
    }

    /**
     * Loads the current level's background only when none is held; stage exits and releaseStage
     * null it so the next level's file is read.
     */
    private void loadStageBackground() {
        try {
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

    /**
     * Per-stage reset: player back below the screen with glide and protection, script back to
     * entry 0, boss cleared, enemy, bullet and pickup slots freed. Score, lives, weapon, bombs and
     * level carry over.
     */
    private void resetGame() {
        this.stageEnding = false;
        this.running = true;
        this.playerActive = true;
        this.playerX = this.screenWidth / 2;
        this.heroY = this.height + 20;
        this.upPressed = false;
        this.downPressed = false;
        this.leftPressed = false;
        this.rightPressed = false;
        this.effectFrame = 0;
        this.fireTimer = 60;
        this.bonusCount = 20;
        this.dialogOpen = false;
        this.endDelay = 0;
        this.cloudTier = 0;
        this.inputLocked = false;
        this.bossQueued = false;
        this.boss = null;
        // The Sprite made here is kept and becomes the stage's boss when the script runs out.
        if (this.enemy == null) {
            this.enemy = new Sprite(this);
        }

        for (int index = 0; index < 30; ++index) {
            this.enemyAlive[index] = false;
        }

        // explosionTimer 99 lets spawnEnemy reuse every slot at once; drawMode 99 means no pickup.
        for (int index = 0; index < 20; ++index) {
            this.active[index] = false;
            this.enemyType[index] = 0;
            this.explosionTimer[index] = 99;
            this.drawMode[index] = 99;
        }

        for (int index = 0; index < 100; ++index) {
            this.bulletActive[index] = false;
        }

        for (int index = 0; index < 10; ++index) {
            this.fxActive[index] = false;
        }
    }

    /**
     * Drops the boss-candidate Sprite and the stage background; resetGame makes a new Sprite next
     * time.
     */
    private void releaseStage() {
        this.enemy = null;
        backgroundImage = null;
    }

    /**
     * Body contact with enemies and boss; free slots and kinds 3, 5, 13 and 14 never touch the
     * player. The box is half the enemy's size plus 4 across and plus 6 down, so a 20 by 20 kind 7
     * hits within 14 and 16 pixels.
     */
    private void checkCollisions() {
        for (int index = 0; index < 20; ++index) {
            if (this.enemyType[index] != 0 && this.enemyType[index] != 3
                    && this.enemyType[index] != 5 && this.enemyType[index] != 13
                    && this.enemyType[index] != 14 && this.active[index] && this.playerActive) {
                if (Math.abs(this.enemyX2[index] - this.playerX) <= this.enemyWidth[index] / 2 + 4
                        && Math.abs(this.enemyY2[index] - this.heroY) <= this.enemyHeight[index] / 2 + 6) {
                    this.onPlayerHit();
                }
            }
        }

        if (this.boss != null && this.boss.alive && this.playerActive) {
            // Boss contact uses a fixed 27-pixel reach on both axes on every level.
            if (Math.abs(this.boss.x - this.playerX) <= 27 && Math.abs(this.boss.y - this.heroY) <= 27) {
                this.onPlayerHit();
            }
        }
    }

    /**
     * Presses act per screen: title, menus and result screens switch state, and play sets
     * direction flags and fires bombs. Menu cursor movement happens on release in keyReleased;
     * selection happens here on press.
     */
    protected final void keyPressed(int keyCode) {
        switch (this.state) {
            case 2: {
                switch (keyCode) {
                    // Any of these codes counts as a key for the title; run() then opens the menu.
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
                    case 56:
                    case 57:
                    case 58:
                    case 59: {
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
                    // Checked before running is tested, so it both pauses and resumes.
                    case -7: {
                        this.togglePause();
                        return;
                    }
                    // Leaves play for the menu. After game over (endDelay 40 or more) the cursor
                    // resets to 1 and alertShown is cleared for the five-item menu; otherwise it
                    // acts only when not paused and keeps the three-item menu.
                    case -6: {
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
                        if (this.running) {
                            this.upPressed = true;
                        }
                        return;
                    }
                    case 52:
                    case -3: {
                        if (this.running) {
                            this.leftPressed = true;
                        }
                        return;
                    }
                    case 54:
                    case -4: {
                        if (this.running) {
                            this.rightPressed = true;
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
                    // Key 48 (digit 0) fires the front bomb when bombs remain and the player is in
                    // play, then starts the flash counter and 30 ticks of protection.
                    case 48: {
                        if (this.running) {
                            GameCanvas canvas = this;
                            if (canvas.bombLevel > 0 && canvas.playerActive) {
                                canvas.fireTimer = 30;
                                canvas.combo = 1;
                                // The front of bombQueue picks the pattern: 0 and 1 spawn five
                                // sprites each, and 2 spawns one.
                                if (canvas.bombQueue[0] == 0) {
                                    canvas.bombPattern = 0;
                                    // Pattern 0: five kind 3 bombs rising 12 pixels per tick from
                                    // the bottom rows.
                                    canvas.spawnSpriteAt(3, 0, -120, 29, canvas.height);
                                    canvas.spawnSpriteAt(3, 0, -120, 117, canvas.height);
                                    canvas.spawnSpriteAt(3, 0, -120, 14, canvas.height - 60);
                                    canvas.spawnSpriteAt(3, 0, -120, 72, canvas.height - 60);
                                    canvas.spawnSpriteAt(3, 0, -120, 130, canvas.height - 60);
                                }

                                if (canvas.bombQueue[0] == 1) {
                                    canvas.bombPattern = 1;
                                    // Pattern 1: five kind 4 bombs from upper positions, moving 10
                                    // left and 8 down per tick.
                                    canvas.spawnSpriteAt(4, -100, 80, 63, 9);
                                    canvas.spawnSpriteAt(4, -100, 80, 120, 20);
                                    canvas.spawnSpriteAt(4, -100, 80, 174, 70);
                                    canvas.spawnSpriteAt(4, -100, 80, 120, 90);
                                    canvas.spawnSpriteAt(4, -100, 80, 174, 13);
                                }

                                if (canvas.bombQueue[0] == 2) {
                                    canvas.bombPattern = 2;
                                    // Pattern 2: one kind 5 sweep from the left edge, moving 16
                                    // pixels right per tick.
                                    canvas.spawnSpriteAt(5, 160, 0, 0, 208);
                                }

                                // Removes the front and shifts the rest forward: [0, 1, 2] becomes
                                // [1, 2, -1].
                                --canvas.bombLevel;
                                canvas.bombQueue[0] = -1;
                                canvas.bombQueue[0] = canvas.bombQueue[1];
                                canvas.bombQueue[1] = canvas.bombQueue[2];
                                canvas.bombQueue[2] = -1;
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
                    // Continue from the result screen: below level 5 the next level loads through
                    // state 14.
                    case -6:
                    case -5:
                    case 53: {
                        // level goes up only while it is below 5, so this path never takes it past
                        // 5; at 5 the cleared screen stays.
                        if (this.level >= 5) {
                            this.setState(13);
                            break;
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
                    // Cleared screen back to the title, with the cursor on item 1.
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
                // Three-item menu: 6 ends the loop, 7 resumes play in state 8 with all progress
                // kept, 8 returns to the title. Values 1 to 5 do nothing here.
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
                                    this.ready = false;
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
                            // New game: level 1 with 1 life, weapon type 0 at level 1, bomb queue
                            // [0, 1, 2], score and clock at zero. The cursor moves to 7 and
                            // alertShown is set, so the menu seen later is the three-item one.
                            case 1: {
                                this.releaseStage();
                                GameCanvas canvas = this;
                                this.animFrame = 7;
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
                                canvas.stageEnding = false;
                                canvas.levelStarted = false;
                                canvas.animTicks = 0;
                                canvas.animCycle = 0;
                                canvas.frame = 0;
                                canvas.bombQueue[0] = 0;
                                canvas.bombQueue[1] = 1;
                                canvas.bombQueue[2] = 2;
                                canvas.bombPattern = canvas.bombQueue[0];
                                canvas.resetGame();
                                this.barValue = 0;
                                this.setState(8);
                                System.gc();
                                return;
                            }
                            // 2 opens the best score screen, 4 screen 10, 5 screen 3, 6 quits; 3
                            // does nothing.
                            case 2: {
                                this.setState(18);
                                return;
                            }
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
                                this.ready = false;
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
     * Releases clear direction flags during running play, feed screen 10's key sequence, and move
     * the menu cursor.
     */
    protected final void keyReleased(int keyCode) {
        switch (this.state) {
            case 8: {
                if (this.running) {
                    switch (keyCode) {
                        case 50:
                        case -1: {
                            this.upPressed = false;
                            return;
                        }
                        case 52:
                        case -3: {
                            this.leftPressed = false;
                            return;
                        }
                        case 54:
                        case -4: {
                            this.rightPressed = false;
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
                    // A first 2 jumps the index to 1, so the keys 2, 2, 8, 8, 4, 6, 4, 6, 5 take
                    // it from 0 to 10. Any wrong key resets it to 0, and the whole block runs only
                    // while bossMode is false.
                    switch (keyCode) {
                        case 50: {
                            if (this.cheatIndex == 0) {
                                this.cheatIndex = 1;
                            }
                        }
                    }

                    if (this.cheatCode[this.cheatIndex] == keyCode) {
                        ++this.cheatIndex;
                    } else {
                        this.cheatIndex = 0;
                    }

                    // On completion bossMode is set and screen 10 flashes for 20 ticks.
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
                            // Three-item order on screen is 7 at the top, 8, then 6; up and down
                            // wrap around.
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
                            // Five-item cursor cycles 1, 2, 4, 5, 6 and wraps, skipping 3; any
                            // other value steps by one.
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

	/**
	 * Draws the current screen. Several helpers called from here also change game state on each
	 * paint: shot and bomb damage, enemy bullet hits, explosion timers and kill counts, the
	 * respawn timer, the level 1 stage end and the best score save.
	 */
	protected final void paint(Graphics g) {
		g.setFont(Font.getFont(0, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		// Paused: only the pause box and its two lines are drawn, over what the previous paint
		// left.
		if (!this.running) {
			g.setColor(0);
			g.fillRect(0, this.height / 2 - 25, this.screenWidth, 55);
			drawWhiteString("游戏暂停", this.screenWidth / 2, this.height / 2, Graphics.HCENTER | Graphics.BOTTOM, g);
			drawWhiteString("按右软键返回", this.screenWidth / 2, this.height / 2 + 5, Graphics.HCENTER | Graphics.TOP, g);
			return;
		}

		drawBackground(g);
		switch (state) {
		/*LOGO*/
		case 1:
			g.setColor(0xffffff);
			g.fillRect(0, 0, screenWidth+2, height+2);
			// Logo sequence by comboTimer: 0-67 first image, 68-133 second image, 134-199 cp on
			// black, 200-259 progress bar. From 260 on only the white fill is drawn. Anchor 3
			// centres the image both ways.
			if(comboTimer<68){
				 g.drawImage(netImage, screenWidth/2, height/2, 3);
			 }
			else if(comboTimer>=68&&comboTimer<134)
			{
				 g.drawImage(logoFrame1, screenWidth/2, height/2, 3);
			 }
			else if(comboTimer>=134&&comboTimer<200){
				
				g.setColor(0x000000);
				g.fillRect(0, 0, screenWidth+2, height+2);
				g.drawImage(cpImage, screenWidth/2, height/2, 3);
			}
			else if(comboTimer>=200&&comboTimer<260){
				g.setColor(0x000000);
				g.fillRect(0, 0, screenWidth+2, height+2);
				if(barValue2<=60&&barValue2>=0)
				{
					g.setColor(16750857);
					 // Bar width is twice barValue2, so 60 ticks fill 120 pixels, starting 3
					 // pixels inside the frame image.
					 g.fillRect(screenWidth/2- hpBarImage.getWidth()/2+3, 132, barValue2<<1, 8);
				}
				g.drawImage(hpBarImage, screenWidth/2-hpBarImage.getWidth()/2, 122, 0);
			}
			
			    System.out.println("logoCount="+comboTimer);

				return;
		/*标题*/
		case 2:
				g.drawImage(titleImage, 0, 0, 20);
				 

				// The prompt is visible for 3 ticks out of every 6 of blinkTimer.
				if (blinkTimer % 6 < 3) {
					drawOutlinedString(g, 0x00FFFFFF, 0x00000000, "按任意键进入游戏", this.screenWidth/2, this.height - 45,  Graphics.HCENTER | Graphics.TOP);
				}
				
				g.setClip(0, 0, this.screenWidth, this.height);
			return;
		/*关于*/
		case 3:
			drawWhiteString("关于 ", screenWidth / 2, 11,  Graphics.HCENTER | Graphics.TOP, g);
			drawWhiteString("发行：Example Games", screenWidth / 2, 45, Graphics.HCENTER | Graphics.TOP, g);
			drawWhiteString("Example Studio", screenWidth / 2, 74, Graphics.HCENTER | Graphics.TOP, g);
			drawWhiteString("客服电话及邮箱：", screenWidth / 2, 103, Graphics.HCENTER | Graphics.TOP, g);
			drawWhiteString("000-00000000", screenWidth / 2, 132, Graphics.HCENTER | Graphics.TOP, g);
			drawWhiteString("support@publisher.example", screenWidth / 2, 161, Graphics.HCENTER | Graphics.TOP, g);
			drawWhiteString("返回", screenWidth - 1, height - 1, Graphics.RIGHT | Graphics.BOTTOM, g);
			return;
	 
		case 8:/*游戏中*/
			// Draw order: stage, bomb flash, boss, enemies and explosions, pickups, player shots
			// and laser with their damage, bomb icon, player, level 1 clock, player explosion,
			// enemy bullets with their hits, pressFrame boxes, HUD and end texts.
			drawStage(g);
			
			// Light blue fill on combo 2, 4 up to 18, the ticks on which run() clears enemy
			// bullets.
			if(combo > 0  &&combo < 20  &&  combo % 2 == 0  ) {
			if (bombQueue[0] == -1) {
				   g.setColor(76,182,255);
			}
			if (bombQueue[0] == 0) {
				   g.setColor(76,182,255);
			}
			
			if (bombQueue[0] == 1) {
				   g.setColor(76,182,255);
			}
			if (bombQueue[0] == 2) {
				   g.setColor(76,182,255);
			}
				   g.fillRect(0, 0, screenWidth, height);
				   g.setColor(16777215);
			}

			if (boss != null) {
				Sprite bossSprite = boss;
				Graphics graphics = g;

				System.out.println(new StringBuffer("boosHP = ").append(bossSprite.hp).toString());

				// Clip to the boss frame so only one cell of its strip image shows.
				graphics.setClip(
						bossSprite.x - bossSprite.width / 2,
						bossSprite.y - bossSprite.height / 2,
						bossSprite.width,
						bossSprite.height
				);

				if (bossSprite.visible) {

					switch (bossSprite.canvas.level) {

						// Level 2 boss alternates between cell 0 and the cell 60 pixels in, every
						// four paints; flipped shows the cell 120 pixels in for a single paint,
						// since flipped is cleared after each draw.
						case 2: {
							if (bossSprite.canvas.timer % 8 < 4) {
								if (!bossSprite.flipped) {
									graphics.drawImage(
											bossSprite.image,
											bossSprite.x - bossSprite.width / 2,
											bossSprite.y - bossSprite.height / 2,
											20
									);
								} else {
									graphics.drawImage(
											bossSprite.image,
											bossSprite.x - bossSprite.width / 2 - 120,
											bossSprite.y - bossSprite.height / 2,
											20
									);
								}
								bossSprite.canvas.timer++;
							} else if (bossSprite.canvas.timer % 8 >= 4) {
								if (!bossSprite.flipped) {
									graphics.drawImage(
											bossSprite.image,
											bossSprite.x - bossSprite.width / 2 - 60,
											bossSprite.y - bossSprite.height / 2,
											20
									);
								} else {
									graphics.drawImage(
											bossSprite.image,
											bossSprite.x - bossSprite.width / 2 - 120,
											bossSprite.y - bossSprite.height / 2,
											20
									);
								}
								bossSprite.canvas.timer++;
							}
							bossSprite.flipped = false;
							break;
						}
						// Level 3 and 5 bosses show cell 0, or for one paint when flipped the cell
						// 118 pixels in.
						case 3:
							if (!bossSprite.flipped) {
								graphics.drawImage(
										bossSprite.image,
										bossSprite.x - bossSprite.width / 2,
										bossSprite.y - bossSprite.height / 2,
										20
								);
							} else {
								graphics.drawImage(
										bossSprite.image,
										bossSprite.x - bossSprite.width / 2 - 118,
										bossSprite.y - bossSprite.height / 2,
										20
								);
							}
							bossSprite.flipped = false;
							break;
						case 4: {
							if (bossSprite.canvas.timer % 8 < 4) {
								if (!bossSprite.flipped) {
									graphics.drawImage(
											bossSprite.image,
											bossSprite.x - bossSprite.width / 2,
											bossSprite.y - bossSprite.height / 2,
											20
									);
								} else {
									graphics.drawImage(
											bossSprite.image,
											bossSprite.x - bossSprite.width / 2 - 120,
											bossSprite.y - bossSprite.height / 2,
											20
									);
								}
								bossSprite.canvas.timer++;
							} else if (bossSprite.canvas.timer % 8 >= 4) {
								if (!bossSprite.flipped) {
									graphics.drawImage(
											bossSprite.image,
											bossSprite.x - bossSprite.width / 2,
											bossSprite.y - bossSprite.height / 2,
											20
									);
								} else {
									graphics.drawImage(
											bossSprite.image,
											bossSprite.x - bossSprite.width / 2 - 120,
											bossSprite.y - bossSprite.height / 2,
											20
									);
								}
								bossSprite.canvas.timer++;
							}
							bossSprite.flipped = false;
							break;
						}
						case 5:
							if (!bossSprite.flipped) {
								graphics.drawImage(
										bossSprite.image,
										bossSprite.x - bossSprite.width / 2,
										bossSprite.y - bossSprite.height / 2,
										20
								);
							} else {
								graphics.drawImage(
										bossSprite.image,
										bossSprite.x - bossSprite.width / 2 - 118,
										bossSprite.y - bossSprite.height / 2,
										20
								);
							}
							bossSprite.flipped = false;
							break;
						default:
							break;

					}
				} else if (bossSprite.hitTimer > 0 && bossSprite.hitTimer < 20) {
					graphics.drawImage(
							bossSprite.image,
							bossSprite.x - bossSprite.width / 2,
							bossSprite.y - bossSprite.height / 2,
							20
					);
				}

				graphics.setClip(0, 0, bossSprite.canvas.screenWidth, bossSprite.canvas.height);

				// Defeat drawing for bombTimer paints, each also raising boss.hitTimer.
				if (this.levelStarted && this.bombTimer > 0) {
					this.boss.draw(g);
					this.boss.hitTimer++;
					this.bombTimer--;
				}
			}
			drawTowers(g);
			 
			drawEffects(g);			
			updateAndDrawEnemies(g);
			
			if(combo > 0  && combo < 20) {
			
			// Icon x is 208 + w / 2 - aimOffset, so it enters from the right: with aimOffset 150
			// its centre is at 58 + w / 2. All three icons are placed using aimIcon0's size.
			if (bombPattern == 0) {
				   g.drawImage(aimIcon0, screenWidth+aimIcon0.getWidth()/2- aimOffset, height/2 -aimIcon0.getHeight()/2        , Graphics.HCENTER|Graphics.TOP);
			}
			if (bombPattern == 1) {
				
			
				   g.drawImage(aimIcon1, screenWidth+aimIcon0.getWidth()/2- aimOffset, height/2 -aimIcon0.getHeight()/2   , Graphics.HCENTER|Graphics.TOP);
			}
			
			if (bombPattern == 2) {
				 
				   		g.drawImage(aimIcon2, this.screenWidth+aimIcon0.getWidth()/2- aimOffset, this.height/2 -aimIcon0.getHeight()/2        , Graphics.HCENTER|Graphics.TOP);
			}
			}
			// Clip to a 30x50 window around the player, from playerX-15 to playerX+15 and heroY-20
			// to heroY+30. playerImage is drawn at offsets of +60, +30, 0, -30 or -60, so the offset
			// decides which part of the image lands in the window. The checks run in priority
			// order: upPressed, downPressed, leftPressed, rightPressed, then the default. stageEnding
			// draws the +30 part on top.
			g.setClip(this.playerX -15 , this.heroY -20, 30, 50);
			if (playerActive) {
				 
				// With protection running, the player shows only on paints where fireTimer is a
				// multiple of 4.
				if  (fireTimer>0) {
					// 射击时每4帧闪烁一次
					if (fireTimer % 4 == 0) {
				 
						if (this.upPressed) {
						g.drawImage(playerImage, playerX + 30, heroY + 5,
									Graphics.VCENTER | Graphics.HCENTER);
						} else if (downPressed){
							g.drawImage(playerImage, playerX - 60, heroY + 5,
									Graphics.VCENTER | Graphics.HCENTER);
						} else if (leftPressed){
							g.drawImage(playerImage, playerX - 30, heroY + 5,
									Graphics.VCENTER | Graphics.HCENTER);
						}
						else if (rightPressed){
							
					g.drawImage(playerImage, playerX, heroY + 5,
							Graphics.VCENTER | Graphics.HCENTER);
						}
						else {
							g.drawImage(playerImage, playerX + 60, heroY + 5,
									Graphics.VCENTER | Graphics.HCENTER);	
							 
						}
						if (stageEnding) {
							g.drawImage(playerImage, playerX + 30, heroY + 5,
									Graphics.VCENTER | Graphics.HCENTER);	 
						}
					}
				} else if (fireTimer<=0){
					 
					if (this.upPressed) {
						g.drawImage(playerImage,playerX + 30, heroY + 5,
								Graphics.VCENTER | Graphics.HCENTER);
						}
					else if (this.downPressed){
						g.drawImage(playerImage, playerX - 60, heroY + 5,
								Graphics.VCENTER | Graphics.HCENTER);
					}
					else if (leftPressed){
						g.drawImage(playerImage, playerX - 30, heroY + 5,
								Graphics.VCENTER | Graphics.HCENTER);
					}
					else if (rightPressed){
				g.drawImage(playerImage, playerX, heroY + 5,
						Graphics.VCENTER | Graphics.HCENTER);
				 
					}
					else {
						g.drawImage(playerImage, playerX + 60, heroY + 5,
								Graphics.VCENTER | Graphics.HCENTER);
					}
					if (stageEnding) {
						g.drawImage(playerImage,playerX + 30, heroY + 5,
								Graphics.VCENTER | Graphics.HCENTER);
						}
				}
			}
			 g.setClip(0, 0, screenWidth, height);
			if (this.level==1) {
				drawOutlinedString(g, 0x00FFFFFF, 0x00000000, new StringBuffer("存活：").append(frame/24).append(" 秒").toString(), this.screenWidth/2-5, 25, Graphics.HCENTER | Graphics.BOTTOM);
			}
			
			// While the player is out, drawEffect runs here and again below while effectFrame is
			// under 40; that second block advances effectFrame, so the 40-frame respawn wait
			// counts paints.
			if (!playerActive) {
			drawEffect(g);
			}
			
			if (!playerActive && effectFrame < 40 ) {
				drawEffect(g);		
				effectFrame++;
				 
			}
			drawSprites(g);
			
			// Box shown on levels 2 to 5 for the two script entries ending at length - 2: a level
			// 2 script of 83 entries shows it at cloudTier 80 and 81.
			if (frame>30&&cloudTier >= (rankings.length-3) && (cloudTier <=rankings.length-2)&&this.level != 1) {
				g.drawImage(pressFrame0, this.screenWidth/2, this.height/2-pressFrame0.getHeight()/2, 17);          
				g.setClip(screenWidth / 2 - pressFrame1.getWidth() / 2, height/2-pressFrame0.getHeight()/2+3 , 69, 17);
				if (frame % 6 < 3) {
					g.drawImage(pressFrame1, this.screenWidth/2, this.height/2-pressFrame0.getHeight()/2+3, 17);
				}	
				 g.setClip(0, 0, screenWidth, height);
			}
	 
			// Level 1 box from frame 16 to 47, while frame / 24 is below 2.
			if (this.level==1 && frame>15
					&&frame/24<2) {
							this.drawTitle(g);
			}
					
			// Boxes at fixed script positions on levels 3 to 5.
			if (this.level==3&&cloudTier >=28&&cloudTier<=29) {
				 this.drawTitle(g);
			}	
			if (this.level==3&&cloudTier >=58&&cloudTier<=59) {
				 this.drawTitle(g);
			}
			if (this.level==4&&cloudTier >=34&&cloudTier<=35) {
				 this.drawTitle(g);
			}
			
			if (this.level==4&&cloudTier >=68&&cloudTier<=69) {
				 this.drawTitle(g);
			}	

			if (this.level==5&&cloudTier >=34&&cloudTier<=35) {
				 this.drawTitle(g);
			}
			
			if (this.level==5&&cloudTier >=68&&cloudTier<=69) {
				 this.drawTitle(g);
			}	
				
			if(boss!=null)
			{
				// A beaten boss is also drawn here on every paint.
				if(boss.hp<=0)
				{ 
				boss.draw(g); 
				}
			}
		

			if (this.level != 1 ) {
				drawHud(g);
 
			}
			// Failure text blinks white and red every 2 frames from endDelay 40.
			if (this.endDelay >= 40) {

				if (this.frame % 4 < 2) {
					g.setColor(16777215);
				} else {
					g.setColor(16711680);
				}
				g.drawString("任务失败!", this.screenWidth / 2, this.height / 2+40, Graphics.HCENTER
						| Graphics.TOP);			
			}
			// Stage summary while counter is above 10: enemyTotal, animCycle and the rate, e.g. 93
			// of 124 gives (93 << 10) * 100 / 124 >> 10 = 75.
			if(stageEnding){
				if(counter>10)
				{
					 
					if (this.frame % 4 < 2) {
						g.drawImage(pressFrame0, (this.screenWidth - pressFrame0.getWidth()) / 2,
						(this.height - pressFrame0.getHeight()) / 2, 0);
						}
					drawWhiteString( new StringBuffer("共出现敌人：")
					.append(this.enemyTotal).toString(), this.screenWidth / 2, this.height / 2-35,  Graphics.HCENTER | Graphics.TOP, g);
					drawWhiteString( new StringBuffer("共消灭敌人：")
					.append(this.animCycle).toString(), this.screenWidth / 2, this.height / 2-10,   Graphics.HCENTER | Graphics.TOP, g);
					drawWhiteString( new StringBuffer("击破率：")
					.append(( (this.animCycle << 10)  * 100 / this.enemyTotal) >> 10).append("%").toString(), this.screenWidth / 2, this.height / 2+15,   Graphics.HCENTER | Graphics.TOP, g);
				}
			}

			return;
		/*操作方法*/
		case 10:
			drawBackground(g);		
			// Blue fill on even bonusScore after the key sequence.
			if (bonusScore > 0 && bonusScore % 2 == 0) {
				g.setColor(255);
				g.fillRect(0, 0, screenWidth, height);
			}
			drawWhiteString("操作方法", this.screenWidth / 2, 11, 17, g);
			drawWhiteString(new String("2或上：向上移动"), this.screenWidth / 2, 33, 17, g);
			drawWhiteString(new String("8或下：向下移动"), this.screenWidth / 2, 54, 17, g);
			drawWhiteString(new String("4或左：向左移动"), this.screenWidth / 2, 75, 17, g);
			drawWhiteString(new String("6或右：向右移动"), this.screenWidth / 2, 96, 17, g);
			drawWhiteString(new String("0：放炸弹,左软键"), this.screenWidth / 2, 117, 17, g);
			drawWhiteString(new String(":呼出菜单/确定"), this.screenWidth / 2, 138, 17, g);
			drawWhiteString(new String("右软键:暂停/返回"), this.screenWidth / 2, 159, 17, g);
			drawWhiteString("返回", screenWidth - 1, height - 1, 40, g);

			return;
		/*过关奖励*/
		case 12:
			drawBackground(g);
			// Mirrors setState(12): the reward icon is one cell of an item strip seen through a
			// clip at x 110. With 18-pixel cells, drawing at 110 - 18k shows cell k: 110 cell 0
			// (weapon level), 92 cell 1 (type 0), 74 cell 2 (type 1), 56 cell 3 (laser).
			// backgroundImage22 drawn at 85 shows bomb cell 1.
			if (this.level == 1) {
				int seconds = frame / 24;
				if (seconds < 15) {
					drawWhiteString(new StringBuffer("存活时间：").append(seconds).append("秒").toString(), 50, 48, 0, g);
				}
				if (seconds >= 15 && seconds <= 20) {
					drawWhiteString(new StringBuffer("存活时间：").append(seconds).append("秒").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 18, 18);
					g.drawImage(backgroundImage2, 74, 83, 0);
				}
				if (seconds >= 21 && seconds <= 25) {
					drawWhiteString(new StringBuffer("存活时间：").append(seconds).append("秒").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 18, 18);
					g.drawImage(backgroundImage2, 110, 83, 0);
				}
				if (seconds >= 26 && seconds <= 30) {
					drawWhiteString(new StringBuffer("存活时间：").append(seconds).append("秒").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 25, 24);
					g.drawImage(backgroundImage22, 85, 83, 0);
				}
				if (seconds >= 31) {
					drawWhiteString(new StringBuffer("存活时间：").append(seconds).append("秒").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 22, 19);
					g.drawImage(lifeIcon, 110, 83, 0);
				}
				g.setClip(0, 0, screenWidth, height);
			} else if (this.level == 2) {
				// 击破率（百分比）
				int rate = (animCycle << 10) * 100 / enemyTotal >> 10;
				if (rate < 80) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
				}
				if (rate >= 80 && rate <= 85) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 18, 18);
					g.drawImage(backgroundImage2, 56, 83, 0);
				}
				if (rate >= 86 && rate <= 90) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 18, 18);
					g.drawImage(backgroundImage2, 110, 83, 0);
				}
				if (rate >= 91 && rate <= 95) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 25, 24);
					g.drawImage(backgroundImage22, 85, 83, 0);
				}
				if (rate >= 96) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 22, 19);
					g.drawImage(lifeIcon, 110, 83, 0);
				}
				g.setClip(0, 0, screenWidth, height);
			}
			if (this.level == 3) {
				int rate = (animCycle << 10) * 100 / enemyTotal >> 10;
				if (rate < 80) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
				}
				if (rate >= 80 && rate <= 85) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 18, 18);
					g.drawImage(backgroundImage2, 92, 83, 0);
				}
				if (rate >= 86 && rate <= 90) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 18, 18);
					g.drawImage(backgroundImage2, 110, 83, 0);
				}
				if (rate >= 91 && rate <= 95) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 25, 24);
					g.drawImage(backgroundImage22, 85, 83, 0);
				}
				if (rate >= 96) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 22, 19);
					g.drawImage(lifeIcon, 110, 83, 0);
				}
				g.setClip(0, 0, screenWidth, height);
			}
			if (this.level == 4) {
				int rate = (animCycle << 10) * 100 / enemyTotal >> 10;
				if (rate < 80) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
				}
				if (rate >= 80 && rate <= 85) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 18, 18);
					g.drawImage(backgroundImage2, 74, 83, 0);
				}
				if (rate >= 86 && rate <= 90) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 18, 18);
					g.drawImage(backgroundImage2, 110, 83, 0);
				}
				if (rate >= 91 && rate <= 95) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 25, 24);
					g.drawImage(backgroundImage22, 85, 83, 0);
				}
				if (rate >= 96) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 22, 19);
					g.drawImage(lifeIcon, 110, 83, 0);
				}
				g.setClip(0, 0, screenWidth, height);
			}
			drawWhiteString("确定", 1, height - 1, Graphics.LEFT | Graphics.BOTTOM, g);
			return;
		            
		case 13: /*结束画面*/
			g.setColor(0x000000);
			g.fillRect(0, 0, screenWidth, height);
			g.drawImage(clearedImage, screenWidth/2-clearedImage.getWidth()/2, 39,0);
			g.drawImage(clearedTextImage, screenWidth/2-clearedTextImage.getWidth()/2, 155,0);  

				drawWhiteString("确认", 1, height - 1, Graphics.LEFT | Graphics.BOTTOM, g);
				
				break;
		/*加载*/
		case 14:
			// Stage loading bar, 2 pixels per tick up to 60; past 60 a full outlined bar is drawn.
			g.setColor(0x000000);
			g.fillRect(0, 0, screenWidth+2, height+2);
			if(barValue<=60&&barValue>=0)
			{
				g.setColor(16750857);
				 g.fillRect(screenWidth/2- hpBarImage.getWidth()/2+3, 132, barValue<<1, 8);
				 g.drawImage(hpBarImage, screenWidth/2-hpBarImage.getWidth()/2, 122, 0);
				 break;
			}
			g.setColor(0x000000);
		
			g.fillRect(-1, -1, screenWidth+2, height+2);
			g.setColor(0x00ff00);
		
		g.drawRect(screenWidth/2-50-1, (height/2 +30)-1, 102, 10);
		g.setColor(16750857);
		 g.fillRect(screenWidth/2- 50, height/2 +30, 100, 8);
			return;
		case 16:/*主菜单*/
			System.out.println(animFrame);
			g.drawImage(background, 0, 0, 0);		 
			 
			// With alertShown the menu has three items at y 35, 85 and 135, selected by animFrame 6, 7
			// or 8. Otherwise it has five items at y 30 to 150, selected by animFrame 1, 2, 4, 5 or 6.
			if (alertShown) {
				if (animFrame == 6) {
					g.drawImage(menuItem6Sel, 18, 135, 0);
				} else {
					g.drawImage(buttonImage7, 18, 135, 0);
				}  
				if (animFrame == 7) {
					g.drawImage(menuItem2Alt, 18, 35, 0);
				} else {
					g.drawImage(buttonImage2, 18, 35, 0);
				} 
				if (animFrame == 8) {
					g.drawImage(menuItem8Sel, 18, 85, 0);
				} else {
					g.drawImage(buttonImage8, 18, 85, 0);
				} 
			} else {
				if (animFrame == 1) {
					g.drawImage(menuItem1Sel, 18, 30, 0);
				} else {
					g.drawImage(buttonImage1, 18, 30, 0);
				}
				if (animFrame == 2) {
					g.drawImage(menuItem2Sel, 18, 60, 0);
				} else {
					g.drawImage(buttonImage3, 18, 60, 0);
				}
				if (animFrame == 4) {
					g.drawImage(menuItem4Sel, 18, 90, 0);
				} else {
					g.drawImage(buttonImage5, 18, 90, 0);
				}
				if (animFrame == 5) {
					g.drawImage(menuItem5Sel, 18, 120, 0);
				} else {
					g.drawImage(buttonImage6, 18, 120, 0);
				}
				if (animFrame == 6) {
					g.drawImage(menuItem6Sel, 18, 150, 0);
				} else {
					g.drawImage(buttonImage7, 18, 150, 0);
				}
			}
			 g.drawImage(frameOverlay, 0, 0, 0);
			return;
 
		case 18:/*最高记录*/
			 drawWhiteString("最高记录 ", screenWidth / 2, 11,  Graphics.HCENTER | Graphics.TOP, g);
			 	StringBuffer buffer = new StringBuffer("最高得分： ");
			 	// Raises bestScore and writes it to the record store from paint whenever the
			 	// finished run scored more.
			 	if(score>bestScore)
			 	{ bestScore = score;
			 	  
			 	   saveScore();
			 	}

				drawWhiteString( buffer
				.append(bestScore).toString(), screenWidth / 2, this.height/2,   Graphics.HCENTER | Graphics.TOP, g);
		 
				drawWhiteString("返回", screenWidth - 1, height - 1, 40, g);
		 
				  return;
		default:
			break;
		}
	}

        private void drawBackground(Graphics var1) {
            var1.setColor(16, 32, 64);//背景，深蓝色
            var1.fillRect(-1, -1, this.screenWidth + 2, this.height + 2);
        }

        /**
         * Play background. During the boss's death, ages 21 to 39, the screen flashes black and
         * white instead; otherwise the level's image scrolls. Copies go at scroll % h - h and
         * scroll % h + k * h: with an image 300 high and scroll 100, copies land at -200 and 100.
         */
        private void drawStage(Graphics var1) {
            if (this.boss != null && !this.boss.alive && this.boss.age > 20 && this.boss.age < 40) {//boss死亡动画时
                if(this.boss.age % 4 ==0 || this.boss.age % 4 ==1)
                    var1.setColor(0, 0, 0);
                else
                    var1.setColor(255, 255, 255);//闪白
                var1.fillRect(0, 0, this.screenWidth, this.height);
            }else if( level == 1){

                var1.drawImage(backgroundImage, 0, 0-(backgroundImage.getHeight()-(this.bgScroll4 % backgroundImage.getHeight())), 20);
                for(int var5 = 0; var5 < backgroundImage.getHeight(); ++var5) {
                    var1.drawImage(backgroundImage, 0, bgScroll4 % backgroundImage.getHeight() + backgroundImage.getHeight() * var5, 20);
                }
                
                // Level 1 allows no bombs, and losing its single life ends the stage here, from
                // paint, straight into the result screen.
                bombLevel = 0;
                if(lives == 0){
                    setState(12);
                    backgroundImage = null;
                    enemy = null;
                }
            }else if (level == 2) {
                var1.drawImage(backgroundImage, 0, 0-(backgroundImage.getHeight()-(this.bgScroll1 % backgroundImage.getHeight())), 20);
                for(int var5 = 0; var5 < backgroundImage.getHeight(); ++var5) {
                    var1.drawImage(backgroundImage, 0, bgScroll1 % backgroundImage.getHeight() + backgroundImage.getHeight() * var5, 20);
                }
                // Level 2 overlay starts moving at cloudTier 2, 1 pixel per paint.
                if(this.cloudTier > 1) {
                    if(this.cloudOffset == 640) {
                        this.cloudOffset = 0;
                    } else {
                        ++this.cloudOffset;
                    }
                    var1.drawImage(bladeImage, -20, this.cloudOffset % 640 - 80, 20);
                }
                // Kill-rate denominators are set on every paint of play.
                enemyTotal = 100;
            }else if (level == 3) {
                var1.drawImage(backgroundImage, 0, 0-(backgroundImage.getHeight()-(this.bgScroll1 % backgroundImage.getHeight())), 20);
                for(int var5 = 0; var5 < backgroundImage.getHeight(); ++var5) {
                    var1.drawImage(backgroundImage, 0, bgScroll1 % backgroundImage.getHeight() + backgroundImage.getHeight() * var5, 20);
                }
                enemyTotal = 124;
            }else if (level == 4) {           
                var1.drawImage(backgroundImage, 0, 0-(backgroundImage.getHeight()-(this.bgScroll1 % backgroundImage.getHeight())), 20);
                for(int var5 = 0; var5 < backgroundImage.getHeight(); ++var5) {
                    var1.drawImage(backgroundImage, 0, bgScroll1 % backgroundImage.getHeight() + backgroundImage.getHeight() * var5, 20);
                } 
                enemyTotal = 112;
            }else if (level == 5) {
                var1.drawImage(backgroundImage, 0, 0-(backgroundImage.getHeight()-(this.bgScroll1 % backgroundImage.getHeight())), 20);
                for(int var5 = 0; var5 < backgroundImage.getHeight(); ++var5) {
                    var1.drawImage(backgroundImage, 0, bgScroll1 % backgroundImage.getHeight() + backgroundImage.getHeight() * var5, 20);
                }
                enemyTotal = 112;
            }

        }

        /**
         * HUD for levels 2 to 5: lives unless bossMode, one pip per weapon level 11 pixels apart,
         * the three queued bomb icons at x 136, 159 and 183 while bombs remain, a blinking marker,
         * the score, and the stage number shown as level - 1.
         */
        private void drawHud(Graphics var1) {
               if(!this.bossMode) {
	                // Anchors are Graphics flag sums: 36 is LEFT | BOTTOM, 33 HCENTER | BOTTOM, 24
	                // TOP | RIGHT, 20 TOP | LEFT.
	                var1.drawImage(lifeIcon, 2, this.height - 2, 36);
	                drawOutlinedString(var1, 0x033bff, 0xffffff, new StringBuffer(" X ").append(this.lives).toString(), 2 + lifeIcon.getWidth() + 10, this.height, 33);
                }
           
                switch(this.weaponLevel) {
                    case 1:
                        var1.drawImage(ammoIcon, 5, this.height - 40, 0);
                        break;
                    case 2:
                        var1.drawImage(ammoIcon, 5, this.height - 40, 0);
                        var1.drawImage(ammoIcon, 16, this.height - 40, 0);
                        break;
                    case 3:
                        var1.drawImage(ammoIcon, 5, this.height - 40, 0);
                        var1.drawImage(ammoIcon, 16, this.height - 40, 0);
                        var1.drawImage(ammoIcon, 27, this.height - 40, 0);
                        break;
                    case 4:
                        var1.drawImage(ammoIcon, 5, this.height - 40, 0);
                        var1.drawImage(ammoIcon, 16, this.height - 40, 0);
                        var1.drawImage(ammoIcon, 27, this.height - 40, 0);
                        var1.drawImage(ammoIcon, 38, this.height - 40, 0);
                }
                var1.setClip(0, 0, this.screenWidth, this.height);
                var1.drawImage(effectImage, this.screenWidth - 74, this.height, 36);
           
                // Queue slot 0 sits at 208 - 74 + 2 = 136.
                if(this.bombLevel > 0) {
                    for(int var2 = 0; var2 < this.bombQueue.length; ++var2) {

                        if(var2 == 0) {
                            if(this.bombQueue[var2] == 0) {
                                var1.drawImage(bigBombIcon, this.screenWidth - 74 + 2, this.height - 25, 0);
                            } else if(this.bombQueue[var2] == 1) {
                                var1.drawImage(itemIconB, this.screenWidth - 74 + 2, this.height - 25, 0);
                            } else if(this.bombQueue[var2] == 2) {
                                var1.drawImage(itemIconC, this.screenWidth - 74 + 2, this.height - 25, 0);
                            }
                        }

                        if(var2 == 1) {
                            if(this.bombQueue[var2] == 0) {
                                var1.drawImage(bigBombIcon, 159, this.height - 25, 0);
                            } else if(this.bombQueue[var2] == 1) {
                                var1.drawImage(itemIconB, 159, this.height - 25, 0);
                            } else if(this.bombQueue[var2] == 2) {
                                var1.drawImage(itemIconC, 159, this.height - 25, 0);
                            }
                        }

                        if(var2 == 2) {
                            if(this.bombQueue[var2] == 0) {
                                var1.drawImage(bigBombIcon, 183, this.height - 25, 0);
                            } else if(this.bombQueue[var2] == 1) {
                                var1.drawImage(itemIconB, 183, this.height - 25, 0);
                            } else if(this.bombQueue[var2] == 2) {
                                var1.drawImage(itemIconC, 183, this.height - 25, 0);
                            }
                        }
                    }
                }
            
                if( (this.frame % 6 <3 ) && this.bombLevel > 0){//闪烁
                   
                    var1.drawImage(alertImage, 134, 181, 0);
                }
            
                var1.setClip(0, 0, this.screenWidth, this.height);
                var1.setColor(0xff, 0xff, 0xff);
                var1.drawString(new StringBuffer().append(this.score).toString(), 2, 0, 20);//Graphics.LEFT | Graphics.TOP
                var1.drawString(new StringBuffer("第 ").append(level-1).append(" 关").toString(), this.screenWidth, 0, 24);
        }


        /**
         * Player explosion from a strip of 30 by 38 cells: five cells, 3 frames each, and frames
         * 15 to 17 of every 18 draw nothing. Frame 7 falls in 6 to 8, so the strip is drawn 60
         * pixels left and shows the third cell.
         */
        protected final void drawExplosion(Graphics var1, int var2, int var3, int var4) {
            var1.setClip(var3 - 15, var4 - 19, 30, 38);
            if(var2 % 18 < 3) {//第1次爆炸帧
                var1.drawImage(bombPlayerImage, var3 - 15, var4 - 19, 20);
            }else if(var2 % 18 < 6) {//第2次爆炸帧
                var1.drawImage(bombPlayerImage, var3 - 15 - 30, var4 - 19, 20);
            }else if(var2 % 18 < 9) {//第3次爆炸帧
                var1.drawImage(bombPlayerImage, var3 - 15 - 60, var4 - 19, 20);
            }else if(var2 % 18 < 12) {
                var1.drawImage(bombPlayerImage, var3 - 15 - 90, var4 - 19, 20);
            }else if(var2 % 18 < 15) {
                var1.drawImage(bombPlayerImage, var3 - 15 - 120, var4 - 19, 20);
            }
            var1.setClip(0, 0, this.screenWidth, this.height);
        }

        /**
         * Same scheme for the boss with 35 by 54 cells, six cells covering all 18 frames.
         */
        protected final void drawBoss(Graphics var1, int var2, int var3, int var4) {
            var1.setClip(var3 - 17, var4 - 27, 35, 54);
            if(var2 % 18 < 3) {//6次boss爆炸帧
                var1.drawImage(bossBombImage, var3 - 17, var4 - 27,20);
            }else if(var2 % 18 < 6) {
                var1.drawImage(bossBombImage, var3 - 17 - 35, var4 - 27,20);
            }else if(var2 % 18 < 9) {
                var1.drawImage(bossBombImage, var3 - 17 - 70, var4 - 27,20);
            }else if(var2 % 18 < 12) {
                var1.drawImage(bossBombImage, var3 - 17 - 105, var4 - 27,20);
            }else if(var2 % 18 < 15) {
                var1.drawImage(bossBombImage, var3 - 17 - 140, var4 - 27,20);
            }else if(var2 % 18 < 18) {
                var1.drawImage(bossBombImage, var3 - 17 - 175, var4 - 27,20);
            }
            var1.setClip(0, 0, this.screenWidth, this.height);
        }

        /**
         * Puts the pattern in the first empty slot after the filled ones; a full queue drops its
         * front, so [1, 2, 0] plus 1 gives [2, 0, 1]. A queue matching none of the tests, such as
         * [-1, 1, -1], is left as it is and the item is lost.
         */
        private void addItem(int var1) {
            if(this.bombQueue[2] == -1 && this.bombQueue[0] != -1 && this.bombQueue[1] != -1) {
                this.bombQueue[2] = var1;
            } else if(this.bombQueue[2] == -1 && this.bombQueue[1] == -1 && this.bombQueue[0] != -1) {
                this.bombQueue[1] = var1;
            } else if(this.bombQueue[2] == -1 && this.bombQueue[1] == -1 && this.bombQueue[0] == -1) {
                this.bombQueue[0] = var1;
            } else if(this.bombQueue[0] != -1 && this.bombQueue[1] != -1 && this.bombQueue[2] != -1) {
                this.bombQueue[0] = this.bombQueue[1];
                this.bombQueue[1] = this.bombQueue[2];
                this.bombQueue[2] = var1;
            }

        }

        /**
         * Box centred at mid-screen, with a 69 by 17 text strip shown 3 paints in 6.
         */
        private void drawTitle(Graphics var1) {
            var1.drawImage(pressFrame0, this.screenWidth / 2, this.height / 2 - pressFrame0.getHeight() / 2, 17);
            var1.setClip(this.screenWidth / 2 - pressFrame1.getWidth()/2, this.height / 2 - pressFrame0.getHeight() / 2 + 3, 69, 17);
            if(this.frame % 6 < 3) {
                var1.drawImage(pressFrame1, this.screenWidth / 2, this.height / 2 - pressFrame0.getHeight() / 2 + 3 - 17, 17);
            }
            var1.setClip(0, 0, this.screenWidth, this.height);
        }

        /**
         * Does nothing while protection runs. Otherwise the player explodes, the weapon drops to
         * level 1 and the bomb queue resets to [0, 1, 2]; bombLevel is refilled only at respawn.
         * In bossMode no life is taken.
         */
        private void onPlayerHit() {
            if(this.fireTimer <= 0) {
                if(!this.bossMode){
                    --this.lives;
                }
           
                this.playerActive = false;
                this.weaponLevel = 1;
                this.bombQueue[0] = 0;
                this.bombQueue[1] = 1;
                this.bombQueue[2] = 2;
            }
        }

        private void drawEffect(Graphics var1) {
            if(this.effectFrame < 18) {
                this.drawExplosion(var1, this.effectFrame, this.playerX, this.heroY);
            }

        }

        /**
         * Takes the first free shot slot of 60; the shot is dropped when none is free or the
         * player is out.
         */
        private void spawnSprite(int var1, int var2, int var3) {
            if(this.playerActive) {
                for(int var4 = 0; var4 < this.enemyKind.length; ++var4) {
                    if(!this.enemyAlive[var4]) {
                        this.enemyAlive[var4] = true;
                        this.enemyKinds[var4] = 1;

                        this.enemyX[var4] = this.playerX*10;
                        this.enemyY[var4] = this.heroY*10;
                        this.enemyDX[var4] = var2;
                        this.enemyDY[var4] = var3;
                        return;
                    }
                }
            }
        }

        /**
         * As spawnSprite, but with the kind and a start point given in pixels.
         */
        private void spawnSpriteAt(int var1, int var2, int var3, int var4, int var5) {
            if(this.playerActive) {
                for(int var6 = 0; var6 < this.enemyKind.length; ++var6) {
                    if(!this.enemyAlive[var6]) {
                        this.enemyAlive[var6] = true;
                        this.enemyKinds[var6] = var1;

                        this.enemyX[var6] = var4*10;
                        this.enemyY[var6] = var5*10;
                        this.enemyDX[var6] = var2;
                        this.enemyDY[var6] = var3;
                        return;
                    }
                }
            }
        }

    /**
     * Applies player weapon damage and draws player shots, once per paint: laser hits, then shot
     * removal and hits on enemies and boss, then the beam and the shots. Hits that finish an enemy
     * call releaseEntity, which scores and drops pickups.
     */
    private void updateAndDrawEnemies(Graphics g) {
        int i, j;
        // 激光对塔和Boss的伤害
        if (bossType == 2 && playerActive) {
            for (i = 0; i < 20; i++) {
                if (active[i] && enemyType[i] != 0) {
                    // The laser hits each enemy within half its width plus 4 of the player's
                    // column, between the player and just above the top. A kind 2 with hp 2 under
                    // weaponLevel 1 goes to 1, 0, -1 and is released on the fourth paint.
                    if (enemyY2[i] <= heroY
                            && enemyY2[i] >= -(enemyWidth[i] >> 1) - 4
                            && Math.abs(playerX - enemyX2[i]) <= (enemyWidth[i] >> 1) + 4) {
                        // Beam length in pixels from the hero up to the struck target. A later hit
                        // in the loop overwrites an earlier one. run() sets it back to the full
                        // length every 2nd tick, so once nothing is hit the beam reaches the top.
                        laserLength = heroY - enemyY2[i];
                        if (hp[i] < 0) {
                            releaseEntity(i);
                        } else {
                            hp[i] -= weaponLevel;
                        }
                    }
                }
            }
            if ((boss != null) && (boss.alive)) {
                // The boss is checked after the towers, so a boss hit overwrites laserLength and the
                // beam stops at the boss.
                if (Math.abs(playerX - boss.x) <= hitHalfWidths[level] && boss.y <= heroY) {
                    laserLength = heroY - boss.y;
                    boss.damage(weaponLevel);
                    if (boss.vulnerable) {
                        boss.defeated = true;
                    }
                }
            }
        }

        // 子弹出界与碰撞
        for (i = 0; i < enemyKind.length; i++) {
            if (enemyAlive[i]) {
                switch (enemyKinds[i]) {
                    case 0:
                    case 1:
                    case 10:
                    case 11:
                        // Gun and side shots leave 10 pixels above the top or past either side.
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
                                if (Math.abs(enemyX[i] / 10 - enemyX2[j]) <= enemyWidth[j] >> 1
                                        && Math.abs(enemyY[i] / 10 - enemyY2[j]) <= enemyHeight[j] >> 1) {
                                    enemyAlive[i] = false;
                                    if (hp[j] <= 0) {
                                        releaseEntity(j);
                                    } else {
                                        hp[j] -= 6;
                                    }
                                }
                            }
                        }
                        // 对boss的碰撞
                        if ((boss != null) && (boss.alive)) {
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
                        if (enemyX[i] / 10 < -10) {
                            enemyAlive[i] = false;
                        } else if (enemyX[i] / 10 > screenWidth + 10) {
                            enemyAlive[i] = false;
                        }
                        // 对所有炮塔造成伤害
                        for (j = 0; j < 20; j++) {
                            // Big bombs hit every live enemy wherever it is: 30 per paint per
                            // bomb, so five bombs take 150 per paint. The boss takes 40 on every
                            // fifth frame per bomb.
                            if (active[j] && enemyType[j] != 0) {
                                if (hp[j] <= 0) {
                                    releaseEntity(j);
                                } else {
                                    hp[j] -= 30;
                                }
                            }
                        }
                        // 对boss的碰撞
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
                    case 4:
                        if (enemyY[i] / 10 < -10) {
                            enemyAlive[i] = false;
                        }

                        if (enemyX[i] / 10 < 0) {
                            enemyAlive[i] = false;
                        } else if (enemyX[i] / 10 > screenWidth) {
                            enemyAlive[i] = false;
                        }
                        // Pattern 1 bombs deal the same screen-wide damage.
                        for (j = 0; j < 20; j++) {
                            if (active[j] && enemyType[j] != 0) {
                                if (hp[j] <= 0) {
                                    releaseEntity(j);
                                } else {
                                    hp[j] -= 30;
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
                                if (hp[j] <= 0) {
                                    releaseEntity(j);
                                } else {
                                    hp[j] -= 30;
                                }
                            }
                            // 对boss的碰撞
                            if ((boss != null) && (boss.alive)) {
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
            // The beam is drawn in 10 px segments, with j = laserLength / 10 - 1. Example: heroY 200
            // and a target at y 100 give laserLength 100 and j 9, so segment tops run from 180 down to
            // 100. j is still used after the loop to place the impact flash.
            for (i = 0, j = laserLength / 10 - 1; i < j; i++) {
                if (frame % 4 < 2) {
                    switch (weaponLevel) {
                        case 1:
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

            g.setClip(0, 0, screenWidth, height);

            // Impact flash above the beam's top segment.
            if (frame % 4 < 2) {
                g.drawImage(hudImage, playerX, heroY - 10 * j - 5, Graphics.HCENTER | Graphics.VCENTER);
            }

        }

        // 绘制子弹
        for (i = 0; i < enemyKind.length; i++) {
            if (enemyAlive[i]) {
                switch (enemyKinds[i]) {
                    case 0:
                        // Kinds 0 and 1 share one two-cell image; kind 1 shows the second cell, 10
                        // pixels in.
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
                        // Pattern 2 is drawn as a full-height column of 20 laser images, 23 pixels
                        // apart, at the sweep's x.
                        for (j = 0; j < 20; j++) {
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
        
        g.setClip(0, 0, screenWidth, height);
    }

    /**
     * Draws live enemies by kind, using slotKind or frame to pick a cell of each strip, and plays
     * the explosion for freed slots. Explosion frames and the kill count advance here, once per
     * paint.
     */
    private void drawTowers(Graphics g) {
        for (int i = 0; i < enemyType.length; i++) {
            if (active[i]) {
                switch (enemyType[i]) {
                    case 1:
                        g.setClip(enemyX2[i] - 11, enemyY2[i] - 10, 22, 21);
                        // Kind 1 cells are 22 pixels wide; path phases 3 to 9 show cells 0 to 6,
                        // so phase 5 draws 55 pixels left, cell 2.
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
                        // Kind 6 cells are 41 wide: phase 2 shows cell 0, 1 cell 1, 4 cell 2, 7
                        // cell 3, 8 cell 4.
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
                if (explosionTimer[i] < 18) {
                    g.setClip(enemyX2[i] - 22, enemyY2[i] - 21, 45, 42);
                    if (explosionTimer[i] % 18 < 3) {
                        g.drawImage(enemyExplosionImage, enemyX2[i] - 22, enemyY2[i] - 21,
                                    Graphics.TOP | Graphics.LEFT);
                    } else if (explosionTimer[i] % 18 < 6) {
                        g.drawImage(enemyExplosionImage, enemyX2[i] - 22 - 45, enemyY2[i] - 21,
                                    Graphics.TOP | Graphics.LEFT);
                    } else if (explosionTimer[i] % 18 < 9) {
                        g.drawImage(enemyExplosionImage, enemyX2[i] - 22 - 90, enemyY2[i] - 21,
                                    Graphics.TOP | Graphics.LEFT);
                    } else if (explosionTimer[i] % 18 < 12) {
                        g.drawImage(enemyExplosionImage, enemyX2[i] - 22 - 135,
                                    enemyY2[i] - 21, Graphics.TOP | Graphics.LEFT);
                    }
                    g.setClip(0, 0, screenWidth, height);
                    animTicks++;
                    animCycle = animTicks / 18;
                    explosionTimer[i]++;
                }
            }
            g.setClip(0, 0, screenWidth, height);
        }
    }

    // Takes the first free slot; the per-kind tables give size, score value and hit points.
    private void spawnEnemy(int kind, int x, int y, int action, int pattern) {
        // Tables indexed by kind 1 to 18, rebuilt on each call; kinds 3 and 5 have no size entry,
        // so their box is zero.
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
        // The slot count is fixed at 20 here, while updateEntities walks enemyType.length, so the
        // arrays need at least 20 entries. When every slot is taken, the spawn is dropped without
        // notice.
        for (int slot = 0; slot < 20; slot++) {
            // A slot is taken only when its type is 0 and its explosionTimer is at least 18. The
            // off-screen check in updateEntities frees a slot without touching explosionTimer, so that
            // slot stays reusable. releaseEntity zeroes explosionTimer, so a released slot is passed
            // over here until something raises it to 18 or more.
            if (enemyType[slot] != 0 || explosionTimer[slot] < 18) {
                continue;
            }
            active[slot] = true;
            // explosionTimer is set to 99 whatever the kind; the kind's own hit points go to hp.
            explosionTimer[slot] = 99;
            enemyType[slot] = kind;
            slotKind[slot] = action;
            enemyWidth[slot] = widths[kind];
            enemyHeight[slot] = heights[kind];
            this.points[slot] = points[kind];
            hp[slot] = hps[kind];
            enemyX2[slot] = x;
            enemyY2[slot] = y;
            drawMode[slot] = pattern;
            age[slot] = 0;
            return;
        }

    }

    /**
     * Spawns on path phase 2 with pickup code 99, so nothing drops; the last argument is ignored.
     */
    private void spawnDefault(int kind, int x, int y, int ignored) {
        spawnEnemy(kind, x, y, 2, 99);
    }

    /**
     * Passes straight through to spawnEnemy.
     */
    private void addEnemy(int kind, int x, int y, int action, int pattern) {
        spawnEnemy(kind, x, y, action, pattern);
    }

    /**
     * Moves each live enemy one tick along its kind's path; called from run(). Paths are small
     * state machines in slotKind: each phase adds a fixed step and, on passing a threshold, snaps
     * to it and moves to the next phase.
     */
    private void updateEntities() {
        for (int slot = 0; slot < enemyType.length; slot++) {
            // This check uses the position from before this frame's move, so an enemy that leaves
            // the area is freed on the next frame. The margin is 100 pixels on three sides but
            // only 50 below. No score is added, and explosionTimer is left as it is.
            if (enemyX2[slot] < -100 || enemyX2[slot] > screenWidth + 100 || enemyY2[slot] < -100 || enemyY2[slot] > height + 50) {
                active[slot] = false;
                enemyType[slot] = 0;
            }
            if (!active[slot]) {
                continue;
            }
            switch (enemyType[slot]) {
                default:
                    break;

                case 1:
                    switch (slotKind[slot]) {
                        // Kind 1 from the left: right 4 per tick to x 94, diagonals to 99 and 104,
                        // down to y 69, two diagonals to 74 and 79, then left 3 per tick until x
                        // below -100 frees it. Starting at x -15 the first phase takes 28 ticks.
                        case 3:
                            dx[slot] = 4;
                            dy[slot] = 0;
                            enemyX2[slot] += dx[slot];
                            enemyY2[slot] += dy[slot];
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
                    // Kind 2 on phase 2: down 4 per tick to y 104, then 3 to 114, 2 to 119, 2 to
                    // 121, then back up 3 per tick until it passes y -100.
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
                    // 60. Movement is one pixel on frames where frame is even.
                    if (enemyX2[slot] > playerX && frame % 2 == 0) {
                        slotKind[slot] = 3;
                        enemyX2[slot]--;
                    }
                    if (enemyX2[slot] < playerX && frame % 2 == 0) {
                        slotKind[slot] = 4;
                        enemyX2[slot]++;
                    }
                    if (enemyX2[slot] == playerX) {
                        slotKind[slot] = 0;
                    }
                    break;

                case 6:
                    // Kind 6 takes the kind 2 path at speeds 5, 4, 3, 2 and -4 while drifting 1
                    // pixel per tick toward the centre column, so the pair spawned at x 0 and 208
                    // close in.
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
                    // Kind 7 falls 4 pixels per tick on phases 2, 4, 6 and 8; any other phase
                    // leaves it still.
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
                    // is passed is added in the same frame. Movement per frame: cloudTier up to
                    // 5 gives (1,3), 6 to 10 gives (-1,4)+(1,3) = (0,7), 11 to 15 gives (1,12), 16
                    // to 20 gives (1,17), and above 20 the last step becomes (-1,6) for a total of
                    // (-1,20).
                    if (cloudTier > 5) {
                        dx[slot] = -1;
                        dy[slot] = 4;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    }
                    if (cloudTier > 10) {
                        dx[slot] = 1;
                        dy[slot] = 5;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    }
                    if (cloudTier > 15) {
                        dx[slot] = 0;
                        dy[slot] = 5;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    }
                    if (cloudTier > 20) {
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
                    // Kind 9 takes the kind 2 path at speeds 3, 3, 2, 2 and -2.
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
                    // cloudTier up to 4 gives (-1,3), 5 to 16 gives (-2,7), 17 to 20 gives
                    // (-1,12), and above 20 gives (2,15).
                    if (cloudTier > 4) {
                        dx[slot] = -1;
                        dy[slot] = 4;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    } else if (cloudTier > 8) {
                        dx[slot] = 0;
                        dy[slot] = 5;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    }
                    if (cloudTier > 16) {
                        dx[slot] = 1;
                        dy[slot] = 5;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    }
                    if (cloudTier > 20) {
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
                    // Steps stack, so the movement per frame is the sum. cloudTier up to 6
                    // gives (1,4), 7 to 12 gives (2,9), 13 to 18 gives (0,15), and above 18 gives
                    // (-2,17).
                    if (cloudTier > 6) {
                        dx[slot] = 1;
                        dy[slot] = 5;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    }
                    if (cloudTier > 12) {
                        dx[slot] = -2;
                        dy[slot] = 6;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    }
                    if (cloudTier > 18) {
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

                // Kind 12 dives 7 right and 10 down per tick.
                case 12:
                    dx[slot] = 7;
                    dy[slot] = 10;
                    enemyX2[slot] += dx[slot];
                    enemyY2[slot] += dy[slot];
                    break;

                // Kinds 13 and 14 sink 1 pixel per tick.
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
                    if (enemyX2[slot] > playerX && frame % 2 == 0) {
                        slotKind[slot] = 3;
                        enemyX2[slot]--;
                    }
                    if (enemyX2[slot] < playerX && frame % 2 == 0) {
                        slotKind[slot] = 4;
                        enemyX2[slot]++;
                    }
                    if (enemyX2[slot] == playerX) {
                        slotKind[slot] = 0;
                    }
                    break;

                case 16:
                    // This is a single if/else, so exactly one step applies: (-4,6) up to
                    // cloudTier 4 and (-7,10) above it.
                    if (cloudTier > 4) {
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
                    // Steps stack, so the movement per frame is the sum. cloudTier up to 6
                    // gives (0,4), 7 to 12 gives (1,9), and above 12 gives (0,11).
                    if (cloudTier > 6) {
                        dx[slot] = 1;
                        dy[slot] = 5;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    }
                    if (cloudTier > 12) {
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
                    // Steps stack, so the movement per frame is the sum. cloudTier up to 5
                    // gives (0,4), 6 to 10 gives (-1,9), and above 10 gives (-1,11).
                    if (cloudTier > 5) {
                        dx[slot] = -1;
                        dy[slot] = 5;
                        enemyX2[slot] += dx[slot];
                        enemyY2[slot] += dy[slot];
                    }
                    if (cloudTier > 10) {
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
        // Pickup codes 0, 1 and 4 spawn that pickup at the enemy's position; any other code, such
        // as 99, spawns none.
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
        // Unlike the off-screen path in updateEntities, this release scores. bestScore is left to
        // the best score screen, which raises and saves it together.
        score += points[slot];
        active[slot] = false;
        explosionTimer[slot] = 0;
        enemyType[slot] = 0;
    }

    // Positions are stored multiplied by 10.
    protected final void addBullet(int kind, int x, int y, int velX, int velY) {
        // Takes the first free slot of 100 and drops the bullet when none is free.
        for (int slot = 0; slot < 100; slot++) {
            if (bulletActive[slot]) {
                continue;
            }
            bulletActive[slot] = true;
            bulletKind[slot] = kind;
            bulletPosX[slot] = x * 10;
            bulletPosY[slot] = y * 10;
            bulletDX[slot] = velX;
            bulletDY[slot] = velY;
            break;
        }

    }

	/**
	 * Resolves enemy bullets against the shields and the player, then draws them; called from
	 * paint after the player is drawn.
	 */
	private void drawSprites(Graphics g) {
		for (int i = 0; i < 100; i++) {
			if (bulletActive[i]) {
				// a kind 3 shell bursts into 16 fragments once it gets low enough
				if (bulletKind[i] == 3) {
					// At y 160 a kind 3 shell becomes 16 kind 5 fragments, one per even circle
					// entry at twice its size: entry 0 gives (20, 0), 2 pixels per tick to the
					// right, and entry 8 gives (0, -20), straight up. Fragments fill free slots
					// and may be checked later in this same loop.
					if ((bulletPosY[i] / 10) >= 160) {
						int x0 = bulletPosX[i] / 10;
						int y0 = bulletPosY[i] / 10;

						addBullet(5, x0, y0, circleX[0] << 1,
								circleY[0] << 1);
						addBullet(5, x0, y0, circleX[2] << 1,
								circleY[2] << 1);
						addBullet(5, x0, y0, circleX[4] << 1,
								circleY[4] << 1);
						addBullet(5, x0, y0, circleX[6] << 1,
								circleY[6] << 1);
						addBullet(5, x0, y0, circleX[8] << 1,
								circleY[8] << 1);
						addBullet(5, x0, y0, circleX[10] << 1,
								circleY[10] << 1);
						addBullet(5, x0, y0, circleX[12] << 1,
								circleY[12] << 1);
						addBullet(5, x0, y0, circleX[14] << 1,
								circleY[14] << 1);
						addBullet(5, x0, y0, circleX[16] << 1,
								circleY[16] << 1);
						addBullet(5, x0, y0, circleX[18] << 1,
								circleY[18] << 1);
						addBullet(5, x0, y0, circleX[20] << 1,
								circleY[20] << 1);
						addBullet(5, x0, y0, circleX[22] << 1,
								circleY[22] << 1);
						addBullet(5, x0, y0, circleX[24] << 1,
								circleY[24] << 1);
						addBullet(5, x0, y0, circleX[26] << 1,
								circleY[26] << 1);
						addBullet(5, x0, y0, circleX[28] << 1,
								circleY[28] << 1);
						addBullet(5, x0, y0, circleX[30] << 1,
								circleY[30] << 1);
						bulletActive[i] = false;
					}
				}
				// Bounds are in tenths, 10 pixels outside each edge. Inside them the two side-shot
				// points absorb first, then a 10 by 12 player box takes the hit, and after the
				// boss falls every other bullet is cleared. A bullet reaching the player is
				// removed even while protection makes onPlayerHit do nothing.
				if ((bulletPosX[i] >= -100)
						&& (bulletPosX[i] <= ((screenWidth * 10) + 100))
						&& (bulletPosY[i] >= -100)
						&& (bulletPosY[i] <= ((height * 10) + 100))) {
					// These hit tests only pass while the player is in play (playerActive).
					if ((Math.abs((bulletPosX[i] / 10) - sideShotX[0]) <= 8)
							&& ((playerActive)
									&& (Math.abs((bulletPosY[i] / 10)
											- sideShotY[0]) <= 5))) {
						bulletActive[i] = false;
					} else if ((Math.abs((bulletPosX[i] / 10) - sideShotX[1]) <= 8)
							&& ((playerActive)
									&& (Math.abs((bulletPosY[i] / 10)
											- sideShotY[1]) <= 5))) {
						bulletActive[i] = false;
					} else if ((playerActive)
							&& (Math.abs((bulletPosX[i] / 10) - playerX) <= 10)
							&& (Math.abs((bulletPosY[i] / 10) - heroY) <= 12)) {
						bulletActive[i] = false;
						onPlayerHit();
					} else if (levelStarted) {
						bulletActive[i] = false;
					}
				} else {
					bulletActive[i] = false;
				}
			}
		}

		for (int i = 0; i < 100; i++) {
			// Kinds above 7 are not drawn; each kind clips to one cell and alternates cells with
			// frame.
			if ((bulletActive[i]) && (!(bulletKind[i] > 7))) {
				switch (bulletKind[i]) {
				case 1:
					g.setClip((bulletPosX[i] / 10) - 5,
							(bulletPosY[i] / 10) - 4, 10, 8);
					if ((frame % 4) < 2) {
						g.drawImage(enemyShotImages[1], (bulletPosX[i] / 10)
								- 5, (bulletPosY[i] / 10) - 4, 20);
					} else {
						g.drawImage(enemyShotImages[1], (bulletPosX[i] / 10)
								- 15, (bulletPosY[i] / 10) - 4, 20);
					}
					break;
				case 2:
					g.setClip((bulletPosX[i] / 10) - 5,
							(bulletPosY[i] / 10) - 1, 10, 3);
					if ((frame % 4) < 2) {
						g.drawImage(enemyShotImages[2], (bulletPosX[i] / 10)
								- 5, (bulletPosY[i] / 10) - 1, 20);
					} else {
						g.drawImage(enemyShotImages[2], (bulletPosX[i] / 10)
								- 5, (bulletPosY[i] / 10) - 4, 20);
					}
					break;
				case 3:
					g.setClip((bulletPosX[i] / 10) - 8,
							(bulletPosY[i] / 10) - 8, 17, 17);
					if ((frame % 4) < 2) {
						g.drawImage(enemyShotImages[3], (bulletPosX[i] / 10)
								- 8, (bulletPosY[i] / 10) - 8, 20);
					} else {
						g.drawImage(enemyShotImages[3], (bulletPosX[i] / 10)
								- 25, (bulletPosY[i] / 10) - 8, 20);
					}
					break;
				case 4:
					g.setClip((bulletPosX[i] / 10) - 1,
							(bulletPosY[i] / 10) - 5, 3, 10);
					if ((frame % 4) < 2) {
						g.drawImage(enemyShotImages[4], (bulletPosX[i] / 10)
								- 1, (bulletPosY[i] / 10) - 5, 20);
					} else {
						g.drawImage(enemyShotImages[4], (bulletPosX[i] / 10)
								- 4, (bulletPosY[i] / 10) - 5, 20);
					}
					break;
				case 5:
					g.setClip((bulletPosX[i] / 10) - 2,
							(bulletPosY[i] / 10) - 2, 5, 5);
					g.drawImage(enemyShotImages[5], (bulletPosX[i] / 10) - 2,
							(bulletPosY[i] / 10) - 2, 20);
					break;
				case 6:
					g.setClip((bulletPosX[i] / 10) - 3,
							(bulletPosY[i] / 10) - 3, 6, 7);
					// Kind 6 cycles four 6-pixel cells, two frames each.
					if ((frame % 8) < 2) {
						g.drawImage(enemyShotImages[6], (bulletPosX[i] / 10)
								- 3, (bulletPosY[i] / 10) - 3, 20);
					} else if (((frame % 8) < 4) && ((frame % 8) >= 2)) {
						g.drawImage(enemyShotImages[6], (bulletPosX[i] / 10)
								- 9, (bulletPosY[i] / 10) - 3, 20);
					} else if (((frame % 8) < 6) && ((frame % 8) >= 4)) {
						g.drawImage(enemyShotImages[6], (bulletPosX[i] / 10)
								- 15, (bulletPosY[i] / 10) - 3, 20);
					} else if (((frame % 8) < 8) && ((frame % 8) >= 6)) {
						g.drawImage(enemyShotImages[6], (bulletPosX[i] / 10)
								- 21, (bulletPosY[i] / 10) - 3, 20);
					}
					break;
				case 7:
					g.setClip((bulletPosX[i] / 10), (bulletPosY[i] / 10), 16,
							16);
					if ((frame % 4) < 2) {
						g.drawImage(enemyShotImages[7], (bulletPosX[i] / 10),
								(bulletPosY[i] / 10), 20);
					} else {
						g.drawImage(enemyShotImages[7], (bulletPosX[i] / 10)
								- 16, (bulletPosY[i] / 10), 20);
					}
					break;
				default:
					g.drawImage(enemyShotImages[bulletKind[i]],
							bulletPosX[i] / 10, bulletPosY[i] / 10, 3);
					break;
				}

				g.setClip(0, 0, screenWidth, height);
			}
		}
	}

	/**
	 * Draws pickups with the same cell choice run() reads on collection: type 1 cycles the three
	 * weapon cells by frame % 150, type 4 the three bomb cells by frame % 120, 40 frames each.
	 */
	private void drawEffects(Graphics g) {
		for (int i = 0; i < fxActive.length; i++) {
			g.setClip((fxX[i] - 9), (fxY[i] - 9), 18, 18);
			if (fxActive[i]) {
				switch (fxType[i]) {
				case 0:
					g.drawImage(backgroundImage2, fxX[i] - 9, fxY[i] - 9, 20);
					break;
				case 1:
					if ((frame % 150) <= 50) {
						g.drawImage(backgroundImage2, fxX[i] - 9 - 18, fxY[i]
								- 9, 20);
					} else if ((frame % 150) <= 100) {
						g.drawImage(backgroundImage2, fxX[i] - 9 - 36, fxY[i]
								- 9, 20);
					} else if ((frame % 150) <= 150) {
						g.drawImage(backgroundImage2, fxX[i] - 9 - 54, fxY[i]
								- 9, 20);
					}
					break;
				case 4:
					g.setClip((fxX[i] - 13), (fxY[i] - 11), 25, 21);
					if ((frame % 120) < 40) {
						g.drawImage(backgroundImage22, fxX[i] - 13, fxY[i] - 11, 20);
					} else if ((frame % 120) < 80) {
						g.drawImage(backgroundImage22, fxX[i] - 13 - 25,
								fxY[i] - 11, 20);
					} else if ((frame % 120) < 120) {
						g.drawImage(backgroundImage22, fxX[i] - 13 - 50,
								fxY[i] - 11, 20);
					}
					break;
				default:
					break;
				}
			}
		}
		g.setClip(0, 0, screenWidth, height);
	}

	/**
	 * Takes the first free of 10 pickup slots, starting on the upward drift for 4 steps; dropped
	 * when all are in use.
	 */
	private void spawnEffect(int type, int x, int y) {
		for (int fi = 0; fi < fxActive.length; fi++) {
			if (!fxActive[fi]) {
				fxActive[fi] = true;
				fxType[fi] = type;
				fxLife[fi] = 8;
				fxFrame[fi] = 4;
				fxX[fi] = x;
				fxY[fi] = y;
				return;
			}
		}
	}

	// the last argument is not used; the step along the longer axis is always 9
	public static int[] computeVelocity(int fromX, int fromY, int toX, int toY,
			int speed) {
		// The longer axis gets 9 and the shorter the truncated ratio, then both are scaled by 4:
		// from (100, 50) to (130, 150) the y gap of 100 wins, x gets 30 * 9 / 100 = 2, and the
		// result is (8, 36). Equal gaps, including zero, give (±36, ±36), and identical points
		// give (36, 36).
		int vx = 0;
		int vy = 0;
		if (Math.abs(fromX - toX) > Math.abs(fromY - toY)) {
			vx = toX < fromX ? -9 : 9;
			vy = toY < fromY ? -(Math.abs(fromY
					- toY) * 9 / Math.abs(fromX - toX)) : Math.abs(fromY
					- toY) * 9 / Math.abs(fromX - toX);
		} else if (Math.abs(fromX - toX) < Math.abs(fromY - toY)) {
			vy = toY < fromY ? -9 : 9;
			vx = toX < fromX ? -(Math.abs(fromX
					- toX) * 9 / Math.abs(fromY - toY)) : Math.abs(fromX
					- toX) * 9 / Math.abs(fromY - toY);
		} else {
			vy = toY < fromY ? -9 : 9;
			vx = toX < fromX ? -9 : 9;
		}

		return new int[] { vx << 2, vy << 2 };
	}

	/**
	 * Leaves the colour white for later drawing.
	 */
	private static void drawWhiteString(String text, int x, int y,
			int anchor, Graphics g) {

		g.setColor(0xFFFFFF);
		g.drawString(text, x, y, anchor);
	}

	/**
	 * Black shadow 2 pixels down-right, the text in outlineColor at four 1-pixel offsets, then
	 * textColor on top; the title passes white then black, giving black text ringed in white.
	 */
	private static void drawOutlinedString(Graphics g, int outlineColor,
			int textColor, String text, int x, int y, int align) {
		g.setColor(0);
		g.drawString(text, x + 2, y + 2, align);
		g.setColor(outlineColor);
		g.drawString(text, x - 1, y, align);
		g.drawString(text, x + 1, y, align);
		g.drawString(text, x, y - 1, align);
		g.drawString(text, x, y + 1, align);
		g.setColor(textColor);
		g.drawString(text, x, y, align);
	}

	/**
	 * Writes bestScore as one int into record 1, replacing it or adding it to an empty store;
	 * errors only print.
	 */
	private void saveScore() {
		try {
			RecordStore rs = RecordStore.openRecordStore("dycxj", true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeInt(bestScore);
			byte[] data = baos.toByteArray();
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
			baos.close();
			rs.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Can't save Role RMS");
		}
	}

	/**
	 * Static accessors that take the canvas give other classes of the package read access to
	 * private fields. The array getters return the canvas's own arrays, so writes through them
	 * change its tables.
	 */
	static int getLevel(GameCanvas gameCanvas) {
		return gameCanvas.level;
	}

	static int getScreenWidth(GameCanvas gameCanvas) {
		return gameCanvas.screenWidth;
	}

	static int[] getBossFrameWidths(GameCanvas gameCanvas) {
		return gameCanvas.bossFrameWidths;
	}

	static int[] getBossFrameHeights(GameCanvas gameCanvas) {
		return gameCanvas.bossFrameHeights;
	}

	static int getScreenHeight(GameCanvas gameCanvas) {
		return gameCanvas.height;
	}

	static Random getRandom(GameCanvas gameCanvas) {
		return gameCanvas.random;
	}

	static int[] getCircleX(GameCanvas gameCanvas) {
		return gameCanvas.circleX;
	}

	static int[] getCircleY(GameCanvas gameCanvas) {
		return gameCanvas.circleY;
	}

	/**
	 * Null before the handover and after the boss ends.
	 */
	static Sprite getBoss(GameCanvas gameCanvas) {
		return gameCanvas.boss;
	}

	/**
	 * Keeps the passed array itself, so later writes by the caller show through getAimVector.
	 */
	static void setAimVector(GameCanvas gameCanvas, int[] aimVector) {
		gameCanvas.aimVector = aimVector;
	}

	static int[] getAimVector(GameCanvas gameCanvas) {
		return gameCanvas.aimVector;
	}

	static int getPlayerX(GameCanvas gameCanvas) {
		return gameCanvas.playerX;
	}
}
