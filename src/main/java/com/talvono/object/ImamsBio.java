/*
 * Holds seven biography strings for one person, any of which may be null when EventsModel finds no
 * resource for it. After construction, the fields can only be read through getArray.
 */
package com.talvono.object;

public class ImamsBio {

    String name, title, agnomen, father, mother, brith, death;

    public ImamsBio(String name, String title, String agnomen, String father, String mother, String brith, String death) {

        this.name = name;
        this.title = title;
        this.agnomen = agnomen;
        this.father = father;
        this.mother = mother;
        this.brith = brith;
        this.death = death;
    }

    /**
     * Returns a new array in constructor order: name, title, agnomen, father, mother, birth,
     * death.
     */
    public String[] getArray() {
        return new String[]{name, title, agnomen, father, mother, brith, death};
    }
}
