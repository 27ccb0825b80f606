/*
 * Holds an id, a name and two group lists, and uses all four fields for equality, hashing and text
 * form.
 */
package org.gardetra.rc;

import java.util.List;

public final class Pilot {
    public final String id;
    public final List<String> groups;
    public final String name;
    public final List<String> otherGroups;

    public Pilot(String id, String name, List<String> groups, List<String> otherGroups) {
        this.id = id;
        this.name = name;
        this.groups = groups;
        this.otherGroups = otherGroups;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Lists compare with List.equals, so the same groups in a different order make two
            // pilots unequal.
            if ((obj instanceof Pilot) && this.id.equals(((Pilot) obj).id) && this.name.equals(((Pilot) obj).name) && this.groups.equals(((Pilot) obj).groups) && this.otherGroups.equals(((Pilot) obj).otherGroups)) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the order id, name, groups, otherGroups as h = h * 31 + next,
        // starting from id's hash; a null field makes this throw.
        return this.otherGroups.hashCode() + ((this.groups.hashCode() + ((this.name.hashCode() + (this.id.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Pilot(id=" + this.id + ", name=" + this.name + ", groups=" + this.groups + ", otherGroups=" + this.otherGroups + ")";
    }
}
