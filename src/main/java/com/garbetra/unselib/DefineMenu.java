/*
 * Declares an empty abstract class with no members and no behavior.
 */
package com.garbetra.unselib;

public abstract class DefineMenu {
}
