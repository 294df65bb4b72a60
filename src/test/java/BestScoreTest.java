/*
 * Checks that a best score reaches the record store and survives a restart. A kill in level 2
 * scores 100, and the player leaves play for the main menu. The best score screen (state 18) is
 * then painted. Finally a second GameMidlet's canvas must read 100 back.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import javax.microedition.rms.RecordStore;
import org.junit.Test;

/** Job 11: a higher score, made by shooting, is saved to "dycxj" on the best score screen and read at the next start. */
public class BestScoreTest {

   @Test
   public void aScoreFromAKillIsSavedOnTheBestScoreScreenAndReadBackAtTheNextStart() throws Exception {
      Game.menu();
      Game.play(2);
      Game.set("fireTimer", 1000000);
      Game.until("the player in place", () -> Game.i("bonusCount") == 0);
      Game.enemy(19, 2, Game.i("playerX"), 60, 1, 0);
      ((int[]) Game.get("points"))[19] = 100;
      ((int[]) Game.get("drawMode"))[19] = 99;
      Game.until("the kill", () -> Game.i("score") == 100);

      // As in InGameMenuTest, -6, -2 and -5 leave play for the title, and the second -5 opens the
      // main menu.
      Game.press(-6);
      Game.press(-2);
      Game.press(-5);
      Game.press(-5);
      Game.until("the main menu", () -> Game.i("state") == 16);
      Game.press(-2);
      Game.press(-5);
      assertEquals(18, Game.i("state"));
      Game.paint();
      assertEquals(100, Game.i("bestScore"));
      RecordStore store = RecordStore.openRecordStore("dycxj", false);
      assertEquals(1, store.getNumRecords());
      assertEquals(100, new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readInt());
      store.closeRecordStore();

      // startApp builds a fresh GameCanvas because canvas starts null; Game.canvas is pointed at
      // it so Game.i reads the new game.
      GameMidlet next = new GameMidlet();
      next.startApp();
      java.lang.reflect.Field canvas = GameMidlet.class.getDeclaredField("canvas");
      canvas.setAccessible(true);
      Game.canvas = (GameCanvas) canvas.get(next);
      assertEquals(100, Game.i("bestScore"));
   }
}
