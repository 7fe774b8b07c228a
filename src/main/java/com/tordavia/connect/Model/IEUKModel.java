/*
 * Carries one news item: eight strings and a JSONArray of brochures, stored by the constructor and
 * read through five getters. The fields active, date, countries and created_at have no getter.
 */
package com.tordavia.connect.Model;

import org.json.JSONArray;

/**
 * One news item of IEUKScreen; its image and brochures fill the row's pager.
 */
public class IEUKModel {
    String title, description, active, date, countries, image, updated_at, created_at;
    /**
     * The array is kept by reference, so a caller that changes it after construction sees those
     * changes through getBrochures.
     */
    JSONArray brochures;

    public IEUKModel(String title, String description, String active, String date, String countries,
                     String image, String updated_at, String created_at, JSONArray brochures) {
        this.title = title;
        this.description = description;
        this.active = active;
        this.date = date;
        this.countries = countries;
        this.image = image;
        this.updated_at = updated_at;
        this.created_at = created_at;
        this.brochures = brochures;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public JSONArray getBrochures() {
        return brochures;
    }
}
