/*
 * Titled list of options for an options row. The title is stored upper-cased, and labelFor,
 * supplied by subclasses, turns an option into its text.
 */
package com.ixtarix.NaturalSoccer;

public abstract class OptionList<T> {
    public final String title;
    public String subtitle;
    /**
     * The contained options.
     */
    public T[] options;

    public OptionList(final String title, final T... options) {
        this.title = title.toUpperCase();
        this.options = options;
    }

    public abstract String labelFor(Object p0);
}
