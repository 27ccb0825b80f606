/*
 * Holds a title and a text, and compares and hashes by both.
 */
package org.gardetra.rc;

public final class Problem {
    public final String text;
    public final String title;

    /**
     * Arguments come title first, the reverse of the field declaration order.
     */
    public Problem(String title, String text) {
        this.title = title;
        this.text = text;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if ((obj instanceof Problem) && this.title.equals(((Problem) obj).title) && this.text.equals(((Problem) obj).text)) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // This is title.hashCode() * 31 + text.hashCode(); both must be non-null.
        return this.text.hashCode() + (this.title.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Problem(title=" + this.title + ", text=" + this.text + ")";
    }
}
