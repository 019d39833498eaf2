/*
 * Holds five float values on top of the state of its superclass e_2, whose constructor receives 0.
 */
package app.bottombar;

import s4.e_2;

public class BottomAppBarSavedState extends e_2 implements Cloneable {

    public float fabOffset;
    public float cradleHeight;
    public float cradleWidth;
    public float cradleMargin;
    public float cornerRadius;

    protected BottomAppBarSavedState() {
        super(0);
    }

}
