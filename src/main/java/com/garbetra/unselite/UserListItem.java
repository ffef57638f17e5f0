/*
 * Wraps one User for a list row; setUser stores a reference and getUser returns that same
 * reference.
 */
package com.garbetra.unselite;

import com.garbetra.unselib.data.User;

/**
 * One row of UserListAdapter.
 */
public class UserListItem {
    private User user;

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
