import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The high-score name entry: the name and the score take the table's spare last slot, the table
 * is sorted and saved, then the menu asks whether to submit the score.
 */
final class BackgroundTask extends TextBox implements CommandListener {
    private ForAMillionDollars_M3 midlet;

    private Command okCommand = new Command("OK", Command.OK, 1);

    BackgroundTask(ForAMillionDollars_M3 midlet) {
        // Pre-filled with the last name used; the entry takes at most 12 characters of any kind.
        super("New high score! Your name:", midlet.playerName, 12, TextField.ANY);
        this.midlet = midlet;
        addCommand(okCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        // The spare last slot takes the new entry. Sorting then moves it into place and leaves the
        // lowest of the six scores in that slot, out of the five shown.
        int last = GameSettings.highScores.length - 1;
        GameSettings.highScoreNames[last] = getString();
        GameSettings.highScores[last] = midlet.gameCanvas.score;
        GameSettings.sortScores(GameSettings.highScoreNames, GameSettings.highScores);
        GameSettings.playerName = getString();
        midlet.playerName = getString();
        // The table and the name are saved before the menu appears, so a quit from the menu keeps
        // them.
        GameSettings.save();
        midlet.menuCanvas.state = "wannacompete";
        midlet.display.setCurrent(midlet.menuCanvas);
    }
}
