package com.cyvotia.app319867.source;

import com.cyvotia.app319867.callback.ResultCallback;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.download.Downloader;
import com.cyvotia.app319867.error.ErrorReporter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Base resource loading workflow - takes a resource url from an UrlProvider and downloads a resources into memory,
 * then creates an input stream from the bytes buffer and parse it (implementation is provided elsewhere).
 *
 */
public abstract class ResourceLoader {
	private Downloader downloader;

	public ResourceLoader(Downloader downloader) {
		this.downloader = downloader;
	}

	/**
	 * Load stuff
	 * @param provider provides the resource url
	 * @param callback callback to report progress
	 * @return holder of the operation status code
	 */
	public final StatusHolder load(UrlProvider provider, ResultCallback callback) {
		StatusHolder status = createStatus();

		String resourceUrl = provider.getUrl();
		// Writing data to byte array buffer
		OutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = null;
		try {
			LoggerComponent.getLogger().debug("Writing data to memory buffer");
			// The download status replaces the holder's initial value. If download throws, the
			// exception leaves load after the stream is closed.
			status.setStatus(downloader.download(resourceUrl, outputStream, callback));
			buffer = ((ByteArrayOutputStream) outputStream).toByteArray();
			LoggerComponent.getLogger().debug("Data written to memory buffer");
		} finally {
			try {
				outputStream.close();
			} catch (IOException e) {
				ErrorReporter.report(e);
			}
		}

		// parse only on success without the error flag
		if ((status.getStatus() & 0x11000000) == 16777216) {
			// creating input stream from buffer to read it
			InputStream inputStream = new ByteArrayInputStream(buffer);
			try {
				// Reached only when the masked status equals 0x01000000. For example, 16777217
				// (0x01000001) passes, while every error code in these files has 0x10000000 set
				// and skips parsing. buffer is non-null here because download returned normally.
				parse(status, provider, inputStream);
			} catch (SAXException e) {
				// SAX and DOM failures share one code. A parse that throws replaces any status it
				// set before.
				status.setStatus(268435729);
				ErrorReporter.report(e);
			} catch (DOMException e) {
				status.setStatus(268435729);
				ErrorReporter.report(e);
			} catch (ParserConfigurationException e) {
				status.setStatus(268439569);
				ErrorReporter.report(e);
			} catch (Exception e) {
				ErrorReporter.logError("Connection failure " + provider.getUrl(), e);
				// Any other exception gets the same code the downloaders use for a connection
				// failure.
				status.setStatus(268435473);
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					ErrorReporter.report(e);
				}
			}
		}

		return status;
	}

	public abstract StatusHolder createStatus();

	/**
	 * Receives the holder so it can set its own status; anything it throws is mapped to a status
	 * in load.
	 */
	public abstract void parse(StatusHolder statusHolder, UrlProvider provider, InputStream inputStream) throws Exception;
}
