// Stand-in for the platform's enum of message box buttons.
package kd.bos.form;

public enum MessageBoxOptions {
    OK;

    public int getValue() {
        return ordinal();
    }
}
