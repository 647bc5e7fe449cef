package com.cyvotia.app319867.script;

import com.cyvotia.app319867.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds one ScriptStatement per statement element, keyed by its id attribute.
 */
public final class StatementHandler extends DefaultHandler{

	private final Map statements = new LinkedHashMap();
	private ScriptStatement current = null;

	/**
	 * Called by the SAX parser; starts a new statement for each &lt;statement> element.
	 */
	@Override
	public final void startElement (String uri, String localName, String qName,Attributes atts)
	{
		if (localName.equalsIgnoreCase("statement"))
		{
			current = new ScriptStatement();
			current.setId (atts.getValue ("id"));
			current.setDependsOn (atts.getValue ("depends"));
			current.setResult (atts.getValue ("result"));
			current.setType (atts.getValue ("type"));
			current.setCondition (atts.getValue ("condition"));
			current.setMode(atts.getValue ("mode"));
			current.setRunAt(atts.getValue ("runat"));
			
			// Only a non-empty dependent value changes the flag; parseBoolean treats anything but
			// "true", ignoring case, as false.
			if (!StringUtils.isEmpty(atts.getValue("column_name")))
			{
				current.setColumnName(atts.getValue ("column_name"));
			}
			
			if (!StringUtils.isEmpty(atts.getValue("dependent")))
			{
				current.setDependent(Boolean.parseBoolean(atts.getValue ("dependent")));
			}
			
			// A repeated id replaces the earlier statement but keeps its original position in
			// iteration order.
			statements.put(current.getId(), current);
		}
	}
	
	@Override
	// Called during parsing when element text is found. 
	// NOTE: These will always be emitted as a chunk of atomic text, but the boundaries are not well-defined.
	// They may come in chunks as small as a new-line or as large as the whole text.
	public final void characters(char[] ch, int start, int length)
	{
		// if we are currently building an statement, then append the
		// body of this element.
		if (current != null)
		{
			String chunk = new String (ch, start, length);
			
			// Chunks are joined as they come, so words and literals keep their spaces; the whole
			// text is trimmed when the element ends.
			if (chunk.length() > 0)
			{
				if (current.getText() == null)
				{
					current.setText(chunk);
				}
				else
				{
					current.setText(current.getText() + chunk);
				}
			}
		}
	}

	@Override
	public final void endElement (String uri, String localName, String qName)
	{
		// Text after a statement's end belongs to no statement.
		if (current != null && current.getText() != null)
		{
			current.setText(current.getText().trim());
		}
		current = null;
	}

	public final Map getStatements()
	{
		return statements;
	}
}
