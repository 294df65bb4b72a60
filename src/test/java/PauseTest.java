/*
 * Checks that -7 pauses and resumes play, and that hideNotify pauses it while showNotify leaves it
 * paused.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 9: pause and resume on the right soft key, and hideNotify. */
public class PauseTest {

   @Test
   public void rightSoftPausesAndResumesAndHideNotifyPausesPlay() throws Exception {
      Game.menu();
      Game.play(2);
      // Key 54 is held down so the pause must also clear rightPressed.
      Game.down(54);
      Game.press(-7);
      assertFalse(Game.b("running"));
      assertFalse(Game.b("rightPressed"));
      int frame = Game.i("frame");
      // 300 ms spans several 40 ms ticks, so an unchanged frame shows the loop has stopped.
      Thread.sleep(300);
      assertEquals(frame, Game.i("frame"));
      javax.microedition.lcdui.Image shot = Game.paint();
      assertEquals(0, Game.rgb(shot, 2, 100));
      assertEquals(0xffffff, Game.rgb(shot, 2, 60));

      Game.press(-7);
      assertTrue(Game.b("running"));
      Game.ticks(2);

      Game.serially(() -> Game.canvas.hideNotify());
      assertFalse(Game.b("running"));
      Game.serially(() -> Game.canvas.showNotify());
      // Only the next -7 resumes play.
      assertFalse(Game.b("running"));
      Game.press(-7);
      Game.ticks(2);
   }
}
