/*
 * Reads a statement script from an app asset, parses it into statements keyed by id with
 * ScriptConfig, and passes them to runScripts, which calls the subclass's query, update and insert
 * hooks. Any failure while opening or parsing stops the run as a FatalAppException.
 */
package com.cyvotia.app319867.script;

import com.cyvotia.app319867.error.ErrorReporter;
import com.cyvotia.app319867.error.FatalAppException;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public abstract class AssetScriptRunner extends ScriptRunner {

    private String assetPath; 

    public AssetScriptRunner(String assetPath)
    {
        this.assetPath = assetPath;
    }

	/**
	 * The result is the count of statements runScripts executed OK; the asset is opened afresh on
	 * every call.
	 */
	public final int runFromAssets (Context context) throws FatalAppException
    {
        ScriptConfig config = null;
        
        InputStream input = null;
        try
        {
            input = context.getAssets ().open (assetPath);
            
            config = ScriptConfig.parse (input);
        }
        catch (Exception ex)
        {
            throw new FatalAppException (ex);
        }
        finally
        {
            // input is still null when open failed, so only an opened stream is closed; a close
            // failure is reported, not thrown, so it cannot replace the parse outcome or its
            // exception.
            if (input != null)
            {
                try
                {
                    input.close ();
                }
                catch (IOException ex)
                {
                    ErrorReporter.report(ex);
                }
            }
        }
        
        return (config != null ? runScripts(config.getStatements()) : -1);
    }
}
