package net.fenbevo.core;

import java.beans.PropertyChangeListener;

/** Told on sign-in and sign-out, with isAuthenticated() as the new value. */
public interface IAuthenticationListener extends PropertyChangeListener {

}
