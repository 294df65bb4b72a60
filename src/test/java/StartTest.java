/*
 * Drives the game from start through three logo screens, each identified by the colour at (104,
 * 104) once comboTimer passes 70 and then 136. It then checks the loading bar and the title in
 * state 2, the prompt's blinking, and that a key reaches state 16.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;
import org.junit.Test;

/** Job 1, and the key that leaves the title (job 2): the start, the logo screens and the title. */
public class StartTest {
   @Test
   public void logosLoadingBarThenTitleWithBlinkingPromptThenAnyKeyOpensTheMenu() throws Exception {
      Game.start();
      assertEquals(1, Game.i("state"));
      assertEquals(0x2878c8, Game.rgb(Game.paint(), 104, 104));
      Game.until("the second logo", () -> Game.i("comboTimer") >= 70);
      assertEquals(0xc87828, Game.rgb(Game.paint(), 104, 104));
      Game.until("the third logo", () -> Game.i("comboTimer") >= 136);
      assertEquals(0x78c828, Game.rgb(Game.paint(), 104, 104));
      Game.until("the loading bar", () -> Game.i("barValue2") >= 20);
      assertEquals(0xff9909, Game.rgb(Game.paint(), 45, 135));
      Game.until("the title", () -> Game.i("state") == 2);

      boolean shown = false;
      boolean hidden = false;
      while (!shown || !hidden) {
         int blink = Game.i("blinkTimer");
         boolean prompt = promptPixels(Game.paint()) > 0;
         // A frame counts only if blinkTimer did not change while it was painted. The prompt must
         // show when blinkTimer % 6 < 3, so 4 means hidden. The loop ends once both have been
         // seen.
         if (blink == Game.i("blinkTimer")) {
            assertEquals(blink % 6 < 3, prompt);
            shown |= prompt;
            hidden |= !prompt;
         }
      }

      Game.press(56);
      Game.until("the main menu", () -> Game.i("state") == 16);
   }

   static int promptPixels(Image shot) {
      int n = 0;
      // Scans the 170 by 25 band under the title. Any pixel off the background colour counts as
      // prompt.
      for (int y = 160; y < 185; y++) {
         for (int x = 20; x < 190; x++) {
            if (Game.rgb(shot, x, y) != 0x1e325a) {
               n++;
            }
         }
      }
      return n;
   }
}
