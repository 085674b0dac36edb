package net.fenbevo.core;

import java.beans.PropertyChangeListener;

/** Told on sign-in and sign-out; the event's new value is isAuthenticated(). */
public interface IAuthenticationListener extends PropertyChangeListener {

}
