import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The boss of a stage. GameCanvas.run() moves it and picks its attacks, paint draws it and the hit
// code damages it; this class holds its state, fires the attack patterns and plays its defeat.
public final class Sprite {
   GameCanvas canvas;
   int x;
   /**
    * The vertical centre. run() counts it up to 50 while the boss enters, then moves it by
    * phaseStep.
    */
   int y;
   int width;
   int height;
   Image image;
   boolean alive;
   boolean visible;
   boolean flipped;
   int hitTimer;
   boolean vulnerable;
   boolean defeated;
   int hp;
   int points;
   boolean done;
   boolean moving;
   boolean shooting;
   int cooldown;
   int frameIndex;
   int frameCount;
   int speed;
   int phaseStep;
   int age;

   public Sprite(GameCanvas canvas) {
      int level = GameCanvas.getLevel(canvas);
      this.canvas = canvas;
      // One frame of the level's image strip.
      this.width = GameCanvas.getBossFrameWidths(canvas)[level];
      this.height = GameCanvas.getBossFrameHeights(canvas)[level];
      // The boss enters from just above the top edge, at mid width.
      this.x = GameCanvas.getScreenWidth(canvas) / 2;
      this.y = -this.height / 2;
      this.alive = true;
      this.visible = true;
      this.moving = true;
      this.speed = 1;
      this.frameCount = 360;
      this.hp = 400 * level;
      this.points = 1000 * level;

      try {
         this.image = Image.createImage("/boss" + level + ".png");
      } catch (Exception e) {
      }
   }

   void damage(int amount) {
      this.hp -= amount;
      this.flipped = true;
      // The hit code marks the boss defeated once its hit points are used up, that is, below 0,
      // the same test run() scores the boss by.
      this.vulnerable = this.hp < 0;
   }

   /**
    * Fires the attack pattern that the level's table asks for, unless the last one is still
    * cooling down.
    */
   void setAnimation(int pattern) {
      if (!this.alive || this.cooldown > 0) {
         return;
      }

      int bottom = this.y + this.height / 2;
      int[] aim = GameCanvas.computeVelocity(this.x, bottom, GameCanvas.getPlayerX(this.canvas),
         GameCanvas.getScreenHeight(this.canvas), 4);
      switch (pattern) {
         case 0:
            // Three shots aimed at the player's column.
            this.canvas.addBullet(1, this.x, bottom, aim[0], aim[1]);
            this.canvas.addBullet(1, this.x - 10, bottom, aim[0] - 8, aim[1]);
            this.canvas.addBullet(1, this.x + 10, bottom, aim[0] + 8, aim[1]);
            this.cooldown = 12;
            break;
         case 1:
            // A ring of 20 shots along the circle tables.
            int[] ringX = GameCanvas.getCircleX(this.canvas);
            int[] ringY = GameCanvas.getCircleY(this.canvas);

            for (int i = 0; i < ringX.length; i += 2) {
               this.canvas.addBullet(5, this.x, this.y, ringX[i] * 3, ringY[i] * 3);
            }

            this.cooldown = 25;
            break;
         case 2:
            // Two shots that bounce off the side edges.
            this.canvas.addBullet(2, this.x - this.width / 4, bottom, -20, 30);
            this.canvas.addBullet(2, this.x + this.width / 4, bottom, 20, 30);
            this.cooldown = 15;
            break;
         case 5:
            // A shell that bursts into fragments low on the screen.
            this.canvas.addBullet(3, this.x, bottom, 0, 30);
            this.cooldown = 40;
            break;
         case 7:
            // Two shots that turn toward the player at the bottom edge.
            this.canvas.addBullet(4, this.x - this.width / 3, bottom, -10, 40);
            this.canvas.addBullet(4, this.x + this.width / 3, bottom, 10, 40);
            this.cooldown = 30;
            break;
         case 10:
            // A fan of five.
            for (int i = -2; i <= 2; i++) {
               this.canvas.addBullet(6, this.x, bottom, i * 12, 35);
            }

            this.cooldown = 15;
            break;
         case 12:
            // One large shot aimed at the player's column.
            this.canvas.addBullet(7, this.x - 8, bottom, aim[0], aim[1]);
            this.cooldown = 20;
            break;
         default:
            break;
      }
   }

   /**
    * Plays the defeat once the hit code has marked it: the boss stops being a target, its
    * explosions are drawn, and age counts up for the screen flash and the end of the stage.
    */
   void draw(Graphics g) {
      if (!this.defeated) {
         return;
      }

      if (this.alive) {
         this.alive = false;
         this.visible = false;
         this.cooldown = 0;
      }

      this.canvas.drawBoss(g, this.age, this.x, this.y);
      this.canvas.drawBoss(g, this.age + 6, this.x - this.width / 4, this.y - this.height / 4);
      this.canvas.drawBoss(g, this.age + 12, this.x + this.width / 4, this.y + this.height / 4);
      // paint may call this several times a tick, but run() counts cooldown down once a tick, so
      // age steps at most once a tick and run() sees 39 before it drops the boss at 40.
      if (this.cooldown == 0) {
         this.age++;
         this.cooldown = 1;
      }
   }
}
