import static org.junit.Assert.*;
import static javax.microedition.lcdui.Canvas.UP;
import static javax.microedition.lcdui.Canvas.DOWN;
import static javax.microedition.lcdui.Canvas.FIRE;

import org.junit.Test;

public class PlayTest {
    @Test
    public void levelListOffersOnlyUnlockedLevelsThenStoryThenRoad() throws Exception {
        WRAPPER midlet = Phone.behindCheck();
        GameCanvas game = midlet.gameCanvas;
        Phone.press(midlet, Phone.key(FIRE));
        Phone.press(midlet, Phone.key(FIRE));
        Phone.shows(midlet, game);
        assertEquals(1, GameSettings.unlockedLevels);
        Phone.press(midlet, Phone.key(DOWN));
        assertEquals(0, (int) Phone.get(game, "menuIndex"));
        GameSettings.unlockedLevels = 2;
        Phone.press(midlet, '8');
        assertEquals(1, (int) Phone.get(game, "menuIndex"));
        Phone.press(midlet, Phone.key(UP));

        Phone.press(midlet, Phone.key(FIRE));
        Phone.waitFor(() -> (int) Phone.get(game, "storyOffset") < -100);
        assertEquals(0, game.roadScroll);
        Phone.waitFor(() -> game.menuActive == 0 && game.roadScroll < 0);
        assertEquals(1, game.levelType);
    }

    private static void holdAim(WRAPPER midlet, int gameAction, int y) throws Exception {
        Phone.keys(midlet).keyPressed(Phone.key(gameAction));
        Phone.waitFor(() -> (int) Phone.get(midlet.gameCanvas, "aimY") == y);
        Phone.keys(midlet).keyReleased(Phone.key(gameAction));
        Phone.handled(midlet);
    }

    @Test
    public void shotThatHitsABikerCountsAKillAndCrashesIt() throws Exception {
        WRAPPER midlet = Phone.playing();
        GameCanvas game = midlet.gameCanvas;
        game.riderGroup.carX = game.riderGroup.bikeX = 1000000;
        holdAim(midlet, UP, 80);
        Biker biker = ((Biker[]) Phone.get(game, "bikers"))[1];
        Phone.keys(midlet).keyPressed(Phone.key(FIRE));
        Phone.waitFor(() -> {
            if (!biker.crashed) {
                biker.bikeX = 109 - game.roadScroll;
            }
            return game.killCount == 1;
        });
        Phone.keys(midlet).keyReleased(Phone.key(FIRE));
        assertTrue(biker.crashed);
        assertEquals(20, game.score);
        Phone.waitFor(() -> biker.crashFrame >= 4);
    }

    @Test
    public void hittingTheRiderGroupCostsPointsAndCountsACasualty() throws Exception {
        WRAPPER midlet = Phone.playing();
        GameCanvas game = midlet.gameCanvas;
        RiderGroup riders = game.riderGroup;
        riders.carX = 1000000;
        game.score = 100;
        Phone.keys(midlet).keyPressed(Phone.key(FIRE));
        Phone.waitFor(() -> {
            if (!riders.bikeHidden) {
                riders.bikeLane = 2;
                riders.bikeX = 108 - game.roadScroll - riders.bikeOffset;
            }
            return riders.bikeHidden;
        });
        Phone.keys(midlet).keyReleased(Phone.key(FIRE));
        assertEquals(80, game.score);
        assertEquals(1, (int) Phone.get(game, "civilianBikeHits"));
        assertEquals(0, game.killCount);
        Phone.waitFor(() -> game.spareBiker.crashFrame >= 4);
    }

    private static void shotDown(GameCanvas game, int livesLeft) throws Exception {
        Biker biker = ((Biker[]) Phone.get(game, "bikers"))[0];
        game.healthWidth = 11;
        Phone.waitFor(() -> {
            if (game.lives > livesLeft) {
                biker.bikeX = -game.roadScroll - 50;
                biker.attackCountdown = 0;
            }
            return game.lives == livesLeft;
        });
        assertEquals(54, game.healthWidth);
    }

    @Test
    public void losingAllHealthCostsALifeAndRaisesTheBanners() throws Exception {
        WRAPPER midlet = Phone.playing();
        GameCanvas game = midlet.gameCanvas;
        shotDown(game, 2);
        assertEquals(1, game.lostShown);
        assertEquals(0, game.copterShown);
        shotDown(game, 1);
        assertEquals(1, game.copterShown);

        game.roadScroll = -(game.levelLength - 5000) + 20;
        Phone.waitFor(() -> (int) Phone.get(game, "bikersTrigger") == 1);
    }

    @Test
    public void pauseAndTheInGameSubmenu() throws Exception {
        WRAPPER midlet = Phone.playing();
        GameCanvas game = midlet.gameCanvas;
        MainScreen menu = midlet.menuCanvas;
        Phone.press(midlet, '#');
        int frozen = game.roadScroll;
        Thread.sleep(200);
        assertEquals(frozen, game.roadScroll);
        Phone.press(midlet, '#');
        Phone.waitFor(() -> game.roadScroll < frozen);

        Phone.press(midlet, '*');
        assertEquals("submenu", menu.state);
        Phone.shows(midlet, menu);
        Phone.press(midlet, Phone.key(FIRE));
        Phone.shows(midlet, game);

        game.score = 60;
        Phone.press(midlet, '*');
        Phone.shows(midlet, menu);
        Phone.press(midlet, Phone.key(DOWN));
        Phone.press(midlet, Phone.key(FIRE));
        Phone.shows(midlet, game);
        assertEquals(0, game.score);
        assertEquals(1, game.titleShowing);
        Phone.press(midlet, '*');
        assertSame("no submenu from the level list", game, midlet.display.getCurrent());

        Phone.press(midlet, Phone.key(FIRE));
        Phone.press(midlet, Phone.key(FIRE));
        Phone.press(midlet, '*');
        Phone.shows(midlet, menu);
        Phone.press(midlet, '8');
        Phone.press(midlet, '8');
        Phone.press(midlet, '5');
        assertEquals("Menu", "menu", menu.state);
    }

    @Test
    public void wonLevelLeadsToTheNextAndIsKept() throws Exception {
        WRAPPER midlet = Phone.playing();
        GameCanvas game = midlet.gameCanvas;
        game.killCount = game.killTarget;
        game.roadScroll = -game.levelLength;
        Phone.press(midlet, Phone.key(FIRE));
        assertEquals(8, game.pendingAction);
        Phone.press(midlet, '5');
        assertEquals(2, game.levelType);
        assertEquals(1, game.menuActive);
        assertEquals(0, game.roadScroll);

        GameSettings.unlockedLevels = 1;
        GameSettings.load();
        GameSettings.close();
        assertEquals("unlocked levels are read back from the record store", 2, GameSettings.unlockedLevels);
    }

    @Test
    public void lostGameShowsLossTextThenScorecardThenMenu() throws Exception {
        WRAPPER midlet = Phone.playing();
        GameCanvas game = midlet.gameCanvas;
        game.lives = 0;
        Phone.waitFor(() -> game.countdown == 0);
        Phone.press(midlet, Phone.key(FIRE));
        assertEquals(1, (int) Phone.get(game, "scoreboardShown"));
        Phone.press(midlet, Phone.key(FIRE));
        Phone.waitFor(() -> game.levelDone == 1);
        Phone.press(midlet, Phone.key(FIRE));
        assertEquals(1, game.finished);
        assertEquals(3, game.lives);
        assertEquals("no better score: back to the menu", "menu", midlet.menuCanvas.state);
        Phone.shows(midlet, midlet.menuCanvas);
    }
}
