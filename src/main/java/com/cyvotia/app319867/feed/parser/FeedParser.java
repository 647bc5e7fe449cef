/*
 * parse builds a DOM and picks the format from the root's local name and namespace. It reads the
 * feed's title and base url, plus the author for Atom, then turns each item or entry into an
 * Entity through rssItem or atomEntry. Both of those end in fill. The helpers children, first and
 * text look at direct children only, while media:content and media:thumbnail are searched among
 * all descendants. plain strips HTML from titles and summaries, and value turns blank strings into
 * null throughout, so callers test only for null.
 */
package com.cyvotia.app319867.feed.parser;

import com.cyvotia.app319867.feed.components.Entity;
import com.cyvotia.app319867.feed.components.Feed;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Reads RSS 2.0, RSS 1.0 (RDF) and Atom documents into a Feed with its entries, using the
 * platform's namespace-aware DOM parser. Elements are matched by namespace and local name. A
 * document that is not well-formed, or whose root is not rss, rdf:RDF or feed, throws
 * SAXException. Dates that cannot be read are left null.
 */
public class FeedParser extends com.cyvotia.app319867.feed.FeedParser {
    /**
     * These URIs are compared with getNamespaceURI and must match the document's declarations
     * exactly.
     */
    private static final String RDF = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
    private static final String RSS1 = "http://purl.org/rss/1.0/";
    private static final String CONTENT = "http://purl.org/rss/1.0/modules/content/";
    private static final String DC = "http://purl.org/dc/elements/1.1/";
    private static final String MEDIA = "http://search.yahoo.com/mrss/";
    private static final String GEORSS = "http://www.georss.org/georss";
    /** Namespace argument that matches any namespace. */
    private static final String ANY = "*";

    /**
     * Group 1 is the optional x and group 2 the digits. Example: &#65; and &#x41; both become A.
     */
    private static final Pattern CHAR_REF = Pattern.compile("&#(x?)([0-9a-fA-F]+);");
    /** RFC 822 (day name already cut off) and ISO 8601 (offset without colon) forms. */
    private static final String[] DATE_PATTERNS = {"d MMM yy HH:mm:ss Z", "d MMM yy HH:mm:ss z",
            "d MMM yy HH:mm Z", "d MMM yy HH:mm z", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mmZ",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    /**
     * The returned Feed always has a base url: the feed's own link, else the request url.
     */
    @Override
    public Feed parse(String url, InputStream body)
            throws SAXException, ParserConfigurationException, IOException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness, getLocalName and getNamespaceURI return null and no element
        // would match.
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(new InputSource(body)).getDocumentElement();

        Feed feed = new Feed();
        feed.setUrl(url);
        String ns = root.getNamespaceURI();
        // Atom is recognized by the local name alone, whatever the namespace.
        boolean atom = "feed".equals(root.getLocalName());
        List<Element> items;
        String feedAuthor = null;
        if (atom) {
            // The root's namespace is used, so Atom 0.3 documents are read as well.
            feed.setTitle(plain(text(root, ns, "title")));
            feed.setBaseUrl(alternateLink(root, ns));
            // Without an author, first returns null and text of a null parent gives null, so
            // feedAuthor stays null.
            feedAuthor = text(first(root, ns, "author"), ns, "name");
            items = children(root, ns, "entry");
        } else if ("rss".equals(root.getLocalName()) || ("RDF".equals(root.getLocalName()) && RDF.equals(ns))) {
            // ANY is used because an RSS 2.0 channel has no namespace while an RDF channel has its
            // own.
            Element channel = first(root, ANY, "channel");
            // An RDF document may lack a channel; an rss document may not.
            if (channel == null && !RDF.equals(ns)) {
                throw new SAXException("RSS document without channel");
            }
            // RSS 2.0 elements have no namespace; RDF ones share the channel's (RSS 1.0 or 0.9).
            ns = RDF.equals(ns) ? (channel != null ? channel.getNamespaceURI() : RSS1) : null;
            // A null channel makes text return null, so the title and base url stay null.
            feed.setTitle(plain(text(channel, ns, "title")));
            feed.setBaseUrl(text(channel, ns, "link"));
            // RDF puts items beside the channel under the root, while RSS 2.0 puts them inside the
            // channel.
            items = children(RDF.equals(root.getNamespaceURI()) ? root : channel, ns, "item");
        } else {
            throw new SAXException("Not a feed document: " + root.getTagName());
        }
        if (feed.getBaseUrl() == null) {
            feed.setBaseUrl(url);
        }

        List<Entity> entries = new ArrayList<Entity>();
        for (Element item : items) {
            // The ns chosen above is reused for every item field.
            entries.add(atom ? atomEntry(item, ns, feedAuthor) : rssItem(item, ns));
        }
        feed.setEntries(entries);
        return feed;
    }

    /**
     * Reads an RSS 2.0 or RSS 1.0 item; ns is the namespace of the RSS elements (null for 2.0).
     */
    private static Entity rssItem(Element item, String ns) {
        Entity entry = new Entity();
        // The guid comes first, then rdf:about for RSS 1.0 items. fill uses the id only when there
        // is no link.
        String id = text(item, ns, "guid");
        if (id == null) {
            id = value(item.getAttributeNS(RDF, "about"));
        }
        // Enclosures are handled before fill, so they take the first audio, video and image slots
        // ahead of media:content.
        for (Element enclosure : children(item, ns, "enclosure")) {
            media(entry, enclosure.getAttribute("url"), enclosure.getAttribute("type"));
        }
        fill(entry, item, id, text(item, ns, "link"), text(item, ns, "title"), text(item, ns, "description"),
                text(item, CONTENT, "encoded"), text(item, ns, "author"), text(item, ns, "pubDate"));
        return entry;
    }

    private static Entity atomEntry(Element item, String ns, String feedAuthor) {
        Entity entry = new Entity();
        // Only links with rel enclosure give media; the alternate link becomes the entry's link.
        for (Element link : children(item, ns, "link")) {
            if ("enclosure".equals(link.getAttribute("rel"))) {
                media(entry, link.getAttribute("href"), link.getAttribute("type"));
            }
        }
        // The entry's own author, else the feed's author.
        String author = text(first(item, ns, "author"), ns, "name");
        // published first, then updated.
        String date = text(item, ns, "published");
        fill(entry, item, text(item, ns, "id"), alternateLink(item, ns), text(item, ns, "title"),
                text(item, ns, "summary"), atomContent(first(item, ns, "content")),
                author != null ? author : feedAuthor, date != null ? date : text(item, ns, "updated"));
        return entry;
    }

    /**
     * Sets what both formats share and fills the rest from Dublin Core, Media RSS and GeoRSS elements.
     * The url, the entry's key, is its link; the guid or id stands in where there is none.
     * Content is never null, since the entry page reads it as it is.
     */
    private static void fill(Entity entry, Element item, String id, String link, String title,
            String description, String content, String author, String date) {
        // dc:creator wins over the format's author. dc:date is used only when the format gave no
        // date.
        String creator = text(item, DC, "creator");
        // Example: an item with guid g1 and no link gets url g1 and a null link.
        entry.setUrl(link != null ? link : id);
        entry.setLink(link);
        entry.setTitle(plain(title));
        // Without a description, the summary is the stripped content.
        entry.setSummary(plain(description != null ? description : content));
        // When content is missing, the unstripped description serves as the HTML.
        entry.setContent(content != null ? content : (description != null ? description : ""));
        entry.setAuthorName(creator != null ? creator : author);
        entry.setPubdate(parseDate(date != null ? date : text(item, DC, "date")));

        // getElementsByTagNameNS searches all descendants in document order, not just direct
        // children.
        NodeList mediaContents = item.getElementsByTagNameNS(MEDIA, "content");
        for (int i = 0; i < mediaContents.getLength(); i++) {
            Element e = (Element) mediaContents.item(i);
            String type = e.getAttribute("type");
            // Without a type, a medium such as video becomes video/, so the prefix test in media
            // still applies.
            media(entry, e.getAttribute("url"), type.length() > 0 ? type : e.getAttribute("medium") + "/");
        }
        Element thumbnail = descendant(item, MEDIA, "thumbnail");
        if (thumbnail != null) {
            entry.setThumbnailUrl(value(thumbnail.getAttribute("url")));
        }

        // String.valueOf turns a missing point into the text null, which splits into one part and
        // is skipped. Example: "45.5 -71.2" splits into two parts.
        String[] point = String.valueOf(text(item, GEORSS, "point")).split("\\s+");
        if (point.length == 2) {
            entry.setGeoPointLat(point[0]);
            entry.setGeoPointLong(point[1]);
        }
    }

    /**
     * Keeps the first audio, video and image url, by the type's major part.
     */
    private static void media(Entity entry, String url, String type) {
        // A blank url is dropped. The type is trimmed and lower-cased, so Audio/MPEG still
        // matches.
        url = value(url);
        type = type == null ? "" : type.trim().toLowerCase(Locale.US);
        if (url == null) {
            return;
        }
        // Only the first url of each kind is kept, and other types such as application/pdf are
        // ignored.
        if (type.startsWith("audio/") && entry.getPlayableAudioUrl() == null) {
            entry.setPlayableAudioUrl(url);
        } else if (type.startsWith("video/") && entry.getPlayableVideoUrl() == null) {
            entry.setPlayableVideoUrl(url);
        } else if (type.startsWith("image/") && entry.getImageUrl() == null) {
            entry.setImageUrl(url);
        }
    }

    /**
     * A link with no rel counts as alternate, and the first such link wins.
     */
    private static String alternateLink(Element parent, String ns) {
        for (Element link : children(parent, ns, "link")) {
            String rel = value(link.getAttribute("rel"));
            if (rel == null || "alternate".equals(rel)) {
                return value(link.getAttribute("href"));
            }
        }
        return null;
    }

    /**
     * Atom content as HTML: the markup inside an xhtml div, else the element's text.
     */
    private static String atomContent(Element content) {
        // Non-xhtml content such as type html arrives as escaped text, so getTextContent yields
        // the markup itself.
        if (content == null || !"xhtml".equals(content.getAttribute("type"))) {
            return content == null ? null : value(content.getTextContent());
        }
        // The xhtml div wrapper is skipped, so only its children are serialized.
        Element div = first(content, ANY, "div");
        StringWriter out = new StringWriter();
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Without this setting, each node's output would start with an XML declaration.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            for (Node n = (div != null ? div : content).getFirstChild(); n != null; n = n.getNextSibling()) {
                transformer.transform(new DOMSource(n), new StreamResult(out));
            }
        } catch (TransformerException e) {
            // When serialization fails, the content falls back to its plain text.
            return value(content.getTextContent());
        }
        return value(out.toString());
    }

    /**
     * Reads RFC 822 and ISO 8601 dates; null when none of the forms matches the whole text.
     */
    static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        // Cuts a leading day name up to the comma. Without a comma, indexOf is -1 and nothing is
        // cut.
        s = s.substring(s.indexOf(',') + 1).trim();
        // Drops fractional seconds, turns a trailing UT or Z into +0000 and removes the colon from
        // an offset, so +05:30 becomes +0530, which the Z pattern letter reads.
        s = s.replaceFirst("(:\\d\\d)\\.\\d+", "$1").replaceFirst("(UT|Z)$", "+0000")
                .replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        for (String pattern : DATE_PATTERNS) {
            // SimpleDateFormat keeps parse state, so each try uses a new instance.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // UTC applies only to patterns without a zone, such as the date-only form.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(s, position);
            // Requiring the parse to reach the end rejects partial matches, such as the date-only
            // pattern matching the start of a full timestamp.
            if (date != null && position.getIndex() == s.length()) {
                return date;
            }
        }
        return null;
    }

    /**
     * HTML to one line of text: tags dropped, common entities decoded, spaces collapsed.
     */
    static String plain(String html) {
        if (html == null) {
            return null;
        }
        // Tags become spaces, so the words on either side stay apart.
        String s = html.replaceAll("<[^>]*>", " ");
        Matcher ref = CHAR_REF.matcher(s);
        StringBuffer decoded = new StringBuffer();
        while (ref.find()) {
            // Radix 16 when the x is present, else 10. Character.toChars also handles code points
            // above U+FFFF.
            int code = Integer.parseInt(ref.group(2), ref.group(1).length() > 0 ? 16 : 10);
            // quoteReplacement keeps a $ or \ in the decoded text from being read as a group
            // reference.
            ref.appendReplacement(decoded, Matcher.quoteReplacement(new String(Character.toChars(code))));
        }
        ref.appendTail(decoded);
        // &amp; is decoded last, so &amp;lt; becomes &lt; and not <.
        s = decoded.toString().replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
        // Whitespace is collapsed and then trimmed, so a string made only of tags yields null.
        return value(s.replaceAll("\\s+", " "));
    }

    private static String value(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        return s.length() == 0 ? null : s;
    }

    /**
     * Child elements with this local name; ns null means no namespace, ANY means any.
     */
    private static List<Element> children(Element parent, String ns, String name) {
        List<Element> list = new ArrayList<Element>();
        if (parent == null) {
            return list;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            String uri = n.getNamespaceURI();
            if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getLocalName())
                    && (ANY.equals(ns) || (ns == null ? uri == null || uri.length() == 0 : ns.equals(uri)))) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static Element first(Element parent, String ns, String name) {
        List<Element> list = children(parent, ns, name);
        return list.isEmpty() ? null : list.get(0);
    }

    private static Element descendant(Element parent, String ns, String name) {
        // Unlike first, this searches all descendants, and the parent must not be null.
        NodeList list = parent.getElementsByTagNameNS(ns, name);
        return list.getLength() > 0 ? (Element) list.item(0) : null;
    }

    /**
     * Trimmed text of the first matching child, or null when it is missing or empty.
     */
    private static String text(Element parent, String ns, String name) {
        Element e = first(parent, ns, name);
        // getTextContent joins the text of all descendants, so any markup inside the element is
        // flattened.
        return e == null ? null : value(e.getTextContent());
    }
}
