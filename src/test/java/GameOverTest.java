/*
 * Loses the last life in level 2 and follows what comes after: endDelay starts at 0 on the hit,
 * and from 40 the failure text shows in white and in red. By the time the main menu returns,
 * endDelay is at least 100, the first entry is selected and no alert is shown.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import org.junit.Test;

/** Job 8: the last life lost in a shooting stage. */
public class GameOverTest {

   @Test
   public void theFailureTextBlinksAndAfterOneHundredTicksTheMainMenuReturns() throws Exception {
      Game.menu();
      Game.play(2);
      // With one life and fireTimer 0, the shot placed by shotOnPlayer hits and lives reaches 0.
      Game.set("lives", 1);
      Game.set("fireTimer", 0);
      Game.until("the player in place", () -> Game.i("bonusCount") == 0);
      Game.shotOnPlayer();
      Game.until("the hit", () -> Game.i("lives") == 0);
      assertEquals(0, Game.i("endDelay"));

      Game.until("the failure text", () -> Game.i("endDelay") >= 40);
      boolean[] seen = new boolean[2];
      Game.until("the failure text in white and in red", () -> {
         Image shot = Game.paint();
         for (int x = 70; x < 140; x++) {
            for (int y = 144; y < 160; y++) {
               seen[0] |= Game.rgb(shot, x, y) == 0xffffff;
               seen[1] |= Game.rgb(shot, x, y) == 0xff0000;
            }
         }
         return seen[0] && seen[1];
      });
      assertFalse(Game.b("playerActive"));
      assertEquals(8, Game.i("state"));
      Game.until("the main menu", () -> Game.i("state") == 16);
      assertTrue(Game.i("endDelay") >= 100);
      assertEquals(1, Game.i("animFrame"));
      assertFalse(Game.b("alertShown"));
      Game.paint();
   }
}
