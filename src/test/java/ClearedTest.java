import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 7: after the level 5 boss, the cleared screen, and left soft back to the title. */
public class ClearedTest {

   @Test
   public void theLastStageEndsOnTheClearedScreenAndLeftSoftReturnsToTheTitle() throws Exception {
      Game.menu();
      Game.play(5);
      Game.set("stageEnding", true);
      Game.set("counter", 1);
      Game.until("the cleared screen", () -> Game.i("state") == 13);
      assertEquals(0xc8aa28, Game.rgb(Game.paint(), 104, 60));
      Game.press(-6);
      Game.staysOnTitle();
      Game.press(53);
      Game.until("the main menu", () -> Game.i("state") == 16);
   }
}
