/*
 * Abstract parser that turns a feed document read from body, fetched from url, into a Feed object.
 */
package com.cyvotia.app319867.feed;

import com.cyvotia.app319867.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedParser {
	public abstract Feed parse(String url, InputStream body) throws SAXException, ParserConfigurationException, IOException;
}
