/*
 * Runs one game from level 1 to level 4, ending each stage through the countdown. At each end it
 * checks the reward and the icon painted at (115, 90). The rewards are an extra life on levels 1
 * and 2, a weapon level on 3 and a bomb on 4.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The stage-end rewards of the reward screen: survival time on level 1, kill rate on levels 2 to 4. */
public class RewardTest {

   @Test
   public void eachStageEndGrantsTheRewardOfItsBandAndTheScreenShowsItsIcon() throws Exception {
      Game.menu();
      Game.play(1);
      Game.until("the wave script", () -> Game.b("dialogOpen"));
      // Level 1's reward follows frame, the time survived; 31 * 24 is 744.
      Game.set("frame", 31 * 24);
      end();
      assertEquals(6, Game.i("lives"));
      assertEquals(0x3cc85a, Game.rgb(Game.paint(), 115, 90));

      next(2);
      assertEquals(5, Game.i("lives"));
      kills(97);
      end();
      assertEquals(6, Game.i("lives"));
      assertEquals(0x3cc85a, Game.rgb(Game.paint(), 115, 90));

      next(3);
      Game.set("weaponLevel", 1);
      kills(110);
      end();
      assertEquals(2, Game.i("weaponLevel"));
      assertEquals(0x3cd2e6, Game.rgb(Game.paint(), 115, 90));

      next(4);
      Game.set("bombLevel", 1);
      Game.set("bombQueue", new int[] {-1, -1, -1});
      // The bomb reward raises bombLevel from 1 to 2 and fills the queue's middle slot with bomb
      // 1.
      kills(105);
      end();
      assertEquals(2, Game.i("bombLevel"));
      assertArrayEquals(new int[] {-1, 1, -1}, (int[]) Game.get("bombQueue"));
      assertEquals(0x3c8ce6, Game.rgb(Game.paint(), 115, 90));
   }

   /** Ends the stage the way the boss's defeat does: the countdown runs out. */
   static void end() throws Exception {
      Game.set("stageEnding", true);
      Game.set("counter", 1);
      Game.until("the reward screen", () -> Game.i("state") == 12);
   }

   static void next(int level) throws Exception {
      Game.press(-5);
      Game.until("play of level " + level, () -> Game.i("state") == 8 && Game.i("level") == level);
      // Waits for the stage to set enemyTotal, so its own setup has run before kills writes the
      // kill count.
      Game.until("the stage's enemy count", () -> Game.i("enemyTotal") > 0);
   }

   static void kills(int destroyed) {
      // The kill count is animCycle, with animTicks set to 18 ticks per kill.
      Game.set("animTicks", destroyed * 18);
      Game.set("animCycle", destroyed);
   }
}
