/*
 * Declares a package-private class that has no members.
 */
package com.to.action;

class ToActionMarker {
}
