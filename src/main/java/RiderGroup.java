/*
 * Draws the road traffic: a car with its shadow, and another bike. Each vehicle is kept at a world
 * x plus an offset that grows by 15 each frame, so on screen it sits at x + roadScroll + offset in
 * one of the lanes. Once a vehicle is more than 100 pixels off the left edge, it may respawn ahead
 * in a random lane, subject to a random chance and GameCanvas.countdown; near the level end the
 * lanes are fixed instead. drawScene runs each frame with the current scroll and also resets the
 * spare biker's counters on the canvas.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RiderGroup {
    /**
     * World x positions. The lane arrays map a lane index 0..4 to the bottom y used with BOTTOM
     * anchoring.
     */
    int carX = 264;
    int[] carLaneY = new int[]{0, 77, 117, 157, 197};
    int bikeX = 375;
    int[] bikeLaneY = new int[]{0, 80, 120, 160, 195};
    /**
     * Added to the world x; reset to 15 on respawn and grown by 15 per frame.
     */
    int carOffset = 15;
    int bikeOffset = 15;
    private Image carImage;
    private Image shadowImage;
    private Image bikeImage;
    private Random random = new Random();
    int carLane;
    int bikeLane;
    /**
     * When set, the bike is neither drawn nor advanced; a bike respawn clears it.
     */
    boolean bikeHidden;
    boolean backHit;

    RiderGroup() {
        // nextInt() % 4 lies in -3..3, so after adding 1 and taking abs the lane is 0..4, within
        // the five-entry lane arrays.
        this.carLane = Math.abs(this.random.nextInt() % 4 + 1);
        this.bikeLane = Math.abs(this.random.nextInt() % 4 + 1);
        try {
            this.carImage = Image.createImage("/png/car.png");
            this.bikeImage = Image.createImage("/png/otherbike.png");
            this.shadowImage = Image.createImage("/png/carshado.png");
            System.out.println("Image Car found");
        } catch (Exception e) {
            System.out.println("Exception found in car Image");
        }
    }

    public final void drawScene(Graphics g, int roadScroll, GameCanvas canvas) {
        // Respawn needs a screen x below -100, a roughly 1-in-30 random draw, and a countdown of
        // at least 50.
        if (this.carX + roadScroll + this.carOffset < -100 && Math.abs(this.random.nextInt() % 30) == 15 && canvas.countdown >= 50) {
            this.backHit = false;
            // In the last 2000 units of the level the car always returns in lane 1. Otherwise a
            // random lane is used, and if it equals the bike's lane the car isn't moved and tries
            // again on a later frame. A respawn places it at screen x 275 (260 plus the reset
            // offset).
            if (roadScroll < -(canvas.levelLength - 2000)) {
                this.carOffset = 15;
                this.carLane = 1;
                this.carX = -roadScroll + 240 + 20;
            } else {
                this.carLane = Math.abs(this.random.nextInt() % 4 + 1);
                if (this.carLane != this.bikeLane) {
                    this.carOffset = 15;
                    this.carX = -roadScroll + 240 + 20;
                }
            }
        }
        if (this.bikeX + roadScroll + this.bikeOffset < -100 && Math.abs(this.random.nextInt() % 30) == 10 && canvas.countdown >= 50) {
            this.bikeHidden = false;
            // A respawned bike also resets the spare biker's crash and smoke counters.
            canvas.spareBiker.crashFrame = 0;
            canvas.spareBiker.smokeFrame = 0;
            canvas.spareBiker.smokeTick = 0;
            if (roadScroll < -(canvas.levelLength - 2000)) {
                this.bikeOffset = 15;
                this.bikeLane = 4;
                this.bikeX = -roadScroll + 240 + 80;
            } else {
                this.bikeLane = Math.abs(this.random.nextInt() % 4 + 1);
                if (this.bikeLane != this.carLane) {
                    this.bikeOffset = 15;
                    this.bikeX = -roadScroll + 240 + 50;
                }
            }
        }
        // Until 40 units before the level end, the vehicles advance while countdown is above 4.
        if(canvas.roadScroll >= -(canvas.levelLength-40)){
            if (canvas.countdown > 4) {
                this.carOffset += 15;
                if (!this.bikeHidden) {
                    this.bikeOffset += 15;
                }
            }
        }
        if(canvas.roadScroll >= -(canvas.levelLength-40)){
            g.drawImage(this.shadowImage, this.carX + roadScroll + this.carOffset - 4, this.carLaneY[this.carLane] - 3, Graphics.HCENTER | Graphics.BOTTOM);
            g.drawImage(this.carImage, this.carX + roadScroll + this.carOffset, this.carLaneY[this.carLane], Graphics.HCENTER | Graphics.BOTTOM);
            if (!this.bikeHidden) {
                g.drawImage(this.bikeImage, this.bikeX + roadScroll + this.bikeOffset, this.bikeLaneY[this.bikeLane], Graphics.HCENTER | Graphics.BOTTOM);
            }
        } else {
            // Past that point they keep advancing only while killCount is below killTarget; the
            // draws after this block run in both cases.
            if(canvas.killCount < canvas.killTarget){
                this.carOffset += 15;
                this.bikeOffset += 15;
                g.drawImage(this.shadowImage, this.carX + roadScroll + this.carOffset - 4, this.carLaneY[this.carLane] - 3, Graphics.HCENTER | Graphics.BOTTOM);
                g.drawImage(this.carImage, this.carX + roadScroll + this.carOffset, this.carLaneY[this.carLane], Graphics.HCENTER | Graphics.BOTTOM);
                if (!this.bikeHidden) {
                    g.drawImage(this.bikeImage, this.bikeX + roadScroll + this.bikeOffset, this.bikeLaneY[this.bikeLane], Graphics.HCENTER | Graphics.BOTTOM);
                }
            }
            g.drawImage(this.shadowImage, this.carX + roadScroll + this.carOffset - 4, this.carLaneY[this.carLane] - 3, Graphics.HCENTER | Graphics.BOTTOM);
            g.drawImage(this.carImage, this.carX + roadScroll + this.carOffset, this.carLaneY[this.carLane], Graphics.HCENTER | Graphics.BOTTOM);
            if (!this.bikeHidden) {
                g.drawImage(this.bikeImage, this.bikeX + roadScroll + this.bikeOffset, this.bikeLaneY[this.bikeLane], Graphics.HCENTER | Graphics.BOTTOM);
            }
        }
    }
}
