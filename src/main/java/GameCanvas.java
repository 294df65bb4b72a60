import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Random;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

// This file is part of the GameCanvas class. It holds the field declarations, the constructor,
// the net and stage image loading, and the state switch that loads each screen's images.
public final class GameCanvas extends FullCanvas implements Runnable {
   private GameMidlet midlet;
   private Thread gameThread;
   private Random random;
   private Sprite enemy;
   private Sprite boss;
   private boolean running = true;
   /**
    * Screen state. setState changes it after handling that screen's images, and loadNetImages sets
    * 1 directly.
    */
   private int state = 0;
   private int timer = 0;
   private int frame = 0;
   private int counter = 0;
   private final int screenWidth;
   private final int height;
   private int frame2 = 0;
   private boolean levelStarted = false;
   private int bombTimer;
   private final int[] circleX;
   private final int[] cells;
   private final int[] pivotX;
   private final int[] pivotY;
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
   private int animFrame;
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
   private static Image[] beamImages = new Image[4];
   private static Image hudImage;
   private static Image bigBombIcon2;
   private static Image explosionImage;
   private static Image aimIcon0;
   private static Image aimIcon1;
   private static Image aimIcon2;
   private static Image laserImage;
   private int combo;
   private int playerX;
   private int heroY;
   private int[] bulletX2;
   private int[] bulletY2;
   private int maxSpeed;
   private boolean playerActive;
   private int effectFrame;
   private int bonusCount;
   private int lives;
   private int bombLevel;
   private int score;
   private int bestScore;
   private int fireTimer;
   private int bossType;
   private int weaponLevel;
   private int[] enemyKind;
   private int[] enemyX;
   private int[] enemyY;
   private int[] enemyDX;
   private int[] enemyDY;
   private boolean[] enemyAlive;
   private int[] enemyKinds;
   private int bulletCount;
   private int bulletX;
   private int bulletY;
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
   /**
    * Static image fields and tables are shared by every GameCanvas instance.
    */
   private static Image[] enemyImages = new Image[18];
   private static Image bombPlayerImage;
   private static Image cursorImage;
   private boolean[] active;
   private int[] enemyType;
   private int[] enemyX2;
   private int[] enemyY2;
   private int[] slotKind;
   private int[] dx;
   private int[] dy;
   private int[] enemyWidth;
   private int[] enemyHeight;
   private int[] hp;
   private int[] points;
   private int[] drawMode;
   private int[] enemyHealth;
   private int[] age;
   private Image[] enemyShotImages;
   private boolean[] bulletActive;
   private int[] bulletKind;
   private int[] bulletPosX;
   private int[] bulletPosY;
   private int[] bulletDX;
   private int[] bulletDY;
   private int[] aimVector;
   private boolean[] fxActive;
   private static Image backgroundImage2;
   private static Image backgroundImage22;
   private static Image ammoIcon;
   private int[] fxType;
   private int[] fxX;
   private int[] fxY;
   private int[] fxLife;
   private int[] projectileDX;
   private int[] projectileDY;
   private int[] fxFrame;
   private static Image bossBombImage;
   private int comboTimer;
   private int barValue;
   private int barValue2;
   private int blinkTimer;
   private static Image bossImage;
   private static Image logoFrame1;
   private static Image cpImage;
   private static Image pressFrame0;
   private static Image pressFrame1;
   private int level = 1;
   private boolean dialogOpen;
   private boolean confirmOpen;
   private int[] rankings;
   private int cloudTier;
   private boolean inputLocked;
   private boolean bossQueued;
   private int endDelay;
   private boolean isNewRecord;
   private boolean isTouchMode;
   private boolean alertShown;
   boolean ready;
   private int pendingState;
   private final int[] cheatCode;
   private int cheatIndex;
   private boolean bossMode;
   private int bonusScore;
   private int aimDirection;
   private int enemyTotal;
   private int animTicks;
   private int animCycle;
   private int aimOffset;
   private int[] aimState;

   public GameCanvas(GameMidlet midlet) {
      // This 40-entry table holds values in -10..10. Indices 8 and 24 are not assigned and stay 0
      // by default.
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
      // This 40-entry table holds values in -10..10. Indices 0, 16 and 32 are not assigned and
      // stay 0 by default.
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
      this.cells = cellsInit;
      // pivotX, pivotY, hitHalfWidths and hitHalfHeights are six-entry tables. In each, entries 0
      // and 1 stay 0, and entries 3 and 5 hold the same values.
      int[] pivotXInit = new int[6];
      pivotXInit[2] = 60;
      pivotXInit[3] = 118;
      pivotXInit[4] = 120;
      pivotXInit[5] = 118;
      this.pivotX = pivotXInit;
      int[] pivotYInit = new int[6];
      pivotYInit[2] = 122;
      pivotYInit[3] = 66;
      pivotYInit[4] = 72;
      pivotYInit[5] = 66;
      this.pivotY = pivotYInit;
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
      this.bulletX2 = new int[2];
      this.bulletY2 = new int[2];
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
      // The 60-slot enemy arrays are parallel. loadNetImages walks enemyDX and enemyDY by
      // enemyKind.length, so their lengths must stay equal.
      this.enemyKind = new int[60];
      this.enemyX = new int[60];
      this.enemyY = new int[60];
      this.enemyDX = new int[60];
      this.enemyDY = new int[60];
      this.enemyAlive = new boolean[60];
      this.enemyKinds = new int[60];
      this.gameOver = false;
      this.downPressed = false;
      this.bossActive = false;
      this.moveRight = false;
      // The 20-slot arrays are parallel. loadNetImages fills enemyHealth with the literal bound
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
      this.enemyHealth = new int[20];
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
      this.isNewRecord = false;
      this.isTouchMode = false;
      this.alertShown = false;
      this.ready = true;
      this.pendingState = 0;
      // This 11-entry sequence leaves entries 0 and 10 at 0. cheatIndex starts at 0.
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
      this.aimDirection = 0;
      this.enemyTotal = 0;
      this.animTicks = 0;
      this.animCycle = 0;
      this.aimOffset = 0;
      this.aimState = new int[3];
      GameCanvas canvas = this;

      // Load the saved best score from the record store, if any
      try {
         RecordStore store;
         // Opening with create set to true makes an empty store if none exists, so a first run
         // finds zero records and bestScore stays 0. Only the first int of record 1 is read.
         if ((store = RecordStore.openRecordStore("dycxj", true)).getNumRecords() > 0) {
            ByteArrayInputStream stream = new ByteArrayInputStream(store.getRecord(1));
            DataInputStream stream1 = new DataInputStream(stream);
            canvas.bestScore = stream1.readInt();
            stream1.close();
            stream.close();
         }

         store.closeRecordStore();
      } catch (Exception e) {
         System.out.println("Can't load Role RMS");
      }

      // screenWidth and height are fixed at 208, not read from the canvas size.
      this.screenWidth = 208;
      this.height = 208;
      this.midlet = midlet;
      this.gameThread = null;
      this.random = new Random();
      this.playerX = this.screenWidth / 2;
      // / binds tighter than <<, so this is (208 / 5) << 2 = 41 * 4 = 164.
      this.heroY = this.height / 5 << 2;
      this.loadNetImages();
      // The thread starts last, so run() begins with every field set, including state 1 from
      // loadNetImages.
      this.gameThread = new Thread(this);
      this.gameThread.start();
   }

   private void loadNetImages() {
      // Sets state directly instead of through setState, so none of setState's image freeing or
      // loading runs for state 1.
      this.state = 1;

      // The loop bound is enemyKind.length, so enemyDX and enemyDY must be at least as long. All
      // three are 60 in the constructor.
      for (int i = 0; i < this.enemyKind.length; i++) {
         this.enemyDX[i] = 0;
         this.enemyDY[i] = -24;
      }

      // The bound 20 is a literal and must match the 20-slot arrays such as enemyHealth.
      for (int i = 0; i < 20; i++) {
         this.enemyHealth[i] = 99;
      }

      try {
         // Images are static and loaded only when null. They persist across GameCanvas instances,
         // and a later call reloads nothing already present.
         if (bossImage == null) {
            bossImage = Image.createImage("/net.png");
         }

         if (logoFrame1 == null) {
            logoFrame1 = Image.createImage("/sp.png");
         }

         if (cpImage == null) {
            cpImage = Image.createImage("/cp.png");
         }

         // Returning early skips only the hpBarImage load, since the other three are handled
         // above. A failed load skips every load after it in this block.
         if (hpBarImage != null) {
            return;
         }

         hpBarImage = Image.createImage("/loading2.png");
      } catch (Exception e) {
         System.out.println("no photo of net||sp");
      }
   }

   private void setState(int state) {
      switch (state) {
         case 2:
            // Drops the stage-clear images and requests a collection, so their memory can be
            // reclaimed before the title images load.
            clearedImage = null;
            clearedTextImage = null;
            System.gc();

            // A failed createImage is swallowed, and the rest of the block is skipped, leaving
            // those images null. Every try block in this switch behaves the same way.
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
         case 8:
            // Entering play drops every menu image and hpBarImage, so their memory can be
            // reclaimed before the stage images load.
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
                  // The stage image name comes from level; for example, level 2 loads
                  // "/stage2.png". Because it loads only when null, a new level gets a new
                  // background only after backgroundImage has been cleared, as case 16 does.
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
               // frame / 24 is integer division, and the bands cover every value, so exactly one
               // branch runs. For example, frame 500 gives 20, which sets bossType 1. Here lives
               // is assigned, not incremented, so any earlier count is replaced by 5 or 6.
               if (this.frame / 24 < 15) {
                  this.lives = 5;
               } else if (this.frame / 24 >= 15 && this.frame / 24 <= 20) {
                  this.bossType = 1;
                  this.lives = 5;
               } else if (this.frame / 24 >= 21 && this.frame / 24 <= 25) {
                  this.weaponLevel = 2;
                  this.lives = 5;
               } else if (this.frame / 24 >= 26 && this.frame / 24 <= 30) {
                  this.aimState[0] = 1;
                  this.lives = 5;
               } else if (this.frame / 24 >= 31) {
                  this.lives = 6;
               }
            }

            // The bands 80-85, 86-90, 91-95 and 96-100 are disjoint, so at most one reward applies
            // per stage. A share below 80 or above 100 grants nothing. Levels 3 and 4 repeat this
            // layout, and only the bossType value differs.
            if (this.level == 2) {
               // The share is computed in fixed point as ((animCycle << 10) * 100 / enemyTotal) >>
               // 10, because shifts bind looser than * and /. Example: animCycle 45 and enemyTotal
               // 50 give 46080 * 100 / 50 = 92160, then 92160 >> 10 = 90. enemyTotal must be
               // nonzero, since int division by zero throws ArithmeticException. An animCycle
               // above 20971 overflows the int product.
               if ((this.animCycle << 10) * 100 / this.enemyTotal >> 10 >= 80
                  && (this.animCycle << 10) * 100 / this.enemyTotal >> 10 <= 85) {
                  this.bossType = 2;
               }

               if ((this.animCycle << 10) * 100 / this.enemyTotal >> 10 >= 86
                  && (this.animCycle << 10) * 100 / this.enemyTotal >> 10 <= 90) {
                  // Raises weaponLevel by one, up to a ceiling of 4. A value outside 1..4 is left
                  // as is.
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
                  // Raises bombLevel by one, up to 3, and sets the matching aimState flag. A
                  // bombLevel of 0 or below restarts at 1, and a value above 3 is left unchanged.
                  if (this.bombLevel <= 0) {
                     this.bombLevel = 1;
                     this.aimState[0] = 1;
                  } else if (this.bombLevel == 1) {
                     this.bombLevel = 2;
                     this.aimState[1] = 1;
                  } else if (this.bombLevel == 2) {
                     this.bombLevel = 3;
                     this.aimState[2] = 1;
                  } else if (this.bombLevel == 3) {
                     this.bombLevel = 3;
                     this.aimState[2] = 1;
                  }
               }

               if ((this.animCycle << 10) * 100 / this.enemyTotal >> 10 >= 96
                  && (this.animCycle << 10) * 100 / this.enemyTotal >> 10 <= 100) {
                  // Unlike level 1, lives is incremented with no upper bound.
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
                     this.aimState[0] = 1;
                  } else if (this.bombLevel == 1) {
                     this.bombLevel = 2;
                     this.aimState[1] = 1;
                  } else if (this.bombLevel == 2) {
                     this.bombLevel = 3;
                     this.aimState[2] = 1;
                  } else if (this.bombLevel == 3) {
                     this.bombLevel = 3;
                     this.aimState[2] = 1;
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
                     this.aimState[0] = 1;
                  } else if (this.bombLevel == 1) {
                     this.bombLevel = 2;
                     this.aimState[1] = 1;
                  } else if (this.bombLevel == 2) {
                     this.bombLevel = 3;
                     this.aimState[2] = 1;
                  } else if (this.bombLevel == 3) {
                     this.bombLevel = 3;
                     this.aimState[2] = 1;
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
         case 14:
            // Resetting animCycle here also zeroes the numerator of the stage-end share computed
            // in case 12.
            this.animTicks = 0;
            this.animCycle = 0;

            try {
               if (hpBarImage == null) {
                  hpBarImage = Image.createImage("/loading2.png");
               }
            } catch (Exception e) {
            }
            break;
         case 16:
            // Leaving play drops the title and stage images, including backgroundImage, so the
            // next case 8 loads the stage image for the current level.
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

      // state is stored after the case has handled its images. A failed image load does not stop
      // the change, and the missed image stays null.
      this.state = state;
   }

}
