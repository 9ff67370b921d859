/*
 * Six plain constants with no fields or behavior of their own.
 */
package com.landarix.print.preview;

public enum PrintState {
    NONE, Error, Printing, CANCEL, Finish, DONE
}
