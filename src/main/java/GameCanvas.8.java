import com.nokia.mid.ui.FullCanvas;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Game screen that owns the bullet, effect and score state; the static accessors below hand its
 * private fields to other classes.
 */
public final class GameCanvas extends FullCanvas implements Runnable {
	private GameMidlet gameRef;
	private Thread gameThread;
	private Random random;
	private Sprite sprite;
	private Sprite boss;
	private boolean running = true;
	private int gameState = 0;
	private int tick = 0;
	private int frame = 0;
	private int wait = 0;
	private final int width;
	private final int height;
	private boolean runonce = false;
	private final int[] pointX;
	private final int[] pointY;
	private final int[] spawnXBuf;
	private final int[] spawnYBuf;
	private int heroX;
	private int heroY;
	private int[] localOppX;
	private int[] localOppY;
	private boolean playerInvinc;
	private int bestScore;
	private Image[] enemyShotImages;
	private boolean[] bulletActive;
	private int[] bulletKind;
	private int[] bulletPosX;
	private int[] bulletPosY;
	private int[] aimVector;
	private boolean[] fxActive;
	private static Image backgroundImage2;
	private static Image backgroundImage22;
	private int[] fxType;
	private int[] fxX;
	private int[] fxY;
	private int[] fxLife;
	private int[] fxFrame;
	private int level;
	boolean paused;

	private void drawSprites(Graphics g) {
		for (int i = 0; i < 100; i++) {
			if (bulletActive[i]) {
				// a kind 3 shell bursts into 16 fragments once it gets low enough
				if (bulletKind[i] == 3) {
					// Bullet positions are kept in tenths of a pixel, so this fires once the shell
					// reaches pixel row 160 or lower.
					if ((bulletPosY[i] / 10) >= 160) {
						int x0 = bulletPosX[i] / 10;
						int y0 = bulletPosY[i] / 10;

						// Only the even entries 0 to 30 of pointX/pointY are used, giving 16
						// directions, each doubled in length.
						addBullet(5, x0, y0, pointX[0] << 1,
								pointY[0] << 1);
						addBullet(5, x0, y0, pointX[2] << 1,
								pointY[2] << 1);
						addBullet(5, x0, y0, pointX[4] << 1,
								pointY[4] << 1);
						addBullet(5, x0, y0, pointX[6] << 1,
								pointY[6] << 1);
						addBullet(5, x0, y0, pointX[8] << 1,
								pointY[8] << 1);
						addBullet(5, x0, y0, pointX[10] << 1,
								pointY[10] << 1);
						addBullet(5, x0, y0, pointX[12] << 1,
								pointY[12] << 1);
						addBullet(5, x0, y0, pointX[14] << 1,
								pointY[14] << 1);
						addBullet(5, x0, y0, pointX[16] << 1,
								pointY[16] << 1);
						addBullet(5, x0, y0, pointX[18] << 1,
								pointY[18] << 1);
						addBullet(5, x0, y0, pointX[20] << 1,
								pointY[20] << 1);
						addBullet(5, x0, y0, pointX[22] << 1,
								pointY[22] << 1);
						addBullet(5, x0, y0, pointX[24] << 1,
								pointY[24] << 1);
						addBullet(5, x0, y0, pointX[26] << 1,
								pointY[26] << 1);
						addBullet(5, x0, y0, pointX[28] << 1,
								pointY[28] << 1);
						addBullet(5, x0, y0, pointX[30] << 1,
								pointY[30] << 1);
						// The shell is removed in the same pass it spawns its fragments, so each
						// shell bursts once.
						bulletActive[i] = false;
					}
				}
				// The margin of 100 tenths lets a bullet travel 10 pixels past any screen edge
				// before it is dropped.
				if ((bulletPosX[i] >= -100)
						&& (bulletPosX[i] <= ((width * 10) + 100))
						&& (bulletPosY[i] >= -100)
						&& (bulletPosY[i] <= ((height * 10) + 100))) {
					// These hit tests only pass while playerInvinc is set.
					if ((Math.abs((bulletPosX[i] / 10) - localOppX[0]) <= 8)
							&& ((playerInvinc)
									&& (Math.abs((bulletPosY[i] / 10)
											- localOppY[0]) <= 5))) {
						bulletActive[i] = false;
					} else if ((Math.abs((bulletPosX[i] / 10) - localOppX[1]) <= 8)
							&& ((playerInvinc)
									&& (Math.abs((bulletPosY[i] / 10)
											- localOppY[1]) <= 5))) {
						bulletActive[i] = false;
					} else if ((playerInvinc)
							&& (Math.abs((bulletPosX[i] / 10) - heroX) <= 10)
							&& (Math.abs((bulletPosY[i] / 10) - heroY) <= 12)) {
						bulletActive[i] = false;
						onPlayerHit();
					} else if (runonce) {
						bulletActive[i] = false;
					}
				} else {
					bulletActive[i] = false;
				}
			}
		}

		for (int i = 0; i < 100; i++) {
			// Kinds above 7 are kept active but never drawn.
			if ((bulletActive[i]) && (!(bulletKind[i] > 7))) {
				switch (bulletKind[i]) {
				case 1:
					g.setClip((bulletPosX[i] / 10) - 5,
							(bulletPosY[i] / 10) - 4, 10, 8);
					// The clip shows one frame of a horizontal strip; frame % 4 switches frames
					// every 2 ticks, and the else branch shifts the image left by one frame width.
					if ((frame % 4) < 2) {
						g.drawImage(enemyShotImages[1], (bulletPosX[i] / 10)
								- 5, (bulletPosY[i] / 10) - 4, 20);
					} else {
						g.drawImage(enemyShotImages[1], (bulletPosX[i] / 10)
								- 15, (bulletPosY[i] / 10) - 4, 20);
					}
					break;
				case 2:
					g.setClip((bulletPosX[i] / 10) - 5,
							(bulletPosY[i] / 10) - 1, 10, 3);
					if ((frame % 4) < 2) {
						g.drawImage(enemyShotImages[2], (bulletPosX[i] / 10)
								- 5, (bulletPosY[i] / 10) - 1, 20);
					} else {
						g.drawImage(enemyShotImages[2], (bulletPosX[i] / 10)
								- 5, (bulletPosY[i] / 10) - 4, 20);
					}
					break;
				case 3:
					g.setClip((bulletPosX[i] / 10) - 8,
							(bulletPosY[i] / 10) - 8, 17, 17);
					if ((frame % 4) < 2) {
						g.drawImage(enemyShotImages[3], (bulletPosX[i] / 10)
								- 8, (bulletPosY[i] / 10) - 8, 20);
					} else {
						g.drawImage(enemyShotImages[3], (bulletPosX[i] / 10)
								- 25, (bulletPosY[i] / 10) - 8, 20);
					}
					break;
				case 4:
					g.setClip((bulletPosX[i] / 10) - 1,
							(bulletPosY[i] / 10) - 5, 3, 10);
					if ((frame % 4) < 2) {
						g.drawImage(enemyShotImages[4], (bulletPosX[i] / 10)
								- 1, (bulletPosY[i] / 10) - 5, 20);
					} else {
						g.drawImage(enemyShotImages[4], (bulletPosX[i] / 10)
								- 4, (bulletPosY[i] / 10) - 5, 20);
					}
					break;
				case 5:
					g.setClip((bulletPosX[i] / 10) - 2,
							(bulletPosY[i] / 10) - 2, 5, 5);
					g.drawImage(enemyShotImages[5], (bulletPosX[i] / 10) - 2,
							(bulletPosY[i] / 10) - 2, 20);
					break;
				case 6:
					g.setClip((bulletPosX[i] / 10) - 3,
							(bulletPosY[i] / 10) - 3, 6, 7);
					// Kind 6 has four frames, each 6 pixels wide, each shown for 2 ticks.
					if ((frame % 8) < 2) {
						g.drawImage(enemyShotImages[6], (bulletPosX[i] / 10)
								- 3, (bulletPosY[i] / 10) - 3, 20);
					} else if (((frame % 8) < 4) && ((frame % 8) >= 2)) {
						g.drawImage(enemyShotImages[6], (bulletPosX[i] / 10)
								- 9, (bulletPosY[i] / 10) - 3, 20);
					} else if (((frame % 8) < 6) && ((frame % 8) >= 4)) {
						g.drawImage(enemyShotImages[6], (bulletPosX[i] / 10)
								- 15, (bulletPosY[i] / 10) - 3, 20);
					} else if (((frame % 8) < 8) && ((frame % 8) >= 6)) {
						g.drawImage(enemyShotImages[6], (bulletPosX[i] / 10)
								- 21, (bulletPosY[i] / 10) - 3, 20);
					}
					break;
				case 7:
					g.setClip((bulletPosX[i] / 10), (bulletPosY[i] / 10), 16,
							16);
					if ((frame % 4) < 2) {
						g.drawImage(enemyShotImages[7], (bulletPosX[i] / 10),
								(bulletPosY[i] / 10), 20);
					} else {
						g.drawImage(enemyShotImages[7], (bulletPosX[i] / 10)
								- 16, (bulletPosY[i] / 10), 20);
					}
					break;
				default:
					g.drawImage(enemyShotImages[bulletKind[i]],
							bulletPosX[i] / 10, bulletPosY[i] / 10, 3);
					break;
				}

				// The clip is restored after each bullet so the next draw is not cut to this
				// bullet's box.
				g.setClip(0, 0, width, height);
			}
		}
	}

	private void drawEffects(Graphics g) {
		for (int i = 0; i < fxActive.length; i++) {
			g.setClip((fxX[i] - 9), (fxY[i] - 9), 18, 18);
			if (fxActive[i]) {
				switch (fxType[i]) {
				case 0:
					g.drawImage(backgroundImage2, fxX[i] - 9, fxY[i] - 9, 20);
					break;
				case 1:
					// Type 1 uses strip frames 1 to 3, each 18 pixels wide; with "<=" the first is
					// shown for 51 of every 150 ticks.
					if ((frame % 150) <= 50) {
						g.drawImage(backgroundImage2, fxX[i] - 9 - 18, fxY[i]
								- 9, 20);
					} else if ((frame % 150) <= 100) {
						g.drawImage(backgroundImage2, fxX[i] - 9 - 36, fxY[i]
								- 9, 20);
					} else if ((frame % 150) <= 150) {
						g.drawImage(backgroundImage2, fxX[i] - 9 - 54, fxY[i]
								- 9, 20);
					}
					break;
				case 4:
					g.setClip((fxX[i] - 13), (fxY[i] - 11), 25, 21);
					// Type 4 uses 25x21 frames, each shown for 40 ticks.
					if ((frame % 120) < 40) {
						g.drawImage(backgroundImage22, fxX[i] - 13, fxY[i] - 11, 20);
					} else if ((frame % 120) < 80) {
						g.drawImage(backgroundImage22, fxX[i] - 13 - 25,
								fxY[i] - 11, 20);
					} else if ((frame % 120) < 120) {
						g.drawImage(backgroundImage22, fxX[i] - 13 - 50,
								fxY[i] - 11, 20);
					}
					break;
				default:
					break;
				}
			}
		}
		g.setClip(0, 0, width, height);
	}

	private void spawnEffect(int type, int x, int y) {
		// Takes the first free slot; when every slot is busy, the effect is silently dropped.
		for (int fi = 0; fi < fxActive.length; fi++) {
			if (!fxActive[fi]) {
				fxActive[fi] = true;
				fxType[fi] = type;
				fxLife[fi] = 8;
				fxFrame[fi] = 4;
				fxX[fi] = x;
				fxY[fi] = y;
				return;
			}
		}
	}

	// the last argument is not used; the step along the longer axis is always 9
	public static int[] computeVelocity(int fromX, int fromY, int toX, int toY,
			int speed) {
		int vx = 0;
		int vy = 0;
		// The longer axis gets ±9 and the shorter one is scaled to match, truncated toward zero:
		// from (0,0) to (30,10) gives vx 9, vy 10*9/30 = 3.
		if (Math.abs(fromX - toX) > Math.abs(fromY - toY)) {
			vx = toX < fromX ? -9 : 9;
			vy = toY < fromY ? -(Math.abs(fromY
					- toY) * 9 / Math.abs(fromX - toX)) : Math.abs(fromY
					- toY) * 9 / Math.abs(fromX - toX);
		} else if (Math.abs(fromX - toX) < Math.abs(fromY - toY)) {
			vy = toY < fromY ? -9 : 9;
			vx = toX < fromX ? -(Math.abs(fromX
					- toX) * 9 / Math.abs(fromY - toY)) : Math.abs(fromX
					- toX) * 9 / Math.abs(fromY - toY);
		} else {
			vy = toY < fromY ? -9 : 9;
			vx = toX < fromX ? -9 : 9;
		}

		// Shifting by 2 multiplies both parts by 4, so (9, 3) is returned as (36, 12).
		return new int[] { vx << 2, vy << 2 };
	}

	private static void drawWhiteString(String text, int x, int y,
			int anchor, Graphics g) {

		g.setColor(0xFFFFFF);
		g.drawString(text, x, y, anchor);
	}

	private static void drawOutlinedString(Graphics g, int outlineColor,
			int textColor, String text, int x, int y, int align) {
		// Draw order matters: the shadow first, then the four 1-pixel outline copies, then the
		// text on top.
		g.setColor(0);
		g.drawString(text, x + 2, y + 2, align);
		g.setColor(outlineColor);
		g.drawString(text, x - 1, y, align);
		g.drawString(text, x + 1, y, align);
		g.drawString(text, x, y - 1, align);
		g.drawString(text, x, y + 1, align);
		g.setColor(textColor);
		g.drawString(text, x, y, align);
	}

	private void saveScore() {
		try {
			RecordStore rs = RecordStore.openRecordStore("dycxj", true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeInt(bestScore);
			byte[] data = baos.toByteArray();
			// The store holds a single record; once it exists it is overwritten as record id 1.
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
			baos.close();
			rs.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Can't save Role RMS");
		}
	}

	static int getBonus(GameCanvas gameCanvas) {
		return gameCanvas.level;
	}

	static int getWidth2(GameCanvas gameCanvas) {
		return gameCanvas.width;
	}

	/**
	 * Returns the canvas's own buffer, so a caller writing into it changes this canvas's state.
	 */
	static int[] getShotX(GameCanvas gameCanvas) {
		return gameCanvas.spawnXBuf;
	}

	static int[] getShotY(GameCanvas gameCanvas) {
		return gameCanvas.spawnYBuf;
	}

	static int getHeight2(GameCanvas gameCanvas) {
		return gameCanvas.height;
	}

	static Random getRandom(GameCanvas gameCanvas) {
		return gameCanvas.random;
	}

	static int[] getPointX(GameCanvas gameCanvas) {
		return gameCanvas.pointX;
	}

	static int[] getPointY(GameCanvas gameCanvas) {
		return gameCanvas.pointY;
	}

	/**
	 * Returns the boss field, not sprite.
	 */
	static Sprite getPlayer(GameCanvas gameCanvas) {
		return gameCanvas.boss;
	}

	/**
	 * Keeps the passed array itself, so later writes by the caller show through getScratch.
	 */
	static void setScratch(GameCanvas gameCanvas, int[] scratch) {
		gameCanvas.aimVector = scratch;
	}

	static int[] getScratch(GameCanvas gameCanvas) {
		return gameCanvas.aimVector;
	}

	static int getHeroX(GameCanvas gameCanvas) {
		return gameCanvas.heroX;
	}
}
