import com.nokia.mid.ui.FullCanvas;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The game screen and its fixed-rate loop: run() advances the current state once per 40 ms tick,
 * with state 8 holding all in-stage play.
 */
public final class GameCanvas extends FullCanvas implements Runnable {
  private GameMidlet  midlet;
  private Thread      gameThread;
  private Random      random;
  private Sprite      enemy;
  private Sprite      boss;
  private boolean     running = true;
  private int         state = 0;
  private int         timer = 0;
  private int         frame = 0;
  private int         counter = 0;
  private final int   screenWidth;
  private final int   height;
  private int         frame2 = 0;
  private boolean     levelStarted = false;
  private int         bombTimer;
  private final int[] circleX;
  private final int[] cells;
  private int         animFrame;
  private static Image backgroundImage;
  private int         combo;
  private int         playerX;
  private int         heroY;
  private int[]       bulletX2;
  private int[]       bulletY2;
  private int         maxSpeed;
  private boolean     playerActive;
  private int         effectFrame;
  private int         bonusCount;
  private int         lives;
  private int         bombLevel;
  private int         score;
  private int         fireTimer;
  private int         bossType;
  private int         weaponLevel;
  private int[]       enemyKind;
  private int[]       enemyX;
  private int[]       enemyY;
  private int[]       enemyDX;
  private int[]       enemyDY;
  private int[]       enemyKinds;
  private int         bulletCount;
  private int         bulletX;
  private int         bulletY;
  private int         bgScroll1;
  private int         bgScroll2;
  private int         bgScroll3;
  private int         bgScroll4;
  private int         bgScroll5;
  private boolean     moveUp;
  private boolean     moveDown;
  private boolean     moveLeft;
  private boolean     moveRight;
  private boolean[]   active;
  private int[]       enemyType;
  private int[]       enemyX2;
  private int[]       enemyY2;
  private int[]       age;
  private boolean[]   bulletActive;
  private int[]       bulletKind;
  private int[]       bulletPosX;
  private int[]       bulletPosY;
  private int[]       bulletDX;
  private int[]       bulletDY;
  private int[]       aimVector;
  private boolean[]   fxActive;
  private int[]       fxType;
  private int[]       fxX;
  private int[]       fxY;
  private int[]       fxLife;
  private int[]       projectileDX;
  private int[]       projectileDY;
  private int[]       fxFrame;
  private int         comboTimer;
  private int         barValue;
  private int         barValue2;
  private int         blinkTimer;
  private static Image bossImage;
  private static Image logoFrame1;
  private static Image cpImage;
  private int          level;
  private boolean      dialogOpen;
  private boolean      confirmOpen;
  private int[]        rankings;
  private int          cloudTier;
  private boolean      inputLocked;
  private boolean      bossQueued;
  private int          endDelay;
  private boolean      isNewRecord;
  private boolean      alertShown;
  boolean alive;
  private int          bonusScore;
  private int          aimOffset;

  public final void run() {
    // At 40 ms per tick this is 25 ticks per second; tick counts in this loop map to time only
    // while a tick's work fits in 40 ms.
    long frameDelay = 40L;
    long waitStart = 0L;
    long waitEnd = 0L;
    long spare = 0L;

    while (alive) {
      waitStart = System.currentTimeMillis();
      Thread.yield();

      // When running is false, no state advances, but the screen is still repainted every tick.
      if (running) {
        switch (state) {
          case 1:
            comboTimer++;
            // From tick 201 to 260 the images are dropped and loadStageImages runs on every tick,
            // 60 calls in all. barValue2 counts those ticks and is reset before state 2.
            if (comboTimer > 200) {
              bossImage = null;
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
            if (confirmOpen) {
              setState(16);
            }
            break;
          case 8:
            // While combo is between 1 and 19, every even value clears all 100 bullet slots and
            // aimOffset grows by 15 per tick; from 20 on, aimOffset is 0. combo increases only
            // while it is already positive, and only outside level 1.
            if (combo > 0 && combo < 20) {
              if (combo % 2 == 0) {
                // The bound of 100 matches the bullet loop below; bulletActive must hold at least
                // 100 entries.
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
            if (bgScroll2 == 440) {
              bgScroll2 = 0;
            } else {
              bgScroll2 += 3;
            }
            // Steps of 4 hit 440 exactly, since 440 is a multiple of 4.
            if (bgScroll3 == 440) {
              bgScroll3 = 0;
            } else {
              bgScroll3 += 4;
            }
            if (bgScroll4 == 440) {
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
              // The else pairs only with the tier-13 test, so the increments add up, and tiers 13
              // and below also get +1. Example: tier 12 gives 2+3+4+1 = 10 px per tick, tier 14
              // gives 2+3+4+5 = 14.
              if (cloudTier > 13) {
                bgScroll4 += 5;
              } else {
                bgScroll4++;
              }
            }
            if (bgScroll5 == 440) {
              bgScroll5 = 0;
            } else {
              bgScroll5 += 3;
            }
            // Level 1 skips player firing and enemy movement; only respawn and its timers run.
            if (level != 1) {
              // A lost player returns once effectFrame reaches 40, if lives remain. It enters from
              // 20 px below the screen at mid width, with bombLevel 3 and fireTimer 60.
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
              // bulletCount is the fire cooldown: when reset to 5 it fires every 6th tick, and
              // when reset to 4 every 5th. bossType 0 with weaponLevel outside 1 to 4 leaves it
              // negative, so the switch runs again every tick. bossType 2 spawns nothing here; it
              // sets bulletY every 2nd tick.
              bulletCount--;
              if (bulletCount < 0) {
                switch (bossType) {
                  case 0:
                    switch (weaponLevel) {
                      case 1:
                        spawnSpriteAt(0, 0, -80, playerX, heroY - 16);
                        bulletCount = 5;
                        break;
                      case 2:
                        spawnSpriteAt(0, 0, -80, playerX - 5, heroY - 16);
                        spawnSpriteAt(0, 0, -80, playerX + 5, heroY - 16);
                        bulletCount = 5;
                        break;
                      case 3:
                        spawnSpriteAt(0, 0, -80, playerX, heroY - 16);
                        spawnSpriteAt(0, 0, -80, playerX - 10, heroY - 13);
                        spawnSpriteAt(0, 0, -80, playerX + 10, heroY - 13);
                        bulletCount = 5;
                        break;
                      case 4:
                        spawnSpriteAt(0, 0, -80, playerX - 5, heroY - 16);
                        spawnSpriteAt(0, 0, -80, playerX - 15, heroY - 14);
                        spawnSpriteAt(0, 0, -80, playerX + 5, heroY - 16);
                        spawnSpriteAt(0, 0, -80, playerX + 15, heroY - 14);
                        bulletCount = 4;
                    }
                    break;
                  case 1:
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
                    bulletCount = 5;
                    break;
                  case 2:
                    bulletY = heroY + 40;
                    bulletCount = 1;
                }
              }
              // Side shots fire every 20 ticks (0.8 s): bulletX is reset to 20 and fires on the
              // tick it reaches 0.
              if (bulletX > 0) {
                bulletX--;
              }
              if (bulletX == 0) {
                bulletX2[0] = playerX + 8;
                bulletY2[0] = heroY + 4;
                bulletX2[1] = playerX - 8;
                bulletY2[1] = heroY + 8;
                spawnSpriteAt(10, 0, -60, bulletX2[0], bulletY2[0]);
                spawnSpriteAt(10, 0, -60, bulletX2[1], bulletY2[1]);
                bulletX = 20;
              }
              // The loop bound comes from enemyKind, but enemyKinds and the position and velocity
              // arrays are indexed too, so they must be at least as long.
              for (int i = 0; i < enemyKind.length; i++) {
                if (enemyKinds[i] == 3) {
                  // Kind 3 flips horizontal direction whenever combo is a multiple of 8; while
                  // combo is 0 that holds on every tick.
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
            // Respawn sets bonusCount to 20 and the same tick decrements it, so the player rises 4
            // px on 19 ticks, from height + 20 to height - 56. The movement keys are ignored until
            // it reaches 0.
            if (bonusCount > 0) {
              heroY -= 4;
            }
            if (playerActive && bonusCount <= 0) {
              if (moveUp) {
                // The clamp acts only once the position is at or past the bound, so one step can
                // overshoot by up to maxSpeed - 1 before the next tick pulls it back to 7. The
                // same holds for height - 7, 3 and screenWidth - 3 below.
                if (heroY <= 7) {
                  heroY = 7;
                } else {
                  heroY -= maxSpeed;
                }
              }
              if (moveDown) {
                if (heroY >= height - 7) {
                  heroY = height - 7;
                } else {
                  heroY += maxSpeed;
                }
              }
              if (moveLeft) {
                if (playerX <= 3) {
                  playerX = 3;
                } else {
                  playerX -= 7;
                }
              }
              if (moveRight) {
                if (playerX >= screenWidth - 3) {
                  playerX = screenWidth - 3;
                } else {
                  playerX += 7;
                }
              }
            }
            // During the stage-end countdown the player flies off the top at 12 px per tick until
            // counter drops below 4.
            if (isNewRecord && counter >= 4) {
              heroY -= 12;
            }
            // The wave script advances once every 30 ticks (1.2 s at 25 ticks per second). The
            // first pass only loads the table and sets dialogOpen; each later pass plays one entry
            // and moves cloudTier on.
            if (frame % 30 == 0) {
              if (!dialogOpen) {
                // load the wave script of the current level
                switch (level) {
                  case 1:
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
                  // Levels outside 1 to 5 get no script. dialogOpen stays false, so no entry is
                  // ever read.
                  default:
                    rankings = null;
                }
              } else {
                // Entries with no case, including 0, spawn nothing and act as pauses. cloudTier
                // also sets the bgScroll4 speed, so the background speeds up as the script
                // advances.
                switch (rankings[cloudTier]) {
                  case 1:
                    spawnEnemy(1, -15, height / 5, 3, 1);
                    spawnEnemy(1, -35, height / 5, 3, 2);
                    spawnEnemy(1, -55, height / 5, 3, 3);
                    break;
                  case 2:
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
                    spawnEnemy(4, screenWidth / 2, -30, 2, 4);
                    break;
                  case 16:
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
                // every 30 ticks. While boss is null and isNewRecord is false this only sets
                // inputLocked, which the block after updateEntities uses to move enemy into boss.
                // After that, only level 1 leaves for state 12 from here.
                if (cloudTier >= rankings.length - 1) {
                  if (boss == null && !isNewRecord) {
                    inputLocked = true;
                  } else {
                    if (level == 1) {
                      inputLocked = false;
                      isNewRecord = true;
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
            updateEntities();
            for (int i = 0; i < active.length; i++) {
              if (active[i]) {
                age[i]++;
                // Enemy fire is timed by age in ticks. Repeating shooters first fire at the first
                // multiple of their period past the minimum: type 4 at age 40, 6 at 35, 14 at 60,
                // 15 at 30. Types 2, 9 and 13 fire once, at ages 25, 30 and 60.
                switch (enemyType[i]) {
                  case 2:
                    if (age[i] == 25) {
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
                      // Only the horizontal part of the aim is used; the vertical speed is fixed
                      // at 40, which is 4 px per tick.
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
            for (int i = 0; i < 100; i++) {
              if (bulletActive[i]) {
                if (bulletKind[i] == 2) {
                  // Bullet positions are kept in tenths of a pixel, hence the division by 10; a
                  // velocity of 35 moves 3.5 px per tick. Kind 2 reverses its horizontal velocity
                  // at either side edge.
                  if (bulletPosX[i] / 10 <= 0 ||
                      bulletPosX[i] / 10 >= screenWidth) {
                    bulletDX[i] = -bulletDX[i];
                  }
                }
                // Kind 4 turns toward the player once it reaches the bottom edge, and re-aims
                // every tick while it stays at or below it.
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
            // bossQueued makes the enemy-to-boss hand-off happen once; after boss is cleared at
            // age 40 it is not refilled from enemy.
            if (inputLocked && boss == null && !isNewRecord) {
              if (!bossQueued) {
                boss = enemy;
                enemy = null;
              }
              bossQueued = true;
            }
            // A boss is dropped once its age reaches 40; the defeat handling below needs it to
            // pass age 39 first to start the stage-end countdown.
            if (boss != null && boss.age >= 40) {
              boss = null;
            }
            if (inputLocked && boss != null) {
              if (boss.cooldown > 0) {
                boss.cooldown--;
              }
              // phase counts up to 50 before the boss starts shooting and moving; after that it
              // changes only by phaseStep, which the cases set at phases 53 and 56.
              if (boss.moving) {
                if (boss.phase < 50) {
                  boss.phase++;
                } else if (boss.phase >= 50) {
                  boss.shooting = true;
                  switch (getBonus(boss.owner)) {
                    case 1:
                      // Each pattern bounces the boss between two x bounds; the speed flips once a
                      // bound is reached or passed.
                      if (boss.posX >= 150) {
                        boss.speed = -1;
                      }
                      if (boss.posX <= 26) {
                        boss.speed = 1;
                      }
                      if (boss.phase == 53) {
                        boss.phaseStep = 2;
                      }
                      if (boss.phase == 56) {
                        boss.phaseStep = -2;
                      }
                      break;
                    case 2:
                      if (boss.posX >= 130) {
                        boss.speed = -1;
                      }
                      if (boss.posX <= 80) {
                        boss.speed = 1;
                      }
                      if (boss.phase == 56) {
                        boss.phaseStep = 0;
                      }
                      break;
                    case 3:
                      if (boss.posX >= 120) {
                        boss.speed = -1;
                      }
                      if (boss.posX <= 60) {
                        boss.speed = 1;
                      }
                      if (boss.phase == 56) {
                        boss.phaseStep = 0;
                      }
                      break;
                    case 4:
                      if (boss.posX >= 120) {
                        boss.speed = -1;
                      }
                      if (boss.posX <= 60) {
                        boss.speed = 1;
                      }
                      if (boss.phase == 53) {
                        boss.phaseStep = 2;
                      }
                      if (boss.phase == 56) {
                        boss.phaseStep = -2;
                      }
                      break;
                    case 5:
                      if (boss.posX >= 120) {
                        boss.speed = -1;
                      }
                      if (boss.posX <= 60) {
                        boss.speed = 1;
                      }
                      if (boss.phase == 53) {
                        boss.phaseStep = 2;
                      }
                      if (boss.phase == 56) {
                        boss.phaseStep = -2;
                      }
                  }
                  // Position and phase change only on every third frame of the owner, so a speed
                  // of 1 is 1 px per 3 ticks.
                  if (boss.owner.frame % 3 == 0) {
                    boss.posX += boss.speed;
                    boss.phase += boss.phaseStep;
                  }
                }
              }
              if (boss.shooting) {
                // frameIndex runs from 0 to frameCount inclusive and then wraps. The level tables
                // below change the animation only inside their windows and leave it as it is
                // between them.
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
              // The done flag limits the score award and the bombTimer setting to the first tick
              // with hp below 0; later ticks only wait for age 39.
              if (boss.hp < 0) {
                Sprite s = boss;
                if (!s.done) {
                  s.moving = false;
                  s.owner.score = s.owner.score + s.points;
                  s.owner.levelStarted = true;
                  s.owner.bombTimer = 40;
                }
                s.done = true;
                // counter = 120 gives 120 ticks (4.8 s) before the isNewRecord block switches to
                // state 12, or to 13 after level 5.
                if (s.age == 39) {
                  s.owner.isNewRecord = true;
                  s.owner.counter = 120;
                }
              }
            }
            // Items step only on even frames. Each direction state holds for 4 steps (8 ticks) and
            // then hands over, cycling 1, 2, 3, 6, 9, 8, 7, 4 and back to 1. A state outside that
            // list lets fxFrame fall to -1, after which the item no longer moves.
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
                // Every step adds 1 px of downward drift on top of projectileDY; in state 8 the
                // net is -2 px per step.
                if (frame % 2 == 0) {
                  fxY[i]++;
                }
              }
            }
            for (int i = 0; i < fxActive.length; i++) {
              // The pickup box reaches 14 px either side of the player horizontally and 18 px
              // vertically. Any pickup sets fireTimer to 30.
              if (playerActive && fxActive[i] &&
                  Math.abs(playerX - fxX[i]) <= 14 &&
                  Math.abs(heroY - fxY[i]) <= 18) {
                switch (fxType[i]) {
                  case 0:
                    // weaponLevel caps at 4; further pickups are worth 1000 points instead.
                    if (weaponLevel >= 4) {
                      score += 1000;
                    } else {
                      weaponLevel++;
                    }
                    break;
                  case 1:
                    // The outcome depends on the frame the item is touched: frame % 150 in 0 to 50
                    // gives type 0, 51 to 100 type 1, and 101 to 149 type 2. Each also adds 500.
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
                    // The item given rotates with frame % 120 in thirds of 40 ticks; bombLevel is
                    // capped at 3, and each pickup past that is worth 500 points.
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
              // Items are freed once they are 10 px below the bottom edge.
              if (fxY[i] >= height + 10) {
                fxActive[i] = false;
              }
            }
            // With no lives left, play keeps running for 100 more ticks (4 s) before switching to
            // state 16 and calling releaseStage().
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
            // Collisions are checked after every move of this tick, so they see the final
            // positions.
            checkCollisions();
            // counter counts down only while isNewRecord is set; reaching 0 leaves the stage, for
            // state 13 after level 5.
            if (isNewRecord) {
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
            if (bonusScore > 0) {
              bonusScore--;
            }
            break;
          case 14:
            barValue++;
            levelStarted = false;
            // loadStageBackground runs on each of the first 60 ticks; on tick 61 the game resets
            // and play begins in state 8.
            if (barValue > 0 && barValue <= 60) {
              loadStageBackground();
            }
            if (barValue > 60) {
              resetGame();
              setState(8);
              // The level 2 values are set after resetGame(), so they are the ones in force when
              // play starts.
              if (level == 2) {
                lives = 5;
                bombLevel = 3;
              }
            }
        }
      }
      ((Canvas) this).repaint();
      // Sleeps for the rest of the 40 ms; a tick that ran longer is followed at once by the next
      // one, with no catch-up.
      if ( (waitEnd = System.currentTimeMillis()) - waitStart < frameDelay) {
        try {
          Thread.sleep(frameDelay - (waitEnd - waitStart));
        } catch (Exception exception) {
        }
      }
    }
    // Reached once alive is cleared; the MIDlet is destroyed and closed, and any exception from
    // that is ignored.
    try {
      this.midlet.destroyApp(false);
      ((MIDlet)this.midlet).notifyDestroyed();
      return;
    } catch (Exception exception) {
      return;
    }
  }
}
