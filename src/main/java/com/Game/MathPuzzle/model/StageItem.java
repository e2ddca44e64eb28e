/*
 * Carries one stage's id, image name, status, hint and star count, all as strings. The constructor
 * takes a row's nine columns in table order and keeps five of them, so callers must pass all nine
 * in that order.
 */
package com.Game.MathPuzzle.model;

/**
 * One row of mathtable, taken in the table's column order.
 */
public class StageItem {
    private String id, image, status, hint, star;

    public StageItem(String id, String mode, String level, String image, String ans, String hint,
                     String status, String star, String title) {
        this.id = id;
        this.image = image;
        this.hint = hint;
        this.status = status;
        this.star = star;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }

    public String getHint() {
        return hint;
    }

    public String getStar() {
        return star;
    }
}
