/*
 * Follows the level 2 boss from its entry above the screen to the reward screen. On the way it
 * checks the stop at row 50, the turn at the right bound and a ring of 20 shots. It then checks a
 * hit, the defeat and its score, the screen flash, and the stage end with bossType 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 6: the level 2 boss from its entry to the reward screen. */
public class BossFightTest {

   @Test
   public void bossEntersMovesFiresIsShotDownScoresAndTheRewardScreenFollows() throws Exception {
      Game.menu();
      Game.play(2);
      Sprite boss = Game.boss();
      assertTrue(boss.y < 0);
      assertEquals(60, boss.width);
      assertEquals(122, boss.height);

      // One row short of 50, the entry ends within a tick or two; shooting turns true there and y
      // stays at 50.
      boss.y = 45;
      Game.until("the boss's row", () -> boss.shooting);
      assertEquals(50, boss.y);
      boss.x = 128;
      Game.until("the right bound", () -> boss.x >= 130);
      Game.ticks(9);
      assertEquals(-1, boss.speed);
      assertTrue(boss.x < 130);

      // frameIndex 39 with no cooldown makes the next pick the ring: case 1 of setAnimation adds a
      // kind-5 bullet for every second entry of the circle tables.
      boss.frameIndex = 39;
      boss.cooldown = 0;
      Game.until("the ring pattern", () -> boss.cooldown > 0);
      int ring = 0;
      boolean[] flying = (boolean[]) Game.get("bulletActive");
      for (int k = 0; k < flying.length; k++) {
         if (flying[k] && ((int[]) Game.get("bulletKind"))[k] == 5) {
            ring++;
         }
      }
      assertEquals(20, ring);

      int score = Game.i("score");
      int hp = boss.hp;
      Game.set("playerX", boss.x);
      Game.until("a hit", () -> boss.hp < hp);
      // At 3 hit points the next hit takes hp below 0, which damage turns into vulnerable; the
      // defeat then clears alive in draw.
      boss.hp = 3;
      Game.until("the defeat", () -> !boss.alive);
      assertTrue(boss.defeated);
      Game.until("the score", () -> boss.done);
      assertTrue(Game.i("score") >= score + boss.points);

      Game.until("the flash", () -> boss.age > 22);
      int flash = Game.rgb(Game.paint(), 5, 5);
      assertTrue(flash == 0 || flash == 0xffffff);
      Game.until("the countdown", () -> Game.b("stageEnding"));
      Game.until("the boss leaves", () -> Game.get("boss") == null);
      for (int k = 0; k < 4; k++) {
         Game.paint();
         Game.ticks(1);
      }

      Game.set("animTicks", 83 * 18);
      Game.set("animCycle", 83);
      Game.set("counter", 12);
      Game.until("the reward screen", () -> Game.i("state") == 12);
      assertEquals(2, Game.i("bossType"));
      Game.paint();
   }
}
