import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that also serves as the game loop's Runnable. paint() draws one screen chosen
 * by state: 1 logo, 2 title, 3 about, 8 in game, 10 controls, 12 level reward, 13 cleared, 14
 * loading, 16 main menu, 18 best score. Any other state shows only the background.
 */
public final class GameCanvas extends FullCanvas implements Runnable {

	private GameMidlet		midlet;
	private Thread			gameThread;
	private Random			random;
	private Sprite			sprite;
	private Sprite			boss;
	private boolean			running			= true;
	private int				state			= 0;
	private int				timer			= 0;
	private int				frame			= 0;
	private int				counter			= 0;
	private final int		screenWidth;
	private final int		height;
	private boolean			levelStarted	= false;
	private int				bombTimer;
	private final int[]		cells;
	private static Image	titleImage;
	private static Image	hpBarImage;
	private static Image	frameOverlay;
	private static Image	background;
	private static Image	buttonImage1;
	private static Image	buttonImage2;
	private static Image	buttonImage3;
	private static Image	buttonImage5;
	private static Image	buttonImage6;
	private static Image	buttonImage7;
	private static Image	buttonImage8;
	private static Image	menuItem1Sel;
	private static Image	menuItem2Alt;
	private static Image	menuItem2Sel;
	private static Image	menuItem4Sel;
	private static Image	menuItem5Sel;
	private static Image	menuItem6Sel;
	private static Image	menuItem8Sel;
	private static Image	clearedImage;
	private static Image	clearedTextImage;
	private int				logo;
	private static Image	shotImage;
	private static Image	rewardBest;
	private static Image	aimIcon0;
	private static Image	aimIcon1;
	private static Image	aimIcon2;
	private int				combo;
	private int				playerX;
	private int				heroY;
	private boolean			playerActive;
	private int				effectFrame;
	private int				score;
	private int				bestScore;
	private int				fireTimer;
	private boolean			gameOver;
	private boolean			downPressed;
	private boolean			bossActive;
	private boolean			moveRight;
	private static Image	rewardStrip;
	private static Image	rewardLarge;
	private int				logoCount;
	private int				barValue;
	private int				barValue2;
	private int				titleBlink;
	private static Image	bossImage;
	private static Image	logoFrame1;
	private static Image	cpImage;
	private static Image	pressFrame0;
	private static Image	pressFrame1;
	private int				level;
	private int[]			rankings;
	private int				cloudTier;
	private int				endDelay;
	private boolean			isNewRecord;
	private boolean			alertShown;
	boolean					enabled;
	private int				bonusScore;
	private int				aimDirection;
	private int				enemyTotal;
	private int				animCycle;
	private int				aimOffset;
	private int[]			aimState;

	protected final void paint(Graphics g) {
		g.setFont(Font.getFont(0, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		// While paused, only a 55 px black band with the pause text is drawn, and the current
		// state's screen is not updated.
		if (!this.running) {
			g.setColor(0);
			g.fillRect(0, this.height / 2 - 25, this.screenWidth, 55);
			drawWhiteString("游戏暂停", this.screenWidth / 2, this.height / 2, Graphics.HCENTER | Graphics.BOTTOM, g);
			drawWhiteString("按右软键返回", this.screenWidth / 2, this.height / 2 + 5, Graphics.HCENTER | Graphics.TOP, g);
			return;
		}

		// The background goes under every state. States 10 and 12 draw it once more on top of
		// this.
		drawBackground(g);
		switch (state) {
		/*LOGO*/
		case 1:
			g.setColor(0xffffff);
			g.fillRect(0, 0, screenWidth+2, height+2);
			// Logo sequence by logoCount: 0-67 first image, 68-133 second image, 134-199 cp on
			// black, 200-259 progress bar. From 260 on only the white fill is drawn. Anchor 3
			// centres the image both ways.
			if(logoCount<68){
				 g.drawImage(bossImage, screenWidth/2, height/2, 3);
			 }
			else if(logoCount>=68&&logoCount<134)
			{
				 g.drawImage(logoFrame1, screenWidth/2, height/2, 3);
			 }
			else if(logoCount>=134&&logoCount<200){
				
				g.setColor(0x000000);
				g.fillRect(0, 0, screenWidth+2, height+2);
				g.drawImage(cpImage, screenWidth/2, height/2, 3);
			}
			else if(logoCount>=200&&logoCount<260){
				g.setColor(0x000000);
				g.fillRect(0, 0, screenWidth+2, height+2);
				// barValue2 is only drawn in the range 0..60. It is doubled, so the fill is up to
				// 120 px wide, starting 3 px inside the bar image.
				if(barValue2<=60&&barValue2>=0)
				{
					g.setColor(16750857);
					 g.fillRect(screenWidth/2- hpBarImage.getWidth()/2+3, 132, barValue2<<1, 8);
				}
				g.drawImage(hpBarImage, screenWidth/2-hpBarImage.getWidth()/2, 122, 0);
			}
			
			    System.out.println("logoCount="+logoCount);

				return;
		/*标题*/
		case 2:
				g.drawImage(titleImage, 0, 0, 20);
				 

				// The prompt is visible for 3 ticks out of every 6 of titleBlink.
				if (titleBlink % 6 < 3) {
					drawOutlinedString(g, 0x00FFFFFF, 0x00000000, "按任意键进入游戏", this.screenWidth/2, this.height - 45,  Graphics.HCENTER | Graphics.TOP);
				}
				
				g.setClip(0, 0, this.screenWidth, this.height);
			return;
		/*关于*/
		case 3:
			drawWhiteString("关于 ", screenWidth / 2, 11,  Graphics.HCENTER | Graphics.TOP, g);
			drawWhiteString("发行：Example Games", screenWidth / 2, 45, Graphics.HCENTER | Graphics.TOP, g);
			drawWhiteString("Example Studio", screenWidth / 2, 74, Graphics.HCENTER | Graphics.TOP, g);
			drawWhiteString("客服电话及邮箱：", screenWidth / 2, 103, Graphics.HCENTER | Graphics.TOP, g);
			drawWhiteString("000-00000000", screenWidth / 2, 132, Graphics.HCENTER | Graphics.TOP, g);
			drawWhiteString("support@publisher.example", screenWidth / 2, 161, Graphics.HCENTER | Graphics.TOP, g);
			drawWhiteString("返回", screenWidth - 1, height - 1, Graphics.RIGHT | Graphics.BOTTOM, g);
			return;
	 
		case 8:/*游戏中*/
			drawStage(g);
			
			// On even combo values from 2 to 18, this fill covers everything drawStage drew,
			// giving a flash every other combo step. The colour is reset to white afterwards.
			if(combo > 0  &&combo < 20  &&  combo % 2 == 0  ) {
			if (aimState[0] == -1) {
				   g.setColor(76,182,255);
			}
			if (aimState[0] == 0) {
				   g.setColor(76,182,255);
			}
			
			if (aimState[0] == 1) {
				   g.setColor(76,182,255);
			}
			if (aimState[0] == 2) {
				   g.setColor(76,182,255);
			}
				   g.fillRect(0, 0, screenWidth, height);
				   g.setColor(16777215);
			}

			if (boss != null) {
				Sprite bossSprite = boss;
				Graphics graphics = g;

				System.out.println(new StringBuffer("boosHP = ").append(bossSprite.hp).toString());

				// Clip to the boss's bounding box so only one frame of its image strip shows. The
				// -60, -118 and -120 x offsets pick a later frame from the same image.
				graphics.setClip(
						bossSprite.x - bossSprite.width / 2,
						bossSprite.y - bossSprite.height / 2,
						bossSprite.width,
						bossSprite.height
				);

				if (bossSprite.visible) {

					switch (bossSprite.canvas.level) {

						case 2: {
							// Levels 2 and 4 switch frames every 4 paints. paint itself increments
							// canvas.timer, so the animation speed follows the repaint rate.
							if (bossSprite.canvas.timer % 8 < 4) {
								if (!bossSprite.flipped) {
									graphics.drawImage(
											bossSprite.image,
											bossSprite.x - bossSprite.width / 2,
											bossSprite.y - bossSprite.height / 2,
											20
									);
								} else {
									graphics.drawImage(
											bossSprite.image,
											bossSprite.x - bossSprite.width / 2 - 120,
											bossSprite.y - bossSprite.height / 2,
											20
									);
								}
								bossSprite.canvas.timer++;
							} else if (bossSprite.canvas.timer % 8 >= 4) {
								if (!bossSprite.flipped) {
									graphics.drawImage(
											bossSprite.image,
											bossSprite.x - bossSprite.width / 2 - 60,
											bossSprite.y - bossSprite.height / 2,
											20
									);
								} else {
									graphics.drawImage(
											bossSprite.image,
											bossSprite.x - bossSprite.width / 2 - 120,
											bossSprite.y - bossSprite.height / 2,
											20
									);
								}
								bossSprite.canvas.timer++;
							}
							// flipped is cleared after every draw, so a flipped frame lasts one
							// paint unless it is set again before the next.
							bossSprite.flipped = false;
							break;
						}
						case 3:
							if (!bossSprite.flipped) {
								graphics.drawImage(
										bossSprite.image,
										bossSprite.x - bossSprite.width / 2,
										bossSprite.y - bossSprite.height / 2,
										20
								);
							} else {
								graphics.drawImage(
										bossSprite.image,
										bossSprite.x - bossSprite.width / 2 - 118,
										bossSprite.y - bossSprite.height / 2,
										20
								);
							}
							bossSprite.flipped = false;
							break;
						case 4: {
							if (bossSprite.canvas.timer % 8 < 4) {
								if (!bossSprite.flipped) {
									graphics.drawImage(
											bossSprite.image,
											bossSprite.x - bossSprite.width / 2,
											bossSprite.y - bossSprite.height / 2,
											20
									);
								} else {
									graphics.drawImage(
											bossSprite.image,
											bossSprite.x - bossSprite.width / 2 - 120,
											bossSprite.y - bossSprite.height / 2,
											20
									);
								}
								bossSprite.canvas.timer++;
							} else if (bossSprite.canvas.timer % 8 >= 4) {
								if (!bossSprite.flipped) {
									graphics.drawImage(
											bossSprite.image,
											bossSprite.x - bossSprite.width / 2,
											bossSprite.y - bossSprite.height / 2,
											20
									);
								} else {
									graphics.drawImage(
											bossSprite.image,
											bossSprite.x - bossSprite.width / 2 - 120,
											bossSprite.y - bossSprite.height / 2,
											20
									);
								}
								bossSprite.canvas.timer++;
							}
							bossSprite.flipped = false;
							break;
						}
						case 5:
							if (!bossSprite.flipped) {
								graphics.drawImage(
										bossSprite.image,
										bossSprite.x - bossSprite.width / 2,
										bossSprite.y - bossSprite.height / 2,
										20
								);
							} else {
								graphics.drawImage(
										bossSprite.image,
										bossSprite.x - bossSprite.width / 2 - 118,
										bossSprite.y - bossSprite.height / 2,
										20
								);
							}
							bossSprite.flipped = false;
							break;
						default:
							break;

					}
				} else if (bossSprite.hitTimer > 0 && bossSprite.hitTimer < 20) {
					graphics.drawImage(
							bossSprite.image,
							bossSprite.x - bossSprite.width / 2,
							bossSprite.y - bossSprite.height / 2,
							20
					);
				}

				// Restore the full-screen clip so later layers are not cut to the boss box.
				graphics.setClip(0, 0, bossSprite.canvas.screenWidth, bossSprite.canvas.height);

				// Each paint while bombTimer is positive draws the boss again, raises hitTimer and
				// lowers bombTimer by one. The effect therefore lasts bombTimer paints.
				if (this.levelStarted && this.bombTimer > 0) {
					this.boss.draw(g);
					this.boss.hitTimer++;
					this.bombTimer--;
				}
			}
			drawTowers(g);
			 
			drawEffects(g);			
			updateAndDrawEnemies(g);
			
			if(combo > 0  && combo < 20) {
			
			// Each aim icon starts just past the right edge, and a growing aimOffset slides it in.
			// All three icons are placed using aimIcon0's size.
			if (aimDirection == 0) {
				   g.drawImage(aimIcon0, screenWidth+aimIcon0.getWidth()/2- aimOffset, height/2 -aimIcon0.getHeight()/2        , Graphics.HCENTER|Graphics.TOP);
			}
			if (aimDirection == 1) {
				
			
				   g.drawImage(aimIcon1, screenWidth+aimIcon0.getWidth()/2- aimOffset, height/2 -aimIcon0.getHeight()/2   , Graphics.HCENTER|Graphics.TOP);
			}
			
			if (aimDirection == 2) {
				 
				   		g.drawImage(aimIcon2, this.screenWidth+aimIcon0.getWidth()/2- aimOffset, this.height/2 -aimIcon0.getHeight()/2        , Graphics.HCENTER|Graphics.TOP);
			}
			}
			// Clip to a 30x50 window around the player, from playerX-15 to playerX+15 and heroY-20
			// to heroY+30. shotImage is drawn at offsets of +60, +30, 0, -30 or -60, so the offset
			// decides which part of the image lands in the window. The checks run in priority
			// order: gameOver, downPressed, bossActive, moveRight, then the default. isNewRecord
			// draws the +30 part on top.
			g.setClip(this.playerX -15 , this.heroY -20, 30, 50);
			if (playerActive) {
				 
				if  (fireTimer>0) {
					// 射击时每4帧闪烁一次
					if (fireTimer % 4 == 0) {
				 
						if (this.gameOver) {
						g.drawImage(shotImage, playerX + 30, heroY + 5,
									Graphics.VCENTER | Graphics.HCENTER);
						} else if (downPressed){
							g.drawImage(shotImage, playerX - 60, heroY + 5,
									Graphics.VCENTER | Graphics.HCENTER);
						} else if (bossActive){
							g.drawImage(shotImage, playerX - 30, heroY + 5,
									Graphics.VCENTER | Graphics.HCENTER);
						}
						else if (moveRight){
							
					g.drawImage(shotImage, playerX, heroY + 5,
							Graphics.VCENTER | Graphics.HCENTER);
						}
						else {
							g.drawImage(shotImage, playerX + 60, heroY + 5,
									Graphics.VCENTER | Graphics.HCENTER);	
							 
						}
						if (isNewRecord) {
							g.drawImage(shotImage, playerX + 30, heroY + 5,
									Graphics.VCENTER | Graphics.HCENTER);	 
						}
					}
				} else if (fireTimer<=0){
					 
					if (this.gameOver) {
						g.drawImage(shotImage,playerX + 30, heroY + 5,
								Graphics.VCENTER | Graphics.HCENTER);
						}
					else if (this.downPressed){
						g.drawImage(shotImage, playerX - 60, heroY + 5,
								Graphics.VCENTER | Graphics.HCENTER);
					}
					else if (bossActive){
						g.drawImage(shotImage, playerX - 30, heroY + 5,
								Graphics.VCENTER | Graphics.HCENTER);
					}
					else if (moveRight){
				g.drawImage(shotImage, playerX, heroY + 5,
						Graphics.VCENTER | Graphics.HCENTER);
				 
					}
					else {
						g.drawImage(shotImage, playerX + 60, heroY + 5,
								Graphics.VCENTER | Graphics.HCENTER);
					}
					if (isNewRecord) {
						g.drawImage(shotImage,playerX + 30, heroY + 5,
								Graphics.VCENTER | Graphics.HCENTER);
						}
				}
			}
			 g.setClip(0, 0, screenWidth, height);
			if (this.level==1) {
				// frame/24 is shown as seconds; for example, frame 240 shows 10.
				drawOutlinedString(g, 0x00FFFFFF, 0x00000000, new StringBuffer("存活：").append(frame/24).append(" 秒").toString(), this.screenWidth/2-5, 25, Graphics.HCENTER | Graphics.BOTTOM);
			}
			
			if (!playerActive) {
			drawEffect(g);
			}
			
			if (!playerActive && effectFrame < 40 ) {
				drawEffect(g);		
				effectFrame++;
				 
			}
			drawSprites(g);
			
			// The prompt appears only when cloudTier is between rankings.length-3 and
			// rankings.length-2, frame is past 30, and the level is not 1. The second image blinks
			// inside a 69x17 clip, visible 3 frames out of 6.
			if (frame>30&&cloudTier >= (rankings.length-3) && (cloudTier <=rankings.length-2)&&this.level != 1) {
				g.drawImage(pressFrame0, this.screenWidth/2, this.height/2-pressFrame0.getHeight()/2, 17);          
				g.setClip(screenWidth / 2 - pressFrame1.getWidth() / 2, height/2-pressFrame0.getHeight()/2+3 , 69, 17);
				if (frame % 6 < 3) {
					g.drawImage(pressFrame1, this.screenWidth/2, this.height/2-pressFrame0.getHeight()/2+3, 17);
				}	
				 g.setClip(0, 0, screenWidth, height);
			}
	 
			// Level 1 shows the title for frames 16 to 47, since frame/24 must stay below 2.
			if (this.level==1 && frame>15
					&&frame/24<2) {
							this.drawTitle(g);
			}
					
			if (this.level==3&&cloudTier >=28&&cloudTier<=29) {
				 this.drawTitle(g);
			}	
			if (this.level==3&&cloudTier >=58&&cloudTier<=59) {
				 this.drawTitle(g);
			}
			if (this.level==4&&cloudTier >=34&&cloudTier<=35) {
				 this.drawTitle(g);
			}
			
			if (this.level==4&&cloudTier >=68&&cloudTier<=69) {
				 this.drawTitle(g);
			}	

			if (this.level==5&&cloudTier >=34&&cloudTier<=35) {
				 this.drawTitle(g);
			}
			
			if (this.level==5&&cloudTier >=68&&cloudTier<=69) {
				 this.drawTitle(g);
			}	
				
			if(boss!=null)
			{
				if(boss.hp<=0)
				{ 
				boss.draw(g); 
				}
			}
		

			// The HUD is hidden in level 1, which shows the survival timer instead.
			if (this.level != 1 ) {
				drawHud(g);
 
			}
			// Once endDelay reaches 40, the failure text alternates between white and red every 2
			// frames.
			if (this.endDelay >= 40) {

				if (this.frame % 4 < 2) {
					g.setColor(16777215);
				} else {
					g.setColor(16711680);
				}
				g.drawString("任务失败!", this.screenWidth / 2, this.height / 2+40, Graphics.HCENTER
						| Graphics.TOP);			
			}
			// The statistics appear only after counter passes 10.
			if(isNewRecord){
				if(counter>10)
				{
					 
					if (this.frame % 4 < 2) {
						g.drawImage(null, (this.screenWidth - ((Image) null).getWidth()) / 2,
						(this.height - ((Image) null).getHeight()) / 2, 0);
						}
					drawWhiteString( new StringBuffer("共出现敌人：")
					.append(this.enemyTotal).toString(), this.screenWidth / 2, this.height / 2-35,  Graphics.HCENTER | Graphics.TOP, g);
					drawWhiteString( new StringBuffer("共消灭敌人：")
					.append(this.animCycle).toString(), this.screenWidth / 2, this.height / 2-10,   Graphics.HCENTER | Graphics.TOP, g);
					// Integer percentage using a 10-bit shift. Example: 17 of 20 enemies gives
					// 17<<10=17408, times 100=1740800, divided by 20 = 87040, shifted right 10 =
					// 85%. The product stays in int range only while animCycle is below 20972.
					drawWhiteString( new StringBuffer("击破率：")
					.append(( (this.animCycle << 10)  * 100 / this.enemyTotal) >> 10).append("%").toString(), this.screenWidth / 2, this.height / 2+15,   Graphics.HCENTER | Graphics.TOP, g);
				}
			}

			return;
		/*操作方法*/
		case 10:
			drawBackground(g);		
			// A positive even bonusScore fills the screen with blue (255 is 0x0000FF), so the
			// value flashes as it changes.
			if (bonusScore > 0 && bonusScore % 2 == 0) {
				g.setColor(255);
				g.fillRect(0, 0, screenWidth, height);
			}
			drawWhiteString("操作方法", this.screenWidth / 2, 11, 17, g);
			drawWhiteString(new String("2或上：向上移动"), this.screenWidth / 2, 33, 17, g);
			drawWhiteString(new String("8或下：向下移动"), this.screenWidth / 2, 54, 17, g);
			drawWhiteString(new String("4或左：向左移动"), this.screenWidth / 2, 75, 17, g);
			drawWhiteString(new String("6或右：向右移动"), this.screenWidth / 2, 96, 17, g);
			drawWhiteString(new String("0：放炸弹,左软键"), this.screenWidth / 2, 117, 17, g);
			drawWhiteString(new String(":呼出菜单/确定"), this.screenWidth / 2, 138, 17, g);
			drawWhiteString(new String("右软键:暂停/返回"), this.screenWidth / 2, 159, 17, g);
			// Anchor 40 is RIGHT|BOTTOM, which puts the label in the bottom-right corner.
			drawWhiteString("返回", screenWidth - 1, height - 1, 40, g);

			return;
		/*过关奖励*/
		case 12:
			drawBackground(g);
			if (this.level == 1) {
				// Level 1 is rewarded by survival time, computed as frame/24. Levels 2 to 4 are
				// rewarded by kill rate in bands of 80-85, 86-90, 91-95 and 96 or more. Below 80
				// only the figure is shown.
				int seconds = frame / 24;
				if (seconds < 15) {
					drawWhiteString(new StringBuffer("存活时间：").append(seconds).append("秒").toString(), 50, 48, 0, g);
				}
				if (seconds >= 15 && seconds <= 20) {
					drawWhiteString(new StringBuffer("存活时间：").append(seconds).append("秒").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					// The 18x18 clip is a window onto the reward strip, and the draw x selects the
					// icon. Drawing at 74 shows the icon that starts 36 px into the strip; drawing
					// at 110 shows the first.
					g.setClip(110, 83, 18, 18);
					g.drawImage(rewardStrip, 74, 83, 0);
				}
				if (seconds >= 21 && seconds <= 25) {
					drawWhiteString(new StringBuffer("存活时间：").append(seconds).append("秒").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 18, 18);
					g.drawImage(rewardStrip, 110, 83, 0);
				}
				if (seconds >= 26 && seconds <= 30) {
					drawWhiteString(new StringBuffer("存活时间：").append(seconds).append("秒").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 25, 24);
					g.drawImage(rewardLarge, 85, 83, 0);
				}
				if (seconds >= 30) {
					drawWhiteString(new StringBuffer("存活时间：").append(seconds).append("秒").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 22, 19);
					g.drawImage(rewardBest, 110, 83, 0);
				}
				g.setClip(0, 0, screenWidth, height);
			} else if (this.level == 2) {
				// 击破率（百分比）
				int rate = (animCycle << 10) * 100 / enemyTotal >> 10;
				if (rate < 80) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
				}
				if (rate >= 80 && rate <= 85) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 18, 18);
					g.drawImage(rewardStrip, 56, 83, 0);
				}
				if (rate >= 86 && rate <= 90) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 18, 18);
					g.drawImage(rewardStrip, 110, 83, 0);
				}
				if (rate >= 91 && rate <= 95) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 25, 24);
					g.drawImage(rewardLarge, 85, 83, 0);
				}
				if (rate >= 96) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 22, 19);
					g.drawImage(rewardBest, 110, 83, 0);
				}
				g.setClip(0, 0, screenWidth, height);
			}
			if (this.level == 3) {
				int rate = (animCycle << 10) * 100 / enemyTotal >> 10;
				if (rate < 80) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
				}
				if (rate >= 80 && rate <= 85) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 18, 18);
					g.drawImage(rewardStrip, 92, 83, 0);
				}
				if (rate >= 86 && rate <= 90) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 18, 18);
					g.drawImage(rewardStrip, 110, 83, 0);
				}
				if (rate >= 91 && rate <= 95) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 25, 24);
					g.drawImage(rewardLarge, 85, 83, 0);
				}
				if (rate >= 96) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 22, 19);
					g.drawImage(rewardBest, 110, 83, 0);
				}
				g.setClip(0, 0, screenWidth, height);
			}
			if (this.level == 4) {
				int rate = (animCycle << 10) * 100 / enemyTotal >> 10;
				if (rate < 80) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
				}
				if (rate >= 80 && rate <= 85) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 18, 18);
					g.drawImage(rewardStrip, 74, 83, 0);
				}
				if (rate >= 86 && rate <= 90) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 18, 18);
					g.drawImage(rewardStrip, 110, 83, 0);
				}
				if (rate >= 91 && rate <= 95) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 25, 24);
					g.drawImage(rewardLarge, 85, 83, 0);
				}
				if (rate >= 96) {
					drawWhiteString(new StringBuffer("击破率：").append(rate).append("%").toString(), 50, 48, 0, g);
					drawWhiteString("给予奖励：", 50, 83, 0, g);
					g.setClip(110, 83, 22, 19);
					g.drawImage(rewardBest, 110, 83, 0);
				}
				g.setClip(0, 0, screenWidth, height);
			}
			drawWhiteString("确定", 1, height - 1, Graphics.LEFT | Graphics.BOTTOM, g);
			return;
		            
		case 13: /*结束画面*/
			g.setColor(0x000000);
			g.fillRect(0, 0, screenWidth, height);
			g.drawImage(clearedImage, screenWidth/2-clearedImage.getWidth()/2, 39,0);
			g.drawImage(clearedTextImage, screenWidth/2-clearedTextImage.getWidth()/2, 155,0);  

				drawWhiteString("确认", 1, height - 1, Graphics.LEFT | Graphics.BOTTOM, g);
				
				break;
		/*加载*/
		case 14:
			g.setColor(0x000000);
			g.fillRect(0, 0, screenWidth+2, height+2);
			// For barValue 0..60 the bar fills 2 px per unit and the case ends. Any other value
			// draws a full 100 px bar inside a green frame.
			if(barValue<=60&&barValue>=0)
			{
				g.setColor(16750857);
				 g.fillRect(screenWidth/2- hpBarImage.getWidth()/2+3, 132, barValue<<1, 8);
				 g.drawImage(hpBarImage, screenWidth/2-hpBarImage.getWidth()/2, 122, 0);
				 break;
			}
			g.setColor(0x000000);
		
			g.fillRect(-1, -1, screenWidth+2, height+2);
			g.setColor(0x00ff00);
		
		g.drawRect(screenWidth/2-50-1, (height/2 +30)-1, 102, 10);
		g.setColor(16750857);
		 g.fillRect(screenWidth/2- 50, height/2 +30, 100, 8);
			return;
		case 16:/*主菜单*/
			System.out.println(logo);
			g.drawImage(background, 0, 0, 0);		 
			 
			// With alertShown the menu has three items at y 35, 85 and 135, selected by logo 6, 7
			// or 8. Otherwise it has five items at y 30 to 150, selected by logo 1, 2, 4, 5 or 6.
			if (alertShown) {
				if (logo == 6) {
					g.drawImage(menuItem6Sel, 18, 135, 0);
				} else {
					g.drawImage(buttonImage7, 18, 135, 0);
				}  
				if (logo == 7) {
					g.drawImage(menuItem2Alt, 18, 35, 0);
				} else {
					g.drawImage(buttonImage2, 18, 35, 0);
				} 
				if (logo == 8) {
					g.drawImage(menuItem8Sel, 18, 85, 0);
				} else {
					g.drawImage(buttonImage8, 18, 85, 0);
				} 
			} else {
				if (logo == 1) {
					g.drawImage(menuItem1Sel, 18, 30, 0);
				} else {
					g.drawImage(buttonImage1, 18, 30, 0);
				}
				if (logo == 2) {
					g.drawImage(menuItem2Sel, 18, 60, 0);
				} else {
					g.drawImage(buttonImage3, 18, 60, 0);
				}
				if (logo == 4) {
					g.drawImage(menuItem4Sel, 18, 90, 0);
				} else {
					g.drawImage(buttonImage5, 18, 90, 0);
				}
				if (logo == 5) {
					g.drawImage(menuItem5Sel, 18, 120, 0);
				} else {
					g.drawImage(buttonImage6, 18, 120, 0);
				}
				if (logo == 6) {
					g.drawImage(menuItem6Sel, 18, 150, 0);
				} else {
					g.drawImage(buttonImage7, 18, 150, 0);
				}
			}
			 // The overlay is drawn last so it sits above every menu item.
			 g.drawImage(frameOverlay, 0, 0, 0);
			return;
 
		case 18:/*最高记录*/
			 drawWhiteString("最高记录 ", screenWidth / 2, 11,  Graphics.HCENTER | Graphics.TOP, g);
			 	StringBuffer buffer = new StringBuffer("最高得分： ");
			 	// The best score is raised and saved from paint. saveScore runs only when score is
			 	// strictly higher, so showing this screen again does not save again.
			 	if(score>bestScore)
			 	{ bestScore = score;
			 	  
			 	   saveScore();
			 	}

				drawWhiteString( buffer
				.append(bestScore).toString(), screenWidth / 2, this.height/2,   Graphics.HCENTER | Graphics.TOP, g);
		 
				drawWhiteString("返回", screenWidth - 1, height - 1, 40, g);
		 
				  return;
		default:
			break;
		}
	}
}
