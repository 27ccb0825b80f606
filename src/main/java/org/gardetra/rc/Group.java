/*
 * Holds an id and a name, and uses both fields for equality, hashing and text form.
 */
package org.gardetra.rc;

public final class Group {
    public final String id;
    public final String name;

    public Group(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if ((obj instanceof Group) && this.id.equals(((Group) obj).id) && this.name.equals(((Group) obj).name)) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // This is id.hashCode() * 31 + name.hashCode(), which matches equals; both fields must be
        // non-null or hashCode throws.
        return this.name.hashCode() + (this.id.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Group(id=" + this.id + ", name=" + this.name + ")";
    }
}
