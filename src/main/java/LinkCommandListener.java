/*
 * Bridges an item command to a FormRequest: the constructor fixes a handler, URL and label, and
 * any command on the item calls openLink with that URL and label.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

public final class LinkCommandListener implements ItemCommandListener
{

	private final FormRequest handler;
	private final String       url;
	private final String       label;

	public LinkCommandListener(FormRequest handler, String url, String label)
	{
		this.handler = handler;
		this.url     = url;
		this.label   = label;
	}

	public void commandAction(Command command, Item item)
	{
		this.handler.openLink(url, label);
	}
}
