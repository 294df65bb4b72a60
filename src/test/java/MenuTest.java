/*
 * Walks the main menu cursor down and up, checking which row is highlighted. It then opens three
 * screens with three different choosing keys and returns from each with -7.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import org.junit.Test;

/** Job 2: the main menu's cursor and the three keys that choose an entry; with them, the about (job 13), controls and best score screens open and right soft returns. */
public class MenuTest {
   static final int SELECTED = 0xe69628;
   static final int UNSELECTED = 0x5a5a6e;

   @Test
   public void menuCursorMovesOnReleaseAndSelectLeftSoftOrFiveChoose() throws Exception {
      Game.menu();
      // rows holds each entry's y; entry 3 has 0, is never highlighted and is skipped by the
      // cursor in both directions.
      int[] rows = {0, 30, 60, 0, 90, 120, 150};
      int[] down = {1, 2, 4, 5, 6, 1};
      for (int k = 0; k < down.length; k++) {
         assertEquals(down[k], Game.i("animFrame"));
         Image shot = Game.paint();
         for (int entry = 1; entry <= 6; entry++) {
            if (rows[entry] > 0) {
               assertEquals(entry == down[k] ? SELECTED : UNSELECTED, Game.rgb(shot, 30, rows[entry] + 5));
            }
         }
         // The cursor moves on release: pressing -2 leaves animFrame alone, and the release, of -2
         // or of key 56, moves it.
         Game.down(-2);
         assertEquals(down[k], Game.i("animFrame"));
         Game.up(k % 2 == 0 ? -2 : 56);
      }
      int[] up = {2, 1, 6, 5, 4, 2};
      for (int k = 0; k < up.length; k++) {
         assertEquals(up[k], Game.i("animFrame"));
         Game.press(k % 2 == 0 ? -1 : 50);
      }

      // Each row is {entry, key, state}: entry 5 with -5, entry 4 with -6 and entry 2 with 53 open
      // states 3, 10 and 18.
      int[][] choices = {{5, -5, 3}, {4, -6, 10}, {2, 53, 18}};
      for (int[] choice : choices) {
         while (Game.i("animFrame") != choice[0]) {
            Game.press(-2);
         }
         Game.press(choice[1]);
         assertEquals(choice[2], Game.i("state"));
         Image screen = Game.paint();
         int text = 0;
         for (int x = 60; x < 150; x++) {
            text += Game.rgb(screen, x, 17) != 0x102040 ? 1 : 0;
         }
         assertTrue(text > 0);
         Game.press(-7);
         assertEquals(16, Game.i("state"));
      }
   }

}
