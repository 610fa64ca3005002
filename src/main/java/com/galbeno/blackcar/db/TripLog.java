/*
 * An ORMLite table row whose id is generated by the database on insert; the class has no setters
 * and no constructor with arguments, so ORMLite fills the fields by reflection.
 */
package com.galbeno.blackcar.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A trip in the log: where it went.
 */
@DatabaseTable
public class TripLog {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String mainAddress;

    @DatabaseField
    private String detailAddress;

    public int getId() {
        return id;
    }

    public String getMainAddress() {
        return mainAddress;
    }

    public String getDetailAddress() {
        return detailAddress;
    }
}
