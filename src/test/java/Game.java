import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMidlet in MicroEmulator the way the phone does, and reads or arranges the running
 * game's fields. The game's own thread runs the loop at 40 ms a tick and MicroEmulator paints it.
 */
final class Game {
   static GameMidlet midlet;
   static GameCanvas canvas;

   static GameCanvas start() throws Exception {
      Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "208", "208", "GameMidlet"});
      midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
      until("the canvas is shown", () -> Display.getDisplay(midlet).getCurrent() instanceof GameCanvas);
      canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
      return canvas;
   }

   /** Starts the game with the logo screens cut short (the stage images still load) and opens the main menu. */
   static void menu() throws Exception {
      start();
      set("comboTimer", 199);
      until("the title", () -> i("state") == 2);
      press(-5);
      until("the main menu", () -> i("state") == 16);
   }

   /** From the main menu, starts a new game, and, for a later level, ends the survival stage and loads that level. */
   static void play(int level) throws Exception {
      press(-5);
      until("play", () -> i("state") == 8);
      if (level > 1) {
         set("lives", 0);
         until("the reward screen", () -> i("state") == 12);
         set("level", level - 1);
         press(-5);
         until("play of level " + level, () -> i("state") == 8);
      }
   }

   /** In play, skips the wave script to its end, so that the boss comes, and keeps the player from being hit. */
   static Sprite boss() throws Exception {
      set("fireTimer", 1000000);
      until("the wave script", () -> b("dialogOpen"));
      set("cloudTier", ((int[]) get("rankings")).length - 1);
      until("the boss", () -> get("boss") != null);
      return (Sprite) get("boss");
   }

   /** Puts an enemy of the given type, standing still, into slot k. */
   static void enemy(int k, int type, int x, int y, int hp, int age) {
      ((int[]) get("enemyType"))[k] = type;
      ((int[]) get("hp"))[k] = hp;
      ((int[]) get("points"))[k] = 0;
      ((int[]) get("enemyWidth"))[k] = 25;
      ((int[]) get("enemyHeight"))[k] = 17;
      ((int[]) get("slotKind"))[k] = 0;
      ((int[]) get("drawMode"))[k] = 0;
      ((int[]) get("age"))[k] = age;
      ((int[]) get("enemyX2"))[k] = x;
      ((int[]) get("enemyY2"))[k] = y;
      ((boolean[]) get("active"))[k] = true;
   }

   /**
    * Puts an enemy shot, standing still, on the player, clear of the side-shot pods that would
    * absorb it; the next paint's hit test takes it.
    */
   static void shotOnPlayer() {
      ((int[]) get("bulletKind"))[99] = 5;
      ((int[]) get("bulletDX"))[99] = 0;
      ((int[]) get("bulletDY"))[99] = 0;
      ((int[]) get("bulletPosX"))[99] = i("playerX") * 10;
      ((int[]) get("bulletPosY"))[99] = (i("heroY") - 10) * 10;
      ((boolean[]) get("bulletActive"))[99] = true;
   }

   /** Checks that the title, once shown, stays while its prompt blinks. */
   static void staysOnTitle() throws Exception {
      assertEquals(2, i("state"));
      int blink = i("blinkTimer");
      until("the title to blink", () -> i("blinkTimer") > blink + 5);
      assertEquals(2, i("state"));
      paint();
   }

   /** A key pressed and released, delivered like MicroEmulator's own key events: on the event thread, between paints. */
   static void press(int key) throws Exception {
      serially(() -> {
         canvas.keyPressed(key);
         canvas.keyReleased(key);
      });
   }

   static void down(int key) throws Exception {
      serially(() -> canvas.keyPressed(key));
   }

   static void up(int key) throws Exception {
      serially(() -> canvas.keyReleased(key));
   }

   static Image paint() throws Exception {
      Image image = Image.createImage(208, 208);
      serially(() -> canvas.paint(image.getGraphics()));
      return image;
   }

   /** Runs the call on MicroEmulator's event thread, which also paints, and waits for it. */
   static void serially(Runnable call) throws Exception {
      Throwable[] thrown = new Throwable[1];
      CountDownLatch done = new CountDownLatch(1);
      Display.getDisplay(midlet).callSerially(() -> {
         try {
            call.run();
         } catch (Throwable t) {
            thrown[0] = t;
         }
         done.countDown();
      });
      if (!done.await(15, TimeUnit.SECONDS)) {
         fail("the event thread did not run the call");
      }
      if (thrown[0] != null) {
         throw new AssertionError(thrown[0]);
      }
   }

   static int rgb(Image image, int x, int y) {
      int[] pixel = new int[1];
      image.getRGB(pixel, 0, 1, x, y, 1, 1);
      return pixel[0] & 0xffffff;
   }

   static Object get(String name) {
      try {
         return field(name).get(canvas);
      } catch (IllegalAccessException e) {
         throw new AssertionError(e);
      }
   }

   static int i(String name) {
      return ((Integer) get(name)).intValue();
   }

   static boolean b(String name) {
      return ((Boolean) get(name)).booleanValue();
   }

   static void set(String name, Object value) {
      try {
         field(name).set(canvas, value);
      } catch (IllegalAccessException e) {
         throw new AssertionError(e);
      }
   }

   static int count(boolean[] flags) {
      int n = 0;
      for (int k = 0; k < flags.length; k++) {
         if (flags[k]) {
            n++;
         }
      }
      return n;
   }

   static void until(String what, Callable<Boolean> condition) throws Exception {
      long end = System.currentTimeMillis() + 15000;
      while (!condition.call().booleanValue()) {
         if (System.currentTimeMillis() > end) {
            fail("timed out waiting for " + what + "; state " + i("state") + ", the loop "
               + (((Thread) get("gameThread")).isAlive() ? "runs" : "has stopped"));
         }
         Thread.sleep(5);
      }
   }

   /** Waits for the loop to run n more ticks of play. */
   static void ticks(int n) throws Exception {
      int end = i("frame") + n;
      until(n + " ticks", () -> i("frame") >= end);
   }

   private static Field field(String name) {
      try {
         Field f = GameCanvas.class.getDeclaredField(name);
         f.setAccessible(true);
         return f;
      } catch (NoSuchFieldException e) {
         throw new AssertionError(e);
      }
   }
}
