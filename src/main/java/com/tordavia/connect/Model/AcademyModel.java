/*
 * Holds one list row: seven strings and a drawable resource id for its icon, all set once by the
 * constructor and read back through getters. Two fields, active and created_at, are stored but
 * have no getter.
 */
package com.tordavia.connect.Model;

/**
 * One row of AcademyScreen or TeacherNotification; icon is a drawable resource id.
 */
public class AcademyModel {
    String title, description, active, date, image, updated_at, created_at;
    /**
     * This is a resource id and is passed straight to an image view, unlike image, which is kept
     * as the string it was given.
     */
    int icon;

    public AcademyModel(String title, String description, String active, String date, String image,
                        String updated_at, String created_at, int icon) {
        this.title = title;
        this.description = description;
        this.active = active;
        this.date = date;
        this.image = image;
        this.updated_at = updated_at;
        this.created_at = created_at;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getIcon() {
        return icon;
    }
}
