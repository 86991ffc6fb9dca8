/*
 * Character token fixed to the asterisk character.
 */
package app.tracker;

public class WildcardToken extends CharToken {

    public WildcardToken() {
        super('*');
    }
}
