/*
 * Declares an empty generic abstract class with no members.
 */
package app.rx;

public abstract class Maybe<T> {

}
