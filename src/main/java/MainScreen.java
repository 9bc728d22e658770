/*
 * Runs the game's front end as a state machine keyed by the string in state: paint draws the
 * screen that state names and advances its per-frame animation, while keyPressed and keyReleased
 * move the selection, set the scroll direction and switch states. The constructor loads only the
 * loading-screen image, and the first loading frame starts run on a new thread to load the rest.
 * Menu choices hand the display to the midlet's game canvas, a score form or a platform request,
 * writing the game canvas's fields directly. The scrolling screens share scrollOffset, which
 * keyPressed resets and paint moves by 5 pixels per frame.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * @doc: Canvas Class for Main Menu
 */
public final class MainScreen extends Canvas implements Runnable {
    /**
     * @ Class Data Members
     *  Declaration of Constants & Global Variables,
     * Images
     */
    private ForAMillionDollars_M3 midlet;     //:: reference to the Midlet class

    /**
     * Fixed at 176 by 208 in the constructor; only the objective and top-score layouts read these,
     * while the other screens use literal 240 by 320 coordinates.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * paint and keyPressed compare it with equals against "loading", "intro", "menu", "submenu",
     * "objective", "instruction", "topscore", "wannacompete", "about" and "HOF"; any other value
     * paints only the white background.
     */
    String state = "loading"; //:: Current screen, starts with the Loading Screen
    /**
     * Shared by the menu and the submenu and wrapped at both ends by the UP, DOWN, 2 and 8 keys;
     * choosing "Menu" in the submenu sets it back to 0, but leaving the intro does not.
     */
    int selectedIndex = 0;
    //:: To Draw the Loading Screen
    private int count = 0;
    /**
     * Vertical shift added to every line of the scrolling text; it is 0 or negative, and opening
     * the instruction or about screen sets it back to 0.
     */
    private int scrollOffset;
    /**
     * 0 means no scrolling, 1 moves the text back toward offset 0 and 2 moves it further up; a key
     * press sets it, a release clears it, and paint applies it once per frame.
     */
    private int scrollDirection = 0;
    /**
     * Incremented once per paint; the scroll arrows are skipped on frames where it is a multiple
     * of 8, so they blink once every 8 frames.
     */
    private int frameCount = 0;

    private Image arrowUpImage;
    private Image arrowDownImage;
    //:: Graphics for Menu and Submenu
    Image menuButtonImage;
    /**
     * Loaded from the same file as menuButtonImage, so the selected button only differs by the
     * highlight drawn beside it. It is the last image run loads, and the loading screen waits
     * for it; volatile, so that every image run set before it is seen by the painting thread.
     */
    volatile Image menuButtonSelectedImage;
    private Image loadingImage;
    private Image introImage;
    Image menuBackgroundImage;
    Image selectionHighlightImage;
    /**
     * @ Images for Game Levels
     */
    Image[] storyImages = new Image[4];
    /**
     * Hint image on the intro screen, made to blink by the count cycle in paint.
     */
    Image promptImage;
    /**
     * Positions matter: keyPressed acts on selectedIndex, not on the text. paint rewrites entry 0
     * to "Continue" or "Play Again" from the game canvas's flags, and entry 2 toggles between
     * "Sound(on)" and "Sound(off)", its current text deciding which way the toggle goes.
     */
    private String[] menuItems = {
            "Start Game", "Instructions", "Sound(on)", "Top Score", "Global Score", "About", "Mobile Space", "Quit"
    };
    /**
     * Index 0 resumes the game, 1 resets it and starts over, 2 returns to the main menu and 3
     * quits.
     */
    private String[] submenuItems = {
            "Continue", "New Game", "Menu", "Quit"
    };
    /**
     * *@ About, Objective & Instruction Strings
     * Used to Render the Content
     */
    private String[] aboutLines = {
            "For A Million Dollars", "Mobile", "", "www.nimbusgames.example",
            "\u00A9 2007 Nimbus Games", "All Rights Reserved.", "", "Nimbus Games Presents",
            "For A Million Dollars", "", "In case of technical", "problems, please",
            "contact Nimbus Games at", "support@nimbusgames.example"
    };
    /**
     * Body of the objective screen, drawn 15 pixels apart, so nine lines take 135 pixels.
     */
    private String[] objectiveLines = {
            "awwaedaw edwew",
            "wqewqewqewqewqe", "wqewqewqewqewq", "wqewqewqewqewq", "wqewqewqewqewq",
            "wqewqewqewqewq", "wqewqewqewqewq", "wqewqewqewqewq", "wqewqewqewqewq"
    };
    /**
     * Drawn 20 pixels apart, so eleven lines take 220 pixels, more than the window shows, which is
     * why the instruction screen scrolls.
     */
    private String[] instructionLines = {
            "Shoot down the Riderz", "gang before they reach", "the armoured truck.Use",
            "Left/4 -Right/6 -Up/2", "-Down/8 keys for ", "surveillance and locking", "on target Fire/5:To shoot.",
            "Beware the flashing gang", "members are shooting", "at you.Shoot them first", "to survive the gun fight."
    };

    /**
     *@ MainScreen
     *@Parameters
     * Reference to the Midlet
     */
    MainScreen(ForAMillionDollars_M3 m) {
        // The size is fixed here rather than read from the canvas.
        this.midlet = m;
        screenWidth = 176;
        screenHeight = 208;

        // Only the loading image is read here, so the first frame can show it; a failure is just
        // logged and leaves loadingImage null.
        try {
            this.loadingImage = Image.createImage("/load.png");
        } catch (Exception e) {
            System.out.println("fugulogo exception" + e);
        }
    }

    /**
     * @Run Method
     * Loads the Image Content
     */
    public final void run() {
        // A single try covers every load, so an exception skips all images after the failing one.
        try {
            introImage = Image.createImage("/intro.png");
            menuBackgroundImage = Image.createImage("/menu.png");
            selectionHighlightImage = Image.createImage("/btnselection.png");
            promptImage = Image.createImage("/joy.png");
            // Reads levelscreen1 to levelscreen3 into indexes 1 to 3.
            for (int n = 1; n < 4; ++n) storyImages[n] = Image.createImage("/levelscreen" + n + ".png");
            arrowUpImage = Image.createImage("/arrup.png");
            arrowDownImage = Image.createImage("/arrdown.png");
            menuButtonImage = Image.createImage("/menu_btn.png");
            menuButtonSelectedImage = Image.createImage("/menu_btn.png");
            System.out.println("images loaded");
        } catch (Exception e) {
            System.out.println("Exception caught " + e);
        }
    }

    public final void paint(Graphics g) {
        // Every frame first clears the whole 240 by 320 area to white, which is all that shows for
        // a state none of the branches match.
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, 240, 320);
        ++frameCount;

        // The loading bar grows by 5 pixels per frame up to 105 pixels, so it takes 21 frames;
        // count goes 0, 5, ..., 105, then the intro starts once run has loaded the images.
        if (state.equals("loading")) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 240, 320);

            // count is 0 only on the first loading frame, because each later frame adds 5, so
            // exactly one loader thread starts.
            if (count == 0) new Thread(this).start();
            g.drawImage(loadingImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
            g.setColor(255, 255, 255);
            // A white track 105 pixels wide at x 66; the blue bar drawn over it is count pixels
            // wide, so it fills the track when count reaches 105.
            g.fillRect(66, 300, 105, 8);

            g.setColor(0, 0, 255);
            g.fillRect(66, 300, count, 8);
            if (count < 105) count += 5;
            // Leaving loading waits for run to finish, so the intro and menu never paint before
            // their images are set.
            if (count >= 105 && menuButtonSelectedImage != null) {
                // The intro music starts on the frame that leaves loading; a failure to start is
                // only logged.
                state = "intro";
                try {
                    midlet.musicPlayer.start();
                } catch (Exception e) {
                    System.out.println("exception caught");
                }
            }
        } else if (state.equals("intro")) {
            // The intro reuses count as a blink counter: on the first intro frame it becomes 106
            // and is reset to 0 at the end, then it runs 1 to 11, so the hint is hidden when count
            // is 5 or 10, two frames in each cycle of eleven.
            ++count;
            g.drawImage(introImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            // blink the joystick hint
            if (count % 5 != 0)
                g.drawImage(promptImage, 120, 305, Graphics.TOP | Graphics.HCENTER);
            if (count > 10) count = 0;
        } else if (state.equals("submenu")) {
            g.drawImage(menuBackgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.setColor(150, 45, 150);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

            // Rows are 20 pixels apart from y 100; for row 2, for example, the button sits at y
            // 119, the highlight at y 117 beside it at x 60, and the label at y 116.
            for (int n = 0; n < submenuItems.length; ++n) {
                if (n == selectedIndex) {
                    g.drawImage(menuButtonSelectedImage, 120, 100 + (n * 20) - 1, Graphics.TOP | Graphics.HCENTER);
                    g.drawImage(selectionHighlightImage, 60, 100 + (n * 20) - 3, Graphics.TOP | Graphics.HCENTER);
                } else g.drawImage(menuButtonImage, 120, 100 + (n * 20) - 1, Graphics.TOP | Graphics.HCENTER);
                g.drawString(submenuItems[n], 120, 100 + (n * 20) - 4, Graphics.TOP | Graphics.HCENTER);
            }
        } else if (state.equals("menu")) {
            try {
                // The music is stopped on every menu frame, so it stays off for as long as the
                // menu is shown; failures are only logged.
                midlet.musicPlayer.stop();
            } catch (Exception e) {
                System.out.println("Exception in Playing Intro Sound " + e);
            }
            g.drawImage(menuBackgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.setColor(150, 45, 150);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawImage(menuBackgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            // gameStarted 1 marks a game already started; finished then chooses between resuming
            // it and starting again.
            if ((midlet.gameCanvas.gameStarted == 1) && (midlet.gameCanvas.finished == 0)) menuItems[0] = "Continue";
            else if ((midlet.gameCanvas.gameStarted == 1) && (midlet.gameCanvas.finished == 1)) menuItems[0] = "Play Again";

            // Rows are 23 pixels apart: the button of row n sits at 106 + 23n and its label at 103
            // + 23n, so the last row, 7, has its button at y 267.
            for (int n = 0; n < menuItems.length; ++n) {
                if (n == selectedIndex) {
                    g.drawImage(menuButtonSelectedImage, 120, 112 + (n * 23) - 1 - 5, Graphics.TOP | Graphics.HCENTER);
                    g.drawImage(selectionHighlightImage, 60, 112 + (n * 23) - 3 - 5, Graphics.TOP | Graphics.HCENTER);
                } else g.drawImage(menuButtonImage, 120, 112 + (n * 23) - 1 - 5, Graphics.TOP | Graphics.HCENTER);
                g.drawString(menuItems[n], 120, 112 + (n * 23) - 3 - 6, Graphics.TOP | Graphics.HCENTER);
            }
        } else if (state.equals("objective")) {
            g.drawImage(menuBackgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(0, 0, 0);
            g.drawString("Objective", screenWidth / 2, 85, Graphics.TOP | Graphics.HCENTER);
            g.setClip(0, 105, screenWidth, screenHeight - 210);
            for (int n = 0; n < objectiveLines.length; ++n) g.drawString(objectiveLines[n], 5, 105 + (n * 15) + scrollOffset, Graphics.TOP | Graphics.LEFT);
            // Scrolling applies only when the text, placed from y 105, would pass screenHeight -
            // 105; with nine lines, 135 + 105 = 240 is over 103, so it does.
            int displayHeight = 15 * objectiveLines.length;
            if (displayHeight + 105 > screenHeight - 105) {
                if ((scrollOffset < 0) && (frameCount % 8 != 0)) g.drawImage(arrowUpImage, 120, 100, Graphics.TOP | Graphics.HCENTER);
                if ((displayHeight + 105 + scrollOffset > screenHeight - 105) && (frameCount % 8 != 0)) {
                    g.drawImage(arrowDownImage, screenWidth / 2, screenHeight - 20, Graphics.BOTTOM | Graphics.HCENTER);
                }
                // Scrolling up stops once the offset is back at 0, and scrolling down stops once
                // the bottom of the text no longer passes the limit; each frame moves 5 pixels.
                if (scrollDirection == 1) {
                    if (scrollOffset < 0) scrollOffset += 5;
                } else if (scrollDirection == 2) {
                    if (displayHeight + 105 + scrollOffset > screenHeight - 105) scrollOffset -= 5;
                }
            }
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("Back", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        } else if (state.equals("instruction")) {
            g.drawImage(menuBackgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(255, 255, 255);
            GameCanvas.drawOutlinedText(g, "Instructions", 120, 85, 255, 102, 0, 255, 255, 0);
            // The text is clipped to a window from y 120 to y 260, so lines shifted by
            // scrollOffset above or below it are hidden.
            g.setClip(0, 120, 240, 140);
            for (int n = 0; n < instructionLines.length; ++n) {
                GameCanvas.drawOutlinedText(g, instructionLines[n], 120, 120 + (n * 20) + scrollOffset, 255, 102, 0, 255, 255, 0);
            }
            // With eleven lines the text ends at 220 + 120 = 340, beyond 200, so scrolling is
            // enabled; moving down stops at offset -140, where 340 - 140 = 200 is no longer
            // greater than 200.
            int displayHeight = 20 * instructionLines.length;
            if (displayHeight + 120 > 200) {
                if (scrollDirection == 1) {
                    if (scrollOffset < 0) scrollOffset += 5;
                } else if (scrollDirection == 2) if (displayHeight + 120 + scrollOffset > 200) scrollOffset -= 5;
            }
            g.setClip(0, 0, 240, 320);
            // The clip is reset before the arrows, so they can sit just outside the text window,
            // above and below it.
            if ((scrollOffset < 0) && (frameCount % 8 != 0)) g.drawImage(arrowUpImage, 120, 107, Graphics.TOP | Graphics.HCENTER);
            if ((displayHeight + 120 + scrollOffset > 200) && (frameCount % 8 != 0)) g.drawImage(arrowDownImage, 120, 277, Graphics.BOTTOM | Graphics.HCENTER);
            g.setColor(0, 0, 0);
            // Black box behind the "Back(#)" label; the '#' key, or the raw key -7, returns to the
            // menu.
            g.fillRect(175, 300, 65, 20);
            g.setColor(255, 255, 255);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("Back(#)", 235, 317, Graphics.BOTTOM | Graphics.RIGHT);
        } else if (state.equals("topscore")) {
            g.drawImage(menuBackgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.setColor(255, 255, 255);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            GameCanvas.drawOutlinedText(g, "Top Score", 120, 75, 255, 102, 0, 255, 255, 0);


            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            // GameSettings.sortScores runs on the name and score arrays every frame, before they
            // are drawn.
            GameSettings.sortScores(GameSettings.highScoreNames, GameSettings.highScores);
            g.setColor(255, 255, 255);
            // Stops at length - 1, so the last array entry is not drawn; the text of row n sits at
            // y 116 + 20n, just below the grid line at 115 + 20n.
            for (int n = 0; n < GameSettings.highScores.length - 1; ++n) {
                g.drawString(String.valueOf(GameSettings.highScoreNames[n]), 82, ((n * 20) + 120) - 4, Graphics.TOP | Graphics.HCENTER);
                g.drawString(String.valueOf(GameSettings.highScores[n]), 152, ((n * 20) + 120) - 4, Graphics.TOP | Graphics.HCENTER);
            }
            // One horizontal line per array entry, from x 47 to screenWidth + 17, which is 193 at
            // the fixed width of 176.
            for (int n = 0; n < GameSettings.highScores.length; ++n) g.drawLine(47, 115 + (n * 20), (screenWidth - 15) + 32, 115 + (n * 20));


            // Three vertical lines at x 47, 120 and 193, since screenWidth / 2 - 15 is 73; names
            // centred at 82 and scores at 152 fall in the two columns they make.
            for (int n = 0; n < 3; ++n) g.drawLine(47 + (n * ((screenWidth / 2) - 15)), 115, 47 + (n * ((screenWidth / 2) - 15)), 115 + ((GameSettings.highScores.length - 1) * 20));
            g.setColor(0, 0, 0);
            g.fillRect(175, 300, 65, 20);
            g.setColor(255, 255, 255);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("Back(#)", 235, 317, Graphics.BOTTOM | Graphics.RIGHT);
        } else if (state.equals("wannacompete")) {
            // The "Yes(*)" and "No(#)" labels match keyPressed: '*' or the raw key -6 opens a new
            // ScoreSubmitForm, and '#' returns to the menu.
            g.drawImage(menuBackgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            GameCanvas.drawOutlinedText(g, "Submit your score to", 120, 100, 255, 102, 0, 255, 255, 0);
            GameCanvas.drawOutlinedText(g, "compete with gamers", 120, 120, 255, 102, 0, 255, 255, 0);
            GameCanvas.drawOutlinedText(g, "all round the globe.", 120, 140, 255, 102, 0, 255, 255, 0);
            GameCanvas.drawOutlinedText(g, "(This feature will", 120, 160, 255, 102, 0, 255, 255, 0);
            GameCanvas.drawOutlinedText(g, "depend on carrier ", 120, 180, 255, 102, 0, 255, 255, 0);
            GameCanvas.drawOutlinedText(g, "networks and handset", 120, 200, 255, 102, 0, 255, 255, 0);
            GameCanvas.drawOutlinedText(g, "compatibility.)", 120, 220, 255, 102, 0, 255, 255, 0);
            g.setClip(0, 0, 240, 320);


            g.setColor(0, 0, 0);
            g.fillRect(0, 300, 50, 20);
            g.setColor(255, 255, 255);
            g.drawString("Yes(*)", 1, 300, Graphics.TOP | Graphics.LEFT);

            g.setClip(0, 0, 240, 320);
            g.setColor(0, 0, 0);
            g.fillRect(190, 300, 50, 20);
            g.setColor(255, 255, 255);
            g.drawString("No(#)", 235, 300, Graphics.TOP | Graphics.RIGHT);
            try {
                // As on the menu, the music is stopped on every frame of this screen.
                midlet.musicPlayer.stop();
            } catch (Exception e) {
                System.out.println("Exception in Playing Intro Sound " + e);
            }
        } else if (state.equals("about")) {
            g.drawImage(menuBackgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.setColor(255, 255, 255);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            GameCanvas.drawOutlinedText(g, "About Nimbus Games", 120, 80, 255, 102, 0, 255, 255, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            // Same clipped window as the instruction screen, from y 120 to y 260.
            g.setClip(0, 120, 240, 140);
            for (int n = 0; n < aboutLines.length; ++n) GameCanvas.drawOutlinedText(g, aboutLines[n], 120, 120 + (n * 20) + scrollOffset, 255, 102, 0, 255, 255, 0);
            // Fourteen lines take 280 pixels, ending at 400, beyond 200, so this screen scrolls
            // too, and moving down stops at offset -200.
            int displayHeight = 20 * aboutLines.length;
            if (displayHeight + 120 > 200) {
                if (scrollDirection == 1) {
                    if (scrollOffset < 0) scrollOffset += 5;
                } else if (scrollDirection == 2) if (displayHeight + 120 + scrollOffset > 200) scrollOffset -= 5;
            }
            g.setClip(0, 0, 240, 320);
            if ((scrollOffset < 0) && (frameCount % 8 != 0)) g.drawImage(arrowUpImage, 120, 107, Graphics.TOP | Graphics.HCENTER);
            if ((displayHeight + 120 + scrollOffset > 200) && (frameCount % 8 != 0)) g.drawImage(arrowDownImage, 120, 277, Graphics.BOTTOM | Graphics.HCENTER);
            g.setClip(0, 0, 240, 320);
            g.setColor(0, 0, 0);
            g.fillRect(175, 300, 65, 20);
            g.setColor(255, 255, 255);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("Back(#)", 235, 317, Graphics.BOTTOM | Graphics.RIGHT);
        } else if (state.equals("HOF")) {
            // '*' or the raw key -6 replaces midlet.scoreCardForm with a new ScoreCardForm and
            // shows it; '#' returns to the menu.
            g.drawImage(menuBackgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.setColor(255, 255, 255);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            GameCanvas.drawOutlinedText(g, "Global Scorecard", 120, 85, 255, 102, 0, 255, 255, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            GameCanvas.drawOutlinedText(g, "List of top 10 players", 120, 130, 255, 102, 0, 255, 255, 0);
            GameCanvas.drawOutlinedText(g, "and their score.", 120, 150, 255, 102, 0, 255, 255, 0);
            GameCanvas.drawOutlinedText(g, "Downloading data may", 120, 170, 255, 102, 0, 255, 255, 0);
            GameCanvas.drawOutlinedText(g, "take some time.", 120, 190, 255, 102, 0, 255, 255, 0);
            g.setClip(0, 0, 240, 320);
            g.setColor(0, 0, 0);
            g.fillRect(175, 300, 65, 20);
            g.setColor(255, 255, 255);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("Back(#)", 235, 300, Graphics.TOP | Graphics.RIGHT);
            g.setColor(0, 0, 0);
            g.fillRect(0, 300, 90, 20);
            g.setColor(255, 255, 255);
            g.drawString("Continue(*)", 1, 300, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * @Key-Pressed
     * Handles the Key Events
     */
    public final void keyPressed(int keyCode) {
        // Game actions UP, DOWN and FIRE are handled here; other keys fall to the raw
        // key codes below.
        switch (getGameAction(keyCode)) {
            // In the menu and the submenu the selection wraps, so UP from index 0 goes to 7 in the
            // menu and to 3 in the submenu; on the about and instruction screens it starts
            // scrolling, which lasts until the key is released.
            case UP:
                if (state.equals("menu")) {
                    --selectedIndex;
                    if (selectedIndex < 0) selectedIndex = menuItems.length - 1;
                } else if (state.equals("submenu")) {
                    --selectedIndex;
                    if (selectedIndex < 0) selectedIndex = submenuItems.length - 1;
                } else if (state.equals("about") || state.equals("instruction")) {
                    scrollDirection = 1;
                }
                break;
            // DOWN mirrors UP: the last index wraps to 0, and on the scrolling screens direction 2
            // is set until release.
            case DOWN:
                if (state.equals("menu")) {
                    ++selectedIndex;
                    if (selectedIndex > menuItems.length - 1) selectedIndex = 0;
                } else if (state.equals("submenu")) {
                    ++selectedIndex;
                    if (selectedIndex > submenuItems.length - 1) selectedIndex = 0;
                } else if (state.equals("about") || state.equals("instruction")) {
                    scrollDirection = 2;
                }
                break;
            case FIRE:
                // Leaving the intro keeps the current selectedIndex.
                if (state.equals("intro")) {
                    state = "menu";
                } else if (state.equals("menu")) {
                    // Index 0 marks the game as started; a finished game has its score and level
                    // reset first, while an unfinished one is shown as it stands and so resumes.
                    if (selectedIndex == 0) {
                        midlet.gameCanvas.gameStarted = 1;
                        if (midlet.gameCanvas.finished == 1) {
                            midlet.gameCanvas.score = 0;
                            midlet.gameCanvas.resetLevel();
                            midlet.gameCanvas.finished = 0;
                        }
                        midlet.display.setCurrent(midlet.gameCanvas);
                    } else if (selectedIndex == 1) {
                        scrollOffset = 0;
                        state = "instruction";
                    } else if (selectedIndex == 2) {
                        // The label's current text decides the toggle, and the matching flag is
                        // written on the game canvas.
                        if (menuItems[selectedIndex].equals("Sound(on)")) {
                            menuItems[selectedIndex] = "Sound(off)";
                            midlet.gameCanvas.musicEnabled = false;
                        } else if (menuItems[selectedIndex].equals("Sound(off)")) {
                            menuItems[selectedIndex] = "Sound(on)";
                            midlet.gameCanvas.musicEnabled = true;
                        }
                    } else if (selectedIndex == 3) {
                        state = "topscore";
                    } else if (selectedIndex == 4) {
                        state = "HOF";
                    } else if (selectedIndex == 5) {
                        scrollOffset = 0;
                        state = "about";
                    } else if (selectedIndex == 6) {
                        // The player name is URL-encoded; the subscriber id is appended as stored.
                        StringBuffer com = new StringBuffer("http://portal.example/phone/index.asp?sub_id=" + midlet.subscriberId + "&hash=");
                        // FormRequest.encode appends the encoded name to the buffer after
                        // "&hash=".
                        FormRequest.encode(com, String.valueOf(midlet.playerName));
                        try {
                            // A failed platform request is only logged, and the menu stays shown.
                            midlet.platformRequest(com.toString());
                        } catch (Exception e) {
                            System.out.println("Exception Caught " + e);
                        }
                    } else if (selectedIndex == 7) {
                        destroy();
                    }
                } else if (state.equals("submenu")) {
                    // Index 0 shows the game canvas without touching its state, so the game
                    // resumes.
                    if (selectedIndex == 0) midlet.display.setCurrent(midlet.gameCanvas);
                    else if (selectedIndex == 1) {
                        // A fresh start sets lives to 3, clears the outcome, pending action,
                        // level-done flag and score, sets menuActive and titleShowing to 1, and
                        // resets the level before showing the canvas.
                        midlet.gameCanvas.lives = 3;
                        midlet.gameCanvas.outcome = 0;
                        midlet.gameCanvas.pendingAction = 0;
                        midlet.gameCanvas.levelDone = 0;
                        midlet.gameCanvas.score = 0;
                        midlet.gameCanvas.menuActive = 1;
                        midlet.gameCanvas.titleShowing = 1;
                        midlet.gameCanvas.resetLevel();
                        midlet.gameCanvas.finished = 0;
                        midlet.display.setCurrent(midlet.gameCanvas);
                    } else if (selectedIndex == 2) {
                        // The selection goes back to the top, because the menu has more rows than
                        // the submenu.
                        state = "menu";
                        selectedIndex = 0;
                    } else if (selectedIndex == 3) {
                        this.destroy();
                    }
                }
                break;
            default:
                // raw key codes: soft keys, '*', '#' and the number keys
                switch (keyCode) {
                    // Returns to the menu from any state, like '#'.
                    case -7:
                        state = "menu";
                        break;
                    case -6:
                    case KEY_STAR:
                        // Only the global-score and score-submission screens react; each press
                        // builds a new form and shows it.
                        if (state.equals("HOF")) {
                            midlet.scoreCardForm = new ScoreCardForm(this.midlet);
                            midlet.display.setCurrent(midlet.scoreCardForm);
                        } else if (state.equals("wannacompete")) {
                            midlet.scoreForm = new ScoreSubmitForm(midlet);
                            midlet.display.setCurrent(midlet.scoreForm);
                        }
                        break;
                    case KEY_POUND:
                        state = "menu";
                        break;
                    // Reached only when the device does not report '2' as the UP game action; it
                    // repeats the UP case.
                    case KEY_NUM2:
                        if (state.equals("menu")) {
                            --selectedIndex;
                            if (selectedIndex < 0) selectedIndex = menuItems.length - 1;
                        } else if (state.equals("submenu")) {
                            --selectedIndex;
                            if (selectedIndex < 0) selectedIndex = submenuItems.length - 1;
                        } else if (state.equals("about") || state.equals("instruction")) {
                            scrollDirection = 1;
                        }
                        break;
                    // The '5' key's menu mapping differs from FIRE: index 4 opens
                    // about, index 5 quits, and indexes 6 and 7 do nothing.
                    case KEY_NUM5:
                        if (state.equals("intro")) {
                            state = "menu";
                        } else if (state.equals("menu")) {
                            if (selectedIndex == 0) {
                                midlet.gameCanvas.gameStarted = 1;
                                if (midlet.gameCanvas.finished == 1) {
                                    midlet.gameCanvas.score = 0;
                                    midlet.gameCanvas.resetLevel();
                                    midlet.gameCanvas.finished = 0;
                                }
                                midlet.display.setCurrent(midlet.gameCanvas);
                            } else if (selectedIndex == 1) {
                                scrollOffset = 0;
                                state = "instruction";
                            } else if (selectedIndex == 2) {
                                if (menuItems[selectedIndex].equals("Sound(on)")) {
                                    menuItems[selectedIndex] = "Sound(off)";
                                    midlet.gameCanvas.musicEnabled = false;
                                } else if (menuItems[selectedIndex].equals("Sound(off)")) {
                                    menuItems[selectedIndex] = "Sound(on)";
                                    midlet.gameCanvas.musicEnabled = true;
                                }
                            } else if (selectedIndex == 3) {
                                state = "topscore";
                            } else if (selectedIndex == 4) {
                                scrollOffset = 0;
                                state = "about";
                            } else if (selectedIndex == 5) {
                                this.destroy();
                            }
                        } else if (state.equals("submenu")) {
                            if (selectedIndex == 0) midlet.display.setCurrent(midlet.gameCanvas);
                            else if (selectedIndex == 1) {
                                midlet.gameCanvas.lives = 3;
                                midlet.gameCanvas.outcome = 0;
                                midlet.gameCanvas.pendingAction = 0;
                                midlet.gameCanvas.levelDone = 0;
                                midlet.gameCanvas.score = 0;
                                midlet.gameCanvas.menuActive = 1;
                                midlet.gameCanvas.titleShowing = 1;
                                midlet.gameCanvas.resetLevel();
                                midlet.gameCanvas.finished = 0;
                                midlet.display.setCurrent(midlet.gameCanvas);
                            } else if (selectedIndex == 2) {
                                state = "menu";
                                selectedIndex = 0;
                            } else if (selectedIndex == 3) {
                                this.destroy();
                            }
                        }
                        break;
                    // Reached only when '8' is not reported as the DOWN game action; it repeats
                    // the DOWN case.
                    case KEY_NUM8:
                        if (state.equals("menu")) {
                            ++selectedIndex;
                            if (selectedIndex > menuItems.length - 1) selectedIndex = 0;
                        } else if (state.equals("submenu")) {
                            ++selectedIndex;
                            if (selectedIndex > submenuItems.length - 1) selectedIndex = 0;
                        } else if (state.equals("about") || state.equals("instruction")) {
                            scrollDirection = 2;
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Releasing UP or DOWN, or the raw keys 2 and 8, stops scrolling.
     */
    public final void keyReleased(int keyCode) {
        switch (getGameAction(keyCode)) {
            case UP:
                if (state.equals("about") || state.equals("instruction")) {
                    scrollDirection = 0;
                }
                break;
            case DOWN:
                if (state.equals("about") || state.equals("instruction")) {
                    scrollDirection = 0;
                }
                break;
            default:
                // Covers devices that do not map '2' and '8' to game actions, so scrolling still
                // stops on release.
                if ((keyCode == KEY_NUM2 || keyCode == KEY_NUM8) && (state.equals("about") || state.equals("instruction"))) {
                    scrollDirection = 0;
                }
                break;
        }
    }

    /**
     * @Destroy
     * * Stores the best level reached and closes the application
     */
    private void destroy() {
        // Only a higher level type replaces the stored best, so the record never goes down.
        if (GameSettings.bestLevelType < midlet.gameCanvas.levelType) GameSettings.bestLevelType = midlet.gameCanvas.levelType;
        // The settings are saved before destroyApp, so the best level is stored before the
        // application closes.
        GameSettings.save();
        midlet.destroyApp(false);
        WRAPPER.verifyLicense(midlet);
    }
}
