import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// The MIDlet the phone starts. It shows the one GameCanvas, whose own thread runs the game and,
// on exit, calls destroyApp and notifyDestroyed.
public final class GameMidlet extends MIDlet {
   private GameCanvas canvas;

   protected void startApp() {
      if (this.canvas == null) {
         this.canvas = new GameCanvas(this);
      }

      Display.getDisplay(this).setCurrent(this.canvas);
   }

   protected void pauseApp() {
   }

   protected void destroyApp(boolean unconditional) {
   }
}
