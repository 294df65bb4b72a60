import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the boss fight rests on: when damage defeats it, and the age 39/40 hand-off to the stage end. */
public class BossRulesTest {

   @Test
   public void aHitToExactlyZeroDoesNotDefeatTheNextDoesAndTheStageEndsHoweverOftenPaintRuns() throws Exception {
      Game.menu();
      Game.play(3);
      Game.set("playerX", 200);
      Sprite boss = Game.boss();
      boss.y = 49;
      Game.until("the boss's row", () -> boss.shooting);
      boss.hp = 6;
      shoot(boss);
      assertEquals(0, boss.hp);
      assertTrue(boss.alive);
      assertFalse(boss.vulnerable || boss.defeated);

      int score = Game.i("score");
      shoot(boss);
      assertEquals(-6, boss.hp);
      assertTrue(boss.defeated);
      while (!Game.b("stageEnding") && Game.get("boss") != null) {
         Game.paint();
      }
      assertTrue(Game.b("stageEnding"));
      assertEquals(score + boss.points, Game.i("score"));
      Game.until("the boss leaves", () -> Game.get("boss") == null);
      assertTrue(Game.i("counter") > 100);
   }

   /** Puts one of the player's shots, standing still, on the boss; the next paint's hit test takes it. */
   static void shoot(Sprite boss) throws Exception {
      boolean[] alive = (boolean[]) Game.get("enemyAlive");
      ((int[]) Game.get("enemyKinds"))[59] = 0;
      ((int[]) Game.get("enemyDX"))[59] = 0;
      ((int[]) Game.get("enemyDY"))[59] = 0;
      ((int[]) Game.get("enemyX"))[59] = boss.x * 10;
      ((int[]) Game.get("enemyY"))[59] = boss.y * 10;
      alive[59] = true;
      Game.until("the shot to hit", () -> !alive[59]);
   }
}
