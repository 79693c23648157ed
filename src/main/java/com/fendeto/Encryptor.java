package com.fendeto;

public interface Encryptor {
    /**
     * Takes the value and the time of saving.
     */
    String encrypt(int value, long time);
}
