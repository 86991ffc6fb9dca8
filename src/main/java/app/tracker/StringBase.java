/*
 * Abstract ByteBlock subtype that declares no members of its own.
 */
package app.tracker;

abstract class StringBase extends ByteBlock {
}
