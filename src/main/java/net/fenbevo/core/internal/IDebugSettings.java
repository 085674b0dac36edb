/*
 * Replaces the default base URL that Account sends requests to.
 */
package net.fenbevo.core.internal;

public interface IDebugSettings {

    public String getServiceUrl();

}
