/*
 * Sets up and starts the game application. initScreens must run before startApp, because startApp
 * uses the render thread and display it creates. startApp loads the intro music player and reads
 * the game id property and the saved subscriber id and player name. It then starts the repaint
 * thread and shows the menu canvas. The other classes read these package fields directly: the
 * render thread checks display and the two canvases, and the score form reads the ids and the game
 * canvas score.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class ForAMillionDollars_M3 extends MIDlet {
	Display display;
	MainScreen menuCanvas;
	private RenderThread renderThread;
	GameCanvas gameCanvas;
	ScoreSubmitForm scoreForm;
	
	ScoreCardForm scoreCardForm;
	BackgroundTask backgroundTask;
	String gameId;
	String subscriberId;
	String playerName;
	
	/**
	 * Must be called once before startApp; a second call would create a new RenderThread that
	 * startApp would start again.
	 */
	public final void initScreens(){
		display = Display.getDisplay(this);
    	menuCanvas = new MainScreen(this);
		renderThread = new RenderThread(this);
		gameCanvas = new GameCanvas(this);
		
		menuCanvas.setFullScreenMode(true);
		gameCanvas.setFullScreenMode(true);
	}
	
	Player musicPlayer;


    public void startApp() {
		// a resume after pauseApp finds the game set up and its screen still current
		if (renderThread.isAlive()) return;
		try {
            
			// The player is only prepared here, not started; any failure is just printed, so the
			// game runs on without music and musicPlayer may stay null.
			musicPlayer = Manager.createPlayer(getClass().getResourceAsStream("/png/intro.mid"),"audio/midi");
			musicPlayer.prefetch();
			musicPlayer.realize();
	    }
		catch(IOException e){  System.out.println("not created"+e); }
		catch(MediaException e){System.out.println("not created"+e); }
		catch(Exception e){System.out.println("created"+e); }
		
		// The game id comes from the application descriptor property "gid" and may be null if that
		// property is absent.
		String gid = this.getAppProperty("gid");
		gameId = gid;
		System.out.println("gameid="+ gid);
		// The settings store must be loaded before its getters are read and is closed right after.
		GameSettings.load();
		
		subscriberId = GameSettings.getSubscriberId();
		playerName = GameSettings.getPlayerName();
		GameSettings.close();
    	// start repainting and display the menu canvas
    	renderThread.start();
    	display.setCurrent(menuCanvas);
		
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) { 
		// The null check covers a player that failed to be created or a startApp that never ran.
		if (musicPlayer != null) musicPlayer.close();
    }
}
