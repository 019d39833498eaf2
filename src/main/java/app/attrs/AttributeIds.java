/*
 * Holds one public array of twelve attribute ids, listed in ascending numeric order.
 */
package app.attrs;

public final class AttributeIds {

    // Styleable attribute ids.
    public static final int[] attributes = {
        16842948,
        16842987,
        16842993,
        2130968924,
        2130968925,
        2130968926,
        2130968927,
        2130968928,
        2130969048,
        2130969290,
        2130969333,
        2130969401
    };

}
