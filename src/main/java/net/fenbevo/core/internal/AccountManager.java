/*
 * Keeps a single primary account and persists it as JSON in a file under a state directory.
 * Callers must set the state location before load or save, or both return without doing anything.
 * load feeds the first entry of the "accounts" array into the account, and save writes that
 * account back as a one-element array, so the file round-trips. Read or parse failures leave the
 * account as it was.
 */
package net.fenbevo.core.internal;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import net.fenbevo.core.IAccount;
import net.fenbevo.core.IAccountManager;

import org.eclipse.core.runtime.IPath;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AccountManager implements IAccountManager {

    private static final String PATH_STATE_FILE = "accounts.json";
    private static final String KEY_ACCOUNTS = "accounts";

    private Account primaryAccount = new Account();
    private IPath storageRoot;
    private IDebugSettings debugSettings;

    public AccountManager() {
        // The account is created eagerly and linked back to this manager, so getPrimaryAccount
        // never returns null, even before load.
        primaryAccount.setManager(this);
    }

    public void setStateLocation(IPath stateLocation) {
        this.storageRoot = stateLocation;
    }

    public void setDebugSettings(IDebugSettings debugSettings) {
        this.debugSettings = debugSettings;
    }

    public IDebugSettings getDebugSettings() {
        return debugSettings;
    }

    public void load() {
        if (storageRoot == null)
            return;
        File stateFile = storageRoot.append(PATH_STATE_FILE).toFile();
        if (!stateFile.exists() || !stateFile.canRead())
            return;
        JSONObject state = null;
        try {
            FileReader reader = new FileReader(stateFile);
            try {
                // A JSONException here still runs the finally block, so the reader is closed
                // before the catch clauses drop the error.
                state = new JSONObject(new JSONTokener(reader));
            } finally {
                reader.close();
            }
        } catch (IOException e) {
        } catch (JSONException e) {
        }
        if (state == null)
            return;
        JSONArray accountArray = state.optJSONArray(KEY_ACCOUNTS);
        if (accountArray == null)
            return;
        if (accountArray.length() == 0)
            return;
        // Only index 0 is read; extra entries are ignored, and a non-object first entry leaves the
        // account unchanged.
        JSONObject accountObject = accountArray.optJSONObject(0);
        if (accountObject == null)
            return;
        primaryAccount.setInfo(accountObject);
    }

    public void save() {
        if (storageRoot == null)
            return;
        File stateFile = storageRoot.append(PATH_STATE_FILE).toFile();
        File dir = stateFile.getParentFile();
        if (dir == null)
            return;
        if (!dir.isDirectory()) {
            // Failing to create the directory ends the save early, before FileWriter would fail on
            // the missing path.
            if (!dir.mkdirs())
                return;
        }
        JSONObject state = new JSONObject().put(KEY_ACCOUNTS,
                new JSONArray().put(primaryAccount.toJSON()));
        try {
            FileWriter writer = new FileWriter(stateFile);
            try {
                state.write(writer);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
        } catch (JSONException e) {
        }
    }

    @Override
    public IAccount getPrimaryAccount() {
        return primaryAccount;
    }

}
