/*
 * Four outcome values: set, already set, error, illegal character.
 */
package de.evmetra.messageapi;

public enum Result {

    SET,
    ALREADYSET,
    ERROR,
    ILLEGALCHARACTER;
}
