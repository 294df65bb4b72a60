/*
 * Opens level 1 from the menu and checks that one life is given and each movement key moves the
 * player. It then waits for the first wave and forces an enemy onto the player until the reward
 * screen, state 12, appears. Finally it checks the rewards and that a key press leads through
 * state 14 into play of level 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 3 and 4: the survival stage, its reward screen, and the next stage. */
public class SurvivalTest {

   @Test
   public void oneLifeNoFireMovesWavesThenAHitGrantsBySecondsAndSelectLoadsLevelTwo() throws Exception {
      Game.menu();
      Game.play(1);
      assertEquals(1, Game.i("level"));
      assertEquals(1, Game.i("lives"));
      Game.until("the player in place", () -> Game.i("bonusCount") == 0);
      // Each row holds a key code and the expected signs of the playerX and heroY changes. Two
      // codes are tested for each direction.
      int[][] moves = {{54, 1, 0}, {-4, 1, 0}, {52, -1, 0}, {-3, -1, 0}, {50, 0, -1}, {-1, 0, -1}, {56, 0, 1}, {-2, 0, 1}};
      for (int[] move : moves) {
         int x = Game.i("playerX");
         int y = Game.i("heroY");
         Game.down(move[0]);
         Game.ticks(2);
         Game.up(move[0]);
         assertEquals(move[1], Integer.signum(Game.i("playerX") - x));
         assertEquals(move[2], Integer.signum(Game.i("heroY") - y));
      }

      Game.until("the first wave", () -> Game.count((boolean[]) Game.get("active")) > 0);
      assertEquals(0, Game.count((boolean[]) Game.get("enemyAlive")));
      int[] types = (int[]) Game.get("enemyType");
      // Finds the first slot with a nonzero enemyType, the first enemy of the wave.
      int k = 0;
      while (types[k] == 0) {
         k++;
      }
      assertTrue(types[k] == 8 || types[k] == 10 || types[k] == 12 || types[k] == 17 || types[k] == 18);
      assertTrue(timerPixels() > 0);

      // The reward checks below are made with firing reset and the frame count fixed at 21 * 24 =
      // 504.
      Game.set("fireTimer", 0);
      Game.set("frame", 21 * 24);
      int enemy = k;
      // On every poll the lambda copies the player's position into that enemy's enemyX2/enemyY2.
      // It keeps doing so until the hit ends play.
      Game.until("the hit", () -> {
         ((int[]) Game.get("enemyX2"))[enemy] = Game.i("playerX");
         ((int[]) Game.get("enemyY2"))[enemy] = Game.i("heroY");
         return Game.i("state") == 12;
      });
      assertEquals(2, Game.i("weaponLevel"));
      assertEquals(5, Game.i("lives"));
      assertEquals(0x3cd2e6, Game.rgb(Game.paint(), 112, 90));

      Game.press(-5);
      assertEquals(14, Game.i("state"));
      Game.until("play of level 2", () -> Game.i("state") == 8);
      assertEquals(2, Game.i("level"));
      assertEquals(5, Game.i("lives"));
      assertEquals(3, Game.i("bombLevel"));
      assertEquals(0x32283c, Game.rgb(Game.paint(), 1, 100));
   }

   /** Pixels of the survival time drawn at the top of the screen, over the stage's flat background. */
   static int timerPixels() throws Exception {
      int n = 0;
      javax.microedition.lcdui.Image shot = Game.paint();
      // Counts pixels in the 70 by 17 top band that differ from the stage background.
      for (int y = 8; y < 25; y++) {
         for (int x = 70; x < 140; x++) {
            if (Game.rgb(shot, x, y) != 0x232841) {
               n++;
            }
         }
      }
      return n;
   }
}
