/*
 * Key lookup over a response; Account backs it with JSONObject.opt.
 */
package org.fenbevo.core.net;

public interface IDataStore {

    public Object get(String key);

}
