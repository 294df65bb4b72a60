/*
 * Opens the controls screen (state 10) and checks that a wrong key resets cheatIndex to 0. The
 * nine-key sequence then turns bossMode on, and the corner pixel turns blue while bonusScore, set
 * to 20, is above 0. In level 2 a hit takes the player out but leaves 5 lives.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 12: the controls screen and the key sequence that turns on the hidden mode. */
public class ControlsTest {

   @Test
   public void theSequenceTurnsOnTheHiddenModeAfterAWrongKeyAndThenNoLifeIsLost() throws Exception {
      Game.menu();
      Game.press(-2);
      Game.press(-2);
      Game.press(-5);
      assertEquals(10, Game.i("state"));
      Game.paint();
      // Keys 48 to 57 are the MIDP number keys 0 to 9; the wrong run breaks at its fourth key, so
      // cheatIndex returns to 0.
      int[] wrong = {50, 50, 56, 55};
      int[] sequence = {50, 50, 56, 56, 52, 54, 52, 54, 53};
      for (int key : wrong) {
         Game.press(key);
      }
      assertEquals(0, Game.i("cheatIndex"));
      for (int k = 0; k < sequence.length; k++) {
         assertFalse(Game.b("bossMode"));
         Game.press(sequence[k]);
      }
      assertTrue(Game.b("bossMode"));
      assertEquals(20, Game.i("bonusScore"));
      boolean blue = false;
      while (!blue && Game.i("bonusScore") > 0) {
         blue = Game.rgb(Game.paint(), 2, 2) == 0x0000ff;
      }
      assertTrue(blue);
      // A second entry of the sequence leaves bossMode on rather than turning it off.
      for (int key : sequence) {
         Game.press(key);
      }
      assertTrue(Game.b("bossMode"));

      Game.press(-7);
      assertEquals(16, Game.i("state"));
      Game.press(-1);
      Game.press(-1);
      Game.play(2);
      Game.until("the player in place", () -> Game.i("bonusCount") == 0);
      Game.set("fireTimer", 0);
      Game.shotOnPlayer();
      Game.until("the hit", () -> !Game.b("playerActive"));
      assertEquals(5, Game.i("lives"));
      assertEquals(0x32283c, Game.rgb(Game.paint(), 8, 200));
   }
}
