package com.cyvotia.app319867.script;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class ScriptConfig
{
    private Map statements;

	public final Map getStatements() {
		return statements;
	}
    
    /**
     * Parses the statement XML into a map keyed by id, in document order; parse and I/O errors
     * propagate to the caller.
     */
    public static ScriptConfig parse (InputStream dataInput)
            throws IOException, ParserConfigurationException, SAXException {
       
        // Create a new instance of the handler class
        StatementHandler handler = new StatementHandler();
        // Create an instance of the parser
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // StatementHandler matches element local names, which only a namespace-aware parser reports.
        factory.setNamespaceAware(true);
        SAXParser parser = factory.newSAXParser();
        XMLReader reader = parser.getXMLReader();

        // Do not resolve external entities
        try
        {
            // Turns off external entity loading; a parser lacking these features still parses with
            // its defaults.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (SAXException ex)
        {
            // the parser does not support these features
        }
 
        // Attach the handler to the parser
        reader.setContentHandler(handler); 
        
        reader.parse (new InputSource (dataInput));
 
        ScriptConfig config = new ScriptConfig();
        // The handler's own map is kept, not a copy.
        config.statements = handler.getStatements();

        return config;
    }
}
