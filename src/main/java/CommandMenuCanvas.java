/*
 * Draws its own full-screen menu in place of the platform command bar. Commands arrive through
 * addCommand or from an ad response's indexed headers and are kept sorted by priority. paint draws
 * them over a background image, and keyPressed moves a selection and hands the chosen command to
 * the stored listener. receiveContent builds the menu and image from image responses, while the
 * other loading callbacks do nothing. menuOpen decides whether keys select items and whether paint
 * shows the list or the Menu tab.
 */
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Fullscreen command menu canvas that also receives ad content callbacks.
 */
public final class CommandMenuCanvas extends Canvas implements ContentListener {
    /**
     * ActionCommands in ascending priority order; commands with equal priority keep their arrival
     * order.
     */
    private Vector commands = new Vector();
    private String title;
    private Image backgroundImage;
    private CommandListener commandListener;
    /**
     * Whether the list is showing; commands fire only while it is.
     */
    private boolean menuOpen;
    /**
     * Highlighted row; UP and DOWN keep it within the list.
     */
    private int selectedIndex;

    public CommandMenuCanvas(FormRequest tracker) {
        setFullScreenMode(true);
    }

    /**
     * Only ActionCommands are accepted, and the superclass method isn't called, so commands appear
     * only in the painted menu. Each one is inserted before the first command with a larger
     * priority: with priorities 1 and 3 present, a new 2 lands between them.
     */
    public final void addCommand(Command cmd) {
        if (!(cmd instanceof ActionCommand)) {
            return;
        }

        ActionCommand action = (ActionCommand)cmd;
        for (int i = 0; i < commands.size(); i++) {
            ActionCommand existing = (ActionCommand)commands.elementAt(i);
            if (existing.getPriority() > action.getPriority()) {
                commands.insertElementAt(action, i);
                return;
            }
        }

        commands.addElement(action);
    }

    /**
     * Does nothing unless the menu is open, a listener is set and the index is in range; after
     * firing, it closes the menu.
     */
    private void fireCommand(int index) {
        if (!menuOpen || commandListener == null) {
            return;
        }
        if (index < 0 || index >= commands.size()) {
            return;
        }

        ActionCommand action = (ActionCommand)commands.elementAt(index);
        commandListener.commandAction(action, this);
        menuOpen = false;
        repaint();
    }

    /**
     * Only image responses build the menu. Header pairs Text0/Uri0, Text1/Uri1 and so on up to
     * index 9 each add a command, stopping at the first missing pair.
     */
    public final void receiveContent(Hashtable hdrs, String contentType, long contentLength, InputStream in) {
        if (!contentType.startsWith("image")) {
            return;
        }

        for (int i = 0; i < 10; i++) {
            String text = (String)hdrs.get("Text" + i);
            String uri = (String)hdrs.get("Uri" + i);
            if (text == null || uri == null) {
                break;
            }

            // A missing type, or one outside 1..8, becomes 8; a missing priority becomes 0.
            int commandType = FormRequest.parseInt((String)hdrs.get("Type" + i), -1);
            if (commandType <= 0 || commandType > 8) {
                commandType = 8;
            }

            addCommand(new ActionCommand(
                null,
                commandType,
                FormRequest.parseInt((String)hdrs.get("Priority" + i), 0),
                uri,
                (String)hdrs.get("Target" + i),
                text
            ));
        }

        setTitle((String)hdrs.get("Title"));
        // A body that isn't a readable image leaves the background unchanged.
        try {
            backgroundImage = Image.createImage(in);
        } catch (Exception e) {
        }
    }

    public final void startLoading() {
    }

    public final void finishLoading() {
    }

    /**
     * While the menu is open, keys 1 to 9 pick the matching row directly (key 1 is row 0) when
     * that row exists.
     */
    protected final void keyPressed(int key) {
        if (menuOpen && key >= KEY_NUM1 && key <= KEY_NUM9) {
            int idx = key - KEY_NUM1;
            if (idx >= 0 && idx < commands.size()) {
                fireCommand(idx);
                return;
            }
        }

        // Game actions move or fire the selection; LEFT and RIGHT are swallowed.
        int action = getGameAction(key);
        switch (action) {
            case UP:
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }
                repaint();
                return;
            case DOWN:
                // With an empty list, DOWN leaves the index at -1, which fireCommand rejects.
                selectedIndex++;
                if (selectedIndex >= commands.size()) {
                    selectedIndex = commands.size() - 1;
                }
                repaint();
                return;
            case FIRE:
                fireCommand(selectedIndex);
                return;
            case LEFT:
            case RIGHT:
                return;
        }

        // Remaining digit keys are ignored, and any other key toggles the menu.
        switch (key) {
            case KEY_NUM0:
            case KEY_NUM1:
            case KEY_NUM2:
            case KEY_NUM3:
            case KEY_NUM4:
            case KEY_NUM5:
            case KEY_NUM6:
            case KEY_NUM7:
            case KEY_NUM8:
            case KEY_NUM9:
                return;
        }

        menuOpen = !menuOpen;
        repaint();
    }

    protected final void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        Font font = g.getFont();
        int lineHeight = font.getHeight() + 6;

        g.setColor(0);
        g.fillRect(0, 0, width, height);

        if (backgroundImage != null) {
            int x = (width - backgroundImage.getWidth()) / 2;
            int y = (height - backgroundImage.getHeight()) / 2;
            g.drawImage(backgroundImage, x, y, Graphics.LEFT | Graphics.TOP);
        }

        if (title != null) {
            g.setColor(0x333333);
            g.fillRect(0, 0, width, lineHeight);
            int titleWidth = font.stringWidth(title);
            g.setColor(0xFFFFFF);
            g.drawString(title, (width - titleWidth) / 2, 3, Graphics.LEFT | Graphics.TOP);
        }

        if (menuOpen) {
            int maxWidth = 0;
            int itemHeight = font.getHeight() + 6;
            for (int i = 0; i < commands.size(); i++) {
                ActionCommand cmd = (ActionCommand)commands.elementAt(i);
                String line = (i + 1) + ".  " + cmd.getLabel();
                int itemWidth = font.stringWidth(line);
                if (itemWidth > maxWidth) {
                    maxWidth = itemWidth;
                }
            }

            // Rows are stacked upward so the last one ends at the bottom edge; every row is as
            // wide as the longest label plus 10.
            int y = height - commands.size() * itemHeight;
            for (int i = 0; i < commands.size(); i++) {
                ActionCommand cmd = (ActionCommand)commands.elementAt(i);
                String line = (i + 1) + ".  " + cmd.getLabel();

                if (selectedIndex == i) {
                    g.setColor(0xdddddd);
                } else {
                    g.setColor(0xffffff);
                }
                g.fillRect(0, y, maxWidth + 10, itemHeight);

                if (selectedIndex == i) {
                    g.setColor(0xff0000);
                } else {
                    g.setColor(0x888888);
                }
                g.drawRect(0, y, maxWidth + 10, itemHeight - 1);

                g.setColor(0x000000);
                g.drawString(line, 5, y + 3, Graphics.LEFT | Graphics.TOP);
                y += itemHeight;
            }
        } else {
            // Closed state: a bottom bar with a Menu tab and a triangle on its right.
            g.setColor(0x000000);
            g.fillRect(0, height - lineHeight, width, lineHeight);
            int menuWidth = font.stringWidth("Menu");
            g.setColor(0x333333);
            g.fillRect(0, height - lineHeight, menuWidth + 10, lineHeight);
            g.fillTriangle(menuWidth + 10, height - lineHeight, menuWidth + 10, height, menuWidth + 30, height);
            g.setColor(0xFFFFFF);
            g.drawString("Menu", 5, height - lineHeight + 3, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * The listener is also kept locally because fireCommand calls it directly.
     */
    public final void setCommandListener(CommandListener listener) {
        super.setCommandListener(listener);
        commandListener = listener;
    }

    /**
     * paint draws the title itself, and the platform title is cleared so the title doesn't appear
     * twice.
     */
    public final void setTitle(String newTitle) {
        title = newTitle;
        super.setTitle(null);
    }
}
