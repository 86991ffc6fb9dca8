/*
 * Declares a sealed subtype that both extends SealedBase and implements SealedContract.
 */
package app.tracker

sealed class SealedSubtype : SealedBase(), SealedContract
