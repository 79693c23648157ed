package com.fendeto;

public interface Encryptor {
    /**
     * Takes a rotation count and a long key.
     */
    String encrypt(int numberOfRotation, long key);
}
