package com.viterbi.common.entitys;

/**
 * One choice of a single-selection list: the key is what the code works with (a format, a
 * resolution), the name is what the list shows.
 */
public class SingleSelectedEntity {
    private String key;
    private String name;

    public SingleSelectedEntity(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
