/*
 * Moving up from the first entry reaches the last, exit, and choosing it must end the game thread
 * within five seconds. It must also clear ready and let MicroEmulator drop this MIDlet.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 14: the exit entry ends the loop and the MIDlet. */
public class ExitTest {

   @Test
   public void exitEndsTheLoopDestroysTheMidletAndTheEmulatorTakesOver() throws Exception {
      Game.menu();
      Game.press(-1);
      Game.press(-5);
      Thread loop = (Thread) Game.get("gameThread");
      loop.join(5000);
      assertFalse(loop.isAlive());
      assertFalse(Game.b("ready"));
      Game.until("the emulator to take over", () -> MIDletBridge.getCurrentMIDlet() != Game.midlet);
      assertNotSame(Game.midlet, MIDletBridge.getCurrentMIDlet());
   }
}
