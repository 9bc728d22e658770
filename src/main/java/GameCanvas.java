/*
 * Runs a whole side-scrolling shooting game on one MIDP canvas. During play, each paint call moves
 * the game on by one step and then draws it. paint chooses between the level list and story
 * scroll, the pause box, live play and the end screens by reading a set of integer flags. In play
 * it scrolls tiled backgrounds and road, moves a crosshair, and tests shots against four bikers
 * and the rider group's two vehicles with hitTest, then draws a HUD, sliding banners and
 * scorecards. The key handlers draw nothing: they set pendingAction, the menu flags and the input
 * lock for the next paint to read, and keyReleased clears the movement or fire code. resetLevel
 * puts scroll positions, counters and targets back for another run, and finishLevel hands the
 * display to the menu or to a BackgroundTask depending on the stored high scores.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The mode comes from several flags rather than one state field. menuActive 1 shows the level list
 * when titleShowing is 1 and the story scroll when it is 0. menuActive 0 with paused false is
 * play. Within play, lives, countdown, roadScroll, outcome and pendingAction together pick which
 * end screen, if any, is drawn over the moving road.
 */
public final class GameCanvas extends Canvas
{
	 /**
	  * Flipped by the -7 or # key, and only while menuActive is 0. While it is true, paint skips
	  * the play branch and draws the PAUSED box instead, so paint changes no scroll, counter or
	  * crosshair value until it is cleared.
	  */
	 private boolean paused = false;
    /**
     * Gates only the two startMusic calls in paint; stopMusic on the end screens is called
     * whatever its value.
     */
    boolean musicEnabled=true;
    /**
     * Rises by 20 for each counted biker kill and falls by 20 for each civilian hit, but only
     * while it is above 0. Starting from 0 and moving in steps of 20, that guard keeps it at 0 or
     * more. resetLevel does not clear it, and finishLevel compares it with the five stored high
     * scores.
     */
    int score=0;
    int gameStarted = 0;
    /**
     * Owning MIDlet. paint and the key handlers reach through it to the menu canvas images, the
     * display, the music player and the backgroundTask slot.
     */
    private ForAMillionDollars_M3 midlet;
    /**
     * Fixed at 176 by 208 in the constructor. Play is drawn 56 pixels down, and the +32 added to
     * many x values centres the 176-pixel view in the 240-pixel width that the black fills and the
     * clip use: (240 - 176) / 2 = 32.
     */
    int viewWidth, viewHeight;
    
    
    /**
     * Set to 1 by finishLevel; nothing in this class clears it.
     */
    int finished=0;
    /**
     * Latch that lets startMusic run once per level end. It is set to 1 after the first call and
     * back to 0 when the key handlers leave a finished level.
     */
    private int musicStarted;
    
    /**
     * Skyline tile x values are kept in scrolled coordinates and drawn at value + skylineScroll.
     * Each X1/X2 pair starts 264 apart, which is one tile width.
     */
    private int vegasCityX1;
    private int vegasCityX2;
    private int spareX1;
    private int vegasTreeX1;
    private int vegasTreeX2;
    private int spareX2;
    /**
     * Sign position, also in skyline coordinates. signActive 1 blocks a new sign until the current
     * one is more than 100 pixels past the left edge.
     */
    private int signX;
    private int signY;
    private int signActive;
    private int tokyoX1;
    private int tokyoX2;
    private int spareX3;
    /**
     * Flyover position in road coordinates, drawn at flyoverX + roadScroll. flyoverActive 1 both
     * draws it and turns its footprint into cover in the biker hit test.
     */
    private int flyoverX;
    private int flyoverY;
    private int flyoverActive;
    private int hamburgX1;
    private int hamburgX2;
    private int spareX4;
    /**
     * Road strip tiles in road coordinates. stripY 93 is the first strip row and stripY + 57 = 150
     * is the second.
     */
    private int stripX1;
    private int stripX2;
    private int stripY;
    /**
     * Road tile x values, drawn at value + roadScroll. roadLaneY 48 is the top of the first of the
     * six road rows.
     */
    private int roadX1;
    private int roadX2;
    private int roadLaneY;
    /**
     * Falls by 8 on each moving frame, against 20 for the road, so the backgrounds move at 8/20 of
     * road speed. In paint it only falls, and resetLevel sets it back to 0. Because the offset is
     * never wrapped, tiles that leave the screen are pushed ahead instead.
     */
    private int skylineScroll;
    /**
     * Road offset: 0 at the start and 20 lower on each moving frame. Its position against
     * -(levelLength - 40) separates play from the end of the level in paint, keyReleased and both
     * FIRE paths, so that threshold has to stay the same in all of them.
     */
    int roadScroll;
    /**
     * 1, 2 or 3. It picks the background set (city and tree tiles with signs, the tokyo tiles with
     * flyovers, or the hamburg tiles), the story text and the enemySpawn range.
     */
    int levelType;
    /**
     * Level length in units of roadScroll. It fixes the end threshold, the bikers banner point
     * (levelLength - 5000), the truck start (levelLength + 70) and spawnInterval, so these change
     * together.
     */
    int levelLength;
    /**
     * Left end of the 42-pixel yellow bar track on the HUD: 176 / 2 + 20 = 108. The track
     * therefore runs from 108 to 150 before the +32 shift.
     */
    private int barBase;
    /**
     * Position of the red marker on that track. It starts at barBase and steps right by one
     * whenever the road offset reaches a multiple of spawnInterval. After the last life is lost it
     * sweeps toward 150.
     */
    private int barLength;
    /**
     * Road distance between marker steps during play. Only the four listed levelLength values set
     * it. Any other length leaves it at 0; the modulo by 0 in paint then throws, the RSPAN2 catch
     * prints the exception, and the marker stays where it is.
     */
    private int spawnInterval;
    /**
     * Holds barBase until the last life is lost. It is then turned into the distance left to the
     * track end, barBase + 42 - barLength.
     */
    private int barTarget;
    /**
     * Frames per marker step in the final sweep: |countdown / barTarget|, computed once when
     * countdown is 50.
     */
    private int countdownStep;
    /**
     * Highlighted row of the level list, 0-based. Choosing it sets levelType to menuIndex + 1, and
     * the up and down keys wrap it within GameSettings.unlockedLevels.
     */
    private int menuIndex = 0;
    /**
     * During play truckX is in road coordinates and is drawn at truckX + roadScroll. Once lives is
     * 0 it is set to 176 and used directly as a screen x for the truck's run.
     */
    private int truckX;
    private int truckY;
    /**
     * Rows of the level list. drawScreen draws all three whatever unlockedLevels is, while the key
     * handlers keep menuIndex inside the unlocked rows.
     */
    private String levelNames [] = {
        "Level 1","Level 2","Level 3"};
        /**
         * 1 while the level list or a story scroll owns the screen. It is cleared by FIRE during
         * the story, which skips the rest of it, or by drawScreen when the story reaches its end
         * offset.
         */
        int menuActive = 1;
        /**
         * End screen that paint draws: 1 is the defeat text, 2 is the final victory text, 0 is
         * neither. FIRE sets 1 or 2, and the levelDone path of FIRE sets it back to 0.
         */
        int outcome;
        /**
         * At -1, the direction keys stop setting pendingAction and keyReleased stops clearing it,
         * so a fire code set at the end of a level stays in place for its scorecard. resetLevel
         * puts it back to 0.
         */
        private int inputLock;
        /**
         * 1 shows the level list and 0 the story for storyKey. The first FIRE on the list clears
         * it.
         */
        int titleShowing = 1;
        /**
         * Story scroll offset: 0 at the start and 5 lower each frame. drawScreen ends the story
         * only when it equals one exact value, so it must start at a multiple of 5.
         */
        private int storyOffset = 0;
        /**
         * Story that drawScreen scrolls. It is set from menuIndex on FIRE presses and from
         * levelType by resetLevel. drawScreen calls equals on it, so it must be non-null once
         * titleShowing is 0.
         */
        private String storyKey;
        /**
         * Lost-man banner. lostShown 1 starts it, lostPhase 1 grows it and lostPhase 2 shrinks it,
         * and lostHeight is its height in pixels. paint clears lostShown once the banner has
         * closed.
         */
        int lostShown = 0;
        private int lostPhase = 1;
        private int lostHeight = 0;
        /**
         * Copter-damage banner, with the same three-part state as the lost-man banner.
         */
        int copterShown = 0;
        private int copterPhase = 1;
        private int copterHeight = 0;
        /**
         * Frames a banner has held at full height; at 5 it starts to shrink.
         */
        private int lostCounter;
        private int copterCounter;
        private int bikersCounter;
        /**
         * Frames the road keeps moving after the last life is lost, counting from 50 down to 0.
         * Its values also time the truck run (4 down to 1) and the marker sweep, and 0 opens the
         * game-over prompt.
         */
        int countdown = 50;
        /**
         * Game-over text toggle. FIRE at countdown 0 sets it to 1, and the next FIRE sets it back
         * to 0 while asking for the scorecard.
         */
        private int scoreboardShown;
        /**
         * Bikers banner. bikersTrigger is set at the road point levelLength - 5000 and cleared
         * when the banner closes.
         */
        private int bikersTrigger = 0;
        private int bikersPhase = 1;
        private int bikersHeight = 0;
        /**
         * Shared blink counter for the prompt image. The prompt is skipped whenever count is a
         * multiple of 5, and count wraps to 0 after passing 10. Some screens add to it twice in
         * one frame.
         */
        private int count;
        /**
         * Level 1 story: 21 lines drawn 20 pixels apart, starting at y 125 + storyOffset. At the
         * end offset -540 the last line sits at 125 + 400 - 540 = -15, above the clip window.
         */
        private String introText [] = {
            "With their origins",
            "in the rough eastside",
            "neighbourhood, the",
            "Road Riderz gang are", 
            "now a global crime",
            "organization carrying",
            "out major heists across",
            "the world. Word has", 
            "reached that they plan",
            "to waylay an armoured",
            "truck carrying 1 million",
            "dollars in cash and",
            "bonds. As the leader",
            "of a crack helicopter",
            "assault unit, you are",
            "entrusted to stop them",
            "at all costs. Time is",
            "short and the gang is",
            "ruthless, you need to",
            "come down hard",
            "and shoot to kill."};
            /**
             * Level 2 story: 9 lines. At the end offset -290 the last line is at 125 + 160 - 290 =
             * -5.
             */
            private String level2Text [] = {
                "The Road Riderz have",
                "been thwarted, but",
                "there is a new threat,",
                "the Enterprise Bank is",
                "transferring a million",
                "dollars to its central",
                "vault and the Road",
                "Rulerz are regrouping",
                "to strike again."};
                /**
                 * Level 3 story: 9 lines, ending at the same offset, -290, as level 2.
                 */
                private String level3Text [] = {
                    "You have stopped",
                    "the Road Riderz in " ,
                    "their tracks this time,",
                    "but all is not over, ",
                    "the Miramar Casino",
                    "is transferring its ",
                    "weekly takings in a ",
                    "Securicor armoured truck ",
                    "with minimal security."};
                    
                    /**
                     * Random value chosen at each level start. Math.abs(nextInt() % 2) is 0 or 1,
                     * so the value is 6 or 7 for level 1, 5 or 6 for level 2 and 4 or 5 for level
                     * 3. enemySpawnStart keeps the starting value.
                     */
                    private int enemySpawn;
                    /**
                     * Frame counters for the plate and smoke sequence shown with the lost-man
                     * banner, with the copter banner and at game over. Each advances only while it
                     * is below 20.
                     */
                    int lostFrame;
                    int copterFrame;
                    int hitFrame;
                    /**
                     * Bikers downed before the riderX limit. The truck is drawn only while this is
                     * below killTarget, and it decides win or loss at the road's end. resetLevel
                     * clears it only after a win.
                     */
                    int killCount;
                    /**
                     * Kills needed to win a level: 20 here. The bikers banner is hidden from
                     * killTarget - 2 = 18 kills on.
                     */
                    int killTarget;
                    /**
                     * Set to 1 when FIRE at the road's end finds enough kills, and to 0 by FIRE
                     * during play. While it is 0 and play is running, keyReleased clears any
                     * action code.
                     */
                    private int levelFinished;
                    
                    
                    int enemySpawnStart;
                    
                    private int spareCounter;
                    /**
                     * Bottom edge of the smoke frames: viewHeight - 13 = 195.
                     */
                    private int fireY;
                    /**
                     * Hits on the rider group's front and back vehicles. Their sum is the Civilian
                     * Casualty line and is subtracted in the scorecard total.
                     */
                    private int civilianBikeHits;
                    private int civilianCarHits;
                    /**
                     * Scorecard total, recomputed each time a scorecard is drawn.
                     */
                    private int totalScore;
                    /**
                     * Crosshair top-left corner in view coordinates. Moving in 10-pixel steps from
                     * 100, paint keeps aimX within 0 to 220 and aimY within 0 to 180.
                     */
                    private int aimX;
                    private int aimY;
                    /**
                     * Action code, set by the key handlers and read by paint. 1 to 4 move the
                     * crosshair up, down, left and right. 5 fires during play and asks for a loss
                     * or game-over scorecard afterwards. 8 asks for the win scorecard. 0 means no
                     * action.
                     */
                    int pendingAction;
                    /**
                     * Red bar drawn at healthX + 32, healthY while no outcome screen covers it.
                     * resetLevel restores its 54 by 5 size.
                     */
                    private int healthX;
                    private int healthY;
                    int healthWidth;
                    private int healthHeight;
                    
                    /**
                     * Remaining lives: 3 at the start, and set back to 3 when a finished level is
                     * left. At 0, play switches to the countdown and game-over sequence.
                     */
                    int lives;
                    
                    /**
                     * Every sprite array here and the sign arrays below are filled from index 1,
                     * because each load loop starts at 1. Slot 0 of each stays null, so frame
                     * numbers are 1-based.
                     */
                    Image bikeImages[] = new Image [5];
                    Image riderImages[] = new Image [5];
                    Image dirtImages[] = new Image [3];
                    Image sparkImages[] = new Image [3];
                    Image smokeImages[] = new Image [4];
                    private Image plateShootImages[] = new Image [4];
                    Image fallingBike2Images[] = new Image [5];
                    Image fallingBike3Images[] = new Image [5];
                    Image fallingBike4Images[] = new Image [5];
                    Image fallingBike5Images[] = new Image [5];
                    Image fallingRider2Images[] = new Image [5];
                    Image fallingRider3Images[] = new Image [5];
                    Image fallenRiderImages[] = new Image [5];
                    Image bikerShootImages[] = new Image [5];
                    /**
                     * Single frames loaded apart from the numbered sets.
                     */
                    Image fallingBike30Image;
                    Image fallingBike50Image;
                    Image fallingRider30Image;
                    Image fallingRider40Image;
                    Image shadowImages[] = new Image [5];
                    Image riderShadowImages[] = new Image [3];
                    private Image gun1Image;
                    private Image gun1FireImage;
                    private Image gun2Image;
                    private Image roadStripImage;
                    private Image roadImage;
                    Image tarImage;
                    private Image truckImage;
                    private Image unitImage;
                    private Image lifeImage;
                    private Image aimImage;
                    private Image shotSparkImage;
                    Image gunFireImage;
                    private Image chopperFireImage;
                    private Image vegasCityImage;
                    private Image vegasTreeImage;
                    /**
                     * Two frames each, at indices 1 and 2, alternated on frameCounter parity.
                     */
                    private Image bigSignImages[] = new Image [3];
                    private Image signImages[] = new Image [3];
                    private Image signNewImages[] = new Image [3];
                    private Image tokyoImage;
                    private Image flyoverImage;
                    private Image flyoverShadowImage;
                    private Image hamburgImage;
                    
                    /**
                     * 0 for no sign, or 1 to 3 for the sign image set to draw. It is chosen by
                     * whichever random roll succeeds first in a frame.
                     */
                    private int signType;
                    /**
                     * Counts moving frames. Its parity alternates the sign frames, the shot spark
                     * and the muzzle flash, so these stop alternating when the road stops.
                     */
                    int frameCounter;
                    /**
                     * Set to 1 by an end screen once it has been drawn. The next FIRE then
                     * restores lives, may reopen the title list, and calls finishLevel.
                     */
                    int levelDone;
                    /**
                     * The four shootable bikers, painted and hit-tested in array order each frame.
                     */
                    private Biker bikers[] = new Biker [4];
                    /**
                     * Draws the crash at the rider group's front vehicle once that vehicle has
                     * been hit.
                     */
                    Biker spareBiker;
                    RiderGroup riderGroup;
                    /**
                     * Source for enemySpawn and for the sign and flyover rolls.
                     */
                    private Random random;
                    
                    /**
                     * Sets the fixed view size, builds the bikers and the rider group, sets the
                     * level 1 values and the scroll start positions, then loads the images.
                     */
                    GameCanvas(ForAMillionDollars_M3 midlet)
                    {
                        this.midlet = midlet;
                        
                        viewWidth = 176;
                        viewHeight = 208;
                        
                        random = new Random();
                        
                        for (int i = 0; i < bikers.length; i++)
                        {
                            // For i = 0 to 3 this passes 60, 100, 140, 180 as the first argument
                            // and 8 to 11 as the second.
                            bikers[i] = new Biker (60 + i * 40, i + 8, this);
                        }
                        
                        riderGroup = new RiderGroup();
                        // Built after riderGroup because it reads riderGroup.bikeLane.
                        spareBiker = new Biker (riderGroup.bikeLane, 0, this);
                        levelType=1;
                        levelLength = 30000;
                        killTarget=20;
                        // 176 / 2 + 20 = 108; barLength and barTarget start there.
                        barBase = viewWidth/2+20;
                        
                        barLength = barBase;
                        barTarget = barBase;
                        
                        // Worked value: levelLength 30000 gives 700. During play the marker then
                        // steps when roadScroll is -700, -1400 and so on, once every 35 frames at
                        // 20 pixels a frame.
                        if(levelLength==10000)
                        {
                            spawnInterval=240;
                        }
                        else if(levelLength==30000)
                        {
                            spawnInterval=700;
                        }
                        else if(levelLength==40000)
                        {
                            spawnInterval=940;
                            
                        }
                        else if(levelLength==50000)
                        {
                            spawnInterval=1180;
                            
                        }
                        
                        // The second tile of each pair starts one tile width (264) to the right of
                        // the first.
                        vegasCityX1 = 0;
                        vegasCityX2 = 264;
                        spareX1 = 0;
                        vegasTreeX1 = 0;
                        vegasTreeX2 = 264;
                        spareX2 = 0;
                        tokyoX1 = 0;
                        tokyoX2 = 264;
                        spareX3 = 0;
                        hamburgX1 = 0;
                        hamburgX2 = 264;
                        spareX4 = 0;
                        stripX1 = 0;
                        stripY = 93;
                        roadX1 = 0;
                        roadX2 = 176;
                        roadLaneY = 48;
                        skylineScroll = 0;
                        roadScroll = 0;
                        stripX2 = 176;
                        spareCounter = 0;
                        fireY = viewHeight-13;
                        // 30000 + 70 = 30070. When the road stops at -29980, the truck is drawn at
                        // 30070 - 29980 = 90.
                        truckX = levelLength+70;
                        truckY = 60;
                        
                        // The crosshair starts at 100, 100, and aimX moves in tens, so it lands
                        // exactly on the clamp values 0 and 220.
                        aimX = 100;
                        aimY = 100;
                        pendingAction = 0;
                        healthX = 49;
                        healthY = viewHeight-7;
                        healthWidth = 54;
                        healthHeight = 5;
                        
                        lives = 3;
                        // Level 1 range, 6 or 7. resetLevel picks it again for each level type.
                        enemySpawn=Math.abs(random.nextInt()%2)+6;   
                        enemySpawnStart = enemySpawn;
                        
                        // The loads run in order inside one try, so a missing resource stops the
                        // sequence at that image. Images after it stay null, and the exception is
                        // only printed.
                        try
                        {
                            roadImage = Image.createImage ("/png/road.png");
                            roadStripImage = Image.createImage ("/png/roadstrip.png");
                            unitImage = Image.createImage ("/png/unit.png");
                            aimImage = Image.createImage ("/png/aim.png");
                            shotSparkImage = Image.createImage ("/png/shot_spark.png");
                            gunFireImage = Image.createImage ("/png/gun_fire.png");
                            gun1Image = Image.createImage ("/png/gun1.png");
                            gun1FireImage = Image.createImage ("/png/gun1_f.png");
                            gun2Image = Image.createImage ("/png/gun2.png");
                            chopperFireImage = Image.createImage ("/png/chopper_fire.png");
                            lifeImage = Image.createImage ("/png/life.png");
                            truckImage = Image.createImage ("/png/truck.png");
                            vegasCityImage = Image.createImage ("/png/vegascity.png");
                            vegasTreeImage = Image.createImage ("/png/vegastree.png");
                            tokyoImage = Image.createImage ("/png/tokyo.png");
                            flyoverImage = Image.createImage ("/png/flyover.png");
                            flyoverShadowImage = Image.createImage ("/png/flyovershado.png");
                            hamburgImage = Image.createImage ("/png/hamburg.png");
                            // Read from the resource root rather than from /png.
                            tarImage=Image.createImage("/tarr.png");
                            // Sign frames 1 and 2.
                            for (int i = 1; i < 3; i++)
                            {
                                bigSignImages[i] = Image.createImage ("/png/bigsign" + i + ".png");
                                signImages[i] = Image.createImage ("/png/sign" + i + ".png");
                                signNewImages[i] = Image.createImage ("/png/signnew" + i + ".png");
                            }
                            
                            // Smoke and plate frames 1 to 3.
                            for (int i = 1; i < 4; i++)
                            {
                                smokeImages[i] = Image.createImage ("/png/smok" + i + ".png");
                                plateShootImages[i] = Image.createImage ("/png/plateshoot" + i + ".png");
                            }
                            
                            // Frames 1 to 4 of the bike, rider, falling, shooting and shadow sets.
                            for (int i = 1; i < 5; i++)
                            {
                                bikeImages[i] = Image.createImage ("/png/bikes1" + i + ".png");
                                riderImages[i] = Image.createImage ("/png/rider" + i + ".png");
                                fallingBike2Images[i] = Image.createImage ("/png/falling_bik2" + i + ".png");
                                fallingBike3Images[i] = Image.createImage ("/png/falling_bik3" + i + ".png");
                                fallingBike4Images[i] = Image.createImage ("/png/falling_bik4" + i + ".png");
                                fallingBike5Images[i] = Image.createImage ("/png/falling_bik5" + i + ".png");
                                bikerShootImages[i] = Image.createImage ("/png/bikershoot" + i + ".png");
                                shadowImages[i] = Image.createImage ("/png/bikshado" + i + ".png");
                                
                            }
                            
                            
                            fallingBike30Image = Image.createImage ("/png/falling_bik30.png");
                            fallingBike50Image = Image.createImage ("/png/falling_bik50.png");
                            
                            for (int i = 1; i < 5; i++)
                            {
                                fallingRider2Images[i] = Image.createImage ("/png/falling_rider2" + i + ".png");
                                fallingRider3Images[i] = Image.createImage ("/png/falling_rider3" + i + ".png");
                                fallenRiderImages[i] = Image.createImage ("/png/falling_rider4" + i + ".png");
                            }
                            
                            fallingRider30Image = Image.createImage ("/png/falling_rider30.png");
                            fallingRider40Image = Image.createImage ("/png/falling_rider40.png");
                            
                            // Frames 1 and 2 of the rider shadow, dirt and spark sets.
                            for (int i = 1; i < 3; i++)
                            {
                                riderShadowImages[i] = Image.createImage ("/png/falling_ridershado" + i + ".png");
                                dirtImages[i] = Image.createImage ("/png/dirt" + i + ".png");
                                sparkImages[i] = Image.createImage ("/png/spark" + i + ".png");
                            }
                            
                            // Printed only if every load above succeeded.
                            System.out.println("Image Found");
                            
                        }
                        catch (Exception e)
                        {
                            System.out.println("Exception Catch" + e);
                        }
                        
                        
                    }
                    
                    /**
                     * Reports whether any of five sample points of box B lies strictly inside box
                     * A. The points are the four corners of a 10-by-10 square at B and its centre
                     * at +5, +5; every call in this class passes 10 by 10 for B. Example: A at 0,
                     * 0 sized 20 by 18 with B at 15, 10 gives true through the corner 15, 10. B at
                     * 20, 0 gives false, because no sample x is below 20 except the ones at y 0,
                     * which is not above 0.
                     */
                    private static boolean hitTest (int xA, int yA, int wA, int hA, int xB, int yB, int wB, int hB)
                    {
                        boolean hitRider = false;
                        
                        // All comparisons are strict, so a point lying exactly on A's edge counts
                        // as outside.
                        if (((xB > xA && xB < xA + wA) && (yB > yA && yB < yA + hA)) || ((xB + 10 > xA && xB + 10 < xA + wA)
                        && (yB > yA && yB < yA + hA)) ||
                        ((xB + 10 > xA && xB + 10 < xA + wA)
                         && (yB + 10 > yA && yB + 10 < yA + hA)) || ((xB > xA
                         && xB < xA + wA) && (yB + 10 > yA
                         && yB + 10 < yA + hA)) || ((xB + 5 > xA
                         && xB + 5 < xA + wA) && (yB + 5 > yA
                         && yB + 5 < yA + hA)))
                        {
                            hitRider = true;
                        }
                        
                        return hitRider;
                        
                    }
                    
                    /**
                     * Canvas paint entry point. During play it first updates scroll, spawns and
                     * aim, then draws back to front: road and strips, background tiles and sign,
                     * bikers with their hit tests, rider group, flyover, truck, crosshair and
                     * guns, HUD, banners and end screens. The scorecard branches return early, and
                     * the list and story go through drawScreen.
                     */
                    public final void paint (Graphics g)
                    {
                        // Shifts everything down 56 pixels, so play-area y 0 sits below a 56-pixel
                        // band that the HUD fills black at y -56. drawScreen undoes the shift for
                        // the menu.
                        g.translate (0,56);
                        
                        
                        // Play runs only when not paused and with no list or story on screen.
                        if ((paused == false) && menuActive == 0)
                        {
                            // Grey fill over the whole view first, so any gap between tiles shows
                            // grey.
                            g.setColor (84,84,84);
                            g.fillRect (0, 0, viewWidth, viewHeight);
                            
                            
                            // Normal play: the road scrolls 20 pixels a frame and the skyline 8,
                            // which gives the parallax. With levelLength 30000 this branch runs
                            // while roadScroll >= -29960, about 1499 frames.
                            if (roadScroll >= -(levelLength - 40) && lives > 0)
                            {
                                skylineScroll = skylineScroll - 8;
                                roadScroll = roadScroll - 20;
                                // frameCounter advances only on moving frames, here and in the
                                // countdown below.
                                frameCounter++;
                            }
                            else if (lives == 0)
                            {
                                // Runs only on the first frame of the countdown, because countdown
                                // drops below 50 in the block just after it in the same frame.
                                if (countdown == 50)
                                {
                                    System.out.println("br0 " + barTarget);
                                    // Turns barTarget into the distance left on the track.
                                    // Example: barLength 118 gives 108 + 42 - 118 = 32.
                                    barTarget = barTarget + 42 - barLength;
                                    System.out.println("br1 " + barTarget);
                                    
                                    try
                                    {
                                        // Frames per step: 50 / 32 = 1, so the marker moves every
                                        // frame. A distance above 50 gives step 0. A distance of 0
                                        // makes this division throw; the catch prints it and the
                                        // step keeps its earlier value.
                                        countdownStep = Math.abs (countdown / barTarget);
                                    }
                                    catch (Exception e)
                                    {
                                        System.out.println("br1 " + e);
                                    }
                                }
                                
                                // Road and skyline keep moving during the countdown and stop when
                                // it reaches 0.
                                if (countdown > 0)
                                {
                                    skylineScroll = skylineScroll - 8;
                                    roadScroll = roadScroll - 20;
                                    frameCounter++;
                                    countdown--;
                                }
                                
                                try
                                {
                                    // Steps the marker when countdown is a multiple of the step.
                                    // Once countdown is 0, 0 % step is 0 on every frame, so the
                                    // marker steps each frame until it reaches 150, the track end
                                    // barBase + 42. A step of 0 throws here, and the catch prints
                                    // it without moving the marker.
                                    if (countdown % countdownStep == 0 && barLength < 150)
                                    {
                                        barLength++;
                                    }
                                    
                                }
                                catch (Exception e)
                                {
                                    System.out.println("bar1 " + e);
                                }
                            }
                            
                            try
                            {
                                // During play the marker steps whenever the road offset is a
                                // multiple of spawnInterval. For levelLength 30000 the road stops
                                // at -29980, and 29980 is not a multiple of 700, so stepping ends
                                // when the road stops.
                                if (-roadScroll % spawnInterval == 0 && lives > 0)
                                {
                                    barLength++;
                                }
                            }
                            catch (Exception e)
                            {
                                System.out.println("RSPAN2 " + e);
                            }
                            
                            
                            // The exact equality relies on the 20-pixel step and on levelLength -
                            // 5000 being a multiple of 20. With 30000 it fires once, at roadScroll
                            // -25000, frame 1250.
                            if(roadScroll==-(levelLength-5000))
                            {
                                // Only raises the flag; the banner code further down animates the
                                // banner and clears the flag.
                                bikersTrigger=1;
                            }
                            
                            
                            // Three independent rolls, each hitting about one frame in fifty,
                            // since a given value from 1 to 49 comes from two remainders, + and -.
                            // Once one roll sets signActive, the later rolls in the same frame are
                            // blocked from replacing it.
                            if (Math.abs ( (random.nextInt() % 50)) == 25 && signActive == 0)
                            {
                                signType = 1;
                                // Converts to skyline coordinates, so the sign appears at screen x
                                // 176 + 100 = 276, right of the 240-pixel width, whatever the
                                // current scroll.
                                signX = (-skylineScroll) + viewWidth + 100;
                                signY = -10;
                                signActive = 1;
                            }
                            
                            if (Math.abs ( (random.nextInt() % 50)) == 30 && signActive == 0)
                            {
                                signType = 2;
                                signX = (-skylineScroll) + viewWidth + 100;
                                signY = 0;
                                signActive = 1;
                            }
                            
                            if (Math.abs ( (random.nextInt() % 50)) == 10 && signActive == 0)
                            {
                                signType = 3;
                                signX = (-skylineScroll) + viewWidth + 100;
                                signY = -5;
                                signActive = 1;
                            }
                            // Retires the sign once its screen x is below -100. This runs in every
                            // level, although signs are drawn only for levelType 1.
                            if (signX + skylineScroll < -100)
                            {
                                signActive = 0;
                                signType = 0;
                            }
                            
                            // Each background is two 264-pixel tiles that leapfrog each other: a
                            // tile wholly off the left edge jumps to just behind the other one.
                            // Example: at skylineScroll -264, tile 1 at 0 moves to 264 + 264 = 528.
                            if (vegasCityX1 + skylineScroll <= -264)
                            {
                                vegasCityX1 = vegasCityX2 + 264;
                            }
                            if (vegasCityX2 + skylineScroll <= -264)
                            {
                                vegasCityX2 = vegasCityX1 + 264;
                            }
                            if (vegasTreeX1 + skylineScroll <= -264)
                            {
                                vegasTreeX1 = vegasTreeX2 + 264;
                            }
                            if (vegasTreeX2 + skylineScroll <= -264)
                            {
                                vegasTreeX2 = vegasTreeX1 + 264;
                            }
                            if (tokyoX1 + skylineScroll <= -264)
                            {
                                tokyoX1 = tokyoX2 + 264;
                            }
                            if (tokyoX2 + skylineScroll <= -264)
                            {
                                tokyoX2 = tokyoX1 + 264;
                            }
                            if (hamburgX1 + skylineScroll <= -264)
                            {
                                hamburgX1 = hamburgX2 + 264;
                            }
                            if (hamburgX2 + skylineScroll <= -264)
                            {
                                hamburgX2 = hamburgX1 + 264;
                            }
                            
                            // The road strip and road tiles wrap on roadScroll, the faster road
                            // speed, not on the 8-pixel skyline speed.
                            if (stripX1 + roadScroll <= -264)
                            {
                                stripX1 = stripX2 + 264;
                            }
                            if (stripX2 + roadScroll <= -264)
                            {
                                stripX2 = stripX1 + 264;
                            }
                            
                            if (roadX1 + roadScroll <= -264)
                            {
                                roadX1 = stripX2 + 264;
                            }
                            if (roadX2 + roadScroll <= -264)
                            {
                                roadX2 = stripX1 + 264;
                            }
                            
                            // Road rows are 15 pixels apart: three at y 48, 63 and 78 above the
                            // first strip at 93, two at 120 and 135 above the second strip at 150,
                            // and one at 177. Each row draws both tiles of the pair.
                            for (int i = 0; i <3; i++)
                            {
                                g.drawImage (roadImage, roadX1 + roadScroll ,+ roadLaneY + (i * 15), Graphics.TOP
                                | Graphics.LEFT);
                                g.drawImage (roadImage, roadX2 + roadScroll ,+ roadLaneY + (i * 15), Graphics.TOP
                                | Graphics.LEFT);
                            }
                            
                            g.drawImage (roadStripImage, stripX1 + roadScroll , stripY, Graphics.TOP
                            | Graphics.LEFT);
                            g.drawImage (roadStripImage, stripX2 + roadScroll , stripY, Graphics.TOP
                            | Graphics.LEFT);
                            
                            for (int i = 0; i < 2; i++)
                            {
                                g.drawImage (roadImage, roadX1 + roadScroll , roadLaneY + 72 + (i * 15) , Graphics.TOP
                                | Graphics.LEFT);
                                g.drawImage (roadImage, roadX2 + roadScroll , roadLaneY + 72 + (i * 15) , Graphics.TOP
                                | Graphics.LEFT);
                            }
                            
                            g.drawImage (roadStripImage, stripX1 + roadScroll , stripY + 57, Graphics.TOP
                            | Graphics.LEFT);
                            g.drawImage (roadStripImage, stripX2 + roadScroll , stripY + 57, Graphics.TOP
                            | Graphics.LEFT);
                            
                            for (int i = 0; i < 1; i++)
                            {
                                g.drawImage (roadImage, roadX1 + roadScroll , roadLaneY + 129 + (i * 15) , Graphics.TOP
                                | Graphics.LEFT);
                                g.drawImage (roadImage, roadX2 + roadScroll , roadLaneY + 129 + (i * 15) , Graphics.TOP
                                | Graphics.LEFT);
                            }
                            
                            // Only the set for the current levelType is drawn, but the positions
                            // of all sets wrap every frame above.
                            if (levelType == 1)
                            {
                                g.drawImage (vegasCityImage, vegasCityX1 + skylineScroll, 0, Graphics.TOP
                                | Graphics.LEFT);
                                g.drawImage (vegasCityImage, vegasCityX2 + skylineScroll, 0, Graphics.TOP
                                | Graphics.LEFT);
                                
                                g.drawImage (vegasTreeImage, vegasTreeX1 + skylineScroll, 0, Graphics.TOP | Graphics.LEFT);
                                g.drawImage (vegasTreeImage, vegasTreeX2 + skylineScroll, 0, Graphics.TOP | Graphics.LEFT);
                                
                                // Sign frames alternate between images 1 and 2 on frameCounter
                                // parity.
                                if (signType == 1)
                                    g.drawImage (bigSignImages[(frameCounter % 2) + 1], signX + skylineScroll, signY, Graphics.TOP | Graphics.LEFT);
                                
                                if (signType == 2)
                                    g.drawImage (signImages[(frameCounter % 2) + 1], signX + skylineScroll, signY, Graphics.TOP | Graphics.LEFT);
                                
                                if (signType == 3)
                                    g.drawImage (signNewImages[(frameCounter % 2) + 1], signX + skylineScroll, signY, Graphics.TOP
                                    | Graphics.LEFT);
                            }
                            else if (levelType == 2)
                            {
                                // A flyover starts only if all of these hold: none is active,
                                // tokyoX1 + roadScroll is below -240, more than 500 pixels of road
                                // remain, countdown is still 50 (so not after the last life), and
                                // a roll that hits about one frame in 75 succeeds.
                                if (tokyoX1 + roadScroll < -240 && Math.abs (random.nextInt() % 75) == 25 && flyoverActive == 0 && roadScroll > -(levelLength - 500) && countdown >= 50)
                                {
                                    flyoverActive = 1;
                                    // The flyover is placed in road (roadScroll) coordinates, unlike
                                    // the signs, so it moves at road speed.
                                    flyoverX = -roadScroll + viewWidth + 100;
                                    flyoverY = 0;
                                }
                                
                                // Only the tokyo tiles are drawn here; the flyover itself is drawn
                                // later, over the bikers and the rider group.
                                g.drawImage (tokyoImage, tokyoX1 + skylineScroll, 0, Graphics.TOP | Graphics.LEFT);
                                g.drawImage (tokyoImage, tokyoX2 + skylineScroll, 0, Graphics.TOP | Graphics.LEFT);
                            }
                            else if (levelType == 3)
                            {
                                g.drawImage (hamburgImage, hamburgX1 + skylineScroll, 0, Graphics.TOP
                                | Graphics.LEFT);
                                g.drawImage (hamburgImage, hamburgX2 + skylineScroll, 0, Graphics.TOP
                                | Graphics.LEFT);
                            }
                            
                            // The crosshair moves only while play runs with lives left.
                            // pendingAction stays set while the key is held, so the crosshair
                            // moves 10 pixels every frame until keyReleased clears it.
                            if (roadScroll >= -(levelLength - 40) && lives > 0)
                            {
                                // The lowest aimY is 0: from 10 it steps to 0, and then the >= 10
                                // test fails.
                                if (pendingAction == 1 && aimY >= 10)
                                {
                                    aimY = aimY - 10;
                                }
                                
                                // aimY <= viewHeight - 33 = 175 allows the step from 170 to 180,
                                // and 180 is the lowest position the crosshair reaches.
                                if (pendingAction == 2 && aimY <= viewHeight - 33)
                                {
                                    aimY = aimY + 10;
                                }
                                
                                // From 20 a step gives 10, then the snap sets 0, so aimX ends at 0
                                // rather than 10.
                                if (pendingAction == 3)
                                {
                                    
                                    if (aimX >= 10)
                                    {
                                        aimX = aimX - 10;
                                    }
                                    
                                    if (aimX <= 10)
                                    {
                                        aimX = 0;
                                    }
                                }
                                
                                // A step from 220 gives 230, and the clamp then sets it back to
                                // 220.
                                if (pendingAction == 4)
                                {
                                    if (aimX <= 220)
                                    {
                                        aimX = aimX + 10;
                                    }
                                    
                                    if (aimX >= 220)
                                    {
                                        aimX = 220;
                                    }
                                }
                            }
                            
                            // Each biker draws itself first and is then tested against the shot
                            // for this frame.
                            for (int i = 0; i < bikers.length; i++)
                            {
                                
                                bikers[i].paint (g, roadScroll);
                                
                                
                                
                                // A shot under the footprint (90 by 150 at y 50) of a flyover
                                // that is drawn hits nothing, so the flyover works as cover. A
                                // biker already down is not tested again, so each one counts once.
                                if (pendingAction == 5 && lives != 0 && !(flyoverActive == 1 && levelType == 2 && hitTest (flyoverX + roadScroll - 10, 50, 90, 150, aimX + 1, aimY + 1, 10, 10)) && !bikers[i].crashed)
                                {
                                    // The biker hit box is 20 by 18, placed 13 pixels left of the
                                    // biker's screen x and 25 pixels above riderY. The shot is the
                                    // 10-by-10 square one pixel inside the crosshair's corner.
                                    bikers[i].crashed = hitTest (bikers[i].bikeX + roadScroll - 13, bikers[i].riderY - 25, 20, 18, aimX + 1, aimY + 1, 10, 10);
                                    
                                    // Only kills before the riderX limit set by levelLength add to
                                    // killCount and score. attackCountdown 8 restarts that
                                    // biker's attack countdown.
                                    if (bikers[i].crashed && bikers[i].riderX<levelLength)
                                    {
                                        killCount++;
                                        score=score+20;
                                        bikers[i].attackCountdown = 8;
                                    }
                                }
                            }
                            
                            
                            // The rider group draws after the bikers, so it is painted over them.
                            riderGroup.drawScene (g, roadScroll, this);
                            
                            // While bikeHidden stays true this test is skipped, so a hit vehicle
                            // is not counted again.
                            if (pendingAction == 5 && lives != 0 && !riderGroup.bikeHidden)
                            {
                                // The rider group's front vehicle is not a target: hitting it
                                // counts in civilianBikeHits, which the scorecard shows as civilian
                                // casualties, and it costs 20 points while the score is above 0.
                                riderGroup.bikeHidden = hitTest (riderGroup.bikeX + roadScroll + riderGroup.bikeOffset - 12, riderGroup.bikeLaneY[riderGroup.bikeLane] - 24, 20, 18, aimX + 1, aimY + 1, 10, 10);
                                
                                if (riderGroup.bikeHidden)
                                {
                                    // Counted whether or not the score can drop; only the score
                                    // change depends on score > 0.
                                    civilianBikeHits++;
                                    if(score>0)
                                    {
                                        score=score-20;
                                         System.out.println("score "+score);
                                    }
                                }
                            }
                            
                            if (riderGroup.bikeHidden)
                            {
                                // Shows the crash at the front vehicle's road position while that
                                // vehicle is marked hit.
                                spareBiker.paintCrash (g, roadScroll, 0, riderGroup.bikeX, riderGroup.bikeLaneY[riderGroup.bikeLane]);
                            }
                            
                            if (pendingAction == 5 && lives != 0 && !riderGroup.backHit)
                            {
                                // The back vehicle has a wider 50 by 20 box; hits count in
                                // civilianCarHits and cost 20 points in the same way.
                                riderGroup.backHit = hitTest (riderGroup.carX + roadScroll + riderGroup.carOffset - 22, riderGroup.carLaneY[riderGroup.carLane] - 30, 50, 20, aimX + 1, aimY + 1, 10, 10);
                                if (riderGroup.backHit)
                                {
                                    civilianCarHits++;
                                    if(score>0)
                                    {
                                        score=score-20;
                                        System.out.println("score "+score);
                                    }
                                    
                                }
                            }
                            
                            // Drawn after the bikers and the rider group, so the flyover and its
                            // shadow cover them, in line with the cover test in the biker loop.
                            if (flyoverActive == 1 && levelType == 2)
                            {
                                // Retired once it is more than 100 pixels past the left edge; it
                                // is still drawn on that frame.
                                if (flyoverX + roadScroll < -100)
                                {
                                    flyoverActive = 0;
                                }
                                
                                g.drawImage (flyoverShadowImage, flyoverX + roadScroll - 20, 48
                                , Graphics.TOP | Graphics.LEFT);
                                g.drawImage (flyoverImage, flyoverX + roadScroll, 0, Graphics.TOP
                                | Graphics.LEFT);
                            }
                            
                            
                            // The truck, drawn in road coordinates, disappears once killCount
                            // reaches killTarget.
                            if (killCount < killTarget)
                            {
                                g.drawImage (truckImage,truckX+roadScroll,truckY, Graphics.TOP
                                | Graphics.LEFT);
                            }
                            
                            // Drawn at aimX, aimY in view coordinates, not road coordinates, so
                            // the crosshair does not scroll.
                            g.drawImage (aimImage, aimX, aimY, Graphics.TOP | Graphics.LEFT);
                            
                            
                            // The spark flickers on even frames while fire is held.
                            if (pendingAction == 5 && frameCounter % 2 == 0)
                            {
                                g.drawImage (shotSparkImage, aimX - 5, aimY - 10, Graphics.TOP | Graphics.LEFT);
                            }
                            
                            // The gun sprite follows the crosshair band: up to 90, 91 to 140, or
                            // 141 to 250. aimX stays within 0 to 220, so exactly one band is
                            // drawn.
                            if (aimX > -10 && aimX <= 90)
                            {
                                g.drawImage (gun1Image, (viewWidth / 2) + 32, viewHeight -
                                15, Graphics.HCENTER | Graphics.BOTTOM);
                                
                                // Firing adds a muzzle flash on even frames and two copies of the
                                // gun shifted 2 pixels diagonally either way.
                                if (pendingAction == 5 )
                                {
                                    if (frameCounter % 2 == 0)
                                    {
                                        g.drawImage (chopperFireImage, 92, viewHeight -
                                        45, Graphics.HCENTER | Graphics.VCENTER);
                                    }
                                    
                                    g.drawImage (gun1Image, (viewWidth / 2) - 2 + 32, (viewHeight - 15) -
                                    2, Graphics.HCENTER | Graphics.BOTTOM);
                                    g.drawImage (gun1Image, (viewWidth / 2) + 2 + 32, (viewHeight - 15) +
                                    2, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                            }
                            
                            // In the middle band the extra copies shift only vertically.
                            if (aimX > 90 && aimX <= 140)
                            {
                                g.drawImage (gun2Image, (viewWidth / 2) + 32, viewHeight -
                                15, Graphics.HCENTER | Graphics.BOTTOM);
                                
                                if (pendingAction == 5)
                                {
                                    if (frameCounter % 2 == 0)
                                    {
                                        g.drawImage (chopperFireImage, (viewWidth / 2) + 32, viewHeight -
                                        45, Graphics.HCENTER | Graphics.VCENTER);
                                    }
                                    
                                    g.drawImage (gun2Image, (viewWidth / 2) + 32, (viewHeight - 15) -
                                    2, Graphics.HCENTER | Graphics.BOTTOM);
                                    g.drawImage (gun2Image, (viewWidth / 2) + 32, (viewHeight - 15) +
                                    2, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                            }
                            
                            if (aimX > 140 && aimX <= 250)
                            {
                                g.drawImage (gun1FireImage, (viewWidth / 2) + 32, viewHeight -
                                15, Graphics.HCENTER | Graphics.BOTTOM);
                                
                                if (pendingAction == 5)
                                {
                                    if (frameCounter % 2 == 0)
                                    {
                                        g.drawImage (chopperFireImage, 147, viewHeight -
                                        45, Graphics.HCENTER | Graphics.VCENTER);
                                    }
                                    
                                    g.drawImage (gun1FireImage, (viewWidth / 2) + 2 + 32, (viewHeight - 15) -
                                    2, Graphics.HCENTER | Graphics.BOTTOM);
                                    g.drawImage (gun1FireImage, (viewWidth / 2) - 2 + 32, (viewHeight - 15) +
                                    2, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                            }
                            
                            // HUD over the play view: black fills, the unit image with the kill
                            // count, the bar, the top band and the lives.
                            if (lives >= 0 && levelType <= 3)
                            {
                                g.setColor (0,0,0);
                                // Black fills under the view, and to the left and right of the
                                // unit image on the bottom 20 pixels.
                                g.fillRect (0, viewHeight, 240, 76);
                                g.fillRect (0, viewHeight - 20, 32, 76);
                                g.fillRect (32 + unitImage.getWidth (), viewHeight - 20, 34, 76);
                                
                                try
                                {
                                    g.drawImage (unitImage, 32, viewHeight - 20, Graphics.TOP | Graphics.LEFT);
                                    g.setFont (Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                                    g.setColor (255,0,0);
                                    // Kill count in red beside the unit image.
                                    g.drawString (String.valueOf (killCount), 57, viewHeight - 17, Graphics.HCENTER
                                    | Graphics.TOP);
                                    
                                    
                                    
                                    g.setColor (255,255,0);
                                    // A yellow track two pixels thick from barBase to barBase + 42
                                    // and a 2-pixel red marker at barLength, all on y 200 and 201
                                    // near the bottom of the view.
                                    g.drawLine (barBase + 32, 200, barBase + 42 + 32, 200);
                                    g.drawLine (barBase + 32, 201, barBase + 42 + 32, 201);
                                    g.setColor (255,0,0);
                                    g.drawLine (barLength + 32, 200, barLength + 2 + 32, 200);
                                    g.drawLine (barLength + 32, 201, barLength + 2 + 32, 201);
                                    
                                    g.setFont (Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                                    g.setColor (0,0,0);
                                    // Clears the 56-pixel band above the view, where the lives
                                    // count is drawn.
                                    g.fillRect (0, -56, 240, 56);
                                    
                                    // For lives 3, 2 or 1 an icon and a count are drawn; at 0
                                    // nothing is drawn.
                                    if (lives == 3)
                                    {
                                        g.drawImage (lifeImage, 200, -20, Graphics.TOP | Graphics.LEFT);
                                        g.drawString("x3", 220, -20, Graphics.TOP | Graphics.LEFT);
                                    }
                                    
                                    if (lives == 2)
                                    {
                                        g.drawImage (lifeImage, 200, -20, Graphics.TOP | Graphics.LEFT);
                                        g.drawString("x2" , 220, -20, Graphics.TOP | Graphics.LEFT);
                                    }
                                    
                                    if (lives == 1)
                                    {
                                        g.drawImage (lifeImage, 200, -20, Graphics.TOP | Graphics.LEFT);
                                        g.drawString("x1", 220, -20, Graphics.TOP | Graphics.LEFT);
                                    }
                                }
                                catch (Exception e)
                                {
                                    System.out.println(" Unit error " + e);
                                }
                            }
                            
                            // Banner timeline: the banner grows 1 pixel a frame to 40, holds for 5
                            // frames, shrinks to -1 and then closes, 40 + 5 + 1 + 41 + 1 = 88
                            // frames in all.
                            if (lostShown == 1)
                            {
                                if (lostPhase == 1)
                                {
                                    if (lostHeight <= 40 && lostCounter < 5)
                                    {
                                        if (lostHeight < 40)
                                        {
                                            lostHeight++;
                                        }
                                        else
                                        {
                                            lostCounter++;
                                        }
                                    }
                                    else
                                    {
                                        lostPhase = 2;
                                    }
                                }
                                else if (lostPhase == 2)
                                {
                                    if (lostHeight >= 0)
                                    {
                                        lostHeight--;
                                    }
                                    else
                                    {
                                        // Closing also resets the phase and the counter, so
                                        // setting lostShown to 1 again replays the banner.
                                        // lostHeight is left at -1 and grows from there.
                                        lostPhase = 1;
                                        lostShown = 0;
                                        lostCounter = 0;
                                    }
                                }
                                
                                // A white box with an orange box 2 pixels inside it; both follow
                                // lostHeight, and fillRect draws nothing for a height of zero or
                                // less.
                                g.setColor (255,255,255);
                                g.fillRect (52, 0, viewWidth - 40, lostHeight);
                                g.setColor (200, 115, 15);
                                g.fillRect (54, 0, viewWidth - 44, lostHeight - 2);
                                g.setFont (Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL));
                                g.setColor (0,0,0);
                                // The text is placed relative to lostHeight, so it slides with the
                                // box. Its x is viewWidth - viewWidth / 2 + 32 = 120.
                                g.drawString ("You have lost a", (viewWidth - viewWidth / 2) + 32, lostHeight - 20, Graphics.BOTTOM | Graphics.HCENTER);
                                g.drawString ("man to heavy fire", (viewWidth - viewWidth / 2) + 32, lostHeight - 5, Graphics.BOTTOM | Graphics.HCENTER);
                                // Schedule: frames 0 to 2 show plate 1, 3 and 4 plate 2 at x 15, 5
                                // to 8 plate 1, 9 and 10 plate 3 set lower, then 11 to 13, 14 to
                                // 16 and 17 to 19 smoke 1 to 3. The counter advances only below
                                // 20, so the sequence plays once until something, such as
                                // resetLevel, sets it back.
                                if (lostFrame < 20)
                                {
                                    if (lostFrame <= 2)
                                    {
                                        g.drawImage (plateShootImages[1],25, viewHeight -
                                        15, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                    else if (lostFrame <= 4)
                                    {
                                        g.drawImage (plateShootImages[2],15, viewHeight -
                                        15, Graphics.BOTTOM
                                        | Graphics.HCENTER);
                                    }
                                    else if (lostFrame <= 6)
                                    {
                                        g.drawImage (plateShootImages[1],25, viewHeight -
                                        15, Graphics.BOTTOM
                                        | Graphics.HCENTER);
                                    }
                                    else if (lostFrame <= 8)
                                    {
                                        g.drawImage (plateShootImages[1],25, viewHeight -
                                        15, Graphics.BOTTOM
                                        | Graphics.HCENTER);
                                    }
                                    else if (lostFrame <= 10)
                                    {
                                        g.drawImage (plateShootImages[3],25, viewHeight
                                        - 10, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                    else if (lostFrame <= 13)
                                    {
                                        g.drawImage (smokeImages[1],0, fireY, Graphics.BOTTOM| Graphics.LEFT);
                                    }
                                    else if (lostFrame <= 16)
                                    {
                                        g.drawImage (smokeImages[2],0, fireY, Graphics.BOTTOM
                                        | Graphics.LEFT);
                                    }
                                    else if (lostFrame <= 19)
                                    {
                                        g.drawImage (smokeImages[3],0, fireY, Graphics.BOTTOM
                                        | Graphics.LEFT);
                                    }
                                    
                                    lostFrame++;
                                }
                                
                                if (lostFrame > 20)
                                {
                                    lostFrame = 0;
                                }
                            }
                            
                            // The copter banner follows the same 88-frame timeline and animation
                            // schedule as the lost-man banner.
                            if (copterShown == 1)
                            {
                                if (copterPhase == 1)
                                {
                                    if (copterHeight <= 40 && copterCounter < 5)
                                    {
                                        if (copterHeight < 40)
                                        {
                                            copterHeight++;
                                        }
                                        else
                                        {
                                            copterCounter++;
                                        }
                                    }
                                    else
                                    {
                                        copterPhase = 2;
                                    }
                                }
                                else if (copterPhase == 2)
                                {
                                    if (copterHeight >= 0)
                                    {
                                        copterHeight--;
                                    }
                                    else
                                    {
                                        copterPhase = 1;
                                        copterShown = 0;
                                        copterCounter = 0;
                                    }
                                }
                                
                                g.setColor (255,255,255);
                                g.fillRect (52, 0, viewWidth - 40, copterHeight);
                                g.setColor (200, 115, 15);
                                g.fillRect (54, 0, viewWidth - 44, copterHeight - 2);
                                g.setFont (Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL));
                                g.setColor (0,0,0);
                                g.drawString ("Your copter", (viewWidth - viewWidth / 2) + 32, copterHeight - 27, Graphics.BOTTOM
                                | Graphics.HCENTER);
                                g.drawString ("has sustained", (viewWidth - viewWidth / 2) + 32, copterHeight - 15, Graphics.BOTTOM
                                | Graphics.HCENTER);
                                g.drawString ("extensive damage", (viewWidth - viewWidth / 2) + 32, copterHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
                                
                                if (copterFrame < 20)
                                {
                                    if (copterFrame <= 2)
                                    {
                                        g.drawImage (plateShootImages[1], 25, viewHeight -
                                        15, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                    else if (copterFrame <= 4)
                                    {
                                        g.drawImage (plateShootImages[2], 15, viewHeight -
                                        15, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                    else if (copterFrame <= 6)
                                    {
                                        g.drawImage (plateShootImages[1], 25, viewHeight -
                                        15, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                    else if (copterFrame <= 8)
                                    {
                                        g.drawImage (plateShootImages[1], 25, viewHeight -
                                        15, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                    else if (copterFrame <= 10)
                                    {
                                        g.drawImage (plateShootImages[3], 25, viewHeight
                                        - 10, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                    else if (copterFrame <= 13)
                                    {
                                        g.drawImage (smokeImages[1],0, fireY, Graphics.BOTTOM
                                        | Graphics.LEFT);
                                    }
                                    else if (copterFrame <= 16)
                                    {
                                        g.drawImage (smokeImages[2],0, fireY, Graphics.BOTTOM
                                        | Graphics.LEFT);
                                    }
                                    else if (copterFrame <= 19)
                                    {
                                        g.drawImage (smokeImages[3],0, fireY, Graphics.BOTTOM
                                        | Graphics.LEFT);
                                    }
                                    
                                    copterFrame++;
                                }
                                
                                if (copterFrame > 20)
                                {
                                    copterFrame = 0;
                                }
                            }
                            
                            // Shown only while kills are below killTarget - 2. Reaching 18 kills
                            // hides the banner at once and leaves its phase and height where they
                            // were.
                            if (bikersTrigger == 1 && killCount<killTarget-2)
                            {
                                if (bikersPhase == 1)
                                {
                                    if (bikersHeight <= 40 && bikersCounter < 5)
                                    {
                                        if (bikersHeight < 40)
                                        {
                                            bikersHeight++;
                                        }
                                        else
                                        {
                                            bikersCounter++;
                                        }
                                    }
                                    else
                                    {
                                        bikersPhase = 2;
                                    }
                                }
                                else if (bikersPhase == 2)
                                {
                                    if (bikersHeight >= 0)
                                    {
                                        bikersHeight--;
                                    }
                                    else
                                    {
                                        bikersPhase = 1;
                                        bikersTrigger = 0;
                                        bikersCounter = 0;
                                    }
                                }
                                
                                g.setColor (255,255,255);
                                g.fillRect (52, 0, viewWidth - 40, bikersHeight);
                                g.setColor (200, 115, 15);
                                g.fillRect (54, 0, viewWidth - 44, bikersHeight - 2);
                                g.setFont (Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL));
                                g.setColor (0,0,0);
                                g.drawString ("The bikers are", (viewWidth - viewWidth / 2) + 32, bikersHeight - 27, Graphics.BOTTOM
                                | Graphics.HCENTER);
                                g.drawString ("approaching the", (viewWidth - viewWidth / 2) + 32, bikersHeight - 15, Graphics.BOTTOM
                                | Graphics.HCENTER);
                                g.drawString ("armoured truck", (viewWidth - viewWidth / 2) + 32, bikersHeight - 2, Graphics.BOTTOM
                                | Graphics.HCENTER);
                            }
                            
                            // Game-over sequence, drawn over a play frame that is still being
                            // updated above.
                            if (lives == 0)
                            {
                                // The truck is redrawn in screen coordinates: at 176 when
                                // countdown is 4, then 20 pixels further left each frame, reaching
                                // 116 at countdown 1 and staying there.
                                if (countdown == 4)
                                {
                                    
                                    truckX=viewWidth;
                                    
                                }
                                else if (countdown <= 4 && countdown > 0)
                                {
                                    truckX = truckX - 20;
                                }
                                
                                g.drawImage (truckImage,truckX,truckY, Graphics.TOP
                                | Graphics.LEFT);
                                
                                
                                // Starts the music once per game over; the musicStarted latch
                                // stops later frames from calling start again.
                                if(musicEnabled && musicStarted==0 )
                                {                                    
                                    System.out.println("ggggggggggggggggggggggggggggggggggggggg " );
                                    startMusic();
                                    musicStarted=1;
                                }
                                
                                // After the first FIRE at countdown 0, this covers the view with
                                // the defeat text and calls stopMusic on every frame.
                                if (scoreboardShown == 1)
                                {
                                    // Drawn at y -56 so that, after paint's shift, its top lines
                                    // up with the top of the screen.
                                    g.drawImage(midlet.menuCanvas.menuBackgroundImage,0,-56,Graphics.TOP | Graphics.LEFT);
                                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                                    
                                    drawOutlinedText (g, "The Road Riderz Rule.", viewWidth / 2 + 32, 40, 255, 102, 0, 255, 255, 0);
                                    drawOutlinedText (g, "Having decamped with", viewWidth / 2 + 32, 60, 255, 102, 0, 255, 255, 0);
                                    drawOutlinedText (g, "a million dollars,the", viewWidth / 2 + 32, 80, 255, 102, 0, 255, 255, 0);
                                    drawOutlinedText (g, "city now blames your", viewWidth / 2 + 32, 100, 255, 102, 0, 255, 255, 0);
                                    drawOutlinedText (g, "unit for the mayhem", viewWidth / 2 + 32, 120, 255, 102, 0, 255, 255, 0);
                                    drawOutlinedText (g, "caused on the streets.", viewWidth / 2 + 32, 140, 255, 102, 0, 255, 255, 0);
                                    
                                    count = count + 1;
                                    
                                    if (count % 5 != 0)
                                    {
                                        g.drawImage(midlet.menuCanvas.promptImage, viewWidth / 2 + 32, viewHeight - 30, Graphics.HCENTER | Graphics.TOP);
                                    }
                                    
                                    if (count > 10)
                                    {
                                        count = 0;
                                    }
                                    
                                    stopMusic();
                                    
                                    
                                }
                                
                                // The plate and smoke schedule again, timed by hitFrame.
                                if (hitFrame < 20)
                                {
                                    if (hitFrame <= 2)
                                    {
                                        g.drawImage (plateShootImages[1], 25, viewHeight -
                                        15, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                    else if (hitFrame <= 4)
                                    {
                                        g.drawImage (plateShootImages[2], 15, viewHeight -
                                        15, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                    else if (hitFrame <= 6)
                                    {
                                        g.drawImage (plateShootImages[1], 25, viewHeight -
                                        15, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                    else if (hitFrame <= 8)
                                    {
                                        g.drawImage (plateShootImages[1], 25, viewHeight -
                                        15, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                    else if (hitFrame <= 10)
                                    {
                                        g.drawImage (plateShootImages[3], 25, viewHeight
                                        - 10, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                    else if (hitFrame <= 13)
                                    {
                                        g.drawImage (smokeImages[1],0, fireY, Graphics.BOTTOM
                                        | Graphics.LEFT);
                                    }
                                    else if (hitFrame <= 16)
                                    {
                                        g.drawImage (smokeImages[2],0, fireY, Graphics.BOTTOM
                                        | Graphics.LEFT);
                                    }
                                    else if (hitFrame <= 19)
                                    {
                                        g.drawImage (smokeImages[3],0, fireY, Graphics.BOTTOM
                                        | Graphics.LEFT);
                                    }
                                    
                                    hitFrame++;
                                }
                                
                                if (hitFrame > 20)
                                {
                                    hitFrame = 0;
                                }
                            }
                            else if (outcome == 1)
                            {
                                // Defeat text, shown after a run ended without enough kills.
                                g.drawImage(midlet.menuCanvas.menuBackgroundImage,0,-56,Graphics.TOP | Graphics.LEFT);
                                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,Font.SIZE_SMALL));
                                
                                drawOutlinedText (g, "The Road Riderz Rule.", viewWidth / 2 + 32, 40, 255, 102, 0, 255, 255, 0);
                                drawOutlinedText (g, "Having decamped with", viewWidth / 2 + 32, 60, 255, 102, 0, 255, 255, 0);
                                drawOutlinedText (g, "a million dollars,the", viewWidth / 2 + 32, 80, 255, 102, 0, 255, 255, 0);
                                drawOutlinedText (g, "city now blames your", viewWidth / 2 + 32, 100, 255, 102, 0, 255, 255, 0);
                                drawOutlinedText (g, "unit for the mayhem", viewWidth / 2 + 32, 120, 255, 102, 0, 255, 255, 0);
                                drawOutlinedText (g, "caused on the streets.", viewWidth / 2 + 32, 140, 255, 102, 0, 255, 255, 0);
                                
                                count = count + 1;
                                
                                if (count % 5 != 0)
                                {
                                    g.drawImage(midlet.menuCanvas.promptImage, viewWidth / 2 + 32, viewHeight - 30, Graphics.HCENTER | Graphics.TOP);
                                }
                                
                                if (count > 10)
                                {
                                    count = 0;
                                }
                                stopMusic();
                                // levelDone 1 makes the next FIRE leave the level through
                                // finishLevel.
                                levelDone = 1;
                            }
                            
                            else if (outcome == 2)
                            {
                                // Final victory text, reached after the level 3 win scorecard.
                                g.drawImage(midlet.menuCanvas.menuBackgroundImage,0,-56,Graphics.TOP | Graphics.LEFT);
                                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,Font.SIZE_SMALL));
                                
                                drawOutlinedText (g, "The Road Riderz have ", viewWidth / 2 + 32, 40, 255, 102, 0, 255, 255, 0);
                                drawOutlinedText (g, "suffered a blow from ", viewWidth / 2 + 32, 60, 255, 102, 0, 255, 255, 0);
                                drawOutlinedText (g, "which they may never ", viewWidth / 2 + 32, 80, 255, 102, 0, 255, 255, 0);
                                drawOutlinedText (g, "recover. Your unit has ", viewWidth / 2 + 32, 100, 255, 102, 0, 255, 255, 0);
                                drawOutlinedText (g, "been commended ", viewWidth / 2 + 32, 120, 255, 102, 0, 255, 255, 0);
                                drawOutlinedText (g, "by the president.", viewWidth / 2 + 32, 140, 255, 102, 0, 255, 255, 0);
                                
                                
                                count = count + 1;
                                
                                if (count % 5 != 0)
                                {
                                    g.drawImage(midlet.menuCanvas.promptImage, viewWidth / 2 + 32, viewHeight - 30, Graphics.HCENTER | Graphics.TOP);
                                }
                                
                                if (count > 10)
                                {
                                    count = 0;
                                }
                                
                                stopMusic();
                                levelDone = 1;
                            }
                            else
                            {
                                // The health bar is drawn only when no outcome screen is showing.
                                g.setColor (255,0,0);
                                g.fillRect (healthX + 32, healthY, healthWidth, healthHeight);
                            }
                            
                            // Game over with the countdown finished: the prompt blinks, and once
                            // the second FIRE has set pendingAction to 5 the scorecard replaces
                            // everything.
                            if (lives == 0 &&  countdown == 0)
                            {
                                count = count + 1;
                                
                                if (count % 5 != 0)
                                {
                                    g.drawImage(midlet.menuCanvas.promptImage, viewWidth / 2 + 32, viewHeight - 30, Graphics.HCENTER | Graphics.TOP);
                                }
                                
                                if (count > 10)
                                {
                                    count = 0;
                                }
                                
                                // Scorecard for game over. It sets levelDone and returns, which
                                // skips the rest of paint.
                                if (pendingAction == 5)
                                {
                                    g.drawImage(midlet.menuCanvas.menuBackgroundImage,0,-56,Graphics.TOP | Graphics.LEFT);
                                    g.setColor(255,255,255);
                                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,Font.SIZE_MEDIUM));
                                    
                                    drawOutlinedText(g,"Scorecard",viewWidth/2+32,30,255,102,0,255,255,0); 
                                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,Font.SIZE_SMALL));
                                    
                                    // Damage is 3 - lives and casualties are civilianBikeHits +
                                    // civilianCarHits, both taken away from kills. Example: 12
                                    // kills, 2 lives, 3 casualties give 12 - (1 + 3) = 8. Below 0
                                    // the total is shown as 0.
                                    totalScore = killCount - (3 - lives + (civilianBikeHits + civilianCarHits));
                                    
                                    if (totalScore < 0)
                                    {
                                        totalScore = 0;
                                    }
                                    
                                    g.setColor(255,255,255);
                                    // Labels at x 37 and values centred at x 187, in rows 20
                                    // pixels apart starting at y 66.
                                    g.drawString("Kills: ",37,72-6,Graphics.TOP|Graphics.LEFT); 
                                    g.drawString("Damage: ",37,92-6,Graphics.TOP|Graphics.LEFT); 
                                    g.drawString("Civilian Casualty: ",37,112-6,Graphics.TOP|Graphics.LEFT); 
                                    g.drawString("Total: ",37,132-6,Graphics.TOP|Graphics.LEFT); 
                                    g.drawString(String.valueOf(killCount),187,72-6,Graphics.HCENTER|Graphics.TOP);
                                    // Damage is 3 - lives, so it reads 3 here because lives is 0.
                                    g.drawString(String.valueOf(3-lives),187,92-6    ,Graphics.HCENTER|Graphics.TOP); 
                                    g.drawString(String.valueOf(civilianBikeHits+civilianCarHits),187,112-6,Graphics.HCENTER|Graphics.TOP); 
                                    g.drawString(String.valueOf(totalScore),187,132-6,Graphics.HCENTER|Graphics.TOP); 
                                    
                                    // Table grid: five horizontal rules at y 65, 85, 105, 125 and
                                    // 145, and column lines at x 32, 167 and 208.
                                    for(int i=0;i<5;i++)
                                    {
                                        g.drawLine(32,72+(i*20)-7,viewWidth+32,72+(i*20)-7);
                                    }
                                    
                                    g.drawLine(32,72-7,32,72+(4*20)-7); 
                                    g.drawLine(167,72-7,167,72+(4*20)-7); 
                                    g.drawLine(208,72-7,208,72+(4*20)-7); 
                                    
                                    
                                    
                                    count = count + 1;
                                    
                                    if (count % 5 != 0)
                                    {
                                        g.drawImage(midlet.menuCanvas.promptImage, viewWidth / 2 + 32, viewHeight, Graphics.HCENTER | Graphics.TOP);
                                    }
                                    
                                    if (count > 10)
                                    {
                                        count = 0;
                                    }
                                    
                                    levelDone = 1;
                                    
                                    
                                    // Returns before the code below, so the scorecard is the last
                                    // thing drawn.
                                    return;
                                }
                            }
                            else
                            {
                                
                                // With levelLength 30000 the road stops at -29980, which is below
                                // -29960, so this runs on every frame after the last road step.
                                if (roadScroll < -(levelLength - 40))//score
                                {
                                    // Road end with enough kills: the prompt blinks until FIRE
                                    // sets pendingAction to 8.
                                    if(killCount>=killTarget)
                                    {
                                        
                                        g.setColor(200,200,20);
                                        
                                        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_SMALL));
                                        
                                        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_SMALL));
                                        
                                        count = count + 1;
                                        
                                        if (count % 5 != 0)
                                        {
                                            g.drawImage(midlet.menuCanvas.promptImage, viewWidth / 2 + 32, viewHeight - 30, Graphics.HCENTER | Graphics.TOP);
                                        }
                                        
                                        if (count > 10)
                                        {
                                            count = 0;
                                        }
                                        
                                        // Win scorecard. Unlike the game-over card it does not set
                                        // levelDone; the next FIRE, through pendingAction 8, moves
                                        // on to the next level or to the final text.
                                        if (pendingAction == 8)
                                        {
                                            g.drawImage(midlet.menuCanvas.menuBackgroundImage,0,-56,Graphics.TOP | Graphics.LEFT);
                                            g.setColor(255,255,255);
                                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,Font.SIZE_MEDIUM));
                                            
                                            
                                            drawOutlinedText(g,"Scorecard",viewWidth/2+32,30,255,102,0,255,255,0); 
                                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,Font.SIZE_SMALL));
                                            
                                            // Same total as the game-over card.
                                            totalScore = killCount - (3 - lives + (civilianBikeHits + civilianCarHits));
                                            
                                            if (totalScore < 0)
                                            {
                                                totalScore = 0;
                                            }
                                            
                                            g.setColor(255,255,255);
                                            g.drawString("Kills: ",37,72-6,Graphics.TOP|Graphics.LEFT); 
                                            g.drawString("Damage: ",37,92-6,Graphics.TOP|Graphics.LEFT); 
                                            g.drawString("Civilian Casualty: ",37,112-6,Graphics.TOP|Graphics.LEFT); 
                                            g.drawString("Total: ",37,132-6,Graphics.TOP|Graphics.LEFT); 
                                            g.drawString(String.valueOf(killCount),187,72-6,Graphics.HCENTER|Graphics.TOP);
                                            g.drawString(String.valueOf(3-lives),187,92-6    ,Graphics.HCENTER|Graphics.TOP); 
                                            g.drawString(String.valueOf(civilianBikeHits+civilianCarHits),187,112-6,Graphics.HCENTER|Graphics.TOP); 
                                            g.drawString(String.valueOf(totalScore),187,132-6,Graphics.HCENTER|Graphics.TOP); 
                                            
                                            for(int i=0;i<5;i++)
                                            {
                                                g.drawLine(32,72+(i*20)-7,viewWidth+32,72+(i*20)-7);
                                            }
                                            
                                            g.drawLine(32,72-7,32,72+(4*20)-7); 
                                            g.drawLine(167,72-7,167,72+(4*20)-7); 
                                            g.drawLine(208,72-7,208,72+(4*20)-7); 
                                            
                                            count = count + 1;
                                            
                                            if (count % 5 != 0)
                                            {
                                                g.drawImage(midlet.menuCanvas.promptImage, viewWidth / 2 + 32, viewHeight - 30, Graphics.HCENTER | Graphics.TOP);
                                            }
                                            
                                            if (count > 10)
                                            {
                                                count = 0;
                                            }
                                            return;
                                        }
                                        
                                        
                                    }
                                    else
                                    {
                                        // Road end short of killTarget: the music starts once and
                                        // the prompt blinks until FIRE sets pendingAction to 5.
                                        if(musicEnabled && musicStarted==0 )
                                        {
                                            
                                            System.out.println("sdlgkldhfgkdhfgkhdfkgh " );
                                            startMusic();
                                            musicStarted=1;
                                        }
                                        count = count + 1;
                                        
                                        if (count % 5 != 0)
                                        {
                                            g.drawImage(midlet.menuCanvas.promptImage, viewWidth / 2 + 32, viewHeight - 30, Graphics.HCENTER | Graphics.TOP);
                                        }
                                        
                                        if (count > 10)
                                        {
                                            count = 0;
                                        }
                                        
                                        
                                        // Loss scorecard, which returns early. The next FIRE sets
                                        // outcome to 1, and the defeat text then sets levelDone.
                                        if (pendingAction == 5)
                                        {
                                            g.drawImage(midlet.menuCanvas.menuBackgroundImage,0,-56,Graphics.TOP | Graphics.LEFT);
                                            g.setColor(255,255,255);
                                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,Font.SIZE_MEDIUM));
                                            
                                            
                                            drawOutlinedText(g,"Scorecard",viewWidth/2+32,30,255,102,0,255,255,0); 
                                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,Font.SIZE_SMALL));
                                            
                                            totalScore = killCount - (3 - lives + (civilianBikeHits + civilianCarHits));
                                            
                                            if (totalScore < 0)
                                            {
                                                totalScore = 0;
                                            }
                                            
                                            g.setColor(255,255,255);
                                            g.drawString("Kills: ",37,72-6,Graphics.TOP|Graphics.LEFT); 
                                            g.drawString("Damage: ",37,92-6,Graphics.TOP|Graphics.LEFT); 
                                            g.drawString("Civilian Casualty: ",37,112-6,Graphics.TOP|Graphics.LEFT); 
                                            g.drawString("Total: ",37,132-6,Graphics.TOP|Graphics.LEFT); 
                                            g.drawString(String.valueOf(killCount),187,72-6,Graphics.HCENTER|Graphics.TOP);
                                            g.drawString(String.valueOf(3-lives),187,92-6    ,Graphics.HCENTER|Graphics.TOP); 
                                            g.drawString(String.valueOf(civilianBikeHits+civilianCarHits),187,112-6,Graphics.HCENTER|Graphics.TOP); 
                                            g.drawString(String.valueOf(totalScore),187,132-6,Graphics.HCENTER|Graphics.TOP); 
                                            
                                            for(int i=0;i<5;i++)
                                            {
                                                g.drawLine(32,72+(i*20)-7,viewWidth+32,72+(i*20)-7);
                                            }
                                            
                                            g.drawLine(32,72-7,32,72+(4*20)-7); 
                                            g.drawLine(167,72-7,167,72+(4*20)-7); 
                                            g.drawLine(208,72-7,208,72+(4*20)-7); 
                                            
                                            
                                            
                                            count = count + 1;
                                            
                                            if (count % 5 != 0)
                                            {
                                                g.drawImage(midlet.menuCanvas.promptImage, viewWidth / 2 + 32, viewHeight - 30, Graphics.HCENTER | Graphics.TOP);
                                            }
                                            
                                            if (count > 10)
                                            {
                                                count = 0;
                                            }
                                            
                                            
                                            return;
                                        }
                                    }
                                }
                            }
                            
                        }
                        else if ((menuActive == 1 || titleShowing == 1))
                        {
                            // Level list. killCount is cleared here unless levelType is past 3 or
                            // kills exceed killTarget.
                            if (titleShowing == 1 && menuActive == 1)
                            {
                                if (levelType > 3 || killCount > killTarget)
                                {
                                    
                                }
                                else
                                {
                                    killCount = 0;
                                }
                                
                                drawScreen (g);
                                return;
                            }
                            else if (menuActive == 1)
                            {
                                
                                // With titleShowing 0 this draws the story scroll.
                                drawScreen (g);
                                return;
                            }
                        }
                        else
                        {
                            // Pause box. It is drawn with paint's 56-pixel shift still in place,
                            // so the box covers screen y 150 to 173.
                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                            
                            g.setColor(255, 255, 255);
                            g.fillRoundRect(5, 94, 230, 23, 10, 10);
                            g.setColor(0, 0, 0);
                            g.drawString("PAUSED", 120, 95, Graphics.HCENTER | Graphics.TOP);
                            // Anchored at its right and bottom, so the label ends at x 240 on the
                            // view's bottom edge.
                            g.drawString("Continue", 240, viewHeight, Graphics.RIGHT | Graphics.BOTTOM);
                        }
                    }
                    
                    
                    
                    /**
                     * Four orange copies, each offset by one pixel in a different direction, are
                     * drawn first, and the yellow copy goes on top of them last.
                     */
                    public static void drawOutlinedText(Graphics g, String text,
            int x, int y,
            int b0r, int b0g, int b0b,
            int b1r, int b1g, int b1b)
                    {
                        //draw the text with a one-pixel outline, always centred on x = 120
                        
                        g.setColor (255,102,0);
                        g.drawString(text, 119, y, Graphics.HCENTER | Graphics.TOP);
                        g.drawString(text, 121, y, Graphics.HCENTER | Graphics.TOP);
                        g.drawString(text, 120, y + 1, Graphics.HCENTER | Graphics.TOP);
                        g.drawString(text, 120, y - 1, Graphics.HCENTER | Graphics.TOP); 
                        g.setColor (255,255,0);
                        g.drawString(text, 120, y, Graphics.HCENTER | Graphics.TOP);
                        
                        
                    }
                    
                    
                    
                    
                    /**
                     * Starts the MIDlet's music player. Any exception is printed and play carries
                     * on.
                     */
                    private void startMusic()
                    {
                        try
                        {
                            midlet.musicPlayer.start();
                        }
                        catch(Exception e)
                        {
                            System.out.println("exception caught");
                        }
                    }
                    
                    
                    /**
                     * Called on every frame an end screen is shown, so it runs on a player that
                     * has already been stopped. Exceptions are printed and ignored.
                     */
                    private void stopMusic()
                    {
                        try
                        {
                            
                            midlet.musicPlayer.stop();
                            
                        }
                        catch(Exception e)
                        { 
                            System.out.println("exception caught");
                        }
                    }
                    
                    
                    
                    /**
                     * Draws the level list or the story scroll in raw screen coordinates. The
                     * story branch also sets levelType and closes the menu once the text has
                     * scrolled out.
                     */
                    private void drawScreen (Graphics g)
                    {
                        
                        // Undoes paint's 56-pixel shift.
                        g.translate(0,-56);
                        g.drawImage(midlet.menuCanvas.menuBackgroundImage,0,0,Graphics.TOP | Graphics.LEFT);
                        
                        if (titleShowing == 1)
                        {
                            g.setFont(Font.getFont( Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
                            
                            // The row at menuIndex gets the selected button and a highlight image
                            // at x 60, and the other rows get the plain button. Each row's name is
                            // drawn in black.
                            for (int i = 0; i < levelNames.length; i++)
                            {
                                if (i == menuIndex)
                                {
                                    // Items are spaced 25 pixels apart starting at y 120.
                                    g.drawImage(midlet.menuCanvas.menuButtonSelectedImage,120,120+(25*i)-1,Graphics.HCENTER | Graphics.TOP);
                                    g.drawImage(midlet.menuCanvas.selectionHighlightImage,60,120+(25*i)-3,Graphics.HCENTER | Graphics.TOP);
                                }
                                else
                                {     
                                    
                                    g.drawImage(midlet.menuCanvas.menuButtonImage,120,120+(25*i)-1,Graphics.HCENTER | Graphics.TOP);
                                }
                                
                                g.setColor(0,0,0);
                                g.drawString(levelNames[i],120,120+(25*i)-4,Graphics.HCENTER | Graphics.TOP);
                            }
                            
                            
                            
                        }
                        else
                        {
                            // Story for storyKey: it draws the level's picture, moves the text up
                            // 5 pixels a frame inside a clip window, and closes the menu at a
                            // fixed offset.
                            if (storyKey.equals("level1"))
                            {
                                levelType = 1;
                                
                                g.drawImage(midlet.menuCanvas.storyImages[1],0,0,Graphics.TOP | Graphics.LEFT);
                                
                                
                                
                                
                                // Text shows only within 10, 10 to 230, 170. The clip is reset to
                                // the full 240 by 320 afterwards so that later drawing is not cut.
                                g.setClip(10,10,220,160);
                                
                                storyOffset = storyOffset - 5;
                                
                                // -540 / -5 = 108 frames. The equality needs storyOffset to start
                                // at a multiple of 5; resetLevel and the FIRE paths that reopen
                                // the list set it to 0.
                                if (storyOffset == -540)
                                {
                                    menuActive = 0;
                                }
                                
                                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                                
                                
                                g.setColor(255, 255,255);
                                
                                for (int i = 0; i < introText.length; i++)
                                {
                                    // Each line is 20 pixels below the one before, starting at y
                                    // 125 and moving up with storyOffset.
                                    drawOutlinedText(g,introText[i],viewWidth/2+32,125+(i*20)+storyOffset,255,102,0,255,255,0);
                                    
                                }
                                
                                
                                g.setClip(0,0,240,320);
                                
                                
                            }
                            else if (storyKey.equals("level2"))
                            {
                                levelType = 2;
                                g.drawImage(midlet.menuCanvas.storyImages[2],0,0,Graphics.TOP | Graphics.LEFT);
                                
                                g.setClip(10,10,220,160);
                                
                                storyOffset = storyOffset - 5;
                                
                                // The level 2 story ends after 290 / 5 = 58 frames.
                                if (storyOffset == -290)
                                {
                                    menuActive = 0;
                                }
                                
                                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                                g.setColor(255,255,255);
                                
                                for (int i = 0; i < level2Text.length; i++)
                                {
                                    drawOutlinedText(g,level2Text[i],viewWidth/2+32,125+(i*20)+storyOffset,255,102,0,255,255,0);
                                    
                                }
                                
                                
                                g.setClip(0,0,240,320);
                                
                                
                            }
                            
                            else if (storyKey.equals("level3"))
                            {
                                levelType = 3;
                                
                                g.drawImage(midlet.menuCanvas.storyImages[3],0,0,Graphics.TOP | Graphics.LEFT);
                                // The level 3 clip window starts at 20, 20 rather than 10, 10.
                                g.setClip(20,20,220,160);
                                
                                storyOffset = storyOffset - 5;
                                
                                // 58 frames, as for level 2.
                                if (storyOffset == -290)
                                {
                                    menuActive = 0;
                                }
                                
                                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                                g.setColor(255,255,255);
                                
                                for (int i = 0; i < level3Text.length; i++)
                                {
                                    drawOutlinedText(g,level3Text[i],viewWidth/2+32,125+(i*20)+storyOffset,255,102,0,255,255,0);
                                    
                                }
                                
                                g.setClip(0,0,240,320);
                                
                            }
                        }
                    }
                    
                    
                    /**
                     * Prepares another run. It puts the tiles, scroll, countdown, bar, banners,
                     * frame counters, rider group, bikers and crosshair back to their start
                     * values, picks storyKey and enemySpawn from levelType, and reopens the menu
                     * after a win. It leaves lives, score, frameCounter, the sign and the flyover
                     * as they are.
                     */
                    public final void resetLevel()
                    {
                        vegasCityX1 = 0;
                        vegasCityX2 = 264;
                        spareX1 = 0;
                        vegasTreeX1 = 0;
                        vegasTreeX2 = 264;
                        tokyoX1 = 0;
                        tokyoX2 = 264;
                        spareX3 = 0;
                        hamburgX1 = 0;
                        hamburgX2 = 264;
                        spareX4 = 0;
                        stripX1 = 0;
                        // The second strip and road tiles restart at viewWidth, 176, as in the
                        // constructor.
                        stripX2 = viewWidth;
                        stripY = 93;
                        roadX1 = 0;
                        roadX2 = viewWidth;
                        roadLaneY = 48;
                        skylineScroll = 0;
                        roadScroll = 0;
                        // storyOffset back to 0, so the exact end test in drawScreen is reached
                        // again.
                        storyOffset = 0;
                        // The truck goes back to levelLength + 70 in road coordinates, replacing
                        // the screen x it had after game over.
                        truckX = levelLength + 70;
                        // countdown 50 re-arms the one-time barTarget step in paint.
                        countdown = 50;
                        barLength = barBase;
                        barTarget = barBase;
                        lostShown = 0;
                        copterShown = 0;
                        bikersTrigger = 0;
                        lostCounter = 0;
                        copterCounter = 0;
                        bikersCounter = 0;
                        lostFrame = 0;
                        copterFrame = 0;
                        hitFrame = 0;
                        count = 0;
                        
                        // After a win killCount is still at least killTarget here, so the menu
                        // reopens on the story of the level the caller has already moved levelType
                        // to. The level 3 path clears killCount first, so the menu stays closed
                        // there.
                        if(levelType <= 3 && killCount >= killTarget)
                        {
                            
                            menuActive = 1;
                            storyOffset = 0;
                            killCount = 0;
                        }
                        
                        // The rider group's vehicles go back to fixed start positions, unhit.
                        riderGroup.carX = 200;
                        riderGroup.bikeX = 275;
                        riderGroup.carOffset = 15;
                        riderGroup.bikeOffset = 15;
                        
                        riderGroup.bikeHidden = false;
                        riderGroup.backHit = false;
                        civilianBikeHits = 0;
                        civilianCarHits = 0;
                        totalScore = 0;
                        // inputLock 0 lets the direction keys and keyReleased work again.
                        inputLock = 0;
                        
                        // Every biker gets attackCountdown 8 and riderX -30, and its crash state
                        // is cleared.
                        for (int i = 0; i < bikers.length; i++)
                        {
                            bikers[i].attackCountdown = 8;
                            bikers[i].riderX = - 30;
                            bikers[i].crashed = false;
                            bikers[i].attackCountdown = 8;
                            bikers[i].crashFrame = 0;
                            bikers[i].crashOffset = 0;
                            
                        }
                        
                        
                        
                        // Story and enemySpawn per level: 6 or 7 for level 1, 5 or 6 for level 2,
                        // 4 or 5 for level 3.
                        if (levelType == 1)
                        {
                            storyKey = "level1";
                            enemySpawn=Math.abs(random.nextInt()%2)+6;   
                            
                            enemySpawnStart = enemySpawn;
                        }
                        
                        if (levelType == 2)
                        {
                            storyKey = "level2";
                            enemySpawn=Math.abs(random.nextInt()%2)+5;   
                            
                            enemySpawnStart = enemySpawn;
                        }
                        
                        if (levelType == 3)
                        {
                            storyKey = "level3";
                            enemySpawn=Math.abs(random.nextInt()%2)+4;   
                            
                            enemySpawnStart = enemySpawn;
                        }
                        // Crosshair and health bar go back to their start values.
                        aimX = 100;
                        aimY = 100;
                        healthX = 49;
                        healthY = viewHeight - 7;
                        healthWidth = 54;
                        healthHeight = 5;
                        
                    }
                    
                    /**
                     * Leaves the canvas after a finished level. If score is at or below all five
                     * stored entries it shows the menu; otherwise it shows a new BackgroundTask.
                     */
                    private void finishLevel()
                    {
                        finished=1;
                        // Reloads the table into the GameSettings arrays before comparing. All
                        // five highScores entries are read, so the array must hold at least five.
                        GameSettings.loadScores(GameSettings.highScoreNames, GameSettings.highScores);
                        
                        // Example: with stored scores 500, 400, 300, 200 and 100, a score of 100
                        // goes to the menu, while 120 beats the last entry and opens the
                        // BackgroundTask.
                        if(score<=GameSettings.highScores[0] 
                                   &&score<=GameSettings.highScores[1] 
                                   &&score<=GameSettings.highScores[2] 
                                   &&score<=GameSettings.highScores[3]
                        &&score<=GameSettings.highScores[4]) 
                        {
                            levelDone=0;
                            midlet.menuCanvas.state="menu";
                            midlet.display.setCurrent(midlet.menuCanvas);
                        } 
                        else 
                        {
                            levelDone=0;
                            // A new BackgroundTask is created and shown each time; the flags of
                            // this canvas stay as they are.
                            midlet.backgroundTask=new BackgroundTask(midlet);
                            midlet.display.setCurrent(midlet.backgroundTask);
                        }
                        
                    }
        /**
         * On release, clears pendingAction for a crosshair move at any time and for any code while
         * play runs with levelFinished 0, in both cases only if inputLock is not -1. The end paths
         * set inputLock to -1 together with 5 or 8, so those codes survive the release and keep
         * their scorecard up.
         */
        public final void keyReleased(int keyCode) {
        if ((pendingAction == 1 || pendingAction == 2 || pendingAction == 3 || pendingAction == 4
				|| (roadScroll >= -(levelLength - 40) && levelFinished == 0)) && inputLock != -1)
		{
			pendingAction = 0;
		}
	}

	/**
	 * Maps keys to menu moves, crosshair moves and the multi-step FIRE sequence. The number keys
	 * 2, 4, 6, 8 and 5 repeat the direction and FIRE cases.
	 */
	public final void keyPressed(int keyCode)
	{
		switch (getGameAction(keyCode)) {
		case UP:
			// Menu moves wrap within unlockedLevels. Example: with 2 unlocked, UP from 0 goes to 1
			// and DOWN from 1 goes back to 0.
			if (menuActive == 1)
			{
				menuIndex--;
				if (menuIndex < 0)
					menuIndex = GameSettings.unlockedLevels - 1;
			} else if (inputLock != -1)
			{
				pendingAction = 1;
			}
			break;
		case DOWN:
			if (menuActive == 1)
			{
				menuIndex++;
				if (menuIndex > GameSettings.unlockedLevels - 1)
					menuIndex = 0;
			} else if (inputLock != -1)
			{
				pendingAction = 2;
			}
			break;
		case LEFT:
			if (inputLock != -1)
			{
				pendingAction = 3;
			}
			break;
		case RIGHT:
			if (inputLock != -1)
			{
				pendingAction = 4;
			}
			break;
		// FIRE runs its checks in order within one press: menu steps, storyKey, pending end
		// actions, the game-over and road-end states, then leaving a finished level. Later checks
		// see what earlier ones changed, such as resetLevel setting roadScroll and countdown back.
		case FIRE:
			// On the list, FIRE opens the story; during the story it skips straight to play with
			// levelType taken from menuIndex.
			if (menuActive == 1 && titleShowing == 1)
			{
				titleShowing = 0;
			} else if (menuActive == 1 && titleShowing == 0)
			{
				menuActive = 0;
				levelType = menuIndex + 1;
			}
			// Set on each FIRE, so storyKey follows menuIndex whenever menuIndex is 0 to 2.
			if (menuIndex == 0)
				storyKey = "level1";
			else if (menuIndex == 1)
				storyKey = "level2";
			else if (menuIndex == 2)
				storyKey = "level3";
			// When fire code 5 is still pending, as after a loss scorecard, this sets outcome to 1
			// and resets the level so the defeat text follows.
			if (pendingAction == 5)
			{
				outcome = 1;
				resetLevel();
			}
			// After a win scorecard, levels 1 and 2 step to the next level and reset, which
			// reopens the story. Level 3 sets outcome to 2 and clears kills, so resetLevel keeps
			// the menu closed and the victory text shows.
			if (pendingAction == 8)
			{
				if (levelType < 3)
				{
					// levelType and menuIndex step together, so the next story and the highlighted
					// list row match.
					levelType = levelType + 1;
					menuIndex = menuIndex + 1;
					resetLevel();
				} else if (levelType == 3)
				{
					outcome = 2;
					killCount = 0;
					resetLevel();
				}
				// Unlocks the new levelType and saves the settings.
				if (GameSettings.unlockedLevels < levelType)
				{
					GameSettings.unlockedLevels = levelType;
				}
				GameSettings.save();
			}
			// Game over: the first FIRE shows the defeat text, and the second asks for the
			// scorecard and locks input.
			if (lives == 0 && countdown == 0)
			{
				if (scoreboardShown == 1)
				{
					pendingAction = 5;
					inputLock = -1;
					scoreboardShown = 0;
				} else
					scoreboardShown = 1;
			} else if (roadScroll < -(levelLength - 40))
			{
				// Road end: enough kills asks for the win scorecard (8), fewer asks for the loss
				// scorecard (5); both lock input.
				if (killCount >= killTarget)
				{
					levelFinished = 1;

					pendingAction = 8;
					inputLock = -1;
				} else
				{
					pendingAction = 5;
					inputLock = -1;
				}
			} else if (roadScroll >= -(levelLength - 40))
			{
				// During play FIRE only sets the fire code that paint tests against the targets.
				pendingAction = 5;
				levelFinished = 0;
			}
			// An end screen has been drawn: lives are restored, the title list may reopen, and the
			// level is left through finishLevel.
			if (levelDone == 1)
			{
				outcome = 0;
				// resetLevel does not restore lives, so they are set back to 3 here.
				lives = 3;
				// The title list reopens except when levelType is past 3 or killCount equals
				// killTarget. The level 3 path with 0 kills does not reset storyOffset.
				if (levelType == 3 && killCount == 0)
				{
					menuActive = 1;
					titleShowing = 1;
				} else if (levelType > 3 || killCount == killTarget)
				{
					
				} else
				{
					menuActive = 1;
					titleShowing = 1;
					storyOffset = 0;
				}
				// Clears the action before leaving, so no end code carries into the next run.
				pendingAction = 0;
				finishLevel();
				// Re-arms the music latch for the next level end.
				musicStarted = 0;
			}
			break;

		default:
			// -7 and the # key toggle pause, only during play.
			if (keyCode == -7 || keyCode == KEY_POUND) {
				if (menuActive == 0) {
					if (paused == true) {
						paused = false;
					} else if (paused == false) {
						paused = true;
					}
				}
				break;
			}
			/**
			 * Key code -6 or '*': back to the in-game submenu
			 */
			if (keyCode == -6 || keyCode == KEY_STAR) {
				if (menuActive == 0) {
					// Shows the menu canvas with its first entry selected; this canvas's flags are
					// left as they were.
					midlet.menuCanvas.selectedIndex=0;
					midlet.menuCanvas.state="submenu";
					midlet.display.setCurrent(midlet.menuCanvas);
				}
				break;
			}
			/**
			 * UP Direction
			 */
			if (keyCode == KEY_NUM2) {
				// Keys 2, 8, 4 and 6 repeat the UP, DOWN, LEFT and RIGHT cases. They are reached
				// only when getGameAction returns none of the named actions.
				if (menuActive == 1) {
					menuIndex--;
					if (menuIndex < 0)
						menuIndex = GameSettings.unlockedLevels - 1;
				} else if (inputLock != -1)
				{
					pendingAction = 1;
				}
				break;
			}
			/**
			 * DOWN Direction
			 */
			if (keyCode == KEY_NUM8) {
				if (menuActive == 1) {
					menuIndex++;
					if (menuIndex > GameSettings.unlockedLevels - 1)
						menuIndex = 0;
				} else if (inputLock != -1)
				{
					pendingAction = 2;
				}
				break;
			}
			/**
			 * LEFT Direction
			 */
			if (keyCode == KEY_NUM4) {
				if (inputLock != -1)
				{
					pendingAction = 3;
				}
				break;
			}
			
			/**
			 * RIGHT Direction
			 */
			if (keyCode == KEY_NUM6) {
				if (inputLock != -1)
				{
					pendingAction = 4;
				}
				break;
			}

			/**
			 * Key 5 acts as FIRE
			 */
			if (keyCode == KEY_NUM5) {
				// Key 5 repeats the whole FIRE sequence, so a change to one copy has to be made to
				// the other as well.
				if (menuActive == 1 && titleShowing == 1) {
					titleShowing = 0;
				} else if (menuActive == 1 && titleShowing == 0) {
					menuActive = 0;
					levelType = menuIndex + 1;
				}
				if (menuIndex == 0)
					storyKey = "level1";
				else if (menuIndex == 1)
					storyKey = "level2";
				else if (menuIndex == 2)
					storyKey = "level3";
				if (pendingAction == 5) {
					outcome = 1;
					resetLevel();
				}
				if (pendingAction == 8) {
					if (levelType < 3) {
						levelType = levelType + 1;
						menuIndex = menuIndex + 1;
						resetLevel();
					} else if (levelType == 3) {
						outcome = 2;
						killCount = 0;
						resetLevel();
					}
					if (GameSettings.unlockedLevels < levelType) {
						GameSettings.unlockedLevels = levelType;
					}
					GameSettings.save();
				}
				if (lives == 0 && countdown == 0) {
					if (scoreboardShown == 1) {
						pendingAction = 5;
						inputLock = -1;
						scoreboardShown = 0;
					} else
						scoreboardShown = 1;
				} else if (roadScroll < -(levelLength - 40)) {
					if (killCount >= killTarget) {
						levelFinished = 1;

						pendingAction = 8;
						inputLock = -1;
					} else {
						pendingAction = 5;
						inputLock = -1;
					}
				} else if (roadScroll >= -(levelLength - 40)) {
					pendingAction = 5;
					levelFinished = 0;
				}
				if (levelDone == 1) {
					outcome = 0;
					lives = 3;
					if (levelType == 3 && killCount == 0) {
						menuActive = 1;
						titleShowing = 1;
					} else if (levelType > 3 || killCount == killTarget) {
						
					} else {
						menuActive = 1;
						titleShowing = 1;
						storyOffset = 0;
					}
					pendingAction = 0;
					finishLevel();
					musicStarted = 0;
				}
				break;
			}
			break;
		}
	}

}
