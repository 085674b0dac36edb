package net.fenbevo.core;

import java.beans.PropertyChangeListener;

import org.eclipse.core.runtime.IProgressMonitor;
import org.fenbevo.core.net.FieldSet;
import org.fenbevo.core.net.IDataStore;
import org.fenbevo.core.net.http.HttpException;

/**
 * This interface represents an user account of FenbeVo.net services.
 * <p>
 * This account provides easy ways to query and authenticate the user's account
 * status. To perform actions like download/upload author's content, please use
 * the <code>get/put/delete/post</code> methods, which will automatically add
 * author token to the request for authentication.
 * </p>
 * <p>
 * Clients may implement this interface.
 * </p>
 * 
 */
public interface IAccount {

    /**
     * Keys for getProperty. They are marked NON-NLS, so they stay literal identifiers and are not
     * translated; compare against these constants rather than retyping the strings.
     */
    String KEY_USER_NAME = "user"; //$NON-NLS-1$
    String KEY_AUTH_TOKEN = "token"; //$NON-NLS-1$
    String KEY_EXPIRE_DATE = "expireDate"; //$NON-NLS-1$
    String KEY_EXPIRED = "expired"; //$NON-NLS-1$
    String KEY_EMAIL_HASH = "emailhash"; //$NON-NLS-1$

    /**
     * Returns the value of the account property specified by <code>key</code>.
     * 
     * @param key
     *            the property key to query
     * @return the value of the property specified by <code>key</code>, or
     *         <code>null</code> if not set or account is not authenticated
     */
    public Object getProperty(String key);

    /**
     * Returns whether current account is already authenticated.
     */
    public boolean isAuthenticated();

    public boolean isAuthenticationExpired();

    public boolean hasValidSubscription();

    public ICredentialsBuilder newCredentialsBuilder();

    /**
     * Credentials are passed as a plain Object, so their expected form is left to the
     * implementation; newCredentialsBuilder is this interface's own way to obtain them.
     */
    public boolean authenticate(IProgressMonitor monitor, Object credentials)
            throws HttpException, InterruptedException;

    public void unauthenticate(IProgressMonitor monitor) throws HttpException,
            InterruptedException;

    public void update(IProgressMonitor monitor) throws HttpException,
            InterruptedException;

    /**
     * get, put, delete and post share one signature shape, so only the verb changes between calls;
     * each takes a path and a FieldSet and returns an IDataStore.
     */
    public IDataStore get(IProgressMonitor monitor, String path, FieldSet query)
            throws HttpException, InterruptedException;

    public IDataStore put(IProgressMonitor monitor, String path, FieldSet data)
            throws HttpException, InterruptedException;

    public IDataStore delete(IProgressMonitor monitor, String path,
            FieldSet arguments) throws HttpException,
            InterruptedException;

    public IDataStore post(IProgressMonitor monitor, String path, FieldSet data)
            throws HttpException, InterruptedException;

    public void addAuthenticationListener(IAuthenticationListener listener);

    public void removeAuthenticationListener(IAuthenticationListener listener);

    public void addPropertyChangeListener(String propertyName,
            PropertyChangeListener listener);

    public void removePropertyChangeListener(String propertyName,
            PropertyChangeListener listener);

    public boolean isCnUser();

}
