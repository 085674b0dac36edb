package net.fenbevo.core.internal;

public interface IDebugSettings {

    /** The services' base URL, ending with a slash. */
    public String getServiceUrl();

}
