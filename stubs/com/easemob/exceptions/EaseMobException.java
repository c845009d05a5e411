// Stand-in for the Easemob chat SDK (not served by any registry): the SDK's checked exception.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    public EaseMobException() {
    }

    public EaseMobException(String message) {
        super(message);
    }
}
