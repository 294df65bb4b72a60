import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {

        private GameMidlet midlet;
        private Thread gameThread;
        private Random random;
        private Enemy enemy;
        private Enemy boss;
        private boolean running = true;
        private int timer = 0;
        private int frame = 0;
        private int stepCount = 0;
        private final int screenWidth;
        private final int height;

        private static Image backgroundImage;//background

        private static Image bladeImage;//飘带
        private static Image lifeIcon;//生命图标

        
        private static Image effectImage;
        private static Image alertImage;

        //水晶球图标
        private static Image bigBombIcon;
        private static Image itemIconB;
        private static Image itemIconC;
        
        private int playerX;
        private int heroY;
        private boolean playerActive;
        private int effectFrame;
        private int lives;//生命，=0,判定结束
        private int bombLevel;
        private int score;
        private int fireTimer;
        private int weaponLevel;

        //敌机
        private int[] enemyKind;
        private int[] enemyX;
        private int[] enemyY;
        private int[] enemyDX;
        private int[] enemyDY;
        private boolean[] enemyAlive;
        private int[] enemyKinds;
        private int bgScroll1;
        private int cloudOffset;
        private int bgScroll4;

        private static Image bombPlayerImage;
        private static Image ammoIcon;

        private static Image bossBombImage;
        //明暗切换
        private static Image pressFrame0;
        private static Image pressFrame1;

        private int level;//第几关
        private int cloudTier;

        boolean paused;
        private boolean bossMode;
        private int enemyTotal;

        private int[] aimState;

        private void drawBackground(Graphics var1) {
            var1.setColor(16, 32, 64);//背景，深蓝色
            // The fill extends 1 px past every edge.
            var1.fillRect(-1, -1, this.screenWidth + 2, this.height + 2);
        }

        private void drawStage(Graphics var1) {
            // During boss timer ticks 21 to 39, the screen alternates black and white every two
            // ticks instead of drawing the background.
            if (this.boss != null && !this.boss.active && this.boss.timer > 20 && this.boss.timer < 40) {//boss死亡动画时
                if(this.boss.timer % 4 ==0 || this.boss.timer % 4 ==1)
                    var1.setColor(0, 0, 0);
                else
                    var1.setColor(255, 255, 255);//闪白
                var1.fillRect(0, 0, this.screenWidth, this.height);
            }else if( level == 1){

                // Draws one copy above the scroll point, then copies below it. For example, with a
                // 100-px image and scroll 250, the copies sit at y = -50, 50, 150 and so on.
                var1.drawImage(backgroundImage, 0, 0-(backgroundImage.getHeight()-(this.bgScroll4 % backgroundImage.getHeight())), 20);
                for(int var5 = 0; var5 < backgroundImage.getHeight(); ++var5) {
                    var1.drawImage(backgroundImage, 0, bgScroll4 % backgroundImage.getHeight() + backgroundImage.getHeight() * var5, 20);
                }
                
                // In the level 1 branch, bombLevel is cleared every frame. When no lives remain,
                // the state changes to 12 and the background and enemy references are dropped.
                bombLevel = 0;
                if(lives == 0){
                    setState(12);
                    backgroundImage = null;
                    enemy = null;
                }
            }else if (level == 2) {
                var1.drawImage(backgroundImage, 0, 0-(backgroundImage.getHeight()-(this.bgScroll1 % backgroundImage.getHeight())), 20);
                for(int var5 = 0; var5 < backgroundImage.getHeight(); ++var5) {
                    var1.drawImage(backgroundImage, 0, bgScroll1 % backgroundImage.getHeight() + backgroundImage.getHeight() * var5, 20);
                }
                if(this.cloudTier > 1) {
                    // cloudOffset counts 0 to 640 and then wraps, so the image's top edge moves
                    // from y=-80 down to y=559.
                    if(this.cloudOffset == 640) {
                        this.cloudOffset = 0;
                    } else {
                        ++this.cloudOffset;
                    }
                    var1.drawImage(bladeImage, -20, this.cloudOffset % 640 - 80, 20);
                }
                enemyTotal = 100;
            }else if (level == 3) {
                var1.drawImage(backgroundImage, 0, 0-(backgroundImage.getHeight()-(this.bgScroll1 % backgroundImage.getHeight())), 20);
                for(int var5 = 0; var5 < backgroundImage.getHeight(); ++var5) {
                    var1.drawImage(backgroundImage, 0, bgScroll1 % backgroundImage.getHeight() + backgroundImage.getHeight() * var5, 20);
                }
                enemyTotal = 124;
            }else if (level == 4) {           
                var1.drawImage(backgroundImage, 0, 0-(backgroundImage.getHeight()-(this.bgScroll1 % backgroundImage.getHeight())), 20);
                for(int var5 = 0; var5 < backgroundImage.getHeight(); ++var5) {
                    var1.drawImage(backgroundImage, 0, bgScroll1 % backgroundImage.getHeight() + backgroundImage.getHeight() * var5, 20);
                } 
                enemyTotal = 112;
            }else if (level == 5) {
                var1.drawImage(backgroundImage, 0, 0-(backgroundImage.getHeight()-(this.bgScroll1 % backgroundImage.getHeight())), 20);
                for(int var5 = 0; var5 < backgroundImage.getHeight(); ++var5) {
                    var1.drawImage(backgroundImage, 0, bgScroll1 % backgroundImage.getHeight() + backgroundImage.getHeight() * var5, 20);
                }
                enemyTotal = 112;
            }

        }

        private void drawHud(Graphics var1) {
               if(!this.bossMode) {
	                // Anchor 36 places the icon by its bottom-left corner, and 33 in the next line
	                // centres the text horizontally on its bottom edge.
	                var1.drawImage(lifeIcon, 2, this.height - 2, 36);
	                drawOutlinedString(var1, 0x033bff, 0xffffff, new StringBuffer(" X ").append(this.lives).toString(), 2 + lifeIcon.getWidth() + 10, this.height, 33);
                }
           
                // Shows one ammo icon per weapon level, 11 px apart. Levels outside 1 to 4 show
                // none.
                switch(this.weaponLevel) {
                    case 1:
                        var1.drawImage(ammoIcon, 5, this.height - 40, 0);
                        break;
                    case 2:
                        var1.drawImage(ammoIcon, 5, this.height - 40, 0);
                        var1.drawImage(ammoIcon, 16, this.height - 40, 0);
                        break;
                    case 3:
                        var1.drawImage(ammoIcon, 5, this.height - 40, 0);
                        var1.drawImage(ammoIcon, 16, this.height - 40, 0);
                        var1.drawImage(ammoIcon, 27, this.height - 40, 0);
                        break;
                    case 4:
                        var1.drawImage(ammoIcon, 5, this.height - 40, 0);
                        var1.drawImage(ammoIcon, 16, this.height - 40, 0);
                        var1.drawImage(ammoIcon, 27, this.height - 40, 0);
                        var1.drawImage(ammoIcon, 38, this.height - 40, 0);
                }
                var1.setClip(0, 0, this.screenWidth, this.height);
                var1.drawImage(effectImage, this.screenWidth - 74, this.height, 36);
           
                if(this.bombLevel > 0) {
                    // Slot 0 is placed relative to the right edge, while slots 1 and 2 sit at
                    // fixed x 159 and 183. A slot holding -1 draws no icon.
                    for(int var2 = 0; var2 < this.aimState.length; ++var2) {

                        if(var2 == 0) {
                            if(this.aimState[var2] == 0) {
                                var1.drawImage(bigBombIcon, this.screenWidth - 74 + 2, this.height - 25, 0);
                            } else if(this.aimState[var2] == 1) {
                                var1.drawImage(itemIconB, this.screenWidth - 74 + 2, this.height - 25, 0);
                            } else if(this.aimState[var2] == 2) {
                                var1.drawImage(itemIconC, this.screenWidth - 74 + 2, this.height - 25, 0);
                            }
                        }

                        if(var2 == 1) {
                            if(this.aimState[var2] == 0) {
                                var1.drawImage(bigBombIcon, 159, this.height - 25, 0);
                            } else if(this.aimState[var2] == 1) {
                                var1.drawImage(itemIconB, 159, this.height - 25, 0);
                            } else if(this.aimState[var2] == 2) {
                                var1.drawImage(itemIconC, 159, this.height - 25, 0);
                            }
                        }

                        if(var2 == 2) {
                            if(this.aimState[var2] == 0) {
                                var1.drawImage(bigBombIcon, 183, this.height - 25, 0);
                            } else if(this.aimState[var2] == 1) {
                                var1.drawImage(itemIconB, 183, this.height - 25, 0);
                            } else if(this.aimState[var2] == 2) {
                                var1.drawImage(itemIconC, 183, this.height - 25, 0);
                            }
                        }
                    }
                }
            
                // Blinks on for 3 of every 6 frames while bombLevel is positive.
                if( (this.frame % 6 <3 ) && this.bombLevel > 0){//闪烁
                   
                    var1.drawImage(alertImage, 134, 181, 0);
                }
            
                var1.setClip(0, 0, this.screenWidth, this.height);
                var1.setColor(0xff, 0xff, 0xff);
                var1.drawString(new StringBuffer().append(this.score).toString(), 2, 0, 20);//Graphics.LEFT | Graphics.TOP
                // The stage number shown is level minus 1. Anchor 24 aligns the text to the
                // top-right corner.
                var1.drawString(new StringBuffer("第 ").append(level-1).append(" 关").toString(), this.screenWidth, 0, 24);
        }


        protected final void drawExplosion(Graphics var1, int var2, int var3, int var4) {
            var1.setClip(var3 - 15, var4 - 19, 30, 38);
            // The frame counter picks one 30-px cell of the explosion strip every 3 ticks by
            // sliding the image left under a 30x38 clip. For example, 7 % 18 = 7 gives the third
            // cell, offset -60. Values 15 to 17 draw nothing, so each 18-tick cycle ends on a
            // blank gap.
            if(var2 % 18 < 3) {//第1次爆炸帧
                var1.drawImage(bombPlayerImage, var3 - 15, var4 - 19, 20);
            }else if(var2 % 18 < 6) {//第2次爆炸帧
                var1.drawImage(bombPlayerImage, var3 - 15 - 30, var4 - 19, 20);
            }else if(var2 % 18 < 9) {//第3次爆炸帧
                var1.drawImage(bombPlayerImage, var3 - 15 - 60, var4 - 19, 20);
            }else if(var2 % 18 < 12) {
                var1.drawImage(bombPlayerImage, var3 - 15 - 90, var4 - 19, 20);
            }else if(var2 % 18 < 15) {
                var1.drawImage(bombPlayerImage, var3 - 15 - 120, var4 - 19, 20);
            }
            // Resets the clip to the full screen because later draws assume nothing is clipped.
            var1.setClip(0, 0, this.screenWidth, this.height);
        }

        protected final void drawBoss(Graphics var1, int var2, int var3, int var4) {
            var1.setClip(var3 - 17, var4 - 27, 35, 54);
            // Same scheme with six 35-px cells under a 35x54 clip, so all 18 ticks of the cycle
            // show a cell.
            if(var2 % 18 < 3) {//6次boss爆炸帧
                var1.drawImage(bossBombImage, var3 - 17, var4 - 27,20);
            }else if(var2 % 18 < 6) {
                var1.drawImage(bossBombImage, var3 - 17 - 35, var4 - 27,20);
            }else if(var2 % 18 < 9) {
                var1.drawImage(bossBombImage, var3 - 17 - 70, var4 - 27,20);
            }else if(var2 % 18 < 12) {
                var1.drawImage(bossBombImage, var3 - 17 - 105, var4 - 27,20);
            }else if(var2 % 18 < 15) {
                var1.drawImage(bossBombImage, var3 - 17 - 140, var4 - 27,20);
            }else if(var2 % 18 < 18) {
                var1.drawImage(bossBombImage, var3 - 17 - 175, var4 - 27,20);
            }
            var1.setClip(0, 0, this.screenWidth, this.height);
        }

        private void addItem(int var1) {
            // The three slots act as a queue where -1 means empty. Items fill slot 0, then 1, then
            // 2. When all three are full, the oldest is dropped and the rest shift left. Any other
            // pattern of empty slots leaves the array unchanged.
            if(this.aimState[2] == -1 && this.aimState[0] != -1 && this.aimState[1] != -1) {
                this.aimState[2] = var1;
            } else if(this.aimState[2] == -1 && this.aimState[1] == -1 && this.aimState[0] != -1) {
                this.aimState[1] = var1;
            } else if(this.aimState[2] == -1 && this.aimState[1] == -1 && this.aimState[0] == -1) {
                this.aimState[0] = var1;
            } else if(this.aimState[0] != -1 && this.aimState[1] != -1 && this.aimState[2] != -1) {
                this.aimState[0] = this.aimState[1];
                this.aimState[1] = this.aimState[2];
                this.aimState[2] = var1;
            }

        }

        private void drawTitle(Graphics var1) {
            var1.drawImage(pressFrame0, this.screenWidth / 2, this.height / 2 - pressFrame0.getHeight() / 2, 17);
            // The clip is a 69x17 window. Drawing pressFrame1 17 px higher shows its second 17-px
            // row there, and it blinks on for 3 of every 6 frames.
            var1.setClip(this.screenWidth / 2 - pressFrame1.getWidth()/2, this.height / 2 - pressFrame0.getHeight() / 2 + 3, 69, 17);
            if(this.frame % 6 < 3) {
                var1.drawImage(pressFrame1, this.screenWidth / 2, this.height / 2 - pressFrame0.getHeight() / 2 + 3 - 17, 17);
            }
            var1.setClip(0, 0, this.screenWidth, this.height);
        }

        private void onPlayerHit() {
            // A hit only counts while fireTimer is zero or below. In boss mode no life is lost,
            // but the weapon level and item slots are still reset.
            if(this.fireTimer <= 0) {
                if(!this.bossMode){
                    --this.lives;
                }
           
                this.playerActive = false;
                this.weaponLevel = 1;
                this.aimState[0] = 0;
                this.aimState[1] = 1;
                this.aimState[2] = 2;
            }
        }

        private void drawEffect(Graphics var1) {
            if(this.effectFrame < 18) {
                this.drawExplosion(var1, this.effectFrame, this.playerX, this.heroY);
            }

        }

        private void spawnSprite(int var1, int var2, int var3) {
            if(this.playerActive) {
                // Takes the first slot whose alive flag is false. If every slot is alive, nothing
                // spawns.
                for(int var4 = 0; var4 < this.enemyKind.length; ++var4) {
                    if(!this.enemyAlive[var4]) {
                        this.enemyAlive[var4] = true;
                        this.enemyKinds[var4] = 1;

                        // Positions are stored times 10, so a player at x=37 starts the sprite at
                        // 370.
                        this.enemyX[var4] = this.playerX*10;
                        this.enemyY[var4] = this.heroY*10;
                        this.enemyDX[var4] = var2;
                        this.enemyDY[var4] = var3;
                        return;
                    }
                }
            }
        }

        private void spawnSpriteAt(int var1, int var2, int var3, int var4, int var5) {
            // Only spawns while the player is active. Coordinates are scaled by 10 like the other
            // sprite positions.
            if(this.playerActive) {
                for(int var6 = 0; var6 < this.enemyKind.length; ++var6) {
                    if(!this.enemyAlive[var6]) {
                        this.enemyAlive[var6] = true;
                        this.enemyKinds[var6] = var1;

                        this.enemyX[var6] = var4*10;
                        this.enemyY[var6] = var5*10;
                        this.enemyDX[var6] = var2;
                        this.enemyDY[var6] = var3;
                        return;
                    }
                }
            }
        }


}
