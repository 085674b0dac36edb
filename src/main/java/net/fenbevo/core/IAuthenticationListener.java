package net.fenbevo.core;

import java.beans.PropertyChangeListener;

/** Told when the account signs in or out; the event's new value says whether it is signed in. */
public interface IAuthenticationListener extends PropertyChangeListener {

}
