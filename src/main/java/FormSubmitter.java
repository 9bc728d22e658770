/*
 * Sends a form's fields to a server when an item command fires. Callers add FormField objects to
 * this vector. On a command, each field's name and value are encoded into one parameter string,
 * the request form is replaced by a wait message, and the string is sent.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

public final class FormSubmitter extends Vector implements ItemCommandListener
{
	private final FormRequest request;

	private final String method, action;

	public FormSubmitter(final FormRequest request, final String method, final String action)
	{
		this.request = request;
		this.method = method;
		this.action = action;
	}

	public final void commandAction(final Command command, final Item item)
	{
		final StringBuffer buffer = new StringBuffer();

		// Elements that are not FormField are skipped, so they add nothing to the parameters.
		for (int i = 0; i < this.size(); i++)
		{
			Object o;

			if ((o = this.elementAt(i)) instanceof FormField)
			{
				final FormField field = (FormField) o;

				FormRequest.appendParameter(buffer, field.getName(), field.getValue());
			}
		}

		this.request.deleteAll();
		this.request.append("Please wait.");

		// The method is compared case-insensitively. A null method or anything other than "post"
		// sends a GET with the parameters after "?", e.g. action "a" becomes "a?" plus the
		// parameters.
		if (((this.method != null) && (this.method.toLowerCase().equals("post"))))
		{
			this.request.post(this.action, buffer.toString());
		}
		else
		{
			this.request.get(new StringBuffer()
					.append(this.action)
					.append("?")
					.append(buffer.toString())
					.toString());
		}
	}
}
