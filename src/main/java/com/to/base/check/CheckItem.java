/*
 * Base for a named check whose subclasses supply a text description.
 */
package com.to.base.check;

public abstract class CheckItem {
    public String name;

    public abstract String describe();
}
