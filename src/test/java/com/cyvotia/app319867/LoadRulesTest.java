/*
 * Checks three things that feed and image loads depend on. The first is the fallback downloader,
 * which repeats a failed primary fetch through a second downloader. The second is the resource
 * loader, which turns a download status and a parse exception into a single status. The third is
 * the SQLite script runner, which runs a statement only when its dependency query holds. Real
 * downloads go to HOST, and the test counts them by path in the server's request log. Answer
 * replaces the network with a fixed status, so a result can be forced without a server.
 */
package com.cyvotia.app319867;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app319867.callback.MessageCallback;
import com.cyvotia.app319867.download.BaseDownloader;
import com.cyvotia.app319867.download.DownloadResult;
import com.cyvotia.app319867.download.Downloader;
import com.cyvotia.app319867.download.FallbackDownloader;
import com.cyvotia.app319867.download.HttpClientDownloader;
import com.cyvotia.app319867.download.UrlConnectionDownloader;
import com.cyvotia.app319867.script.ScriptStatement;
import com.cyvotia.app319867.script.SqliteScriptRunner;
import com.cyvotia.app319867.source.BaseStatusHolder;
import com.cyvotia.app319867.source.ConstantUrlProvider;
import com.cyvotia.app319867.source.ResourceLoader;
import com.cyvotia.app319867.source.StatusHolder;
import com.cyvotia.app319867.source.UrlProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.ParserConfigurationException;

import org.junit.Test;
import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/** The rules feed and image loads rest on: downloads, load statuses and the schema scripts. */
public class LoadRulesTest extends UpkeepTestCase {

    /**
     * Prefix of every URL the helpers build. gets matches requests by the path appended here, so
     * each case uses its own image path to keep the counts apart.
     */
    private static final String HOST = "http://localhost:8765";

    /** A downloader that answers every fetch with one status and a small body, or throws when it is 0. */
    private static final class Answer extends BaseDownloader {
        /**
         * Copied into every result. The value 0 is kept to make fetch throw, so the test can cover
         * a fetch that yields no result at all.
         */
        private final int status;

        Answer(Context context, int status) {
            super(context);
            this.status = status;
        }

        /**
         * Nothing to open or release, so Answer works without init ever being called.
         */
        @Override public void init(Context context) { }
        @Override public void destroy(Context context) { }

        /**
         * Ignores the url and callback. Each call builds a fresh stream over the same small body,
         * so every result can be read once.
         */
        @Override
        public DownloadResult fetch(String url, MessageCallback callback) {
            if (status == 0) {
                throw new IllegalStateException("no connection");
            }
            DownloadResult result = new DownloadResult();
            result.statusCode = status;
            result.stream = new ByteArrayInputStream("<rss/>".getBytes());
            return result;
        }
    }

    @Test
    public void fallbackDownloaderRetriesErrorsButNotTooLargeOrOutOfMemory() throws Exception {
        // A short connection timeout keeps the failing fetches quick. loadState runs after the
        // setting and before any downloader is built, so the loaded state already holds it.
        setting("net.connection.timeout", "1000");
        SystemManager.getInstance().loadState(app);
        HttpClientDownloader http = new HttpClientDownloader(app);
        UrlConnectionDownloader url = new UrlConnectionDownloader(app);
        // http is tried first and url second. Both are also kept in their own variables so the
        // test can shrink http's limit and call url directly.
        Downloader downloader = new FallbackDownloader(http, url);
        downloader.init(app);

        // Two GETs for one download show that the missing image was asked for again through the
        // second downloader.
        assertEquals(268435457, download(downloader, "/images/missing.png"));
        assertEquals(2, gets("/images/missing.png"));
        // With a 100-byte limit the big image fails, and a single GET shows that this failure is
        // not retried.
        http.setMaxSize(100);
        assertEquals(268439568, download(downloader, "/images/big.png"));
        assertEquals(1, gets("/images/big.png"));
        // The Answer's status comes back unchanged, not url's result, so no fallback was made for
        // this status.
        assertEquals(268435472, download(new FallbackDownloader(new Answer(app, 268435472), url), "/images/small.png"));
        // When Answer throws, the fallback fetches through url and succeeds. This is the only
        // request for small.png, which confirms that the line before sent none.
        assertEquals(16777217, download(new FallbackDownloader(new Answer(app, 0), url), "/images/small.png"));
        assertEquals(1, gets("/images/small.png"));
        // The failed answers gave their connections back, so the primary still gets through.
        assertEquals(16777217, download(http, "/images/small.png"));
        // A server that takes the connection but never answers fails the fetch once it times out.
        try (ServerSocket silent = new ServerSocket(0)) {
            // setField sets url's readTimeout to 500, so the silent socket ends the fetch well
            // inside the five-second wait below.
            setField(url, "readTimeout", 500);
            // ServerSocket(0) takes any free port and never answers. The fetch runs on its own
            // thread so that, if it never times out, get fails after five seconds instead of
            // hanging the test.
            FutureTask<DownloadResult> fetch = new FutureTask<DownloadResult>(
                    () -> url.fetch("http://localhost:" + silent.getLocalPort() + "/", null));
            new Thread(fetch).start();
            assertEquals(268435473, fetch.get(5, TimeUnit.SECONDS).statusCode);
        }
    }

    @Test
    public void resourceLoaderMapsDownloadAndParseFailuresToStatuses() {
        // A download that succeeds and a parser that throws nothing keep the download status. When
        // the download itself fails, its status is returned even though the parser is set to
        // throw.
        assertEquals(16777217, load(16777217, null));
        assertEquals(268435457, load(268435457, new SAXException("not parsed")));
        // After a good download, each kind of parse error maps to its own status. SAXException and
        // DOMException share one.
        assertEquals(268435729, load(16777217, new SAXException("bad")));
        assertEquals(268435729, load(16777217, new DOMException(DOMException.SYNTAX_ERR, "bad")));
        assertEquals(268439569, load(16777217, new ParserConfigurationException()));
        assertEquals(268435473, load(16777217, new IOException("cut off")));
    }

    @Test
    public void scriptRunsStatementsWhoseDependencyHolds() {
        // create(null) gives an in-memory database holding a single row with a = 7, and every
        // dependency query below is checked against it.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (a INTEGER)");
        db.execSQL("INSERT INTO t VALUES (7)");
        // LinkedHashMap keeps insertion order, which the ordered list of created tables at the end
        // relies on.
        Map<String, ScriptStatement> script = new LinkedHashMap<String, ScriptStatement>();
        // Traced against the row a = 7. no_row finds nothing, so exists is false and equals result
        // false: this holds. a_row finds the row, so exists is true and fails. COUNT(*) is 1,
        // greater than 0: holds. value reads 7, not 8: fails. column finds column a: holds.
        depend(script, "no_row", "select", "bool", "exists", "false", "SELECT a FROM t WHERE a = 8");
        depend(script, "a_row", "select", "bool", "exists", "false", "SELECT a FROM t");
        depend(script, "count", "select", "integer", "greaterthan", "0", "SELECT 'rows', COUNT(*) FROM t");
        depend(script, "value", "select", "integer", "equal", "8", "SELECT 'a', a FROM t");
        depend(script, "column", "select", "bool", "column_exists", "true", "SELECT * FROM t").setColumnName("a");
        // Its query finds the row, as result true expects, yet after_insert is not created. So a
        // dependency whose mode is insert does not count as holding.
        depend(script, "insert", "insert", "bool", "exists", "true", "SELECT a FROM t");
        // Each after_ table depends on one statement, and missing names no statement in the
        // script. after_missing is still created, so an unknown dependency does not block a
        // statement.
        for (String on : new String[] {"no_row", "a_row", "count", "value", "column", "insert", "missing"}) {
            ScriptStatement s = statement(script, "after_" + on, "insert", "CREATE TABLE after_" + on + " (a INTEGER)");
            s.setDependsOn(on);
        }

        // The 4 returned equals the number of after_ tables asserted below.
        assertEquals(4, new SqliteScriptRunner(db, "unused").runScripts(script));
        List<String> ran = new ArrayList<String>();
        // In sqlite_master, rowid order follows creation order. Stripping the after_ prefix leaves
        // the dependency each created table was waiting on.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE name LIKE ? ORDER BY rowid",
                new String[] {"after_%"})) {
            while (c.moveToNext()) {
                ran.add(c.getString(0).substring("after_".length()));
            }
        }
        db.close();
        assertEquals(List.of("no_row", "count", "column", "missing"), ran);
    }

    /**
     * The body is thrown away and the callback is null, because only the returned status is
     * checked.
     */
    private int download(Downloader downloader, String path) {
        return downloader.download(HOST + path, new ByteArrayOutputStream(), null);
    }

    /**
     * Counts every logged request for the path since the server started, so repeated calls for one
     * path add up.
     */
    private long gets(String path) {
        return server.getRequests().stream().filter(r -> r.path.equals(path)).count();
    }

    /** Loads through a downloader with the given status and a parser that throws the given error. */
    private int load(int downloadStatus, Exception parseError) {
        ResourceLoader loader = new ResourceLoader(new Answer(app, downloadStatus)) {
            @Override
            public StatusHolder createStatus() {
                return new BaseStatusHolder() { };
            }

            @Override
            public void parse(StatusHolder status, UrlProvider provider, InputStream in) throws Exception {
                if (parseError != null) {
                    throw parseError;
                }
            }
        };
        return loader.load(new ConstantUrlProvider(HOST + "/feed"), null).getStatus();
    }

    /**
     * Stores the statement under its id, and a later put with the same id replaces it.
     */
    private static ScriptStatement statement(Map<String, ScriptStatement> script, String id, String mode, String sql) {
        ScriptStatement s = new ScriptStatement();
        s.setId(id);
        s.setMode(mode);
        s.setText(sql);
        script.put(id, s);
        return s;
    }

    /**
     * Turns the statement into a dependency check. The outcomes above show that type says how the
     * query's answer is read (bool or integer), condition how it is compared, and result what it
     * is compared with.
     */
    private static ScriptStatement depend(Map<String, ScriptStatement> script, String id, String mode, String type,
            String condition, String result, String sql) {
        ScriptStatement s = statement(script, id, mode, sql);
        s.setDependent(true);
        s.setType(type);
        s.setCondition(condition);
        s.setResult(result);
        return s;
    }
}
