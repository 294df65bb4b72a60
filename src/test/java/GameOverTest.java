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
      Game.set("lives", 1);
      Game.set("fireTimer", 0);
      Game.until("the player in place", () -> Game.i("bonusCount") == 0);
      Game.shotOnPlayer();
      Game.until("the hit", () -> Game.i("lives") == 0);
      assertEquals(0, Game.i("endDelay"));

      Game.until("the failure text", () -> Game.i("endDelay") >= 40);
      boolean red = false;
      boolean white = false;
      while (!red || !white) {
         Image shot = Game.paint();
         for (int x = 70; x < 140; x++) {
            for (int y = 144; y < 160; y++) {
               red |= Game.rgb(shot, x, y) == 0xff0000;
               white |= Game.rgb(shot, x, y) == 0xffffff;
            }
         }
      }
      assertFalse(Game.b("playerActive"));
      assertEquals(8, Game.i("state"));
      Game.until("the main menu", () -> Game.i("state") == 16);
      assertTrue(Game.i("endDelay") >= 100);
      assertEquals(1, Game.i("animFrame"));
      assertFalse(Game.b("alertShown"));
      Game.paint();
   }
}
