/*
 * Opens the in-game menu over level 2 with a set score and walks its cursor. Continuing resumes
 * the same level and score. The menu's title entry then leaves play.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 10: the in-game menu, its continue, and its way back to the title. */
public class InGameMenuTest {

   @Test
   public void leftSoftOpensTheMenuContinueResumesTheSameGameAndTitleLeavesIt() throws Exception {
      Game.menu();
      Game.play(2);
      Game.set("score", 4321);
      Game.press(-6);
      assertEquals(16, Game.i("state"));
      assertTrue(Game.b("alertShown"));
      // The cursor cycles 7, 8, 6 on -2, each highlighted at y 40, 90 or 140; key 50 steps back
      // from 8 to 7.
      int[] cycle = {7, 8, 6, 7};
      for (int k = 0; k < cycle.length; k++) {
         assertEquals(cycle[k], Game.i("animFrame"));
         assertEquals(0xe69628, Game.rgb(Game.paint(), 30, cycle[k] == 7 ? 40 : cycle[k] == 8 ? 90 : 140));
         Game.press(-2);
      }
      Game.press(50);
      assertEquals(7, Game.i("animFrame"));
      int frame = Game.i("frame");
      Game.press(-5);
      assertEquals(8, Game.i("state"));
      Game.ticks(3);
      assertEquals(2, Game.i("level"));
      assertEquals(4321, Game.i("score"));
      assertTrue(Game.i("frame") > frame);
      Game.paint();

      Game.press(-6);
      Game.press(-2);
      Game.press(-5);
      Game.staysOnTitle();
   }
}
