/*
 * Feeds RSS 2.0, RSS 1.0 (RDF) and Atom documents through FeedParser and compares each entry's
 * fields, written as one line per entry by describe(). The expected lines show how every format
 * maps onto the same Entity fields: where the url and link come from, how summary and content come
 * from HTML, which date element wins and how it is converted to UTC, and where media and geo data
 * come from. A document that is not a feed must throw SAXException.
 */
package com.cyvotia.app319867.feed.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.cyvotia.app319867.feed.components.Entity;
import com.cyvotia.app319867.feed.components.Feed;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.xml.sax.SAXException;

public class FeedParserTest {

    static final String URL = "http://h/feed";

    static Feed parse(String xml) throws Exception {
        // The XML is encoded as UTF-8 bytes, so the parser reads a stream as it would from the
        // network.
        return new FeedParser().parse(URL, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /** The feed title, then per entry: id, link, title, summary, content, author, date, media, geo. */
    static List<String> describe(Feed feed) {
        List<String> out = new ArrayList<String>();
        out.add(feed.getTitle() + " " + feed.getBaseUrl());
        for (Entity e : feed.getEntries()) {
            // Dates print as an Instant in UTC, so an offset in the feed shows up already
            // converted.
            out.add(e.getUrl() + " " + e.getLink() + " [" + e.getTitle() + "] [" + e.getSummary() + "] ["
                    + e.getContent() + "] " + e.getAuthorName() + " "
                    + (e.getPubdate() == null ? null : e.getPubdate().toInstant()) + " a=" + e.getPlayableAudioUrl()
                    + " v=" + e.getPlayableVideoUrl() + " i=" + e.getImageUrl() + " t=" + e.getThumbnailUrl()
                    + " geo=" + e.getGeoPointLat() + "," + e.getGeoPointLong());
        }
        return out;
    }

    @Test
    public void rss20ItemsGiveTheirFields() throws Exception {
        Feed feed = parse("<rss version='2.0' xmlns:dc='http://purl.org/dc/elements/1.1/'"
                + " xmlns:content='http://purl.org/rss/1.0/modules/content/' xmlns:media='http://search.yahoo.com/mrss/'"
                + " xmlns:georss='http://www.georss.org/georss'><channel><title>T &amp; C</title><link>http://h/</link>"
                + "<item><title>One</title><link>http://h/1</link><guid>g1</guid><author>ann</author>"
                + "<description><![CDATA[<p>Fish &amp; <b>chips</b></p>]]></description>"
                + "<pubDate>Mon, 03 Jun 2024 08:30:00 GMT</pubDate>"
                + "<enclosure url='http://h/a.mp3' type='audio/mpeg'/><media:content url='http://h/v.mp4' medium='video'/>"
                + "<media:thumbnail url='http://h/t.png'/><georss:point>44.5 -63.5</georss:point></item>"
                + "<item><title>Two</title><link>http://h/2</link><dc:creator>Ben</dc:creator><author>b@h</author>"
                + "<content:encoded><![CDATA[<b>Body</b>]]></content:encoded><guid>g2</guid>"
                + "<pubDate>Sun, 2 Jun 2024 17:15:00 +0200</pubDate></item>"
                + "<item><title>Three</title><guid>g3</guid><pubDate>someday</pubDate></item>"
                + "</channel></rss>");

        List<String> d = describe(feed);
        assertEquals("T & C http://h/", d.get(0));
        // For item One, both url and link come from <link>, not <guid>. The summary is the
        // description with tags stripped and entities decoded, while content keeps the raw HTML.
        // The audio enclosure and the video media:content fill a= and v=, and georss:point splits
        // into lat and long.
        assertEquals("http://h/1 http://h/1 [One] [Fish & chips] [<p>Fish &amp; <b>chips</b></p>] ann 2024-06-03T08:30:00Z"
                + " a=http://h/a.mp3 v=http://h/v.mp4 i=null t=http://h/t.png geo=44.5,-63.5", d.get(1));
        // For item Two, dc:creator wins over author. With content:encoded and no description, the
        // summary is the stripped content. The +0200 date becomes 15:15 UTC.
        assertEquals("http://h/2 http://h/2 [Two] [Body] [<b>Body</b>] Ben"
                + " 2024-06-02T15:15:00Z a=null v=null i=null t=null geo=null,null", d.get(2));
        // Item Three has no link, so guid g3 becomes its url and its link is null. The unparseable
        // date gives null, and with no text the summary is null while the content is empty.
        assertEquals("g3 null [Three] [null] [] null null a=null v=null i=null t=null geo=null,null", d.get(3));
        assertEquals(4, d.size());
    }

    @Test
    public void rdfItemsUseDublinCore() throws Exception {
        Feed feed = parse("<rdf:RDF xmlns:rdf='http://www.w3.org/1999/02/22-rdf-syntax-ns#'"
                + " xmlns='http://purl.org/rss/1.0/' xmlns:dc='http://purl.org/dc/elements/1.1/'>"
                + "<channel rdf:about='http://h/'><title>Tech</title><link>http://h/t/</link></channel>"
                + "<item rdf:about='http://h/t/1'><title>Wifi</title><link>http://h/t/1?x</link>"
                + "<description>Free wifi.</description><dc:creator>Ivan</dc:creator>"
                + "<dc:date>2024-06-02T11:00:00.250+02:00</dc:date></item>"
                + "<item rdf:about='http://h/t/2'><title>Tide</title><dc:date>2024-05-29</dc:date></item></rdf:RDF>");

        assertEquals(List.of("Tech http://h/t/",
                "http://h/t/1?x http://h/t/1?x [Wifi] [Free wifi.] [Free wifi.] Ivan 2024-06-02T09:00:00Z a=null v=null"
                        + " i=null t=null geo=null,null",
                "http://h/t/2 null [Tide] [null] [] null 2024-05-29T00:00:00Z a=null v=null i=null t=null geo=null,null"),
                describe(feed));
    }

    @Test
    public void atomEntriesGiveTheirFields() throws Exception {
        Feed feed = parse("<feed xmlns='http://www.w3.org/2005/Atom'><title>World</title>"
                + "<link rel='self' href='http://h/w.xml'/><link href='http://h/w/'/><author><name>Desk</name></author>"
                + "<entry><title type='html'>Ship &lt;i&gt;ahoy&lt;/i&gt;</title><id>urn:1</id>"
                + "<link rel='alternate' href='http://h/w/1'/><link rel='enclosure' type='video/mp4' href='http://h/1.mp4'/>"
                + "<updated>2024-06-03T07:00:00Z</updated><published>2024-06-03T06:30:00Z</published>"
                + "<author><name>Fay</name></author><summary>Short.</summary>"
                + "<content type='html'>&lt;p&gt;Long.&lt;/p&gt;</content></entry>"
                + "<entry><title>Buoys</title><id>urn:2</id><updated>2024-06-02T14:00:00-05:00</updated>"
                + "<content type='xhtml'><div xmlns='http://www.w3.org/1999/xhtml'><p>Wind <b>and</b> waves</p></div></content>"
                + "</entry></feed>");

        // The feed's base url comes from the plain link, not the rel='self' one. The html title is
        // unescaped and stripped to "Ship ahoy", published wins over updated, and the video/mp4
        // enclosure fills v=. The second entry has no alternate link, so urn:2 is its url. It
        // takes the feed-level author Desk, its xhtml content keeps the inner markup with its
        // namespace, and -05:00 converts to 19:00Z.
        assertEquals(List.of("World http://h/w/",
                "http://h/w/1 http://h/w/1 [Ship ahoy] [Short.] [<p>Long.</p>] Fay 2024-06-03T06:30:00Z a=null"
                        + " v=http://h/1.mp4 i=null t=null geo=null,null",
                "urn:2 null [Buoys] [Wind and waves] [<p xmlns=\"http://www.w3.org/1999/xhtml\">Wind <b>and</b> waves</p>]"
                        + " Desk 2024-06-02T19:00:00Z a=null v=null i=null t=null geo=null,null"),
                describe(feed));
    }

    @Test
    public void documentThatIsNoFeedThrowsSAXException() throws Exception {
        // An HTML page is well-formed XML but has no feed root element.
        assertThrows(SAXException.class, () -> parse("<html><body>Moved</body></html>"));
    }
}
