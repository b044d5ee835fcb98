package com.example.gallery;

/** A picture kept in the gallery. */
public class Photo {
    private final String path;

    public Photo(String path) {
        this.path = path;
    }

    /**
     * Gives the picture scaled to a width.
     * @param width the width in pixels
     * @return the path of the scaled picture
     */
    public String scaled(int width) {
        return path + "?w=" + width;
    }
}
