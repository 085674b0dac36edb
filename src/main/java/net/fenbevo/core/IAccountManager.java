/*
 * Supplies the primary IAccount that callers sign in and send requests with.
 */
package net.fenbevo.core;

public interface IAccountManager {

    public IAccount getPrimaryAccount();

}
