/*
 * Checks the rules of level 2 play on one shared game: automatic fire, side shots and the laser,
 * aimed enemy shots, and a lost life with the respawn. It also covers kill scores and pickups,
 * bombs, the HUD, enemy slot reuse and the scroll wrap. enemyAlive and enemyKinds hold the
 * player's shots, active and enemyType the enemies, bulletActive the enemy shots and fxActive the
 * items.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 5: play in the shooting stages, on one game at level 2. */
public class StageTest {

   /**
    * Runs once for the class, so every test plays on in the same game and puts back fields the
    * others read.
    */
   @BeforeClass
   public static void levelTwo() throws Exception {
      Game.menu();
      Game.play(2);
      Game.until("the player in place", () -> Game.i("bonusCount") == 0);
   }

   @Before
   public void safe() {
      // Before each test the player is kept from being hit and put back at x 104, active, with 5
      // lives.
      Game.set("fireTimer", 1000000);
      Game.set("playerX", 104);
      Game.set("playerActive", true);
      Game.set("lives", 5);
   }

   @Test
   public void automaticFireFollowsWeaponTypeAndLevelWithSideShotsAndTheLaser() throws Exception {
      // Each row is {bossType, weaponLevel, shot kind, count}: type 0 fires as many kind-0 shots
      // as its level, type 1 one kind-1 shot more than its level.
      int[][] volleys = {{0, 1, 0, 1}, {0, 2, 0, 2}, {0, 3, 0, 3}, {0, 4, 0, 4}, {1, 1, 1, 2}, {1, 2, 1, 3}, {1, 3, 1, 4}, {1, 4, 1, 5}};
      Game.set("sideShotTimer", 1000000);
      for (int[] volley : volleys) {
         // fireCooldown stays high while settings change and old shots clear; set to 0, the next
         // volley shows as it turning positive.
         Game.set("fireCooldown", 1000000);
         Game.set("bossType", volley[0]);
         Game.set("weaponLevel", volley[1]);
         clear("enemyAlive");
         clear("active");
         Game.set("fireCooldown", 0);
         Game.until("a volley", () -> Game.i("fireCooldown") > 0);
         assertEquals(volley[3], shots(volley[2]));
      }
      clear("enemyAlive");
      // sideShotTimer 1 runs out on the next tick; firing resets it to 20 and puts up two kind-10
      // shots.
      Game.set("sideShotTimer", 1);
      Game.until("the side shots", () -> Game.i("sideShotTimer") == 20);
      assertEquals(2, shots(10));

      clear("enemyAlive");
      // bossType 2 is the laser: laserLength grows to heroY + 40 and no kind-0 or kind-1 shot
      // flies.
      Game.set("bossType", 2);
      Game.set("laserLength", 0);
      Game.until("the laser", () -> Game.i("laserLength") == Game.i("heroY") + 40);
      assertEquals(0, shots(0) + shots(1));
      // An enemy with 10 hit points in the laser's column, x 104, must be destroyed by it.
      Game.enemy(19, 2, 104, 60, 10, 0);
      Game.until("the laser to destroy it", () -> !((boolean[]) Game.get("active"))[19]);
      Game.set("bossType", 0);
      Game.set("weaponLevel", 1);
   }

   @Test
   public void enemiesFireAimedShotsOnTheirAge() throws Exception {
      int x = Game.i("playerX");
      int y = Game.i("heroY");
      clear("active");
      clear("bulletActive");
      // Types 2, 6 and 9 start at ages 24, 34 and 29 at offsets from the player that aimed()
      // matches to one shot velocity each.
      Game.enemy(17, 2, x + 30, y - 90, 1000, 24);
      Game.enemy(18, 6, x - 90, y + 9 - 30, 1000, 34);
      Game.enemy(19, 9, x + 40, y + 9 - 40, 1000, 29);
      Game.until("three aimed shots", () -> aimed() == 3);
      clear("active");
      clear("bulletActive");
   }

   @Test
   public void aHitCostsALifeAndResetsTheWeaponsThenThePlayerRespawnsFromBelow() throws Exception {
      // A hit must drop lives to 4 and weaponLevel from 3 to 1, and refill the empty bomb queue as
      // {0, 1, 2}.
      Game.set("weaponLevel", 3);
      Game.set("bombQueue", new int[] {-1, -1, -1});
      Game.set("fireTimer", 0);
      Game.set("bonusCount", 0);
      clear("bulletActive");
      Game.shotOnPlayer();
      Game.until("the hit", () -> !Game.b("playerActive"));
      assertEquals(4, Game.i("lives"));
      assertEquals(1, Game.i("weaponLevel"));
      assertArrayEquals(new int[] {0, 1, 2}, (int[]) Game.get("bombQueue"));
      // The player returns below the screen with fireTimer above 50, then rises until bonusCount
      // is 0, stopping at heroY 152.
      Game.until("the respawn", () -> Game.b("playerActive"));
      assertTrue(Game.i("heroY") > 190);
      assertTrue(Game.i("fireTimer") > 50);
      Game.until("the rise", () -> Game.i("bonusCount") == 0);
      assertEquals(152, Game.i("heroY"));
   }

   @Test
   public void destroyedEnemiesScoreAndDropTheirItemsAndPickupsApplyThem() throws Exception {
      Game.set("weaponLevel", 3);
      Game.set("bombLevel", 3);
      Game.set("bombQueue", new int[] {0, -1, -1});
      clear("fxActive");
      int score = Game.i("score");
      // One hit point and 100 points: the kill must add exactly 100 and leave one item, of type 0.
      Game.enemy(19, 2, 104, 60, 1, 0);
      ((int[]) Game.get("points"))[19] = 100;
      Game.until("the kill", () -> Game.i("score") == score + 100);
      assertEquals(1, Game.count((boolean[]) Game.get("fxActive")));
      assertEquals(0, ((int[]) Game.get("fxType"))[0]);
      Game.set("playerX", 10);
      // Each row is {fxType, frame offset, level, points}. Type 0 raises weaponLevel from 3 to 4,
      // and at 4 gives 1000 points instead. Type 1 sets bossType 1 for 500. Type 4 leaves
      // bombLevel at 3, gives 500 and queues a 2.
      int[][] pickups = {{0, 0, 4, 0}, {0, 0, 4, 1000}, {1, 60, 1, 500}, {4, 85, 3, 500}};
      for (int[] pickup : pickups) {
         int before = Game.i("score");
         ((int[]) Game.get("fxType"))[1] = pickup[0];
         ((int[]) Game.get("fxX"))[1] = Game.i("playerX");
         ((int[]) Game.get("fxY"))[1] = Game.i("heroY");
         Game.set("frame", 150 * 100 + pickup[1]);
         ((boolean[]) Game.get("fxActive"))[1] = true;
         Game.until("the pickup", () -> !((boolean[]) Game.get("fxActive"))[1]);
         assertEquals(pickup[3], Game.i("score") - before);
         assertEquals(pickup[2], Game.i(pickup[0] == 0 ? "weaponLevel" : pickup[0] == 1 ? "bossType" : "bombLevel"));
      }
      assertArrayEquals(new int[] {0, 2, -1}, (int[]) Game.get("bombQueue"));
      Game.set("bossType", 0);
   }

   @Test
   public void bombsOnKeyZeroFireTheQueuedPatternsAndTheQueueShifts() throws Exception {
      Game.set("bombLevel", 3);
      Game.set("bombQueue", new int[] {0, 1, 2});
      // Each row is {shot kind, count}: with queue {0, 1, 2}, key 48 fires five kind-3, five
      // kind-4, then one kind-5 shot, each press lowering bombLevel and setting bombPattern.
      int[][] bombs = {{3, 5}, {4, 5}, {5, 1}};
      for (int k = 0; k < bombs.length; k++) {
         clear("enemyAlive");
         Game.set("fireCooldown", 1000000);
         Game.set("sideShotTimer", 1000000);
         Game.press(48);
         assertEquals(bombs[k][1], shots(bombs[k][0]));
         assertEquals(2 - k, Game.i("bombLevel"));
         assertEquals(k, Game.i("bombPattern"));
      }
      assertArrayEquals(new int[] {-1, -1, -1}, (int[]) Game.get("bombQueue"));
      // With the queue empty key 48 fires no shot, but a pixel of 0x4cb6ff must show at one of
      // three points.
      clear("enemyAlive");
      Game.press(48);
      assertEquals(0, Game.count((boolean[]) Game.get("enemyAlive")));
      Game.until("the flash", () -> {
         Image shot = Game.paint();
         return Game.rgb(shot, 150, 60) == 0x4cb6ff || Game.rgb(shot, 5, 100) == 0x4cb6ff || Game.rgb(shot, 200, 120) == 0x4cb6ff;
      });

      // A type-4 item with bombLevel 1 and queue {2, 0, 1} shifts the queue to {0, 1, 1} and
      // raises bombLevel to 2.
      Game.set("bombLevel", 1);
      Game.set("bombQueue", new int[] {2, 0, 1});
      Game.set("frame", 120 * 100 + 45);
      ((int[]) Game.get("fxType"))[2] = 4;
      ((int[]) Game.get("fxX"))[2] = Game.i("playerX");
      ((int[]) Game.get("fxY"))[2] = Game.i("heroY");
      ((boolean[]) Game.get("fxActive"))[2] = true;
      Game.until("the pickup", () -> !((boolean[]) Game.get("fxActive"))[2]);
      assertArrayEquals(new int[] {0, 1, 1}, (int[]) Game.get("bombQueue"));
      assertEquals(2, Game.i("bombLevel"));
      Game.set("fireCooldown", 0);
      Game.set("sideShotTimer", 0);
   }

   @Test
   public void theHudShowsLivesWeaponLevelAndTheBombQueue() throws Exception {
      Game.set("weaponLevel", 3);
      Game.set("bombLevel", 2);
      Game.set("bombQueue", new int[] {0, 2, 1});
      // Level 2's blade slides down over the screen once cloudTier passes 1; start it above the HUD.
      Game.set("cloudOffset", 0);
      Image shot = Game.paint();
      assertEquals(0x3cc85a, Game.rgb(shot, 8, 200));
      // With weaponLevel 3, the first three of four squares at y 170, 11 pixels apart from x 7,
      // are lit.
      for (int k = 0; k < 4; k++) {
         assertEquals(k < 3 ? 0xfae650 : 0x32283c, Game.rgb(shot, 7 + 11 * k, 170));
      }
      assertEquals(0x8c3ce6, Game.rgb(shot, 170, 190));
      assertEquals(0x3c8ce6, Game.rgb(shot, 195, 190));
      Game.set("bombQueue", new int[] {0, -1, -1});
      assertEquals(0x465aa0, Game.rgb(Game.paint(), 170, 190));
   }

   @Test
   public void aReleasedSlotIsTakenAgainOnlyOnceItsExplosionHasPlayed() throws Exception {
      Game.set("fireCooldown", 1000000);
      // fireCooldown stays high and slots 1 to 18 are filled, so the wave can take only slot 0 or
      // slot 19.
      for (int k = 1; k < 19; k++) {
         Game.enemy(k, 7, 10 + 10 * k, 20, 8000, 0);
      }
      Game.enemy(0, 0, 100, 40, 0, 0);
      ((boolean[]) Game.get("active"))[0] = false;
      ((int[]) Game.get("explosionTimer"))[0] = 0;
      ((boolean[]) Game.get("active"))[19] = false;
      ((int[]) Game.get("enemyType"))[19] = 0;
      ((int[]) Game.get("explosionTimer"))[19] = 99;
      Game.set("cloudTier", 0);
      Game.set("frame", 30 * 100 - 1);
      Game.until("the wave", () -> Game.i("cloudTier") == 1);
      // The wave takes slot 19, released with explosionTimer 99, but passes over slot 0, whose
      // explosion is still playing.
      assertEquals(7, ((int[]) Game.get("enemyType"))[19]);
      assertEquals(0, ((int[]) Game.get("enemyType"))[0]);
      Game.until("the explosion", () -> ((int[]) Game.get("explosionTimer"))[0] >= 18);
      // Once slot 0's timer reaches 18 the next wave takes it, and a taken slot holds 99 again.
      Game.set("cloudTier", 20);
      Game.until("the next wave", () -> Game.i("cloudTier") == 21);
      assertEquals(7, ((int[]) Game.get("enemyType"))[0]);
      assertEquals(99, ((int[]) Game.get("explosionTimer"))[0]);
      clear("active");
      Game.set("fireCooldown", 0);
   }

   @Test
   public void theScrollLayersWrapAt440WhateverTheirStep() throws Exception {
      String[] layers = {"bgScroll2", "bgScroll4", "bgScroll5"};
      for (String layer : layers) {
         Game.set(layer, 0);
      }
      int tier = Game.i("cloudTier");
      // At cloudTier 14, over 160 ticks, each layer must stay below 440 + 14.
      Game.set("cloudTier", 14);
      Game.ticks(160);
      for (String layer : layers) {
         assertTrue(layer + " " + Game.i(layer), Game.i(layer) < 440 + 14);
      }
      Game.set("cloudTier", tier);
   }

   /** Counts the flying enemy shots aimed by type 2 (-12, 36), type 6 (36, 40) and type 9 (-36, 50) from where enemiesFireAimedShotsOnTheirAge puts them. */
   static int aimed() {
      int[] dx = (int[]) Game.get("bulletDX");
      int[] dy = (int[]) Game.get("bulletDY");
      boolean[] flying = (boolean[]) Game.get("bulletActive");
      int found = 0;
      for (int k = 0; k < flying.length; k++) {
         if (flying[k] && (dx[k] == -12 && dy[k] == 36 || dx[k] == 36 && dy[k] == 40 || dx[k] == -36 && dy[k] == 50)) {
            found++;
         }
      }
      return found;
   }

   static int shots(int kind) {
      boolean[] alive = (boolean[]) Game.get("enemyAlive");
      int[] kinds = (int[]) Game.get("enemyKinds");
      int n = 0;
      for (int k = 0; k < alive.length; k++) {
         if (alive[k] && kinds[k] == kind) {
            n++;
         }
      }
      return n;
   }

   static void clear(String name) {
      boolean[] flags = (boolean[]) Game.get(name);
      for (int k = 0; k < flags.length; k++) {
         flags[k] = false;
      }
   }
}
