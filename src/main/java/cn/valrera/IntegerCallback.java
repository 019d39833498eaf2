/*
 * Observer of Integer results, built on ObserverBase and constructed with the main activity.
 */
package cn.valrera;

import app.observer.ObserverBase;

public class IntegerCallback extends ObserverBase<Integer> {
    public IntegerCallback(MainActivity host) {
    }

    @Override
    public void onSuccess(Integer aInteger) {
        Integer i = aInteger;
    }
}
