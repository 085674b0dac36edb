/*
 * Keeps one account's state and makes its HTTP calls. The auth endpoint's JSON answer is the whole
 * state: setInfo swaps it in, fires a change per key plus one for "authenticated", and asks the
 * manager to save. An auth token means signed in, and request sends it as a Bearer header.
 * setManager must run before setInfo or request, as both use the manager.
 */
package net.fenbevo.core.internal;

import java.beans.beancontext.BeanContextChildSupport;
import java.io.*;
import java.net.*;
import java.util.*;

import net.fenbevo.core.*;

import org.eclipse.core.runtime.IProgressMonitor;
import org.fenbevo.core.net.*;
import org.fenbevo.core.net.http.HttpException;
import org.json.*;

/** BeanContextChildSupport fires the property changes, with this account as their source. */
public class Account extends BeanContextChildSupport implements IAccount {

    private JSONObject info = new JSONObject();
    private AccountManager manager;

    void setManager(AccountManager manager) {
        this.manager = manager;
    }

    JSONObject toJSON() {
        return info;
    }

    void setInfo(JSONObject newInfo) {
        JSONObject oldInfo = info;
        // Read before the swap so the authenticated event carries the old value.
        boolean wasAuthenticated = isAuthenticated();
        info = newInfo;
        // Union of keys, so a dropped key fires with null as its new value; PropertyChangeSupport
        // skips values that are equal.
        Set<String> keys = new HashSet<>(oldInfo.keySet());
        keys.addAll(newInfo.keySet());
        for (String key : keys)
            firePropertyChange(key, oldInfo.opt(key), newInfo.opt(key));
        // Unchanged booleans fire nothing, so update() while still signed in sends no
        // authenticated event.
        firePropertyChange("authenticated", wasAuthenticated, isAuthenticated());
        manager.save();
    }

    public Object getProperty(String key) {
        // While signed out, every key, KEY_EXPIRED too, reads as null.
        if (!isAuthenticated())
            return null;
        return KEY_EXPIRED.equals(key) ? isAuthenticationExpired() : info.opt(key);
    }

    public boolean isAuthenticated() {
        return info.has(KEY_AUTH_TOKEN);
    }

    public boolean isAuthenticationExpired() {
        // A missing expire date reads as 0 and counts as expired; a value of now + 3600000 stays
        // valid for one hour.
        return info.optLong(KEY_EXPIRE_DATE) < System.currentTimeMillis();
    }

    public boolean hasValidSubscription() {
        return info.optBoolean("validSubscription");
    }

    public boolean isCnUser() {
        return info.optBoolean("cnUser");
    }

    public ICredentialsBuilder newCredentialsBuilder() {
        // authenticate casts credentials to FieldSet, so objects from other builders throw
        // ClassCastException.
        return (user, password) -> new FieldSet().put(KEY_USER_NAME, user).put("password",
                password);
    }

    public boolean authenticate(IProgressMonitor monitor, Object credentials)
            throws HttpException, InterruptedException {
        // A rejected sign-in throws inside request, before setInfo, so the old state stays.
        setInfo(request(monitor, "POST", "auth", (FieldSet) credentials));
        return isAuthenticated();
    }

    public void unauthenticate(IProgressMonitor monitor) throws HttpException,
            InterruptedException {
        // The token is still sent, since info clears only after the DELETE succeeds.
        request(monitor, "DELETE", "auth", null);
        setInfo(new JSONObject());
    }

    public void update(IProgressMonitor monitor) throws HttpException, InterruptedException {
        setInfo(request(monitor, "GET", "auth", null));
    }

    public IDataStore get(IProgressMonitor monitor, String path, FieldSet query)
            throws HttpException, InterruptedException {
        return request(monitor, "GET", path, query)::opt;
    }

    public IDataStore put(IProgressMonitor monitor, String path, FieldSet data)
            throws HttpException, InterruptedException {
        return request(monitor, "PUT", path, data)::opt;
    }

    public IDataStore delete(IProgressMonitor monitor, String path, FieldSet arguments)
            throws HttpException, InterruptedException {
        return request(monitor, "DELETE", path, arguments)::opt;
    }

    public IDataStore post(IProgressMonitor monitor, String path, FieldSet data)
            throws HttpException, InterruptedException {
        return request(monitor, "POST", path, data)::opt;
    }

    private JSONObject request(IProgressMonitor monitor, String method, String path,
            FieldSet fields) throws HttpException, InterruptedException {
        if (monitor != null && monitor.isCanceled())
            throw new InterruptedException();
        IDebugSettings settings = manager.getDebugSettings();
        String url = settings == null ? "https://fenbevo.net/" : settings.getServiceUrl();
        // Null fields give an empty form, so a GET of auth asks for auth? with an empty query.
        String form = Objects.toString(fields, "");
        // Methods starting with P, such as PUT and POST, send the form as body; others append it
        // as query.
        boolean inBody = method.startsWith("P");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url + path
                    + (inBody ? "" : "?" + form)).openConnection();
            connection.setRequestMethod(method);
            if (isAuthenticated())
                connection.setRequestProperty("Authorization", "Bearer "
                        + info.get(KEY_AUTH_TOKEN));
            connection.setDoOutput(inBody);
            if (inBody)
                connection.getOutputStream().write(form.getBytes());
            // Any final status of 300 or more becomes HttpException with that code and no cause.
            if (connection.getResponseCode() >= 300)
                throw new HttpException(connection.getResponseCode(), null);
            return new JSONObject(new JSONTokener(connection.getInputStream()));
        } catch (IOException e) {
            // I/O failures, such as a refused connection, become code 0 with the cause kept.
            throw new HttpException(0, e);
        }
    }

    public void addAuthenticationListener(IAuthenticationListener listener) {
        // Listeners hear only the "authenticated" property, not per-key changes.
        addPropertyChangeListener("authenticated", listener);
    }

    public void removeAuthenticationListener(IAuthenticationListener listener) {
        removePropertyChangeListener("authenticated", listener);
    }

}
