/*
 * Moves and draws one enemy motorbike rider each frame against a horizontal scroll offset, reading
 * and changing game state kept on GameCanvas: level length, countdown, health, lives, overlay
 * flags and images. Each paint call advances a tick, sometimes rerolls the speed and moves the
 * bike. It recycles the bike once it passes the right edge, and runs the crash animation through
 * paintCrash while crashed is set. It then counts down an attack that warns, shoots a chained beam
 * and takes player health, and draws either the shooting pose or the riding pose. This class never
 * sets crashed to true; paint only clears it once the wreck has scrolled far enough left.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class Biker {
    /**
     * World x of the bike. Its screen x is bikeX + scroll throughout paint.
     */
    int bikeX;
    private int bikeY;
    int riderX;
    int riderY;
    private int startX;
    /**
     * Extra x slide added to the enemy wreck and its smoke, 10 per step during the last crash
     * frames and the smoke ticks after them.
     */
    int crashOffset;
    /**
     * Index into smokeOffsetX and smokeOffsetY, which have four entries. It is clamped to 3 before
     * most uses.
     */
    int smokeFrame;
    int smokeTick;
    /**
     * Crash animation frame from 0 to 10. Frames 0 to 9 animate; 10 is the resting wreck, and the
     * 11-entry offset tables cover it.
     */
    int crashFrame;
    /**
     * Pixels moved per moving frame, 20 at start and rerolled to 20 to 27.
     */
    private int speed;
    /**
     * Ticks between speed rerolls, used as a modulus in paint, so it must not be zero.
     */
    private int speedInterval;
    private int tick;
    /**
     * Attack state: starts at 8, shows the warning below 5, switches to the shooting pose below 2
     * and hits at 0.
     */
    int attackCountdown;
    /**
     * Counts paint calls in the shooting pose and selects which beam segment is drawn. It is held
     * at 0 while attackCountdown is above 2.
     */
    private int beamFrame;
    private int beamStep;
    private int beamStartX;
    private int beamStartY;
    private int beamEndX;
    private int beamEndY;
    private int beamSlant;
    /**
     * The crash offset tables hold one entry per crashFrame value from 0 to 10. From frame 8 on
     * they stop changing, so the wreck comes to rest.
     */
    private int[] crashBikeOffsetX = new int[]{16, 30, 60, 83, 93, 111, 116, 125, 127, 127, 127};
    private int[] crashBikeOffsetY = new int[]{0, -5, -5, -7, -7, -7, -7, -7, -7, -7, -7};
    private int[] crashRiderOffsetX = new int[]{12, 25, 24, 46, 46, 46, 46, 46, 46, 46, 46};
    private int[] crashRiderOffsetY = new int[]{0, 0, 4, 5, 5, 5, 5, 5, 5, 5, 5};
    private int[] smokeOffsetX = new int[]{9, 27, 33, 41};
    private int[] smokeOffsetY = new int[]{0, -1, 0, -1};
    private Random random = new Random();
    private int bikeType;
    private int flicker;
    boolean crashed;
    private GameCanvas canvas;

    Biker(int bikeY, int speedInterval, GameCanvas canvas) {
        // The remainder is taken before Math.abs, which keeps the value between 0 and 39 even for
        // Integer.MIN_VALUE. The result is a start between -80 and -41; for example, a remainder
        // of -17 gives 17 - 80 = -63.
        this.startX = Math.abs(this.random.nextInt() % 40) - 80;
        this.bikeX = this.startX;
        this.bikeY = bikeY;
        // The rider starts 5 to the left of the bike but snaps to bikeX on its first move.
        this.riderX = this.startX - 5;
        this.riderY = this.bikeY;
        this.speed = 20;
        this.attackCountdown = 8;
        this.speedInterval = speedInterval;
        this.canvas = canvas;
        this.crashed = false;
        // bikeType is 1 to 4. Type 0 is reserved for the rider group's bike in paintCrash.
        this.bikeType = Math.abs(this.random.nextInt() % 4) + 1;
    }

    public final void paint(Graphics graphics, int scroll) {
        // Every periodic check in paint keys off this counter.
        ++this.tick;
        if (this.tick % this.speedInterval == 0 && !this.crashed) {
            // The remainder of 8 gives 0 to 7, so speed becomes 20 to 27. With speedInterval 5
            // this happens on ticks 5, 10, 15 and so on.
            this.speed = Math.abs(this.random.nextInt() % 8) + 20;
        }

        // The biker only moves forward before reaching levelLength. At a countdown below 4 it
        // moves only while its screen x is under 60, so it hangs back. At exactly 4 it does not
        // move.
        if (this.bikeX < this.canvas.levelLength && !this.crashed) {
            if (this.canvas.countdown > 4) {
                this.bikeX += this.speed;
                this.riderX = this.bikeX;
            } else if (this.canvas.countdown < 4 && this.bikeX + scroll < 60) {
                this.bikeX += this.speed;
                this.riderX = this.bikeX;
            }
        }

        // This runs even while crashed. Past screen x 280 the bike jumps to screen x -60, its
        // attack restarts and it gets a new type. Example: scroll -500 and bikeX 790 give screen x
        // 290, so bikeX becomes 440, which is screen x -60.
        if (this.bikeX + scroll > 280) {
            this.attackCountdown = 8;
            this.bikeX = -scroll - 60;
            this.bikeType = Math.abs(this.random.nextInt() % 4) + 1;
        }

        if (this.crashed) {
            // paint passes bikeType, which is 1 to 4, so only the enemy crash branches run from
            // here.
            this.paintCrash(graphics, scroll, this.bikeType, this.bikeX, this.bikeY);
            // Once the wreck plus its slide is 143 pixels or more past the left edge, all crash
            // state resets. The biker then rides on from the same bikeX with a new type.
            if (this.bikeX + scroll + this.crashOffset <= -143) {
                this.crashFrame = 0;
                this.smokeFrame = 0;
                this.smokeTick = 0;
                this.crashOffset = 0;
                this.attackCountdown = 8;
                this.crashed = false;
                this.bikeType = Math.abs(this.random.nextInt() % 4) + 1;
            }
        }

        // The countdown ticks only while the biker is on screen, at least 20 pixels in from each
        // edge. Example: enemySpawnStart 3 and a countdown of 8 take 24 ticks to reach 0.
        if (this.tick % this.canvas.enemySpawnStart == 0 && !this.crashed && this.bikeX + scroll > 20 && this.bikeX + scroll < this.canvas.viewWidth - 20 && this.bikeX < this.canvas.levelLength) {
            --this.attackCountdown;
        }

        // Below 5 the warning shows. Outcome 2 suppresses both the warning and the hit.
        if (this.attackCountdown < 5 && !this.crashed && scroll >= -(this.canvas.levelLength - 40) && this.canvas.countdown > 0 && this.canvas.outcome != 2) {
            // the countdown ran out: the attack hits the player
            if (this.attackCountdown == 0) {
                // Resetting to 5 hides the warning and the shooting pose until the next decrement
                // brings the countdown to 4. Reaching 0 again takes five more decrements.
                this.attackCountdown = 5;
                // A full bar of 54 survives four hits: 54, 43, 32, 21, 10. The fifth hit gives -1,
                // so the bar refills to 54 and a life is lost.
                this.canvas.healthWidth -= 11;
                if (this.canvas.healthWidth <= 0) {
                    this.canvas.healthWidth = 54;
                    --this.canvas.lives;
                    // The overlays start only on the drop to 2 lives and on the drop to 1 life,
                    // each from frame 0.
                    if (this.canvas.lives > 0) {
                        if (this.canvas.lives == 2) {
                            this.canvas.lostShown = 1;
                            this.canvas.lostFrame = 0;
                        }

                        if (this.canvas.lives == 1) {
                            this.canvas.copterShown = 1;
                            this.canvas.copterFrame = 0;
                        }
                    }

                    // The last life starts the game-over damage animation from its first frame.
                    if (this.canvas.lives == 0) {
                        this.canvas.hitFrame = 0;
                    }
                }
            }

            // Skipping every fourth tick makes the warning image blink, 30 pixels above the bike.
            if (this.tick % 4 != 0) {
                graphics.drawImage(this.canvas.tarImage, this.bikeX + scroll, this.bikeY - 30, Graphics.HCENTER | Graphics.BOTTOM);
            }
        }

        if (this.attackCountdown > 2) {
            // The beam geometry below is recomputed every frame while this holds, so the beam
            // tracks the rider. It freezes once the countdown drops to 2.
            this.beamFrame = 0;

            try {
                // beamStep is the horizontal step from the rider's gun toward the screen centre, one
                // sixth of the gap. Example: viewWidth 240 and rider screen x 100 give 120 - 102
                // = 18, so beamStep is 3. A zero gap yields 0 either way.
                if (this.canvas.viewWidth / 2 - (this.riderX + scroll - 3 + 5) != 0) {
                    this.beamStep = (this.canvas.viewWidth / 2 - (this.riderX + scroll - 3 + 5)) / 6;
                } else if (this.canvas.viewWidth / 2 - (this.riderX + scroll - 3 + 5) == 0) {
                    this.beamStep = this.canvas.viewWidth / 2 - (this.riderX + scroll - 3 + 5);
                }
            } catch (Exception e) {
                // A failure is only printed; beamStep keeps its previous value.
                System.out.println("x " + e);
            }

            // The start is 10 pixels right of the gun x used for beamStep, and 19 pixels above
            // riderY, because the rider is drawn at riderY - 4 and the gun is 15 pixels higher.
            this.beamStartX = this.riderX + scroll - 3 + 5 + 10;
            this.beamStartY = this.riderY - 4 - 15;

            try {
                // The band of the start y picks the end point; lower bands end fewer steps short
                // of the screen centre. Example: start y 90, beamStep 3 and viewWidth 240 fall in
                // the second band, giving end x 120 - 6 + 10 = 124 and end y 130. A start y below
                // 41 matches no band, so the end point keeps its earlier values.
                if (this.beamStartY >= 41 && this.beamStartY < 81) {
                    this.beamEndX = this.canvas.viewWidth / 2 - 4 * this.beamStep + 10;
                    this.beamEndY = this.beamStartY + 40;
                } else if (this.beamStartY >= 81 && this.beamStartY < 121) {
                    this.beamEndX = this.canvas.viewWidth / 2 - 2 * this.beamStep + 10;
                    this.beamEndY = this.beamStartY + 40;
                } else if (this.beamStartY >= 121 && this.beamStartY < 161) {
                    this.beamEndX = this.canvas.viewWidth / 2 - this.beamStep + 10;
                    this.beamEndY = this.beamStartY + 40;
                } else if (this.beamStartY >= 161) {
                    this.beamEndX = this.canvas.viewWidth / 2 + 10;
                    // The lowest band ends at a fixed height, 40 pixels above the bottom of the
                    // view, rather than 40 below the start.
                    this.beamEndY = this.canvas.viewHeight - 40;
                }

                // Integer division makes the slant 0 for any beamStep from -5 to 5. A beamStep of
                // 18 gives a slant of 3.
                this.beamSlant = this.beamStep / 6;
            } catch (Exception e) {
                System.out.println("a " + e);
            }
        }

        // This draws the shooting pose for a countdown of 1, or of 0 when the hit block above did
        // not run. The dirt image alternates between entries 1 and 2 with the frame counter's
        // parity.
        if (this.attackCountdown < 2 && !this.crashed && this.canvas.countdown > 0) {
            graphics.drawImage(this.canvas.shadowImages[1], this.bikeX + scroll - 10, this.bikeY - 10, Graphics.HCENTER | Graphics.BOTTOM);
            graphics.drawImage(this.canvas.bikeImages[this.bikeType], this.bikeX + scroll, this.bikeY, Graphics.HCENTER | Graphics.BOTTOM);
            graphics.drawImage(this.canvas.bikerShootImages[this.bikeType], this.riderX + scroll - 3, this.riderY - 4, Graphics.HCENTER | Graphics.BOTTOM);
            graphics.drawImage(this.canvas.dirtImages[this.canvas.frameCounter % 2 + 1], this.bikeX + scroll - 22, this.bikeY - 3, Graphics.HCENTER | Graphics.BOTTOM);
            // The muzzle flash blinks on 3 of every 4 ticks, and only until scroll passes
            // levelLength - 40.
            if (this.tick % 4 != 0 && scroll >= -(this.canvas.levelLength - 40)) {
                graphics.drawImage(this.canvas.gunFireImage, this.riderX + scroll, this.riderY - 10, Graphics.HCENTER | Graphics.BOTTOM);
            }

            // Each pair of beamFrame values draws one segment. On the even frame the next segment
            // is chained from this one's end, 40 pixels lower and beamStep further across. After frame
            // 12 no beam is drawn. Segments widen from 2 to 3 lines after the second.
            ++this.beamFrame;
            graphics.setColor(200, 115, 15);
            // Each segment stops short of its end point, 36 pixels above it for the first and 2
            // pixels less for each later one, and is shifted left by a slant that shrinks from 5
            // to 0 steps. Later segments therefore reach closer and lean less. Example: end (124,
            // 130) with slant 0 draws the first segment to (124, 94).
            if (this.beamFrame <= 2) {
                graphics.drawLine(this.beamStartX, this.beamStartY, this.beamEndX - 5 * this.beamSlant, this.beamEndY - 36);
                graphics.drawLine(this.beamStartX + 1, this.beamStartY, this.beamEndX + 1 - 5 * this.beamSlant, this.beamEndY - 36);
                if (this.beamFrame != 2) {
                    // Returning on the odd frame skips the chaining below, so each segment stays
                    // on screen for two consecutive frames.
                    return;
                }

                // The next segment starts at the full end point, not at the shortened point the
                // line reached. Example: end (124, 130) with beamStep 3 becomes the start, and the
                // new end is (127, 170).
                this.beamStartX = this.beamEndX;
                this.beamStartY = this.beamEndY;
                this.beamEndX += this.beamStep;
                this.beamEndY += 40;
            } else if (this.beamFrame <= 4) {
                graphics.drawLine(this.beamStartX, this.beamStartY, this.beamEndX - 4 * this.beamSlant, this.beamEndY - 34);
                graphics.drawLine(this.beamStartX + 1, this.beamStartY, this.beamEndX + 1 - 4 * this.beamSlant, this.beamEndY - 34);
                if (this.beamFrame != 4) {
                    return;
                }

                this.beamStartX = this.beamEndX;
                this.beamStartY = this.beamEndY;
                this.beamEndX += this.beamStep;
                this.beamEndY += 40;
            } else if (this.beamFrame <= 6) {
                graphics.drawLine(this.beamStartX, this.beamStartY, this.beamEndX - 3 * this.beamSlant, this.beamEndY - 32);
                graphics.drawLine(this.beamStartX + 1, this.beamStartY, this.beamEndX + 1 - 3 * this.beamSlant, this.beamEndY - 32);
                graphics.drawLine(this.beamStartX + 2, this.beamStartY, this.beamEndX + 2 - 3 * this.beamSlant, this.beamEndY - 32);
                if (this.beamFrame != 6) {
                    return;
                }

                this.beamStartX = this.beamEndX;
                this.beamStartY = this.beamEndY;
                this.beamEndX += this.beamStep;
                this.beamEndY += 40;
            } else if (this.beamFrame <= 8) {
                graphics.drawLine(this.beamStartX, this.beamStartY, this.beamEndX - 2 * this.beamSlant, this.beamEndY - 30);
                graphics.drawLine(this.beamStartX + 1, this.beamStartY, this.beamEndX + 1 - 2 * this.beamSlant, this.beamEndY - 30);
                graphics.drawLine(this.beamStartX + 2, this.beamStartY, this.beamEndX + 2 - 2 * this.beamSlant, this.beamEndY - 30);
                if (this.beamFrame != 8) {
                    return;
                }

                this.beamStartX = this.beamEndX;
                this.beamStartY = this.beamEndY;
                this.beamEndX += this.beamStep;
                this.beamEndY += 40;
            } else if (this.beamFrame <= 10) {
                graphics.drawLine(this.beamStartX, this.beamStartY, this.beamEndX - this.beamSlant, this.beamEndY - 28);
                graphics.drawLine(this.beamStartX + 1, this.beamStartY, this.beamEndX + 1 - this.beamSlant, this.beamEndY - 28);
                graphics.drawLine(this.beamStartX + 2, this.beamStartY, this.beamEndX + 2 - this.beamSlant, this.beamEndY - 28);
                if (this.beamFrame != 10) {
                    return;
                }

                this.beamStartX = this.beamEndX;
                this.beamStartY = this.beamEndY;
                this.beamEndX += this.beamStep;
                this.beamEndY += 40;
            } else if (this.beamFrame <= 12) {
                graphics.drawLine(this.beamStartX, this.beamStartY, this.beamEndX, this.beamEndY - 26);
                graphics.drawLine(this.beamStartX + 1, this.beamStartY, this.beamEndX + 1, this.beamEndY - 26);
                graphics.drawLine(this.beamStartX + 2, this.beamStartY, this.beamEndX + 2, this.beamEndY - 26);
            }
        } else if (!this.crashed) {
            try {
                // This is 0 to 9. A value of 3, one roll in ten, draws the bike one pixel lower
                // with its shadow shifted to match, making it jolt.
                this.flicker = Math.abs(this.random.nextInt() % 10);
                if (this.flicker == 3 && scroll >= -(this.canvas.levelLength - 40) && this.canvas.countdown > 0) {
                    graphics.drawImage(this.canvas.shadowImages[1], this.bikeX + scroll - 10, this.bikeY - 9, Graphics.HCENTER | Graphics.BOTTOM);
                    graphics.drawImage(this.canvas.bikeImages[this.bikeType], this.bikeX + scroll, this.bikeY + 1, Graphics.HCENTER | Graphics.BOTTOM);
                    graphics.drawImage(this.canvas.riderImages[this.bikeType], this.riderX + scroll - 3, this.riderY - 4, Graphics.HCENTER | Graphics.BOTTOM);
                    graphics.drawImage(this.canvas.dirtImages[this.canvas.frameCounter % 2 + 1], this.bikeX + scroll - 22, this.bikeY - 3, Graphics.HCENTER | Graphics.BOTTOM);
                } else if (scroll >= -(this.canvas.levelLength - 40) && this.canvas.countdown > 0) {
                    graphics.drawImage(this.canvas.shadowImages[1], this.bikeX + scroll - 10, this.bikeY - 10, Graphics.HCENTER | Graphics.BOTTOM);
                    graphics.drawImage(this.canvas.bikeImages[this.bikeType], this.bikeX + scroll, this.bikeY, Graphics.HCENTER | Graphics.BOTTOM);
                    graphics.drawImage(this.canvas.riderImages[this.bikeType], this.riderX + scroll - 3, this.riderY - 4, Graphics.HCENTER | Graphics.BOTTOM);
                    graphics.drawImage(this.canvas.dirtImages[this.canvas.frameCounter % 2 + 1], this.bikeX + scroll - 22, this.bikeY - 3, Graphics.HCENTER | Graphics.BOTTOM);
                } else {
                    graphics.drawImage(this.canvas.shadowImages[1], this.bikeX + scroll - 10, this.bikeY - 10, Graphics.HCENTER | Graphics.BOTTOM);
                    graphics.drawImage(this.canvas.bikeImages[this.bikeType], this.bikeX + scroll, this.bikeY, Graphics.HCENTER | Graphics.BOTTOM);
                    graphics.drawImage(this.canvas.riderImages[this.bikeType], this.riderX + scroll - 3, this.riderY - 4, Graphics.HCENTER | Graphics.BOTTOM);
                }
            } catch (Exception e) {
                System.out.println("bikes " + e);
            }
        }

    }

    /**
     * Draws one frame of the crash. type 0 draws the rider group's bike and rider shifted by
     * that bike's offset. Other types draw the enemy's tumble, flip, slide and fallen images in
     * stages of two frames each. crashFrame advances once per call up to 10.
     */
    final void paintCrash(Graphics graphics, int scroll, int type, int baseX, int baseY) {
        // Frame 10 skips the animation and only draws the resting wreck below.
        if (this.crashFrame <= 9) {
            try {
                // In frames 0 and 1 the enemy bike is still drawn upright, without shadows, while
                // its rider starts to fall. Enemy riders are placed from this.riderX and
                // this.riderY rather than baseX and baseY.
                if (this.crashFrame <= 1) {
                    try {
                        if (type == 0) {
                            graphics.drawImage(this.canvas.shadowImages[3], this.crashBikeOffsetX[this.crashFrame] + scroll + baseX + this.canvas.riderGroup.bikeOffset - 6, this.crashBikeOffsetY[this.crashFrame] + baseY + 15 - 5, Graphics.HCENTER | Graphics.BOTTOM);
                            graphics.drawImage(this.canvas.riderShadowImages[2], this.crashRiderOffsetX[this.crashFrame] + scroll - 3 + baseX + this.canvas.riderGroup.bikeOffset - 6, this.crashRiderOffsetY[this.crashFrame] - 4 + baseY - 16, Graphics.HCENTER | Graphics.BOTTOM);
                            graphics.drawImage(this.canvas.fallingBike30Image, this.crashBikeOffsetX[this.crashFrame] + scroll + baseX + this.canvas.riderGroup.bikeOffset, this.crashBikeOffsetY[this.crashFrame] + baseY + 15, Graphics.HCENTER | Graphics.BOTTOM);
                            graphics.drawImage(this.canvas.fallingRider30Image, this.crashRiderOffsetX[this.crashFrame] + scroll - 3 + baseX + this.canvas.riderGroup.bikeOffset, this.crashRiderOffsetY[this.crashFrame] - 4 + baseY, Graphics.HCENTER | Graphics.BOTTOM);
                        } else {
                            graphics.drawImage(this.canvas.bikeImages[type], this.crashBikeOffsetX[this.crashFrame] + scroll + baseX, this.crashBikeOffsetY[this.crashFrame] + baseY, Graphics.HCENTER | Graphics.BOTTOM);
                            graphics.drawImage(this.canvas.fallingRider2Images[type], this.crashRiderOffsetX[this.crashFrame] + scroll - 3 + this.riderX, this.crashRiderOffsetY[this.crashFrame] - 4 + this.riderY, Graphics.HCENTER | Graphics.BOTTOM);
                        }
                    } catch (Exception e) {
                        System.out.println("arr1" + e);
                    }
                } else if (this.crashFrame <= 3) {
                    try {
                        if (type == 0) {
                            graphics.drawImage(this.canvas.shadowImages[3], this.crashBikeOffsetX[this.crashFrame] + scroll + baseX + this.canvas.riderGroup.bikeOffset - 6, this.crashBikeOffsetY[this.crashFrame] + baseY + 15 - 5, Graphics.HCENTER | Graphics.BOTTOM);
                            graphics.drawImage(this.canvas.riderShadowImages[2], this.crashRiderOffsetX[this.crashFrame] + scroll - 3 + baseX + this.canvas.riderGroup.bikeOffset - 6, this.crashRiderOffsetY[this.crashFrame] - 4 + baseY - 16, Graphics.HCENTER | Graphics.BOTTOM);
                            graphics.drawImage(this.canvas.fallingBike30Image, this.crashBikeOffsetX[this.crashFrame] + scroll + baseX + this.canvas.riderGroup.bikeOffset, this.crashBikeOffsetY[this.crashFrame] + baseY + 15, Graphics.HCENTER | Graphics.BOTTOM);
                            graphics.drawImage(this.canvas.fallingRider30Image, this.crashRiderOffsetX[this.crashFrame] + scroll - 3 + baseX + this.canvas.riderGroup.bikeOffset, this.crashRiderOffsetY[this.crashFrame] - 4 + baseY, Graphics.HCENTER | Graphics.BOTTOM);
                        } else {
                            graphics.drawImage(this.canvas.shadowImages[2], this.crashBikeOffsetX[this.crashFrame] + scroll + baseX - 6, this.crashBikeOffsetY[this.crashFrame] + baseY + 15 - 5, Graphics.HCENTER | Graphics.BOTTOM);
                            graphics.drawImage(this.canvas.riderShadowImages[1], this.crashRiderOffsetX[this.crashFrame] + scroll - 3 - 3 + this.riderX, this.crashRiderOffsetY[this.crashFrame] - 4 + this.riderY - 4, Graphics.HCENTER | Graphics.BOTTOM);
                            graphics.drawImage(this.canvas.fallingBike2Images[type], this.crashBikeOffsetX[this.crashFrame] + scroll + baseX, this.crashBikeOffsetY[this.crashFrame] + baseY + 15, Graphics.HCENTER | Graphics.BOTTOM);
                            graphics.drawImage(this.canvas.fallingRider2Images[type], this.crashRiderOffsetX[this.crashFrame] + scroll - 3 + this.riderX, this.crashRiderOffsetY[this.crashFrame] - 4 + this.riderY, Graphics.HCENTER | Graphics.BOTTOM);
                        }
                    } catch (Exception e) {
                        System.out.println("arr12" + e);
                    }
                } else if (this.crashFrame <= 5) {
                    try {
                        if (type == 0) {
                            graphics.drawImage(this.canvas.shadowImages[3], this.crashBikeOffsetX[this.crashFrame] + scroll + baseX + this.canvas.riderGroup.bikeOffset - 6, this.crashBikeOffsetY[this.crashFrame] + baseY + 15 - 5, Graphics.HCENTER | Graphics.BOTTOM);
                            graphics.drawImage(this.canvas.riderShadowImages[2], this.crashRiderOffsetX[this.crashFrame] + scroll - 3 + baseX + this.canvas.riderGroup.bikeOffset - 6, this.crashRiderOffsetY[this.crashFrame] - 4 + baseY - 16, Graphics.HCENTER | Graphics.BOTTOM);
                            graphics.drawImage(this.canvas.fallingBike30Image, this.crashBikeOffsetX[this.crashFrame] + scroll + baseX + this.canvas.riderGroup.bikeOffset, this.crashBikeOffsetY[this.crashFrame] + baseY + 15, Graphics.HCENTER | Graphics.BOTTOM);
                            graphics.drawImage(this.canvas.fallingRider30Image, this.crashRiderOffsetX[this.crashFrame] + scroll - 3 + baseX + this.canvas.riderGroup.bikeOffset, this.crashRiderOffsetY[this.crashFrame] - 4 + baseY, Graphics.HCENTER | Graphics.BOTTOM);
                        } else {
                            graphics.drawImage(this.canvas.shadowImages[3], this.crashBikeOffsetX[this.crashFrame] + scroll + baseX - 7, this.crashBikeOffsetY[this.crashFrame] + baseY + 21 - 6, Graphics.HCENTER | Graphics.BOTTOM);
                            graphics.drawImage(this.canvas.riderShadowImages[2], this.crashRiderOffsetX[this.crashFrame] + scroll - 3 + this.riderX - 6, this.crashRiderOffsetY[this.crashFrame] - 4 + this.riderY - 16, Graphics.HCENTER | Graphics.BOTTOM);
                            graphics.drawImage(this.canvas.fallingBike3Images[type], this.crashBikeOffsetX[this.crashFrame] + scroll + baseX, this.crashBikeOffsetY[this.crashFrame] + baseY + 21, Graphics.HCENTER | Graphics.BOTTOM);
                            graphics.drawImage(this.canvas.fallingRider3Images[type], this.crashRiderOffsetX[this.crashFrame] + scroll - 3 + this.riderX, this.crashRiderOffsetY[this.crashFrame] - 4 + this.riderY, Graphics.HCENTER | Graphics.BOTTOM);
                        }
                    } catch (Exception e) {
                        System.out.println("arr13" + e);
                    }
                } else if (this.crashFrame <= 7) {
                    try {
                        if (type == 0) {
                            graphics.drawImage(this.canvas.fallingBike50Image, this.crashBikeOffsetX[this.crashFrame] + scroll + baseX + this.canvas.riderGroup.bikeOffset, this.crashBikeOffsetY[this.crashFrame] + baseY + 15, Graphics.HCENTER | Graphics.BOTTOM);
                            graphics.drawImage(this.canvas.fallingRider40Image, this.crashRiderOffsetX[this.crashFrame] + scroll - 3 + baseX + this.canvas.riderGroup.bikeOffset, this.crashRiderOffsetY[this.crashFrame] - 4 + baseY, Graphics.HCENTER | Graphics.BOTTOM);
                        } else {
                            graphics.drawImage(this.canvas.shadowImages[4], this.crashBikeOffsetX[this.crashFrame] + scroll + baseX - 10, this.crashBikeOffsetY[this.crashFrame] + baseY + 22 + 1, Graphics.HCENTER | Graphics.BOTTOM);
                            graphics.drawImage(this.canvas.fallingBike4Images[type], this.crashBikeOffsetX[this.crashFrame] + scroll + baseX, this.crashBikeOffsetY[this.crashFrame] + baseY + 22, Graphics.HCENTER | Graphics.BOTTOM);
                            graphics.drawImage(this.canvas.fallenRiderImages[type], this.crashRiderOffsetX[this.crashFrame] + scroll - 3 + this.riderX, this.crashRiderOffsetY[this.crashFrame] - 4 + this.riderY - 10, Graphics.HCENTER | Graphics.BOTTOM);
                        }
                    } catch (Exception e) {
                        System.out.println("arr14" + e);
                    }
                } else if (this.crashFrame <= 9) {
                    // In frames 8 and 9 smoke starts. The type 0 smoke keeps its image position
                    // fixed, while the enemy smoke slides with crashOffset.
                    if (type == 0) {
                        try {
                            if (this.smokeFrame > 3) {
                                this.smokeFrame = 3;
                            }

                            graphics.drawImage(this.canvas.smokeImages[this.smokeFrame % 2 + 1], this.smokeOffsetX[this.smokeFrame] + scroll + this.crashBikeOffsetX[this.crashFrame] + baseX - 30 + this.canvas.riderGroup.bikeOffset, this.smokeOffsetY[this.smokeFrame] + this.crashBikeOffsetY[this.crashFrame] + baseY + 5, Graphics.HCENTER | Graphics.BOTTOM);
                            graphics.drawImage(this.canvas.fallingBike50Image, this.crashBikeOffsetX[this.crashFrame] + scroll + baseX + this.canvas.riderGroup.bikeOffset, this.crashBikeOffsetY[this.crashFrame] + baseY + 15, Graphics.HCENTER | Graphics.BOTTOM);
                            graphics.drawImage(this.canvas.fallingRider40Image, this.crashRiderOffsetX[this.crashFrame] + scroll - 3 + baseX + this.canvas.riderGroup.bikeOffset, this.crashRiderOffsetY[this.crashFrame] - 4 + baseY, Graphics.HCENTER | Graphics.BOTTOM);
                        } catch (Exception e) {
                            System.out.println("array " + e);
                        }
                    } else {
                        // The enemy branch has no inner catch, so a failure here skips the
                        // increments below, and the same frame repeats on the next call.
                        graphics.drawImage(this.canvas.smokeImages[this.smokeFrame % 2 + 1], this.smokeOffsetX[this.smokeFrame] + scroll + this.crashBikeOffsetX[this.crashFrame] + baseX - 30 + this.crashOffset, this.smokeOffsetY[this.smokeFrame] + this.crashBikeOffsetY[this.crashFrame] + baseY + 10, Graphics.HCENTER | Graphics.BOTTOM);
                        graphics.drawImage(this.canvas.fallingBike5Images[type], this.crashBikeOffsetX[this.crashFrame] + scroll + baseX + this.crashOffset, this.crashBikeOffsetY[this.crashFrame] + baseY + 24, Graphics.HCENTER | Graphics.BOTTOM);
                        graphics.drawImage(this.canvas.fallenRiderImages[type], this.crashRiderOffsetX[this.crashFrame] + scroll - 3 + this.riderX, this.crashRiderOffsetY[this.crashFrame] - 4 + this.riderY - 10, Graphics.HCENTER | Graphics.BOTTOM);
                    }

                    // Over frames 8 and 9 the slide reaches 20. It moves only the bike and smoke,
                    // so the bike slides away from the fallen rider.
                    this.crashOffset += 10;
                    ++this.smokeFrame;
                }

                // Failures inside the inner catches still reach this line, so the animation
                // advances whether or not drawing succeeded.
                ++this.crashFrame;
            } catch (Exception e) {
                System.out.println("1" + e);
            }

        } else {
            // crash animation finished: the wreck stays on the road, smoking briefly
            try {
                if (type == 0) {
                    // Smoke is drawn on ticks 1, 3, 4 and 5 and then stops, with its image
                    // alternating by the tick's parity. For type 0 it is drawn before the bike, so
                    // it sits behind it.
                    ++this.smokeTick;
                    if (this.smokeTick != 2 && this.smokeTick < 6) {
                        if (this.smokeFrame > 3) {
                            this.smokeFrame = 3;
                        }

                        graphics.drawImage(this.canvas.smokeImages[this.smokeTick % 2 + 1], this.smokeOffsetX[this.smokeFrame] + scroll + this.crashBikeOffsetX[this.crashFrame] + baseX - 50 + this.canvas.riderGroup.bikeOffset, this.smokeOffsetY[this.smokeFrame] + this.crashBikeOffsetY[this.crashFrame] + baseY + 5, Graphics.HCENTER | Graphics.BOTTOM);
                    }

                    graphics.drawImage(this.canvas.fallingBike50Image, this.crashBikeOffsetX[this.crashFrame] + scroll + baseX + this.canvas.riderGroup.bikeOffset, this.crashBikeOffsetY[this.crashFrame] + baseY + 15, Graphics.HCENTER | Graphics.BOTTOM);
                    graphics.drawImage(this.canvas.fallingRider40Image, this.crashRiderOffsetX[this.crashFrame] + scroll - 3 + baseX + this.canvas.riderGroup.bikeOffset, this.crashRiderOffsetY[this.crashFrame] - 4 + baseY, Graphics.HCENTER | Graphics.BOTTOM);
                } else {
                    graphics.drawImage(this.canvas.fallingBike5Images[type], this.crashBikeOffsetX[this.crashFrame] + scroll + baseX + this.crashOffset, this.crashBikeOffsetY[this.crashFrame] + baseY + 24, Graphics.HCENTER | Graphics.BOTTOM);
                    graphics.drawImage(this.canvas.fallenRiderImages[type], this.crashRiderOffsetX[this.crashFrame] + scroll - 3 + this.riderX, this.crashRiderOffsetY[this.crashFrame] - 4 + this.riderY - 10, Graphics.HCENTER | Graphics.BOTTOM);

                    // Here the smoke is drawn after the wreck, on top of it. Each tick that draws
                    // smoke slides the wreck 10 more, four more times, so crashOffset ends at 60
                    // when it started from 0.
                    ++this.smokeTick;
                    if (this.smokeTick != 2 && this.smokeTick < 6) {
                        if (this.smokeFrame > 3) {
                            this.smokeFrame = 3;
                        }

                        graphics.drawImage(this.canvas.smokeImages[this.smokeTick % 2 + 1], this.smokeOffsetX[this.smokeFrame] + scroll + this.crashBikeOffsetX[this.crashFrame] + baseX - 50 + this.crashOffset, this.smokeOffsetY[this.smokeFrame] + this.crashBikeOffsetY[this.crashFrame] + baseY + 10, Graphics.HCENTER | Graphics.BOTTOM);
                        this.crashOffset += 10;
                    }
                }
            } catch (Exception e) {
                System.out.println("2 " + e);
            }

        }
    }
}
