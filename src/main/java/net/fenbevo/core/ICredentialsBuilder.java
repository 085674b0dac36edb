/*
 * Turns a user name and password into the credentials object that authenticate takes.
 */
package net.fenbevo.core;

public interface ICredentialsBuilder {

    public Object build(String userName, String password);

}
