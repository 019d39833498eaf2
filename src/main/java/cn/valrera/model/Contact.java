/*
 * Pairs a display name with a number in two public fields that the constructor fills.
 */
package cn.valrera.model;

public class Contact {
    public String displayName;
    public String number;

    public Contact(String displayName, String number) {
        this.displayName= displayName;
        this.number = number;
    }
}
